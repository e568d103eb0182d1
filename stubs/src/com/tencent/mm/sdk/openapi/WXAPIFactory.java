// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), a billing stand-in. No WeChat client is
// here: a pay request is answered "cancelled by the user" (errCode -2), delivered the way WeChat does it, by starting
// the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent hands a PayResp to its IWXAPIEventHandler.
// Other requests (OpenWebview) are not handled.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Test-only hook: set by a test to make the next pay request answer paid (errCode 0); reset once used. */
    public static volatile boolean nextResultPaid;

    private static final String EXTRA_ERR_CODE = "wxstub_errcode";
    private static final String EXTRA_PREPAY_ID = "wxstub_prepayid";
    private static final String EXTRA_EXT_DATA = "wxstub_extdata";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                boolean paid = nextResultPaid;
                nextResultPaid = false;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId)
                        .putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? null : "用户取消";
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
