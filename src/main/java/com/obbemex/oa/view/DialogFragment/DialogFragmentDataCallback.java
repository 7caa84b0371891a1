/*
 * Getter and setter contract for a comment text string.
 */
package com.obbemex.oa.view.DialogFragment;

public abstract interface DialogFragmentDataCallback {
    public String getCommentText();

    public void setCommentText(String text);
}
