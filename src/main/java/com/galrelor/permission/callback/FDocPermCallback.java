package com.galrelor.permission.callback;

import android.net.Uri;

/**
 * Receives the Uri through which a requested file may be read and written.
 */
public interface FDocPermCallback {

    void onDocPermResult(Uri uri);
}
