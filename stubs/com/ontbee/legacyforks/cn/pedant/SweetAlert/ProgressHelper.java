// Stand-in for the SweetAlertDialog library's ProgressHelper (package
// com.ontbee.legacyforks.cn.pedant.SweetAlert), which the package registry does not serve.
// It colours the spinner of a PROGRESS_TYPE SweetAlertDialog.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

public class ProgressHelper {

    private final ProgressBar mProgressBar;

    ProgressHelper(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setBarColor(int color) {
        Drawable drawable = mProgressBar.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
