/* Stand-in for the app's backend: the Audit endpoints of the replacement server (see Server). */
package replacement;

class Audit {
    static void register(Server s) {
    }
}
