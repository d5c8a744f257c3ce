/*
 * Replaces the User-Agent header of every outgoing request with a description of the device. The
 * value is built anew on each call from the device model, Android release, a fixed app version,
 * the build serial, and the network and SIM country codes. The rest of the request passes through
 * unchanged.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import hr.calbelix.dubrovnikapp.AppInit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        String versionCode = String.valueOf(19);
        TelephonyManager telephonyManager = (TelephonyManager) AppInit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String serialNumber = Build.SERIAL;
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String networkCountryIso = "";
        String simCountryIso = "";

        // Without a telephony service, both country codes stay empty strings, and the header still
        // lists their labels.
        if (telephonyManager != null) {
            networkCountryIso = telephonyManager.getNetworkCountryIso();
            simCountryIso = telephonyManager.getSimCountryIso();
        }

        // The header has the form "Phone: <model> Android: <release> AppV: 1.8:19 SerialNumber:
        // <serial> NetworkCountryIso: <iso> SimCountryIso: <iso>".
        String userAgentValue = "Phone: "+ model +" Android: "+ androidVersion +" AppV: 1.8" + ":" + versionCode +" SerialNumber: "+ serialNumber +" NetworkCountryIso: "+ networkCountryIso +" SimCountryIso: "+ simCountryIso;

        Request requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", userAgentValue)
                .build();

        return chain.proceed(requestWithUserAgent);

    }

}
