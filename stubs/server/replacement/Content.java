/* Stand-in for the app's backend: the Content endpoints of the replacement server (see Server). */
package replacement;

class Content {
    static void register(Server s) {
    }
}
