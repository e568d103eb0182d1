/*
 * A serializable record of one user's vehicle certification. It holds the plate, the brand, the
 * series, the engine, a certification state with a remark, and paths to four supporting images.
 * The three constants name the known values of certificateState. The accessors store and return
 * values unchanged and do no validation or checks on state transitions.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppCarCertificate implements Serializable {
    /**
     * 认证状态 0 认证不通过
     */
    public static final int CERTIFICATE_STATE_REJECTED = 0;

    /**
     * 认证状态 1 已认证
     */
    public static final int CERTIFICATE_STATE_PASS = 1;

    /**
     * 认证状态 2 认证待审核
     */
    public static final int CERTIFICATE_STATE_PENDING = 2;


    /**
     * A fixed version id lets serialized instances stay readable across builds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 6496676830180784434L;

    private int appUserID;
    private String plate;
    private String carBrand;
    private String carSeries;
    private String carEngine;
    /**
     * Expected to hold one of the constants above. The setter accepts any int, so a value such as
     * 3 is stored as given.
     */
    private int certificateState;
    private String certificateRemark;
    /**
     * The four image fields hold path strings, not image data. They are null until set.
     */
    private String drivingLicenseImagepath;
    private String licenseNoImagepath;
    private String idcardFaceImagepath;
    private String idcardConImagepath;

    public int getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(int appUserID) {
        this.appUserID = appUserID;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getCarEngine() {
        return carEngine;
    }

    public void setCarEngine(String carEngine) {
        this.carEngine = carEngine;
    }

    public int getCertificateState() {
        return certificateState;
    }

    public void setCertificateState(int certificateState) {
        this.certificateState = certificateState;
    }

    public String getCertificateRemark() {
        return certificateRemark;
    }

    public void setCertificateRemark(String certificateRemark) {
        this.certificateRemark = certificateRemark;
    }

    public String getDrivingLicenseImagepath() {
        return drivingLicenseImagepath;
    }

    public void setDrivingLicenseImagepath(String drivingLicenseImagepath) {
        this.drivingLicenseImagepath = drivingLicenseImagepath;
    }

    public String getLicenseNoImagepath() {
        return licenseNoImagepath;
    }

    public void setLicenseNoImagepath(String licenseNoImagepath) {
        this.licenseNoImagepath = licenseNoImagepath;
    }

    public String getIdcardFaceImagepath() {
        return idcardFaceImagepath;
    }

    public void setIdcardFaceImagepath(String idcardFaceImagepath) {
        this.idcardFaceImagepath = idcardFaceImagepath;
    }

    public String getIdcardConImagepath() {
        return idcardConImagepath;
    }

    public void setIdcardConImagepath(String idcardConImagepath) {
        this.idcardConImagepath = idcardConImagepath;
    }
}
