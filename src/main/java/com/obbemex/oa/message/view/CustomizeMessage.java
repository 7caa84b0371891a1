/*
 * Carries a colleague's card through the Rong IM SDK in three forms: obtain builds it for sending,
 * encode turns it into UTF-8 JSON and the byte[] constructor reads that back, and writeToParcel
 * and the Parcel constructor (reached through CREATOR) flatten and rebuild it. The JSON keys and
 * the Parcel order are the same set in both directions: user_uuid, company, cardName, headPic,
 * extra, then the attached UserInfo. obtain never sets extra, so extra travels only when setExtra
 * is called before encoding.
 */
package com.obbemex.oa.message.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A colleague's card: the colleague's user_uuid, company, name and head picture. Sender and
 * receiver must both register this type.
 */
@MessageTag(value = "RCD:CardMsg", flag = 3)
public class CustomizeMessage extends MessageContent {
    String user_uuid;
    String company;
    String cardName;
    String headPic;
    String extra;

    public CustomizeMessage() {
    }

    /**
     * obtain leaves extra and the UserInfo unset.
     */
    public static CustomizeMessage obtain(String user_uuid, String company, String cardName, String headPic) {
        CustomizeMessage message = new CustomizeMessage();
        message.user_uuid = user_uuid;
        message.company = company;
        message.cardName = cardName;
        message.headPic = headPic;
        return message;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getCompany() {
        return company;
    }

    public String getCardName() {
        return cardName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getSearchableWord() {
        // Only the card name is offered as searchable text; company and the other fields are not.
        return cardName;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a field that is null leaves its key out of the JSON
            // instead of writing null.
            jsonObj.putOpt("user_uuid", user_uuid);
            jsonObj.putOpt("company", company);
            jsonObj.putOpt("cardName", cardName);
            jsonObj.putOpt("headPic", headPic);
            jsonObj.putOpt("extra", extra);
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // A JSON error is only logged; encoding continues with whatever keys were already put.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            return null;
        }
    }

    public CustomizeMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // optString with a null fallback reads an absent key back as null, matching a field
            // that encode left out, instead of as the empty string.
            user_uuid = jsonObject.optString("user_uuid", null);
            company = jsonObject.optString("company", null);
            cardName = jsonObject.optString("cardName", null);
            headPic = jsonObject.optString("headPic", null);
            extra = jsonObject.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(jsonObject.optJSONObject("user")));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Unreadable bytes or bad JSON still give a message object; every field not read
            // before the failure stays null.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must equal the read order in the Parcel constructor; a new field
        // has to be added at the same place in both.
        ParcelUtils.writeToParcel(dest, user_uuid);
        ParcelUtils.writeToParcel(dest, company);
        ParcelUtils.writeToParcel(dest, cardName);
        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public CustomizeMessage(Parcel in) {
        user_uuid = ParcelUtils.readFromParcel(in);
        company = ParcelUtils.readFromParcel(in);
        cardName = ParcelUtils.readFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // UserInfo is read last because writeToParcel writes it last.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android looks up this static field by name to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
