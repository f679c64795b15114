/* Part of the stand-in backend (see BackendServer): joke details and comments. */
package backend;

final class DetailsRoutes {

    private DetailsRoutes() {
    }

    static void register(BackendServer server) {
    }
}
