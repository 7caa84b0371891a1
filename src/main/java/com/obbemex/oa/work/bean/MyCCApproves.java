/*
 * Serializable holder for one approval entry: who it belongs to, which template and result it
 * concerns, its department, update date and two separate state values. Each value is stored and
 * returned as given, through a matching getter and setter, and nothing here links or checks them.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * Every field is a String, so dates, types and states stay as text. Any format, allowed set of
 * values or parsing is up to the code that fills or reads them.
 */
public class MyCCApproves implements Serializable {
	private String type;
	private String approve_state;
	private String user_name;
	private String template_name;
	private String template_result;
	private String update_date;
	private String state;
	private String template_result_uuid;
	private String department_name;
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApprove_state() {
		return approve_state;
	}

	public void setApprove_state(String approve_state) {
		this.approve_state = approve_state;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public String getTemplate_result() {
		return template_result;
	}

	public void setTemplate_result(String template_result) {
		this.template_result = template_result;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTemplate_result_uuid() {
		return template_result_uuid;
	}

	public void setTemplate_result_uuid(String template_result_uuid) {
		this.template_result_uuid = template_result_uuid;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

}
