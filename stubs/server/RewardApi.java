/* Part of the local server (see LocalServer): tasks, balances, the mall and the lottery. */
package server;

final class RewardApi {

    private RewardApi() {
    }

    static void register(LocalServer server) {
    }
}
