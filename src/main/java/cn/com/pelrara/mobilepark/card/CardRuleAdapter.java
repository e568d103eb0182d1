/*
 * Renders member-card rules as list rows, one row per AppMemberCardRule in the list given to the
 * constructor. getView builds a row or reuses one through a ViewHolder stored under a keyed tag.
 * It formats the rule text from a string resource chosen by deduction type and colours two parts
 * of that text blue with spans.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardRule;

import java.util.List;

/**
 * 次卡可用规则Item适配器
 *
 */
public class CardRuleAdapter extends BaseAdapter {
	/**
	 * Backing list; null and empty are both treated as having no rows by isDataEmpty.
	 */
	private List<AppMemberCardRule> data;
	private Context context;
	/**
	 * Created lazily on the first getView call, from the constructor's context.
	 */
	private LayoutInflater inflater;

	public CardRuleAdapter(Context context, List<AppMemberCardRule> data) {
		this.context = context;
		this.data = data;
	}

	static class ViewHolder {
		LinearLayout llRule;
		TextView tvRuleName;
	}

	private boolean isDataEmpty() {
		return (data == null || data.isEmpty());
	}

	@Override
	public int getCount() {
		return isDataEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return isDataEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		AppMemberCardRule obj = null;

		if (isDataEmpty()) {
			return null;
		}

		obj = data.get(position);

		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}

		if (convertView != null) {
			// Reused rows carry their holder under the R.string.firstparm key; setTag with a key
			// requires a resource id, which any R.string id satisfies.
			holder = (ViewHolder) convertView.getTag(R.string.firstparm);
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.card_choose_rule_item, parent, false);
			holder.llRule = (LinearLayout) convertView.findViewById(R.id.ll_rule);
			holder.tvRuleName = (TextView) convertView.findViewById(R.id.tv_rule_name);
			convertView.setTag(R.string.firstparm, holder);
		}

		// Deduction type 1 formats used_score with the rule's points and value; for rule type 3
		// the unit 元 in that text is swapped for 分钟.
		if (obj.getDeductionType() == 1) {
			// 如果是使用积分
			String info = context.getString(R.string.used_score, obj.getPoints(), obj.getValue());
			if (obj.getRuleType() == 3) {
				info = info.replace("元", "分钟");
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(info);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(26, 152, 227));
			// The first span runs from three characters past 使用 to one character before 积分, and
			// the second from three past 积分 to the end. For example, with 使用 at index 0 and 积分 at
			// index 8, the spans cover 3–7 and 11 to the end; both depend on the resource text
			// containing these markers.
			builder.setSpan(blueSpan, info.indexOf("使用") + 3, info.indexOf("积分") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), info.indexOf("积分") + 3, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvRuleName.setText(builder);

		} else if (obj.getDeductionType() == 2) {
			// 如果是使用礼券
			String info = context.getString(R.string.used_ticket, obj.getPoints(), obj.getValue());
			if (obj.getRuleType() == 3) {
				info = info.replace("元", "分钟");
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(info);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(26, 152, 227));
			// Same span layout as the type-1 branch, keyed on 礼券 instead of 积分.
			builder.setSpan(blueSpan, info.indexOf("使用") + 3, info.indexOf("礼券") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.rgb(26, 152, 227)), info.indexOf("礼券") + 3, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvRuleName.setText(builder);
		}
		// The rule itself is stored on the row under R.string.secondparm, so code holding the row
		// view can read the rule back without its position.
		convertView.setTag(R.string.secondparm, obj);

		return convertView;
	}
}
