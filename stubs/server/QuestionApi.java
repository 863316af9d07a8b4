/* Part of the local server (see LocalServer): the image search: question uploads, answers from the question bank, result feedback. */
package server;

final class QuestionApi {

    private QuestionApi() {
    }

    static void register(LocalServer server) {
    }
}
