/*
 * Lists downloadable videos in a RecyclerView and runs their downloads through FileDownloader.
 * Each row is bound by position from the TasksManager singleton. The holder stores the model id
 * and position and is set as the row view's tag, so the click and long-click handlers can find it.
 * One shared listener takes the download callbacks, gets the row holder from the task's tag and
 * redraws that row. The holder's update methods also write an integer state into the model (1
 * downloading; 2 paused, failed or otherwise stopped; 3 done; 4 for a status of 0), and the click
 * handler uses that state to pause, restart, play or start.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.TextViewUtils;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.download.TasksManager;
import com.obbemex.oa.work.download.TasksManagerModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * Keeps no list of its own. The item count, the models and the download state all come from
 * TasksManager, so a change there shows only after a notify call on this adapter.
 */
public class TaskItemAdapter extends RecyclerView.Adapter<TaskItemAdapter.TaskItemViewHolder> {

    /**
     * Shared by every row and by every task the click handler starts. Each callback gets the row
     * from the task's tag and returns early when the tag is null, so a task with no attached
     * holder leaves the list untouched.
     */
    private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        // Casts the task's tag to a holder; a tag of any other type would throw ClassCastException
        // here.
        private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            final TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            // updateDownloading also sets the model to state 1, so a click while the task is
            // pending pauses it.
            tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
            tag.taskStatusTv.setText(R.string.download_status_progress);
            tag.img_failed.setVisibility(View.GONE);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);

            Log.e("12332","started: started");
            if (tag == null) {
                return;
            }

            // started carries no byte counts, so the bar is left as it was and only the model
            // state and the text change. The model is looked up through the holder's stored
            // position.
            TasksManagerModel model = tag.getModel();
            if (model!=null){
                model.setStatus(1);
                tag.taskStatusTv.setText(R.string.download_status_progress);
                tag.img_failed.setVisibility(View.GONE);
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            Log.e("12332","connected: connected");
            if (tag == null) {
                return;
            }

            // Redraws with the counts known once the connection is up and hides the failure icon
            // left by any earlier error.
            tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
            tag.taskStatusTv.setText(R.string.download_status_progress);
            tag.img_failed.setVisibility(View.GONE);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            Log.e("12332","connected: connected");
            if (tag == null) {
                return;
            }

            // For tasks built by the click handler, these callbacks come no more often than every
            // 500 ms and at most 100 times.
            tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            tag.tv_speed.setVisibility(View.VISIBLE);
            // The speed view stays visible until updateDownloaded hides it.
            tag.tv_speed.setText(task.getSpeed()+"kb");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            // Error uses the long byte counters, so the bar keeps the share reached before the
            // failure. updateNotDownloaded sets the model to state 2, so the next click builds a
            // new task.
            tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            // Detaches the ended task from its holder in TasksManager by task id, after the row
            // has been redrawn.
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            // State 2 makes the next click create a new task for the same URL and path.
            tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
            tag.taskStatusTv.setText(R.string.download_status_paused);

            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            final TaskItemViewHolder tag = checkCurrentHolder(task);

            Log.e("12332","completed: completed");
            if (tag == null) {
                return;
            }

            // Completion hides the bar, shows the final size and sets the model to state 3, so the
            // next click opens the detail screen.
            tag.updateDownloaded();
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
        }
    };

    @Override
    public TaskItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        final TaskItemViewHolder holder = new TaskItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_view, parent, false));
        // One click listener serves all rows. It reads the holder from the view tag set in
        // onBindViewHolder, so a row with no tag does nothing.
        holder.itemView.setOnClickListener(taskActionOnClickListener);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The parent context is cast to Activity for the dialog, so the list must sit
                // inside an Activity. On confirm, the handler looks up the model at the holder's
                // current position, clears its task through TasksManager and redraws the whole
                // list rather than a single row.
                DialogHelper.showTwoChoiceDialog((Activity)parent.getContext(), "删除缓存", "删除该缓存？", "取消", "确定", null,new DialogListener() {
                    @Override
                    public void handleMessage() {
                        if (view.getTag() != null) {
                            TaskItemViewHolder holder = (TaskItemViewHolder) view.getTag();
                            TasksManagerModel model = TasksManager.getImpl().get(holder.position);
                            if (model != null) {

                                TasksManager.getImpl().clearItemTask(model);
                                notifyDataSetChanged();

                            }
                        }
                    }
                });

                // Returning true consumes the long press, so it does not also fire the click
                // listener.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position) {

        // Models are read by position straight from TasksManager. A null model leaves the row
        // exactly as it was before this bind.
        final TasksManagerModel model = TasksManager.getImpl().get(position);

        if (model != null) {

            // Id and position must be stored before any update call, because getModel and the
            // state writes in the update methods use the stored position.
            holder.update(model.getId(), position);
            holder.itemView.setTag(holder);
            holder.taskNameTv.setText(model.getName());
            holder.taskDescripTv.setText(model.getDescrip());
            holder.itemView.setEnabled(true);
            ImageLoaderHelper.displayImage(holder.imageView, model.getPic());

            // Until TasksManager reports ready, the row shows a loading text and is disabled, so
            // it takes no clicks until a later bind.
            if (TasksManager.getImpl().isReady()) {
                // Status is read by model id and path, and the checks run in this order: pending,
                // started or connected; both the final and the temp file missing; downloaded; in
                // progress; anything else counts as not started. For example, a progress status
                // whose files are both gone ends as not downloaded with zero bytes.
                final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());

                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started ||
                        status == FileDownloadStatus.connected) {

                    // start task, but file not created yet
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId())
                            , TasksManager.getImpl().getTotal(model.getId()));

                } else if (!new File(model.getPath()).exists() &&
                        !new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
                    // not exists file

                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    // already downloaded and exist

                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.progress) {
                    // downloading

                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId())
                            , TasksManager.getImpl().getTotal(model.getId()));
                } else {
                    // not start

                    holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(model.getId())
                            , TasksManager.getImpl().getTotal(model.getId()));
                }
            } else {

                holder.taskStatusTv.setText(R.string.download_status_loading);

                holder.itemView.setEnabled(false);
            }

            // Registers the holder and the shared listener under the model id with TasksManager,
            // whether or not the manager was ready.
            TasksManager.getImpl().updateViewHolder(holder.id, holder, taskDownloadListener);
        }

    }

    @Override
    public int getItemCount() {
        // The count must match the indices that TasksManager.get(position) accepts.
        return TasksManager.getImpl().getTaskCounts();
    }

    /**
     * Acts on the integer state the holder updates wrote into the model: 1 pauses by holder id, 2
     * and 4 build and start a new task, 3 opens the video detail screen, and any other value does
     * nothing.
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) view.getTag();
            TasksManagerModel model = TasksManager.getImpl().get(holder.position);
            if (model != null) {
                if (model.getStatus() == 1) {
                    // Only asks FileDownloader to pause. The row and the model change when the
                    // paused callback arrives.
                    FileDownloader.getImpl().pause(holder.id);

                } else if (model.getStatus() == 2) {
                    // Builds a task for the model's URL and path with the shared listener, and
                    // limits progress callbacks to one every 500 ms and 100 in total.
                    final BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                            .setPath(model.getPath())
                            .setCallbackProgressMinInterval(500)
                            .setCallbackProgressTimes(100)
                            .setListener(taskDownloadListener);


                    // The new task's id becomes the model id, so TasksManager registers the holder
                    // under this task's id.
                    model.setId(task.getId());
                    TasksManager.getImpl().addTaskForViewHolder(model, task);
                    TasksManager.getImpl().updateViewHolder(model.getId(), holder, taskDownloadListener);
                    task.start();

                } else if (model.getStatus() == 3) {
                    // Passes the model's video id and a type of "1" to the detail screen.
                    Intent intent = new Intent(view.getContext(), VideoDetail2Activity.class);
                    intent.putExtra("video_uuid", model.getvId());
                    intent.putExtra("type", "1");
                    view.getContext().startActivity(intent);

                }else if (model.getStatus()==4){

                    // Same task setup as state 2, used for rows in state 4.
                    BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                            .setPath(model.getPath())
                            .setCallbackProgressMinInterval(500)
                            .setCallbackProgressTimes(100)
                            .setListener(taskDownloadListener);


                    Log.e("22223333222", "onClick: "+task.getId() );
                    Log.e("22223333222", "onClick: "+model.getId() );
                    TasksManager.getImpl().addTaskForViewHolder(model, task);
                    TasksManager.getImpl().updateViewHolder(model.getId(), holder, taskDownloadListener);
                    task.start();

                }
            }
        }
    };

    /**
     * Holds the row's views plus the model id and list position last bound. Its update methods
     * both draw the row and write the model's state field.
     */
    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private TextView taskNameTv;
        private TextView taskDescripTv;
        private TextView taskStatusTv;
        private TextView tvSize;
        private TextView tv_speed;
        private ProgressBar taskPb;
        private int id;
        private ImageView img_failed;

        private ImageView imageView;

        public TaskItemViewHolder(View itemView) {
            super(itemView);
            assignViews();
        }

        private View findViewById(final int id) {
            return itemView.findViewById(id);
        }

        /**
         * Looks up the model by the stored position on each call, so it returns whatever
         * TasksManager holds at that index now, or null.
         */
        public TasksManagerModel getModel() {
            return TasksManager.getImpl().get(position);
        }

        public void update(int id, int position) {
            this.id = id;
            this.position = position;
        }

        /**
         * A tap on the status text is forwarded to the row click, which in state 3 opens the
         * detail screen.
         */
        public void updateDownloaded() {
            updateProgressBar(100);
            taskStatusTv.setText(R.string.download_status_completed);
            taskStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemView.performClick();
                }
            });
            img_failed.setVisibility(View.GONE);
            tv_speed.setVisibility(View.GONE);
            // The size comes from the final file if it exists, else from the temp download file.
            // If neither exists, the size text is left as it was.
            if (getModel()!=null){
                if ((new File(getModel().getPath())).exists()){
                    tvSize.setText(TextViewUtils.toReadableFileSize((new File(getModel().getPath()).length())));
                } else if (new File(FileDownloadUtils.
                        getTempPath(getModel().getPath())).exists()) {
                    tvSize.setText(TextViewUtils.toReadableFileSize(((new File(FileDownloadUtils.
                            getTempPath(getModel().getPath())).length()))));
                }
            }
            TasksManagerModel model = getModel();
            if (model!=null){
                model.setStatus(3);
            }
        }

        /**
         * Values are percentages because assignViews sets the max to 100. Exactly 100 hides the
         * bar instead of drawing it full.
         */
        private void updateProgressBar(int progress) {
            if (progress == 100) {
                taskPb.setVisibility(View.GONE);
            } else {
                taskPb.setVisibility(View.VISIBLE);
            }
            taskPb.setProgress(progress);
        }

        /**
         * The percentage is computed only when both counts are positive, so 250 of 1000 bytes
         * gives 0.25 and a bar at 25, while any zero or negative count gives 0. The status then
         * picks the text, the failure icon and the model state: error, paused and other codes give
         * state 2, and a status of 0 gives state 4. When no model is at the position, only the bar
         * changes.
         */
        public void updateNotDownloaded(final int status, final long sofar, final long total) {
            if (sofar > 0 && total > 0) {
                final float percent = sofar
                        / (float) total;
                updateProgressBar((int) (percent * 100));
            } else {
                updateProgressBar(0);
            }
            TasksManagerModel model = getModel();
            if (model!=null) {
                switch (status) {
                    case FileDownloadStatus.error:
                        taskStatusTv.setText(R.string.download_status_error);
                        Log.e("00000","updateNotDownloaded: 111111");
                        img_failed.setVisibility(View.VISIBLE);
                        model.setStatus(2);

                        break;
                    case FileDownloadStatus.paused:
                        taskStatusTv.setText(R.string.download_status_paused);
                        img_failed.setVisibility(View.GONE);
                        model.setStatus(2);
                        break;
                    case 0:
                        taskStatusTv.setText(R.string.download_status_not_downloaded);
                        Log.e("00000","updateNotDownloaded: 2222222");
                        img_failed.setVisibility(View.VISIBLE);
                        model.setStatus(4);
                        break;
                    default:
                        taskStatusTv.setText(R.string.download_status_not_downloaded);
                        Log.e("00000","updateNotDownloaded: 3333");
                        img_failed.setVisibility(View.VISIBLE);
                        model.setStatus(2);
                        break;
                }
            }
        }

        /**
         * The percentage is sofar divided by total as a float, truncated to an int, so 512 of 2048
         * gives 25. Both counts are shown as readable sizes, and the model is set to state 1 so
         * the next click pauses.
         */
        public void updateDownloading(final int status, final long sofar, final long total) {
            final float percent = sofar/ (float) total;
            updateProgressBar((int) (percent * 100));
            Log.e("12332","updateDownloading: "+percent);
            tvSize.setText(String.format("%s/%s", TextViewUtils.toReadableFileSize(sofar),
                    TextViewUtils.toReadableFileSize(total)));
            taskStatusTv.setText(R.string.download_status_progress);
            TasksManagerModel model = getModel();
            if (model!=null) {
                model.setStatus(1);
            }

        }
        /**
         * Looks up every view once per holder. A max of 100 lets the bar take percentages
         * directly.
         */
        private void assignViews() {
            taskNameTv = (TextView) findViewById(R.id.tv_title);
            taskDescripTv = (TextView) findViewById(R.id.tv_descrip);
            taskStatusTv = (TextView) findViewById(R.id.task_status_tv);
            taskPb = (ProgressBar) findViewById(R.id.task_pb);
            imageView = (ImageView) findViewById(R.id.image);
            tvSize = (TextView)findViewById(R.id.tv_size);
            tv_speed = (TextView)findViewById(R.id.tv_speed);
            img_failed = (ImageView)findViewById(R.id.img_failed);
            taskPb.setMax(100);
        }
    }


}
