/*
 * Builds and sends every HTTP request of the API layer from static state. The fetch methods build
 * a GET URL from getApiBaseUrl or a fixed outside URL plus query pairs. registerDevice and
 * updateToken send a form POST. Both paths pass the URL through toLocalHost. execute or postForm
 * then add the headers, and enqueueCall wraps the callback in a RetryCallback. The static site,
 * token, userId and apiPath are read at each call, so the site must be set before the first
 * request, since it forms the host.
 */
package app.api;

import hr.calbelix.dubrovnikapp.AppInit;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import session.PrefKeys;

public class ApiConfig {

    private static String pushId;
    /**
     * This path is appended to the site host by getApiBaseUrl. setApiPath replaces it for every
     * later request.
     */
    private static String apiPath = "/api/pool/auth/v5/";

    public static String token;
    public static String userId;
    public static String site;
    public static String clientId;
    public static String categoriesId;

    /**
     * The "api.host" system property, when set (for example to http://127.0.0.1:8080), sends the
     * requests of every outside host to that one host instead; unset, the URL stays as given.
     */
    static String toLocalHost(String url) {
        String host = System.getProperty("api.host");
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    public static void fetchCategories(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "getcategories", queries), callback);
        } catch (Exception e) {
            // A malformed URL makes HttpUrl.get throw. The error is only printed and the callback
            // is never called, in this method and in every fetch, register and update method
            // below.
            e.printStackTrace();
        }
    }

    public static void fetchExchangeRates(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl("http://api.hnb.hr/tecajn", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchForecast(String city, ApiCallback callback) {
        ArrayList<PlaceQuery> queries = new ArrayList<>();
        try {
            // The query string is already part of the URL text, so the empty list adds no
            // parameters.
            execute(buildUrl("http://api.openweathermap.org/data/2.5/forecast?q="+ city +"&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchPlaceById(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "getplacebyid", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchPlaces(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "getplaces", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchPostById(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "getpostbyid", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchPosts(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "getposts", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchTopTen(ArrayList<PlaceQuery> queries, ApiCallback callback) {
        try {
            execute(buildUrl(getApiBaseUrl() + "gettopten", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchWeather(String city, ApiCallback callback) {
        ArrayList<PlaceQuery> queries = new ArrayList<>();
        try {
            execute(buildUrl("http://api.openweathermap.org/data/2.5/weather?q="+ city +"&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID", queries), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerDevice(String data, ApiCallback callback) {
        try {
            // The POST URL is checked and redirected by toHttpUrl, and data travels as the single
            // form field "data".
            postForm(toHttpUrl(getApiBaseUrl() + "android/register"), data, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateToken(String data, ApiCallback callback) {
        try {
            postForm(toHttpUrl(getApiBaseUrl() + "android/update_token"), data, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void enqueueCall(Request request, ApiCallback callback, HttpUrl url, String data) {
        RequestData requestData = new RequestData(url, data);

        // The RetryCallback serves as both the Runnable handed to AppInit.postToBackground and the
        // OkHttp callback. requestData holds the URL and payload alongside the request.
        AppInit.postToBackground(new RetryCallback(request, callback, requestData));
    }

    private static HttpUrl buildUrl(String baseUrl, ArrayList<PlaceQuery> queries) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(toLocalHost(baseUrl)).newBuilder();
        // The list is walked from the end, so parameters appear in reverse order. For example,
        // [a=1, b=2] yields ?b=2&a=1.
        for (int i = queries.size() - 1; i > -1; i--) {
            PlaceQuery query = queries.get(i);
            urlBuilder.addQueryParameter(query.getName(), query.getValue());
        }
        return urlBuilder.build();
    }

    private static HttpUrl toHttpUrl(String url) {
        return HttpUrl.get(toLocalHost(url));
    }

    public static void execute(HttpUrl url, ApiCallback callback) {

        // The mscauth header is sent only once a token exists. Before that, GET requests carry no
        // auth header.
        Request.Builder requestBuilder = (token == null) ? new Request.Builder() : new Request.Builder().addHeader("mscauth", authHeader());

        requestBuilder.url(url);
        enqueueCall(requestBuilder.build(), callback, url, "");
    }

    public static String authHeader() {
        // The parts are joined with "+". For example, user 7, token t and site s give "7+t+s".
        return userId + "+" + token + "+" + site;
    }

    public static String buildGetUrl() {
        // Unlike getApiBaseUrl, this URL is already passed through toLocalHost.
        return toLocalHost("https://" + site + ".appbackend.example/get/" + site + "/");
    }

    public static String getApiBaseUrl() {
        // The host is redirected only later, when buildUrl or toHttpUrl parses this string.
        return "https://" + site + ".appbackend.example" + apiPath;
    }

    public static void postForm(HttpUrl url, String data, ApiCallback callback) {
        FormBody formBody = new FormBody.Builder()
                .add("data", data)
                .build();

        // Without a token this header is the content type, otherwise the auth header
        String headerName = "Content-Type";
        String headerValue = "application/x-www-form-urlencoded; charset=UTF-8";

        Request.Builder requestBuilder;

        if (token == null) {
            requestBuilder = new Request.Builder();
        } else {
            requestBuilder = new Request.Builder().addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            headerValue = authHeader();
            headerName = "mscauth";
        }

        // With a token, the request carries both the Content-Type and the mscauth headers. Without
        // one, it carries only Content-Type.
        requestBuilder
                .addHeader(headerName, headerValue)
                .post(formBody)
                .url(url);

        enqueueCall(requestBuilder.build(), callback, url, data);
    }

    public static void setSiteName(String siteName) {
        site = siteName;
        // Each stored preference key gets the site as a prefix, so values are kept apart per site.
        // For example, site "abc" gives "abc_TOKEN".
        PrefKeys.contactsLastSyncTsKey = site + "_CONTACTS_LAST_SYNC_TS";
        PrefKeys.tokenKey = site +"_TOKEN";
        PrefKeys.appTokenKey = site +"_APP_TOKEN";
        PrefKeys.connectionIdKey = site +"_CONNECTION_ID";
        PrefKeys.userIdKey = site +"_USER_ID";
        PrefKeys.gwUrlKey = site +"_GW_URL";
        PrefKeys.storageUrlKey = site +"_STORAGE_URL";
        PrefKeys.clientIdKey = site +"_CLIENT_ID";
        PrefKeys.mainUrlKey = site +"_MAIN_URL";
    }

    public static void setApiPath(String apiPath) {
        ApiConfig.apiPath = apiPath;
    }

    public static void setPushId(String pushId) {
        ApiConfig.pushId = pushId;
    }
}
