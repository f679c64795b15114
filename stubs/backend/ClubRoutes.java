/* Part of the stand-in backend (see BackendServer): clubs. */
package backend;

final class ClubRoutes {

    private ClubRoutes() {
    }

    static void register(BackendServer server) {
    }
}
