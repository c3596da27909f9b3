// Stand-in for PersianMaterialDateTimePicker's DatePickerDialog (package
// com.mohamadamin.persianmaterialdatetimepicker.date), which the package registry does not serve.
// A framework DialogFragment with year, month and day wheels of the solar-hijri calendar; OK calls
// onDateSet with the month 0-based, as the library does; cancel calls nothing.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.Consts;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mListener;
    private int mYear, mMonth, mDay;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonth = Math.max(0, Math.min(11, monthOfYear));
        dialog.mDay = Math.max(1, Math.min(monthLength(year, dialog.mMonth + 1), dayOfMonth));
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the library's dialog, which shows a calendar grid of days with a separate year
        // list, this stub picks the date on three NumberPicker wheels, and its year wheel runs
        // only from 100 years before to 100 years after the starting year.
        final NumberPicker year = new NumberPicker(getActivity());
        year.setMinValue(mYear - 100);
        year.setMaxValue(mYear + 100);
        year.setValue(mYear);
        year.setWrapSelectorWheel(false);

        final NumberPicker month = new NumberPicker(getActivity());
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setDisplayedValues(Consts.FA_MONTH_NAME);
        month.setValue(mMonth + 1);

        final NumberPicker day = new NumberPicker(getActivity());
        day.setMinValue(1);
        day.setMaxValue(monthLength(mYear, mMonth + 1));
        day.setValue(mDay);

        NumberPicker.OnValueChangeListener lengthUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(monthLength(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(lengthUpdater);
        month.setOnValueChangedListener(lengthUpdater);

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);

        return new AlertDialog.Builder(getActivity())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mYear = year.getValue();
                        mMonth = month.getValue() - 1;
                        mDay = day.getValue();
                        if (mListener != null) {
                            mListener.onDateSet(DatePickerDialog.this, mYear, mMonth, mDay);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Months 1-6 have 31 days, 7-11 have 30, and month 12 has 30 only in a leap year. */
    private static int monthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return new PersianDate(year, 12, 1).isLeapYear() ? 30 : 29;
    }
}
