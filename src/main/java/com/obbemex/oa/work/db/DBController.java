/*
 * Singleton data access over one SQLite database holding two tables, download tasks and video play
 * records. The single instance is built when the class loads, and its constructor opens the
 * writable database through DBOpenHelper; every method then reuses that connection. Both kinds of
 * row are stamped with the current time in createtime when added and read back newest first. Both
 * tables can be emptied in bulk, and a task can also be deleted alone by its id.
 */
package com.obbemex.oa.work.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obbemex.oa.App;
import com.obbemex.oa.luntan.entity.VideoEntity;
import com.obbemex.oa.work.download.TasksManagerModel;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DBController {
    /**
     * Created eagerly, so the first touch of this class opens the database via
     * App.getAppContext(), and that context must already be available then.
     */
    private static DBController instance = new DBController();
    /**
     * One shared writable handle used by every query, insert and delete below; this class never
     * closes it.
     */
    private final SQLiteDatabase db;

    public static final String DOWNLOAD_TABLE_NAME = "tasksmanger";
    public static final String PLAY_RECORD_TABLE_NAME = "play_record";

    private DBController() {
        final DBOpenHelper mOpenHelper = new DBOpenHelper(App.getAppContext());
        db = mOpenHelper.getWritableDatabase();
    }

    public static DBController instance() {
        return instance;
    }

    public List<TasksManagerModel> getAllTasks() {
        // Rows come sorted oldest first and the loop then walks the cursor backwards, so the list
        // is newest first. For createtime 100, 200 and 300, the list holds 300, 200, 100.
        final Cursor c = db.rawQuery("SELECT * FROM " + DOWNLOAD_TABLE_NAME+" order by createtime  ASC" ,
                null);

        final List<TasksManagerModel> list = new ArrayList<>();
                TasksManagerModel model;

        try {
            // On an empty table moveToLast fails and an empty list is returned, but the finally
            // block still closes the cursor.
            if (!c.moveToLast()) {
                return list;
            }

            do {
                model = new TasksManagerModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setFindId(c.getInt(c.getColumnIndex("findId")));
                model.setvId(c.getString(c.getColumnIndex("vid")));
                model.setPic(c.getString(c.getColumnIndex("pic")));
                model.setName(c.getString(c.getColumnIndex("name")));
                model.setDescrip(c.getString(c.getColumnIndex("descrip")));
                model.setFilecover(c.getString(c.getColumnIndex("filecover")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                model.setCreatetime(c.getLong(c.getColumnIndex("createtime")));
                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    public TasksManagerModel addTask(final String pic,final String name, final String descrip, final String filecoverpath, final String vId, final String url, final String path) {

        // A null or empty url or path means nothing is inserted and null is returned.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }

        // findId comes from the video id alone, while the row id comes from url plus path. A
        // second add with the same url and path hits the primary key, insert returns -1, and the
        // method returns null.
        final int id = FileDownloadUtils.generateId(vId, vId);

        TasksManagerModel model = new TasksManagerModel();
        model.setId(FileDownloadUtils.generateId(url, path)); // the download task's id, as FileDownloader knows it
        model.setFindId(id);
        model.setvId(vId);
        model.setPic(pic);
        model.setName(name);
        model.setDescrip(descrip);
        model.setFilecover(filecoverpath);
        model.setUrl(url);
        model.setPath(path);
        model.setCreatetime(System.currentTimeMillis());

        final boolean succeed = db.insert(DOWNLOAD_TABLE_NAME, null,
                model.toContentValues()) != -1;

        return succeed ? model : null;
    }
    /**
     * Deletes only the row whose id matches the model's id; other rows with the same findId stay.
     */
    public void clear(TasksManagerModel managerModel){
        db.delete(DOWNLOAD_TABLE_NAME, "id = ?", new String[]{String.valueOf(managerModel.getId())});
    }

    /**
     * Returns true only when the delete threw no exception; a table that was already empty also
     * gives true.
     */
    public boolean clearAllTask() {
        boolean succeed = false;
        try {
            db.delete(DOWNLOAD_TABLE_NAME, null, null);
            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * Turns createtime milliseconds into a day-only string in the default time zone, so two plays
     * on the same day show the same date.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    public List<VideoEntity> getAllPlayRecord() {
        // Sorted ascending here, then read from last to first as in getAllTasks, so the most
        // recent play comes first.
        final Cursor c = db.rawQuery("SELECT * FROM " + PLAY_RECORD_TABLE_NAME+" order by createtime" ,
                null);

        final List<VideoEntity> list = new ArrayList<>();
        VideoEntity model;
        try {
            if (!c.moveToLast()) {
                return list;
            }

            do {
                model = new VideoEntity();
                // The vid column is read as a long into the entity's id, matching the key
                // addRecord writes.
                model.setId(c.getLong(c.getColumnIndex("vid")));
                model.setVdImage(c.getString(c.getColumnIndex("pic")));
                model.setVdName(c.getString(c.getColumnIndex("name")));
                model.setModitime(formatter.format(c.getLong(c.getColumnIndex("createtime"))));
                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }
    /**
     * REPLACE on the vid key keeps one row per video. Replaying a video overwrites its row with a
     * new createtime, which moves it to the front of getAllPlayRecord. Returns false only when the
     * insert reports -1.
     */
    public boolean addRecord(final VideoEntity entity){
        ContentValues cv=new ContentValues();
        cv.put("vid", entity.getId());
        cv.put("pic", entity.getVdImage());
        cv.put("name",entity.getVdName());
        cv.put("createtime",System.currentTimeMillis());
        return db.insertWithOnConflict(PLAY_RECORD_TABLE_NAME, null,
                cv, SQLiteDatabase.CONFLICT_REPLACE)!=-1;
    }
    /**
     * Same contract as clearAllTask: true unless the delete threw.
     */
    public boolean clearAllRecord() {
        boolean succeed = false;
        try {
            db.delete(PLAY_RECORD_TABLE_NAME, null, null);
            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }
}
