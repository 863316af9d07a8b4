package com.obtezo.zuoyeshenqi.afanti_1.userposts;

/**
 * The mode of the post list of a certain user.
 */
public enum PostListMode {
    /**
     * ASKED is sent as type 1 and ANSWERED as type 2.
     */
    ASKED, ANSWERED
}
