/*
 * Server base addresses; Url.getUrl prefixes each path with HOST_NAME_QA when isDev is true, else
 * HOST_NAME.
 */
package com.obbemex.oa.constants;

import com.dream.base.Constants;

public class AppConstants extends Constants{
    public static boolean isDev= false;
    public  static String HOST_NAME_QA = "http://192.168.1.201:7001/v1x";
    public  static String HOST_NAME = "https://app.oa-service.example/v1x";
}
