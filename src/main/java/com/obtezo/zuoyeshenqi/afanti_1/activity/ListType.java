/*
 * Kinds of related-user list; LoadListRunnable requests kind 2 for FUNS and kind 1 otherwise.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

public enum ListType {

    LIKE,
    FUNS
}
