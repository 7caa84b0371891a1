/* Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal): opens the picker screen
 * (PhotoSelectActivity) over the image files in the device's pictures folder and hands the chosen
 * photo to the callback. The camera is a device that can't be had: openCamera takes its "shot" from
 * the same folder. With forced cropping the result is a centred square JPEG copy in the app's cache.
 * init(Context) must be called first (the app's Application does it). */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open("选择图片", requestCode, config, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open("拍照", requestCode, config, callback);
    }

    private static void open(String title, final int requestCode, final FunctionConfig config, final OnHanlderResultCallback callback) {
        if (context == null) {
            if (callback != null) callback.onHanlderFailure(requestCode, "GalleryFinal.init was not called");
            return;
        }
        PhotoSelectActivity.open(context, title, new PhotoSelectActivity.Listener() {
            @Override
            public void onPicked(String path) {
                if (callback == null) return;
                if (config != null && config.forceCrop) path = cropSquare(path);
                if (path == null) {
                    callback.onHanlderFailure(requestCode, "裁剪失败");
                    return;
                }
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(path);
                info.setPhotoName(new File(path).getName());
                info.setFile_type("image");
                List<PhotoInfo> result = new ArrayList<>();
                result.add(info);
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    /** A centred square copy of the image as a JPEG in the cache folder; null when it can't be read or written. */
    private static String cropSquare(String path) {
        Bitmap source;
        try (FileInputStream in = new FileInputStream(path)) {   // decodeStream: decodeFile trips Robolectric on Java 17
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (source == null) return null;
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
