package com.allavo.yearbook.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that stretches each line to the full width by widening the gaps between its words.
 * The last line of a paragraph keeps its natural width, on the right for right-to-left text. The
 * line breaks are those of the TextView's own layout.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        float left = getTotalPaddingLeft();
        float right = getWidth() - getTotalPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            boolean rtl = layout.getParagraphDirection(i) == Layout.DIR_RIGHT_TO_LEFT;
            float baseline = layout.getLineBaseline(i) + getTotalPaddingTop();
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] words = line.trim().split("\\s+");
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = paint.measureText(" ");
            if (!lastOfParagraph && words.length > 1) {
                gap = (right - left - wordsWidth) / (words.length - 1);
            }
            // Words are placed one by one from the starting edge of the paragraph.
            float x = rtl ? right : left;
            for (String word : words) {
                float wordWidth = paint.measureText(word);
                if (rtl) {
                    canvas.drawText(word, x - wordWidth, baseline, paint);
                    x -= wordWidth + gap;
                } else {
                    canvas.drawText(word, x, baseline, paint);
                    x += wordWidth + gap;
                }
            }
        }
    }
}
