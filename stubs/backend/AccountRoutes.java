/* Part of the stand-in backend (see BackendServer): accounts: log in, register, codes, binding. */
package backend;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
    }
}
