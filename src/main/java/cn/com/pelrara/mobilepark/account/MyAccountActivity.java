/*
 * Shows the signed-in user's account page and lets the user replace the head picture, edit name or
 * phone, open a personal QR code and log out. A new head picture flows camera or album → crop →
 * local file → upload. It is carried across activity results by the shared fields state,
 * headImagePath and imageUri. The numeric state must match each request code before its result is
 * acted on. The upload's callbacks either promote the new local file to the regular head path or
 * roll the display and files back to the previous picture.
 */
package cn.com.pelrara.mobilepark.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.CheckOldTelActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.login.ModifyNickNameActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.qrcode.CreateQRImageActivity;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.RoundImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

/**
 * 个人中心页面
 * 
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used as the page name for the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "MyAccountActivity";

    /**
     * Each request code doubles as a value of state, and onActivityResult acts only when both
     * match.
     */
    private static final int TAKE_BIG_PICTURE = 1; // 拍照

    private static final int SELECT_PICTURE = 2; // 选择本地图片

    private static final int CROP_PICTURE = 3; // 裁剪

    /**
     * File Uri the camera and the cropper write into; it is rebuilt from headImagePath before
     * every capture and crop.
     */
    private Uri imageUri = null;

    /**
     * Local file that receives the new picture, either the regular head path or the alternate
     * "new" path when a head file already exists; it is saved across recreation together with
     * state.
     */
    private String headImagePath = "";

    private String newHeadImagePath = "";

    @BindView(R.id.rl_head_info)
    RelativeLayout rl_head_info; // 查看头像

    @BindView(R.id.rl_my_qrcode)
    RelativeLayout rl_my_qrcode; // 查看我的二维码

    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode; // 二维码

    @BindView(R.id.rl_change_name)
    RelativeLayout rl_change_name; // 修改姓名

    @BindView(R.id.rl_change_telphone)
    RelativeLayout rl_change_telphone; // 更换电话

    @BindView(R.id.rl_exit)
    RelativeLayout rl_exit; // 退出登录

    @BindView(R.id.rl_select_photo_style)
    RelativeLayout rl_select_photo_style; // 选择相机还是相册

    @BindView(R.id.ll_take_photo)
    LinearLayout ll_take_photo; // 选择拍照

    @BindView(R.id.ll_select_file)
    LinearLayout ll_select_file; // 选择本地图片

    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel; // 取消按钮

    @BindView(R.id.iv_head)
    RoundImageView iv_head; // 头像img

    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg; // 头像背景

    @BindView(R.id.tv_user_name)
    TextView tv_user_name; // 用户姓名

    @BindView(R.id.tv_telno)
    TextView tv_telno; // 手机号

    /**
     * Shown together with iv_outedge only while iv_head_bg holds a blurred copy of the head
     * picture, and hidden whenever the plain theme colour is used instead.
     */
    @BindView(R.id.iv_mengcheng)
    ImageView iv_mengcheng;

    @BindView(R.id.iv_outedge)
    ImageView iv_outedge;

    /**
     * Guards against results arriving in the wrong step; it is reset to 0 as soon as a crop result
     * is handled.
     */
    private int state = 0; // 0 默认，1 拍照 2 选择照片 3 裁剪

    /**
     * Created on the main thread, so posted runnables set the head bitmap on the UI thread after
     * the pending layout request.
     */
    private Handler handle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_account_activity);
        ButterKnife.bind(this);
        initView();

        // Both keys are written only when headImagePath was non-empty, so a missing "headImage"
        // means no picture flow was in progress and the page simply loads user data.
        if (savedInstanceState != null && savedInstanceState.getString("headImage") != null)
        {
            state = savedInstanceState.getInt("state");
            headImagePath = savedInstanceState.getString("headImage");
            if (new File(headImagePath).exists())
            {
                if (state == 0)
                {
                    initData();
                }
                else if (state == 1)
                {
                    // imageUri is not saved in the bundle, so after recreation it is null and is
                    // rebuilt from the saved path.
                    if (imageUri == null)
                    {
                        imageUri = Uri.fromFile(new File(headImagePath));
                    }
                    // The camera had already written its file before recreation, so cropping
                    // starts here. cropPhoto switches state to CROP_PICTURE, so the camera result
                    // delivered after onCreate fails the state check and does not start a second
                    // crop.
                    cropPhoto(this, imageUri);
                }
            }
            else
            {
                // The saved file is gone, for example when the camera was cancelled, so only the
                // normal data load runs.
                initData();
            }
        }
        else
        {
            initData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves nothing when no picture path was ever chosen, which makes the next onCreate take
        // the plain initData route.
        if (headImagePath != null && !headImagePath.isEmpty())
        {
            outState.putString("headImage", headImagePath);
            outState.putInt("state", state);
        }
        super.onSaveInstanceState(outState);
    }

    private void initView()
    {
        // Every row and button of the picture panel reports to this activity, and onClick tells
        // them apart by view id.
        initGoBack();
        setPageTitle("我的账号");
        rl_head_info.setOnClickListener(this);
        rl_my_qrcode.setOnClickListener(this);
        rl_change_name.setOnClickListener(this);
        rl_change_telphone.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        ll_take_photo.setOnClickListener(this);
        ll_select_file.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
    }

    /**
     * 设置用户名和手机号
     */
    private void updateUserInfo()
    {
        // Runs on every resume so a name or phone changed in the edit screens shows on return,
        // without reloading the head picture.
        if (UserConfig.getUser() != null)
        {
            tv_telno.setText(UserConfig.getUser().getTelNo());
            tv_user_name.setText(UserConfig.getUser().getUserName());
        }
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Always starts from the default picture and theme colour with the overlays hidden, and
        // upgrades to the real picture only after loading succeeds.
        if (UserConfig.getUser() != null)
        {
            tv_telno.setText(UserConfig.getUser().getTelNo());
            tv_user_name.setText(UserConfig.getUser().getUserName());
            if (UserConfig.getUser().getHeadImagePath() != null && !UserConfig.getUser().getHeadImagePath().isEmpty())
            {
                iv_head.setImageResource(R.drawable.head_pic);
                iv_head_bg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                iv_mengcheng.setVisibility(View.GONE);
                iv_outedge.setVisibility(View.GONE);
                String headUrl = UserConfig.getUser().getHeadImagePath().startsWith(
                        "http://") ? UserConfig.getUser().getHeadImagePath() : (SysConfig.getServerURL() + UserConfig.getUser().getHeadImagePath());
                // Local cache file for this user's head picture; the same path is reopened in
                // onFinish to build the blurred background.
                String filePath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());

                // The finish listener is put on the view as its tag before load is called, so it
                // is already attached when loading runs.
                iv_head.setTag(new ImageLoader.OnFinishListener()
                {

                    @Override
                    public void onFinish()
                    {
                        File file = new File(PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID()));
                        if (file.exists())
                        {
                            // Decodes the cached file at the same 100-dp size that was used for
                            // loading.
                            Bitmap bmp = ImageLoader.getInstance().getLoacalBitmap(PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID()),
                                    PelraraApplication.dip2px(100), PelraraApplication.dip2px(100));
                            if (bmp != null)
                            {
                                // Blurs with radius 20 to make the soft background behind the
                                // round head.
                                Bitmap bm = StackBlur.blur(bmp, 20, false);

                                iv_head_bg.setImageBitmap(bm);
                                // Only the blurred copy bm stays on screen, so the decoded source
                                // is released at once.
                                bmp.recycle();
                                iv_mengcheng.setVisibility(View.VISIBLE);
                                iv_outedge.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });

                ImageLoader.getInstance().load(iv_head, R.drawable.head_pic, headUrl, filePath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100), true);

            }
            else
            {
                iv_head.setImageResource(R.drawable.head_pic);
                iv_head_bg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                iv_mengcheng.setVisibility(View.GONE);
                iv_outedge.setVisibility(View.GONE);
                // With no head on the server, a leftover cached file is deleted. Taking a picture
                // checks this file to decide between the regular and the alternate path, so the
                // next picture then goes to the regular path.
                File file = new File(PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID()));
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        // The page end and pause calls pair with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updateUserInfo();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 更改屏幕横竖屏是调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.rl_head_info:
        { // 查看头像
            // Cancel is made clickable while the panel is open and unclickable again when it is
            // dismissed.
            ll_cancel.setClickable(true);
            rl_select_photo_style.setVisibility(View.VISIBLE);
            rl_select_photo_style.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));
        }
            break;
        case R.id.rl_my_qrcode:
        { // 查看我的二维码
            Intent intent = new Intent(this, CreateQRImageActivity.class);
            Bundle bundle = new Bundle();
            // Tells the QR screen, through the "type" extra, to build the user's own code.
            bundle.putString("type", "userQRCode");
            intent.putExtras(bundle);
            startActivity(intent);
        }
            break;
        case R.id.rl_change_name:
        { // 修改姓名
            startActivity(new Intent(this, ModifyNickNameActivity.class));
        }
            break;
        case R.id.rl_change_telphone:
        { // 更换电话
            startActivity(new Intent(this, CheckOldTelActivity.class));
        }
            break;
        case R.id.rl_exit:
        { // 退出登录
            logout();
        }
            break;
        case R.id.ll_take_photo:
        { // 从相机获取
            // state is set before launching the camera so that its result passes the check in
            // onActivityResult.
            state = TAKE_BIG_PICTURE;
            headImagePath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
            // When a head file already exists, the capture goes to the alternate path so the
            // current head survives until the upload decides. changePicToServer later renames the
            // alternate file over it or deletes it.
            if (new File(headImagePath).exists()) // 如果原先头像图片是有的话，把图片命名为其它
                headImagePath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
            // imageUri is set on each take so the camera and cropper write to headImagePath.
            imageUri = Uri.fromFile(new File(headImagePath));
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera writes the full picture to imageUri instead of returning a thumbnail in
            // the result intent.
            startActivityForResult(camera_intent, TAKE_BIG_PICTURE);

            rl_select_photo_style.setVisibility(View.GONE);
            rl_select_photo_style.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
        }
            break;
        case R.id.ll_select_file:
        { // 从文件中获取
            state = SELECT_PICTURE;
            // The album is launched before headImagePath is chosen, which works because the path
            // is first read when the crop starts, after the album result arrives.
            fromAlbum(this);
            headImagePath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
            if (new File(headImagePath).exists()) // 如果原先头像图片是有的话，把图片命名为其它
                headImagePath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
            rl_select_photo_style.setVisibility(View.GONE);
            rl_select_photo_style.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
        }
            break;
        case R.id.ll_cancel:
        { // 取消
            ll_cancel.setClickable(false);
            rl_select_photo_style.setVisibility(View.GONE);
            rl_select_photo_style.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
        }
            break;
        default:
            break;
        }
    }

    /**
     * 退出登录
     */
    private void logout()
    {
        // Without a login there is nothing to end, so only a toast is shown and no request is
        // sent.
        if (!UserConfig.isLogin())
        {
            showToast("您尚未登录");
        }
        else
        {
            new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("退出登录").setMessage("是否退出登录").setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Map<String, String> params = new HashMap<String, String>();
                    // The logout request sends the stored phone number, password, login type "0"
                    // and device token so the server can drop this device's session.
                    params.put("username", UserConfig.getUser().getTelNo());
                    params.put("pwd", UserConfig.getPassword());
                    params.put("loginType", "0");
                    params.put("deviceToken", UserConfig.getStaticDeviceToken());
                    NetUtil.request(MyAccountActivity.this, 0, NetUrl.logoutURL(), params, ResultInfo.class, new NetUtil.NetListenerT()
                    {
                        @Override
                        public <T> void onResponse(T object)
                        {
                            // The success and error callbacks do the same local logout, so the
                            // user is signed out on this device even when the server call fails.
                            UserConfig.setLogin(false);
                            /** 取消推送 */
                            PelraraApplication.getInstance().stopPushService();
                            MyAccountActivity.this.finish();
                            // Activities that the application object holds are closed as well, so
                            // that Back from the login page cannot return to signed-in screens.
                            if (PelraraApplication.getInstance().isHomeActivityCreated())
                                PelraraApplication.getInstance().homeActivity.finish();
                            if (PelraraApplication.getInstance().isMyPageActivityCreated())
                                PelraraApplication.getInstance().myPageActivity.finish();

                            // 需跳转到登陆页面
                            Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }, new NetUtil.NetListenerError()
                    {
                        @Override
                        public void onErrorResponse(String errMsg)
                        {
                            UserConfig.setLogin(false);
                            PelraraApplication.getInstance().stopPushService();// 取消推送
                            MyAccountActivity.this.finish();
                            if (PelraraApplication.getInstance().isHomeActivityCreated())
                                PelraraApplication.getInstance().homeActivity.finish();
                            if (PelraraApplication.getInstance().isMyPageActivityCreated())
                                PelraraApplication.getInstance().myPageActivity.finish();

                            Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }, null);
                }
            }).setNegativeButton(R.string.button_negative, null).create().show();
        }
    }

    /**
     * 从相册获取图片
     * 
     * @param activity
     */
    private void fromAlbum(Activity activity)
    {
        // Picks an image from the system gallery; the result comes back with request code
        // SELECT_PICTURE and its Uri in data.getData().
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI); // 调用安卓自带的图库
        i.setType("image/*");
        activity.startActivityForResult(i, SELECT_PICTURE);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Activity activity, Uri path)
    {
        // path is the source picture (camera file or album Uri); the cropped result is always
        // written to imageUri, set here to the current headImagePath.
        imageUri = Uri.fromFile(new File(headImagePath)); // 设置图片路径

        // 裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source is either the camera file Uri or the gallery Uri, depending on which result
        // led here.
        intent.setDataAndType(path, "image/*");
        intent.putExtra("crop", "true"); // 发送裁剪信号
        // Aspect 1:1 and equal outputX and outputY give a square picture that fits the round head
        // view.
        intent.putExtra("aspectX", 1); // X方向上的比例
        intent.putExtra("aspectY", 1); // Y方向上的比例
        intent.putExtra("outputX", PelraraApplication.dip2px(100)); // 裁剪区的宽
        intent.putExtra("outputY", PelraraApplication.dip2px(100)); // 裁剪区的高
        // With return-data false the cropped picture is not carried in the intent and is written
        // to EXTRA_OUTPUT instead. That is why the crop result is read back from headImagePath.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true); // 是否保留比例
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, CROP_PICTURE);
        // state is set right after launching, and the crop result is handled only while it equals
        // CROP_PICTURE.
        state = CROP_PICTURE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /**
         * 拍完照后，启动裁剪工具对图片进行裁剪
         */
        if (requestCode == TAKE_BIG_PICTURE && resultCode == -1 && state == TAKE_BIG_PICTURE)
        {
            cropPhoto(this, imageUri);
        }

        /**
         * 从相册选择照片后，启动裁剪工具对图片进行裁剪
         */
        if (requestCode == SELECT_PICTURE && resultCode == -1 && state == SELECT_PICTURE)
        {
            // The album result gives a content Uri, which is cropped straight into headImagePath.
            cropPhoto(this, data.getData()); // 启动裁剪工具对图片进行裁剪
        }

        /**
         * 获取裁剪后的图片，并显示到头像上面
         */
        if (requestCode == CROP_PICTURE && state == CROP_PICTURE)
        {
            state = 0;
            if (data != null)
            { // 判断图片是否裁剪成功
                // Because return-data was false, this extra is normally null, and the blurred
                // background is then built from the output file.
                Bitmap bm = data.getParcelableExtra("data"); // 裁剪后的图片存到输出路径上，再从文件读取

                /**
                 * 裁剪成功后，显示图片
                 */
                File file = new File(headImagePath);
                // The file must exist, because the cropper wrote its result there; without it
                // nothing is shown or uploaded.
                if (file.exists()) // 判断图片是否存在
                {
                    if (bm == null)
                    {
                        // Decodes a 100x100 picture only for the blur, so its exact size matters
                        // little.
                        Bitmap bitmap = ImageLoader.getInstance().getLoacalBitmap(headImagePath, 100, 100);
                        Bitmap newBitmap = StackBlur.blur(bitmap, 20, false);
                        iv_head_bg.setImageBitmap(newBitmap);
                        iv_mengcheng.setVisibility(View.VISIBLE);
                        iv_outedge.setVisibility(View.VISIBLE);
                    }
                    
                    // The drawable is cleared and a layout is requested before the new bitmap is
                    // posted, so the round view redraws with the new picture instead of keeping
                    // the old one.
                    iv_head.setImageDrawable(null);
                    iv_head.requestLayout();
                    /**
                     * 上传最新的图片到服务器
                     */
                    Map<String, String> imgPaths = new HashMap<String, String>();
                    // "headPic" is the form field name under which the file is uploaded; the
                    // server's reply returns the stored path under the same key.
                    imgPaths.put("headPic", headImagePath);
                    changePicToServer(imgPaths);

                    handle.post(new Runnable()
                    {
                        public void run()
                        {
                            iv_head.setImageBitmap(ImageLoader.getInstance().getLoacalBitmap(headImagePath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100)));
                        }
                    });
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the cropped file with the user id. Three callbacks follow: a server result, a
     * request error and a failed network check. On success the new file becomes the regular cached
     * head; in every other case the display and files return to the state before the change.
     */
    protected void changePicToServer(Map<String, String> imgPaths)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appUserID", Integer.toString(UserConfig.getUserID()));
        NetUtil.uploadFile(this, NetUrl.changeHeadPic(), params, imgPaths, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo info)
            {
                if (info != null && info.isSuccess())
                { // 成功
                    showToast("更改头像成功");
                    // The server path is stored only when the reply carries a non-empty "headPic";
                    // without it the local files stay as they are.
                    if (info.getData() != null && info.getData().containsKey("headPic"))
                    {
                        // This local hides the field, so the field keeps the local file path while
                        // the server path goes into the user record.
                        String headImagePath = info.getData().get("headPic").toString();
                        if (headImagePath != null && !headImagePath.isEmpty())
                        {
                            UserBO userBO = UserConfig.getUser();
                            // Storing the server path in the user makes the next initData load the
                            // new picture from the server.
                            userBO.setHeadImagePath(headImagePath);
                            UserConfig.setUser(userBO);

                            // The alternate file exists only when a head file was already present
                            // at capture time. The old file is then deleted and the alternate
                            // renamed onto the regular path, so the cache that initData uses holds
                            // the new picture.
                            String newPicPath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
                            if (new File(newPicPath).exists())
                            {
                                String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                                if (new File(oldPicPath).exists())
                                    new File(oldPicPath).delete();
                                new File(newPicPath).renameTo(new File(oldPicPath));
                            }
                        }
                    }
                }
                else
                { // 失败
                    // A non-empty server message is preferred; otherwise the generic failure text
                    // is shown.
                    showToast(info != null && info.getMessage() != null && !info.getMessage().isEmpty() ? info.getMessage() : "更改头像失败");

                    // 显示原先的图片
                    String newPicPath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
                    // An alternate file means the user had a previous head, so that old picture is
                    // shown again and the rejected alternate file is deleted.
                    if (new File(newPicPath).exists())
                    { // 新的图片是否存在
                        final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                        if (new File(oldPicPath).exists())
                        { // 原来的图片是否存在
                            // Rebuilds the blurred background from the old picture in the same way
                            // as after a crop.
                            Bitmap bitmap = ImageLoader.getInstance().getLoacalBitmap(oldPicPath, 100, 100);
                            Bitmap newBitmap = StackBlur.blur(bitmap, 20, false);
                            iv_head_bg.setImageBitmap(newBitmap);
                            iv_mengcheng.setVisibility(View.VISIBLE);
                            iv_outedge.setVisibility(View.VISIBLE);

                            iv_head.setImageDrawable(null);
                            iv_head.requestLayout();
                            handle.post(new Runnable()
                            {
                                public void run()
                                {
                                    iv_head.setImageBitmap(ImageLoader.getInstance().getLoacalBitmap(oldPicPath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100)));
                                }
                            });
                            new File(newPicPath).delete();
                            // The field points back to the regular file so later steps use the
                            // surviving picture.
                            headImagePath = oldPicPath;
                        }
                    }
                    else
                    { // 原来没有头像
                        // Without an alternate file the new picture was written to the regular
                        // path because no head existed before. Deleting it and showing the default
                        // restores the previous "no head" state.
                        final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                        if (new File(oldPicPath).exists())
                        {
                            iv_head.setImageResource(R.drawable.head_pic);
                            iv_head_bg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                            iv_mengcheng.setVisibility(View.GONE);
                            iv_outedge.setVisibility(View.GONE);
                            new File(oldPicPath).delete();
                        }
                    }
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String errMsg)
            { // 失败
                // Rolls back the same way as a server-side failure, after a generic failure toast.
                showToast("更改头像失败");

                // 显示原先的图片
                String newPicPath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
                if (new File(newPicPath).exists())
                {
                    final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                    if (new File(oldPicPath).exists())
                    {
                        Bitmap bitmap = ImageLoader.getInstance().getLoacalBitmap(oldPicPath, 100, 100);
                        Bitmap newBitmap = StackBlur.blur(bitmap, 20, false);
                        iv_head_bg.setImageBitmap(newBitmap);
                        iv_mengcheng.setVisibility(View.VISIBLE);
                        iv_outedge.setVisibility(View.VISIBLE);
                        iv_head.setImageDrawable(null);
                        iv_head.requestLayout();
                        handle.post(new Runnable()
                        {
                            public void run()
                            {
                                iv_head.setImageBitmap(ImageLoader.getInstance().getLoacalBitmap(oldPicPath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100)));
                            }
                        });
                        new File(newPicPath).delete();
                        headImagePath = oldPicPath;
                    }
                }
                else
                {
                    final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                    if (new File(oldPicPath).exists())
                    {
                        iv_head.setImageResource(R.drawable.head_pic);
                        iv_head_bg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        iv_mengcheng.setVisibility(View.GONE);
                        iv_outedge.setVisibility(View.GONE);
                        new File(oldPicPath).delete();
                    }
                }
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                // 显示原先的图片
                String newPicPath = PelraraApplication.getInstance().getNewHeadPicPath(UserConfig.getUserID());
                // As in the other failure branches, an existing alternate file means the old head
                // is restored and the alternate file removed.
                if (new File(newPicPath).exists())
                {
                    final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                    if (new File(oldPicPath).exists())
                    {
                        Bitmap bitmap = ImageLoader.getInstance().getLoacalBitmap(oldPicPath, 100, 100);
                        Bitmap newBitmap = StackBlur.blur(bitmap, 20, false);
                        iv_head_bg.setImageBitmap(newBitmap);
                        iv_mengcheng.setVisibility(View.VISIBLE);
                        iv_outedge.setVisibility(View.VISIBLE);
                        iv_head.setImageDrawable(null);
                        iv_head.requestLayout();
                        handle.post(new Runnable()
                        {
                            public void run()
                            {
                                iv_head.setImageBitmap(ImageLoader.getInstance().getLoacalBitmap(oldPicPath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100)));
                            }
                        });
                        new File(newPicPath).delete();
                        headImagePath = oldPicPath;
                    }
                }
                else
                {
                    // Here the regular file holds the unsent picture, so it is deleted and the
                    // default picture shown.
                    final String oldPicPath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                    if (new File(oldPicPath).exists())
                    {
                        iv_head.setImageResource(R.drawable.head_pic);
                        iv_head_bg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        iv_mengcheng.setVisibility(View.GONE);
                        iv_outedge.setVisibility(View.GONE);
                        new File(oldPicPath).delete();
                    }
                }
            }
        });
    }
}
