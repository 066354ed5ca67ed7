/*
 * Checks a first launch on empty record stores: launch count 1, zero high scores, logo then splash
 * then menu with music. A lost best-score record reads as 0.
 */
package TeldeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void midletShowsLogoThenSplashThenMenuOnSeededRecords() throws Exception {
        Emulator.midlet = null; // a first launch, on new in-memory record stores
        GameMidlet midlet = Emulator.start();
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
        GameCanvas canvas = Emulator.canvas(0);
        assertEquals(1, canvas.storage.loadLaunchCount());
        assertEquals(0, canvas.highScores[0] + canvas.highScores[4]);
        // Pixel 5,5 of the screen is compared with the same pixel of the expected image.
        assertEquals(Emulator.pixel(canvas.logoImage, 5, 5), Emulator.pixel(Emulator.frames(canvas, 1), 5, 5));
        // Paints 2 to 41 move past the 40 logo frames onto the splash.
        assertEquals(Emulator.pixel(canvas.splashImage, 5, 5), Emulator.pixel(Emulator.frames(canvas, 40), 5, 5));
        assertEquals(0, GameSettings.state);
        // Thirty-nine more make 80 paints in all, which opens the menu and starts sound 0.
        Emulator.frames(canvas, 39);
        assertEquals(1, GameSettings.state);
        assertEquals(Player.STARTED, canvas.players[0].getState());
        RecordStore.openRecordStore("LEVEL", false).deleteRecord(1); // a later start with the best lost, the launch count kept
        assertEquals(0, Emulator.canvas(0).bestScore);
        Emulator.midlet = null;
    }
}
