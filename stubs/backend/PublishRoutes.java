/* Part of the stand-in backend (see BackendServer): publishing. */
package backend;

final class PublishRoutes {

    private PublishRoutes() {
    }

    static void register(BackendServer server) {
    }
}
