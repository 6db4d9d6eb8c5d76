// Small working replacement for ansen http's entity.HttpConfig: the settings HTTPCaller uses for
// its requests. agent: send the platform's User-Agent; isDebug: log each request under tagName;
// common fields: sent as headers with every request.
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    public boolean agent;
    public boolean isDebug;
    public String tagName;
    private final Map<String, String> commonField = new LinkedHashMap<String, String>();

    public void addCommonField(String key, String value) {
        commonField.put(key, value);
    }

    public Map<String, String> getCommonField() {
        return commonField;
    }
}
