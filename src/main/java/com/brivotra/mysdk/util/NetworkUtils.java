/*
 * Provides two static network helpers: one turns an InputStream into a single String, and the
 * other checks whether the device has an active network.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {
    private final static String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Concatenates lines without separators, returns null on any exception, and closes the stream
     * either way.
     */
    public static String convertInputStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader;
        String result = "";
        try {

            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));

            String line = "";
            while ((line = bufferedReader.readLine()) != null)
                result += line;

            inputStream.close();

        } catch (Exception e) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            return null;
        }
        return result;
    }

    public static boolean isOnline(Context pContext) {
        ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which reads as offline. A
        // network that is still connecting already counts as online, so callers such as
        // ConnectionHelper may start a request before the network can carry it.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
