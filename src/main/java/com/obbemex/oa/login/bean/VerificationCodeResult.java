package com.obbemex.oa.login.bean;

/**
 * The reply to an SMS code request: code "0" when sent, msg otherwise.
 */
public class VerificationCodeResult {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
