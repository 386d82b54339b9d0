/*
 * Process-wide event bus. post pushes any object into one serialized PublishSubject, and
 * toObservable gives subscribers only the events of the requested type.
 */
package com.video.player.vclplayer.utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialization lets posts from different threads reach subscribers one at a time. Because it
     * is a PublishSubject, a subscriber receives only events posted after it subscribed.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object obj) {
        subject.onNext(obj);
    }

    public <T> Observable<T> toObservable(Class<T> cls) {
        // ofType also lets through instances of subclasses of cls.
        return subject.ofType(cls);
    }

    public static void dispose(CompositeDisposable compositeDisposable) {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
