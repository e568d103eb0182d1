/*
 * Opens the platform time dialog in 24-hour mode at the hour and minute passed to newInstance,
 * which are kept in the arguments so they survive recreation. The fragment itself receives the
 * picked time.
 */
package cn.com.pelrara.util.view.datetimepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * 时间选择对话框，确定后把 "HH:mm:ss"（秒为 00）交给宿主的 DataCallBack。
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public static TimePickerFragment newInstance(int hour, int minute) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), this, getArguments().getInt("hour"), getArguments().getInt("minute"), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Delivered only if the host implements DataCallBack; hour 9 and minute 5 give 09:05:00.
        if (getActivity() instanceof DataCallBack) {
            ((DataCallBack) getActivity()).getData(String.format(Locale.CHINA, "%02d:%02d:00", hourOfDay, minute));
        }
    }
}
