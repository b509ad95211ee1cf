/*
 * Static string helpers for number and currency formatting, emptiness and trimming checks, phone
 * and email validation and punctuation removal. One more builds a clickable, highlighted name
 * inside a status line from application resources.
 */
package com.bellevia.talentexchange.common.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static SpannableString highlightName(String status, String fullName,NoLineClickableSpan clickableSpan) {
        // The placeholder from resources is swapped for fullName. Both spans then cover the first
        // occurrence of fullName, so fullName must appear in the result for the indices to be
        // valid.
        String replaceName = BaseApplication.getContext().getString(R.string.replace_name);
        status = status.replace(replaceName, fullName);
        int startIndex = status.indexOf(fullName);
        int endIndex = startIndex + fullName.length();
        SpannableString ss = new SpannableString(status);
        ss.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int foregroundColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.orange);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(foregroundColor);
        ss.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static String formatDecimal(double coefficient) {
        if (!"".equals(coefficient)) {
            // Always two decimals with half-up rounding, so 1.125 gives "1.13" and 0.5 gives
            // "0.50". The separator follows the default locale.
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(coefficient);
        } else {
            return "0";
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyObject(Object obj) {
        return obj == null || obj.toString().length() == 0;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equalsSafe(String s1, String s2){
        // A null s1 gives false even when s2 is also null.
        return s1 != null? s1.equals(s2) : false;
    }

    public static String formatCurrency(double coefficient) {
        if (!"".equals(coefficient)) {
            // US currency format whatever the device locale, so 1234.5 gives "$1,234.50".
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            return nf.format(coefficient);
        } else {
            return "0";
        }
    }

    public static String nullToEmpty(Object value){
        return value == null? "" : value.toString();
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isPhoneNumber(String number) {
        // The whole string must be three, three and four digits joined by hyphens: "555-123-4567"
        // matches, "5551234567" does not.
        Pattern p = Pattern.compile("\\d{3}-\\d{3}-\\d{4}");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        Pattern p =
            Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static String trimOrNull(String str){
        return str == null ? null : str.trim();
    }
    public static String trimToNull(String str){
        str = trimOrNull(str);
        // Whitespace-only input trims to empty and so returns null.
        return isEmptyString(str)? null : str;
    }
    public static String trimOrEmpty(String str){
        return str == null ? "" : str.trim();
    }

    public static String asIs(String str) {
        return str;
    }

    /**
     * 去除文字中的标点符号 str, 待处理 字符串
     */
    public static String removePunctuation(String str) {
        String regEx = "[\\s!\uff01~`@#\uffe5$%^\u2026\u2026&*\uff08()\uff09\\-\u2014\u2014\\-_=+\u3010\\[\\]\u3011\uff5b{}\uff5d\\|\u3001\\\\\uff1b;\u201c\u201d\"\u300a<\u3002.\u300b>/\uff1f?]";
        Pattern p = Pattern.compile(regEx);
        // Null or blank input is matched as an empty string and returns "". Otherwise each
        // character in the class is removed, whitespace included, so "a b-c." becomes "abc".
        Matcher m = p.matcher(str == null || "".equals(str.trim())?"":str);
        str = m.replaceAll("");
        return str;
    }
}
