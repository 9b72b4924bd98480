/*
 * Part of the stand-in API server (see ApiServer): the catalogue: home feed, search, discover, service and product lists, product details, brands, comments and share (issues 4, 5).
 */
package standin;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(ApiServer server) {
    }
}
