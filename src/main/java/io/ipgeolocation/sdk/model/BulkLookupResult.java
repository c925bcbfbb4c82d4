/*
 * Marks a bulk lookup result, exposing only whether that lookup succeeded.
 */
package io.ipgeolocation.sdk.model;

public interface BulkLookupResult {
    boolean success();
}
