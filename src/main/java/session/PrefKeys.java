package session;

/** Preference keys of the current backend site, set by ApiConfig.setSiteName. */
public class PrefKeys {
    public static String contactsLastSyncTsKey;
    public static String tokenKey;
    public static String appTokenKey;
    public static String connectionIdKey;
    public static String userIdKey;
    public static String gwUrlKey;
    public static String storageUrlKey;
    public static String clientIdKey;
    public static String mainUrlKey;
}
