/*
 * Pairs a request URL with its form payload, which is empty for GET.
 */
package app.api;

import okhttp3.HttpUrl;

public class RequestData {

    public HttpUrl url;
    public String data;

    public RequestData(HttpUrl url, String payload) {
        this.url = url;
        this.data = payload;
    }

}
