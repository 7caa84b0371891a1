package com.obbemex.oa.net;

import android.app.Activity;

import com.obbemex.oa.utils.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for the screens' Rx work: subclasses handle onNext; an error is shown on the
 * screen as a toast.
 */
public abstract class NetObserver<T> implements Observer<T> {
    private final Activity activity;

    public NetObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (activity != null && !activity.isFinishing()) {
            ToastHelper.shortShow(activity, e.getMessage() == null ? "操作失败" : e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
