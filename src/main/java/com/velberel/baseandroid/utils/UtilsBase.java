/*
 * Static helpers for parsing, validating and formatting strings, numbers and dates, plus a few
 * Android conveniences for sharing text and looking up MIME types. Most methods are independent
 * and keep no state. The one shared piece is currencyFormat: the static block builds it through
 * reinitiateLocale, setCurrencyValue and getCurrencyFormat read it, and reinitiateLocale must be
 * called again after the default locale changes for later calls to use the new locale.
 */
package com.velberel.baseandroid.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import com.velberel.baseandroid.models.BalanceModel;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class UtilsBase {
    /**
     * Shared by setCurrencyValue; the static block replaces this first instance right away with a
     * configured one.
     */
    private static NumberFormat currencyFormat = NumberFormat.getInstance(Locale.getDefault());

    static {
        // Runs at class load so the format already has a blank currency symbol and HALF_UP
        // rounding before its first use.
        reinitiateLocale();
    }

    /**
     * Checks case-sensitive substrings in calendar order and the first match wins, so
     * "2021-Mar-05" gives 3. Text with no month name also gives 1, the same as January, and null
     * throws NullPointerException.
     */
    public static int getMonthNum(String str) {
        if (str.contains("Jan")) {
            return 1;
        }
        if (str.contains("Feb")) {
            return 2;
        }
        if (str.contains("Mar")) {
            return 3;
        }
        if (str.contains("Apr")) {
            return 4;
        }
        if (str.contains("May")) {
            return 5;
        }
        if (str.contains("Jun")) {
            return 6;
        }
        if (str.contains("Jul")) {
            return 7;
        }
        if (str.contains("Aug")) {
            return 8;
        }
        if (str.contains("Sep")) {
            return 9;
        }
        if (str.contains("Oct")) {
            return 10;
        }
        if (str.contains("Nov")) {
            return 11;
        }
        return str.contains("Dec") ? 12 : 1;
    }

    static String createNewUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target))
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
    public static boolean isPasswordValid(String password) {
        // Only ASCII letters and digits are allowed, and the length must be at least 8: "abc12345"
        // passes, while "abc1234!" and "abc1234" fail.
        return password.matches("^[a-zA-Z0-9]*$") && password.length() > 7;
    }

    public static Float tryParseFloat(String str) {
        Float ret;
        try {
            // Removes every character except digits, '?', '!' and '.', so "1,234.50" becomes
            // "1234.50" and parses to 1234.5. Null input or any parse failure gives 0.0f.
            str = str.replaceAll("[^0-9?!\\.]", "");
            str = str.replace(",", "");
            ret =  Float.parseFloat(str);
        }
        catch (Exception ex)
        {
            ret = 0.0f;
        }

        return ret;
    }

    /**
     * Returns null rather than throwing, so callers must check for null before unboxing.
     */
    public static Integer tryParseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return null;
        }
    }

    public static double haversine(double lat1, double lon1, double lat2, double lon2) {
        // Mean Earth radius in kilometres, so the returned distance is in kilometres.
        int R = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2)
                        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                        * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c;
        return distance; // distance in Km
    }

    /**
     * Groups the integer digits in threes from the right. For "1234567.89" the tokens are
     * "1234567" and "89", giving "1,234,567.89". Tokens after the second are dropped, and an empty
     * string throws at the charAt call.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokenizer = new StringTokenizer(value, ".");
        String integerPart = value;
        String fractionPart = "";
        if (tokenizer.countTokens() > 1) {
            integerPart = tokenizer.nextToken();
            fractionPart = tokenizer.nextToken();
        }
        String grouped = "";
        int j = 0;
        int i = integerPart.length() - 1;
        // "123." yields a single token, so the whole value stays in integerPart. The trailing dot
        // is kept and skipped here, and the result is "123.".
        if (integerPart.charAt(integerPart.length() - 1) == '.') {
            i--;
            grouped = ".";
        }
        int k;
        for (k = i; k >= 0; k--) {
            // A comma goes in before every fourth digit counted from the right.
            if (j == 3) {
                grouped = "," + grouped;
                j = 0;
            }
            grouped = integerPart.charAt(k) + grouped;
            j++;
        }
        if (fractionPart.length() > 0)
            grouped = grouped + "." + fractionPart;
        return grouped;
    }
    public static String trimCommaOfString(String string) {

        // Check if the string contains a comma
        if (string.contains(",")) {

            // Create replaced string
            return string.replace(",", "");
        } else {
            return string;
        }
    }


    /**
     * Starts a plain-text ACTION_SEND; id is the request code handed back to the activity's
     * onActivityResult.
     */
    public static void shareTextToIntents(Activity activity, String str, int id) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        shareIntent.setType("text/plain");
        activity.startActivityForResult(shareIntent, id);
    }

    public static boolean isValidPhoneNumber(String phoneNumber)
    {
        // An optional leading plus, then 10 to 13 digits with no spaces or dashes.
        String pattern = "^[+]?[0-9]{10,13}$";
        return phoneNumber.matches(pattern);
    }

    /**
     * Truncates to whole days, hours or minutes. For example, 45 days gives "a month ago" and 95
     * days gives "3 months ago". Exactly 30 days falls into the week branch as "4 weeks ago", and
     * anything under a minute gives "0 minutes ago".
     */
    public static String timeAgo(Date date) {
        Date now = new Date();
        long duration = now.getTime() - date.getTime();

        if (TimeUnit.MILLISECONDS.toDays(duration) > 30) {
            if (TimeUnit.MILLISECONDS.toDays(duration) < 60L)
                return "a month ago";
            else
                return (int) TimeUnit.MILLISECONDS.toDays(duration) / 30 + " months ago";
        }
        else if (TimeUnit.MILLISECONDS.toDays(duration) > 7) {
            if (TimeUnit.MILLISECONDS.toDays(duration) < 14L)
                return "a week ago";
            else
                return (int) TimeUnit.MILLISECONDS.toDays(duration) / 7 + " weeks ago";
        }
        else if (TimeUnit.MILLISECONDS.toDays(duration) > 0) {
            if (TimeUnit.MILLISECONDS.toDays(duration) == 1L)
                return "yesterday";
            else
                return (int) TimeUnit.MILLISECONDS.toDays(duration) + " days ago";
        }
        else if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
            if (TimeUnit.MILLISECONDS.toHours(duration) == 1L)
                return "an hour ago";
            else
                return (int) TimeUnit.MILLISECONDS.toHours(duration) + " hours ago";
        }
        else {
            if (TimeUnit.MILLISECONDS.toMinutes(duration) == 1L)
                return "a minute ago";
            else
                return (int)TimeUnit.MILLISECONDS.toMinutes(duration) + " minutes ago";
        }

    }

    /**
     * Takes the extension from the file URI's encoded path. The result is "" only when no
     * extension comes back; for an unknown extension MimeTypeMap returns null.
     */
    public static String getMimeType(String path) {
        Uri uri = Uri.fromFile(new File(path));

        String type = "";
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getEncodedPath());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Keeps only digits and dots, so "$1,250.75" becomes 1250.75. Blank text or a lone dot gives
     * 0, "1.2.3" fails to parse and gives 0, and a minus sign is stripped, so "-5" gives 5.
     */
    public static double getValueFromString(String numberText){
        if(numberText.replaceAll("[^\\d.]", "").equals(""))
            return 0;

        if(numberText.replaceAll("[^\\d.]", "").equals("."))
            return 0;

        double value = 0;
        try {
            value = Double.valueOf(numberText.replaceAll("[^\\d.]", ""));
        } catch(Exception e) {
            value = 0;
        }

        return value;
    }

    public static String formatDoubleTwoDigsAfterPoint(double amount){
        // Drops trailing zeros, so 2.0 gives "2" and 3.5 gives "3.5". DecimalFormat's default
        // HALF_EVEN rounding applies, and the decimal separator comes from the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(amount);
    }
    public static String setCurrencyValue(double value) {
        return getCurrencyFormat().format(value);
    }
    public static NumberFormat getCurrencyFormat(){
        return currencyFormat;
    }

    public static void reinitiateLocale() {

        // Rebuilds from the current default locale, blanks the currency symbol, rounds HALF_UP and
        // omits the separator for whole numbers. NumberFormat.getInstance allows three fraction
        // digits, so in a US locale 1234.5678 gives "1,234.568".
        currencyFormat = NumberFormat.getInstance(Locale.getDefault());
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        ((DecimalFormat) currencyFormat).setDecimalFormatSymbols(decimalFormatSymbols);
        currencyFormat.setRoundingMode(RoundingMode.HALF_UP);
        ((DecimalFormat)currencyFormat).setDecimalSeparatorAlwaysShown(false);
    }

    public static String fixCID(String mainCID) {
        // Left-pads with zeros to 11 characters, so "12345" gives "00000012345". A longer value
        // makes zeroCount negative, the loop is skipped and the value is returned unchanged.
        int zeroCount = 11 - mainCID.length();
        StringBuilder str = new StringBuilder();

        for (int j = 0; j < zeroCount; j++) {
            str.append("0");
        }

        str.append(mainCID);
        return str.toString();
    }

    /**
     * Joins each entry as symbol followed by balance, with two spaces between entries and none
     * after the last. A null or empty list gives "".
     */
    public static String getBalanceString(ArrayList<BalanceModel> balance){
        String text = "";
        if(balance!=null){
            for(int i = 0; i<balance.size(); i++){
                BalanceModel balanceModel = balance.get(i);
                text += balanceModel.getCurrency().getCurrency().getSymbol() + balanceModel.getBalance() + ((i+1) == balance.size()?"":"  ");
            }
        }
        return text;
    }

}
