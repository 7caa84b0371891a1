/*
 * Holds shared constants: two status codes, one string key, and two action codes, 0 and 1.
 */
package com.dream.base;

/**
 * 用于存储常量 Summary:
 */
public class Constants {
	public static final int STATUS_FORCE_KILLED = -1;

	public static final int STATUS_NORMAL = 2;

	public static final String KEY_HOME_ACTION = "key_home_action"; // 动作类型的key

	public static final int ACTION_BACK_TO_HOME = 0;
	public static final int ACTION_RESTART_APP = 1;
}
