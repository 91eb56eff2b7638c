/* Stand-in for the app's backend: the Pool endpoints of the replacement server (see Server). */
package replacement;

class Pool {
    static void register(Server s) {
    }
}
