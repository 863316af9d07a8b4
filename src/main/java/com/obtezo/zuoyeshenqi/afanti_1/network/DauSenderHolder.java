/*
 * Holds the one DauSender, built when this class is first loaded through getInstance.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

class DauSenderHolder {
	static DauSender instance = new DauSender();
}
