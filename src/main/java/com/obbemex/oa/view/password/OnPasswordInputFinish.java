package com.obbemex.oa.view.password;

/**
 * Signals that password entry has finished. The entered value is not passed.
 */
public interface OnPasswordInputFinish {
    public void inputFinish();
}
