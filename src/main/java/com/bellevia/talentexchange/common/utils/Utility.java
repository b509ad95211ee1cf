package com.bellevia.talentexchange.common.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.widgets.RoleReadiness.WorkArrangementView;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: keyboard, units of pay, rates, text and files.
 * <p>
 * Payment types: 2 is fixed price ({@link ContractualVO#FIXED_PRICE}), anything else is time
 * based. Payment subtypes of time-based pay: 1 is hourly, 2 daily and 3 weekly.
 */
public class Utility {

    private static final String TAG = "Utility";

    private static final int SUBTYPE_HOUR = 1;
    private static final int SUBTYPE_DAY = 2;
    private static final int SUBTYPE_WEEK = 3;

    /**
     * Letters (with their accents), spaces, periods, apostrophes and hyphens are allowed in names.
     */
    private static final Pattern NAME_SPECIAL_CHARS = Pattern.compile("[^\\p{L}\\p{M} .'-]");

    /**
     * Only commas and white space, e.g. ", , " for a location whose parts are all empty.
     */
    private static final Pattern SEPARATOR_ONLY = Pattern.compile("[\\s,]*");

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the system display density, so it needs no Context; 10 dp on a 2.0 density gives 20.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Numbers keep their integer part; text is parsed after trimming. Null, empty or unparseable
     * values give 0.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(StringUtils.nullToEmpty(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rules as toInt, for longs.
     */
    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(StringUtils.nullToEmpty(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * True for fixed-price pay, whose amounts are totals and carry no unit; those engagements are
     * invoiced by milestone instead of by timesheet.
     */
    public static boolean isFixedPrice(int paymentTypeId) {
        return paymentTypeId == ContractualVO.FIXED_PRICE;
    }

    public static boolean isDayPeriod(int paymentSubtypeId) {
        return paymentSubtypeId == SUBTYPE_DAY;
    }

    public static boolean isWeekUnit(int paymentSubtypeId) {
        return paymentSubtypeId == SUBTYPE_WEEK;
    }

    /**
     * True when one unit of pay spans more than an hour (daily or weekly), so billed entries are
     * counted instead of their hours added up.
     */
    public static boolean isMoreThanOne(int paymentSubtypeId) {
        return paymentSubtypeId > SUBTYPE_HOUR;
    }

    /**
     * The rate unit shown after an amount: "/Hour", "/Day" or "/Week"; unknown subtypes get "".
     */
    public static String getUnitSuffix(int paymentSubtypeId) {
        switch (paymentSubtypeId) {
            case SUBTYPE_HOUR:
                return "/Hour";
            case SUBTYPE_DAY:
                return "/Day";
            case SUBTYPE_WEEK:
                return "/Week";
            default:
                return "";
        }
    }

    /**
     * The time entry unit as text: "1" hours, "2" days, "3" a week.
     */
    public static String getUnitCode(int paymentSubtypeId) {
        return String.valueOf(paymentSubtypeId);
    }

    /**
     * Appends the unit of the subtype to a count: "3" with subtype 2 gives "3 Day(s)", with 3
     * "3 Week(s)", and with any other subtype "3 Hour(s)".
     */
    public static String formatDurationWithValue(String value, int paymentSubtypeId) {
        switch (paymentSubtypeId) {
            case SUBTYPE_DAY:
                return value + " Day(s)";
            case SUBTYPE_WEEK:
                return value + " Week(s)";
            default:
                return value + " Hour(s)";
        }
    }

    /**
     * The MBO service fee for a work arrangement, e.g. "2.5%". The arrangements offered follow
     * the offer letter version as in the offer letters: Vendor Services (survey status 3) 2.5%,
     * Payroll Services (4) 16%, Business Services (5) 5.75%, and in version 2 only Corporate
     * Services (6) 4%. Any other combination carries no fee, "0%".
     */
    public static String getPercentRate(int surveyStatusId, int versionNumber) {
        if (versionNumber >= 2 && versionNumber <= 4) {
            switch (surveyStatusId) {
                case WorkArrangementView.VENDOR_SERVICE:
                    return "2.5%";
                case WorkArrangementView.PAYROLL_SERVICE:
                    return "16%";
                case WorkArrangementView.BUSINESS_SERVICE:
                    return "5.75%";
                case WorkArrangementView.CORPORATE_SERVICE:
                    if (versionNumber == 2) {
                        return "4%";
                    }
                    break;
            }
        }
        return "0%";
    }

    /**
     * A fit score in percent as stars out of five: "90" or "90%" gives 4.5. Unparseable text
     * gives 0.
     */
    public static float percentToRating(String percent) {
        try {
            return Float.parseFloat(StringUtils.nullToEmpty(percent).replace("%", "").trim()) / 20f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The server's document viewer page for a document. Type 0 is a profile document by its id,
     * 1 the imported resume by user id, 2 an expense attachment by document id and 3 the resume
     * PDF by profile id. The access token goes along as a query parameter.
     */
    public static String buildDocumentViewerUrl(int type, String id, String accessToken) {
        return ApiConfig.BASE_URL + "DocumentViewer?type=" + type + "&id=" + Uri.encode(id)
                + "&access_token=" + Uri.encode(accessToken);
    }

    /**
     * Html.fromHtml knows no list tags, so items become paragraphs and the list tags go. Null
     * gives "".
     */
    public static String convertListTagsToParagraphs(String html) {
        return StringUtils.nullToEmpty(html)
                .replaceAll("(?i)</?(ul|ol)[^>]*>", "")
                .replaceAll("(?i)<li[^>]*>", "<p>")
                .replaceAll("(?i)</li>", "</p>");
    }

    /**
     * True when a name holds anything but letters, spaces, periods, apostrophes and hyphens.
     */
    public static boolean containsSpecialChars(String name) {
        return name != null && NAME_SPECIAL_CHARS.matcher(name).find();
    }

    /**
     * Null when the content cannot be read or decoded.
     */
    public static Bitmap decodeBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Reads the bean's public getters (getX and isX, named x) into a map; the properties named in
     * fromNames are put under the key at the same index of toNames. Values keep their types, so
     * Gson writes lists as arrays.
     */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> objectToMap(Object bean, String[] fromNames, String[] toNames)
            throws Exception {
        Map<String, V> map = new HashMap<>();
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                property = name.substring(2);
            } else {
                continue;
            }
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            for (int i = 0; i < fromNames.length; i++) {
                if (fromNames[i].equals(property)) {
                    property = toNames[i];
                    break;
                }
            }
            map.put(property, (V) method.invoke(bean));
        }
        return map;
    }

    public static long getAvailableStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * Opens this app's page in the Play Store app, or in the browser when there is no store.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * True while this app's process is the one the user sees.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True for null and for text made only of commas and white space.
     */
    public static boolean matchesSeparatorPattern(String text) {
        return text == null || SEPARATOR_ONLY.matcher(text).matches();
    }

    /**
     * Deletes a file, or a directory with everything in it. False when something stays.
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
