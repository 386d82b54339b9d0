/*
 * Binder callback through which the debug log service reports single log messages, a list of lines
 * on start, stop, and a save result with success flag and path.
 */
package com.video.player.vclplayer.gui;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDebugLogServiceCallback extends IInterface {
    void onLog(String message) throws RemoteException;

    void onSaved(boolean success, String path) throws RemoteException;

    void onStarted(List<String> lines) throws RemoteException;

    void onStopped() throws RemoteException;
}
