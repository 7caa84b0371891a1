/* Part of the RongCloud IM 2.x stand-in (io.rong.message): JSON bytes for the built-in message types. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json {
    private Json() {
    }

    /** The object with the content's user info added, as UTF-8 bytes. */
    static byte[] bytes(JSONObject json, MessageContent content) {
        try {
            json.putOpt("user", content.getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The decoded object, with the user info already set on the content; empty when the bytes are not JSON. */
    static JSONObject parse(byte[] data, MessageContent content) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content.setUserInfo(content.parseJsonToUserInfo(json.optJSONObject("user")));
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static String str(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
