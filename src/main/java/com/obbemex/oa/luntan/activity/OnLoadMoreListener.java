/*
 * Calls onLoadMore on any scroll that leaves the RecyclerView at its bottom, provided its
 * LinearLayoutManager holds more than 8 items. Each onScrolled call checks for the bottom using
 * the scroll extent, offset and range. It then reads the item count and the last fully visible
 * position from the layout manager. Subclasses supply onLoadMore.
 */
package com.obbemex.oa.luntan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 为RecyclerView添加滑动监听，自定义动作
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * 最后一个完全可见的item的位置
     */
    private int lastPosition;

    private int lastItemCount;
    private int itemCount;

    private LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//表示的是正在滑动，当前滑动的位置

        boolean flag = isSlideToBottom(recyclerView);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            itemCount = layoutManager.getItemCount();
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        } else {
            // A layout manager that is not a LinearLayoutManager makes every scroll event throw.
            throw new RuntimeException("需要支持其他layout");
        }

        Log.e("5678765", "onScrolled: " + itemCount + "------" + lastItemCount + "-----" + lastPosition);

        // With 8 or fewer items nothing loads even at the bottom; above that, each scroll event at
        // the bottom calls onLoadMore again, so implementations must ignore repeats.
        if (itemCount > 8 && flag)
            onLoadMore();


    }

    //判断是否已滑动到底部
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // At the bottom, extent plus offset reaches the range: for example, extent 1000 +
            // offset 2000 >= range 3000 returns true, while a null view returns false.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange())
                return true;
        }
        return false;
    }
    /**
     * 执行加载更多的动作
     */
    public abstract void onLoadMore();
}
