/*
 * Declares three decode states: PREVIEW, SUCCESS and DONE.
 */
package com.cylelia.quyixian.decoding;

enum DecodeState {

    PREVIEW,

    SUCCESS,

    DONE
}
