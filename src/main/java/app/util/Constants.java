package app.util;

/** The backend's "mainoption" values for each page, and preference keys. */
public class Constants {

    public static final String PLACES_CATEGORY = "be_informed";
    public static final String BUSINESS_CATEGORY = "business_news";
    public static final String NEWS_OPTION = "news";
    public static final String OPTION_VIRTUAL_TOUR = "virtual_tour";
    public static final String OPTION_VISAS = "visas";
    public static final String EMERGENCY_MAIN_OPTION = "emergency";
    public static final String ACCESSIBILITY_OPTION = "accessibility";
    public static final String WHAT_TO_DO_OPTION = "what_to_do";

    /** Preference holding the last Firebase Cloud Messaging token. */
    public static final String FCM_TOKEN_KEY = "fcm_token";
}
