/*
 * Receives GetTaskBonusTask outcomes on the main thread: either a new balance or a message to
 * show.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

public interface BonusCallback {
    void onBalanceUpdated(int balance);

    void onMessage(String message);
}
