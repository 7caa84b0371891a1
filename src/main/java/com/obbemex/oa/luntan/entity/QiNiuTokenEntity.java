/*
 * Holds three strings named for Qiniu storage: the domain, the bucket name and an upload token,
 * set and read through plain accessors.
 */
package com.obbemex.oa.luntan.entity;

public class QiNiuTokenEntity  {

	private String qiniuDomain;
	private String qiniuBucketName;

	public String getQiniuDomain() {
		return qiniuDomain;
	}

	public void setQiniuDomain(String qiniuDomain) {
		this.qiniuDomain = qiniuDomain;
	}

	public String getQiniuBucketName() {
		return qiniuBucketName;
	}

	public void setQiniuBucketName(String qiniuBucketName) {
		this.qiniuBucketName = qiniuBucketName;
	}

	public String getUpToken() {
		return upToken;
	}

	public void setUpToken(String upToken) {
		this.upToken = upToken;
	}

	/**
	 * Declared after its accessors; the position of a field in the class body does not change how
	 * Java initializes it or reaches it.
	 */
	private String upToken;//上传token
}
