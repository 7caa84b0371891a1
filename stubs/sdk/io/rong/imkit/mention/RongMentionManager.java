/* Stand-in for RongCloud IM 2.x io.rong.imkit.mention.RongMentionManager: watches the attached message
 * input; typing "@" calls the listener; mentionMember writes "@name " into the input. */
package io.rong.imkit.mention;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener listener;
    private EditText input;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    /** Called by a conversation screen for its message input. */
    public void attach(final EditText input, final Conversation.ConversationType type, final String targetId) {
        this.input = input;
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener's return value is ignored. When it returns false, the SDK opens its
                // own member picker, but here nothing opens.
                if (count == 1 && s.charAt(start) == '@' && listener != null) listener.onMentionedInput(type, targetId);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void mentionMember(UserInfo userInfo) {
        if (input == null || userInfo == null) return;
        int at = Math.max(input.getSelectionStart(), 0);
        boolean typed = at > 0 && input.getText().charAt(at - 1) == '@';
        input.getText().insert(at, (typed ? "" : "@") + userInfo.getName() + " ");
    }
}
