// Stand-in for PersianMaterialDateTimePicker's RadialPickerLayout (package
// com.mohamadamin.persianmaterialdatetimepicker.time), which the package registry does not serve.
// Here it is the frame that holds the TimePickerDialog's TimePicker.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
