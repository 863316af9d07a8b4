/*
 * Holds the MessageManager singleton, created when this class first loads.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

class MessageManagerHolder {

	static MessageManager instance = new MessageManager();
}
