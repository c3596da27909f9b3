// Stand-in for the SweetAlertDialog library (package com.ontbee.legacyforks.cn.pedant.SweetAlert),
// which the package registry does not serve. A plain Dialog built in code: title, content, an optional
// cancel button and a confirm button, or a spinner for PROGRESS_TYPE. Only the members the app calls.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView mTitle, mContent;
    private final Button mConfirm, mCancel;
    private final ProgressHelper mProgressHelper;
    private OnSweetClickListener mConfirmListener, mCancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        mProgressHelper = new ProgressHelper(progressBar);

        TextView icon = new TextView(context);
        icon.setTextSize(36);
        icon.setGravity(Gravity.CENTER);
        // Only the error and warning types get an icon here, and it is a coloured text glyph; the
        // library draws animated icons for these types instead.
        if (alertType == ERROR_TYPE) {
            icon.setText("\u2716");
            icon.setTextColor(Color.parseColor("#F27474"));
        } else if (alertType == WARNING_TYPE) {
            icon.setText("!");
            icon.setTextColor(Color.parseColor("#F8BB86"));
        }

        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setVisibility(View.GONE);

        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setVisibility(View.GONE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        mCancel = new Button(context);
        mCancel.setText(android.R.string.cancel);
        mCancel.setVisibility(View.GONE);
        mConfirm = new Button(context);
        mConfirm.setText(android.R.string.ok);
        buttons.addView(mCancel);
        buttons.addView(mConfirm);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(SweetAlertDialog.this);
                } else {
                    // With no listener set, this confirm button and the cancel button below close
                    // the dialog at once through dismiss(). SweetAlertDialog calls
                    // dismissWithAnimation() in both places, which this stub does not have.
                    dismiss();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        if (alertType == PROGRESS_TYPE) {
            root.addView(progressBar);
            buttons.setVisibility(View.GONE);
        } else if (icon.getText().length() > 0) {
            root.addView(icon);
        }
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(buttons);
        setContentView(root);
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        return setText(mTitle, text);
    }

    public SweetAlertDialog setContentText(String text) {
        return setText(mContent, text);
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    private SweetAlertDialog setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }
}
