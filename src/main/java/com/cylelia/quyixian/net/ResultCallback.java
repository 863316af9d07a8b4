/*
 * Outcome of a request: JSON text on success, error text otherwise.
 */
package com.cylelia.quyixian.net;

public interface  ResultCallback {
    void onSuccess(String successMsg);
    void onError(String errorMsg);
}
