/*
 * Holds one permission request as a mutable bundle of the context to check against, the permission
 * names asked for and the callback to report to; FPermissionRequester queues these and reads each
 * field back when it processes the request.
 */
package com.galrelor.permission;

import android.content.Context;

import com.galrelor.listener.RequestPermissionCallback;

public class FPermissionRequest {
    private Context context;
    private String[] permissions;
    private RequestPermissionCallback callback;

    /**
     * A null callback is allowed; FPermissionRequester skips reporting when getCallback returns
     * null.
     */
    public FPermissionRequest(Context context, String[] permissions, RequestPermissionCallback callback) {
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    public RequestPermissionCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setCallback(RequestPermissionCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
