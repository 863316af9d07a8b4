/*
 * Selects which related-user list the friends screen loads and which empty message it shows.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

public enum FriendsListMode {
    LIKE,
    FUNS;
}
