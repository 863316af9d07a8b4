/*
 * Declares an empty final class with no fields or methods.
 */
package com.obtezo.zuoyeshenqi.afanti_1;

public final class AfantiPlaceholder {
}
