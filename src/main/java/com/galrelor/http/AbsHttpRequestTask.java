/*
 * Runs onRequest on an AsyncTask background thread and hands its Response to onResponse on the
 * main thread; request() starts it, and an AsyncTask can execute only once per instance.
 */
package com.galrelor.http;

import android.os.AsyncTask;

import com.galrelor.http.httpClient.Response;

public abstract class AbsHttpRequestTask<T> extends AsyncTask<Void, Void, Response<T>> {
    @Override
    protected Response<T> doInBackground(Void... params) {
        return onRequest();
    }

    @Override
    protected void onPostExecute(Response<T> response) {
        onResponse(response);
    }

    protected abstract Response<T> onRequest();

    protected abstract void onResponse(Response<T> response);

    public void request() {
        execute();
    }
}
