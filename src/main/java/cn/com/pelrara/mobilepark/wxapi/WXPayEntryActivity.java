/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent hand each intent to the WeChat API,
 * which calls onResp with the outcome; onResp broadcasts the errCode within this app and closes
 * the screen.
 */
package cn.com.pelrara.mobilepark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.com.pelrara.mobilepark.constance.Constant;

/**
 * 微信支付结果回调界面：收到支付结果后发出 BROADCAST_WX_PAY_FINISH（"result" 为 errCode，0 为成功）并关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // Intents the API cannot handle close the screen at once, so it never stays open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the running activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(Constant.BROADCAST_WX_PAY_FINISH);
        // Limiting the broadcast to this package means only this app's receivers get the payment
        // result.
        intent.setPackage(getPackageName());
        intent.putExtra("result", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
