package standin;

/** STAND-IN for the IP lookup service http://api.ipify.org: answers the caller's address. */
final class IpLookup implements StandInServer.Part {
    @Override
    public boolean serves(String host, String path) {
        return "api.ipify.org".equals(host);
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) {
        return StandInServer.Reply.text(request.remoteAddress);
    }
}
