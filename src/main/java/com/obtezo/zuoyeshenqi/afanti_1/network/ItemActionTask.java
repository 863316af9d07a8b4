/*
 * Makes one ConnectionManager.sendShareInfo call for a fixed item id on a background thread; with
 * no onPostExecute, its outcome is not observed here.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.AsyncTask;

/**
 * Asynchronous task that sends the share info of an item.
 *
 */
public class ItemActionTask extends AsyncTask<Void, Void, Void> {
    private int itemId;

    public ItemActionTask(int itemId) {
        this.itemId = itemId;
    }

    protected Void runAction(Void... params) {
        ConnectionManager.getInstance().sendShareInfo(itemId);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runAction(params);
    }
}
