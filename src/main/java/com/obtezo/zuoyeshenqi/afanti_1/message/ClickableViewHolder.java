/*
 * Base row holder that carries the row's ClickAction; adapters replace it on each bind.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

/**
 * 
 * 功能描述：提供对界面处理用户点击的支持
 *
 */

public class ClickableViewHolder {

	private ClickAction action;

	public ClickAction getAction() {
		return action;
	}

	public void setAction(ClickAction action) {
		this.action = action;
	}
}
