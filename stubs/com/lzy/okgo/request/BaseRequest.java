/* Stand-in for OkGo 2.x (not served on Maven Central): only what this project calls. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: url, tag, parameters and headers. execute sends it on OkGo's client and
 * hands the outcome to the callback on the main thread (nothing is delivered once cancelled).
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            params.put(key, values);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /** Builds the OkHttp request (method, url and body) on top of the prepared builder. */
    protected abstract Request generateRequest(Request.Builder builder);

    private Request buildRequest() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().headers(headerBuilder.build());
        if (tag != null) builder.tag(tag);
        return generateRequest(builder);
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every non-2xx code is reported as an error here and never reaches
                // convertSuccess; OkGo 2.x reports only 404 and codes from 500 up as errors and
                // converts the rest.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response, new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    T result = callback.convertSuccess(response);
                    deliverSuccess(callback, call, response, result);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final Call call, final Response response, final T result) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onSuccess(result, call, response);
            }
        });
    }

    private static void deliverError(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onError(call, response, e);
            }
        });
    }
}
