/* Part of the local server (see LocalServer): push messages, read/receive marks, alive calls, statistics files. */
package server;

final class MessageApi {

    private MessageApi() {
    }

    static void register(LocalServer server) {
    }
}
