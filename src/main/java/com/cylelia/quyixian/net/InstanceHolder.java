/*
 * Holds the single RequestManager, created when this class is first initialized.
 */
package com.cylelia.quyixian.net;

class InstanceHolder {
    static RequestManager instance =new RequestManager();
}
