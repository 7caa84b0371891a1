/*
 * Carries a short video message through the Rong IM SDK. obtain fills the cover picture address,
 * video address, size and length; encode writes these, extra and the attached UserInfo as UTF-8
 * JSON, and the byte[] constructor reads them back. writeToParcel and the Parcel constructor do
 * the same for passing the message between Android components and must keep one field order. Size
 * and length are plain text, carried exactly as the sender gave them and never checked or
 * converted.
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
 * A short video: the addresses of its cover picture and of the video, with its size and length as
 * shown. Sender and receiver must both register this type.
 */
@MessageTag(value = "RCD:VideoMsg", flag = 3)
public class VideoMessage extends MessageContent {
    String imageUrl;
    String videoUrl;
    String videoSize;
    String videoTime;
    String extra;

    public VideoMessage() {
    }

    /**
     * extra and the UserInfo remain unset; set them before encode if they should travel.
     */
    public static VideoMessage obtain(String imageUrl, String videoUrl, String videoSize, String videoTime) {
        VideoMessage message = new VideoMessage();
        message.imageUrl = imageUrl;
        message.videoUrl = videoUrl;
        message.videoSize = videoSize;
        message.videoTime = videoTime;
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field is skipped by putOpt, so its key is simply absent from the JSON.
            jsonObj.putOpt("imageUrl", imageUrl);
            jsonObj.putOpt("videoUrl", videoUrl);
            jsonObj.putOpt("videoSize", videoSize);
            jsonObj.putOpt("videoTime", videoTime);
            jsonObj.putOpt("extra", extra);
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // On a JSON error only a log line is written; the keys put so far are still encoded.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this null is not expected.
            return null;
        }
    }

    public VideoMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // The null fallback keeps an absent key as null rather than "", the same state encode
            // started from.
            imageUrl = jsonObject.optString("imageUrl", null);
            videoUrl = jsonObject.optString("videoUrl", null);
            videoSize = jsonObject.optString("videoSize", null);
            videoTime = jsonObject.optString("videoTime", null);
            extra = jsonObject.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(jsonObject.optJSONObject("user")));
        } catch (UnsupportedEncodingException | JSONException e) {
            // After bad bytes or bad JSON the message still exists, with the unread fields left
            // null.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (image, video, size, time, extra, UserInfo) is the order the Parcel
        // constructor reads; both must change together.
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, videoUrl);
        ParcelUtils.writeToParcel(dest, videoSize);
        ParcelUtils.writeToParcel(dest, videoTime);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public VideoMessage(Parcel in) {
        imageUrl = ParcelUtils.readFromParcel(in);
        videoUrl = ParcelUtils.readFromParcel(in);
        videoSize = ParcelUtils.readFromParcel(in);
        videoTime = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // The UserInfo comes last, as written.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android finds this static field by name when it rebuilds the message from a Parcel.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
