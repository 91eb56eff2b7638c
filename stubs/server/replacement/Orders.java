/* Stand-in for the app's backend: the Orders endpoints of the replacement server (see Server). */
package replacement;

class Orders {
    static void register(Server s) {
    }
}
