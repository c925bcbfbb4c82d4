/*
 * Asks the configured geolocation endpoint about this device's public address with one blocking
 * GET, sent through UrlConnectionHttpExecutor, and reduces the latitude in the answer to "N" or
 * "S". ApiUrl is read on every call, so changing it redirects later lookups. Every failure ends in
 * a logged null instead of an exception: a non-2xx status, a network error or an unparsable body.
 */
package com.selravik.mpsfuel.tools;

import android.util.Log;

import io.ipgeolocation.sdk.internal.HttpRequestData;
import io.ipgeolocation.sdk.internal.HttpResponseData;

import org.json.JSONObject;

import java.net.URI;

/**
 * Finds the hemisphere of this device's public address through the IP geolocation API.
 */
public class IPGeolocationAPIHandler {

    private static final String TAG = "com.example.ethanolmixerpro -> " + IPGeolocationAPIHandler.class.getSimpleName();

    /** Address of the IP geolocation API; set at start from the app's settings. */
    public static String ApiUrl = "https://api.ipgeolocation.io/ipgeo";

    /**
     * Returns "N" when the public address lies at latitude >= 0, "S" below it, or null when the
     * lookup fails in any way.
     */
    public static String GetHemisphere() {
        try {
            HttpResponseData response = new UrlConnectionHttpExecutor().send(new HttpRequestData("GET", URI.create(ApiUrl)));
            // Only 2xx answers are parsed; any other status is logged with its body and treated
            // like a failed lookup.
            if (response.statusCode() < 200 || response.statusCode() >= 300) {
                Log.w(TAG, "IP geolocation lookup answered " + response.statusCode() + ": " + response.body());
                return null;
            }
            // The latitude may come as a string or a number; getDouble accepts both.
            return (new JSONObject(response.body()).getDouble("latitude") >= 0) ? "N" : "S";
        } catch (Exception e) {
            // Includes NetworkOnMainThreadException, bad URLs and malformed answers.
            Log.e(TAG, "IP geolocation lookup failed: " + e);
            return null;
        }
    }
}
