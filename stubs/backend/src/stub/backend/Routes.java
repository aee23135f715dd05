/* Part of the stand-in server (see StubServer): registers every group of routes. */
package stub.backend;

final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer s) {
        AccountRoutes.register(s);
    }
}
