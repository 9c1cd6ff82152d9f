package synono.com.andbase.ab.global;

/**
 * Replacement for the andbase library's AbConstant: process-wide values the app sets and reads.
 */
public class AbConstant {

    /** The app language: "en" for English, "" otherwise (set by the application at start). */
    public static String language = "";

    /** The logged-in user's id (set at login). */
    public static String user_id;
}
