/* Part of the stand-in backend (see BackendServer): the home feed (issue: home feed). */
package backend;

final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(BackendServer server) {
    }
}
