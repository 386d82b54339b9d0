/*
 * Callback contract reporting a background task's start, finish or error.
 */
package com.video.player.vclplayer.listener;

public interface AsyncTaskListener {
    void onError(Throwable throwable);

    void onFinish();

    void onStart();
}
