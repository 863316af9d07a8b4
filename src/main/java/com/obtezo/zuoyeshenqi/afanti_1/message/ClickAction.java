/*
 * Single callback a list row runs when the user clicks it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

/**
 * 
 * 功能描述：界面用于响应用户点击动作的回调
 *
 */

public interface ClickAction {
	
	void onAction();
}
