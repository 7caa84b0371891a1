/*
 * Defines a custom chat message that carries a location: latitude, longitude, place name, place
 * address, an image URI, optional extra text, and the inherited user info. It travels in two forms
 * that must stay in step. encode and the byte-array constructor convert it to and from UTF-8 JSON,
 * while writeToParcel and the Parcel constructor copy it through a Parcel. obtain builds a new
 * message for sending.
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
 * Registers the message under the type name RCD:LocMsg; the receiving side needs this same name to
 * decode the bytes into this class.
 */
@MessageTag(value = "RCD:LocMsg", flag = 3)
public class LocMessage extends MessageContent {
    String lat;
    String lng;
    String poi_name;
    String poi_place;
    String mImgUri;
    String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPoi_name() {
        return poi_name;
    }

    public void setPoi_name(String poi_name) {
        this.poi_name = poi_name;
    }

    public String getPoi_place() {
        return poi_place;
    }

    public void setPoi_place(String poi_place) {
        this.poi_place = poi_place;
    }

    public String getmImgUri() {
        return mImgUri;
    }

    public void setmImgUri(String mImgUri) {
        this.mImgUri = mImgUri;
    }

    public LocMessage() {

    }

    /**
     * Leaves extra and the user info unset, so encode writes no extra key for a message built
     * here.
     */
    public static LocMessage obtain(String lat, String lng, String poi_name, String poi_place, String mImgUri) {
        LocMessage rongMessage = new LocMessage();
        rongMessage.lat = lat;
        rongMessage.lng = lng;
        rongMessage.poi_name = poi_name;
        rongMessage.poi_place = poi_place;
        rongMessage.mImgUri = mImgUri;

        return rongMessage;

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("lat", lat);
            jsonObj.put("lng", lng);
            jsonObj.put("poi_name", poi_name);
            jsonObj.put("poi_place", poi_place);
            jsonObj.put("mImgUri", mImgUri);
            // Extra is written only when it is set. org.json also removes a key whose value is
            // null, so any null field among the ones above is left out of the JSON as well.
            if (getExtra() != null)
                jsonObj.put("extra", extra);

            // The inherited user info goes under the key location, which the byte-array
            // constructor reads back through setUserInfo.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("location",getJSONUserInfo());
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 matches the charset the byte-array constructor decodes with. The method
            // returns null only if that encoding is reported as unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public LocMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");

            JSONObject jsonObject = new JSONObject(jsonStr);
            // lat, lng, poi_name and poi_place are required: getString throws when one is absent,
            // the catch swallows the exception, and every field after that point stays null.
            // mImgUri uses optString and does not throw when the key is missing.
            setLat(jsonObject.getString("lat"));
            setLng(jsonObject.getString("lng"));
            setPoi_name(jsonObject.getString("poi_name"));
            setPoi_place(jsonObject.getString("poi_place"));
            setmImgUri(jsonObject.optString("mImgUri"));

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.getString("extra"));
            }

            if (jsonObject.has("location")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("location")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this write order must exactly match the
        // reads in the Parcel constructor: lat, lng, poi_name, poi_place, mImgUri, extra, then
        // user info.
        ParcelUtils.writeToParcel(dest, lat);
        ParcelUtils.writeToParcel(dest, lng);
        ParcelUtils.writeToParcel(dest, poi_name);
        ParcelUtils.writeToParcel(dest, poi_place);
        ParcelUtils.writeToParcel(dest, mImgUri);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public LocMessage(Parcel in) {
        setLat(ParcelUtils.readFromParcel(in));
        setLng(ParcelUtils.readFromParcel(in));
        setPoi_name(ParcelUtils.readFromParcel(in));
        setPoi_place(ParcelUtils.readFromParcel(in));
        setmImgUri(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));


    }

    /**
     * Required by Parcelable; it rebuilds each message through the Parcel constructor.
     */
    public static final Parcelable.Creator<LocMessage> CREATOR = new Parcelable.Creator<LocMessage>() {

        @Override
        public LocMessage createFromParcel(Parcel source) {
            return new LocMessage(source);
        }

        @Override
        public LocMessage[] newArray(int size) {
            return new LocMessage[size];
        }
    };

}
