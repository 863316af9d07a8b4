/*
 * Holds the single ActivityEventLog, created when this class is first used.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

class ActivityEventLogHolder {
    static ActivityEventLog instance = new ActivityEventLog();
}
