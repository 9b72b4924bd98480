/*
 * Part of the stand-in API server (see ApiServer): cart, product orders and their payment, the order lists and order operations of every order type, comments on orders (issue 6).
 */
package standin;

final class ShopApi {

    private ShopApi() {
    }

    static void register(ApiServer server) {
    }
}
