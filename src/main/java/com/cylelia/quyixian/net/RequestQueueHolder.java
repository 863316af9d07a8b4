package com.cylelia.quyixian.net;

import com.a.a.s;

public class RequestQueueHolder {
    public static s queue;
}
