package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * A video in a list (a class's grid, search results).
 */
public class VideoCarefulList implements Serializable {
	private String uuid;
	private String name;
	private String title;
	private String video_cover;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo_cover() {
		return video_cover;
	}
}
