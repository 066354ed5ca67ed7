/*
 * Covers pausing and resuming the flight, and how a finished game updates the held and stored
 * high-score table and best score. Retry and menu from the game-over panel are also checked.
 */
package TeldeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordsTest {
    @Test
    public void pauseFreezesTheFlightAndContinueResumesIt() throws Exception {
        GameCanvas canvas = Emulator.fly();
        // The pause button, centred at x 220 with its top at 4.
        Emulator.tap(canvas, 220, 19);
        assertTrue(GameSettings.paused);
        int flown = canvas.scrollOffset;
        float height = canvas.motion.offset;
        Emulator.frames(canvas, 10);
        assertEquals(flown, canvas.scrollOffset);
        assertEquals(height, canvas.motion.offset, 0.0F);
        // The continue button on the pause panel.
        Emulator.tap(canvas, 120, 98);
        assertFalse(GameSettings.paused);
        Emulator.frames(canvas, 1);
        // One unpaused frame scrolls 4 px.
        assertEquals(flown + 4, canvas.scrollOffset);
        canvas.keyPressed(-7);
        assertTrue(GameSettings.paused);
        canvas.keyPressed(-7);
        assertFalse(GameSettings.paused);
    }

    @Test
    public void finishedGameEntersTheTableAndTheBestThenRetryAndMenu() throws Exception {
        Emulator.start();
        RecordStorage storage = new RecordStorage();
        // Seeds the table with 50, 40, 30, 20, 10 and the best with 20.
        for (int i = 0; i < 5; ++i) {
            storage.scoreStore.setRecord(i + 1, new byte[]{0, 0, 0, (byte)(50 - i * 10)}, 0, 4);
        }
        storage.appendBestScore("20");
        GameCanvas canvas = Emulator.fly();
        // 50 px and 3 coins total 5 + 30 = 35. That beats the best of 20 and enters between 40 and
        // 30, pushing 10 out.
        finish(canvas, 50, 3);
        assertTrue(GameSettings.gameOver);
        int[] table = {50, 40, 35, 30, 20};
        assertTable(canvas, table, 35);

        // Retry restarts with the score, lives and countdown reset.
        Emulator.tap(canvas, 120, 176);
        assertFalse(GameSettings.gameOver);
        assertEquals(5, GameSettings.state);
        assertEquals(0, canvas.score);
        assertEquals(3, canvas.lives);
        assertFalse(canvas.isPlaying);
        Emulator.frames(canvas, 75);
        // A total of 0 + 10 = 10 beats neither the best nor any entry, so nothing changes.
        finish(canvas, 0, 1);
        assertTable(canvas, table, 35);
        Emulator.tap(canvas, 120, 220);
        assertEquals(1, GameSettings.state);
    }

    // The last life lost on the ground after flying the given pixels with the given coins
    private static void finish(GameCanvas canvas, int flown, int coins) {
        // With one life left and the plane below the ground line, the first frame's crash plus 12
        // blast frames end the game.
        canvas.scrollOffset = flown;
        canvas.score = coins;
        canvas.lives = 1;
        canvas.motion.offset = 0.95F;
        Emulator.frames(canvas, 13);
    }

    private static void assertTable(GameCanvas canvas, int[] table, int best) {
        // A new RecordStorage reads back what the game wrote.
        RecordStorage stored = new RecordStorage();
        for (int i = 0; i < table.length; ++i) {
            assertEquals(table[i], canvas.highScores[i]);
            assertEquals(table[i], stored.readRecordInt(i + 1));
        }
        assertEquals(best, canvas.bestScore);
        assertEquals(best, stored.loadBestScore());
    }
}
