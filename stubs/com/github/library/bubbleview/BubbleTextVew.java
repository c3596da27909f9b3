// Stand-in for the BubbleView library's BubbleTextVew (package com.github.library.bubbleview), which
// the package registry does not serve. A TextView on a rounded bubble unless the layout gives a background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {

    public BubbleTextVew(Context context) {
        this(context, null);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.parseColor("#EEEEEE"));
            bubble.setCornerRadius(12 * density);
            setBackgroundDrawable(bubble);
            int pad = (int) (8 * density);
            setPadding(pad, pad, pad, pad);
        }
    }
}
