/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

class UnusedPlaceholder {
}
