/*
 * Carries no state; initGameState fills two 50-slot arrays with these.
 */
package TeldeLio;

public final class Utils {
    Utils() {
    }
}
