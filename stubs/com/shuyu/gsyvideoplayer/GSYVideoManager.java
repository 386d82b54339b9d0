// Stand-in for the player library's GSYVideoManager: remembers the playing view and releases it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer sCurrent;

    public static void setCurrent(GSYBaseVideoPlayer player) {
        sCurrent = player;
    }

    public static void b() {
        if (sCurrent != null) {
            sCurrent.release();
            sCurrent = null;
        }
    }
}
