/* Stand-in for OkGo 2.x (not served on Maven Central): only what this project calls. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers in insertion order; a second put of the same name replaces the value. */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }
}
