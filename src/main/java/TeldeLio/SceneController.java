/*
 * Draws each screen of the game every frame and turns key and pointer input into changes of the
 * shared GameSettings flags and the GameCanvas fields. paint() picks the screen from
 * GameSettings.state: 0 is logo and splash, 1 the main menu, 2 to 4 help, high scores and about,
 * and 5 the flight. The flight also advances the game through step() while it is neither paused
 * nor over. Each paint rebuilds the list of drawn buttons and their rectangles through button(),
 * so keyPressed and handlePointer act only on buttons drawn in the latest frame.
 */
package TeldeLio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneController {
    // Buttons, each with its action in act()
    private static final int PLAY = 0;
    private static final int HELP = 1;
    private static final int HIGHSCORE = 2;
    private static final int ABOUT = 3;
    private static final int SOUND = 4;
    private static final int EXIT = 5;
    private static final int BACK = 6;
    private static final int PAUSE = 7;
    private static final int CONTINUE = 8;
    private static final int MENU = 9;
    private static final int RETRY = 10;
    private GameCanvas canvas;
    private int width;
    private int height;
    /**
     * rects keeps x, y, width and height per button id, as last drawn. buttons lists the ids drawn
     * this frame in draw order, and count says how many. The main menu draws six, the most of any
     * screen.
     */
    private int[][] rects = new int[11][4];
    private int[] buttons = new int[6];
    private int count;
    /**
     * An index into buttons for keyboard focus, not a button id.
     */
    private int selected;
    /**
     * The id of the button the pointer went down on, or -1.
     */
    private int pressed = -1;
    /**
     * True while the player holds the climb input, a touch outside every button or FIRE; step()
     * reads it.
     */
    private boolean held;
    /**
     * The rock's top edge, kept here and not on the canvas.
     */
    private int rockY;

    /**
     * The full-screen images are scaled once here, so paint can draw them at 0,0 every frame
     * without scaling.
     */
    public SceneController(GameCanvas canvas) {
        this.canvas = canvas;
        this.width = (int)canvas.canvasWidth;
        this.height = (int)canvas.canvasHeight;
        canvas.logoImage = this.fit(canvas.logoImage);
        canvas.splashImage = this.fit(canvas.splashImage);
        canvas.bg1Image = this.fit(canvas.bg1Image);
        canvas.bgImages[0] = this.fit(canvas.bgImages[0]);
        canvas.helpBackground = this.fit(canvas.helpBackground);
        canvas.highscoreBg = this.fit(canvas.highscoreBg);
        canvas.aboutusBg = this.fit(canvas.aboutusBg);
    }

    // A full-screen image fitted once to the canvas
    private Image fit(Image image) {
        // An image already of canvas size is returned as is. Otherwise each axis gets its own
        // ratio, so aspect is not kept: a 120x160 image on a 240x320 canvas gets factors 2.0 and
        // 2.0, and a 240x240 one gets 1.0 and about 1.33.
        if (image.getWidth() == this.width && image.getHeight() == this.height) {
            return image;
        }

        return GameCanvas.scaleImage(image, (double)this.width / image.getWidth(), (double)this.height / image.getHeight());
    }

    public final void paint(Graphics g) {
        GameCanvas c = this.canvas;
        // The count is cleared so button() refills buttons from index 0 for this frame.
        this.count = 0;
        switch (GameSettings.state) {
            case 0:
                // The first 40 paints show the logo and the next 40 the splash. On the 80th paint
                // the menu opens and sound 0 starts.
                g.drawImage(c.tick < 40 ? c.logoImage : c.splashImage, 0, 0, 0);
                if (++c.tick == 80) {
                    GameSettings.state = 1;
                    c.playSound(0);
                }
                break;
            case 1:
                g.drawImage(c.bg1Image, 0, 0, 0);
                // The menu column starts a fifth of the way down. Each button() call returns the y
                // below it plus an 8 px gap.
                int y = this.height / 5;
                y = this.button(g, PLAY, c.shapeImages[0], c.shapeImages[1], c.playImage, this.width / 2, y);
                y = this.button(g, HELP, c.shapeImages[0], c.shapeImages[1], c.helpImage, this.width / 2, y);
                y = this.button(g, HIGHSCORE, c.shapeImages[0], c.shapeImages[1], c.highscoreImage, this.width / 2, y);
                this.button(g, ABOUT, c.shapeImages[0], c.shapeImages[1], c.aboutusImage, this.width / 2, y);
                // The sound and exit buttons sit in the bottom corners, each centred 28 px in from
                // its edge with its top 46 px above the bottom.
                this.sound(g, 28, this.height - 46);
                this.button(g, EXIT, c.exitImages[0], c.exitImages[1], null, this.width - 28, this.height - 46);
                break;
            case 2:
            case 3:
            case 4:
                g.drawImage(GameSettings.state == 2 ? c.helpBackground : GameSettings.state == 3 ? c.highscoreBg : c.aboutusBg, 0, 0, 0);
                // The state test is part of the loop condition, so the scores are listed only on
                // state 3, 30 px apart from a fifth of the way down.
                for (int i = 0; GameSettings.state == 3 && i < c.highScores.length; ++i) {
                    this.number(g, c.highScores[i], this.width / 2 - 30, this.height / 5 + i * 30);
                }

                this.button(g, BACK, c.backImages[0], c.backImages[1], null, this.width - 40, this.height - 40);
                break;
            case 5:
                this.flight(g);
                break;
            default:
                break;
        }
    }

    private void flight(Graphics g) {
        GameCanvas c = this.canvas;
        // The world advances only while the game is neither paused nor over. Drawing still
        // happens, so the pause and game-over panels show over a frozen scene.
        if (!GameSettings.paused && !GameSettings.gameOver) {
            ++c.frame;
            this.step();
        }

        int ground = this.ground();
        g.drawImage(c.bgImages[0], 0, 0, 0);
        // These are parallax layers: the atmosphere moves at 1/8 of the scroll, clouds at 1/4,
        // back trees at 1/2 and grass at full speed.
        this.layer(g, c.atmosphereImages[0], c.scrollOffset / 8, 0);
        this.layer(g, c.cloudImages[0], c.scrollOffset / 4, 40);
        this.layer(g, c.bg1Backtree, c.scrollOffset / 2, ground - c.bg1Backtree.getHeight());
        this.layer(g, c.grassImages[0], c.scrollOffset, ground);
        // The coin cycles through 8 images and the fireball through 4, both driven by the frame
        // count.
        g.drawImage(c.coinImages[c.frame % 8], c.coinX, c.coinY, 0);
        g.drawImage(c.fireballImages[c.frame % 4], c.ballX, c.ballY, 0);
        g.drawImage(c.rockStoneImage, c.enemyX1, this.rockY, 0);
        int y = this.planeY();
        if (c.isDead) {
            // During the blast, timer runs 0 to 11, so timer/4 picks blast images 0 to 2.
            g.drawImage(c.planeBlastImages[c.timer / 4], c.startX, y, 0);
        } else {
            // Tilt is |speed| times 600, capped at 8. Speed 0.005 gives 3, the limit 0.015 would
            // give 9 and is capped, and anything under 1/600 draws the level plane. Climbing
            // (negative speed) uses planeAImages, falling uses planeBImages.
            int tilt = Math.min(8, (int)(Math.abs(c.motion.speed) * 600));
            g.drawImage(tilt == 0 ? c.planeImage : c.motion.speed < 0 ? c.planeAImages[tilt] : c.planeBImages[tilt], c.startX, y, 0);
            g.drawImage(c.rotterImages[c.frame % 4], c.startX + c.planeImage.getWidth(), y, 0);
        }

        int x = 4;
        // Life icons run left to right from x 4. draw() returns the next x each time.
        for (int i = 0; i < c.lives; ++i) {
            x = this.draw(g, c.lifeImage, x, 4);
        }

        this.number(g, c.score, this.draw(g, c.scoreImage, 4, 24), 24);
        // Distance is the scroll in pixels divided by 10.
        this.number(g, c.scrollOffset / 10, this.draw(g, c.distanceText, 4, 48), 48);
        if (!c.isPlaying) {
            // While counting down, tick 0 to 24 shows image 2, 25 to 49 image 1, and 50 to 74
            // image 0.
            g.drawImage(c.countdownImages[2 - c.tick / 25], this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (GameSettings.paused) {
            y = this.panel(g, c.pausedImage) + 30;
            y = this.button(g, CONTINUE, c.shapeImages[0], c.shapeImages[1], c.continueImage, this.width / 2, y);
            y = this.button(g, MENU, c.shapeImages[0], c.shapeImages[1], c.menuImage, this.width / 2, y);
            this.sound(g, this.width / 2, y);
        } else if (GameSettings.gameOver) {
            // The summary lists distance, coins times 10, the total and the best. For 50 px flown
            // and 3 coins it reads 5, 3 × 30, then 35.
            int distance = c.scrollOffset / 10;
            x = this.width / 2 - 80;
            y = this.panel(g, c.gameOverImage) + 16;
            this.number(g, distance, this.draw(g, c.distanceText, x, y), y);
            int right = this.draw(g, c.multiplySignImage, this.draw(g, c.coinImages[0], x, y + 24), y + 24);
            this.number(g, c.score * 10, this.draw(g, c.equalSignImage, this.number(g, c.score, right, y + 24), y + 24), y + 24);
            this.number(g, distance + c.score * 10, x, y + 48);
            this.number(g, c.bestScore, this.draw(g, c.highscoreImage, x, y + 72), y + 72);
            y = this.button(g, RETRY, c.shapeImages[0], c.shapeImages[1], c.retryImage, this.width / 2, y + 102);
            this.button(g, MENU, c.shapeImages[0], c.shapeImages[1], c.menuImage, this.width / 2, y);
        } else {
            // The pause button is drawn, and so clickable, only during active flight, centred 20
            // px in from the right.
            this.button(g, PAUSE, c.pauseImages[0], c.pauseImages[1], null, this.width - 20, 4);
        }
    }

    // One frame of the game: the countdown, the blast, or the flight
    private void step() {
        GameCanvas c = this.canvas;
        // Nothing moves for 75 frames of countdown. tick counts them here, and the frame that
        // reaches 75 starts play.
        if (!c.isPlaying) {
            c.isPlaying = ++c.tick >= 75;
            return;
        }

        if (c.isDead) {
            // After a hit, 12 blast frames pass. On the 12th the game ends or the plane restarts.
            // The fireball and rock are set to -width, so the next step's wrap test places them
            // again past the right edge.
            if (++c.timer == 12) {
                c.isDead = false;
                if (c.lives == 0) {
                    this.gameOver();
                } else {
                    c.motion.setPosition(-1.0F, 0.4F, 0.0F, 0.0F);
                    c.ballX = c.enemyX1 = -this.width;
                }
            }

            return;
        }

        // Speed changes each frame by lift/200 upward while held, or by fallRate/200 downward
        // otherwise, and is clamped to ±0.015. Offset is a fraction of the screen height, so one
        // frame at the limit moves the plane 4.8 px on a 320 px screen.
        c.motion.speed = Math.max(-0.015F, Math.min(0.015F, c.motion.speed + (this.held ? -c.lift : c.fallRate) / 200.0F));
        c.motion.offset += c.motion.speed;
        // The world scrolls 4 px a frame. The fireball moves 7, so it closes in faster than the
        // coin and rock.
        c.scrollOffset += 4;
        c.coinX -= 4;
        c.ballX -= 7;
        c.enemyX1 -= 4;
        int ground = this.ground();
        // Each object, once fully past the left edge, comes back right of the screen at a random
        // distance, within one width for the coin and two for the others. It gets a random height
        // that keeps it above the ground.
        if (c.coinX < -c.coinImages[0].getWidth()) {
            c.coinX = this.width + c.randomInt(0, this.width);
            c.coinY = c.randomInt(0, ground - c.coinImages[0].getHeight());
        }

        if (c.ballX < -c.fireballImages[0].getWidth()) {
            c.ballX = this.width + c.randomInt(0, this.width * 2);
            c.ballY = c.randomInt(0, ground - c.fireballImages[0].getHeight());
        }

        if (c.enemyX1 < -c.rockStoneImage.getWidth()) {
            c.enemyX1 = this.width + c.randomInt(0, this.width * 2);
            this.rockY = c.randomInt(0, ground - c.rockStoneImage.getHeight());
        }

        // A collected coin is sent to -width, so the next step respawns it.
        if (this.hits(c.coinImages[0], c.coinX, c.coinY)) {
            ++c.score;
            c.coinX = -this.width;
            c.playSound(1);
        }

        int y = this.planeY();
        // A life is lost when the plane's top is above the screen or its bottom below the ground,
        // or when it meets the fireball or the rock. Setting timer to 0 starts the 12-frame blast.
        if (y < 0 || y + c.planeImage.getHeight() > ground || this.hits(c.fireballImages[0], c.ballX, c.ballY) || this.hits(c.rockStoneImage, c.enemyX1, this.rockY)) {
            c.playSound(2);
            --c.lives;
            c.isDead = true;
            c.timer = 0;
        }
    }

    // The total goes into the high scores and, above the best, becomes the best
    private void gameOver() {
        GameCanvas c = this.canvas;
        GameSettings.gameOver = true;
        c.playSound(3);
        // For example, 50 px flown and 3 coins give 5 + 30 = 35.
        int total = c.scrollOffset / 10 + c.score * 10;
        // Only a total strictly above the best replaces it.
        if (total > c.bestScore) {
            c.bestScore = total;
            c.storage.appendBestScore(String.valueOf(total));
        }

        try {
            // This inserts into a descending table. At the first slot holding less, the total
            // takes it and the displaced score carries on down. Each changed slot is written to
            // record i+1 as 4 big-endian bytes. Table 50,40,30,20,10 with 35 becomes
            // 50,40,35,30,20, and 10 drops out. Equal scores do not displace, and an exception
            // ends the loop with no report.
            for (int i = 0; i < c.highScores.length; ++i) {
                if (total > c.highScores[i]) {
                    int moved = c.highScores[i];
                    c.highScores[i] = total;
                    total = moved;
                    int score = c.highScores[i];
                    c.storage.scoreStore.setRecord(i + 1, new byte[]{(byte)(score >> 24), (byte)(score >> 16), (byte)(score >> 8), (byte)score}, 0, 4);
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean hits(Image image, int x, int y) {
        Image plane = this.canvas.planeImage;
        // Tests the object's centre against the plane's box widened by half the object's width and
        // height on every side.
        return GameCanvas.isInsideRect(x + image.getWidth() / 2, y + image.getHeight() / 2, this.canvas.startX - image.getWidth() / 2, this.planeY() - image.getHeight() / 2, plane.getWidth() + image.getWidth(), plane.getHeight() + image.getHeight());
    }

    private int planeY() {
        // Offset 0.4 on a 320 px screen gives y 128.
        return (int)(this.canvas.motion.offset * this.height);
    }

    private int ground() {
        // The ground line is the top of the grass strip.
        return this.height - this.canvas.grassImages[0].getHeight();
    }

    private void layer(Graphics g, Image image, int offset, int y) {
        // Tiles start at minus the offset modulo the image width, so the strip wraps seamlessly.
        // Offset 130 with a 100 px image draws tiles at -30, 70, 170 and so on, until they pass
        // the right edge.
        for (int x = -(offset % image.getWidth()); x < this.width; x += image.getWidth()) {
            g.drawImage(image, x, y, 0);
        }
    }

    private int panel(Graphics g, Image image) {
        // Centres the image and returns its top, which callers use to place content on it.
        int top = (this.height - image.getHeight()) / 2;
        g.drawImage(image, (this.width - image.getWidth()) / 2, top, 0);
        return top;
    }

    private int draw(Graphics g, Image image, int x, int y) {
        g.drawImage(image, x, y, 0);
        // Returns the x after the image plus a 2 px gap, so calls chain into a row.
        return x + image.getWidth() + 2;
    }

    private int number(Graphics g, int value, int x, int y) {
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); ++i) {
            // Each decimal digit picks its font image by its offset from '0'. The x after the last
            // digit is returned.
            x = this.draw(g, this.canvas.fontImages[digits.charAt(i) - '0'], x, y);
        }

        return x;
    }

    private void sound(Graphics g, int x, int y) {
        // soundImages 0 and 1 are the on and off looks; 2 and 3 are their lit versions.
        int look = GameSettings.soundEnabled ? 0 : 1;
        this.button(g, SOUND, this.canvas.soundImages[look], this.canvas.soundImages[look + 2], null, x, y);
    }

    // Draws a button centred on x, lit while pressed or selected, and keeps its place for the pointer
    private int button(Graphics g, int id, Image up, Image down, Image label, int x, int y) {
        // A button is lit while the pointer is down on it, or when its position in draw order is
        // the keyboard selection. The selection is not shown during active flight, where keys
        // steer the plane.
        Image image = id == this.pressed || (this.count == this.selected && !this.flying()) ? down : up;
        x -= image.getWidth() / 2;
        g.drawImage(image, x, y, 0);
        if (label != null) {
            g.drawImage(label, x + image.getWidth() / 2, y + image.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        // The rectangle is kept by id for handlePointer. The draw order recorded in buttons is
        // also the order UP and DOWN cycle through.
        int[] rect = this.rects[id];
        rect[0] = x;
        rect[1] = y;
        rect[2] = image.getWidth();
        rect[3] = image.getHeight();
        this.buttons[this.count++] = id;
        return y + image.getHeight() + 8;
    }

    private boolean flying() {
        return GameSettings.state == 5 && !GameSettings.paused && !GameSettings.gameOver;
    }

    private void act(int id) {
        // Any screen change moves the selection back to the first button. The sound toggle keeps
        // it, so focus stays on that button.
        if (id != SOUND) {
            this.selected = 0;
        }

        switch (id) {
            case PLAY:
            case RETRY:
                this.canvas.resetState();
                GameSettings.gameOver = false;
                GameSettings.state = 5;
                break;
            case HELP:
            case HIGHSCORE:
            case ABOUT:
                // Maps HELP 1, HIGHSCORE 2 and ABOUT 3 to states 2, 3 and 4.
                GameSettings.state = id + 1;
                break;
            case SOUND:
                GameSettings.soundEnabled = !GameSettings.soundEnabled;
                if (GameSettings.soundEnabled) {
                    this.canvas.playSound(0);
                } else {
                    this.canvas.stopSounds();
                }
                break;
            case EXIT:
                this.canvas.exitApp();
                break;
            case PAUSE:
                GameSettings.paused = true;
                break;
            case CONTINUE:
                GameSettings.paused = false;
                break;
            default:
                // BACK and MENU both end here, returning to the main menu with pause and game over
                // cleared.
                GameSettings.paused = false;
                GameSettings.gameOver = false;
                GameSettings.state = 1;
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        // Codes -6 and -7 toggle pause in a running game and go back from help, scores or about.
        // On the splash, menu or game-over screen they do nothing.
        if (keyCode == -6 || keyCode == -7) {
            if (GameSettings.state == 5 && !GameSettings.gameOver) {
                GameSettings.paused = !GameSettings.paused;
            } else if (GameSettings.state > 1 && GameSettings.state < 5) {
                this.act(BACK);
            }
            return;
        }

        int action = this.canvas.getGameAction(keyCode);
        if (this.flying()) {
            // FIRE holds the climb. The or keeps a held climb when another key is pressed.
            this.held |= action == Canvas.FIRE;
        } else if (this.count > 0 && (action == Canvas.UP || action == Canvas.DOWN)) {
            // UP adds count-1, which wraps like -1: with six buttons, UP from index 0 goes to 5.
            this.selected = (this.selected + (action == Canvas.UP ? this.count - 1 : 1)) % this.count;
        } else if (this.count > 0 && action == Canvas.FIRE) {
            this.act(this.buttons[this.selected]);
        }
    }

    public final void keyReleased(int keyCode) {
        // Only a FIRE release ends the climb.
        if (keyCode != -6 && keyCode != -7 && this.canvas.getGameAction(keyCode) == Canvas.FIRE) {
            this.held = false;
        }
    }

    // type 1: pressed, 2: released
    public final void handlePointer(int type, int x, int y) {
        int id = -1;
        // With overlapping rectangles, the last button in draw order wins. No hit leaves id at -1.
        for (int i = 0; i < this.count; ++i) {
            int[] rect = this.rects[this.buttons[i]];
            if (GameCanvas.isInsideRect(x, y, rect[0], rect[1], rect[2], rect[3])) {
                id = this.buttons[i];
            }
        }

        if (type == 1) {
            this.pressed = id;
            // A press on a button arms it. A press anywhere else starts the climb, which only
            // step() reads.
            this.held = id < 0;
        } else {
            this.held = false;
            // A button acts only when released over the same button it was pressed on, so sliding
            // off cancels it.
            if (id >= 0 && id == this.pressed) {
                this.act(id);
            }
            this.pressed = -1;
        }
    }
}
