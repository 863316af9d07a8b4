/*
 * Holds a single ConnectionManager, created when this holder class is initialized.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

class ServiceHolder {
    static ConnectionManager service = new ConnectionManager();
}
