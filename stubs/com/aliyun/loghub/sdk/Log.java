package com.aliyun.loghub.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** REPLACEMENT for the Aliyun log client's Log: one log line, its fields in the order put. */
public class Log {
    final Map<String, String> contents = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }
}
