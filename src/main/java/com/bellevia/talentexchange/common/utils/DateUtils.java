/*
 * Static helpers that parse, format, compare and subtract dates held as strings in a few fixed
 * shapes: slash dates (MM/dd/yyyy), yyyy-MM-dd'T'HH:mm:ss text read as UTC, and HTTP-style "EEE,
 * dd MMM yyyy HH:mm:ss z" stamps. Most methods build a new SimpleDateFormat per call, but the
 * convertToLocalZone family changes the time zone of the formatter the caller passes in. Parse
 * failures are mostly caught and logged, and each method then falls back to a value of its own
 * (input unchanged, current time, empty string, zero), so callers rarely see exceptions. The
 * HTTP-stamp methods write and read the same pattern, so output from currentHttpDate and
 * addThreeMinutes can be passed to isExpired.
 */
package com.bellevia.talentexchange.common.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Shared UTC zone that the convertToLocalZone methods put on their input formatter before
     * parsing.
     */
    private final static TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");


    /**
     * Whole minutes from dt1 to dt2, truncated toward zero and negative when dt2 is earlier: 90
     * seconds apart gives 1, and minus 90 seconds gives -1.
     */
    public static long minutesBetween(Date dt1, Date dt2) {
        long diff = dt2.getTime() - dt1.getTime();
        return diff / 1000 / 60;
    }

    /**
     * Whole days in a millisecond span, truncated: 36 hours (129600000 ms) gives "1". The result
     * is returned as text, and daysSince parses it back to an int.
     */
    private static String millisToDays(long millis) {
        return String.valueOf(millis / (24 * 60 * 60 * 1000));
    }

    /**
     * Reads dateInput as UTC and writes it again with the same pattern in the JVM default zone. On
     * success the caller's formatter is left set to the default zone, and daysSince depends on
     * that. On a parse failure the formatter stays on UTC and dateInput comes back unchanged.
     */
    public static String convertToLocalZone(String dateInput, SimpleDateFormat dateFormat) {
        TimeZone defaultZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());

        dateFormat.setTimeZone(UTC_ZONE);

        try {
            Date date = dateFormat.parse(dateInput);
            dateFormat.setTimeZone(defaultZone);
            dateInput = dateFormat.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInput;
    }

    /**
     * Same UTC-to-local conversion, but with separate formatters so the pattern can change on the
     * way out. The input formatter is left on UTC, and when parsing succeeds the output formatter
     * is left on the default zone; a failure returns dateInput unchanged.
     */
    public static String convertToLocalZoneWith(String dateInput, SimpleDateFormat inputtDateFormat, SimpleDateFormat outputDateFormat) {
        TimeZone defaultZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());

        inputtDateFormat.setTimeZone(UTC_ZONE);

        try {
            Date date = inputtDateFormat.parse(dateInput);
            outputDateFormat.setTimeZone(defaultZone);
            dateInput = outputDateFormat.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInput;
    }


    /**
     * Zero-padded month/day/year in the default zone; null gives an empty string.
     */
    public final static String formatDate(Date date) {
        return formatDateWithPattern(date, "MM/dd/yyyy");
    }

    public final static String formatDateWithPattern(Date date, String pattern) {
        if (date == null) {
            return "";
        } else {
            // A fresh formatter per call, using the default locale and zone.
            return new SimpleDateFormat(pattern).format(date);
        }
    }

    /**
     * Uses the caller's formatter with whatever zone and locale it already holds; null gives an
     * empty string.
     */
    public final static String formatDateWithFormatter(Date date, SimpleDateFormat format) {
        if (date == null) {
            return "";
        } else {
            return format.format(date);
        }
    }

    /**
     * Builds "GMT+5.5"-style text from the zone's raw offset, which leaves daylight saving out,
     * and a null zone means the JVM default. Hours are written as a decimal with no trailing
     * zeros: -300 minutes gives "GMT-5" (or "-5" without includeGMT), and 330 gives "+5.5".
     */
    public static String gmtOffsetString(boolean includeGMT, TimeZone tz)
    {
        if (tz == null)
            tz = TimeZone.getDefault();
        
        int offsetMinutes = tz.getRawOffset() / 60000;
        char sign = '+';
        if (offsetMinutes < 0)
        {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGMT)
        {
            builder.append("GMT");
        }
        builder.append(sign);
        
        // BigDecimal of a double prints its exact binary value, which stays short for quarter-hour
        // offsets, for example 345 minutes gives 5.75.
        builder.append(new BigDecimal(offsetMinutes / 60.0).toPlainString());
    
        return builder.toString();
    }

    /**
     * The current instant; the calendar's zone does not change what getTime returns.
     */
    public final static Date now() {
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tz = TimeZone.getTimeZone(defaultZoneID);
        Calendar calendar = Calendar.getInstance(tz);
        return calendar.getTime();
    }


    /**
     * Delegates to parseDateSafe, so it never throws a parse error and falls back to the current
     * time.
     */
    public static final Date parseDate(String date, String pattern) {
        return parseDateSafe(date, pattern);
    }


    /**
     * expireTime is an HTTP-style stamp. It is moved three minutes later and then has to be at
     * least three more minutes in the past, so the result turns true once six whole minutes have
     * passed since expireTime. A stamp that does not parse comes back unchanged from
     * addThreeMinutes and then gives false here.
     */
    public static boolean previousTimeExpired(String expireTime) {
        return isExpired(DateUtils.addThreeMinutes(expireTime), 3);
    }

    /**
     * True when at least diffBetweenTwoTime whole minutes have passed since expireTime, which is
     * read with the English HTTP-style pattern. For example, 10 minutes past with a threshold of 3
     * gives 10 >= 3 and returns true. A future stamp gives a negative difference and so false, and
     * empty text or a parse failure also gives false.
     */
    public static boolean isExpired(String expireTime, int diffBetweenTwoTime) {
        try {
            if (StringUtils.isNotEmpty(expireTime)) {
                Date currentTime = DateUtils.now();
                TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
                DateFormat readFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                readFormat.setTimeZone(tz);
                Date endDate = readFormat.parse(expireTime);
                float difference = DateUtils.minutesBetween(endDate, currentTime);
                LogUtils.logError("DateUtils", "Todd>>" + difference + " endDate>>" + endDate + "  currentTime>>" + currentTime + "  expireTime>>" + expireTime);
                if (difference >= diffBetweenTwoTime) {
                    return true;
                }
            }
        } catch (ParseException e) {
            LogUtils.logException("DateUtils", e);
        }
        return false;
    }

    /**
     * Current time in the same English HTTP-style pattern that isExpired and addThreeMinutes read,
     * in the default zone.
     */
    public static String currentHttpDate() {
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tz = TimeZone.getTimeZone(defaultZoneID);
        DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        httpDateFormat.setTimeZone(tz);
        return httpDateFormat.format(new Date());
    }


    /**
     * Parses an HTTP-style stamp, adds 180000 ms (three minutes) and formats it back in the same
     * pattern. A null argument starts from the current time instead, and text that does not parse
     * is returned as given.
     */
    public static String addThreeMinutes(String date) {
        Date now = new Date();
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tz = TimeZone.getTimeZone(defaultZoneID);
        DateFormat readFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        try {
            if (date != null) {
                readFormat.setTimeZone(tz);
                now = readFormat.parse(date);
            }
            Date afterAddingMins = new Date(now.getTime() + (180000));
            Long expireTimeMil = afterAddingMins.getTime();
            return readFormat.format(new Date(expireTimeMil));

        } catch (ParseException e) {
            LogUtils.logException("DateUtils", e);
            return date;
        }
    }

    /**
     * Same conversion as convertToLocalZoneWith: parse as UTC, format in the default zone, return
     * the input on failure, and leave both formatters with the zones set here.
     */
    public static String convertToLocalZoneFormat(String dateInput, SimpleDateFormat utcDateFormat, SimpleDateFormat outDateFormat) {
        TimeZone defaultZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());

        utcDateFormat.setTimeZone(UTC_ZONE);

        try {
            Date date = utcDateFormat.parse(dateInput);
            outDateFormat.setTimeZone(defaultZone);
            dateInput = outDateFormat.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInput;
    }

    /**
     * Unlike parseDate, a parse failure reaches the caller as ParseException; the default locale
     * and zone are used.
     */
    public static final Date parseWithPattern(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * Today as M/d/yyyy with no zero padding, unlike formatDate, so month 3 day 7 is written as
     * 3/7 followed by the year.
     */
    public static String currentDateString() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month++;//january = 0 so we add 1 to it
        int day = c.get(Calendar.DAY_OF_MONTH);
        String currentDatefromdate = "" + month + "/" + day + "/" + year;
        return currentDatefromdate;
    }

    /**
     * Reads timeString with parseFlexible, which stops before a trailing AM/PM marker, and then
     * applies the marker to the 24-hour field: "12:30:00 AM" becomes 00:30 and "03:00:00 PM"
     * becomes 15:00. If nothing parses, the caught exception leaves the calendar at the current
     * time, and that time is returned.
     */
    public static Date parseTime(String timeString) {
        Calendar calendar = Calendar.getInstance();

        try {
            Date parsed = parseFlexible(timeString);
            if (timeString.toUpperCase(Locale.US).contains("AM")) {
                calendar.setTime(parsed);
                // Only an hour of 12 moves, because midnight is written as 12 AM.
                calendar.add(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) == 12 ? -12 : 0);
            } else if (timeString.toUpperCase(Locale.US).contains("PM")) {
                calendar.setTime(parsed);
                // Hours 1 to 11 gain 12, and 12 PM is already noon.
                calendar.add(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) == 12 ? 0 : 12);
            } else {
                calendar.setTime(parsed);
            }
        } catch (Exception e) {
            LogUtils.logException("DateUtils", e);
        }
        return calendar.getTime();

    }

    /**
     * Empty text, "Now" and "Available Now" (in any case) give the current time. Otherwise the
     * pattern is tried first, then a fallback: parseTime for the "MM/dd/yyyy hh:mm:ss a" pattern,
     * or plain MM/dd/yyyy for any other. If that also fails, the current time is kept. Any other
     * exception, such as monthNameToNumber indexing past the parts of short text, is logged and
     * also yields the current time.
     */
    public static final Date parseDateSafe(String date, String pattern) {
        Date result = DateUtils.now();
        try {
            if (StringUtils.isNotEmpty(date) && !date.equalsIgnoreCase("Now") && !date.equalsIgnoreCase("Available Now")) {
                try {
                    // For this pattern the text is first rewritten into "dd MM yyyy" order with a
                    // numeric month.
                    if ("dd MM yyyy".equals(pattern)) {
                        date = monthNameToNumber(date);
                    }
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
                    // Text carrying "GMT" is read with US locale, so English day and month names
                    // match whatever the default locale is.
                    if (date.contains("GMT")) {
                        dateFormatter = new SimpleDateFormat(pattern, Locale.US);
                    }
                    result = dateFormatter.parse(date);
                } catch (ParseException e) {

                    try {
                        if ("MM/dd/yyyy hh:mm:ss a".equals(pattern)) {
                            result = parseTime(date);
                        } else {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
                            if (date.contains("GMT")) {
                                dateFormatter = new SimpleDateFormat(pattern, Locale.US);
                            }
                            result = dateFormatter.parse(date);
                        }
                    } catch (ParseException e2) {
                        LogUtils.logException("DateUtils", e2);
                    }

                    // The first failure is logged after the fallback, whether or not the fallback
                    // succeeded.
                    LogUtils.logException("DateUtils", e);
                }
            }

        } catch (Exception e) {
            LogUtils.logException("DateUtils", e);
        }
        return result;
    }

    /**
     * Tomorrow as M/d/yyyy without padding; adding to DAY_OF_MONTH rolls the month and year over
     * as needed.
     */
    public static String todayPlusOneDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month++;//january = 0 so we add 1 to it
        int day = c.get(Calendar.DAY_OF_MONTH);
        String currentDatefromdate = "" + month + "/" + day + "/" + year;

        return currentDatefromdate;
    }

    /**
     * Whole weeks between two MM/dd/yyyy dates. The long division drops the remainder, setScale(0)
     * keeps that whole value, and Math.max turns a negative count into 0. So 13 days gives "1
     * Week(s)", and to earlier than from gives "0 Week(s)". Either date failing to parse gives an
     * empty string.
     */
    public static String weeksBetween(String from, String to) {
        String weeks = "";

        SimpleDateFormat dfDate = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date fromTime = dfDate.parse(from);
            Date toTime = dfDate.parse(to);
            long duration = toTime.getTime() - fromTime.getTime();
            duration /= 7 * 24 * 60 * 60 * 1000;// weeks
            BigDecimal b = new BigDecimal(duration);
            duration = Math.max(b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), 0);
            weeks = duration + " Week(s)";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return weeks;
    }


    /**
     * Upper-case English three-letter month names, index 0 for January; monthNameToNumber maps
     * index i to month i + 1.
     */
    public static final String SHORT_MONTHS[] = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Full English month names in calendar order, index 0 for January.
     */
    public static final String[] LONG_MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Tries each pattern from createDateFormats in order on the trimmed text and returns the first
     * that parses. Null, empty or unmatched text gives null. Parsing is lenient and stops after
     * the match, so a trailing " PM" is left unread.
     */
    public static Date parseFlexible(String dateStr) {
        if (dateStr == null || dateStr.length() == 0) {
            return null;
        }

        String cleanStrDate = dateStr.trim();

        DateFormat[] formats = createDateFormats();
        for (int i = 0; i < formats.length; i++) {
            try {
                synchronized (formats[i]) {
                    return formats[i].parse(cleanStrDate);
                }
            } catch (ParseException ex) {
                // Each failed pattern is logged before the next one is tried.
                LogUtils.logError("DateUtils", formats[i] + "");
            } catch (NumberFormatException nex) {
                // ignored, the next format is tried
            }
        }


        return null;
    }

    /**
     * Absolute whole days between now and dateStr, where dateStr is read as UTC in "MM/dd/yyyy
     * hh:mm:ss a", so past and future give the same count. convertToLocalZone rewrites the text in
     * the default zone and leaves dFormat on that zone, so the second parse yields the same
     * instant as a UTC parse would. Unparsable text leaves dFormat on UTC, the second parse fails
     * too, and 0 is returned.
     */
    public static int daysSince(String dateStr) {
        int days = 0;
        SimpleDateFormat dFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

        try {
            Date eventDate = dFormat.parse(convertToLocalZone(dateStr, dFormat));
            Date currentDate = new Date(System.currentTimeMillis());
           
            long duration = Math.abs(eventDate.getTime() - currentDate.getTime());
            days = Integer.parseInt(DateUtils.millisToDays(duration));

        } catch (ParseException e) {
            LogUtils.logException("DateUtils", e);
        }

        return days;
    }

    /**
     * pattern is the date format of dateStr. Results are "today" under a day, "1 day ago", "N days
     * ago" up to 30, and "30+ days ago" beyond. Text that does not parse, a future time or exactly
     * now returns dateStr unchanged.
     */
    public static String timeAgo(String dateStr, String pattern) {
        SimpleDateFormat dFormat = new SimpleDateFormat(pattern);

        try {

            dFormat.parse(dateStr);
        } catch (ParseException e) {
            return dateStr;
        }

        DateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            Date eventDate = dateFormat.parse(dateStr);
            Date currentDate = new Date(System.currentTimeMillis());

            long duration = currentDate.getTime() - eventDate.getTime();

            // Remainders of the span: 36 h 5 min gives diffDays 1, diffHours 12 and diffMinutes 5.
            // A span under one second makes all four zero, so dateStr stays unchanged, as it does
            // for a future time, whose remainders are negative.
            long diffSeconds = duration % (60 * 1000) / 1000;
            long diffMinutes = duration % (60 * 60 * 1000) / (60 * 1000);
            long diffHours = duration % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long diffDays = duration / (24 * 60 * 60 * 1000);


            if (diffDays > 0) {
                if (diffDays > 30)
                    dateStr = "30+ days ago";
                else
                if (1 == diffDays)
                    dateStr = String.valueOf(diffDays) + " day ago";
                else
                    dateStr = String.valueOf(diffDays) + " days ago";
            } else {
                if (diffHours > 0 || diffMinutes > 0 || diffSeconds > 0)
                    dateStr = "today";
            }
        } catch (ParseException e) {
            LogUtils.logException("DateUtils", e);
        }

        return dateStr;

    }

    /**
     * Order matters here: the date-and-time pattern comes first, because MM/dd/yyyy would also
     * accept text that has a time and drop the time.
     */
    private static DateFormat[] createDateFormats() {
        String[] formatStrings = new String[]{"MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};
        SimpleDateFormat[] formats = new SimpleDateFormat[formatStrings.length];
        for (int i = 0; i < formatStrings.length; i++) {
            formats[i] = new SimpleDateFormat(formatStrings[i]);
        }
        return formats;
    }

    /**
     * Text containing '-' is read as yyyy-MM-dd and anything else as MM/dd/yyyy, and both come out
     * as zero-padded MM/dd/yyyy. Unparsable text gives an empty string through formatDate's null
     * case. dateInput must not be null.
     */
    public static String normalizeDate(String dateInput) {
        Date newDate = null;
        String formatDate = "";
        String formatString = "MM/dd/yyyy";
        if (dateInput.contains("-")) {
            formatString = "yyyy-MM-dd";
        }
        try {
            newDate = DateUtils.parseWithPattern(dateInput, formatString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatDate = DateUtils.formatDate(newDate);
        return formatDate;
    }


    // Compares two date and return earlier date.
    public static String earlierDate(String firstDate, String secondDate) {

        // Text with 'T' is read as yyyy-MM-dd'T'HH:mm:ss in UTC, and other text as MM/dd/yyyy in
        // the default zone. The earlier one is written as MM/dd/yyyy in the default zone, so a UTC
        // time near midnight can land on the neighbouring day. A null argument returns the other
        // one unformatted, and text that fails to parse counts as the current time set here.
        Date firstD = new Date();
        Date secondD = new Date();
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tzLocal = TimeZone.getTimeZone(defaultZoneID);
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");
        SimpleDateFormat utcDateFormatTFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcDateFormatTFormat.setTimeZone(tzUTC);
        SimpleDateFormat slashDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        slashDateFormat.setTimeZone(tzLocal);

        if (firstDate == null) {
            return secondDate;
        }
        if (secondDate == null) {
            return firstDate;
        }
        boolean firstTDate = false;
        if (firstDate.contains("T"))
            firstTDate = true;

        try {
            if (firstTDate)
                //2016-01-27T17:00:00
                firstD = utcDateFormatTFormat.parse(firstDate);
            else
                //1/25/2016
                firstD = slashDateFormat.parse(firstDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean secondTDate = false;
        if (secondDate.contains("T"))
            secondTDate = true;
        try {
            if (secondTDate)
                //2016-01-27T17:00:00
                secondD = utcDateFormatTFormat.parse(secondDate);
            else
                //1/25/2016
                secondD = slashDateFormat.parse(secondDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A tie returns secondD, which formats the same as firstD.
        if (firstD.compareTo(secondD) < 0) {
            return slashDateFormat.format(firstD);
        } else
            return slashDateFormat.format(secondD);

    }

    // Formats a date string as MM/dd/yyyy, or returns an empty string for empty input.
    public static String formatDateOrEmpty(String firstDate) {

        // Starts as the current time, which is what unparsable text yields.
        Date firstD = new Date();
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tzLocal = TimeZone.getTimeZone(defaultZoneID);
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");
        SimpleDateFormat utcDateFormatTFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcDateFormatTFormat.setTimeZone(tzUTC);
        SimpleDateFormat slashDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        slashDateFormat.setTimeZone(tzLocal);

        // The literal text "null" is also treated as empty.
        if (StringUtils.isEmptyString(firstDate) || "null".equals(firstDate)) {
            return "";
        }
        boolean firstTDate = false;
        if(firstDate.contains("T"))
            firstTDate = true;

        try {
            if (firstTDate)
                //2016-01-27T17:00:00
                firstD = utcDateFormatTFormat.parse(firstDate);
            else
                //1/25/2016
                firstD = slashDateFormat.parse(firstDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return slashDateFormat.format(firstD);
    }

    // Compares two date and return later date.
    public static String laterDate(String firstDate, String secondDate) {

        // Mirrors earlierDate with the comparison reversed: the same format choice by 'T', the
        // same null and parse-failure fallbacks, and a tie returns secondD.
        Date firstD = new Date();
        Date secondD = new Date();
        String defaultZoneID = TimeZone.getDefault().getID();
        TimeZone tzLocal = TimeZone.getTimeZone(defaultZoneID);
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");
        SimpleDateFormat utcDateFormatTFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcDateFormatTFormat.setTimeZone(tzUTC);
        SimpleDateFormat slashDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        slashDateFormat.setTimeZone(tzLocal);

        if (firstDate == null) {
            return secondDate;
        }
        if (secondDate == null) {
            return firstDate;
        }
        boolean firstTDate = false;
        if (firstDate.contains("T"))
            firstTDate = true;

        try {
            if (firstTDate)
                //2016-01-27T17:00:00
                firstD = utcDateFormatTFormat.parse(firstDate);
            else
                //1/25/2016
                firstD = slashDateFormat.parse(firstDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean secondTDate = false;
        if (secondDate.contains("T"))
            secondTDate = true;
        try {
            if (secondTDate)
                //2016-01-27T17:00:00
                secondD = utcDateFormatTFormat.parse(secondDate);
            else
                //1/25/2016
                secondD = slashDateFormat.parse(secondDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (firstD.compareTo(secondD) > 0) {
            return slashDateFormat.format(firstD);
        } else
            return slashDateFormat.format(secondD);

    }

    /**
     * Rewrites "MM/dd/yyyy" or "dd MON yyyy" text as "dd MM yyyy" for parseDateSafe. Month names
     * are matched case-insensitively against SHORT_MONTHS, and months below 10 get a leading zero,
     * so FEB becomes 02 and OCT becomes 10. A name not in the list leaves the text unchanged.
     * Slash text with fewer than three parts, or space text with fewer than two, throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String monthNameToNumber(String dateStr) {

        if (dateStr.contains("/")) {
            // swaps the first two parts: MM/dd/yyyy becomes dd MM yyyy
            String dateParts[] = dateStr.split("/");
            dateStr = "" + dateParts[1] + " " + dateParts[0] + " " + dateParts[2];
            return dateStr;
        } else {
            String dateParts[] = dateStr.split(" "); // splitdate to 26, FEB, 2016
            for (int i = 0; i < DateUtils.SHORT_MONTHS.length; i++) {
                if (DateUtils.SHORT_MONTHS[i].equals(dateParts[1].toUpperCase(Locale.US))) {
                    int monthNumbU = (i + 1);
                    if (monthNumbU < 10) {
                        dateStr = dateStr.replace(dateParts[1], "0" + monthNumbU);
                    } else {
                        dateStr = dateStr.replace(dateParts[1], "" + monthNumbU);
                    }
                    break;
                }
            }
            //26 02 2016
        }
        return dateStr;
    }
}
