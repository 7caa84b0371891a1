/*
 * Describes one column of a template: its name, uuid, intro, position, value, append flag, type
 * and detail. Every value is a String with plain getters and setters, and nothing here validates
 * or converts them.
 */
package com.obbemex.oa.work.bean;

public class Templatekey {
	private String column_name;
	private String template_key_uuid;
	private String column_intro;
	/**
	 * Position is held as text, so sorting by it compares characters, not numbers, unless a caller
	 * parses it first.
	 */
	private String position;

	public String getColumn_intro() {
		return column_intro;
	}

	public void setColumn_intro(String column_intro) {
		this.column_intro = column_intro;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Reads column_value, which is declared further down the class body. Java allows a field to be
	 * used before its declaration inside methods.
	 */
	public String getColumn_value() {
		return column_value;
	}

	public void setColumn_value(String column_value) {
		this.column_value = column_value;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getTemplate_key_uuid() {
		return template_key_uuid;
	}

	public void setTemplate_key_uuid(String template_key_uuid) {
		this.template_key_uuid = template_key_uuid;
	}

	/**
	 * 键值
	 */
	private String column_value;
	/**
	 * Like the position field, the append flag, type and detail stay as unparsed strings.
	 */
	private String column_is_append;
	private String column_type;
	private String column_detail;

	public String getColumn_is_append() {
		return column_is_append;
	}

	public void setColumn_is_append(String column_is_append) {
		this.column_is_append = column_is_append;
	}

	public String getColumn_type() {
		return column_type;
	}

	public void setColumn_type(String column_type) {
		this.column_type = column_type;
	}

	public String getColumn_detail() {
		return column_detail;
	}

	public void setColumn_detail(String column_detail) {
		this.column_detail = column_detail;
	}
}
