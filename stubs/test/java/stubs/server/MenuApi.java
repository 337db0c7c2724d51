/* Stand-in server: the requests of one area of the app (see StubServer). */
package stubs.server;

final class MenuApi {
    private MenuApi() {
    }

    static void register(StubServer server) {
    }
}
