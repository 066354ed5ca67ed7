package TeldeLio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in headless MicroEmulator and gives tests canvases to step by hand
class Emulator {
    static GameMidlet midlet;

    static synchronized GameMidlet start() throws InterruptedException {
        // Restarts when no MIDlet, or another one, is current, for example after a test exited it.
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "TeldeLio.GameMidlet"});
            midlet = (GameMidlet)MIDletBridge.getCurrentMIDlet();
            // Waits until startApp has made its canvas current.
            while (Display.getDisplay(midlet).getCurrent() == null) {
                Thread.sleep(50);
            }
        }
        return midlet;
    }

    // A canvas made current in place of the running one, so that only the test steps its frames
    static GameCanvas canvas(int state) throws InterruptedException {
        // A fresh canvas replaces the running one. GameSettings is static, so each test resets it
        // below.
        GameCanvas canvas = new GameCanvas(start());
        Display.getDisplay(midlet).setCurrent(canvas);
        Thread.sleep(300);
        GameSettings.state = state;
        GameSettings.paused = false;
        GameSettings.gameOver = false;
        GameSettings.soundEnabled = true;
        return canvas;
    }

    // Play from the menu, past the countdown, with coins and obstacles far away
    static GameCanvas fly() throws InterruptedException {
        GameCanvas canvas = canvas(1);
        // At height 320 the first menu button starts at y 64, so this hits PLAY.
        tap(canvas, 120, 80);
        frames(canvas, 75);
        // 5000 px is far past the 240 px screen.
        canvas.coinX = canvas.ballX = canvas.enemyX1 = 5000;
        return canvas;
    }

    static Image frames(GameCanvas canvas, int count) {
        Image screen = Image.createImage(240, 320);
        for (int i = 0; i < count; ++i) {
            canvas.paint(screen.getGraphics());
        }
        return screen;
    }

    static void tap(GameCanvas canvas, int x, int y) {
        // Paints one frame first so count and the button rects match the current screen.
        frames(canvas, 1);
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    static void key(GameCanvas canvas, int action) {
        frames(canvas, 1);
        canvas.keyPressed(canvas.getKeyCode(action));
        canvas.keyReleased(canvas.getKeyCode(action));
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }
}
