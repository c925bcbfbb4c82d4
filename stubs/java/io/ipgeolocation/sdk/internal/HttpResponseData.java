// Stand-in for the IP geolocation SDK's HttpResponseData, written from its callers in this app;
// the SDK version that has it is not available here.
package io.ipgeolocation.sdk.internal;

public final class HttpResponseData {

    private final int statusCode;
    private final String body;

    public HttpResponseData(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int statusCode() {
        return statusCode;
    }

    public String body() {
        return body;
    }
}
