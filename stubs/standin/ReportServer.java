package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the channel SDK's report server http://report.sdk.example, which takes the game's
 * role reports (/api/role) and game-coin reports (/api/coin/gain, /api/coin/consume): records
 * each form it receives and answers {"code":0}.
 */
public final class ReportServer implements StandInServer.Part {

    /** One received report: its path and its form fields. */
    public static final class Report {
        public final String path;
        public final Map<String, String> fields;

        Report(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private final List<Report> received = new ArrayList<>();

    @Override
    public boolean serves(String host, String path) {
        return "report.sdk.example".equals(host);
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) {
        if (!"/api/role".equals(request.path) && !request.path.startsWith("/api/coin/")) {
            return new StandInServer.Reply(404, "application/json", "{\"code\":404,\"msg\":\"no such report\"}");
        }
        received.add(new Report(request.path, request.form()));
        return StandInServer.Reply.json("{\"code\":0,\"msg\":\"ok\"}");
    }

    /** The reports received so far, oldest first. */
    public synchronized List<Report> received() {
        return new ArrayList<>(received);
    }
}
