/*
 * Runs the main menu on a 240x320 emulated screen. The tests open and leave each entry by taps and
 * by keys, switch the sound, exit, and check that scaleImage repeats and drops pixels.
 */
package TeldeLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void menuOpensEachScreenAndBackByTouchAndByKeys() throws Exception {
        GameCanvas canvas = Emulator.canvas(1);
        // The y of the HELP, HIGHSCORE and ABOUT rows at the screen's centre column.
        int[] entries = {124, 168, 212};
        for (int i = 0; i < entries.length; ++i) {
            Emulator.tap(canvas, 120, entries[i]);
            assertEquals(i + 2, GameSettings.state);
            // Inside the BACK button, centred at x 200 with its top at 280.
            Emulator.tap(canvas, 200, 295);
            assertEquals(1, GameSettings.state);
            // The selection starts on PLAY, so i+1 DOWN presses reach HELP, HIGHSCORE or ABOUT.
            // BACK resets it to PLAY again, which is why the final FIRE starts the flight.
            for (int j = 0; j <= i; ++j) {
                Emulator.key(canvas, Canvas.DOWN);
            }
            Emulator.key(canvas, Canvas.FIRE);
            assertEquals(i + 2, GameSettings.state);
            canvas.keyPressed(-6);
            assertEquals(1, GameSettings.state);
        }

        Emulator.key(canvas, Canvas.FIRE);
        assertEquals(5, GameSettings.state);
    }

    @Test
    public void soundSwitchStopsAndRestartsTheMusic() throws Exception {
        GameCanvas canvas = Emulator.canvas(1);
        canvas.playSound(0);
        assertEquals(Player.STARTED, canvas.players[0].getState());
        // The sound button, centred at x 28 with its top at 274.
        Emulator.tap(canvas, 28, 292);
        assertFalse(GameSettings.soundEnabled);
        assertTrue(canvas.players[0].getState() != Player.STARTED);
        Emulator.tap(canvas, 28, 292);
        assertTrue(GameSettings.soundEnabled);
        assertEquals(Player.STARTED, canvas.players[0].getState());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        GameCanvas canvas = Emulator.canvas(1);
        // The exit button, centred at x 212, 28 px in from the right edge.
        Emulator.tap(canvas, 212, 292);
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == Emulator.midlet; ++i) {
            Thread.sleep(50);
        }
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void scaleImageRepeatsPixelsUpAndSkipsThemDown() throws Exception {
        Emulator.start();
        int[] pixels = {0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004};
        Image up = GameCanvas.scaleImage(Image.createRGBImage(pixels, 2, 2, true), 2.0, 2.0);
        int[] scaled = new int[16];
        up.getRGB(scaled, 0, 4, 0, 0, 4, 4);
        // Doubling 2x2 to 4x4 repeats each pixel into a 2x2 block: index 5 is (1,1) from pixel 0,
        // 15 is (3,3) from pixel 3, and 8 is (0,2) from pixel 2.
        assertEquals(0xFF000001, scaled[5]);
        assertEquals(0xFF000004, scaled[15]);
        assertEquals(0xFF000003, scaled[8]);
        Image down = GameCanvas.scaleImage(up, 0.5, 0.5);
        int[] back = new int[4];
        down.getRGB(back, 0, 2, 0, 0, 2, 2);
        // Halving takes one pixel per block, so the original four come back.
        assertArrayEquals(pixels, back);
    }
}
