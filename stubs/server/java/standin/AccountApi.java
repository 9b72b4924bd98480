/*
 * Part of the stand-in API server (see ApiServer): third-party login, registration, password reset and change, logout, version check and feedback (issues 9, 11).
 */
package standin;

final class AccountApi {

    private AccountApi() {
    }

    static void register(ApiServer server) {
    }
}
