/* Part of the local server (see LocalServer): profiles, relations, favourites, invite codes. */
package server;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(LocalServer server) {
    }
}
