/*
 * Serializable holder for one video play record: its own uuid, the video's uuid, title, cover,
 * name and play date. Each value is passed straight through a getter and setter pair with no
 * conversion.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;

public class Record implements Serializable {
	private String video_play_record_uuid;
	private String play_date;
	private String video_uuid;
	private String title;
	private String video_cover;
	private String name;
	/**
	 * Selection flag kept as a String rather than a boolean. The values that count as selected are
	 * decided wherever it is set or read, since nothing here checks it.
	 */
	private String isSeleted;

	public String getIsSeleted() {
		return isSeleted;
	}

	public void setIsSeleted(String isSeleted) {
		this.isSeleted = isSeleted;
	}

	public String getPlay_date() {
		return play_date;
	}

	public void setPlay_date(String play_date) {
		this.play_date = play_date;
	}

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo_play_record_uuid() {
		return video_play_record_uuid;
	}

	public void setVideo_play_record_uuid(String video_play_record_uuid) {
		this.video_play_record_uuid = video_play_record_uuid;
	}

	public String getVideo_uuid() {
		return video_uuid;
	}

	public void setVideo_uuid(String video_uuid) {
		this.video_uuid = video_uuid;
	}
}
