package com.galrelor.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Text with a clickable link part.
 */
public class SpannableStringUtil {

    /**
     * Shows text in the view with its first occurrence of linkText coloured and clickable; when
     * text does not hold linkText, linkText is appended. The link is drawn without underline.
     */
    public static void setClickableSpan(TextView textView, String text, String linkText, int linkColor,
                                        View.OnClickListener listener) {
        int start = text.indexOf(linkText);
        if (start < 0) {
            start = text.length();
            text = text + linkText;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // No highlight box over the link while it is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
