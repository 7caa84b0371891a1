/*
 * Carries one video record with its display text, counters, an access flag, media locations and
 * audit strings, all through plain accessors with no validation. Being Serializable with no
 * transient fields, the whole record can be written by Java serialization.
 */
package com.obbemex.oa.luntan.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {
	/**
	 * A boxed Long, so it stays null until set, while the int fields default to 0; an unset count
	 * therefore looks the same as a real 0.
	 */
	private Long id;
	private String vdName;//视频名称
	private String vdCatalog;//视频类别
	/**
	 * An int code; the meaning of each value is not defined in this class.
	 */
	private int vdStatus;//视频状态
	private String vdDesc;//视频描述
	/**
	 * These three counters are plain ints, and their setters store whatever value they are given,
	 * negative ones included.
	 */
	private int vdZannum;//点赞人数
	private int vdPlaynum;//播放次数
	private int vdCommentnum;//评论数
	/**
	 * An int, not a boolean, so getIsVip returns the raw code and callers have to compare it
	 * against numbers.
	 */
	private int isVip;//是否需要VIP
	/**
	 * vdPath and vdImage are stored exactly as given; nothing here resolves them against a host or
	 * checks their form.
	 */
	private String vdPath;//视频路径
	private String vdImage;//图片
	/**
	 * The audit times are strings, so sorting or comparing them depends on the text format the
	 * data arrives in.
	 */
	private String createtime;
	private String createuser;
	private String moditime;
	private String modiuser;
	private String remark;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVdName() {
		return vdName;
	}

	public void setVdName(String vdName) {
		this.vdName = vdName;
	}

	public String getVdCatalog() {
		return vdCatalog;
	}

	public void setVdCatalog(String vdCatalog) {
		this.vdCatalog = vdCatalog;
	}

	public int getVdStatus() {
		return vdStatus;
	}

	public void setVdStatus(int vdStatus) {
		this.vdStatus = vdStatus;
	}

	public String getVdDesc() {
		return vdDesc;
	}

	public void setVdDesc(String vdDesc) {
		this.vdDesc = vdDesc;
	}

	public int getVdZannum() {
		return vdZannum;
	}

	public void setVdZannum(int vdZannum) {
		this.vdZannum = vdZannum;
	}

	public int getVdPlaynum() {
		return vdPlaynum;
	}

	public void setVdPlaynum(int vdPlaynum) {
		this.vdPlaynum = vdPlaynum;
	}

	public int getVdCommentnum() {
		return vdCommentnum;
	}

	public void setVdCommentnum(int vdCommentnum) {
		this.vdCommentnum = vdCommentnum;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getVdPath() {
		return vdPath;
	}

	public void setVdPath(String vdPath) {
		this.vdPath = vdPath;
	}

	public String getVdImage() {
		return vdImage;
	}

	public void setVdImage(String vdImage) {
		this.vdImage = vdImage;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getModitime() {
		return moditime;
	}

	public void setModitime(String moditime) {
		this.moditime = moditime;
	}

	public String getModiuser() {
		return modiuser;
	}

	public void setModiuser(String modiuser) {
		this.modiuser = modiuser;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
