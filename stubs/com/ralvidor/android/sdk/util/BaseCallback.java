// Stand-in for the BaaS client SDK's callback; called on the main thread.
package com.ralvidor.android.sdk.util;

public interface BaseCallback<T> {

    void onSuccess(T t);

    void onFailure(Throwable t);
}
