/*
 * Holds a final reference to a BrowserActivity and has no behaviour of its own.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class BrowserHolder {

    final BrowserActivity activity;

    BrowserHolder(BrowserActivity activity) {
        this.activity = activity;
    }
}
