package com.obtezo.zuoyeshenqi.afanti_1.utils;

/**
 * What a ShareManager shares: an answer (question detail screen), a discussion topic (discussion
 * board) or the lottery. It names the share in the analytics events.
 */
public enum ShareType {
    SHARE,
    TOPIC_SHARE,
    LOTTERY_ACTION
}
