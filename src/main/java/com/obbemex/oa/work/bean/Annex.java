package com.obbemex.oa.work.bean;

/**
 * A block of the application form: "1" explanation attachments, "2" approvers, "3" CC people.
 */
public class Annex {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
