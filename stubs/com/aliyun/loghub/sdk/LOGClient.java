/*
 * Posts a log group's lines as one JSON body over plain HTTP and throws LogException when the post
 * fails or the status is not 200.
 */
package com.aliyun.loghub.sdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REPLACEMENT for the Aliyun log service client (no served package has this API): PostLog sends
 * the group's logs as JSON ({"__topic__", "__source__", "__logs__": [{field: value}]}) in one
 * HTTP POST to http://<project>.<endpoint>/logstores/<logStore>. The group keeps its logs.
 */
public class LOGClient {
    private final String endpoint;
    private final String accessKeyId;
    private final String project;

    /**
     * accessKeySecret is ignored and no request is signed, unlike the Aliyun client, which signs
     * each request with the secret.
     */
    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.project = project;
    }

    public void PostLog(LogGroup group, String logStore) throws LogException {
        List<Log> logs = group.logs();
        try {
            JSONArray lines = new JSONArray();
            for (Log log : logs) {
                JSONObject line = new JSONObject();
                for (Map.Entry<String, String> field : log.contents.entrySet()) {
                    line.put(field.getKey(), field.getValue() == null ? JSONObject.NULL : field.getValue());
                }
                lines.put(line);
            }
            JSONObject body = new JSONObject();
            body.put("__topic__", group.topic);
            body.put("__source__", group.source == null ? JSONObject.NULL : group.source);
            body.put("__logs__", lines);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

            URL url = new URL("http://" + project + "." + endpoint + "/logstores/" + logStore);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("x-log-accesskeyid", accessKeyId);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new LogException("log store answered " + status, null);
            }
        } catch (LogException e) {
            throw e;
        } catch (Exception e) {
            throw new LogException("post to log store failed: " + e, e);
        }
    }
}
