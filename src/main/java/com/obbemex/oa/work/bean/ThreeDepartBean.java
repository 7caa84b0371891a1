/*
 * Wraps a list of ThreeDepartment objects. The getter hands back the stored list reference itself,
 * so changes to it show through.
 */
package com.obbemex.oa.work.bean;

import java.util.List;

public class ThreeDepartBean {
	private List<ThreeDepartment> departments;

	public List<ThreeDepartment> getDepartments() {
		return departments;
	}

	public void setDepartments(List<ThreeDepartment> departments) {
		this.departments = departments;
	}
}
