/*
 * Builds a custom on-screen keyboard inside five inflated rows and switches its layout as a plate
 * string is typed. A caller passes the current plate and the input position to updateKeys. That
 * method picks one of three layouts: the character grid, the digit-and-letter grid or a
 * three-column number pad. It gathers the key labels that must not be used into filter, and then
 * disables every matching button. Key taps go to KeyListener with the key text and backspace goes
 * to BackListener. Both listeners must be set before updateKeys, since buttons take a listener
 * only when they are built. The "字" key opens a KeyboardDialog just above itself with extra
 * characters.
 */
package cn.com.pelrara.util.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.pelrara.mobilepark.PelraraApplication;

import com.pxteche.mobilepark.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLayout extends LinearLayout{
	private static final String TAG="KeyboardLayout";
	private View view;
	RelativeLayout rlRoot;
	LinearLayout llLine1;
	LinearLayout llLine2;
	LinearLayout llLine3;
	LinearLayout llLine4;
	LinearLayout llLine5;
	int screenWidth=0;
	int screenHeight=0;
	int keyWidth=0;
	int keyWidthZi=0;
	int keyWidthCh=0;
	int keyHeight=0;
	int keyMargins=0;
	int keyWidthBc=0;
	int keyWidthBcBig=0;
	int keyboardHeight=0;
	/**
	 * Every button built by getKey since the last updateKeys, whether in the rows or in the popup;
	 * filterKeys disables entries from this list only.
	 */
	List<Button> keys=new ArrayList<Button>();
	List<String> filter=new ArrayList<String>();
	Activity activity;
	Button btn_zi;
	KeyListener keyListener;
	BackListener backListener;
	private boolean landscape=true;
	/**
	 * A key whose text equals this string gets the highlighted background.
	 */
	String commonUsedChar="";
	/**
	 * Only the values 0 and 1 change behaviour, at position 0 and position 6.
	 */
	private int plateType=0;
	private static final String[] num1={"1", "2", "3"};
	private static final String[] num2={"4", "5", "6"};
	private static final String[] num3={"7", "8", "9"};
	private static final String[] num={"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
	private static final String[] letter1={"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
	private static final String[] letter2={"A", "S", "D", "F", "G", "H", "J", "K", "L"};
	private static final String[] letter3={"Z", "X", "C", "V", "B", "N", "M"};
	private static final String[] ch1={"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪"};
	private static final String[] ch2={"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘"};
	private static final String[] ch3={"粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕"};
	private static final String[] ch4={"甘", "青", "宁", "新", "台", "使", "WJ", "V", "K"};
	private static final String[] ch4WJ={"甘", "青", "宁", "新", "台", "", "WJ", "V", "K"};
	private static final String[] ch5={"H", "B", "S", "L", "J", "N", "G", "C"};
	private static final String[] ch6={"警", "学", "领", "挂", "港", "澳", "试", "超"};
	private static final String[] jp={"V", "K", "H", "B", "S", "L", "J", "N", "G", "C"};
	public KeyboardLayout(Activity activity,String commonUsedChar) {
		super(activity);
		this.activity=activity;
		this.commonUsedChar=commonUsedChar;
		view=LayoutInflater.from(activity).inflate(R.layout.keyboard, null);
		addView(view);
		rlRoot=(RelativeLayout)view.findViewById(R.id.rl_root);
		llLine1=(LinearLayout)view.findViewById(R.id.ll_line1);
		llLine2=(LinearLayout)view.findViewById(R.id.ll_line2);
		llLine3=(LinearLayout)view.findViewById(R.id.ll_line3);
		llLine4=(LinearLayout)view.findViewById(R.id.ll_line4);
		llLine5=(LinearLayout)view.findViewById(R.id.ll_line5);
		initSize();
	}
	public void setLandscape(boolean isLandscape){
		this.landscape=isLandscape;
	}
	public void setKeyListener(KeyListener ke){
		this.keyListener=ke;
	}
	public void setBackListener(BackListener backListener){
		this.backListener=backListener;
	}
	/*设置注册车位识别类型*/
	public void setPlateType(int value){
		plateType=value;
	}
	public int getKeyboadHeight(){
		return keyboardHeight;
	}
	/**
	 * True when the plate starts with "WJ", with "使" or with any entry of jp.
	 */
	public boolean isNewPlateLimit(String plate){
		boolean isWJLimit=plate.startsWith("WJ");
		boolean isJPLimit=isJP(plate,jp);
		boolean isSHIPlate=plate.startsWith("使");
		return isWJLimit||isJPLimit||isSHIPlate;
	}
	/**
	 * start selects the case; for any value outside 0 to 7 the old row views stay in place and
	 * nothing is disabled.
	 */
	public void updateKeys(String plate,int start){
		boolean isWJLimit=plate.startsWith("WJ");
		boolean isJPLimit=isJP(plate,jp);
		boolean isSHIPlate=plate.startsWith("使");
		keys.clear();
		filter.clear();
		// Example: plate "WJ" at start 1 builds the character grid, swaps row 4 for ch4WJ and
		// disables every ch5 letter plus "WJ", "V" and "K".
		switch (start) {
			case 0:
				initKeyCh();
				int value=plateType;
				// addFilter returns the shared filter list, so the chained add also lands in it;
				// plateType 1 disables the jp letters, "WJ" and "使" on the first key.
				if(value==1){addFilter(jp).add("WJ");addFilter("使");}
				break;
			case 1:
				if(isSHIPlate){
					initOnlyNumKey();addFilter("字");
				}else if(isWJLimit){
					// initKeyChWJ only replaces row 4, so it must run after initKeyCh has filled
					// all five rows.
					addFilter(ch5);addFilter(new String[]{"WJ","V","K"});initKeyCh();initKeyChWJ();
				}else{
					if(isJPLimit){
						// These letters are disabled on top of the digits and "字" added just
						// below.
						addFilter(new String[]{"Q","W","E","U","I","F","G","H","Z","X"});
					}
					addFilter(num).add("字");initKeyNum();
				}
				break;
			case 2:
				if(isSHIPlate){
					initOnlyNumKey();addFilter("字");
				}else if(isWJLimit||isJPLimit){
					addFilter(letter1);addFilter(letter2);addFilter(letter3).add("字");initKeyNum();
				}else{
					addFilter(new String[]{"I","O","字"});initKeyNum();
				}
				break;
			case 3:case 4:
				if(isSHIPlate){
					initOnlyNumKey();addFilter("字");
				}else if(isWJLimit||isJPLimit){
					addFilter(letter1);addFilter(letter2);addFilter(letter3).add("字");initKeyNum();
				}else{
					addFilter(new String[]{"I","O","字"});initKeyNum();
				}
				break;
			case 5:
				if(isSHIPlate){
					initOnlyNumKey();addFilter("字");
				}else if(isWJLimit||isJPLimit){
					addFilter(letter1);addFilter(letter2);addFilter(letter3).add("字");initKeyNum();
				}else{
					addFilter(new String[]{"I","O","字"});initKeyNum();
				}
				break;
			case 6:
				if(isSHIPlate){
					initOnlyNumKey();addFilter("字");
				}else if(isWJLimit){
					// Of the letters only B, D, H, J, S, T and X stay enabled, and the digits also
					// stay enabled.
					addFilter(new String[]{"A","C","E","F","G","I","K","L","M","N","O","P","Q","R","U","V","W","Y","Z"}).add("字");initKeyNum();
				}else if(isJPLimit){
					addFilter(letter1);addFilter(letter2);addFilter(letter3).add("字");initKeyNum();
				}else{
					// This local copy shadows the field. 0 keeps "字" enabled, 1 disables it, and
					// any other value disables nothing here.
					int plateType=this.plateType;
					if(plateType==0){
						addFilter(new String[]{"I","O"});
					}else if(plateType==1){
						addFilter(new String[]{"I","O","字"});
					}
					initKeyNum();
				}
				break;
			case 7:
				addFilter(new String[]{"I","O"});initKeyNum();
				break;
			default:
				break;
		}
		// Must come after the layout is built, because it only sees buttons that are already in
		// keys.
		filterKeys(keys);
	}
	/**
	 * Matches on prefix, so a plate beginning with "V" or "H" counts as well.
	 */
	private boolean isJP(String plate,String[] jpString){
		boolean isJPLimit=false;
		for(String j:jpString){
			if(plate.startsWith(j)){isJPLimit=true;break;}
		}
		return isJPLimit;
	}
	private List<String> addFilter(String[] arr){
		for(String t:arr){
			filter.add(t);
		}
		return filter;
	}
	private List<String> addFilter(String arr){
		filter.add(arr);
		return filter;
	}
	/*KeyBoard初始化完成后，过滤键盘*/
	private void filterKeys(List<Button> l){
		for(Button bt:l){
			for(String f:filter){
				if(f.equals(bt.getText().toString())){
					bt.setEnabled(false);
					break;
				}
			}
		}
	}
	/**
	 * Worked example for a 1080 px width: keyWidth = (int)(97.2 - 1) = 96, keyMargins = (int)(5.33
	 * + 0.5) = 5, keyHeight = 144, keyWidthCh = 108, keyWidthZi = 149, keyWidthBcBig = 226.
	 */
	public void initSize(int sw,int sh){
		screenWidth=sw;
		screenHeight=sh;
		keyWidth=(int) (((screenWidth/10f*0.9f)-1));
		keyMargins=(int)(keyWidth*1.0f/18+0.5f);
		keyHeight=(int) (keyWidth*1.5f);
		int keyHeightCompare=(int) (dip2px(4)*4f+dip2px(11));
		// Takes the screen height minus four 4 dp gaps and one 11 dp margin and splits it over
		// five rows; keyHeight is capped to this value. keyboardHeight holds this value until an
		// initKey method sets a full row total.
		int keyHeightCanAdjust=(int)((screenHeight-keyHeightCompare)/5f-1);//如果键盘高度过大,则减少
		if(keyHeight>keyHeightCanAdjust)keyHeight=keyHeightCanAdjust;
		keyWidthZi=(int) (keyWidth*1.5f+keyMargins);
		keyWidthCh=(int) ((screenWidth/9f)*0.9f);
		keyWidthBc=(int)(keyWidth*1.5f+keyMargins);
		keyWidthBcBig=(int) (keyWidthCh*2+keyMargins*2);
		keyboardHeight=keyHeightCanAdjust;
	}
	private void initSize(){
		DisplayMetrics dm=activity.getResources().getDisplayMetrics();
		initSize(dm.widthPixels,dm.heightPixels);
	}
	private void clearKeys(){
		llLine1.removeAllViews();
		llLine2.removeAllViews();
		llLine3.removeAllViews();
		llLine4.removeAllViews();
		llLine5.removeAllViews();
	}

	/**
	 * Four rows: ten digits, letter1, letter2, and then "字", letter3 and backspace. Row 5 is
	 * emptied by clearKeys but its visibility is left unchanged.
	 */
	private void initKeyNum(){
		LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, dip2px(4), 0, 0);
		llLine2.setLayoutParams(lp);llLine3.setLayoutParams(lp);llLine4.setLayoutParams(lp);
		clearKeys();
		for(String s:num){llLine1.addView(getKey(s,true, keyWidth));}
		for(String s:letter1){llLine2.addView(getKey(s,true, keyWidth));}
		for(String s:letter2){llLine3.addView(getKey(s,true, keyWidth));}
		// This replaces any listener that getKey attached, so tapping "字" opens the popup and
		// never reaches keyListener; it is still in keys and can be disabled.
		btn_zi=getKey("字",true, keyWidthZi);
		btn_zi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				alertCh();
			}
		});
		llLine4.addView(btn_zi);
		for(String s:letter3){llLine4.addView(getKey(s,true, keyWidth));}
		llLine4.addView(getBackspace(true, keyWidthBc));
		keyboardHeight=keyHeight*4;
	}

	private void initOnlyNumKey(){
		LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(!landscape)lp.setMargins(keyMargins, dip2px(4), keyMargins, 0);
		else lp.setMargins(keyMargins, dip2px(4), keyMargins, 0);
		llLine2.setLayoutParams(lp);llLine3.setLayoutParams(lp);llLine4.setLayoutParams(lp);
		clearKeys();
		// Three equal columns from the screen width less eight margins, for example (1080 - 40) /
		// 3 = 346 px.
		int w=(PelraraApplication.getScreenWidth(getContext())-keyMargins*8)/3;
		for(String s:num1){llLine1.addView(getKey(s,true, w));}
		for(String s:num2){llLine2.addView(getKey(s,true, w));}
		for(String s:num3){llLine3.addView(getKey(s,true, w));}
		btn_zi=getKey("字",true, w);
		btn_zi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				alertCh();
			}
		});
		llLine4.addView(btn_zi);
		llLine4.addView(getKey("0",true, w));
		llLine4.addView(getBackspace(true, w));
		keyboardHeight=keyHeight*4;
	}

	KeyboardDialog dialogInput;
	/**
	 * Gravity is bottom-based, so screenHeight - y plus 3 dp puts the popup's lower edge just
	 * above the top of the "字" key. Each popup key dismisses the dialog first and then reports its
	 * text.
	 */
	private void alertCh(){
		int[] location = new int[2];
		btn_zi.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		int X1 = x+keyMargins*2;
		int Y1 = (int)(screenHeight-y)+dip2px(3);
		dialogInput=new KeyboardDialog(activity,X1,Y1);
		for(final String s:ch6){
			Button bt=getKey(s, true, keyWidthCh);
			bt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialogInput.cancel();
					if(keyListener!=null)
						keyListener.onClick(v,s);
				}
			});
			dialogInput.addView(bt);
		}		
	}

	/**
	 * Row margins are reset only in landscape. Row 5 is made visible here and holds ch5 plus a
	 * backspace of character width.
	 */
	private void initKeyCh(){
		if(landscape){
			LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			llLine2.setLayoutParams(lp);llLine3.setLayoutParams(lp);llLine4.setLayoutParams(lp);llLine5.setLayoutParams(lp);
		}
		clearKeys();
		for(String s:ch1)llLine1.addView(getKey(s,true, keyWidthCh));
		for(String s:ch2)llLine2.addView(getKey(s,true, keyWidthCh));
		for(String s:ch3)llLine3.addView(getKey(s,true, keyWidthCh));
		for(String s:ch4)llLine4.addView(getKey(s,true, keyWidthCh));
		llLine5.setVisibility(View.VISIBLE);
		for(String s:ch5)llLine5.addView(getKey(s,true, keyWidthCh));
		llLine5.addView(getBackspace(true, keyWidthCh));
		keyboardHeight=keyHeight*5;
	}

	/**
	 * ch4WJ has an empty label in place of "使"; the buttons that were removed stay in keys until
	 * the next updateKeys.
	 */
	private void initKeyChWJ(){
		llLine4.removeAllViews();
		for(String s:ch4WJ)llLine4.addView(getKey(s,true, keyWidthCh));
	}

	/**
	 * RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits the LinearLayout rows.
	 * A click listener is attached only if keyListener is set at build time.
	 */
	private Button getKey(final String text,boolean enable,int width){
		Button btn=new Button(activity);
		RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(width, keyHeight);
		params.setMargins(keyMargins, keyMargins, keyMargins, keyMargins);
		btn.setLayoutParams(params);
		btn.setText(text);
		btn.setEnabled(enable);
		btn.setBackgroundResource(R.drawable.selector_keyboard);
		if(text.equals(commonUsedChar))
			btn.setBackgroundResource(R.drawable.selector_keyboard_light);
		btn.setPadding(0, 0, 0, 0);
		ColorStateList csl=activity.getResources().getColorStateList(R.color.selector_keyboard_text);
		btn.setTextColor(csl);
		btn.setTextSize(22);
		if(keyListener!=null)
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					keyListener.onClick(v,text);
				}
			});
		keys.add(btn);
		return btn;
	}

	/**
	 * Backspace is never added to keys, so the filter can never disable it.
	 */
	private View getBackspace(boolean enable,int width){
		ImageButton btnBackspace=new ImageButton(activity);
		RadioGroup.LayoutParams paramsBackspace=new RadioGroup.LayoutParams(width, keyHeight);
		paramsBackspace.setMargins(keyMargins, keyMargins, keyMargins, keyMargins);
		btnBackspace.setLayoutParams(paramsBackspace);
		btnBackspace.setEnabled(enable);
		btnBackspace.setBackgroundResource(R.drawable.selector_keyboard);
		btnBackspace.setImageResource(R.drawable.selector_keyboard_backspace);
		btnBackspace.setPadding(0, 0, 0, 0);
		if(backListener!=null)btnBackspace.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {backListener.onClick(v);}
		});
		return btnBackspace;
	}
	/* dp -> px */
	public int dip2px(float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Receives the view that was tapped together with its label text.
	 */
	public interface KeyListener{
		public void onClick(View v,String str);
	}	
	public interface BackListener{
		public void onClick(View v);
	}
}
