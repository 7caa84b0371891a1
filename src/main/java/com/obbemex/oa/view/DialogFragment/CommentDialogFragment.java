package com.obbemex.oa.view.DialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.obbemex.oa.R;

/**
 * The comment input at the bottom of a screen. Its host activity is its DialogFragmentDataCallback:
 * the host's getCommentText (the label of its comment button) is the input's hint, and 发送 hands
 * the typed text, trimmed, to the host's setCommentText and closes the input.
 */
public class CommentDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_comment);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        final DialogFragmentDataCallback callback = (DialogFragmentDataCallback) getActivity();
        final EditText comment = (EditText) dialog.findViewById(R.id.et_comment);
        comment.setHint(callback.getCommentText());
        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.setCommentText(comment.getText().toString().trim());
                dismiss();
            }
        });
        return dialog;
    }
}
