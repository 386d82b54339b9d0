/*
 * Small view helpers: screen width, dp-to-pixel rounding, a numeric visibility switch, and
 * runAsync, which runs a task on an RxJava IO thread and reports its start, failure or completion
 * to an AsyncTaskListener on the main thread.
 */
package com.video.player.vclplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.video.player.vclplayer.listener.AsyncTaskListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TCommonUtils {
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10.3dp at
        // density 2 gives 20.6 + 0.5, truncated to 21.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Mode 0 removes the view from layout, 1 hides it but keeps its space, and any other value
     * shows it; a null view is ignored.
     */
    public static void applyVisibility(View view, int mode) {
        if(view != null) {
            switch(mode) {
                case 0:
                    view.setVisibility(View.GONE);
                    break;
                case 1:
                    view.setVisibility(View.INVISIBLE);
                    break;
                default:
                    view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The listener must be non-null. onStart fires during subscribe, before the runnable runs. An
     * exception from the runnable reaches onError instead of onFinish. The subscription is not
     * kept, so the task cannot be cancelled.
     */
    public static void runAsync(final Runnable runnable, final AsyncTaskListener listener) {
        Observable.create(emitter -> {
            runnable.run();
            emitter.onComplete(); // 发射事件
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
           @Override
           public void onSubscribe(Disposable disposable) {
               listener.onStart();
           }

           @Override
           public void onNext(Object o) {
           }

           @Override
           public void onError(Throwable throwable) {
               listener.onError(throwable);
           }

           @Override
           public void onComplete() {
               listener.onFinish();

           }
       });
    }
}
