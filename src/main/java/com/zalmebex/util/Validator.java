/*
 * Provides static, stateless checks for form input. The String overloads do each check and return
 * the result. The TextView overloads trim the view's text and call the String version; on failure
 * they set an error message on the view and move focus to it. The date checks parse dd-MM-yyyy in
 * the US locale and let 01-01-1970 pass unchecked.
 */
package com.zalmebex.util;

import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Validator {
    private static final String TAG = Validator.class.getSimpleName();

    public static boolean validEmail(String email) {
        // (?i): upper-case letters are as valid as lower-case ones.
        String emailPattern = "(?i)^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
        // String.matches must match the whole string, so surrounding spaces fail; the TextView
        // overload trims first.
        return email.matches(emailPattern);
    }

    public static boolean validEmail(TextView textView) {
        boolean validEmail = validEmail(textView.getText().toString().trim());

        if (!validEmail) {
            textView.setError("Invalid Email");
            textView.requestFocus();
            return false;
        }

        return true;
    }

    public static boolean validMobile(String mobile) {
        boolean valid = true;
        // Strip a leading 0, 91 or +91 prefix before checking for 10 digits
        if (mobile.length() == 11 && mobile.charAt(0) == '0') {
            mobile = mobile.substring(1);
        } else if (mobile.length() == 12 && mobile.startsWith("91")) {
            mobile = mobile.substring(2);
        } else if (mobile.length() == 13 && mobile.startsWith("+91")) {
            mobile = mobile.substring(3);
        }
        // For example, "+919876543210" has 13 characters and starts with "+91", so it becomes
        // "9876543210" and matches; a 10-digit input skips every branch and is checked as is.
        String MobilePattern = "[0-9]{10}";
        if (!mobile.matches(MobilePattern)) {
            valid = false;
        }
        return valid;
    }

    public static boolean validMobile(TextView textView) {
        boolean validMobile = validMobile(textView.getText().toString().trim());

        if (!validMobile) {
            textView.setError("Invalid Telephone Number");
            textView.requestFocus();
            return false;
        }

        return true;
    }

    public static boolean emptyString(String string) {
        // The overload below passes trimmed text; a null argument throws NullPointerException.
        return string.length() <= 0;
    }

    public static boolean emptyString(TextView textView) {
        boolean emptyString = emptyString(textView.getText().toString().trim());

        if (emptyString) {
            textView.setError("Required");
            textView.requestFocus();
            // Unlike the valid* overloads, true here means the check failed, so callers test for
            // true to stop.
            return true;
        }

        return false;
    }

    public static boolean validDiscount(String discount) {
        // Any value at or below 100 passes, so "100" gives true and "100.5" gives false; text that
        // is not a number throws NumberFormatException instead of returning false.
        return Double.parseDouble(discount) <= 100;
    }

    public static boolean validDate(String startdate, String enddate) {
        boolean valid = true;

        // "01-01-1970" stands for an unset date and is always accepted
        if (startdate.trim().equals("01-01-1970") || enddate.trim().equals("01-01-1970")) {
            return valid;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date stdate = sdf.parse(startdate);
            Date endate = sdf.parse(enddate);
            Log.d(TAG, "today : " + stdate.getTime() + " date : " + endate.getTime() + " c: " + endate.compareTo(stdate));
            // Equal dates make compareTo return 0, so a range that starts and ends on the same day
            // is valid.
            if (endate.compareTo(stdate) >= 0) return valid;
        } catch (ParseException e) {
            Log.e(TAG, "Problem parsing date string : " + startdate + ", " + enddate);
        }

        // Reached when the end date is before the start date or either string fails to parse.
        return valid = false;
    }

    public static boolean validFutureDate(String dateString) {
        boolean valid = true;

        if (dateString.trim().equals("01-01-1970")) {
            return valid;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            // Formatting the current date and parsing it back drops the time of day, which leaves
            // today at midnight, so a dateString for today compares equal rather than earlier.
            Date today = sdf.parse(sdf.format(new Date()));
            Date date = sdf.parse(dateString);
            Log.d(TAG, "today : " + today.getTime() + " date : " + date.getTime() + " c: " + date.compareTo(today));
            if (date.compareTo(today) >= 0) return valid;
        } catch (ParseException e) {
            Log.e(TAG, "Problem parsing date string : " + dateString);
        }

        return valid = false;
    }
}
