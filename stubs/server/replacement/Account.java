/* Stand-in for the app's backend: the Account endpoints of the replacement server (see Server). */
package replacement;

class Account {
    static void register(Server s) {
    }
}
