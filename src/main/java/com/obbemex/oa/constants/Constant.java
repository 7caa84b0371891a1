/*
 * Shared constants grouped by nested class: app id, name tables, timer lengths in milliseconds,
 * server status codes and request field values.
 */
package com.obbemex.oa.constants;

public interface Constant {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    String[] BOOKS = {"西游记", "水浒传", "三国演义", "红楼梦" };

    /**
     * Row i holds the names belonging to BOOKS[i]; both arrays have four entries, so their order
     * must stay matched.
     */
    String[][] FIGURES = {{"唐三藏", "孙悟空", "猪八戒", "沙和尚" }, {"宋江", "林冲", "李逵", "鲁智深" }, {"曹操", "刘备", "孙权", "诸葛亮", "周瑜" }, {"贾宝玉", "林黛玉", "薛宝钗", "王熙凤" }};
    class Times {
        /** 延时2秒*/
        public static final int LAUCHER_DIPLAY_MILLIS = 2 * 1000;

        /** 计时器1秒*/
        public static final int COUNT_DOWN_INTERVAL = 1 * 1000;
        /** 一分钟 */
        public static final int MILLIS_IN_TOTAL = 60 * 1000;
    }

    /**
     * Codes are Strings compared with equals against the response code; ContantFragment treats
     * only "0" as success.
     */
    class HttpResponseStatus {
        public static final String success = "0";//成功
        public static final String sessionInValidate = "1000";//需要登录
        public static final String resetPassword_error = "2000";//旧密码不正确
        public static final String isExist ="2";//注册时用户已存在
    }

    class Config{
        public static final String deviceType ="1";// 登录时的设备类型

        public static final String APP_VERSION_CODE = "versionCode";

        public static final String APP_VERSION_NAME = "versionName";
    }

}
