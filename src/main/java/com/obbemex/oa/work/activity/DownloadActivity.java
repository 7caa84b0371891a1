/*
 * Shows the offline video download tasks in a list and lets the user clear them all from the title
 * bar. findViews builds the list adapter first and then passes a weak reference of this activity
 * to TasksManager, so the manager can reach the activity without keeping it alive.
 * postNotifyDataChanged can be called from any thread and moves the list refresh onto the UI
 * thread. onDestroy unregisters from TasksManager and drops the adapter, which turns any later
 * refresh request into a no-op.
 */
package com.obbemex.oa.work.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.net.NetObserver;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.work.adapter.TaskItemAdapter;
import com.obbemex.oa.work.download.TasksManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class DownloadActivity extends NewBaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    private TaskItemAdapter adapter;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("离线缓存");
        commonTitleView.setRightString(R.string.clear, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on the cancel choice. Only the confirm choice runs the clearing
                // job below.
                DialogHelper.showTwoChoiceDialog(instance, "确定清空所有视频缓存?", "清空缓存后播放视频将需要重新加载", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // The clear runs on an io thread so that removing tasks does not block the
                        // UI. The single emitted value exists only to trigger onNext back on the
                        // main thread, where the list is redrawn.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                TasksManager.getImpl().clearAppTask();
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<Object>(DownloadActivity.this) {
                            @Override
                            public void onNext(Object result) {
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new TaskItemAdapter());
        adapter.notifyDataSetChanged();
        // The adapter is created before this registration, so it already exists if the manager
        // asks for a refresh.
        TasksManager.getImpl().onCreate(new WeakReference<>(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_order_list;
    }

    /**
     * A refresh request that arrives after onDestroy finds the adapter null and is ignored.
     */
    public void postNotifyDataChanged() {
        if (adapter != null) {
            runOnUiThread(refreshRunnable);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // This is checked again because the activity may be destroyed between posting the
            // runnable and running it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        TasksManager.getImpl().onDestroy();
        // The adapter is cleared before super.onDestroy, so later refresh requests stop at the
        // null checks.
        adapter = null;
        super.onDestroy();
    }
}
