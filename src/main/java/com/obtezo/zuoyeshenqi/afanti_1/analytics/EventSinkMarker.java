/*
 * Declares an empty package-private class with no members.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

class EventSinkMarker {
}
