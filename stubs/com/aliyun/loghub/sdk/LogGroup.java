package com.aliyun.loghub.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * REPLACEMENT for the Aliyun log client's LogGroup: logs of one topic from one source, held until
 * {@link LOGClient#PostLog} takes them.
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

    /** Takes the logs put so far; a failed post gives them back with {@link #restore}. */
    synchronized List<Log> take() {
        List<Log> taken = new ArrayList<>(logs);
        logs.clear();
        return taken;
    }

    synchronized void restore(List<Log> taken) {
        logs.addAll(0, taken);
    }
}
