/*
 * Describes one VIP option as an id, a timeLenth integer, a text description and a price, each
 * read and written through a plain accessor.
 */
package com.obbemex.oa.luntan.entity;

import java.math.BigDecimal;

public class VipEntity {

	private Long id;
	private int timeLenth;
	private String typeDesc;
	/**
	 * BigDecimal keeps the price exact in decimal; compare prices with compareTo, since equals
	 * also checks scale, so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal price;


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getTimeLenth() {
		return timeLenth;
	}

	public void setTimeLenth(int timeLenth) {
		this.timeLenth = timeLenth;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
