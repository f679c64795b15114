/* Part of the stand-in backend (see BackendServer): messages and chat. */
package backend;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer server) {
    }
}
