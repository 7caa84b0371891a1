package com.dream.base.common;

import java.util.List;

/**
 * Receives the pages of a PageRequest.
 */
public interface PageRequestListener<T> {

    void onSuccess(int currentPage, boolean isLoadMore, List<T> result);

    void onFailure(int currentPage, String errorMsg);
}
