/*
 * Lets the user pick which unpaid parking records to settle and hands the choice back to the
 * caller. onCreate must run initView before initData, because initView creates the adapter that
 * initData uses to build one row per record into the linear layout, and each row's checkbox lands
 * in the shared checkbox list. initCheckBox then ticks the boxes whose record id was passed in.
 * After each change, countRecordIdList rebuilds the id list and the selected sum from the boxes.
 * Going back returns both as the activity result.
 */
package cn.com.pelrara.mobilepark.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * 欠费补缴选择页面
 */

public class OrderUnpayChooseListActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * The adapter reads this same list instance, and initData refills it from the intent, so row
	 * positions always index into this list.
	 */
	private List<UnpayRecord> unpayLst=Collections
			.synchronizedList(new ArrayList<UnpayRecord>());
	private UnpayItemAdapter unpayAdapter;

	@BindView(R.id.ll_unpay_list)
	LinearLayout llUnpayList;
	@BindView(R.id.home_right_btn)
	Button homeRightBtn;
	/**
	 * Record ids as strings: first the preselection from the intent, then the ids of the checked
	 * boxes, which are returned to the caller.
	 */
	ArrayList<String> unpayRecordIdList=new ArrayList<String>();
	/**
	 * Filled by the adapter's getView, one box per inflated row, each box tagged with its
	 * UnpayRecord.
	 */
	List<CheckBox> unpayRecordCheckBoxList=new ArrayList<CheckBox>();
	/**
	 * Sum of getShould over the checked records; for example, ticked boxes for 5.00 and 3.50 give
	 * 8.50.
	 */
	private BigDecimal unpaySelected=new BigDecimal(BigInteger.ZERO);
	/**
	 * When true, any attempt to check a record or toggle all is refused with a dialog that points
	 * to the bill list instead.
	 */
	private boolean isCanLeaveState=false;
	/**
	 * True only inside initCheckBox, so the check callbacks fired by its setChecked calls skip
	 * countRecordIdList.
	 */
	private boolean freshInit=false;

	/**
	 * A value of 1 hides the park name and parking space in rows; any other value shows them.
	 */
	private int showType=0;

	private static final String TAG="OrderUnpayChooseListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_unpay_choose_list);
		ButterKnife.bind(this);
		initView();

		initData();

	}

	private void initData(){
		Bundle bundle=this.getIntent().getExtras();
		if(bundle==null)
			return;

		unpayRecordIdList.clear();
		if(bundle.containsKey("unpayRecordIdList")){
			@SuppressWarnings("unchecked")
			List<String> ids=(List<String>)bundle
					.getSerializable("unpayRecordIdList");
			if(ids!=null&&ids.size()>0){
				unpayRecordIdList.addAll(ids);
			}
		}
		unpayLst.clear();
		if(bundle.containsKey("unpayList")){
			@SuppressWarnings("unchecked")
			List<UnpayRecord> UnpayRecords=(List<UnpayRecord>)bundle
					.getSerializable("unpayList");
			if(UnpayRecords!=null&&UnpayRecords.size()>0){
				unpayAdapter.notifyDataSetChanged();
				unpayLst.addAll(UnpayRecords);
				unpayRecordCheckBoxList.clear();
				if(null!=unpayLst&&unpayLst.size()>0){
					llUnpayList.removeAllViews();
					// Each record gets a freshly inflated row because convertView is null, so
					// every row adds its own checkbox to the shared list before initCheckBox walks
					// it.
					for(int i=0;i<unpayLst.size();i++){
						View item=unpayAdapter.getView(i,null,llUnpayList);
						item.setTag(unpayLst.get(i));
						LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llUnpayList.addView(item,llp);
					}

				}
			}
		}

		if(bundle.containsKey("isCanLeaveState")){
			isCanLeaveState=bundle.getBoolean("isCanLeaveState");
		}
		// Park-name visibility changes only when this key is present; otherwise the adapter keeps
		// its default of showing it.
		if(bundle.containsKey("showType")){
			showType=bundle.getInt("showType");
			if(showType==1){
				unpayAdapter.setShowParkName(false);
			}else{
				unpayAdapter.setShowParkName(true);
			}
		}
		// Runs last, so the boxes already exist and isCanLeaveState is already known.
		initCheckBox();
	}

	private void initView(){
		setPageTitle("欠费补缴选择");
		initGoBack();
		// Toggles select-all: bAll flips, the label swaps, and updateCheckBox applies the new
		// state to every box and recounts.
		setBtnRightBtn("取消全选",new View.OnClickListener() {

			@Override
			public void onClick(View v){
				if(!isCanLeaveState){
					if(bAll){
						bAll=false;
						setBtnRightBtn("全选");
					}else{
						bAll=true;
						setBtnRightBtn("取消全选");
					}
					updateCheckBox(bAll);

				}else{
					// Confirm opens the order list with orderState 5 and closes this page without
					// setting a result; cancel only dismisses the dialog.
					AlertDialog unpayDialog=new AlertDialog.Builder(
							OrderUnpayChooseListActivity.this,
							R.style.AlertDialog)
									.setTitle("不能补缴欠费"+"提醒")
									.setMessage(
											"您的本次停车费为0，不能同时补缴欠费，欠费可在“我的账单”中单独补缴。请确认是否进入“我的账单”补缴欠费？")
									.setPositiveButton(
											R.string.button_positive,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which){
													Intent intent=new Intent(
															OrderUnpayChooseListActivity.this,
															OrderListActivity.class);
													intent.putExtra("orderState",
															5);
													startActivity(intent);
													OrderUnpayChooseListActivity.this
															.finish();
												}
											})
									.setNegativeButton(R.string.button_negative,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which){
												}
											})
									.create();
					unpayDialog.show();

				}
			}
		});

		unpayAdapter=new UnpayItemAdapter(this,unpayLst);
		unpayAdapter.setUnpayRecordCheckBoxList(unpayRecordCheckBoxList);
		unpayAdapter.setOnUserClickListener(new OnUserClickListener() {

			@Override
			public void onUserClick(View view,int ClickType){
				switch(ClickType){
					// 8: checked, 9: unchecked
					case 8:
					case 9:
						if(!isCanLeaveState){
							// Skipped while initCheckBox is ticking boxes, because
							// countRecordIdList clears the id list that loop is reading.
							if(!freshInit)
								countRecordIdList();
						}else{
							// Unchecks every box, which fires this listener again for each box
							// that changes, before showing the same warning as the right button.
							updateCheckBox(false);
							AlertDialog unpayDialog=new AlertDialog.Builder(
									OrderUnpayChooseListActivity.this,
									R.style.AlertDialog)
											.setTitle("不能补缴欠费"+"提醒")
											.setMessage(
													"您的本次停车费为0，不能同时补缴欠费，欠费可在“我的账单”中单独补缴。请确认是否进入“我的账单”补缴欠费？")
											.setPositiveButton(
													R.string.button_positive,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which){
															Intent intent=new Intent(
																	OrderUnpayChooseListActivity.this,
																	OrderListActivity.class);
															intent.putExtra(
																	"orderState",5);
															startActivity(intent);
															OrderUnpayChooseListActivity.this
																	.finish();
														}
													})
											.setNegativeButton(
													R.string.button_negative,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which){
														}
													})
											.create();
							unpayDialog.show();
						}
						break;
					// 14: check car picture
					case 14:
						// The tag is the record the adapter set on the tapped car-picture area.
						UnpayRecord tag=(UnpayRecord)view.getTag();
						if(null!=tag){
							Intent CarPanoramaMapIntent=new Intent(
									OrderUnpayChooseListActivity.this,
									CarViewActivity.class);
							// With a plate URL, both images are passed comma-joined, e.g. "p.jpg"
							// and "q.jpg" give "p.jpg,q.jpg"; otherwise only the panorama URL is
							// passed.
							if(tag.getPlateURL()!=null&&!tag.getPlateURL().equals("")){
								CarPanoramaMapIntent.putExtra("imgUrls",
										tag.getPlateURL()+","+tag.getPanoramaURL());
							}else{
								CarPanoramaMapIntent.putExtra("imgUrls",tag.getPanoramaURL());
							}
							CarPanoramaMapIntent.putExtra("plate",tag.getPlate());
							CarPanoramaMapIntent.putExtra("isRoadside",1);
							CarPanoramaMapIntent.putExtra("parkID",
									tag.getParkID());
							CarPanoramaMapIntent.putExtra("parkingSpaceCode",
									tag.getParkingSpaceCode());
							CarPanoramaMapIntent.putExtra("recordTime",
									tag.getStartTime());
							startActivity(CarPanoramaMapIntent);
						}
						break;
				}
			}

		});
	}

	/**
	 * Ticks each box whose record id matches, ignoring case, an id from the intent, and sums those
	 * amounts. The label then follows the counts: three boxes and three ids give bAll true, while
	 * three boxes and two ids give false.
	 */
	private void initCheckBox(){
		freshInit=true;
		unpaySelected=new BigDecimal(BigInteger.ZERO);
		for(CheckBox cb:unpayRecordCheckBoxList){
			UnpayRecord ur=(UnpayRecord)cb.getTag();
			for(int i=0;i<unpayRecordIdList.size();i++){
				if(unpayRecordIdList.get(i).equalsIgnoreCase(
						"" + ur.getRecordID())){
					cb.setChecked(true);
					unpaySelected=unpaySelected.add(ur.getShould());
					break;
				}
			}
		}
		if(unpayRecordCheckBoxList.size()==unpayRecordIdList.size()){
			bAll=true;
			setBtnRightBtn("取消全选");
		}else{
			bAll=false;
			setBtnRightBtn("全选");
		}

		freshInit=false;
	}

	private boolean bAll=false;

	/**
	 * Setting each box fires its listener; countRecordIdList then rebuilds the ids and the sum
	 * from the final box states.
	 */
	protected void updateCheckBox(boolean bCheck){
		for(CheckBox cb:unpayRecordCheckBoxList){
			cb.setChecked(bCheck);
		}
		countRecordIdList();
	}

	/**
	 * Rebuilds from scratch in box order, so the id list ends up holding the ids of the checked
	 * records.
	 */
	protected void countRecordIdList(){
		unpayRecordIdList.clear();
		unpaySelected=new BigDecimal(BigInteger.ZERO);

		for(CheckBox cb:unpayRecordCheckBoxList){
			UnpayRecord ur=(UnpayRecord)cb.getTag();

			if(cb.isChecked()){
				unpaySelected=unpaySelected.add(ur.getShould());
				unpayRecordIdList.add("" + ur.getRecordID());
			}else{
				unpayRecordIdList.remove("" + ur.getRecordID());
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * Returns the chosen ids and their sum with RESULT_OK; the caller reads them under these same
	 * two keys.
	 */
	@Override
	public void goBack(View btn){
		Intent orderIntent=new Intent();
		Bundle orderBundle=new Bundle();

		orderBundle.putSerializable("unpayRecordIdList",unpayRecordIdList);
		orderBundle.putSerializable("unpaySelected",unpaySelected);

		orderIntent.putExtras(orderBundle);
		setResult(Activity.RESULT_OK,orderIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key returns the same result as goBack.
		if(keyCode==KeyEvent.KEYCODE_BACK){ // 是返回键，按下返回键时执行

			Intent orderIntent=new Intent();
			Bundle orderBundle=new Bundle();

			orderBundle.putSerializable("unpayRecordIdList",unpayRecordIdList);
			orderBundle.putSerializable("unpaySelected",unpaySelected);

			orderIntent.putExtras(orderBundle);
			setResult(Activity.RESULT_OK,orderIntent);
			finish();
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			default:
				break;
		}
	}

}
