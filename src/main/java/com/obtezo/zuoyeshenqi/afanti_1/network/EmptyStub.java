/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

class EmptyStub {
}
