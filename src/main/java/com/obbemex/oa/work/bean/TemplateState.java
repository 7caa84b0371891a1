package com.obbemex.oa.work.bean;

/**
 * A section state of the template lists: "1" enabled (shown), "2" disabled (hidden).
 */
public class TemplateState {
	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
