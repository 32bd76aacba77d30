// Stand-in for the Retrofit Call the BaaS client SDK returns: runs its work against the local
// store instead of HTTP; enqueue answers on the main thread.
package com.ralvidor.android.sdk;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LocalCall<T> implements Call<T> {

    private final Callable<T> work;
    private boolean executed;
    private volatile boolean canceled;

    LocalCall(Callable<T> work) {
        this.work = work;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        try {
            return Response.success(work.call());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * enqueue does the work at once on the calling thread and only posts the answer, where
     * Retrofit runs the call on a background thread; a repeated enqueue reaches onFailure here
     * instead of being thrown from enqueue.
     */
    @Override
    public void enqueue(final Callback<T> callback) {
        Response<T> response = null;
        Throwable failure = null;
        try {
            response = execute();
        } catch (Throwable t) {
            failure = t;
        }
        final Response<T> r = response;
        final Throwable f = failure;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                if (f != null) {
                    callback.onFailure(LocalCall.this, f);
                } else {
                    callback.onResponse(LocalCall.this, r);
                }
            }
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new LocalCall<T>(work);
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException("answered from the local store, no HTTP request");
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
