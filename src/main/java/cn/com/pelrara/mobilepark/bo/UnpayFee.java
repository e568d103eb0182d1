/*
 * Mutable request naming the arrears records to settle and the payment method. Unlike the other bo
 * types, it does not implement Serializable, so it cannot travel as a Serializable extra.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 欠费补缴请求（所选欠费记录和支付方式）
 */
public class UnpayFee {

    /**
     * Several records share one string; two records with ids 12 and 15 give "12,15".
     */
    private String recordID;// 欠费记录ID，逗号分隔
    private int payType;// 支付方式

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
