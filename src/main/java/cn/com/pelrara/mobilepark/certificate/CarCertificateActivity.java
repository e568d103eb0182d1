/*
 * Lets a user submit or resubmit a vehicle ownership certificate: car brand, series and engine
 * number, plus a driving licence photo, a driver's licence photo and, where one is already on
 * record, two identity card photos. If the launching intent carries an existing AppCarCertificate,
 * initData fills the form from it, downloads its images and locks or unlocks editing by its state;
 * otherwise it sets up an empty form. Tapping a photo area opens a camera-or-album chooser whose
 * choice is kept in the type field and read back in onActivityResult. That method processes the
 * image, saves it and records its path in pics. certificate() then uploads pics together with the
 * text fields.
 */
package cn.com.pelrara.mobilepark.certificate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.volley.BaseBO;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.camera.FileUtil;
import cn.com.pelrara.util.camera.ImageUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CarCertificateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Page name passed to the analytics agent in onResume and onPause.
     */
    private static final String TAG = "CarCertificateActivity";
	/**
	 * Extra key under which the caller puts a serialized AppCarCertificate to open an existing
	 * certificate.
	 */
	private static final String KEY_CAR_CERTIFICATE = "KEY_CAR_CERTIFICATE";

	/**
	 * Bundle keys used by onSaveInstanceState and onCreate; only the two licence photo paths are
	 * kept across recreation.
	 */
	private static final String KEY_VLICENCE_URL = "vLicenceURL";
	private static final String KEY_DRIVE_URL = "driveURL";

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * photo slot gets the image.
	 */
	public static final int TAKE_PHOTO_FROM_VEHICLE_LICENCE = 1;
	public static final int TAKE_PHOTO_FROM_IDENTIFY_1 = 2;
	public static final int TAKE_PHOTO_FROM_IDENTIFY_2= 3;
	public static final int TAKE_PHOTO_FROM_DRIVE = 4;
	private static final int SELECT_PICTURE = 2;

	@BindView(R.id.ll_car_info)
	LinearLayout ll_car_info;
	@BindView(R.id.ll_car_brand)
	LinearLayout ll_car_brand;
	@BindView(R.id.v_car_brand)
	View v_car_brand;
	@BindView(R.id.ll_car_seri)
	LinearLayout ll_car_seri;
	@BindView(R.id.v_car_seri)
	View v_car_seri;
	@BindView(R.id.ll_car_fdjh)
	LinearLayout ll_car_fdjh;
	@BindView(R.id.v_car_fdjh)
	View v_car_fdjh;
	@BindView(R.id.ll_state)
	LinearLayout llState;
	@BindView(R.id.ll_reason)
	LinearLayout llReason;
	@BindView(R.id.ll_vehicle_licence)
	LinearLayout llVehicleLicence;
	@BindView(R.id.iv_vehicle_licence)
	ImageView ivVehicleLicence;
	@BindView(R.id.iv_vehicle_take_photo)
	ImageView ivVehicleTakePhoto;
	@BindView(R.id.tv_vehicle_take_photo)
	TextView tvVehicleTakePhoto;
	@BindView(R.id.fl_vehicle_licence)
	FrameLayout flVehicleLicence;
	@BindView(R.id.ll_identify1)
	LinearLayout llIdentify1;
	@BindView(R.id.iv_identify1)
	ImageView ivIdentify1;
	@BindView(R.id.iv_identify1_take_photo)
	ImageView ivIdentify1TakePhoto;
	@BindView(R.id.tv_identify1_take_photo)
	TextView tvIdentify1TakePhoto;
	@BindView(R.id.fl_identify1)
	FrameLayout flIdentify1;
	@BindView(R.id.ll_identify2)
	LinearLayout llIdentify2;
	@BindView(R.id.iv_identify2)
	ImageView ivIdentify2;
	@BindView(R.id.iv_identify2_take_photo)
	ImageView ivIdentify2TakePhoto;
	@BindView(R.id.tv_identify2_take_photo)
	TextView tvIdentify2TakePhoto;
	@BindView(R.id.fl_identify2)
	FrameLayout flIdentify2;
	@BindView(R.id.ll_drive)
	LinearLayout llDrive;
	@BindView(R.id.iv_drive)
	ImageView ivDrive;
	@BindView(R.id.iv_drive_take_photo)
	ImageView ivDriveTakePhoto;
	@BindView(R.id.tv_drive_take_photo)
	TextView tvDriveTakePhoto;
	@BindView(R.id.fl_drive)
	FrameLayout flDrive;
	@BindView(R.id.btn_ok)
	Button btnOK;
	@BindView(R.id.et_car_brand)
	EditText etCarBrand;
	@BindView(R.id.iv_clear_car_brand)
	ImageView ivClearCarBrand;
	@BindView(R.id.et_car_model)
	EditText etCarModel;
	@BindView(R.id.iv_clear_car_model)
	ImageView ivClearCarModel;
	@BindView(R.id.et_engine_num)
	EditText etEngineNum;
	@BindView(R.id.iv_clear_engine_num)
	ImageView ivClearEngineNum;
	@BindView(R.id.tv_state)
	TextView tvState;
	@BindView(R.id.tv_reason)
	TextView tvReason;
	@BindView(R.id.ll_drive_control)
	LinearLayout llDriveControl;
	@BindView(R.id.ll_identify1_control)
	LinearLayout llIdentify1Control;
	@BindView(R.id.ll_identify2_control)
	LinearLayout llIdentify2Control;

	AlertDialog alertDialog;



	/**
	 * Local file paths of the photos saved in this session; an empty string means no new photo for
	 * that slot.
	 */
	String vLicenceURL = "";
	String identifyURL1 = "";
	String identifyURL2 = "";
	String driveURL = "";
	//照片文件路径
	String fileURL = "";
	/**
	 * Upload form field name mapped to local file path, sent as the file parts by certificate().
	 * Retaking a photo replaces the entry under the same key.
	 */
	Map<String, String> pics = new HashMap<String, String>();
	/**
	 * Display text indexed by getCertificateState(): 0 not passed, 1 passed, 2 under review.
	 */
	String[] stateArray = {"未通过","已通过","正在审批"};

	private CustomProgressDialog pd;

	/**
	 * Trimmed text read by verify() and sent by certificate().
	 */
	private String carBrand;
	private String carModel;
	private String engineNum;
	
	/**
	 * Read from the launching intent's extras. The plate is sent with the upload, and carID
	 * prefixes both saved and cached photo file names.
	 */
	private String plate;
	private int carID;
	/**
	 * Non-null when an existing certificate is being viewed or resubmitted; this also turns off
	 * the photo checks in verify().
	 */
	private AppCarCertificate certificate;
	/**
	 * Record which optional photo rows are in use; verify() demands a driver's licence photo only
	 * when bDrive is set.
	 */
	boolean bIdentify1 = false;
	boolean bIdentify2 = false;
	boolean bDrive = false;

	/**
	 * One builder is reused for every chooser; showRadioDialog replaces its items listener each
	 * time.
	 */
	AlertDialog.Builder radioDialog;
	/**
	 * Index of the chooser item last picked: 0 takes a photo, anything else picks from the album.
	 * onActivityResult relies on it to know how to read the returned intent.
	 */
	int type;
	int theme;
	/**
	 * Chooser labels: "take photo" and "choose a picture from the album".
	 */
	final String[] radioItems = new String[] {"拍照", "从相册选择图片" };


	/**
	 * Views are bound and listeners installed before initData fills them. Restoring saved paths
	 * comes last, so a photo taken before recreation overrides the empty-form defaults initData
	 * has just set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_certificate);
		ButterKnife.bind(this);//自带Butter Knife binding初始化
		ViewUtils.inject(this);
		initView();// 初始化组件监听，启动时即调用
		initData();// 初始化组件内容，启动时即调用
		// Only the image bounds are decoded, to size the frame without loading pixels. The slot's
		// height is height * 225 / width before getFixPx: a 1600x1200 photo gives 1200*225/1600 =
		// 168 (integer division).
		if (savedInstanceState != null) {
			if (savedInstanceState.getString(KEY_VLICENCE_URL) != null) {
				vLicenceURL = savedInstanceState.getString(KEY_VLICENCE_URL);
				if (vLicenceURL != null && !vLicenceURL.isEmpty()) {
					Options options = new Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(vLicenceURL, options);
					int width = options.outWidth;
					int height = options.outHeight;
					llVehicleLicence.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225), PelraraApplication.getFixPx(this, height * 225 / width)));
					// Putting the path back into pics lets a restored photo be uploaded as if it
					// had just been taken.
					pics.put("vLicence", vLicenceURL);
					bitmapUtils.clearCache();
					bitmapUtils.display(ivVehicleLicence, vLicenceURL);
					flVehicleLicence.setVisibility(View.VISIBLE);
					flVehicleLicence.setEnabled(true);
					ivVehicleTakePhoto.setVisibility(View.GONE);
					tvVehicleTakePhoto.setVisibility(View.GONE);
				}
			}
			// Same restore steps as above, applied to the driver's licence slot under the
			// "dLicence" upload key.
			if (savedInstanceState.getString(KEY_DRIVE_URL) != null) {
				driveURL = savedInstanceState.getString(KEY_DRIVE_URL);
				if (driveURL != null && !driveURL.isEmpty()) {
					Options options = new Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(driveURL, options);
					int width = options.outWidth;
					int height = options.outHeight;
					llDrive.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225), PelraraApplication.getFixPx(this, height * 225 / width)));
					pics.put("dLicence", driveURL);
					bitmapUtils.clearCache();
					bitmapUtils.display(ivDrive, driveURL);
					flDrive.setVisibility(View.VISIBLE);
					flDrive.setEnabled(true);
					ivDriveTakePhoto.setVisibility(View.GONE);
					tvDriveTakePhoto.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds the shared chooser builder and the non-cancelable progress dialog. It also wires each
	 * text field so its clear icon shows only while the field has text.
	 */
	private void initView() {
		// Uses the Material light dialog theme on Lollipop and later, and the app's own
		// AlertDialog style on older releases.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			theme = android.R.style.Theme_Material_Light_Dialog;
		}else{
			theme = R.style.AlertDialog;
		}
		radioDialog = new AlertDialog.Builder(this,theme);
		pd = new CustomProgressDialog(this);
		// 表示点击对话框外面时，对话框不会消失
		pd.setCancelable(false);
		setPageTitle("车主认证");
		initGoBack();

		// afterTextChanged fires for programmatic setText too, so filling the fields in initData
		// also shows their clear icons.
		etCarBrand.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(CarCertificateActivity.this.etCarBrand.getText().toString().length()>0){
					ivClearCarBrand.setVisibility(View.VISIBLE);
				}else{
					ivClearCarBrand.setVisibility(View.GONE);
				}
			}
		});
		etCarModel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(CarCertificateActivity.this.etCarModel.getText().toString().length()>0){
					ivClearCarModel.setVisibility(View.VISIBLE);
				}else{
					ivClearCarModel.setVisibility(View.GONE);
				}
			}
		});
		etEngineNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(CarCertificateActivity.this.etEngineNum.getText().toString().length()>0){
					ivClearEngineNum.setVisibility(View.VISIBLE);
				}else{
					ivClearEngineNum.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Chooses among three setups. An existing certificate fills the form, loads its images from
	 * the server and applies the state rules. An extras bundle without a certificate, or no extras
	 * at all, both get the same empty new-certificate layout.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			certificate = (AppCarCertificate) bundle.getSerializable(KEY_CAR_CERTIFICATE);
			plate = bundle.getString("plate");
			carID = bundle.getInt("carID");
			// Every photo frame is shown and every "take photo" prompt hidden, since the images
			// come from the server.
			if (certificate != null) {
				//如果是已存在的认证，则认证数据全部回填到界面
				flVehicleLicence.setVisibility(View.VISIBLE);
				flIdentify1.setVisibility(View.VISIBLE);
				flIdentify2.setVisibility(View.VISIBLE);
				flDrive.setVisibility(View.VISIBLE);
				ivVehicleTakePhoto.setVisibility(View.GONE);
				tvVehicleTakePhoto.setVisibility(View.GONE);
				ivIdentify1.setVisibility(View.VISIBLE);
				ivIdentify2.setVisibility(View.VISIBLE);
				ivDrive.setVisibility(View.VISIBLE);
				ivIdentify1TakePhoto.setVisibility(View.GONE);
				ivIdentify2TakePhoto.setVisibility(View.GONE);
				tvIdentify1TakePhoto.setVisibility(View.GONE);
				tvIdentify2TakePhoto.setVisibility(View.GONE);
				ivDriveTakePhoto.setVisibility(View.GONE);
				tvDriveTakePhoto.setVisibility(View.GONE);


				etCarBrand.setText(certificate.getCarBrand());
				etCarModel.setText(certificate.getCarSeries());
				etEngineNum.setText(certificate.getCarEngine());
				// The car info block is shown only when the certificate has an identity card face
				// image path.
				if(certificate.getIdcardFaceImagepath()==null
						||certificate.getIdcardFaceImagepath().equalsIgnoreCase("")
						||certificate.getIdcardFaceImagepath().length() <= 0){
					ll_car_info.setVisibility(View.GONE);
				} else {
					ll_car_info.setVisibility(View.VISIBLE);
				}
				// Downloaded images are cached locally as <pic dir><carID><slot>.jpg, for example
				// carID 12 gives a name ending in "12vehicle.jpg".
				final String filePath = FileUtil.initPath_pic() + carID;
				// The listener is set as the view's tag before load() is called. When run, it
				// decodes the cached file and resizes the frame with the same 225-wide ratio rule
				// used elsewhere, then recycles the temporary bitmap.
				ivVehicleLicence.setTag(new ImageLoader.OnFinishListener() {
					@Override
					public void onFinish() {
						File file = new File(filePath + "vehicle.jpg");
						if (file.exists()) {
							Bitmap bitmap = BitmapFactory.decodeFile(filePath + "vehicle.jpg");
							if (bitmap != null) {
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								llVehicleLicence.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(CarCertificateActivity.this, 225), PelraraApplication.getFixPx(CarCertificateActivity.this, height * 225 / width)));
								bitmap.recycle();
							}
						}
					}
				});
				// The driving licence image is always requested; the other three slots load only
				// when their server path is non-empty.
				ImageLoader.getInstance().load(ivVehicleLicence, R.drawable.downloading, SysConfig.getServerURL() + certificate.getDrivingLicenseImagepath(), filePath + "vehicle.jpg");

				// Each optional slot's control row is shown and its flag set only when the
				// certificate has that image.
				if (certificate.getIdcardFaceImagepath() != null && !certificate.getIdcardFaceImagepath().equals("")) {
					llIdentify1Control.setVisibility(View.VISIBLE);
					bIdentify1 = true;
					ivIdentify1.setTag(new ImageLoader.OnFinishListener() {
						@Override
						public void onFinish() {
							File file = new File(filePath + "identify1.jpg");
							if (file.exists()) {
								Bitmap bitmap = BitmapFactory.decodeFile(filePath + "identify1.jpg");
								if (bitmap != null) {
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									llIdentify1.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(CarCertificateActivity.this, 225), PelraraApplication.getFixPx(CarCertificateActivity.this, height * 225 / width)));
									bitmap.recycle();
								}
							}
						}
					});
					ImageLoader.getInstance().load(ivIdentify1, R.drawable.downloading, SysConfig.getServerURL() + certificate.getIdcardFaceImagepath(), filePath + "identify1.jpg");
				}

				if (certificate.getIdcardConImagepath() != null && !certificate.getIdcardConImagepath().equals("")) {
					llIdentify2Control.setVisibility(View.VISIBLE);
					bIdentify2 = true;
					ivIdentify2.setTag(new ImageLoader.OnFinishListener() {
						@Override
						public void onFinish() {
							File file = new File(filePath + "identify2.jpg");
							if (file.exists()) {
								Bitmap bitmap = BitmapFactory.decodeFile(filePath + "identify2.jpg");
								if (bitmap != null) {
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									llIdentify2.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(CarCertificateActivity.this, 225), PelraraApplication.getFixPx(CarCertificateActivity.this, height * 225 / width)));
									bitmap.recycle();
								}
							}
						}
					});
					ImageLoader.getInstance().load(ivIdentify2, R.drawable.downloading, SysConfig.getServerURL() + certificate.getIdcardConImagepath(), filePath + "identify2.jpg");
				}

				if (certificate.getLicenseNoImagepath() != null && !certificate.getLicenseNoImagepath().equals("")) {
					llDriveControl.setVisibility(View.VISIBLE);
					bDrive = true;
					ivDrive.setTag(new ImageLoader.OnFinishListener() {
						@Override
						public void onFinish() {
							File file = new File(filePath + "drive.jpg");
							if (file.exists()) {
								Bitmap bitmap = BitmapFactory.decodeFile(filePath + "drive.jpg");
								if (bitmap != null) {
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									llDrive.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(CarCertificateActivity.this, 225), PelraraApplication.getFixPx(CarCertificateActivity.this, height * 225 / width)));
									bitmap.recycle();
								}
							}
						}
					});
					ImageLoader.getInstance().load(ivDrive, R.drawable.downloading, SysConfig.getServerURL() + certificate.getLicenseNoImagepath(), filePath + "drive.jpg");
				}

				// State 1 or 2 makes the whole form read-only: fields and frames disabled, submit
				// button and clear icons hidden. The clear icons must be hidden here because the
				// setText calls above made them visible.
				llState.setVisibility(View.VISIBLE);
				tvState.setText(stateArray[certificate.getCertificateState()]);
				if (certificate.getCertificateState() == 1 || certificate.getCertificateState() == 2) {
					etCarBrand.setEnabled(false);
					etCarModel.setEnabled(false);
					etEngineNum.setEnabled(false);
					llReason.setVisibility(View.GONE);
					btnOK.setVisibility(View.GONE);
					flVehicleLicence.setEnabled(false);
					flIdentify1.setEnabled(false);
					flIdentify2.setEnabled(false);
					flDrive.setEnabled(false);

					ivClearCarModel.setVisibility(View.GONE);
					ivClearEngineNum.setVisibility(View.GONE);
					ivClearCarBrand.setVisibility(View.GONE);
				}else if(certificate.getCertificateState() == 0){
					etCarBrand.setEnabled(true);
					etCarModel.setEnabled(true);
					etEngineNum.setEnabled(true);
					btnOK.setVisibility(View.VISIBLE);
					llReason.setVisibility(View.VISIBLE);
					flVehicleLicence.setEnabled(true);
					flIdentify1.setEnabled(true);
					flIdentify2.setEnabled(true);
					flDrive.setEnabled(true);
					tvReason.setText(certificate.getCertificateRemark());
					// Focuses the brand field and toggles the soft keyboard so the user can start
					// correcting at once.
					InputMethodManager imm = (InputMethodManager)etCarBrand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					etCarBrand.requestFocus();
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				// New certificate: identity rows hidden, driver's licence row shown and required
				// (bDrive), status and reason hidden, and photo prompts shown in place of empty
				// frames.
				bDrive = true;
				bIdentify1 = false;
				bIdentify2 = false;
				llIdentify1Control.setVisibility(View.GONE);
				llIdentify2Control.setVisibility(View.GONE);
				llDriveControl.setVisibility(View.VISIBLE);
				etCarBrand.setEnabled(true);
				etCarModel.setEnabled(true);
				etEngineNum.setEnabled(true);
				ivVehicleTakePhoto.setEnabled(true);
				ivDriveTakePhoto.setEnabled(true);
				btnOK.setVisibility(View.VISIBLE);
				llState.setVisibility(View.GONE);
				flVehicleLicence.setVisibility(View.GONE);
				flDrive.setVisibility(View.GONE);
				ivVehicleTakePhoto.setVisibility(View.VISIBLE);
				tvVehicleTakePhoto.setVisibility(View.VISIBLE);
				ivDriveTakePhoto.setVisibility(View.VISIBLE);
				tvDriveTakePhoto.setVisibility(View.VISIBLE);
				llReason.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)etCarBrand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				etCarBrand.requestFocus();
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else {
			bDrive = true;
			bIdentify1 = false;
			bIdentify2 = false;
			llIdentify1Control.setVisibility(View.GONE);
			llIdentify2Control.setVisibility(View.GONE);
			llDriveControl.setVisibility(View.VISIBLE);
			etCarBrand.setEnabled(true);
			etCarModel.setEnabled(true);
			etEngineNum.setEnabled(true);
			ivVehicleTakePhoto.setEnabled(true);
			ivDriveTakePhoto.setEnabled(true);
			btnOK.setVisibility(View.VISIBLE);
			llState.setVisibility(View.GONE);
			flVehicleLicence.setVisibility(View.GONE);
			flDrive.setVisibility(View.GONE);
			ivVehicleTakePhoto.setVisibility(View.VISIBLE);
			tvVehicleTakePhoto.setVisibility(View.VISIBLE);
			ivDriveTakePhoto.setVisibility(View.VISIBLE);
			tvDriveTakePhoto.setVisibility(View.VISIBLE);
			llReason.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager)etCarBrand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			etCarBrand.requestFocus();
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Same dispatch as onViewClicked: photo areas open the chooser, the button submits, and clear
	 * icons empty their field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_vehicle_licence:
			case R.id.fl_identify1:
			case R.id.fl_identify2:
			case R.id.fl_drive:
			case R.id.ll_vehicle_licence:
			case R.id.ll_identify1:
			case R.id.ll_identify2:
			case R.id.ll_drive:
				showRadioDialog(v.getId());
				break;
			case R.id.btn_ok:
				certificate();
				break;
			case R.id.iv_clear_car_brand:
				etCarBrand.setText("");
				ivClearCarBrand.setVisibility(View.GONE);
				break;
			case R.id.iv_clear_car_model:
				etCarModel.setText("");
				ivClearCarModel.setVisibility(View.GONE);
				break;
			case R.id.iv_clear_engine_num:
				etEngineNum.setText("");
				ivClearEngineNum.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the type set by the chooser: 0 starts CameraActivity with the slot name as "action";
	 * otherwise the album picker is opened with the same request code.
	 */
	private void gotoCameraActivity(String action, int requestCode) {
		if(type == 0){
			startActivityForResult(new Intent(this, CameraActivity.class).putExtra("action", action),requestCode);
		}else{
			fromAlbum(this,action,requestCode);
		}
	}
	/**
	 * Starts a system pick activity for images. The request code passes through to
	 * onActivityResult unchanged, and that code selects the target slot.
	 */
	private void fromAlbum(Activity activity, String action, int requestCode) {
		Intent intent = new Intent(
				Intent.ACTION_PICK,MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		intent.putExtra("action", action);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The clicked view's id is captured so the chosen item can be routed to that view's slot. Both
	 * the frame and its outer layout map to the same request code.
	 */
	private void showRadioDialog(final int viewID){
		radioDialog.setItems(radioItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// type must be set before gotoCameraActivity runs, and it must still hold the same
				// value when the result comes back.
				type = which;
				dialog.dismiss();
				switch(viewID){
					case R.id.fl_vehicle_licence:
					case R.id.ll_vehicle_licence:
						gotoCameraActivity("vehicle", TAKE_PHOTO_FROM_VEHICLE_LICENCE);
						break;
					case R.id.fl_identify1:
					case R.id.ll_identify1:
						gotoCameraActivity("identify1", TAKE_PHOTO_FROM_IDENTIFY_1);
						break;
					case R.id.fl_identify2:
					case R.id.ll_identify2:
						gotoCameraActivity("identify2", TAKE_PHOTO_FROM_IDENTIFY_2);
						break;
					case R.id.fl_drive:
					case R.id.ll_drive:
						gotoCameraActivity("drive", TAKE_PHOTO_FROM_DRIVE);
						break;
				}
			}
		});
		// A fresh dialog is created from the shared builder on each call.
		alertDialog = radioDialog.create();
		if(!alertDialog.isShowing()){
			alertDialog.show();
		}

	}

	/**
	 * 处理从相机或从相册选取图片后的统一回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns without touching any slot, so previous photos and
		// pics entries remain.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap fromImg = null;
		Bitmap toImg = null;
		// A camera result carries a file path in the "path" extra; the album result is read
		// through the content resolver from the returned URI.
		if (type == 0){
			fileURL = data.getStringExtra("path");
			// 读取生成好的图片
			if (fileURL != null && !fileURL.isEmpty()) {
				fromImg = BitmapFactory.decodeFile(fileURL);
			} else {
				fromImg = null;
			}
		}else{
			Uri uri;
			try {
				// Any failure opening or decoding the stream is caught and leaves fromImg null,
				// which then leads to the failure toast below.
				uri = data.getData();
				fromImg = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
				fromImg = null;
			}
		}
		// The picked image and the examine_img drawable are passed to ImageUtil.createBitmap. Its
		// result, not the raw picture, is what gets sized, saved and shown.
		if (fromImg != null) {
			toImg = ImageUtil.createBitmap(fromImg, BitmapFactory.decodeResource(this.getResources(), R.drawable.examine_img),"");
		}
		// A null result stops here, before any slot, path or pics entry changes.
		if (toImg == null) {
			showToast("图片生成失败，请检查是否空间不足");
			return;
		}
		// Every case follows one pattern: size the frame from the result (225 wide, height scaled
		// by h/w), save the bitmap under carID plus the slot name, and record the path. It then
		// refreshes the view after clearing the image cache, so a file rewritten at the same path
		// is not shown stale.
		switch (requestCode) {
			case TAKE_PHOTO_FROM_VEHICLE_LICENCE: {
				int w = toImg.getWidth();
				int h = toImg.getHeight();
				llVehicleLicence.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225),
						PelraraApplication.getFixPx(this, h * 225 / w)));
				vLicenceURL = FileUtil.saveBitmap(toImg, carID + "vehicle");
				// Upload keys per slot are "vLicence", "idCardFace", "idCardCon" and "dLicence".
				pics.put("vLicence", vLicenceURL);
				bitmapUtils.clearCache();
				bitmapUtils.display(ivVehicleLicence, vLicenceURL);

				flVehicleLicence.setVisibility(View.VISIBLE);
				flVehicleLicence.setEnabled(true);
				ivVehicleTakePhoto.setVisibility(View.GONE);
				tvVehicleTakePhoto.setVisibility(View.GONE);
				break;
			}

			case TAKE_PHOTO_FROM_IDENTIFY_1: {
				int w = toImg.getWidth();
				int h = toImg.getHeight();
				llIdentify1.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225),
						PelraraApplication.getFixPx(this, h * 225 / w)));
				identifyURL1 = FileUtil.saveBitmap(toImg, carID + "identify1");
				pics.put("idCardFace", identifyURL1);
				bitmapUtils.clearCache();
				bitmapUtils.display(ivIdentify1, identifyURL1);

				flIdentify1.setVisibility(View.VISIBLE);
				flIdentify1.setEnabled(true);
				ivIdentify1TakePhoto.setVisibility(View.GONE);
				tvIdentify1TakePhoto.setVisibility(View.GONE);
				break;
			}
			case TAKE_PHOTO_FROM_IDENTIFY_2: {
				int w = toImg.getWidth();
				int h = toImg.getHeight();
				llIdentify2.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225),
						PelraraApplication.getFixPx(this, h * 225 / w)));
				identifyURL2 = FileUtil.saveBitmap(toImg, carID + "identify2");
				pics.put("idCardCon", identifyURL2);
				bitmapUtils.clearCache();
				bitmapUtils.display(ivIdentify2, identifyURL2);

				flIdentify2.setVisibility(View.VISIBLE);
				flIdentify2.setEnabled(true);
				ivIdentify2TakePhoto.setVisibility(View.GONE);
				tvIdentify2TakePhoto.setVisibility(View.GONE);
				break;
			}

			case TAKE_PHOTO_FROM_DRIVE: {
				int w = toImg.getWidth();
				int h = toImg.getHeight();
				llDrive.setLayoutParams(new LayoutParams(PelraraApplication.getFixPx(this, 225),
						PelraraApplication.getFixPx(this, h * 225 / w)));
				driveURL = FileUtil.saveBitmap(toImg, carID + "drive");
				pics.put("dLicence", driveURL);
				bitmapUtils.clearCache();
				bitmapUtils.display(ivDrive, driveURL);

				flDrive.setVisibility(View.VISIBLE);
				flDrive.setEnabled(true);
				ivDriveTakePhoto.setVisibility(View.GONE);
				tvDriveTakePhoto.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
		// Both bitmaps are recycled after saving. fromImg is non-null here because toImg can only
		// be non-null when fromImg was.
		toImg.recycle();
		fromImg.recycle();
	}
	
	/**
	 * Stops if verify() fails. Otherwise it sends the user id, plate and trimmed text fields plus
	 * every photo in pics in one multipart upload through NetUtil. The progress dialog stays up
	 * until either callback hides it.
	 */
	protected void certificate() {
		if(!verify()){
			return;
		}
		// verify() must run first because it is what fills carBrand, carModel and engineNum from
		// the fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appUserID", Integer.toString(UserConfig.getUserID()));
		params.put("plate", plate);
		params.put("carBrand", carBrand);
		params.put("carSeries", carModel);
		params.put("carEngine", engineNum);
		pd.show(getResources().getString(R.string.pd_sumbit));
		NetUtil.uploadFile(CarCertificateActivity.this,
				NetUrl.certificateCarInfo(),
				params,
				pics,
				BaseBO.class,
				new NetUtil.NetListenerT() {
					@Override
					public <T> void onResponse(T response) {
						pd.hide();
						BaseBO result = (BaseBO) response;
						// On success a broadcast tells other screens a certificate was applied
						// for, and this screen closes. On failure the server message is shown and
						// the form stays open for another attempt.
						if (result.success) {
							Intent it = new Intent("com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS");
							sendBroadcast(it);
							CarCertificateActivity.this.finish();
						}else{
							showToast(result.message);
						}
					}

				}, new OnNetCheckListener() {
					// Hides the progress dialog when the network check fails, so the
					// non-cancelable dialog does not block the screen.
					@Override
					public void netCheckER() {
						pd.hide();
					}
				});
		
	}
	/**
	 * Copies the trimmed field text into the member fields. For a new certificate it then requires
	 * a driving licence photo, and a driver's licence photo as well while bDrive is set. With an
	 * existing certificate no photo is required, since its images are already on the server.
	 */
	private boolean verify(){

		carBrand = etCarBrand.getText().toString().trim();
		carModel = etCarModel.getText().toString().trim();
		engineNum = etEngineNum.getText().toString().trim();
		if(certificate==null){
			if(this.vLicenceURL == null || this.vLicenceURL.length() == 0){
				showToast("请上传行驶证照片。");
				return false;
			}
		}
		if(certificate==null){
			if(this.driveURL == null || this.driveURL.length() == 0){
				if(bDrive){
					showToast("请上传驾驶证照片。");
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Dismissing the progress dialog before the activity is destroyed keeps its window from
	 * outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		if(pd!=null){
			pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Page end is recorded before the session pause, in reverse order of onResume.
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * Identity card paths are not saved, so after recreation only the two licence photos reappear
	 * and return to pics.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (this.vLicenceURL != null && !this.vLicenceURL.isEmpty()) {
			outState.putString(KEY_VLICENCE_URL, vLicenceURL);
		}
		if (this.driveURL != null && !this.driveURL.isEmpty()) {
			outState.putString(KEY_DRIVE_URL, driveURL);
		}
		super.onSaveInstanceState(outState);
	}


	/**
	 * Butter Knife binds this method to every listed view id; each id routes to the same actions
	 * as onClick.
	 */
	@OnClick({R.id.btn_ok, R.id.fl_vehicle_licence, R.id.fl_identify1, R.id.fl_identify2, R.id.fl_drive,
			R.id.ll_vehicle_licence, R.id.ll_identify1, R.id.ll_identify2, R.id.ll_drive, R.id.iv_clear_car_brand,
			R.id.iv_clear_car_model, R.id.iv_clear_engine_num})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_vehicle_licence:
			case R.id.fl_vehicle_licence:
			case R.id.ll_identify1:
			case R.id.fl_identify1:
			case R.id.ll_identify2:
			case R.id.fl_identify2:
			case R.id.ll_drive:
			case R.id.fl_drive:
				showRadioDialog(view.getId());
				break;
			case R.id.btn_ok:
				certificate();
				break;
			case R.id.iv_clear_car_brand:
				etCarBrand.setText("");
				ivClearCarBrand.setVisibility(View.GONE);
				break;
			case R.id.iv_clear_car_model:
				etCarModel.setText("");
				ivClearCarModel.setVisibility(View.GONE);
				break;
			case R.id.iv_clear_engine_num:
				etEngineNum.setText("");
				ivClearEngineNum.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
