/*
 * Static helpers used when processing messages: a per-user client path, conversion of several push
 * message classes into a single ParkInfoBO, and a short vibration. changeObj2InfoBO copies the
 * fields the classes share and tags each result with a type code so later code can tell the
 * sources apart.
 */
package cn.com.pelrara.mobilepark.msg;

import android.content.Context;
import android.os.Vibrator;

import cn.com.pelrara.mobilepark.bo.AppAuthMsg;
import cn.com.pelrara.mobilepark.bo.AppVisitorMsg;
import cn.com.pelrara.mobilepark.bo.LockCarMsg;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkMsg;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;

public class MsgProcessorDAO {


    public static String getClientPath() {
        // The user id is concatenated in as is, so a null id gives the segment "null".
        return "client/MobilePark/" + UserConfig.getUserID() + "/";
    }

    /**
     * 从不同给消息转换成 ParkInfoBO
     */
    public static ParkInfoBO changeObj2InfoBO(Object obj) {
        ParkInfoBO info = null;

        // A null input gives null, and so does an unrecognised class at the end, even though a
        // ParkInfoBO was already created.
        if (obj == null) {
            return null;
        }
        info = new ParkInfoBO();
        if (obj instanceof ParkMsg) {
            ParkMsg parkMsg = (ParkMsg) obj;
            // Type codes: ParkMsg 0, LockCarMsg 4, AppAuthMsg 5, AppVisitorMsg 6. Only ParkMsg
            // copies an image URL.
            info.setType(0);
            info.setMsg(parkMsg.getMsg());
            info.setMsgTime(parkMsg.getMsgTime());
            info.setMsgTitle(parkMsg.getMsgTitle());
            info.setParkID(parkMsg.getParkID());
            info.setParkName(parkMsg.getParkName());
            info.setParkImageUrl(parkMsg.getParkImageUrl());
            return info;
        } else if (obj instanceof AppAuthMsg) {
            AppAuthMsg appAuthMsg = (AppAuthMsg) obj;
            info.setMsg(appAuthMsg.getMsg());
            info.setMsgTime(appAuthMsg.getMsgTime());
            info.setMsgTitle(appAuthMsg.getMsgTitle());
            info.setParkID(appAuthMsg.getParkID());
            info.setParkName(appAuthMsg.getParkName());
            // Only AppAuthMsg carries functions; they are stored as a JSON string under
            // "userAuthFuncs" in the result's function map.
            info.getFucArray().put("userAuthFuncs",
                    DataAccessFacade.class2json(appAuthMsg.getUserAuthFuncs()));
            info.setType(5);
            return info;
        } else if (obj instanceof AppVisitorMsg) {
            AppVisitorMsg appAuthMsg = (AppVisitorMsg) obj;
            info.setMsg(appAuthMsg.getMsg());
            info.setMsgTime(appAuthMsg.getMsgTime());
            info.setMsgTitle(appAuthMsg.getMsgTitle());
            info.setParkID(appAuthMsg.getParkID());
            info.setParkName(appAuthMsg.getParkName());
            info.setType(6);
            return info;
        } else if (obj instanceof LockCarMsg) {
            LockCarMsg lockCarMsg = (LockCarMsg) obj;
            info.setMsg(lockCarMsg.getMsg());
            info.setMsgTime(lockCarMsg.getMsgTime());
            info.setMsgTitle(lockCarMsg.getMsgTitle());
            info.setParkID(lockCarMsg.getParkID());
            info.setParkName(lockCarMsg.getParkName());
            info.setType(4);
            return info;
        }

        return null;
    }

    /**
     * 处理震动方式
     */
    public static void doZhengDong(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One 300 ms pulse; the app needs the platform's vibrate permission.
        vibrator.vibrate(300L);
    }

}
