/*
 * Runs permission requests one after another on a single worker thread. request() queues each
 * request and starts a worker when none exists, run() takes one request at a time, and onResult()
 * reports back and lets the loop move on. When some permissions are missing, the request goes to
 * EjPermissionActivity with this object as its callback, so that activity's answer arrives through
 * onResult; otherwise the result is computed directly. Callbacks that are set are posted to the UI
 * thread.
 */
package com.galrelor.permission;

import android.content.Context;

import com.galrelor.Handler.Run;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.listener.RequestPermissionCallback;

import java.util.LinkedList;
import java.util.Queue;

public class FPermissionRequester implements RequestPermissionCallback, Runnable {
    private Queue<FPermissionRequest> mRequestQueue = new LinkedList<>();
    private Thread mThread;
    private FPermissionRequest mCurrentRequest;
    /**
     * True from the moment a request is taken until onResult finishes it; volatile so the worker
     * sees the clear made by whichever thread delivers the result.
     */
    private volatile boolean isRunning;

    public synchronized void request(Context context, String[] permissions, RequestPermissionCallback callback) {
        mRequestQueue.offer(new FPermissionRequest(context, permissions, callback));
        if (null == mThread) {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    public void run() {
        // Waits for the current request to finish before taking the next one from the queue
        while (true) {
            if (!isRunning) {
                isRunning = true;
                // Polled under the lock that request() holds, and mThread cleared with an empty
                // poll, so a request queued meanwhile finds no worker and starts one.
                synchronized (this) {
                    mCurrentRequest = mRequestQueue.poll();
                    if (null == mCurrentRequest) {
                        mThread = null;
                    }
                }
                if (null != mCurrentRequest) {
                    if (!FPermissions.checkPermissions(mCurrentRequest.getContext(), mCurrentRequest.getPermissions())) {
                        EjPermissionActivity.startAction(mCurrentRequest.getContext(), mCurrentRequest.getPermissions(), this);
                    } else {
                        // When everything is already granted, the result is reported at once on
                        // the worker thread, so isRunning is cleared before the next pass of the
                        // loop.
                        onResult(FPermissions.getGrantedPermissions(mCurrentRequest.getContext(), mCurrentRequest.getPermissions()), FPermissions.getDeniedPermissions(mCurrentRequest.getContext(), mCurrentRequest.getPermissions()));
                    }
                } else {
                    isRunning = false;
                    break;
                }
            }
        }
    }

    @Override
    public void onResult(String[] grantPermissions, String[] denyPermissions) {
        // Reads the request that run() took last; the callback is held in a local so the posted
        // lambda keeps it even after mCurrentRequest moves on.
        RequestPermissionCallback callback = mCurrentRequest.getCallback();
        if (null != callback) {
            Run.onUiAsync(() -> callback.onResult(grantPermissions, denyPermissions));
        }
        isRunning = false;
    }

    /*************************************************** 单例 ****************************************************/

    public static class Holder{
        private final static FPermissionRequester INSTANCE = new FPermissionRequester();
    }

    public static FPermissionRequester getInstance(){
        return FPermissionRequester.Holder.INSTANCE;
    }

    private FPermissionRequester(){}
}
