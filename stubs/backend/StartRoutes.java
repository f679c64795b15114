/* Part of the stand-in backend (see BackendServer): what the app's start asks for. */
package backend;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/dy-content/api/content/v4/getSystemTime",
                request -> BackendServer.ok("systemTime", System.currentTimeMillis()));
    }
}
