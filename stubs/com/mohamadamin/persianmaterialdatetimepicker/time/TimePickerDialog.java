// Stand-in for PersianMaterialDateTimePicker's TimePickerDialog (package
// com.mohamadamin.persianmaterialdatetimepicker.time), which the package registry does not serve.
// A framework DialogFragment around a TimePicker; OK calls onTimeSet, cancel calls nothing.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener mListener;
    private int mHour, mMinute;
    private boolean mIs24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(mIs24HourMode);
        picker.setCurrentHour(mHour);
        picker.setCurrentMinute(mMinute);
        layout.addView(picker);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mHour = picker.getCurrentHour();
                        mMinute = picker.getCurrentMinute();
                        if (mListener != null) {
                            // Here the view passed to onTimeSet is just the FrameLayout that wraps
                            // the framework TimePicker. In the library it is the radial clock-face
                            // view itself.
                            mListener.onTimeSet(layout, mHour, mMinute);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
