/*
 * Holds the single CrashReporter, created when this class is first initialized, which happens on
 * the first CrashReporter.getInstance call.
 */
package com.obtezo.zuoyeshenqi.afanti_1.application;

class CrashReporterHolder {
    static CrashReporter instance = new CrashReporter();
}
