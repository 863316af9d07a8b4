/* Part of the local server (see LocalServer): push messages, read/receive marks, alive calls, statistics files. */
package server;

import org.json.JSONObject;

final class MessageApi {

    private MessageApi() {
    }

    static void register(LocalServer server) {
    }

    /**
     * Sends a push message of this type (1 system, 3 post replied, 4 reply commented, 5 answer accepted,
     * 7 followed, 8 task done, 9 friend notice) with this content to the user. Other parts call it when the
     * event happens.
     */
    static void push(LocalServer server, JSONObject user, int type, JSONObject content) {
    }
}
