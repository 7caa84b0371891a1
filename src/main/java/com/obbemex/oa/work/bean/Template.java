/*
 * Serializable holder for one template's name, uuid, icon key, state and append flag. All five are
 * strings passed through getters and setters with no checks.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;

public class Template implements Serializable {
	private String name;
	private String template_uuid;
	private String icon_key;
	private String state;
	/**
	 * Append flag stored as text, not a boolean, so callers must agree on its values.
	 */
	private String is_append;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIcon_key() {
		return icon_key;
	}

	public void setIcon_key(String icon_key) {
		this.icon_key = icon_key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplate_uuid() {
		return template_uuid;
	}

	public void setTemplate_uuid(String template_uuid) {
		this.template_uuid = template_uuid;
	}

	public String getIs_append() {
		return is_append;
	}

	public void setIs_append(String is_append) {
		this.is_append = is_append;
	}

}
