/*
 * Implements the SDK's HttpExecutor by opening an HttpURLConnection for the request's URI and
 * method, asking for JSON, and allowing ten seconds to connect and ten to read. send returns the
 * status code together with the body, decoded as UTF-8 from whichever stream carries it. The
 * connection is always disconnected, even when reading throws.
 */
package com.selravik.mpsfuel.tools;

import io.ipgeolocation.sdk.internal.HttpExecutor;
import io.ipgeolocation.sdk.internal.HttpRequestData;
import io.ipgeolocation.sdk.internal.HttpResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends the IP geolocation SDK's requests over HttpURLConnection.
 */
public class UrlConnectionHttpExecutor implements HttpExecutor {

    /**
     * Used for both the connect and the read timeout, each on its own, so it does not bound the
     * call as a whole.
     */
    private static final int TIMEOUT_MS = 10000;

    @Override
    public HttpResponseData send(HttpRequestData requestData) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) requestData.uri().toURL().openConnection();
        try {
            connection.setRequestMethod(requestData.method());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");

            // getResponseCode sends the request; if the connection fails, IOException leaves send
            // instead of a status being returned.
            int statusCode = connection.getResponseCode();
            // Error answers carry their body on the error stream, which may be null.
            InputStream in = (statusCode >= 400) ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponseData(statusCode, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Drains the stream to its end in 4096-byte chunks and closes it; a null stream, as when an
     * error answer has no body, yields an empty string.
     */
    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int length;
            while ((length = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, length);
            }
            // Decoding only after all bytes are gathered keeps a multi-byte UTF-8 character that
            // straddles two chunks intact.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
