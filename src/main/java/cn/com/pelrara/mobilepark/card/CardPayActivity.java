/*
 * Lets the user pick one of several member cards and apply its coupon-point and score-point
 * exchange rules to a parking fee, then hands the chosen rules back to the calling screen. The
 * caller's extras supply the amount due, park, plate, discount codes, rules already used and the
 * card list. showCardInfo loads one card, splits its rules by deduction type, sorts them by value,
 * and then either auto-selects rules or restores earlier picks. Every selection change goes
 * through the shared usedRuleList. updateCardInfo sends the current card's entries to the server,
 * and the reply sets freeMoney and the point totals before updatePayMoney redraws the figures.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardRule;
import cn.com.pelrara.mobilepark.bo.AppUsedCardRule;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.SwitchButton;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles the card arrows, both use-info rows, the read-rules link and the OK button;
 * the switches and the agreement checkbox have their own listeners set in initView.
 */
public class CardPayActivity extends BaseActivity implements View.OnClickListener {
	 private static final String TAG = "CardPayActivity";
	
	public static final int  PAGENUM = 15;
	private static final int REQUEST_SCORE = 1;
	private static final int REQUEST_TICKET = 2;
	private static final int REQUEST_EXCHANGE_RULE = 3;
	
	/**
	 * Compared with shouldPay in initData and with remainMoney in caculateExchangeNum. An amount
	 * below 2 leaves the switches unclickable and skips automatic rule selection.
	 */
	private static final int USE_CARD_LIMIT_MONEY = 2;//余额超过某些钱就可以使用某些积分
	
	/**
	 * 积分
	 */
	private static final int TYPE_SCORE = 1;
	/**
	 * 礼券
	 */
	private static final int TYPE_TICKET = 2;
	
	private TextView tvCardName, tvBusinessName,tvCardNum, tvPhoneNum,
	 tvTicketInfo, tvScoreInfo,  tvScoreUseInfo, tvCardUseNum,
	tvCardRemainNum,  tvCardRule,  tvReadRules,
	 tvTicketUseInfo;
	private SwitchButton sbCardTicketState,sbCardScoreState;
	private Button btnOK;
	private CheckBox chkCardUseRule;
	private ImageView imgToLeft,imgToRight;
	private RelativeLayout rlScoreUseInfo,rlTicketUseInfo;
	
	/**
	 * Created and registered in registerReceivers and unregistered in onDestroy, so it lives
	 * exactly as long as the activity.
	 */
	private BroadcastReceiver  receiver = null;
	/**
	 * When false, the next checked-change of the matching switch is treated as set-up: it only
	 * raises the flag, without picking a rule or querying the server. closeSwitchButton clears
	 * both flags whenever a card is shown.
	 */
	private boolean isTicketInited=false;
	private boolean isScoreInited=false;
	
	private AppUserMemberCard curCard=null;
	/**
	 * Index into cardList of the card on screen; stays -1 until initCardInfo finds at least one
	 * card.
	 */
	private int curIndex=-1;
	private List<AppUserMemberCard> cardList = new ArrayList<AppUserMemberCard>();
	
	//优惠券兑换前的支付金额
	private double shouldPay=0;
	//优惠会员积分优惠的钱（和coupon计算）
	private double freeMoney =0;
	//剩下的要花的钱
	private double remainMoney =0;
	
	/**
	 * Selected rules for every card, each entry holding a card code and a rule ID. Entries for
	 * other cards survive switching cards, and the OK button returns only the current card's
	 * entries.
	 */
	private ArrayList<AppUsedCardRule> usedRuleList = new ArrayList<AppUsedCardRule>();
	/**
	 * Scratch list rebuilt on each updateCardInfo call with only the current card's entries, then
	 * serialised with Gson for the request.
	 */
	private ArrayList<AppUsedCardRule> curCardUsedRules = new ArrayList<AppUsedCardRule>();
	
	/**
	 * Filled per card in showCardInfo from the card's rules by deduction type and sorted ascending
	 * by getValue, so index 0 is the smallest discount and the last index the largest.
	 */
	private List<AppMemberCardRule> ticketExchangeRule = new ArrayList<AppMemberCardRule>();
	private List<AppMemberCardRule> scoreExchangeRule = new ArrayList<AppMemberCardRule>();
	
	private BigDecimal totalScore;//总值
	private BigDecimal scoreRemain;//除去使用的积分所剩下的积分
	/**
	 * Coupon counterparts of totalScore and scoreRemain; the coupon points shown as used are
	 * totalTicket minus ticketRemain.
	 */
	private BigDecimal totalTicket;
	private BigDecimal ticketRemain;
	
	private int parkID=-1;
	private int bestCardId=0;
	private String curPlate="";
	
	private Gson gson = null;
	
	private CustomProgressDialog pd;
	private String discountCodes;//优惠券
	
	
	/**
	 * initView must run before initData because initData and the card loading it triggers write to
	 * the views and switches.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_pay_activity);
    	initView();
    	initData();
    	registerReceivers();
    }
	private DecimalFormat df = new DecimalFormat("##.##");
    private void initView() {
    	setPageTitle(getResources().getString(R.string.title_CardPay));
    	initGoBack();
    	
    	imgToLeft=(ImageView)findViewById(R.id.img_toleft);
    	imgToLeft.setOnClickListener(this);
    	imgToRight=(ImageView)findViewById(R.id.img_toright);
    	imgToRight.setOnClickListener(this);
    	
    	tvCardName = (TextView) findViewById(R.id.tv_card_name);
    	tvBusinessName=(TextView) findViewById(R.id.tv_business_name);
		tvCardNum = (TextView) findViewById(R.id.tv_card_num);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		tvTicketInfo = (TextView) findViewById(R.id.tv_ticket_info);
		
		
		sbCardTicketState = (SwitchButton) findViewById(R.id.sb_card_ticket_state);
		// Checking the ticket switch makes its row clickable and shows placeholder text.
		// Unchecking greys the text and drops this card's ticket rules. Either way a server query
		// follows, unless this is the set-up change described at isTicketInited.
		sbCardTicketState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					rlTicketUseInfo.setClickable(true);
					if(ticketExchangeRule.size()>0){
						// With rules present, the text is formatted with zero placeholders. The
						// spans colour the text between the marker words located by indexOf, so
						// the string resources must contain those markers.
						String stringSpan =getString(R.string.used_ticket,0f,0f);
						SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("使用")+2, stringSpan.indexOf("礼券")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
						// Flag 18 is Spannable.SPAN_INCLUSIVE_INCLUSIVE; this span runs from the
						// marker to the end of the text.
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("抵"), stringSpan.length(), 18);//设置绝对字体大小
						tvTicketUseInfo.setText(builderSpan);
					}else{
						String stringSpan =getString(R.string.click_to_choose_ticket);
						SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("点击")+2, stringSpan.indexOf("礼券"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("礼券")+2, stringSpan.length(), 18);//设置绝对字体大小
						tvTicketUseInfo.setText(builderSpan);
					}
					
					// openRule adds the best ticket rule for the remaining amount to usedRuleList,
					// and updateCardInfo then asks the server for the new price.
					if(isTicketInited)
					{
						openRule(TYPE_TICKET);
						updateCardInfo();
					}else{
						isTicketInited=true;
					}
				}else{
					rlTicketUseInfo.setClickable(false);
					// Rebuilding from plain text drops the earlier highlight spans, so the whole
					// line becomes one grey colour.
					String stringSpan =tvTicketUseInfo.getText().toString();
					SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
					builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 0, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
					tvTicketUseInfo.setText(builderSpan);
					
					if(isTicketInited)
					{
						// Removes this card's ticket entries and restores the full coupon balance
						// before re-quoting.
						resetRule(TYPE_TICKET);
						ticketRemain=totalTicket;
						updateCardInfo();
					}else{
						isTicketInited=true;
					}
				}
			}
		});
		
		// The ticket listener above reads rlTicketUseInfo and tvTicketUseInfo only when it fires,
		// so assigning them after the listener is set still works.
		rlTicketUseInfo = (RelativeLayout) findViewById(R.id.rl_ticket_use_info);
		rlTicketUseInfo.setOnClickListener(this);
		rlTicketUseInfo.setClickable(false);
		tvTicketUseInfo = (TextView) findViewById(R.id.tv_ticket_use_info);
		
		rlScoreUseInfo= (RelativeLayout) findViewById(R.id.rl_score_use_info);
		rlScoreUseInfo.setOnClickListener(this);
		rlScoreUseInfo.setClickable(false);
		tvScoreInfo = (TextView) findViewById(R.id.tv_score_info);
		
		sbCardScoreState=(SwitchButton) findViewById(R.id.sb_card_score_state);
		sbCardScoreState.setChecked(false);
		// Mirrors the ticket listener, working on the score rules, scoreRemain and isScoreInited.
		sbCardScoreState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					rlScoreUseInfo.setClickable(true);
					if(scoreExchangeRule.size()>0){
						String stringSpan =getString(R.string.used_score,0f,0f);
						SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("使用")+2, stringSpan.indexOf("积分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("抵"), stringSpan.length(), 18);//设置绝对字体大小
						tvScoreUseInfo.setText(builderSpan);
					}else{
						String stringSpan =getString(R.string.click_to_choose_score);
						SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("点击")+2, stringSpan.indexOf("积分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
						builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("积分")+2, stringSpan.length(), 18);//设置绝对字体大小
						tvScoreUseInfo.setText(builderSpan);
					}
					if(isScoreInited)
					{
						openRule(TYPE_SCORE);
						updateCardInfo();
					}else{
						isScoreInited=true;
					}
				}else{
					rlScoreUseInfo.setClickable(false);
					String stringSpan =tvScoreUseInfo.getText().toString();
					SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
					builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 0, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
					tvScoreUseInfo.setText(builderSpan);
					
					if(isScoreInited)
					{
						resetRule(TYPE_SCORE);
						scoreRemain=totalScore;
						updateCardInfo();
					}else{
						isScoreInited=true;
					}
				}
			}
		});
		tvScoreUseInfo = (TextView) findViewById(R.id.tv_score_use_info);
		
		tvCardUseNum = (TextView) findViewById(R.id.tv_card_use_num);
		tvCardRemainNum = (TextView) findViewById(R.id.tv_card_remain_num);
		tvCardRule = (TextView) findViewById(R.id.tv_card_rule);
		tvReadRules = (TextView) findViewById(R.id.tv_read_rules);
		tvReadRules.setOnClickListener(this);
		
		chkCardUseRule=(CheckBox) findViewById(R.id.chk_card_use_rule);
		// Keeps the OK button's enabled state equal to the agreement checkbox. onActivityResult
		// ticks the box when the rules screen returns RESULT_OK.
		chkCardUseRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					chkCardUseRule.setChecked(true);
					btnOK.setEnabled(true);
				}else{
					chkCardUseRule.setChecked(false);
					btnOK.setEnabled(false);
				}
			}
		});
		
		btnOK = (Button) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
		
		gson=new Gson();
		pd = new CustomProgressDialog(this);
	}
    
    
    /**
     * Re-applies highlight colours to text already on screen, because setText with a plain String
     * (as in updatePayMoney) carries no spans. The span bounds come from indexOf on marker words,
     * so each text must contain its markers.
     */
    private void changeTextColor(){
    	if(sbCardTicketState.isChecked()){
    		String stringSpan =tvTicketUseInfo.getText().toString();
			SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
			if(ticketExchangeRule.size()>0){
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("使用")+2, stringSpan.indexOf("礼券")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("抵"), stringSpan.length(), 18);//设置绝对字体大小
				
			}else{
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("点击")+2, stringSpan.indexOf("礼券"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("礼券")+2, stringSpan.length(), 18);//设置绝对字体大小
			}
			tvTicketUseInfo.setText(builderSpan);
    	}
    	if(sbCardScoreState.isChecked()){
    		String stringSpan =tvScoreUseInfo.getText().toString();
			SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
			if(scoreExchangeRule.size()>0){
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("使用")+2, stringSpan.indexOf("积分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("抵"), stringSpan.length(), 18);//设置绝对字体大小
				
			}else{
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("点击")+2, stringSpan.indexOf("积分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
				builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpan.indexOf("积分")+2, stringSpan.length(), 18);//设置绝对字体大小
			}
			tvScoreUseInfo.setText(builderSpan);
    	}
    	
    	
    	// Flag 17 is Spannable.SPAN_INCLUSIVE_EXCLUSIVE. The first span covers the text up to the
    	// first currency marker; the second covers the text after the remaining marker up to the
    	// last currency marker, using lastIndexOf because the marker appears twice.
    	String stringSpan =tvCardUseNum.getText().toString();
		SpannableStringBuilder builderSpan = new SpannableStringBuilder(stringSpan);
		builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), 0, stringSpan.indexOf("元"), 17);//设置前景色
		builderSpan.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), stringSpan.indexOf("剩余")+2, stringSpan.lastIndexOf("元"), 17);//设置前景色
		tvCardUseNum.setText(builderSpan);
		
    	// Colours the coupon figure before its marker and the score figure between the slash and
    	// the last score marker.
    	String stringSpanNum =tvCardRemainNum.getText().toString();
		SpannableStringBuilder builderSpanNum = new SpannableStringBuilder(stringSpanNum);
		builderSpanNum.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), 0, stringSpanNum.indexOf("礼券"), 17);//设置前景色
		builderSpanNum.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), stringSpanNum.indexOf("/")+1, stringSpanNum.lastIndexOf("积分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
		tvCardRemainNum.setText(builderSpanNum);
    }

	/**
	 * Runs on every return to the foreground as well as after onCreate, so the colours are
	 * re-applied after returning from a sub-screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		changeTextColor();
	}

	/**
	 * Reads each extra only when present, so missing keys keep the field defaults (parkID -1,
	 * empty plate, shouldPay 0). With no extras at all the method returns before the switch
	 * clickability below is set.
	 */
	private void initData() {
		isTicketInited = false;
		isScoreInited = false;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		if(bundle.containsKey("parkID")){
        	parkID = bundle.getInt("parkID") ;
        }
		if(bundle.containsKey("plate")){
        	curPlate = bundle.getString("plate") ;
        }
		if(bundle.containsKey("shouldPay")){
        	shouldPay = bundle.getDouble("shouldPay",0) ;
        }
		if(bundle.containsKey("discountCodes")){
			discountCodes=bundle.getString("discountCodes");
        }
		// Copies the caller's selections into this activity's own list, so removing or adding
		// entries here does not touch the caller's list object.
		if(bundle.containsKey("usedRuleList")){
			List<AppUsedCardRule>  urList = (List<AppUsedCardRule>) bundle.getSerializable("usedRuleList");
			if(urList!=null&&urList.size()>0){
				usedRuleList.addAll(urList);
			}
		}
		
		// cardList is replaced by the deserialised list, and initCardInfo shows the first card at
		// once.
		if(bundle.containsKey("memberCards")){
			 cardList = (List<AppUserMemberCard>) bundle.getSerializable("memberCards");
			 initCardInfo(cardList);
		}
		
		// Example: shouldPay 1.5 is below 2, so both switches and the OK button stop taking
		// clicks; 2.0 or more enables them.
		if (shouldPay < USE_CARD_LIMIT_MONEY)//默认超过USE_CARD_LIMIT_MONEY元才可以优惠
		{
			sbCardScoreState.setClickable(false);
			sbCardTicketState.setClickable(false);
			btnOK.setClickable(false);
		} else {
			sbCardScoreState.setClickable(true);
			sbCardTicketState.setClickable(true);
			btnOK.setClickable(true);
		}
	
	}
	

	/**
	 * The arrows are hidden at either end of the list by showCardInfo, so these steps are reached
	 * only when a neighbouring card exists.
	 */
	private void getPreCard() {
		curIndex--;
		showCardInfo(curIndex);
	}
	private void getNextCard() {
		curIndex++;
		showCardInfo(curIndex);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_ok://确定
			if(!chkCardUseRule.isChecked())
			{
				showToast("请查看并同意兑换规则");
			}else{
				intent = new Intent();
				// Only entries whose card code matches the current card are returned. When no
				// entries exist at all, the result intent carries no extras.
				if(usedRuleList!=null&&usedRuleList.size()>0){
					Bundle bundle = new Bundle();
					ArrayList<AppUsedCardRule> tempList = new ArrayList<AppUsedCardRule>();
					for(int i=0;i<usedRuleList.size();i++){
						if(usedRuleList.get(i).getCardCode().equals(curCard.getCardCode()))
						{
							tempList.add(usedRuleList.get(i));
						}
					}
					bundle.putSerializable("usedRuleList", tempList);
					intent.putExtras(bundle);
				}
				this.setResult(RESULT_OK,intent);
				finish();
			}
			break;
		case R.id.img_toleft:
			getPreCard();
			break;
		case R.id.img_toright:
			getNextCard();
			break;
		// Opens the score chooser with the current card; its pick returns through onActivityResult
		// under REQUEST_SCORE.
		case R.id.rl_score_use_info:
			if(curCard!=null)
			{
				intent = new Intent(this,ChooseScoreActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", curCard);
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_SCORE);
			}else{
				showToast("会员卡信息为空!");
			}
			break;
		case R.id.rl_ticket_use_info:
			if(curCard!=null)
			{
				intent = new Intent(this,ChooseTicketActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", curCard);
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_TICKET);
			}else{
				showToast("会员卡信息为空!");
			}
			break;
		case R.id.tv_read_rules:
			if(curCard==null)
			{
				showToast("会员卡信息为空!");
				break;
			}
			// The rules screen gets only the card's rule description; a RESULT_OK reply ticks the
			// agreement checkbox.
			intent=new Intent(this,CardExchangeRuleActivity.class);
			intent.putExtra("ruleDesc", curCard.getRuleDesc());
			startActivityForResult(intent,REQUEST_EXCHANGE_RULE);
			break;
		}
	}

	/**
	 * Handles a price-query broadcast the same way updateCardInfo handles a direct response: it
	 * dismisses the dialog, refreshes freeMoney and the point totals, then redraws through
	 * updatePayMoney.
	 */
	private void registerReceivers()
	{
		IntentFilter iFilter = new IntentFilter(); 
		iFilter .addAction("com.pxteche.mobilepark.BROADCAT_QUERY_PRICE");
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive"+intent.getAction());
				if ("com.pxteche.mobilepark.BROADCAT_QUERY_PRICE".equals(intent.getAction())) {
					pd.dismiss();
					ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
					if (resultInfo != null && resultInfo.isSuccess()) {
						if (resultInfo.getData() == null) {
							return;
						}
						if(resultInfo.getData().get("orderList")!=null){
							@SuppressWarnings("unchecked")
							List<OrderBO> bos=(List<OrderBO>) resultInfo.getData().get("orderList");
							if (bos != null && bos.size() > 0) {
								OrderBO bo = bos.get(0);
								// The member discount is capped at shouldPay, so the amount still
								// to pay shown later is never below zero. Example: shouldPay 8
								// with a reply of 10 gives freeMoney 8.
								freeMoney = bo.getMemberFreeMoney();
								if(freeMoney>shouldPay)
								{
									freeMoney = shouldPay;
								}
							}
						}
						if(resultInfo.getData().get("userMemberCards")!=null){
							 @SuppressWarnings("unchecked")
								List<AppUserMemberCard> cards=(List<AppUserMemberCard>) resultInfo.getData().get("userMemberCards");
							 if(cards!=null&&cards.size()>0){
								 for(int i=0;i<cards.size();i++)
								 {
									 // Only the entry whose member card ID equals the current
									 // card's updates the totals; the first match ends the loop.
									 if(curCard.getMemberCardID()==cards.get(i).getMemberCardID())
									 {
										 totalScore=cards.get(i).getMemberPoints();
										 totalTicket=cards.get(i).getCouponPoints();
										 break;
									 }
								 }
							 }
						}
						
						updatePayMoney();
					}
				}
			}
		};
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it takes only
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, iFilter);
		}
	}

	/**
	 * Redraws the discount, the amount still to pay and the used and remaining points. For each
	 * type it walks usedRuleList against that type's rules for the current card, summing the
	 * matched rule values. The balance left is computed from the last matched rule's points.
	 */
	private void updatePayMoney(){
		// Example: shouldPay 20 and freeMoney 5 give used 5 and 15 still to pay.
		tvCardUseNum.setText(getString(R.string.total_used,freeMoney,shouldPay-freeMoney));
		
		double scoreValue =0.0;
		int scoreRuleType=0;
		// scoreRuleType keeps the type of the last matching rule, and scoreValue adds up the
		// values of all matching rules. With no match scoreRemain keeps its previous value.
		for(int i=0;i<usedRuleList.size();i++)
		{
			for(int j=0;j<scoreExchangeRule.size();j++){
				if(usedRuleList.get(i).getCardCode().equals(curCard.getCardCode())&&usedRuleList.get(i).getRuleID()==scoreExchangeRule.get(j).getRuleID())
				{
					scoreRuleType =scoreExchangeRule.get(j).getRuleType(); 
					scoreValue = scoreValue+scoreExchangeRule.get(j).getValue();
					scoreRemain = totalScore.subtract(new BigDecimal(scoreExchangeRule.get(j).getPoints()));
				}
			}
		}
		// Example: totalScore 500 and a matched rule costing 200 points give scoreRemain 300, so
		// 200 points are shown as used.
		String strScore=getString(R.string.used_score,totalScore.subtract(scoreRemain),scoreValue);
		// Nothing used (difference 0 or below) falls back to the prompt text instead of a zero
		// usage line.
		if(totalScore.subtract(scoreRemain).doubleValue()<=0)
		{
			strScore=getString(R.string.click_to_choose_score);
		}
		// For rule type 3 the unit word in the text is replaced with the minutes word.
		if(scoreRuleType==3)
		{
			strScore=strScore.replace("元", "分钟");
		}
		tvScoreUseInfo.setText(strScore);
		
		
		double ticketValue =0.0;
		int ticketRuleType=0;
		for(int i=0;i<usedRuleList.size();i++)
		{
			for(int j=0;j<ticketExchangeRule.size();j++){
				if(usedRuleList.get(i).getCardCode().equals(curCard.getCardCode())&&usedRuleList.get(i).getRuleID()==ticketExchangeRule.get(j).getRuleID())
				{
					ticketRuleType=ticketExchangeRule.get(j).getRuleType();
					ticketValue = ticketValue+ticketExchangeRule.get(j).getValue();
					ticketRemain = totalTicket.subtract(new BigDecimal(ticketExchangeRule.get(j).getPoints()));
				}
			}
		}
		// Uses ticketRemain from the loop above and scoreRemain from the score loop, so both loops
		// must finish first.
		tvCardRemainNum.setText(getString(R.string.total_remain,ticketRemain,scoreRemain));
		
		String strTicket=getString(R.string.used_ticket,totalTicket.subtract(ticketRemain),ticketValue);
		if(totalTicket.subtract(ticketRemain).doubleValue()<=0)
		{
			strTicket=getString(R.string.click_to_choose_ticket);
		}
		if(ticketRuleType==3)
		{
			strTicket=strTicket.replace("元", "分钟");
		}
		tvTicketUseInfo.setText(strTicket);
		// The texts were just set as plain strings, so their highlights must be applied again.
		changeTextColor();
	}
	
	/**
	 * With no cards, the arrows and OK button are hidden and the use rows disabled; curIndex stays
	 * -1 and curCard stays null.
	 */
	private void initCardInfo(List<AppUserMemberCard> cards){
		if(cards==null||cards.size()==0)
		{
			imgToLeft.setVisibility(View.GONE);
			imgToRight.setVisibility(View.GONE);
			rlScoreUseInfo.setEnabled(false);
			rlTicketUseInfo.setEnabled(false);
			btnOK.setVisibility(View.GONE);
			return;
		}
		curIndex=0;
		showCardInfo(curIndex);
	}
	
	/**
	 * Resets the per-card state, fills in the card's details, splits and sorts its rules, then
	 * either auto-selects rules (no earlier entries for this card) or restores the earlier picks.
	 * When this card has entries in usedRuleList, it finishes with a server quote.
	 */
	private void showCardInfo(int cardIndex)
	{
		if(cardIndex<0||cardIndex> cardList.size())
		{
			return;
		}
		// Switches go off first, with the set-up flags cleared, so the later setChecked(true)
		// calls do not trigger openRule or a query.
		closeSwitchButton();
		rlTicketUseInfo.setEnabled(true);
		rlScoreUseInfo.setEnabled(true);
		if(curIndex==0)
		{
			imgToLeft.setVisibility(View.GONE);
		}else{
			imgToLeft.setVisibility(View.VISIBLE);
		}
		if(cardIndex==(cardList.size()-1))
		{
			imgToRight.setVisibility(View.GONE);
		}else{
			imgToRight.setVisibility(View.VISIBLE);
		}
		 
		// remainMoney starts at the full amount and is reduced as caculateExchangeNum adds rules;
		// freeMoney waits for the server reply.
		remainMoney =shouldPay;
		freeMoney =0;
		curCard=cardList.get(curIndex);
		scoreRemain =curCard.getMemberPoints();
		ticketRemain  =curCard.getCouponPoints();
		tvCardName.setText(curCard.getMemberCardName());
		tvBusinessName.setText(curCard.getParkName());
		tvCardNum.setText(String.format("%s", curCard.getCardCode()));
		tvPhoneNum.setText(curCard.getPhone());
		tvCardRule.setText(curCard.getUseDesc());
		tvTicketUseInfo.setText(getString(R.string.click_to_choose_ticket));
		tvScoreUseInfo.setText(getString(R.string.click_to_choose_score));
		tvCardUseNum.setText(getString(R.string.total_used,0f,shouldPay));
		// Rules with a deduction type other than 1 or 2 fall into neither list and are never
		// offered.
		scoreExchangeRule.clear();
		ticketExchangeRule.clear();
		if(curCard.getMemberCardRules()!=null)
		{
			for(int i=0;i<curCard.getMemberCardRules().size();i++)
			{
				if(curCard.getMemberCardRules().get(i).getDeductionType()==TYPE_SCORE)
				{
					scoreExchangeRule.add(curCard.getMemberCardRules().get(i));
				}else if(curCard.getMemberCardRules().get(i).getDeductionType()==TYPE_TICKET){
					ticketExchangeRule.add(curCard.getMemberCardRules().get(i));
				}
			}
			// Sorting ascending lets the selection loops pick the first rule whose value exceeds
			// an amount.
			sortExchangeRule(ticketExchangeRule);//按抵扣的钱做排序
			sortExchangeRule(scoreExchangeRule);
		}
		// Balances are restored from the card's own figures, overwriting the values set above, so
		// nothing deducted earlier carries over from another card.
		totalScore=curCard.getMemberPoints();
		totalTicket  =curCard.getCouponPoints();
		scoreRemain=totalScore;
		ticketRemain=totalTicket;
		tvCardRemainNum.setText(getString(R.string.total_remain,ticketRemain,scoreRemain));
		// Any entry in usedRuleList with this card's code means the user or caller already chose
		// rules for it, so those picks are shown instead of new auto-selected ones.
		boolean hasWebUsed = false;
		for(int j=0;j<usedRuleList.size();j++)
		{
			if(usedRuleList.get(j).getCardCode().equals(curCard.getCardCode()))
			{
				hasWebUsed =true;
				break;
			}
		}
		if(!hasWebUsed)
		{
			caculateExchangeNum();
		}else{
			showExchangeNum();
		}
		
		// caculateExchangeNum may have just added entries for this card, so this scan usually
		// finds one and sends a query whose reply redraws and recolours the figures.
		boolean isChecked=false;
		if(usedRuleList!=null&&usedRuleList.size()>0){
			for(int i=0;i<usedRuleList.size();i++)
			{
				if(curCard.getCardCode().equals(usedRuleList.get(i).getCardCode()))
				{
					updateCardInfo();
					isChecked=true;
					break;
				}
			}
		}
		if(!isChecked)//如果第一次加载的时候没有加载支付金额时，就更新一下字体颜色
		{
			changeTextColor();
		}
	
	}
	
	/**
	 * 还原开关
	 */
	private void closeSwitchButton()
	{
		// Clearing the flags before the setChecked calls makes any listener call they cause only
		// raise a flag. Clearing them again afterwards makes the next checked-change, such as one
		// from caculateExchangeNum or showExchangeNum, also count as set-up.
		isScoreInited=false;
		isTicketInited = false;
		sbCardScoreState.setChecked(false);
		sbCardTicketState.setChecked(false);
		isScoreInited=false;
		isTicketInited = false;
	}
	
	/**
	 * Auto-selection for a card with no earlier picks: one coupon rule first, then one score rule,
	 * each chosen against shouldPay. Each pick records the rule, lowers remainMoney and checks the
	 * switch. The score pass runs only if the coupon pass left at least 2 to pay.
	 */
	private void caculateExchangeNum(){
		if(remainMoney>=USE_CARD_LIMIT_MONEY){
			sbCardTicketState.setClickable(true);
			if(ticketExchangeRule.size() >= 1){
				// 取第一条抵扣超过应付金额的规则，都不超过时取最后一条
				int pos =ticketExchangeRule.size()-1;
				// Example: values sorted as 5, 10, 20 and shouldPay 8 pick index 1 (value 10);
				// with shouldPay 30 none exceeds it, so the last rule (20) is used.
				for(int i=0;i<ticketExchangeRule.size();i++){
					if(ticketExchangeRule.get(i).getValue() > shouldPay){
						pos = i ;
						break;
					}
				}
				double tickDiscount = ticketExchangeRule.get(pos).getValue();
				double pointsUse = ticketExchangeRule.get(pos).getPoints();
				int tickerRuleType = ticketExchangeRule.get(pos).getRuleType();
				
				if(pointsUse>0)
				{
					String strCardTicketNum_info =getString(R.string.total_ticket,totalTicket,pointsUse,tickDiscount);
					if(tickerRuleType==3)
					{
						strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
					}
					tvTicketInfo.setText(strCardTicketNum_info);
				}else{
					String strCardTicketNum_info =getString(R.string.total_ticket_no_available, totalTicket);
					tvTicketInfo.setText(strCardTicketNum_info);
				}
				
				// contains relies on AppUsedCardRule.equals, so an equal entry already present is
				// not added twice, and then remainMoney and the switch stay unchanged.
				AppUsedCardRule curRule = new AppUsedCardRule();
				curRule.setCardCode(curCard.getCardCode());
				curRule.setRuleID(ticketExchangeRule.get(pos).getRuleID());
				if(!usedRuleList.contains(curRule))
				{
					usedRuleList.add(curRule);
					// Example: remainMoney 30 minus discount 20 leaves 10; remainMoney 8 with
					// discount 10 becomes 0 instead of going negative.
					remainMoney = remainMoney>tickDiscount ?(remainMoney-tickDiscount):0;
					sbCardTicketState.setChecked(true);
				}
			}else{
				String strCardTicketNum_info =getString(R.string.total_ticket_no_available, totalTicket);
				tvTicketInfo.setText(strCardTicketNum_info);
			}
		}else{
			String strCardTicketNum_info =getString(R.string.total_ticket_no_available, totalTicket);
			tvTicketInfo.setText(strCardTicketNum_info);
			sbCardTicketState.setClickable(false);
		}
		
		
		// Checks remainMoney after the coupon deduction. Example: shouldPay 12 with a coupon worth
		// 11 leaves 1, so the score switch is made unclickable.
		if(remainMoney>=USE_CARD_LIMIT_MONEY){
			sbCardScoreState.setClickable(true);
			if(scoreExchangeRule.size() >= 1){
				int pos = scoreExchangeRule.size()-1;
				for(int i=0;i<scoreExchangeRule.size();i++){
					if(scoreExchangeRule.get(i).getValue() > shouldPay){
						pos = i ;
						break;
					}
				}
				double pmDiscount = scoreExchangeRule.get(pos).getValue();
				double pointsUse = scoreExchangeRule.get(pos).getPoints(); 
				int tickerRuleType = scoreExchangeRule.get(pos).getRuleType();
				if(pointsUse >0)
				{
					
					String strCardTicketNum_info =getString(R.string.total_score,totalScore,pointsUse,pmDiscount);
					if(tickerRuleType==3)
					{
						strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
					}
					tvScoreInfo.setText(strCardTicketNum_info);
				}else{
					String strCardTicketNum_info =getString(R.string.total_score_no_available, totalScore);
					tvScoreInfo.setText(strCardTicketNum_info);
				}
				
				AppUsedCardRule curRule = new AppUsedCardRule();
				curRule.setCardCode(curCard.getCardCode());
				curRule.setRuleID(scoreExchangeRule.get(pos).getRuleID());
				if(!usedRuleList.contains(curRule))
				{
					usedRuleList.add(curRule);
					remainMoney = remainMoney>pmDiscount ?(remainMoney-pmDiscount):0;
					sbCardScoreState.setChecked(true);
				}
				
			}else{
				String strCardTicketNum_info =getString(R.string.total_score_no_available, totalScore);
				tvScoreInfo.setText(strCardTicketNum_info);
			}
			
		}else{
			String strCardTicketNum_info =getString(R.string.total_score_no_available, totalScore);
			tvScoreInfo.setText(strCardTicketNum_info);
			sbCardScoreState.setClickable(false);
		} 
	}
	
	/**
	 * Restores switch states and info text from picks already in usedRuleList. A used entry
	 * matches a rule when its rule ID equals that rule's ID.
	 */
	private void showExchangeNum(){
		if(ticketExchangeRule.size() >= 1){
			int tpos=-1;
			// The inner break stops only the inner loop, so when several used entries match, the
			// index from the last one found wins.
			for(int i=0;i<usedRuleList.size();i++)
			{
				for(int j=0;j<ticketExchangeRule.size();j++){
					if(usedRuleList.get(i).getRuleID()==ticketExchangeRule.get(j).getRuleID()&&ticketExchangeRule.get(j).getDeductionType()==TYPE_TICKET)
					{
						tpos=j;
						break;
					}
				}
			}
			if(tpos!=-1)
			{
				//从已使用到选择中取规则
				sbCardTicketState.setChecked(true);
			}
			// With no earlier pick, the info line describes the largest rule, but the switch is
			// left off.
			if(tpos==-1){
				tpos=ticketExchangeRule.size() -1;
			}
			double tickDiscount = ticketExchangeRule.get(tpos).getValue();
			double pointsUse = ticketExchangeRule.get(tpos).getPoints();
			int tickerRuleType = ticketExchangeRule.get(tpos).getRuleType();
			String strCardTicketNum_info =getString(R.string.total_ticket,totalTicket,pointsUse,tickDiscount);
			if(tickerRuleType==3)
			{
				strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
			}
			tvTicketInfo.setText(strCardTicketNum_info);
		}else{
			// With no coupon rules, the total is shown with zero points and zero value.
			tvTicketInfo.setText(getString(R.string.total_ticket,totalTicket.doubleValue(),0f,0f));
		}
		
		if(scoreExchangeRule.size() >= 1){
			int spos=-1;
			for(int i=0;i<usedRuleList.size();i++)
			{
				for(int j=0;j<scoreExchangeRule.size();j++){
					if(usedRuleList.get(i).getRuleID()==scoreExchangeRule.get(j).getRuleID()&&scoreExchangeRule.get(j).getDeductionType()==TYPE_SCORE)
					{
						spos=j;
						break;
					}
				}
			}
			if(spos!=-1)
			{
				sbCardScoreState.setChecked(true);
			}
			
			if(spos==-1){
				spos = scoreExchangeRule.size()-1;
			}
			double pmDiscount  = scoreExchangeRule.get(spos).getValue();
			double pointsUses = scoreExchangeRule.get(spos).getPoints(); 
			int tickerRuleType = scoreExchangeRule.get(spos).getRuleType();
			String strCardTicketNum_info =getString(R.string.total_score,totalScore,pointsUses,pmDiscount);
			if(tickerRuleType==3)
			{
				strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
			}
			tvScoreInfo.setText(strCardTicketNum_info);
		}else{
			String strCardTicketNum_info =getString(R.string.total_score_no_available,totalScore);
			tvScoreInfo.setText(strCardTicketNum_info);
		}
	}
	

	/**
	 * In-place exchange sort ascending by getValue; lists of zero or one element are returned
	 * untouched. tempValue always holds the value currently at position i.
	 */
	private void sortExchangeRule(List<AppMemberCardRule> list)
	{
		if(list==null||list.size()==0||list.size()==1)
		{
			return;
		}
		// Example: values 10, 5, 20. At i=0, 5 is smaller, so they swap to 5, 10, 20 and tempValue
		// becomes 5. At i=1 nothing is smaller, giving ascending order.
		for(int i=0;i<list.size();i++)
		{
			double tempValue = list.get(i).getValue();
			for(int j=i+1;j<list.size();j++)
			{
				if(tempValue >list.get(j).getValue()){
					AppMemberCardRule temp=list.get(i);
					list.set(i, list.get(j));
					list.set(j, temp);
					tempValue = list.get(i).getValue();
				}
			}
		}
	}
	/**
	 * Pairs with registerReceivers; onDestroy is its only caller.
	 */
	private void unregisterReceivers()
	{
		unregisterReceiver(receiver);
	}
	
	/**
	 * Ends the analytics page and session before the superclass pause, matching the start calls in
	 * onResume.
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(TAG );
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG );
		MobclickAgent.onResume(this);
	}
	
	/**
	 * The dialog is dismissed before the receiver is removed and the superclass destroy runs.
	 */
	@Override
	protected void onDestroy() {
		if (pd != null) {
			pd.dismiss();
		}
		unregisterReceivers();
		super.onDestroy();
	}
	
	/**
	 * Asks the server for a price with this card's selected rules. The params are user ID, plate,
	 * park ID, the current card's used rules as JSON and the caller's discount codes. On success
	 * the member discount and point totals are refreshed and updatePayMoney redraws.
	 */
	private void updateCardInfo(){
		pd.show(getResources().getString(R.string.pd_query));
		 Map<String, String> map = new HashMap<String, String>();
			map.put("userID", Integer.toString(UserConfig.getUserID()));
			 map.put("plate", curPlate);
			 map.put("parkID", parkID+"");
			 // Rebuilt on every call so entries from other cards or from earlier calls are never
			 // sent.
			 curCardUsedRules.clear();
			 for(int i=0;i<usedRuleList.size();i++)
			 {
				 if(curCard.getCardCode().equals(usedRuleList.get(i).getCardCode()))
				 {
					 curCardUsedRules.add(usedRuleList.get(i));
				 }
			 }
			 map.put("memberCardJsonRule", gson.toJson(curCardUsedRules));
			 map.put("discountCodes",discountCodes);
			 NetUtil.request(this,0, NetUrl.askOrderURL(), map, new NetUtil.NetListenerR() {
					@Override
					public void onResponse(ResultInfo resultInfo) {
						// Each of the three callbacks (success, error and failed network check)
						// hides the dialog, so it never stays up after a reply.
						pd.hide();
						if (resultInfo != null && resultInfo.isSuccess()) {
							if (resultInfo.getData() == null) {
								return;
							}
							if(resultInfo.getData().get("orderList")!=null){
								@SuppressWarnings("unchecked")
								List<OrderBO> bos=(List<OrderBO>) resultInfo.getData().get("orderList");
								if (bos != null && bos.size() > 0) {
									OrderBO bo = bos.get(0);
									freeMoney = bo.getMemberFreeMoney();
									if(freeMoney>shouldPay)
									{
										freeMoney = shouldPay;
									}
								}
							}
							if(resultInfo.getData().get("userMemberCards")!=null){
								 @SuppressWarnings("unchecked")
									List<AppUserMemberCard> cards=(List<AppUserMemberCard>) resultInfo.getData().get("userMemberCards");
								 if(cards!=null&&cards.size()>0){
									 for(int i=0;i<cards.size();i++)
									 {
										 if(curCard.getMemberCardID()==cards.get(i).getMemberCardID())
										 {
											 totalScore=cards.get(i).getMemberPoints();
											 totalTicket=cards.get(i).getCouponPoints();
											 break;
										 }
									 }
								 }
							}
							updatePayMoney();
						}
					}
				}, new NetUtil.NetListenerError() {
					@Override
					public void onErrorResponse(String error) {
						// Selections in usedRuleList stay as they are on failure; only a toast
						// reports the error.
						pd.hide();
						showToast("网络异常");
					}
				}, new OnNetCheckListener() {
					
					@Override
					public void netCheckER() {
						pd.hide();
					}
				});
	}

	/**
	 * Cancelled sub-screens change nothing. The rules screen ticks the agreement box. A score or
	 * ticket pick replaces that type's entries for the current card and re-quotes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// This early return handles the rules screen before extras are read, since its result may
		// carry no bundle.
		if(requestCode==REQUEST_EXCHANGE_RULE&&resultCode==RESULT_OK)
		{
			chkCardUseRule.setChecked(true);
			return;
		}
		Bundle bundle=data.getExtras();
		if(bundle==null)
		{
			return;
		}
		if (requestCode == REQUEST_SCORE	&& resultCode == RESULT_OK) {//积分
			// Earlier entries of the same type for this card are removed first, so at most the
			// newly chosen rule of that type remains.
			resetRule(TYPE_SCORE);
			AppUsedCardRule rules=(AppUsedCardRule) bundle.getSerializable("rule");
			double pointsOut = bundle.getDouble("points");
			if(!usedRuleList.contains(rules))
			{
				usedRuleList.add(rules);
				// Example: totalScore 500 and a returned points value of 150 give scoreRemain 350.
				// If an equal entry is already listed, the balance is left as it was, but the
				// query still runs.
				scoreRemain = totalScore.subtract(new BigDecimal(pointsOut));
			}
			updateCardInfo();
		}else if (requestCode == REQUEST_TICKET	&& resultCode == RESULT_OK) {//礼券
			resetRule(TYPE_TICKET);
			AppUsedCardRule rules=(AppUsedCardRule) bundle.getSerializable("rule");
			double pointsOut = bundle.getDouble("points");
			if(!usedRuleList.contains(rules))
			{
				usedRuleList.add(rules);
				ticketRemain  = totalTicket.subtract(new BigDecimal(pointsOut));
			}
			updateCardInfo();
		}
	}
	
	/**
	 * Same selection as caculateExchangeNum for one type, but compared with remainMoney instead of
	 * shouldPay, and without touching the switch, which the caller has just turned on.
	 */
	private void openRule(int ruleType){
		if(ruleType==TYPE_TICKET){
			if(ticketExchangeRule.size() >= 1){
				// 取第一条抵扣超过剩余金额的规则，都不超过时取最后一条
				int pos =ticketExchangeRule.size()-1;
				// Example: values 5, 10, 20 with remainMoney 4 pick the 5 rule; with remainMoney
				// 25 none exceeds it, so the 20 rule is used.
				for(int i=0;i<ticketExchangeRule.size();i++){
					if(ticketExchangeRule.get(i).getValue() > remainMoney){
						pos = i ;
						break;
					}
				}
				double tickDiscount = ticketExchangeRule.get(pos).getValue();
				double pointsUse = ticketExchangeRule.get(pos).getPoints();
				int tickerRuleType = ticketExchangeRule.get(pos).getRuleType();
				
				if(pointsUse>0)
				{
					
					String strCardTicketNum_info =getString(R.string.total_ticket,totalTicket,pointsUse,tickDiscount);
					if(tickerRuleType==3)
					{
						strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
					}
					tvTicketInfo.setText(strCardTicketNum_info);
				}else{
					String strCardTicketNum_info =getString(R.string.total_ticket_no_available, totalTicket);
					tvTicketInfo.setText(strCardTicketNum_info);
				}
				
				AppUsedCardRule curRule = new AppUsedCardRule();
				curRule.setCardCode(curCard.getCardCode());
				curRule.setRuleID(ticketExchangeRule.get(pos).getRuleID());
				// Only a newly added entry lowers remainMoney, so toggling onto an already listed
				// rule does not deduct twice.
				if(!usedRuleList.contains(curRule))
				{
					usedRuleList.add(curRule);
					remainMoney = remainMoney>tickDiscount ?(remainMoney-tickDiscount):0;
				}
			}else{
				String strCardTicketNum_info =getString(R.string.total_ticket_no_available, totalTicket);
				tvTicketInfo.setText(strCardTicketNum_info);
			}
		}else if(ruleType==TYPE_SCORE){
			if(scoreExchangeRule.size() >= 1){
				int pos = scoreExchangeRule.size()-1;
				for(int i=0;i<scoreExchangeRule.size();i++){
					if(scoreExchangeRule.get(i).getValue() > remainMoney){
						pos = i ;
						break;
					}
				}
				double pmDiscount = scoreExchangeRule.get(pos).getValue();
				double pointsUse = scoreExchangeRule.get(pos).getPoints(); 
				int tickerRuleType = scoreExchangeRule.get(pos).getRuleType();
				if(pointsUse >0)
				{
					
					String strCardTicketNum_info =getString(R.string.total_score,totalScore,pointsUse,pmDiscount);
					if(tickerRuleType==3)
					{
						strCardTicketNum_info=strCardTicketNum_info.replace("元", "分钟");
					}
					tvScoreInfo.setText(strCardTicketNum_info);
				}else{
					String strCardTicketNum_info =getString(R.string.total_score_no_available, totalScore);
					tvScoreInfo.setText(strCardTicketNum_info);
				}
				
				AppUsedCardRule curRule = new AppUsedCardRule();
				curRule.setCardCode(curCard.getCardCode());
				curRule.setRuleID(scoreExchangeRule.get(pos).getRuleID());
				if(!usedRuleList.contains(curRule))
				{
					usedRuleList.add(curRule);
					remainMoney = remainMoney>pmDiscount ?(remainMoney-pmDiscount):0;
				}
				
			}else{
				String strCardTicketNum_info =getString(R.string.total_score_no_available, totalScore);
				tvScoreInfo.setText(strCardTicketNum_info);
			}
		}
	}
	
	
	/**
	 * Removes from usedRuleList every entry for the current card whose rule ID belongs to the
	 * given type's rule list. Entries for other cards are kept.
	 */
	private void resetRule(int ruleType){
		if(ruleType==TYPE_SCORE){//积分
			for(int i=0;i<usedRuleList.size();i++){
				for(int j=0;j<scoreExchangeRule.size();j++){
					if(usedRuleList.get(i).getCardCode().equals(curCard.getCardCode())&&usedRuleList.get(i).getRuleID()==scoreExchangeRule.get(j).getRuleID())
					{
						// After a removal the next entry shifts into index i, so i is stepped back
						// and the outer loop re-checks that index; the break leaves the inner
						// loop, whose j no longer applies.
						usedRuleList.remove(i);
						i--;
						break;
					}
				}
			}
			
		}else if(ruleType==TYPE_TICKET){//礼券
			for(int i=0;i<usedRuleList.size();i++){
				for(int j=0;j<ticketExchangeRule.size();j++){
					if(usedRuleList.get(i).getCardCode().equals(curCard.getCardCode())&&usedRuleList.get(i).getRuleID()==ticketExchangeRule.get(j).getRuleID())
					{
						usedRuleList.remove(i);
						i--;
						break;
					}
				}
			}
		}
	}
	/**
	 * Returns RESULT_CANCELED with an empty intent, so the caller gets no rule selections from
	 * this screen.
	 */
	@Override
	public void goBack(View v) {
		Intent intent=new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
