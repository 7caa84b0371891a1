/* Stand-in for okhttputils (com.zhy.http.okhttp.callback.FileCallBack): saves the response body as
 * destFileDir/destFileName (folders made as needed), reporting progress on the main thread. */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Where okhttputils' FileCallBack calls inProgress after every buffer it reads, this one calls it
 * only when the whole percent changes.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot make " + dir);
        File file = new File(dir, destFileName);
        long total = response.body().contentLength(), done = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0;
                if ((int) (progress * 100) == lastPercent) continue;   // one report per whole percent
                lastPercent = (int) (progress * 100);
                OkHttpUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress);
                    }
                });
            }
        }
        return file;
    }
}
