/*
 * Turns each OkHttp call result into exactly one onSuccess or onError call for subclasses, except
 * in the need_login case. onResponse reads the whole body, accepts a JSON object or a bare JSON
 * array, and routes on whether the object has an "error" key. Transport failures arrive in
 * onFailure, which runs the onStart hook and then reports a null error. A reply flagged need_login
 * resets the session login state and reaches neither callback.
 */
package app.api;

import java.io.IOException;
import java.io.Reader;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import session.SessionManager;

public abstract class ApiCallback implements Callback {

    public String errorMessage;
    public String tag;

    public ApiCallback(String errorMessage, String tag) {
        this.errorMessage = errorMessage;
        this.tag = tag;
    }

    private void deliverError(String url, String error) {
        onError(error);
    }

    private void deliverSuccess(JSONObject json, String url) {
        onSuccess(json);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        String url = String.valueOf(call.request().url());
        e.printStackTrace();
        onStart();
        deliverError(url, null);
    }

    public abstract void onError(String error);

    protected void onStart() {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        Reader r = response.body().charStream();
        String s;
        String url = String.valueOf(response.request().url());

        try {
            // The whole body is read into a string before parsing. The finally block closes the
            // reader and the response even when reading throws.
            s = IOUtils.toString(r);
            r.close();
            response.close();
        } finally {
            IOUtils.closeQuietly(r);
            IOUtils.closeQuietly(response);
        }

        JSONObject json = null;
        try {
            json = new JSONObject(s);
        } catch (JSONException e) {
            // A bare JSON array is wrapped into an object
            try {
                JSONArray array = new JSONArray(s);
                json = new JSONObject();
                // For example, the body [1,2] becomes {"result":1,"response":[1,2]}, so subclasses
                // always receive an object.
                json.put("result", 1);
                json.put("response", array);
            } catch (JSONException ignored) {
                // The body is neither an object nor an array, so the error is reported with no
                // message.
                e.printStackTrace();
                deliverError(url, null);
                return;
            }
        }

        String msg = null;
        if (json != null) {
            // Any object without an "error" key counts as success, whatever its other fields hold.
            if (!json.has("error")) {
                deliverSuccess(json, url);
                return;
            } else {
                if (json.optBoolean("need_login", false)) {
                    // Only the login state is reset here. The callback gets no result, so a
                    // waiting caller is not notified.
                    SessionManager.getInstance().setLoginState(0);
                    return;
                }

                // optString gives the error value as text, which is passed to onError.
                msg = json.optString("error");
            }
        }

        deliverError(url, msg);
    }

    public abstract void onSuccess(JSONObject json);

}
