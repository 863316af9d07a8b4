/* Part of the local server (see LocalServer): the study module's saved questions, memos, knowledge points and news. */
package server;

final class StudyNotesApi {

    private StudyNotesApi() {
    }

    static void register(LocalServer server) {
    }
}
