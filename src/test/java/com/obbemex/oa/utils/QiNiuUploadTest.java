/*
 * Uploads a 3000-byte file through QiNiuHelper and checks that the same bytes can be fetched back
 * from the test server under the returned key. The completion handler runs apart from the test
 * method, so it hands its results over in two fields. The test polls until the first of those
 * fields is set before it asserts anything.
 */
package com.obbemex.oa.utils;

import com.obbemex.oa.PhoneTestBase;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class QiNiuUploadTest extends PhoneTestBase {

    /**
     * Both fields stay null until the completion handler runs; info is the one the test polls.
     */
    private ResponseInfo info;
    private JSONObject response;

    @Test
    public void aPictureGoesUpWithATokenAndIsServedBack() throws Exception {
        byte[] picture = new byte[3000];
        Arrays.fill(picture, (byte) 7);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        QiNiuHelper.uploadFile(file.getPath(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject json) {
                info = responseInfo;
                response = json;
            }
        });
        // Waits at most 100 times; if the handler never runs, the assertNotNull below fails.
        for (int i = 0; i < 100 && info == null; i++) {
            phone.waitFor(50);
        }
        assertNotNull(info);
        assertTrue(info.toString(), info.isOK());
        String key = response.getString("key");
        assertEquals(response.getString("hash"), key);
        try (InputStream in = new URL(oaserver.Files.url(server, key)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
