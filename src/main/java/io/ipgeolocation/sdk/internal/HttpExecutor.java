/*
 * Abstracts sending one HTTP request and returning its response; callers must handle I/O failures
 * and thread interruption.
 */
package io.ipgeolocation.sdk.internal;

import java.io.IOException;

public interface HttpExecutor {
    HttpResponseData send(HttpRequestData requestData) throws IOException, InterruptedException;
}
