/*
 * Wraps a caller's ApiCallback and runs its request on the shared client, resending the same
 * request on failure. Success passes straight to the delegate. Errors are retried a limited number
 * of times before the delegate sees them.
 */
package app.api;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class RetryCallback extends ApiCallback implements Runnable {

    private Request request;
    private ApiCallback delegate;
    private volatile int attempts = 0;
    private RequestData payload;

    RetryCallback(Request request, ApiCallback delegate, RequestData data) {
        super(delegate.errorMessage, delegate.tag);
        this.request = request;
        this.delegate = delegate;
        payload = data;
    }

    @Override
    public void onError(String error) {
        // Every error, including a server "error" reply, causes a retry. Failures seen at attempts
        // 0, 1 and 2 each resend the request, so up to four calls run before the delegate gets the
        // error.
        if (attempts < 3) {
            attempts++;
            run();
        } else {
            if (delegate != null) {
                delegate.onError(error);
            }
        }
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (delegate != null) {
            delegate.onSuccess(json);
        }
    }

    @Override
    public void run() {
        OkHttpClient client = HttpClientHolder.getClient();
        client.newCall(request).enqueue(this);
    }
}
