/*
 * Only setters are declared. price is a BigDecimal, so fee amounts keep exact decimal digits, and
 * num is held as text. ischeck starts false until it is set.
 */
package com.obbemex.oa.luntan.entity;

import java.math.BigDecimal;

/**
 * A fee grade as FeeEntity.toApplyCostModel fills it.
 */
public class GradeEntity {
    private Long id;
    private Long feeId;
    private String name;
    private String num;
    private BigDecimal price;
    private boolean ischeck;

    public void setId(Long id) {
        this.id = id;
    }

    public void setFeeId(Long feeId) {
        this.feeId = feeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
