package com.obbemex.oa;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is prefixed with the application id.
     */
    public static final String JPUSH_MESSAGE="com.obbemex.oa.permission.JPUSH_MESSAGE";
  }
}
