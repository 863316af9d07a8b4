/*
 * Holds one process-wide boolean flag, off by default, that any class can change.
 */
package com.obtezo.zuoyeshenqi.afanti_1.cache;

public class GlobalFlags {

    public static boolean enabled = false;

}
