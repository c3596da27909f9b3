// Stand-in for the link_builder library's LinkBuilder (package com.klinker.android.link_builder), which
// the package registry does not serve. build() turns every occurrence of each link's text in the
// TextView's current text into a clickable span that calls the link's listener.
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {

    private final TextView mTextView;
    private final List<Link> mLinks = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        mTextView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        mLinks.add(link);
        return this;
    }

    public CharSequence build() {
        SpannableString text = new SpannableString(mTextView.getText());
        String plain = text.toString();
        boolean linked = false;
        for (final Link link : mLinks) {
            if (link.text == null || link.text.isEmpty()) {
                continue;
            }
            int start = plain.indexOf(link.text);
            while (start >= 0) {
                int end = start + link.text.length();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) {
                            link.clickListener.onClick(link.text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        if (link.textColor != 0) {
                            paint.setColor(link.textColor);
                        }
                        paint.setUnderlineText(link.underlined);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (link.bold) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!linked) {
                    // The pressed link is highlighted in its own colour at the link's alpha.
                    int color = link.textColor != 0 ? link.textColor : mTextView.getCurrentTextColor();
                    mTextView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255),
                            Color.red(color), Color.green(color), Color.blue(color)));
                }
                linked = true;
                start = plain.indexOf(link.text, end);
            }
        }
        if (linked) {
            mTextView.setText(text);
            // The library installs its own TouchableMovementMethod, which also serves long clicks
            // and the pressed-link colour; this stub uses the platform LinkMovementMethod and the
            // view's highlight colour.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }
}
