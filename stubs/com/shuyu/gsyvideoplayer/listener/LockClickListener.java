// Stand-in for the player library's LockClickListener: told when the lock button changes.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void a(View view, boolean lock);
}
