/*
 * Callback through which WebTaskHandler delivers the outcome of one request.
 */
package com.elralix.android.e7appsdk.utils;

public interface WebTask {

    /**
     * The response body, or null and the error when the request failed.
     */
    void doTask(String result, String exception);
}
