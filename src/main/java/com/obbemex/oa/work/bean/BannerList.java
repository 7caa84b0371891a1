/*
 * Serializable holder for a uuid and a video cover, both plain strings read and written through
 * getter and setter pairs.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;

public class BannerList implements Serializable {
	private String uuid;
	private String video_cover;

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
