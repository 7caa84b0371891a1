/*
 * Keeps the download records read from the database and the FileDownloader tasks bound to list
 * rows, as one shared instance. addTask builds a save path under the video cache directory, then
 * reuses the record whose find id matches or stores a new one at the top of the list.
 * clearItemTask and clearAppTask undo this in the downloader, the database, the list and on disk.
 * A row registers its task with addTaskForViewHolder and later rebinds it with updateViewHolder.
 * onCreate binds the download service and asks the activity to refresh whenever the service
 * connects or disconnects, while onDestroy drops that listener and every task entry.
 */
package com.obbemex.oa.work.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.obbemex.oa.work.activity.DownloadActivity;
import com.obbemex.oa.work.adapter.TaskItemAdapter;
import com.obbemex.oa.work.db.DBController;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务管理。
 */
public class TasksManager {

    /**
     * 设置此ID是为了用户有可以自己的holder绑定机制
     *
     * @see #addTaskForViewHolder(TasksManagerModel, BaseDownloadTask)
     * @see #removeTaskForViewHolder(int)
     * @see #updateViewHolder(int, TaskItemAdapter.TaskItemViewHolder, FileDownloadListener)
     */
    public static SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    /**
     * Reused buffer for getFile: each top-level call clears it, so a list returned earlier changes
     * on the next call.
     */
    List<File> mFileList = new ArrayList<>();
    private DBController dbController = DBController.instance();
    /**
     * Read once when the single instance is built; addTask and the clear methods then keep this
     * list and the database in step.
     */
    private List<TasksManagerModel> modelList = dbController.getAllTasks();//核心数据源

    public static TasksManager getImpl() {
        // The nested holder class is initialised on first call, so the instance and its database
        // read are created lazily and only once.
        return HolderClass.INSTANCE;
    }

    private TasksManager() {
    }

    public void addTaskForViewHolder(TasksManagerModel model, BaseDownloadTask task) {
        // A null task is only logged, and the map keeps any earlier task for this id.
        if (task != null) {
            taskSparseArray.put(model.getId(), task);
            Log.e("ttttt", "addTaskForViewHolder: " + model.getId() + "------" + task.getId());
        } else {
            Log.e("PullToRefreshLayout", "addTaskForViewHolder: task为空");
        }
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * The holder becomes the task's tag and the listener replaces the old one, so progress reaches
     * the row now showing this id. Does nothing when no task is registered under id.
     */
    public void updateViewHolder(final int id, final TaskItemAdapter.TaskItemViewHolder holder, final FileDownloadListener taskDownloadListener) {
        Log.e("ttttt", "updateViewHolder: " + id);
        BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }

        task.setTag(holder);
        task.setListener(taskDownloadListener);
    }

    public void releaseTask() {
        Log.e("PullToRefreshLayout", "releaseTask: clear");
        taskSparseArray.clear();

    }

    private FileDownloadConnectListener listener;

    private void registerServiceConnectionListener(final WeakReference<DownloadActivity> activityWeakReference) {
        // Removes any earlier listener first so a second registration does not leave two listeners
        // notifying.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                // The activity is held weakly; once it has been collected the callback does
                // nothing.
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }

            @Override
            public void disconnected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);

    }

    private void unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
    }

    //启动下载服务
    public void onCreate(final WeakReference<DownloadActivity> activityWeakReference) {
        // Binding and registration happen only while the service is not connected; if it already
        // is, no listener is added for this activity.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener(activityWeakReference);
        }
    }

    public void onDestroy() {
        unregisterServiceConnectionListener();
        releaseTask();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public TasksManagerModel get(int position) {
        // Returns null when the list is missing or position is at or past its end.
        return modelList != null && modelList.size() > position ? modelList.get(position) : null;
    }

    /**
     * Linear search on the record's find id, not its id; returns the first match or null.
     */
    public TasksManagerModel getById(int id) {
        TasksManagerModel model = null;
        for (TasksManagerModel m : modelList) {
            if (m.getFindId() == id) {
                model = m;
                break;
            }
        }
        return model;
    }


    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return modelList.size();
    }

    /**
     * Both the save path and the lookup id come from id, not url: the path is the cache directory
     * plus a file name generated from id, and the find id is FileDownloadUtils.generateId(id, id).
     * Returns null when url or id is empty, the matching record when one exists, otherwise
     * whatever the database returns, which may be null.
     */
    public TasksManagerModel addTask(String pic, String name, String size, String videocoverpath, String id, final String url) {
        final String path = createPath(id);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        TasksManagerModel model = null;

        final int targetFileId = FileDownloadUtils.generateId(id, id);

        model = getById(targetFileId);
        if (model == null) {
            TasksManagerModel newModel = dbController.addTask(pic, name, size, videocoverpath, id, url, path);
            if (newModel != null) {
                // Index 0 puts the newest record at the top of the list.
                modelList.add(0, newModel);
            }
            model = newModel;
        }
        return model;
    }

    /**
     * Order: downloader data for the record's id and path, then the database row, then the list
     * entry, then every file in the cache directory tree whose name equals the record's name.
     */
    public void clearItemTask(TasksManagerModel model) {
        FileDownloader.getImpl().clear(model.getId(), model.getPath());
        dbController.clear(model);
        modelList.remove(model);

        File downloadFileDir = new File(getVideoCacheDir());

        List<File> listfiles = getFile(downloadFileDir);

        for (int i = 0; i < listfiles.size(); i++) {
            File file = listfiles.get(i);
            if (file.getName().equals(model.getName())) {
                file.delete();
            }
        }

    }

    /**
     * Walks the tree depth first. The recursive call clears and refills the shared buffer, so the
     * files gathered so far are copied and put back at the front; if listFiles gives a.mp4 and
     * then a directory holding b.mp4, the result is a.mp4, b.mp4. Returns an empty list when
     * listFiles gives null, as for a path that is not a directory.
     */
    public List<File> getFile(File file) {
        mFileList.clear();
        File[] files = file.listFiles();
        if (files == null) {
            return mFileList;
        }
        for (File file1 : files) {
            if (file1.isFile()) {
                mFileList.add(file1);
            } else {
                List<File> collected = new ArrayList<>(mFileList);
                getFile(file1);
                mFileList.addAll(0, collected);
            }
        }

        return mFileList;
    }

    /**
     * Unlike clearItemTask, only plain files directly in the cache directory are deleted;
     * subdirectories and their contents stay.
     */
    public void clearAppTask() {
        FileDownloader.getImpl().clearAllTaskData();
        dbController.clearAllTask();
        modelList.clear();

        File downloadFileDir = new File(getVideoCacheDir());

        File[] listfiles = downloadFileDir.listFiles();
        if (listfiles == null) {
            return;
        }

        for (File file : listfiles) {
            if (file.isFile()){
                file.delete();
            }
        }

    }

    /**
     * The path is derived from url first, so the same url always maps to the same id.
     */
    public int generateId(String url) {
        final String path = createPath(url);

        return generateId(url, path);
    }

    public int generateId(String url, String path) {
        return FileDownloadUtils.generateId(url, path);
    }

    /**
     * The generated file name is appended to the cache directory, which already ends in a
     * separator.
     */
    public String createPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            Log.e("uuuuuuuuuu", "createPath: " + FileDownloadUtils.formatString("%s%s",
                    getVideoCacheDir(), FileDownloadUtils.generateFileName(url)));
            return FileDownloadUtils.formatString("%s%s",
                    getVideoCacheDir(), FileDownloadUtils.generateFileName(url));
        }
    }

    /**
     * The default save root followed by a "video" folder, closed with the platform separator.
     */
    public String getVideoCacheDir() {
        return FileDownloadUtils.formatString("%s%s", FileDownloadUtils.getDefaultSaveRootPath(), File.separator + "video" + File.separator);
    }


    private static final class HolderClass {
        private static final TasksManager INSTANCE = new TasksManager();
    }

}
