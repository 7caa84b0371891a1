package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * One approval notice (approve_news_list): type 7_1 to 7_6, title and sentence, who caused it,
 * the application it is about and when (epoch ms as text).
 */
public class UrgeApproves implements Serializable {
	private String type;
	private String title;
	private String info;
	private String user_name;
	private String user_head_pic;
	private String template_name;
	private String template_result_uuid;
	private String create_date;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head_pic() {
		return user_head_pic;
	}

	public void setUser_head_pic(String user_head_pic) {
		this.user_head_pic = user_head_pic;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public String getTemplate_result_uuid() {
		return template_result_uuid;
	}

	public void setTemplate_result_uuid(String template_result_uuid) {
		this.template_result_uuid = template_result_uuid;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
