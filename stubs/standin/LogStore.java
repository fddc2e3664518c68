package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Aliyun log service that SendToAliyunLog writes to
 * (http://<project>.<endpoint>/logstores/<store>): keeps every posted log group, as received, per
 * project and store; tests read them with {@link #received}.
 */
public final class LogStore implements StandInServer.Part {
    private final Map<String, List<String>> stores = new LinkedHashMap<>();

    @Override
    public boolean serves(String host, String path) {
        return host != null && host.endsWith(".log.aliyuncs.com") && path.startsWith("/logstores/");
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) {
        if (!"POST".equals(request.method)) {
            return new StandInServer.Reply(405, "text/plain", "POST only");
        }
        String project = request.host.substring(0, request.host.indexOf('.'));
        String store = project + "/" + request.path.substring("/logstores/".length());
        stores.computeIfAbsent(store, k -> new ArrayList<>()).add(request.text());
        return StandInServer.Reply.json("{}");
    }

    /** The bodies posted so far to "project/store", oldest first. */
    public synchronized List<String> received(String projectAndStore) {
        List<String> bodies = stores.get(projectAndStore);
        return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
    }
}
