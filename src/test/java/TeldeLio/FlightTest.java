/*
 * Drives the flight frame by frame on a canvas from Emulator. The tests cover climbing and falling
 * by touch and by FIRE, coin pickup with its sound, randomInt's range, and lives lost to
 * obstacles, the ground and the top of the screen.
 */
package TeldeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class FlightTest {
    @Test
    public void holdingClimbsAndLettingGoFallsByTouchAndByFire() throws Exception {
        GameCanvas canvas = Emulator.fly();
        // The touch is away from every button, so it counts as holding.
        canvas.pointerPressed(120, 200);
        Emulator.frames(canvas, 6);
        assertTrue(canvas.motion.speed < 0 && canvas.motion.offset < 0.4F);
        canvas.pointerReleased(120, 200);
        Emulator.frames(canvas, 12);
        assertTrue(canvas.motion.speed > 0);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        Emulator.frames(canvas, 8);
        assertTrue(canvas.motion.speed < 0);
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        Emulator.frames(canvas, 12);
        assertTrue(canvas.motion.speed > 0);
        assertEquals(3, canvas.lives);
        // fly() ends with the countdown done, and 6 + 12 + 8 + 12 = 38 frames of 4 px each
        // followed.
        assertEquals(4 * 38, canvas.scrollOffset);
    }

    @Test
    public void coinTouchedAddsOneAndPlaysItsSoundAgainAfterItEnded() throws Exception {
        GameCanvas canvas = Emulator.fly();
        for (int score = 1; score <= 2; ++score) {
            // Waits up to 2 s for the previous coin sound to end, so a fresh start can be seen.
            for (int i = 0; i < 40 && canvas.players[1].getState() == Player.STARTED; ++i) {
                Thread.sleep(50);
            }
            // The step first moves the coin 4 px left, onto startX. Height 128 is where offset 0.4
            // puts the plane on a 320 px screen.
            canvas.coinX = canvas.startX + 4;
            canvas.coinY = 128;
            Emulator.frames(canvas, 1);
            assertEquals(score, canvas.score);
            assertEquals(Player.STARTED, canvas.players[1].getState());
        }
    }

    @Test
    public void randomIntStaysWithinItsRange() throws Exception {
        GameCanvas canvas = Emulator.canvas(1);
        for (int i = 0; i < 1000; ++i) {
            int value = canvas.randomInt(20, 60);
            assertTrue(value >= 20 && value < 60);
        }
    }

    @Test
    public void obstaclesCostLivesAndTheLastEndsTheGame() throws Exception {
        GameCanvas canvas = Emulator.fly();
        for (int lives = 2; lives >= 0; --lives) {
            // The fireball moves 7 px left in the step, onto the plane. The 12 frames after each
            // hit finish the blast.
            canvas.ballX = canvas.startX + 4;
            canvas.ballY = 128;
            Emulator.frames(canvas, 1);
            assertEquals(lives, canvas.lives);
            assertEquals(Player.STARTED, canvas.players[2].getState());
            Emulator.frames(canvas, 12);
        }

        assertTrue(GameSettings.gameOver);
        assertEquals(Player.STARTED, canvas.players[3].getState());
    }

    @Test
    public void groundAndTopCostALife() throws Exception {
        GameCanvas canvas = Emulator.fly();
        // This offset puts the plane below the ground line. One frame loses the life, and 12 more
        // finish the blast and restart the plane at 0.4.
        canvas.motion.offset = 0.95F;
        Emulator.frames(canvas, 13);
        assertEquals(2, canvas.lives);
        assertEquals(0.4F, canvas.motion.offset, 0.0F);
        // A small negative offset puts the plane above the top edge.
        canvas.motion.offset = -0.01F;
        Emulator.frames(canvas, 1);
        assertEquals(1, canvas.lives);
    }
}
