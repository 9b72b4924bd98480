/*
 * Part of the stand-in API server (see ApiServer): profile edits, avatar upload and delivery addresses (issue 10).
 */
package standin;

final class UserApi {

    private UserApi() {
    }

    static void register(ApiServer server) {
    }
}
