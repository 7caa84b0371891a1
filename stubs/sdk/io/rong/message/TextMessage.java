/* Stand-in for RongCloud IM 2.x io.rong.message.TextMessage: a text message; its text is what search matches. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    /**
     * Only the text is kept and encoded; RongCloud's TextMessage also carries an extra string
     * under the key "extra", which this stub drops.
     */
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject json = Json.parse(data, this);
        content = Json.str(json, "content");
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getSearchableWord() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Json.bytes(json, this);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
