/* Stand-in for the app's backend: the SignIn endpoints of the replacement server (see Server). */
package replacement;

class SignIn {
    static void register(Server s) {
    }
}
