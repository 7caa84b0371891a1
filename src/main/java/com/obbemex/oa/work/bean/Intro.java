/*
 * Pairs a department name with its intro text, both strings set and read through plain accessors,
 * with no checks.
 */
package com.obbemex.oa.work.bean;

public class Intro {
	private String depart_name;
	private String intro;
	public String getDepart_name() {
		return depart_name;
	}
	public void setDepart_name(String depart_name) {
		this.depart_name = depart_name;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
}
