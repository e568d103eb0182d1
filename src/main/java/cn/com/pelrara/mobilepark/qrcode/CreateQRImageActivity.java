/*
 * Screen that shows the signed-in user's QR code. For type "userQRCode" it builds a UserQrCodeInfo
 * from UserConfig (user ID, name, phone and the plate numbers of the user's cars), serialises it
 * to JSON with Gson, encrypts it with DES and draws it as a square image. A broadcast receiver
 * registered in onCreate listens for the bind-plate action. When that action arrives, the receiver
 * adds the plates it carries to the same plateList and userInfo and redraws the code. The receiver
 * is unregistered in onDestroy.
 */
package cn.com.pelrara.mobilepark.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.bo.UserQrCodeInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CreateQRImageActivity extends BaseActivity {
    private final static String TAG = CreateQRImageActivity.class.getSimpleName();
    private ImageView img_QR;
    private BroadcastReceiver receiver = null;
    private CustomProgressDialog pd;
    private UserQrCodeInfo userInfo;
    /**
     * Shared by InitData and the bind-plate receiver, and both of them append to it.
     */
    private List<String> plateList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qrcode_create);
        registerReceivers();

        InitView();
        InitData();
    }

    private void InitView() {
        pd = new CustomProgressDialog(this);
        img_QR = (ImageView) findViewById(R.id.test_iv);
        setPageTitle("我的二维码");
        initGoBack();
    }

    private void InitData() {
        // Expects the launching Intent to carry extras with a "type" string. Any other type leaves
        // the image empty and userInfo null.
        Bundle bundle = getIntent().getExtras();
        String type = bundle.getString("type");
        // 获取用户信息
        UserBO user = UserConfig.getUser();
        if ("userQRCode".equals(type)) {
            userInfo = new UserQrCodeInfo();
            userInfo.setAppUserID(UserConfig.getUserID());
            userInfo.setUserName(user.getUserName());
            userInfo.setTelNO(user.getTelNo());
            List<AppCar> carInfos = user.getCars();
            // With no cars, the plates field is set to null rather than to an empty list.
            if (carInfos != null && carInfos.size() > 0) {
                for (int i = 0; i < carInfos.size(); i++) {
                    plateList.add(carInfos.get(i).getPlateNo());
                }
                userInfo.setPlates(plateList);
            } else {
                userInfo.setPlates(null);
            }

            Gson gson = new Gson();
            String json = gson.toJson(userInfo); // 这里生成了你的文本
            try {
                json = DES.encrypt(json, DES.getKey());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // The same dip2px(200) value gives both the width and the height, so the code is drawn
            // square.
            Bitmap mBitmap = CreateQRImage.createQRCode(json, PelraraApplication.dip2px(200), PelraraApplication.dip2px(200));
            img_QR.setImageBitmap(mBitmap);
        }
    }

    private void registerReceivers() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE")) {
                    // The progress dialog is hidden on every bind-plate broadcast, whatever the
                    // result.
                    pd.hide();
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    if (result != null && result.isSuccess()) {
                        // Plates are added only when the data map holds a non-empty appCars list.
                        // A failed or null result clears the plates instead.
                        if(result.getData().containsKey("appCars")) {
                            List<AppCar> appCars = (List<AppCar>) result.getData().get("appCars");
                            if (appCars.size() > 0) {
                                for (int i = 0; i < appCars.size(); i++) {
                                    plateList.add(appCars.get(i).getPlateNo());
                                }
                                userInfo.setPlates(plateList);
                            }
                        }
                    } else {
                        userInfo.setPlates(null);
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(userInfo); // 这里生成了你的文本
                    try {
                        json = DES.encrypt(json, DES.getKey());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // This redraw uses the one-argument overload, so the image is a fixed 200 by
                    // 200 pixels rather than the dip2px size used in InitData.
                    Bitmap mBitmap = CreateQRImage.createQRCode(json);
                    img_QR.setImageBitmap(mBitmap);
                } // end if
            }
        };
        registerReceiver(receiver, iFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end tracking are paired across onResume and onPause under the class's
        // simple name.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the receiver unregistered before super.onDestroy, undoing
        // the registration made in onCreate.
        if (pd != null) {
            pd.dismiss();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void goBack(View v) {
        this.finish();
    }
}
