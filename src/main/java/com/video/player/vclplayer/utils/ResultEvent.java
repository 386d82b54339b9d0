/*
 * Message object posted on RxBus: code identifies the event, and data and extra are optional extra
 * values.
 */
package com.video.player.vclplayer.utils;

public class ResultEvent {
    public int code;
    public Object data;
    public int extra;


    /**
     * Fields that a constructor does not take keep their defaults, null for data and 0 for extra.
     */
    public ResultEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public ResultEvent(int code) {
        this.code = code;
    }

    public ResultEvent(int code, Object data, int extra) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }

    public ResultEvent(int code, int extra) {
        this.code = code;
        this.extra = extra;
    }
}
