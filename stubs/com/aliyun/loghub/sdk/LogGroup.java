package com.aliyun.loghub.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * REPLACEMENT for the Aliyun log client's LogGroup: logs of one topic from one source;
 * {@link LOGClient#PostLog} posts all that the group holds.
 */
public class LogGroup {
    final String topic;
    final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public synchronized void PutLog(Log log) {
        logs.add(log);
    }

    /** The logs put so far. */
    synchronized List<Log> logs() {
        return new ArrayList<>(logs);
    }
}
