/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cylelia.quyixian.decoding;

class EmptyMarker {
}
