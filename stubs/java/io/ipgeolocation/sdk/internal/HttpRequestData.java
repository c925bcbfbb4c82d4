// Stand-in for the IP geolocation SDK's HttpRequestData, written from its callers in this app;
// the SDK version that has it is not available here.
package io.ipgeolocation.sdk.internal;

import java.net.URI;

public final class HttpRequestData {

    private final String method;
    private final URI uri;

    public HttpRequestData(String method, URI uri) {
        this.method = method;
        this.uri = uri;
    }

    public String method() {
        return method;
    }

    public URI uri() {
        return uri;
    }
}
