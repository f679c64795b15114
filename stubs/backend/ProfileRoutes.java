/* Part of the stand-in backend (see BackendServer): the me tab and profiles. */
package backend;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
    }
}
