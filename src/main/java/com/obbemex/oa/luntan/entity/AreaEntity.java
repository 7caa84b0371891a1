package com.obbemex.oa.luntan.entity;

/**
 * Bean of the Retrofit services (net/); no screen reads its fields.
 */
public class AreaEntity {
}
