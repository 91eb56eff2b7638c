/* Stand-in for the app's backend: the Money endpoints of the replacement server (see Server). */
package replacement;

class Money {
    static void register(Server s) {
    }
}
