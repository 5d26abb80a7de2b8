/*
 * Runs doInBackground on a shared worker pool, then posts its result to a main-looper handler, so
 * onPostExecute receives it on the main thread.
 */
package com.soldador.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: doInBackground runs on a shared worker pool, onPostExecute on the main
 * thread with its result.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

    /**
     * One cached pool for all tasks; it starts threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTaskEx<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the exception leaves run and onPostExecute is never
                // posted.
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
