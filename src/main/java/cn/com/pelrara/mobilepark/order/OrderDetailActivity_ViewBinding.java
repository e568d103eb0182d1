/*
 * Connects the fields of OrderDetailActivity to views in its layout by resource id and clears them
 * all again on unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root view. The fields are assigned directly, so each one
 * must exist in the activity under exactly the name used here and must be visible from this
 * package. unbind nulls each field the constructor set, in the same order, after dropping its own
 * reference to the activity. Adding or removing a field in the activity needs a matching lookup in
 * the constructor and a matching null in unbind.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class OrderDetailActivity_ViewBinding implements Unbinder
{
	private OrderDetailActivity target;

	@UiThread
	public OrderDetailActivity_ViewBinding(OrderDetailActivity target)
	{
		// The decor view holds the content only after setContentView, so this constructor must run
		// after it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source)
	{
		this.target = target;

		// Each typed lookup throws at once if the id is missing from the layout or the view has a
		// different class. The quoted field description becomes part of that error message.
		target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
		target.tvAmoutValidTime = Utils.findRequiredViewAsType(source, R.id.tv_amout_valid_time, "field 'tvAmoutValidTime'", TextView.class);
		target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
		target.tvAmountPayable = Utils.findRequiredViewAsType(source, R.id.tv_amount_payable, "field 'tvAmountPayable'", TextView.class);
		target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
		target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
		target.tvPark = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tvPark'", TextView.class);
		target.tvUnpayTotalLabel = Utils.findRequiredViewAsType(source, R.id.tv_unpay_total_label, "field 'tvUnpayTotalLabel'", TextView.class);
		target.tvUnpayTotal = Utils.findRequiredViewAsType(source, R.id.tv_unpay_total, "field 'tvUnpayTotal'", TextView.class);
		target.llUnpayControl = Utils.findRequiredViewAsType(source, R.id.ll_unpay_control, "field 'llUnpayControl'", LinearLayout.class);
		target.llUnpay = Utils.findRequiredViewAsType(source, R.id.ll_unpay, "field 'llUnpay'", LinearLayout.class);
		target.llUnpayList = Utils.findRequiredViewAsType(source, R.id.ll_unpay_list, "field 'llUnpayList'", LinearLayout.class);
		target.billPaidMoney = Utils.findRequiredViewAsType(source, R.id.bill_paid_money, "field 'billPaidMoney'", TextView.class);
		target.billFapiaoText = Utils.findRequiredViewAsType(source, R.id.bill_fapiao_text, "field 'billFapiaoText'", TextView.class);
		target.billFapiaoLayout = Utils.findRequiredViewAsType(source, R.id.bill_fapiao_layout, "field 'billFapiaoLayout'", LinearLayout.class);
		target.llStayTime = Utils.findRequiredViewAsType(source, R.id.ll_stay_time, "field 'llStayTime'", LinearLayout.class);
		target.tvStayTime = Utils.findRequiredViewAsType(source, R.id.tv_stay_time, "field 'tvStayTime'", TextView.class);
		target.tvUnpayDes = Utils.findRequiredViewAsType(source, R.id.tv_unpay_des, "field 'tvUnpayDes'", TextView.class);
		target.llCurBill = Utils.findRequiredViewAsType(source, R.id.ll_cur_bill, "field 'llCurBill'", LinearLayout.class);
		target.tvCurBill = Utils.findRequiredViewAsType(source, R.id.tv_cur_bill, "field 'tvCurBill'", TextView.class);
		// Snake-case names are kept exactly as the activity declares them; renaming a field there
		// means renaming it here and in unbind.
		target.ll_cur_bill_in_time = Utils.findRequiredViewAsType(source, R.id.ll_cur_bill_in_time, "field 'll_cur_bill_in_time'", LinearLayout.class);
		target.ll_parking_info = Utils.findRequiredViewAsType(source, R.id.ll_parking_info, "field 'll_parking_info'", LinearLayout.class);
		target.ll_unpay_info = Utils.findRequiredViewAsType(source, R.id.ll_unpay_info, "field 'll_unpay_info'", LinearLayout.class);
		target.tv_open_control = Utils.findRequiredViewAsType(source, R.id.tv_open_control, "field 'tv_open_control'", TextView.class);
		target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
		target.ll_pay_button = Utils.findRequiredViewAsType(source, R.id.ll_pay_button, "field 'll_pay_button'", LinearLayout.class);
		target.ll_pay_info = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'll_pay_info'", LinearLayout.class);
		target.tv_other_info = Utils.findRequiredViewAsType(source, R.id.tv_other_info, "field 'tv_other_info'", TextView.class);
		target.ll_park_name = Utils.findRequiredViewAsType(source, R.id.ll_park_name, "field 'll_park_name'", LinearLayout.class);
		// The untyped lookup returns a plain View, so vCheckCar must be declared as View in the
		// activity.
		target.vCheckCar = Utils.findRequiredView(source, R.id.v_check_car, "field 'vCheckCar'");
		target.rlCheckCar = Utils.findRequiredViewAsType(source, R.id.rl_check_car, "field 'rlCheckCar'", RelativeLayout.class);
		target.ll_order_freemoney = Utils.findRequiredViewAsType(source, R.id.ll_order_freemoney, "field 'll_order_freemoney'", LinearLayout.class);
		target.tv_freemoney = Utils.findRequiredViewAsType(source, R.id.tv_freemoney, "field 'tv_freemoney'", TextView.class);
		// The view behind cb_yzf in the layout must be a CheckBox, or this lookup throws.
		target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
		target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
		// Like vCheckCar, v_yizhifu is bound without a cast and must be declared as View.
		target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// Reading into a local first lets the method clear its own reference before touching the
		// fields, and a second call finds null and throws.
		OrderDetailActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// From here on the binding holds no reference to the activity.
		this.target = null;

		// After unbind, every bound field in the activity is null, so activity code that runs
		// later must not use these views.
		target.tvOrderCode = null;
		target.tvAmoutValidTime = null;
		target.tvOrderStatus = null;
		target.tvAmountPayable = null;
		target.tvAmount = null;
		target.tvPlate = null;
		target.tvPark = null;
		target.tvUnpayTotalLabel = null;
		target.tvUnpayTotal = null;
		target.llUnpayControl = null;
		target.llUnpay = null;
		target.llUnpayList = null;
		target.billPaidMoney = null;
		target.billFapiaoText = null;
		target.billFapiaoLayout = null;
		target.llStayTime = null;
		target.tvStayTime = null;
		target.tvUnpayDes = null;
		target.llCurBill = null;
		target.tvCurBill = null;
		target.ll_cur_bill_in_time = null;
		target.ll_parking_info = null;
		target.ll_unpay_info = null;
		target.tv_open_control = null;
		target.tv_right_button = null;
		target.tv_money = null;
		target.ll_pay_button = null;
		target.ll_pay_info = null;
		target.tv_other_info = null;
		target.ll_park_name = null;
		target.vCheckCar = null;
		target.rlCheckCar = null;
		target.ll_order_freemoney = null;
		target.tv_freemoney = null;
		target.cb_yzf = null;
		target.rl_yzf = null;
		target.v_yizhifu = null;
	}
}
