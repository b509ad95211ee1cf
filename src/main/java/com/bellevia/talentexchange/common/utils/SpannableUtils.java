/*
 * Wraps text in a SpannableString with each given span covering the whole text, exclusive at both
 * ends.
 */
package com.bellevia.talentexchange.common.utils;

import android.text.SpannableString;
import android.text.Spanned;

public class SpannableUtils {
    public static SpannableString applySpans(CharSequence text, Object... spans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object span : spans) {
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
