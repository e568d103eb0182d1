/*
 * Shows a row of single-character boxes for entering a plate: seven in ordinary mode and eight in
 * new-energy mode. The boxes are filled from an in-app KeyboardLayout placed in a container the
 * caller supplies. initWork must run before the keyboard can appear: it stores the activity and
 * container and installs the mode toggle, which rebuilds the boxes and keeps the characters
 * already typed. Tapping a box calls initKeyBoard, which highlights that box and wires key and
 * back handlers; these fill or clear the box and move the cursor by calling initKeyBoard again.
 * getPlate and setPlate convert between the boxes and one string.
 */
package cn.com.pelrara.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.config.UserConfig;

import com.pxteche.mobilepark.R;

/**
 * 车牌输入控制<br/>
 * 普通车牌输入<br/>
 * 新能源车牌输入<br/>
 * <br/>
 * 包含点击输入面板切换<br/>
 */
public class InputPlateView extends LinearLayout {

	private View view;
	private InputMethodManager imm;
	private boolean keyboardShow = false;
	private Activity activity;
	private LinearLayout llKeyboard;
	private KeyboardLayout keyboard;
	private View v_plate_input_top;
	private View v_plate_input_bottom;
	private LinearLayout ll_car_num;
	private LinearLayout ll_plate_change;
	private TextView tv_plate_input;
	private TextView tv_plate_change;
	/**
	 * Holds PLATE_MODE_ORDINARY or PLATE_MODE_NEW_ENERGY, and the toggle reads it to decide which
	 * way to switch.
	 */
	private int plateMode = 0;
	/**
	 * The box the keyboard last targeted; -1 means the keyboard has not been opened, so a mode
	 * toggle does not open it.
	 */
	private int lastPosition = -1;

	public InputPlateView(Context context) {
		super(context);
		initView(context);
	}

	public InputPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public InputPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 绑定控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The inflated layout becomes this view's child; the character boxes inside ll_car_num are
		// created later by initPlateInput.
		view = LayoutInflater.from(context).inflate(R.layout.plate_input, null);
		v_plate_input_top = (View) view.findViewById(R.id.v_plate_input_top);
		tv_plate_input = (TextView) view.findViewById(R.id.tv_plate_input);
		ll_car_num = (LinearLayout) view.findViewById(R.id.ll_car_num);
		ll_plate_change = (LinearLayout) view.findViewById(R.id.ll_plate_change);
		tv_plate_change = (TextView) view.findViewById(R.id.tv_plate_change);
		v_plate_input_bottom = (View) view.findViewById(R.id.v_plate_input_bottom);

		this.addView(view);
	}

	private OnUserKeyboardListener onUserKeyboardListener;// 事件回调

	public void setOnUserKeyboardListener(OnUserKeyboardListener onUserKeyboardListener) {
		this.onUserKeyboardListener = onUserKeyboardListener;
	}

	private OnUserSpecialListener onUserSpecialListener;

	public void setOnUserSpecialListener(OnUserSpecialListener onUserSpecialListener) {
		this.onUserSpecialListener = onUserSpecialListener;
	}

	/**
	 * 进行数据初始化和控件事件绑定<br/>
	 * 
	 * @param activity
	 * @param llKeyboard 键盘容器
	 */
	public void initWork(Activity activity, LinearLayout llKeyboard) {
		// Must run before initKeyBoard, which returns early while the activity or the container is
		// null.
		this.activity = activity;
		this.llKeyboard = llKeyboard;
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		ll_plate_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When switching to new-energy with the keyboard already used, the text is kept
				// unless KeyboardLayout.isNewPlateLimit rejects it. In that case the boxes are
				// cleared and the cursor returns to the first box.
				if (plateMode == PLATE_MODE_ORDINARY) {// 切换到新能源车
					plateMode = PLATE_MODE_NEW_ENERGY;
					tv_plate_change.setText("切换到普通车牌");
					initPlateInput(PLATE_MODE_NEW_ENERGY);
					if (lastPosition > -1) {
						if (keyboard.isNewPlateLimit(getPlate())) {
							setPlate("");
							initKeyBoard(0, PLATE_MODE_NEW_ENERGY);
						} else {
							initKeyBoard(lastPosition, PLATE_MODE_NEW_ENERGY);
						}
					}
				} else if (plateMode == PLATE_MODE_NEW_ENERGY) {// 切换到普通车牌
					plateMode = PLATE_MODE_ORDINARY;
					tv_plate_change.setText("切换到新能源车牌");
					initPlateInput(PLATE_MODE_ORDINARY);
					// Ordinary mode has one box fewer, so a cursor on index 7 moves to index 6,
					// the last ordinary box.
					if (lastPosition == PLATE_MODE_NEW_ENERGY_LENGTH - 1) {
						lastPosition = PLATE_MODE_NEW_ENERGY_LENGTH - 2;
					}
					if (lastPosition > -1) {
						initKeyBoard(lastPosition, PLATE_MODE_ORDINARY);
					}
				}
			}
		});
		// The first build uses ordinary mode, matching plateMode's initial value of 0.
		initPlateInput(PLATE_MODE_ORDINARY);
	}

	/**
	 * The current text is read before the boxes are removed and written back by setPlate at the
	 * end, so a mode switch keeps the characters. Eight characters put into seven boxes lose the
	 * last one.
	 */
	private void initPlateInput(int type) {
		String plate = getPlate();
		ll_car_num.removeAllViews();

		if (type == PLATE_MODE_ORDINARY) {
			for (int i = 0; i < 7; i++) {
				TextView tv = new TextView(getContext());
				tv.setBackgroundResource(R.drawable.selector_plate_input);
				// Every box except the last gets a divider drawable on its right side.
				if (i != 6) {
					Drawable drawable;
					drawable = getResources().getDrawable(R.drawable.plate_input_line);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(null, null, drawable, null);
				}
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(22);
				tv.setTextColor(Color.BLACK);
				tv.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PelraraApplication.getFixPx(getContext(), 30), MarginLayoutParams.MATCH_PARENT);
				tv.setLayoutParams(lp);
				ll_car_num.addView(tv);
			}
		} else if (type == PLATE_MODE_NEW_ENERGY) {
			for (int i = 0; i < 8; i++) {
				TextView tv = new TextView(getContext());
				tv.setBackgroundResource(R.drawable.selector_plate_input);
				if (i != 7) {
					Drawable drawable;
					drawable = getResources().getDrawable(R.drawable.plate_input_line);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(null, null, drawable, null);
				}
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(22);
				tv.setTextColor(Color.BLACK);
				tv.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PelraraApplication.getFixPx(getContext(), 30), MarginLayoutParams.MATCH_PARENT);
				tv.setLayoutParams(lp);
				ll_car_num.addView(tv);
			}
		}

		// Each box's tag holds its index so the click handler knows which box was tapped. The
		// handler passes the type the boxes were built with, not the current plateMode.
		for (int i = 0; i < ll_car_num.getChildCount(); i++) {
			ll_car_num.getChildAt(i).setTag(i);
			ll_car_num.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					lastPosition = position;
					initKeyBoard(position, type);
				}
			});
		}
		setPlate(plate);
	}

	/**
	 * 初始化键盘
	 */
	public void initKeyBoard(final int position, final int plateType) {
		if (activity == null || llKeyboard == null) {
			return;
		}
		this.lastPosition = position;

		llKeyboard.setVisibility(View.VISIBLE);
		keyboardShow = true;
		// The system soft keyboard is hidden so only the custom keyboard is showing.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		// 设置键盘弹起时已输车牌字符,游标所在框背景色
		for (int i = 0; i < ll_car_num.getChildCount(); i++) {
			ll_car_num.getChildAt(i).setBackgroundResource(R.drawable.selector_plate_input);
		}
		// position must be the index of an existing box, because getChildAt returns null for any
		// other index.
		final TextView tvKey = (TextView) ll_car_num.getChildAt(position);
		tvKey.setBackgroundResource(R.drawable.plate_input_bg);

		// The keyboard is created and added only on the first call. KeyboardLayout gets
		// UserConfig.getPlateFirst, or a fixed character when that value is empty, and the
		// container consumes every touch so none reach the views beneath it.
		if (keyboard == null) {
			String plateFirst = "";
			if (!"".equalsIgnoreCase(UserConfig.getPlateFirst())) {
				plateFirst = UserConfig.getPlateFirst();
			} else {
				plateFirst = "鄂";
			}
			keyboard = new KeyboardLayout(activity, plateFirst);
			keyboard.setPlateType(plateType);
			llKeyboard.addView(keyboard);

			llKeyboard.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		keyboard.setPlateType(plateType);
		// The handlers are replaced on every call, so they close over the current position and
		// box. A key fills the box, using a smaller size for WJ, then moves the cursor on by
		// calling initKeyBoard again. On the last box the container is hidden and
		// onKeyClickSpecial fires; onKeyClick fires last in both cases. Example: ordinary mode, a
		// key at position 6 hides the keyboard.
		keyboard.setKeyListener(new KeyboardLayout.KeyListener() {

			@Override
			public void onClick(View view, String key) {
				if (key != null && key.equalsIgnoreCase("WJ")) {
					tvKey.setTextSize(14);
					tvKey.setText(key);
				} else {
					tvKey.setTextSize(22);
					tvKey.setText(key);
				}
				if (position < ll_car_num.getChildCount() - 1) {
					initKeyBoard(position + 1, plateType);
				} else {
					llKeyboard.setVisibility(View.GONE);
					keyboardShow = false;
					if (onUserSpecialListener != null) {
						onUserSpecialListener.onKeyClickSpecial();
					}
				}

				if (onUserKeyboardListener != null) {
					onUserKeyboardListener.onKeyClick(view, key);
				}
			}
		});
		// Clears the current box and moves the cursor back one box; at position 0 the cursor stays
		// where it is.
		keyboard.setBackListener(new KeyboardLayout.BackListener() {

			@Override
			public void onClick(View view) {
				tvKey.setText("");
				if (position > 0) {
					initKeyBoard(position - 1, plateType);
				}
				if (onUserKeyboardListener != null) {
					onUserKeyboardListener.onKeyBack(view);
				}
			}
		});
		// Runs after the highlight and handlers are set, so the keyboard sees the current text and
		// cursor position.
		keyboard.updateKeys(getPlate(), position);
		if (onUserSpecialListener != null) {
			onUserSpecialListener.onAfterInitKeyBorad();
		}
	}

	public KeyboardLayout getKeyboard() {
		return keyboard;
	}
	
	public View getV_plate_input_top() {
		return v_plate_input_top;
	}

	public TextView getTv_plate_input() {
		return tv_plate_input;
	}

	public LinearLayout getLl_car_num() {
		return ll_car_num;
	}

	public LinearLayout getLl_plate_change() {
		return ll_plate_change;
	}

	public TextView getTv_plate_change() {
		return tv_plate_change;
	}

	public View getV_plate_input_bottom() {
		return v_plate_input_bottom;
	}

	/**
	 * PLATE_MODE_NEW_ENERGY_LENGTH is the new-energy box count; the ordinary count of 7 appears
	 * only as a literal in initPlateInput.
	 */
	public static final int PLATE_MODE_ORDINARY = 0;
	public static final int PLATE_MODE_NEW_ENERGY = 1;
	public static final int PLATE_MODE_NEW_ENERGY_LENGTH = 8;

	/**
	 * 新能源 or 普通
	 */
	public int getPlateMode() {
		return plateMode;
	}

	/**
	 * Only stores the mode; the boxes are not rebuilt and the toggle label is not changed.
	 */
	public void setPlateMode(int plateMode) {
		this.plateMode = plateMode;
	}

	/**
	 * 键盘是否弹起
	 */
	public boolean isKeyboardShow() {
		return keyboardShow;
	}

	/**
	 * Only changes the flag; llKeyboard is neither shown nor hidden.
	 */
	public void setKeyboardShow(boolean keyboardShow) {
		this.keyboardShow = keyboardShow;
	}

	/**
	 * 设置车牌输入框的值
	 */
	public void setPlate(String plate) {
		// Only boxes that a character of the plate reaches are written; the rest keep their text.
		// Null or empty clears every box and resets its background.
		if (plate != null && !plate.isEmpty()) {
			int start = 0;
			for (int i = 0; i < ll_car_num.getChildCount(); i++) {
				if (plate.length() >= start + 1) {
					TextView tv = (TextView) ll_car_num.getChildAt(i);
					// A leading WJ, in any case, fills the first box; every other box takes one
					// character. Example: "WJ12345" into seven boxes gives WJ,1,2,3,4,5, and the
					// seventh box keeps its old text.
					int end = (i == 0 && plate.regionMatches(true, 0, "WJ", 0, 2)) ? 2 : start + 1;
					String value = plate.substring(start, end);
					start = end;
					if (value != null && value.equalsIgnoreCase("WJ")) {
						tv.setTextSize(14);
						tv.setText(value);
					} else {
						tv.setTextSize(22);
						tv.setText(value);
					}
				}
			}
		} else {
			for (int i = 0; i < ll_car_num.getChildCount(); i++) {
				TextView tv = (TextView) ll_car_num.getChildAt(i);
				tv.setBackgroundResource(R.drawable.selector_plate_input);
				tv.setText("");
			}
		}
	}

	/**
	 * 获取车牌输入框的值
	 */
	public String getPlate() {
		// Joins only the visible boxes, removes spaces and upper-cases the result. An empty box
		// adds nothing, so later characters close the gap; for example A, empty, b gives "AB".
		String plate = "";
		for (int i = 0; i < ll_car_num.getChildCount(); i++) {
			if (ll_car_num.getChildAt(i).getVisibility() == View.VISIBLE) {
				plate += ((TextView) ll_car_num.getChildAt(i)).getText();
			}
		}
		plate = plate.trim().replaceAll(" ", "");
		return plate.toUpperCase();
	}

	// back/键盘赋值监听
	public interface OnUserKeyboardListener {
		/**
		 * onKeyClick runs after the box is written and the cursor has moved; onKeyBack runs after
		 * the box is cleared.
		 */
		void onKeyClick(View view, String key);

		void onKeyBack(View view);
	}

	// 特殊页面逻辑处理
	public interface OnUserSpecialListener {
		/**
		 * onKeyClickSpecial fires when the last box is filled and the keyboard is hidden;
		 * onAfterInitKeyBorad fires at the end of each initKeyBoard call.
		 */
		void onKeyClickSpecial();

		void onAfterInitKeyBorad();
	}
}
