/*
 * Holds the ReadStateManager singleton, created when this class first loads.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

class ReadStateManagerHolder {

	static ReadStateManager instance = new ReadStateManager();
}
