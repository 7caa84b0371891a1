package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * A banner of the work desk: its picture address (banner_key), and type "1" (pictures) or "3"
 * (a web page for its uuid).
 */
public class BannerWorkDeskList implements Serializable {
	private String uuid;
	private String banner_key;
	private String type;

	public String getUuid() {
		return uuid;
	}

	public String getBanner_key() {
		return banner_key;
	}

	public String getType() {
		return type;
	}
}
