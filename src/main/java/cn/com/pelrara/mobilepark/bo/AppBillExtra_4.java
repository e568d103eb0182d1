/*
 * Serializable start and end time pair with getters only; nothing here checks that startTime comes
 * before endTime, and either may be null.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车位续费账单的扩展信息（续费时段）
 */
public class AppBillExtra_4 implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date startTime;
    private Date endTime;

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
