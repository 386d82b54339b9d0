/*
 * Declares the binder interface of a debug log service: clients register or unregister callbacks
 * and start, stop, clear or save the log; every call may throw RemoteException.
 */
package com.video.player.vclplayer.gui;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDebugLogService extends IInterface {
    void clear() throws RemoteException;

    void registerCallback(IDebugLogServiceCallback callback) throws RemoteException;

    void save() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void unregisterCallback(IDebugLogServiceCallback callback) throws RemoteException;
}
