/*
 * Holds the single AnalyticsProcessor, created when this class is first used.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

class AnalyticsProcessorHolder {
    static AnalyticsProcessor instance = new AnalyticsProcessor();
}
