/* Stand-in for RongCloud IM 2.x io.rong.message.FileMessage: a file by its local Uri (name, type and
 * size taken from it) and its download Url; its name is what search matches. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Unlike the SDK's FileMessage, which also has getters for the size, type, local path and file
 * Url, this stub exposes only the name; the other fields can only be set or encoded.
 */
@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {
    private String name;
    private long size;
    private String type;
    private Uri localPath;
    private Uri fileUrl;
    private String extra;

    public static FileMessage obtain(Uri localUri) {
        FileMessage m = new FileMessage();
        m.localPath = localUri;
        m.name = localUri == null ? null : localUri.getLastPathSegment();
        if (m.name != null && m.name.lastIndexOf('.') > 0) m.type = m.name.substring(m.name.lastIndexOf('.') + 1);
        if (localUri != null && localUri.getPath() != null) m.size = new File(localUri.getPath()).length();
        return m;
    }

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = Json.parse(data, this);
        name = Json.str(json, "name");
        size = json.optLong("size");
        type = Json.str(json, "type");
        String local = Json.str(json, "localPath"), url = Json.str(json, "fileUrl");
        localPath = local == null ? null : Uri.parse(local);
        fileUrl = url == null ? null : Uri.parse(url);
        extra = Json.str(json, "extra");
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileUrl(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getSearchableWord() {
        return name;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("type", type);
            json.putOpt("localPath", localPath == null ? null : localPath.toString());
            json.putOpt("fileUrl", fileUrl == null ? null : fileUrl.toString());
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Json.bytes(json, this);
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
