/* Part of the stand-in backend (see BackendServer): live rooms. */
package backend;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(BackendServer server) {
    }
}
