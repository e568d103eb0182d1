/*
 * Shows a dialog with a date picker above a 24-hour time picker, both seeded from the values given
 * to newInstance. Confirming formats the picked date and time and hands the result to the host
 * activity if it implements DataCallBack. If it does not, or if the user cancels, nothing is
 * delivered.
 */
package cn.com.pelrara.util.view.datetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期加时间选择对话框，确定后把 "yyyy-MM-dd HH:mm:ss"（秒为 00）交给宿主的 DataCallBack。
 */
public class DatePickerFragment extends DialogFragment {

    /** month 从 0 开始；超出范围的值（如 24 点）顺延到下一天 */
    public static DatePickerFragment newInstance(int year, int month, int day, int hour, int minute) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        // Kept in the fragment arguments so the values survive the fragment being recreated.
        args.putIntArray("datetime", new int[]{year, month, day, hour, minute});
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] v = getArguments().getIntArray("datetime");
        Calendar c = Calendar.getInstance();
        // A lenient Calendar normalises out-of-range fields; e.g. month 3 with day 31 becomes day
        // 1 of month 4, and hour 24 rolls into the next day at 0.
        c.set(v[0], v[1], v[2], v[3], v[4], 0);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months start at 0, hence the +1; every field is zero-padded
                        // to a fixed width and the seconds are always 00.
                        if (getActivity() instanceof DataCallBack) {
                            ((DataCallBack) getActivity()).getData(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00",
                                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute()));
                        }
                    }
                }).create();
    }
}
