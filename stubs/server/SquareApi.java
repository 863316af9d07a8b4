/* Part of the local server (see LocalServer): the question square: posts, comments, rewards. */
package server;

final class SquareApi {

    private SquareApi() {
    }

    static void register(LocalServer server) {
    }
}
