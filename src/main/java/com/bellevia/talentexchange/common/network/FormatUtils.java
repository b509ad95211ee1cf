package com.bellevia.talentexchange.common.network;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting for display: the app's font, dates, list heights and coloured text.
 * <p>
 * Dates come as text in one of the server's and the pickers' forms, recognised by their shape:
 * "yyyy-MM-dd'T'HH:mm:ss" (server date-times), "yyyy-MM-dd" (picker values, getCurrentDate) and
 * "MM/dd/yyyy" (display). Times are in the default time zone.
 */
public class FormatUtils {

    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DISPLAY_DATE_PATTERN = "MM/dd/yyyy";
    private static final String MONTH_YEAR_PATTERN = "MMMM yyyy";

    private static Typeface fontTypeface;

    /**
     * The app's text font from the assets, loaded once.
     */
    public static synchronized Typeface getFontTypeface(Context context) {
        if (fontTypeface == null) {
            fontTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        return fontTypeface;
    }

    /**
     * Null when the text has none of the known shapes or does not parse.
     */
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String pattern;
        if (date.contains("T")) {
            pattern = DATE_TIME_PATTERN;
        } else if (date.contains("-")) {
            pattern = DATE_PATTERN;
        } else if (date.contains("/")) {
            pattern = DISPLAY_DATE_PATTERN;
        } else {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when first is the same time as second or earlier, e.g. a start date not after an end
     * date. False when either cannot be read.
     */
    public static boolean isNotAfter(String first, String second) {
        Date firstDate = parse(first);
        Date secondDate = parse(second);
        return firstDate != null && secondDate != null && !firstDate.after(secondDate);
    }

    /**
     * True when first is strictly earlier than second. A date alone stands for its midnight, so
     * today is before getCurrentDateTime() but not before getCurrentDate(). False when either
     * cannot be read.
     */
    public static boolean isBefore(String first, String second) {
        Date firstDate = parse(first);
        Date secondDate = parse(second);
        return firstDate != null && secondDate != null && firstDate.before(secondDate);
    }

    /**
     * Today as "yyyy-MM-dd", the form of the date pickers' values.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd'T'HH:mm:ss", the form of the server's date-times.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date());
    }

    /**
     * A date as "MM/dd/yyyy", the form the date pickers show; "" when it cannot be read.
     */
    public static String formatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? "" : new SimpleDateFormat(DISPLAY_DATE_PATTERN, Locale.US).format(parsed);
    }

    /**
     * A date as month and year, e.g. "January 2016"; "" when it cannot be read.
     */
    public static String formatMonthYear(String date) {
        Date parsed = parse(date);
        return parsed == null ? "" : new SimpleDateFormat(MONTH_YEAR_PATTERN, Locale.US).format(parsed);
    }

    /**
     * The height that shows every row of the list, dividers included, so that a list inside a
     * scroll view need not scroll itself. Rows are measured at the list's width once it is laid
     * out, before that at their own width.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return height + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    public static void setListViewHeight(ListView listView, int height) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    /**
     * HTML for Html.fromHtml with each text in the colour at the same index, e.g. "#FC5912". The
     * texts are joined with a space, except before punctuation and after a text ending in one.
     */
    public static String buildColoredHtml(String[] texts, String[] colors) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            if (i > 0 && !text.matches("^[.,!?;:].*") && !texts[i - 1].matches(".*\\s$")) {
                html.append(' ');
            }
            html.append("<font color='").append(colors[i]).append("'>")
                    .append(TextUtils.htmlEncode(text)).append("</font>");
        }
        return html.toString();
    }

    /**
     * Shows the signed-in user's first and last name.
     */
    public static void setFullName(TextView textView) {
        RexPerson account = BaseApplication.getInstance().getAccount();
        if (account == null) {
            textView.setText("");
            return;
        }
        textView.setText((StringUtils.trimOrEmpty(account.getFirst_name()) + " "
                + StringUtils.trimOrEmpty(account.getLast_name())).trim());
    }

    /**
     * The images the app previews itself: jpg, jpeg and png, in any letter case.
     */
    public static boolean isImageExtension(String extension) {
        return "jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)
                || "png".equalsIgnoreCase(extension);
    }
}
