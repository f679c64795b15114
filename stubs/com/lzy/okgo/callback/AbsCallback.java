/* Stand-in for OkGo 2.x (not served on Maven Central): only what this project calls. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback. convertSuccess runs on the network thread; onSuccess, onError and
 * downloadProgress are delivered on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Turns a successful (2xx) response into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure, non-2xx answer or conversion error; response is null when none came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Download progress of a body being saved: bytes so far, total (-1 if unknown), 0..1, bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
