package com.obbemex.oa.luntan.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * There is no serialVersionUID, so adding, removing or retyping a field changes the default one,
 * and instances serialized before the change can no longer be read back.
 */
public class FeeEntity implements Serializable {
	/**
	 * Every field is a boxed type or a String and starts as null; unboxing an unset Integer or
	 * Boolean throws NullPointerException.
	 */
	private Long id;
	private BigDecimal price;
	/**
	 * num is text, while the other counts are Integer; toApplyCostModel passes it on unchanged.
	 */
	private String num;
	private Integer plusNum;// 新增数量
	private Integer alreadyNum;
	private Integer alreadyTotal;
	private Long gradeId;
	private String gradeName;
	private BigDecimal total;
	private Long feeId;
	private Boolean isCheck;
	private Integer thisNum;//判断输入框里面的数字是否小于等于限定数量
	private String feeName;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the price
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @return the plusNum
	 */
	public Integer getPlusNum() {
		return plusNum;
	}

	/**
	 * @param plusNum
	 *            the plusNum to set
	 */
	public void setPlusNum(Integer plusNum) {
		this.plusNum = plusNum;
	}

	/**
	 * @return the alreadyNum
	 */
	public Integer getAlreadyNum() {
		return alreadyNum;
	}

	/**
	 * @param alreadyNum
	 *            the alreadyNum to set
	 */
	public void setAlreadyNum(Integer alreadyNum) {
		this.alreadyNum = alreadyNum;
	}

	/**
	 * @return the alreadyTotal
	 */
	public Integer getAlreadyTotal() {
		return alreadyTotal;
	}

	/**
	 * @param alreadyTotal
	 *            the alreadyTotal to set
	 */
	public void setAlreadyTotal(Integer alreadyTotal) {
		this.alreadyTotal = alreadyTotal;
	}

	/**
	 * @return the gradeId
	 */
	public Long getGradeId() {
		return gradeId;
	}

	/**
	 * @param gradeId
	 *            the gradeId to set
	 */
	public void setGradeId(Long gradeId) {
		this.gradeId = gradeId;
	}

	/**
	 * @return the gradeName
	 */
	public String getGradeName() {
		return gradeName;
	}

	/**
	 * @param gradeName
	 *            the gradeName to set
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	/**
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * @return the feeId
	 */
	public Long getFeeId() {
		return feeId;
	}

	/**
	 * @param feeId
	 *            the feeId to set
	 */
	public void setFeeId(Long feeId) {
		this.feeId = feeId;
	}

	/**
	 * @return the isCheck
	 */
	public Boolean getCheck() {
		return isCheck;
	}

	/**
	 * @param isCheck
	 *            the isCheck to set
	 */
	public void setCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}


	/**
	 * @return the thisNum
	 */
	public Integer getThisNum() {
		return thisNum;
	}

	/**
	 * @param thisNum
	 *            the thisNum to set
	 */
	public void setThisNum(Integer thisNum) {
		this.thisNum = thisNum;
	}

	/**
	 * Builds a GradeEntity from the grade fields only. The model's id is gradeId, not this
	 * entity's id. Ischeck is always true, whatever isCheck holds. Total, plusNum, alreadyNum,
	 * alreadyTotal, thisNum and feeName are not copied.
	 */
	public GradeEntity toApplyCostModel() {
		GradeEntity model = new GradeEntity();
		model.setNum(getNum());
		model.setPrice(getPrice());
		model.setId(getGradeId());
		model.setName(getGradeName());
		model.setFeeId(getFeeId());
		model.setIscheck(true);
		return model;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}
}
