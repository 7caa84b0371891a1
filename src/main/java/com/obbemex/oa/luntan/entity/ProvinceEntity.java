package com.obbemex.oa.luntan.entity;

import java.util.List;

/**
 * Groups a list of AreaEntity items and a list of ActivityTypeEntity items; nothing initializes
 * either list, so each is null until set.
 */
public class ProvinceEntity {

	List<AreaEntity> provinces;
	List<ActivityTypeEntity> types;

	public List<AreaEntity> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<AreaEntity> provinces) {
		this.provinces = provinces;
	}

	public List<ActivityTypeEntity> getTypes() {
		return types;
	}

	public void setTypes(List<ActivityTypeEntity> types) {
		this.types = types;
	}

}
