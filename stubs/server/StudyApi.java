/* Part of the local server (see LocalServer): the study module's users, books, pages, questions and genuine-copy codes. */
package server;

final class StudyApi {

    private StudyApi() {
    }

    static void register(LocalServer server) {
    }
}
