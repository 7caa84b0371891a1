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

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_head_pic() {
		return user_head_pic;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public String getTemplate_result_uuid() {
		return template_result_uuid;
	}

	public String getCreate_date() {
		return create_date;
	}
}
