/* Part of the stand-in backend (see BackendServer): the found tab, topics, search, nearby. */
package backend;

final class FoundRoutes {

    private FoundRoutes() {
    }

    static void register(BackendServer server) {
    }
}
