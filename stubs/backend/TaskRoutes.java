/* Part of the stand-in backend (see BackendServer): sign-in tasks, points, invitations, teenager mode, real name, recharge records. */
package backend;

final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(BackendServer server) {
    }
}
