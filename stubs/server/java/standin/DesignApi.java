/*
 * Part of the stand-in API server (see ApiServer): design-service details, designer stations, service orders and their details and complaints (issues 7, 13).
 */
package standin;

final class DesignApi {

    private DesignApi() {
    }

    static void register(ApiServer server) {
    }
}
