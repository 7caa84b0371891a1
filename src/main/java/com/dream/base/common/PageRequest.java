/*
 * Holds the page counter and the listener for a paged load. The counter starts at 0 until initPage
 * sets it, and each result is passed on with the current page.
 */
package com.dream.base.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged request: subclasses keep currentPage with initPage, increasePage and decreasePage, and
 * report each page or error to the listener.
 */
public abstract class PageRequest<T> {

    protected int currentPage;
    private PageRequestListener<T> requestListener;

    protected abstract void initPage();

    public abstract void request(boolean isLoadMore);

    public void setRequestListener(PageRequestListener<T> requestListener) {
        this.requestListener = requestListener;
    }

    protected void increasePage() {
        currentPage++;
    }

    protected void decreasePage() {
        // Floors the counter at 0, so a step back from page 0 leaves it at 0 rather than -1.
        if (currentPage > 0) {
            currentPage--;
        }
    }

    protected void returnError(String errorMsg) {
        // Without a listener, the error is dropped.
        if (requestListener != null) {
            requestListener.onFailure(currentPage, errorMsg);
        }
    }

    protected void returnData(boolean isLoadMore, T data) {
        if (requestListener != null) {
            List<T> result = new ArrayList<>();
            // The single data value is wrapped in a one-element list, so onSuccess always receives
            // exactly one item.
            result.add(data);
            requestListener.onSuccess(currentPage, isLoadMore, result);
        }
    }
}
