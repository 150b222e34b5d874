package com.zalmebex;

/**
 * The type Constants.
 */
public class Constants {
    /**
     * The constant BID.
     */
    public static final String BID = "bid";
    /**
     * The constant DAY.
     */
    public static final String DAY = "day";
    /**
     * The constant MONTH.
     */
    public static final String MONTH = "month";
    /**
     * The constant YEAR.
     */
    public static final String YEAR = "year";
    /**
     * The constant INTENT_ACTION_GPS_LOCATION.
     */
    public static final String INTENT_ACTION_GPS_LOCATION = "intent_gps_location";
    /**
     * The constant TELUGU.
     */
    public static final String TELUGU = "తెలుగు";
    /**
     * The constant ENGLISH.
     */
    public static final String ENGLISH = "English";
    /**
     * The constant SELECT_LANGUAGE.
     */
    public static final String SELECT_LANGUAGE = "Select Language";
    /**
     * The constant ANNIVERSARY.
     */
    public static final String ANNIVERSARY = "anniversary";
    /**
     * The constant BIRTHDATE.
     */
    public static final String BIRTHDATE = "birthdate";
    /**
     * The constant DAILY.
     */
    public static final String DAILY = "Daily";
    /**
     * The constant WEEKLY.
     */
    public static final String WEEKLY = "Weekly";
    /**
     * The constant MONTHLY.
     */
    public static final String MONTHLY = "Monthly";
    /**
     * The constant ANNUALLY.
     */
    public static final String ANNUALLY = "Annually";
    /**
     * The constant ADHOCDATES.
     */
    public static final String ADHOCDATES = "Ad Hoc Dates";
    /**
     * The constant PENDING.
     */
    public static final String PENDING = "Pending";
    /**
     * The constant BIRTHDAY.
     */
    public static final String BIRTHDAY = "Birthday";
    /**
     * The constant Anniversary.
     */
    public static final String Anniversary = "Anniversary";
    /**
     * The constant RESTAURANT.
     */
    public static final String RESTAURANT = "Restaurant";
    /**
     * The constant PROMOTION.
     */
    public static final String PROMOTION = "Promotion";
    /**
     * The constant USER_ID.
     */
    public static String USER_ID = "";
    /**
     * The constant VENDOR_ID.
     */
    public static String VENDOR_ID = "";
    /**
     * The constant GAME_TIME.
     */
    public static String GAME_TIME = "";
    /**
     * The constant USER_NAME.
     */
    public static String USER_NAME = "";
    /**
     * The constant USER_GENDER.
     */
    public static String USER_GENDER = "";
    /**
     * The constant EMAIL.
     */
    public static String EMAIL = "";
    /**
     * The constant MOBILE.
     */
    public static String MOBILE = "";
    /**
     * The constant CALL_US_MOBILE.
     */
    public static String CALL_US_MOBILE = "";
    /**
     * The constant NAME.
     */
    public static String NAME = "";
    /**
     * The constant RGID.
     */
    public static String RGID = "";
    /**
     * The constant NUMBER_ARRAY.
     */
    public static final String NUMBER_ARRAY = "number_array";
    /**
     * The constant FRONT_IMAGE_URL.
     */
    public static final String FRONT_IMAGE_URL = "front_image_url";
    /**
     * The constant BACK_IMAGE_URL.
     */
    public static final String BACK_IMAGE_URL = "back_image_url";
    /**
     * The constant TOTAL_POINTS.
     */
    public static final String TOTAL_POINTS = "totalPoints";
    /**
     * The constant CALLMOBILENUMBER.
     */
    public static final String CALLMOBILENUMBER = "callUsMobile";
    /**
     * The constant HASLOGGEDIN.
     */
    public static final String HASLOGGEDIN = "hasLoggedIn";
    /**
     * The constant HASREGISTER.
     */
    public static final String HASREGISTER = "hasRegisteredIn";
    /**
     * The constant MOTOR_PANNA.
     */
    public static final String MOTOR_PANNA = "Add Motor Panna";
    /**
     * The constant MOTOR_PANNA_TEL.
     */
    public static final String MOTOR_PANNA_TEL = "మోటార్ పన్నాను జోడించండి";
    /**
     * The constant COMMON_PANNA.
     */
    public static final String COMMON_PANNA = "Add Common Panna";
    /**
     * The constant COMMON_PANNA_TEL.
     */
    public static final String COMMON_PANNA_TEL = "సాధారణ పన్నాని జోడించండి";
    /**
     * The constant PANA_CHART.
     */
    public static String PANA_CHART = "http://charts.example/pana_chart_offline_telugu.php";
    /**
     * The constant PANA_CHART_ENGLISH.
     */
    public static String PANA_CHART_ENGLISH = "http://charts.example/pana_chart_offline_english.php";
    /**
     * The constant MY_LANGUAGE.
     */
    public static String MY_LANGUAGE = ENGLISH;
}
