package com.obbemex.oa.work.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.db.DBController;
import com.obbemex.oa.work.download.TasksManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video screens' tests: each starts, like a fresh process, with the download list and
 * FileDownloader's records read anew from this run's databases, and unbinds the download service
 * at its end.
 */
public abstract class VideoTestBase extends PhoneTestBase {

    @Before
    public void freshDownloads() {
        DBController db = ReflectionHelpers.callConstructor(DBController.class);
        ReflectionHelpers.setStaticField(DBController.class, "instance", db);
        ReflectionHelpers.setField(TasksManager.getImpl(), "dbController", db);
        ReflectionHelpers.setField(TasksManager.getImpl(), "modelList", db.getAllTasks());
        TasksManager.taskSparseArray.clear();
        // FileDownloader keeps its database in a static: a fresh process opens this run's
        ReflectionHelpers.setField(CustomComponentHolder.getImpl(), "database", null);
    }

    /** The process ends: the download service lets go of this run's app (it binds anew in the next). */
    @After
    public void endDownloads() {
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
    }

    /** Logs u2 (示例科技) in and opens the work desk's video entry. */
    protected void openVideos() {
        logIn("13800000002");
        phone.tap("bb_work");
        waitFor("视频学习");
        phone.tap("视频学习");
    }

    /**
     * Lets real time and the phone's clock pass (up to 10 s) until the view with this id or text shows: replies may come
     * late on a busy machine, and FileDownloader hands its news to the screen through a message a few milliseconds later.
     */
    protected void waitFor(String idOrText) {
        for (int i = 0; i < 100 && phone.find(idOrText) == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            phone.waitFor(100);
        }
    }

    /** Opens a video's detail screen as the other screens do. */
    protected Activity openDetail(String uuid, String type) {
        Intent intent = new Intent(phone.current(), VideoDetail2Activity.class).putExtra("video_uuid", uuid);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return phone.open(intent);
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    protected boolean shown(String idOrText) {
        View view = phone.find(idOrText);
        return view != null && view.isShown();
    }
}
