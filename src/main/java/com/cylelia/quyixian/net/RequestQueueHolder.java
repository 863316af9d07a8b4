/*
 * Shared Volley queue; it must be set before RequestManager is first used.
 */
package com.cylelia.quyixian.net;

import com.android.volley.RequestQueue;

public class RequestQueueHolder {
    public static RequestQueue queue;
}
