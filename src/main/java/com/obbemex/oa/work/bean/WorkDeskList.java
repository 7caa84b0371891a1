package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * An entry of the work desk grid: name, icon address, type ("1" approvals, "3" videos, "4"
 * headquarters, "1000" a web page at url).
 */
public class WorkDeskList implements Serializable {
	private String name;
	private String icon;
	private String type;
	private String url;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
