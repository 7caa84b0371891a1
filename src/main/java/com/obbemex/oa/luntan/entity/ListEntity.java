package com.obbemex.oa.luntan.entity;

import java.util.List;

/**
 * One page of a Retrofit list reply.
 */
public class ListEntity<T> {
    private List<T> list;
    private int total;
}
