package com.obbemex.oa.rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide RxJava event bus: subscribers receive each BusEvent on the main thread until they
 * dispose of their subscription.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<BusEvent> bus = PublishSubject.<BusEvent>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public Disposable subscribe(Consumer<BusEvent> consumer) {
        return bus.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
