/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

class RedPointPlaceholder {
}
