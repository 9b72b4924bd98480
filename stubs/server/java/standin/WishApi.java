/*
 * Part of the stand-in API server (see ApiServer): the users' wish lists of collected and uploaded images (issues 4, 12).
 */
package standin;

final class WishApi {

    private WishApi() {
    }

    static void register(ApiServer server) {
    }
}
