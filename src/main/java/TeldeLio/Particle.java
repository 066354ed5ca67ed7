/*
 * Carries no state; loadImages fills a 500-slot pool with these.
 */
package TeldeLio;

public final class Particle {
    public Particle() {
    }
}
