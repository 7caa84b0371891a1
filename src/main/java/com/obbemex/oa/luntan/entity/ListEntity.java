package com.obbemex.oa.luntan.entity;

/**
 * One page of a Retrofit list reply (net/); no screen reads its fields.
 */
public class ListEntity<T> {
}
