/* Part of the stand-in backend (see BackendServer): ads, web pages, app update, logs, push. */
package backend;

final class AdRoutes {

    private AdRoutes() {
    }

    static void register(BackendServer server) {
    }
}
