/*
 * Static settings shared across the game; GameCanvas replaces designHeight at startup with 297 or
 * 320 to match the screen.
 */
package TeldeLio;

public final class GameSettings {
    public static int state = 0;
    public static float designWidth = 128.0F;
    public static float designHeight = 160.0F;
    public static boolean soundEnabled = true;
    public static boolean paused;
    public static boolean gameOver;
    public static boolean showHelp;

    public GameSettings() {
    }
}
