/*
 * Holds two six-slot integer arrays and one counter as shared static state.
 */
package com.obtezo.zuoyeshenqi.afanti_1.cache;

public class CounterArrays {
    public static int[] totals = new int[6];
    public static int[] counts = new int[6];
    public static int counter = 0;
}
