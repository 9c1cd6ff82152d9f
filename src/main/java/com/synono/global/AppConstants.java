package com.synono.global;

/**
 * Application-wide settings and codes.
 */
public class AppConstants {

    /** Server address setting: system property "synono.server", else this machine. */
    private static final String SERVER = System.getProperty("synono.server", "http://localhost:8080");

    /** Base of every request: serverBaseUrl + "/APPService/...". Set from the chosen region. */
    public static String serverBaseUrl = SERVER;
    /** Full url of the image upload handler. */
    public static String serverImgBaseUrl = SERVER + "/APPService/UploadImg.ashx";
    public static String memberImgServer = SERVER;
    public static String appCountry = "";

    public static String chinaApiServer = SERVER;
    public static String chinaMemberImgServer = SERVER;
    public static String chinaTestApiServer = SERVER;
    public static String chinaTestMemberImgServer = SERVER;
    public static String usaApiServer = SERVER;
    public static String usaMemberImgServer = SERVER;
    public static String usaTestApiServer = SERVER;
    public static String usaTestMemberImgServer = SERVER;
    public static String chinaCountry = "China";
    public static String usaCountry = "USA";

    /** Full url of the privacy policy page; followed by "?lang=". */
    public static String privacyPolicyPath = SERVER + "/APPService/app/PrivacyPolicy.aspx";
    /** Path of the about page under serverBaseUrl. */
    public static String aboutUsPath = "/APPService/app/AboutUs.aspx";

    /** "production-version" or "beta-version". */
    public static String versionType = "production-version";
    public static String productionVersionKey = "production-version";

    public static String countryCode = "CN";
    public static String serverCountryName = "CN";

    /** Login token kept for the push "user-login" check; empty while none is stored. */
    public static String emptyToken = "";
    /** Step goal text shown by the step arc (set by the challenge screen). */
    public static String stepTarget = "0";

    /** Reward points per money unit (score_price from the server). */
    public static int typeFirst = 100;
    /** Alarm types: health reminder, health warning, health alarm, SOS, fall, geo-fence. */
    public static int typeSecond = 1;
    public static int typeThird = 2;
    public static int typeFourth = 3;
    public static int typeFifth = 4;
    public static int typeSixth = 5;
    public static int codeSix = 6;
}
