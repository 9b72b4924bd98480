/*
 * Part of the stand-in API server (see ApiServer): conversations and messages between users (issue 8).
 */
package standin;

final class MessageApi {

    private MessageApi() {
    }

    static void register(ApiServer server) {
    }
}
