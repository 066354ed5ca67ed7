/*
 * Sets up and drives a full-screen MIDP game canvas. The constructor picks a design height, loads
 * every image and sprite-sheet frame from the JAR, prepares the record stores and four MIDI
 * players, and then hands control to a SceneController. Painting and all key and pointer input are
 * forwarded to that controller, while run loops forever asking for a repaint about every 40 ms.
 * Game values live in package fields that resetState puts back to their start values, which
 * depends on initGameState having built the Motion object first. Shared helpers cover random
 * numbers, a rectangle hit test, sound playback and nearest-neighbour image scaling.
 */
package TeldeLio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so a thread can run the endless repaint loop in run.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private MIDlet midlet;
    float canvasWidth;
    float canvasHeight;
    int screenWidth;
    int scrollOffset;
    int stage;
    int bgOffset;
    int phase;
    int frame;
    int tick;
    private SceneController sceneController;
    private Random random = new Random();
    Image logoImage;
    Image[] fontImages;
    Image retryImage;
    Image lifeImage;
    Image rightImage;
    Image rightSource;
    Image[] pauseImages;
    Image planeImage;
    Image[] planeAImages;
    Image[] planeBImages;
    private Image[] sparkImages;
    Image[] rotterImages;
    Image playImage;
    Image[] shapeImages;
    Image helpBackground;
    Image[] backImages;
    Image bg1Image;
    Image pausedImage;
    Image highscoreBg;
    Image distanceText;
    Image gameOverImage;
    Image menuImage;
    /**
     * Holds 45 frames built in loadImages: Planeb 1 to 10, then Planec 1 to 25, then Planea 10
     * down to 1.
     */
    private Image[] planeSequence;
    Image continueImage;
    Image helpImage;
    Image highscoreImage;
    Image aboutusImage;
    Image[] soundImages;
    Image[] soundImagesAlt;
    Image splashImage;
    Image aboutusBg;
    Image[] exitImages;
    Image[] fireballImages;
    Image[] planeBlastImages;
    int spawnCounter = 0;
    Image[] countdownImages;
    int hitCount;
    public int lives;
    boolean isPlaying;
    boolean isPaused;
    boolean isSoundOn;
    boolean isGameOver;
    float speed;
    int score = 0;
    float gravity = 2.8F;
    int spawnLimit;
    int groundY;
    int cloudX;
    int coinX;
    int coinY;
    int coinZ;
    Motion motion;
    private Utils[] obstacles;
    private Utils[] enemies;
    int level;
    int bestScore;
    int bonusCount;
    int maxLives;
    boolean levelUp;
    /**
     * Two parallel 200-entry tables filled by resetState: entry i of ySpeeds becomes -(153.6 +
     * 10·i), and every xOffsets entry becomes 0.4.
     */
    private float[] ySpeeds = new float[200];
    private float[] xOffsets = new float[200];
    int playerX;
    Image[] coinImages;
    Image equalSignImage;
    Image multiplySignImage;
    Image[] bgImages;
    Image[] atmosphereImages;
    Image[] cloudImages;
    Image[] grassImages;
    Image bg1Backtree;
    float jumpPower;
    float accel;
    float drag;
    float angle1;
    float angle2;
    float angle3;
    float angle4;
    float angle5;
    float angle6;
    float turnRate;
    float lift;
    float fallRate;
    float minSpeed;
    float maxSpeed;
    float turnLimit;
    float pitch;
    int baseX;
    int startX;
    int startY;
    Image rockStoneImage;
    int boundary;
    int waveCount;
    int waveTimer;
    int tickCount = 0;
    int shotCount = 0;
    int maxShots = 50;
    /**
     * Pool of 500 Particle objects, created at the end of loadImages only when no earlier load
     * step threw.
     */
    private Particle[] particles;
    RecordStorage storage;
    /**
     * Slot 0 plays /Bg.mid, 1 /Coins.mid, 2 /Blast.mid and 3 /Gameover.mid; playSound loops only
     * slot 0.
     */
    public Player[] players;
    int ammo;
    float friction;
    int combo;
    int difficulty;
    /**
     * initRecords replaces these five zeros with score records 1 to 5.
     */
    int[] highScores;
    int pauseTimer;
    Image scoreImage;
    Image[] stripImages;
    int shipX;
    int shipLeft;
    int shipRight;
    int shipCenter;
    int enemyX1;
    int enemyX2;
    int enemyX3;
    int enemyX4;
    int lastX;
    int altitude;
    int leftBound;
    int rightBound;
    int topY;
    int bottomY;
    boolean isDead;
    boolean isWin;
    boolean isStarted;
    boolean isShaking;
    boolean isBoss;
    int ballX;
    int ballY;
    int ballZ;
    int timer;

    public GameCanvas(MIDlet midlet) {
        this.ammo = 10;
        this.friction = 0.22F;
        this.difficulty = 1;
        this.highScores = new int[5];
        this.pauseTimer = 0;
        this.isStarted = true;
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        // Screens up to 297 pixels high use 297 as the design height and taller ones use 320, e.g.
        // a 240x320 screen gets 320.
        if (this.canvasHeight <= 297.0F) {
            GameSettings.designHeight = 297.0F;
        } else {
            GameSettings.designHeight = 320.0F;
        }

        // Images and records are ready and the players are created before the SceneController,
        // which is built last.
        this.loadImages();
        this.initRecords();

        try {
            // If any createPlayer call throws, that slot and the ones after it stay null and the
            // exception is only printed.
            this.players = new Player[4];
            this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/Bg.mid"), "audio/midi");
            this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/Coins.mid"), "audio/midi");
            this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/Blast.mid"), "audio/midi");
            this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/Gameover.mid"), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.sceneController = new SceneController(this);
    }

    /**
     * Treats a launch count of 0 as a first run and seeds the stores, then loads the best score
     * and the five high scores.
     */
    private void initRecords() {
        this.storage = new RecordStorage();
        // loadLaunchCount returns 0 when the launch store is empty or unreadable, so either case
        // leads to seeding.
        if (this.storage.loadLaunchCount() == 0) {
            // First launch: seed the stores with default values
            this.storage.appendLaunch("1");
            this.storage.appendBestScore("1");
            // These six zero ints become score records 1 to 6; only records 1 to 5 are read back
            // below.
            int[] initialScores = new int[]{0, 0, 0, 0, 0, 0};

            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);

                for(int i = 0; i < initialScores.length; ++i) {
                    dataStream.writeInt(initialScores[i]);
                    dataStream.flush();
                    byte[] bytes = byteStream.toByteArray();
                    this.storage.scoreStore.addRecord(bytes, 0, bytes.length);
                    // Resetting after each add makes every record hold exactly one 4-byte
                    // big-endian int instead of the growing buffer.
                    byteStream.reset();
                }

                byteStream.close();
                dataStream.close();
            } catch (Exception e) {
            }
        }

        this.bestScore = this.storage.loadBestScore();
        this.highScores = new int[5];

        for(int i = 0; i < this.highScores.length; ++i) {
            // Record IDs start at 1, so slot i reads record i + 1.
            this.highScores[i] = this.storage.readRecordInt(i + 1);
        }

    }

    /**
     * Loads every image resource, builds derived frames and then the game state. loadImage turns a
     * missing file into null, but any exception thrown here, such as from cropping a null image,
     * silently skips every later step, including initGameState and the particle pool.
     */
    private void loadImages() {
        this.tickCount = 0;

        try {
            this.planeBlastImages = new Image[3];
            this.planeBlastImages[0] = loadImage("plane_blast0.png");
            this.planeBlastImages[1] = loadImage("plane_blast1.png");
            this.planeBlastImages[2] = loadImage("plane_blast2.png");
            this.fireballImages = new Image[4];
            this.fireballImages[0] = loadImage("fire_ball1.png");
            this.fireballImages[1] = loadImage("fire_ball2.png");
            this.fireballImages[2] = loadImage("fire_ball3.png");
            this.fireballImages[3] = loadImage("fire_ball4.png");
            this.stripImages = new Image[4];
            this.stripImages[0] = loadImage("strip0.png");
            this.stripImages[1] = loadImage("strip1.png");
            this.stripImages[2] = loadImage("strip2.png");
            this.stripImages[3] = loadImage("strip3.png");
            this.rockStoneImage = loadImage("rock_stone.png");
            this.logoImage = loadImage("logo.jpg");
            this.scoreImage = loadImage("score_img.png");
            this.bgImages = new Image[2];
            this.bgImages[0] = loadImage("bg1.jpg");
            this.bgImages[1] = loadImage("bg2.jpg");
            this.atmosphereImages = new Image[3];
            this.atmosphereImages[0] = loadImage("atmosphere_bg1.png");
            this.atmosphereImages[1] = loadImage("atmosphere_bg2.png");
            this.atmosphereImages[2] = loadImage("atmosphere_bg3.png");
            this.cloudImages = new Image[2];
            this.cloudImages[0] = loadImage("bg1_clouds.png");
            this.cloudImages[1] = loadImage("bg2_clouds.png");
            this.bg1Backtree = loadImage("bg1_backtree.png");
            this.grassImages = new Image[2];
            this.grassImages[0] = loadImage("grass1.png");
            this.grassImages[1] = loadImage("grass2.png");
            this.splashImage = loadImage("splash.jpg");
            this.rightSource = loadImage("right.png");
            // Rotating by 270, mirroring, then rotating by 90 together flip right.png top to
            // bottom.
            this.rightImage = Image.createImage(this.rightSource, 0, 0, this.rightSource.getWidth(), this.rightSource.getHeight(), Sprite.TRANS_ROT270);
            this.rightImage = Image.createImage(this.rightImage, 0, 0, this.rightImage.getWidth(), this.rightImage.getHeight(), Sprite.TRANS_MIRROR);
            this.rightImage = Image.createImage(this.rightImage, 0, 0, this.rightImage.getWidth(), this.rightImage.getHeight(), Sprite.TRANS_ROT90);
            this.planeImage = loadImage("Plane0.png");
            this.planeAImages = new Image[9];
            this.planeBImages = new Image[9];
            // index runs from 0 to 44 across the three loops below; their counts of 10 + 25 + 10
            // must stay equal to the 45 slots allocated here, or the last store goes out of
            // bounds.
            this.planeSequence = new Image[45];

            for(int i = 0; i < 9; ++i) {
                this.planeAImages[i] = loadImage("Planea" + (i + 1) + ".png");
            }

            for(int i = 0; i < 9; ++i) {
                this.planeBImages[i] = loadImage("Planeb" + (i + 1) + ".png");
            }

            int index = 0;

            // This loop reaches Planeb10, one frame past the nine held in planeBImages.
            for(int frameNumber = 1; frameNumber <= 10; ++frameNumber) {
                this.planeSequence[index] = loadImage("Planeb" + frameNumber + ".png");
                ++index;
            }

            for(int frameNumber = 1; frameNumber <= 25; ++frameNumber) {
                this.planeSequence[index] = loadImage("Planec" + frameNumber + ".png");
                ++index;
            }

            // Counts down so the sequence ends by playing Planea10 back to Planea1.
            for(int frameNumber = 10; frameNumber > 0; --frameNumber) {
                this.planeSequence[index] = loadImage("Planea" + frameNumber + ".png");
                ++index;
            }

            this.retryImage = loadImage("retry.png");
            this.lifeImage = loadImage("life.png");
            this.pauseImages = new Image[2];
            this.pauseImages[0] = loadImage("pause0.png");
            this.pauseImages[1] = loadImage("pause1.png");
            this.pausedImage = loadImage("game_paused.jpg");
            this.countdownImages = new Image[3];
            this.countdownImages[0] = loadImage("01.png");
            this.countdownImages[1] = loadImage("02.png");
            this.countdownImages[2] = loadImage("03.png");
            this.distanceText = loadImage("distance_txt.png");
            this.gameOverImage = loadImage("game_over.jpg");
            this.soundImages = new Image[4];
            this.soundImages[0] = loadImage("sound0.png");
            this.soundImages[1] = loadImage("sound1.png");
            this.soundImages[2] = loadImage("sound2.png");
            this.soundImages[3] = loadImage("sound3.png");
            this.soundImagesAlt = new Image[4];
            this.soundImagesAlt[0] = loadImage("sound0.png");
            this.soundImagesAlt[1] = loadImage("sound1.png");
            this.soundImagesAlt[2] = loadImage("sound2.png");
            this.soundImagesAlt[3] = loadImage("sound3.png");
            this.helpBackground = loadImage("helpbg.jpg");
            this.bg1Image = loadImage("bg1.jpg");
            this.shapeImages = new Image[2];
            this.shapeImages[0] = loadImage("shape0.png");
            this.shapeImages[1] = loadImage("shape1.png");
            this.playImage = loadImage("play.png");
            this.aboutusImage = loadImage("aboutus.png");
            this.highscoreImage = loadImage("highscore.png");
            this.helpImage = loadImage("help.png");
            this.continueImage = loadImage("continue.png");
            this.menuImage = loadImage("menu.png");
            this.exitImages = new Image[2];
            this.exitImages[0] = loadImage("exit0.png");
            this.exitImages[1] = loadImage("exit1.png");
            this.backImages = new Image[2];
            this.backImages[0] = loadImage("back.png");
            this.backImages[1] = loadImage("backse.png");
            this.highscoreBg = loadImage("highscore.jpg");
            this.aboutusBg = loadImage("aboutusbg.jpg");
            this.equalSignImage = loadImage("equal_sign.png");
            this.multiplySignImage = loadImage("multiply_sign.png");
            this.loadFontImages();
            this.loadCoinImages();
            this.loadRotterImages();
            this.initSparks();
            // Reached only when every image step above finished without throwing.
            this.initGameState();
            this.particles = new Particle[500];

            for(int i = 0; i < this.particles.length; ++i) {
                this.particles[i] = new Particle();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Cuts coin.png into 8 side-by-side frames of equal width, with frame i starting at i·width/8;
     * a 160-pixel sheet gives 20-pixel frames, with frame 3 at x 60.
     */
    private void loadCoinImages() {
        this.coinImages = new Image[8];
        Image sheet = loadImage("coin.png");

        for(int i = 0; i < this.coinImages.length; ++i) {
            this.coinImages[i] = Image.createImage(sheet, i * sheet.getWidth() / this.coinImages.length, 0, sheet.getWidth() / this.coinImages.length, sheet.getHeight(), Sprite.TRANS_NONE);
        }

    }

    /**
     * Same slicing with 10 frames; integer division shifts the starts on odd widths, e.g. a
     * 105-pixel sheet gives 10-pixel frames, with frame 9 at x 94.
     */
    private void loadFontImages() {
        this.fontImages = new Image[10];
        Image sheet = loadImage("font.png");

        for(int i = 0; i < this.fontImages.length; ++i) {
            this.fontImages[i] = Image.createImage(sheet, i * sheet.getWidth() / this.fontImages.length, 0, sheet.getWidth() / this.fontImages.length, sheet.getHeight(), Sprite.TRANS_NONE);
        }

    }

    /**
     * Same slicing into 4 equal frames.
     */
    private void loadRotterImages() {
        this.rotterImages = new Image[4];
        Image sheet = loadImage("rotter.png");

        for(int i = 0; i < this.rotterImages.length; ++i) {
            this.rotterImages[i] = Image.createImage(sheet, i * sheet.getWidth() / this.rotterImages.length, 0, sheet.getWidth() / this.rotterImages.length, sheet.getHeight(), Sprite.TRANS_NONE);
        }

    }

    /**
     * Only sizes the six-slot array; its entries stay null.
     */
    private void initSparks() {
        this.sparkImages = new Image[6];
    }

    /**
     * Builds the objects that resetState needs; motion must exist before resetState calls
     * setPosition on it, or a NullPointerException follows.
     */
    private void initGameState() {
        this.isPlaying = false;
        this.isWin = false;
        this.isDead = false;
        // Setting maxLives to 3 here is what lets the position block in resetState run.
        this.lives = this.maxLives = 3;
        this.score = 0;
        this.cloudX = 0;
        this.motion = new Motion();
        this.motion.setPosition(-1.3F, 0.0F, 0.0F, 0.0F);
        this.obstacles = new Utils[50];
        this.enemies = new Utils[50];

        // One loop fills both 50-slot arrays, so they must keep the same length.
        for(int i = 0; i < this.obstacles.length; ++i) {
            this.obstacles[i] = new Utils();
            this.enemies[i] = new Utils();
        }

        this.level = 1;
        this.resetState();
    }

    /**
     * Restores scroll, physics, score and life values for a new run without reallocating images or
     * the obstacle arrays.
     */
    final void resetState() {
        this.scrollOffset = 0;
        this.tick = 0;
        this.topY = 0;
        this.altitude = 0;
        // Bounds are multiples of the screen width, e.g. 240 and 480 on a 240-pixel-wide screen.
        this.leftBound = this.screenWidth;
        this.rightBound = this.screenWidth << 1;
        this.bottomY = this.screenWidth;
        this.lastX = 0;
        this.baseX = this.screenWidth;
        this.startY = 0;
        this.speed = 0.0F;
        this.jumpPower = 42.0F;
        this.startX = 80;
        this.accel = 0.5F;
        this.drag = 0.5F;
        this.angle1 = -1.3F;
        this.angle2 = -1.3F;
        this.angle3 = -1.3F;
        this.angle4 = -1.3F;
        this.angle5 = -1.3F;
        this.angle6 = -1.3F;
        this.turnRate = 0.09F;
        this.lift = 0.45F;
        this.fallRate = 0.37F;
        this.minSpeed = -0.25F;
        this.maxSpeed = -0.4F;
        this.turnLimit = -0.55F;
        this.pitch = 0.25F;
        this.bonusCount = 0;
        this.score = 0;
        this.isGameOver = false;
        this.isPlaying = false;
        this.isWin = false;
        this.isDead = false;
        this.lives = 3;
        this.combo = 0;
        this.gravity = 2.8F;
        // Runs only while maxLives is 3, the value initGameState sets.
        if (this.maxLives == 3) {
            this.shipX = 0;
            this.shipLeft = this.screenWidth;
            this.shipRight = this.screenWidth << 1;
            this.shipCenter = 3 * this.screenWidth;
            // -(screenWidth + 1) places these one pixel beyond a full screen to the left, e.g.
            // -241 on a 240-wide screen.
            this.enemyX1 = -(this.screenWidth + 1);
            this.enemyX2 = -(this.screenWidth + 1);
            this.enemyX3 = -(this.screenWidth + 1);
            this.enemyX4 = -(this.screenWidth + 1);
            this.ballX = this.screenWidth;
            this.ballY = this.screenWidth;
            this.ballZ = 0;
            this.timer = 0;
            this.coinX = -(this.screenWidth + 1);
            this.coinY = -(this.screenWidth + 1);
            this.coinZ = -(this.screenWidth + 1);
            this.isStarted = true;
            this.isShaking = false;
            this.isBoss = false;
        }

        // Twice the screen width plus 20, e.g. 500 on a 240-wide screen.
        this.groundY = (this.screenWidth << 1) + 20;
        this.boundary = 400;
        this.spawnLimit = 50;
        switch (this.level) {
            case 1:
                this.playerX = 0;
                break;
            default:
                break;
        }

        // Replaces the motion set in initGameState with offset 0.4 and a speed of zero.
        this.motion.setPosition(-1.0F, 0.4F, 0.0F, 0.0F);

        for(int i = 0; i < 200; ++i) {
            // -153.6 for i = 0, falling by 10 per entry to -2143.6 for i = 199.
            this.ySpeeds[i] = -(153.6F + i * 10.0F);
            this.xOffsets[i] = 0.4F;
        }

        this.levelUp = false;
    }

    /**
     * The remainder of nextInt by the range lies between -(range - 1) and range - 1, and abs folds
     * it to 0 to range - 1, so min 2 and max 5 give 2, 3 or 4. Equal min and max divide by zero
     * and throw ArithmeticException.
     */
    final int randomInt(int min, int max) {
        return Math.abs(this.random.nextInt() % (max - min)) + min;
    }

    /**
     * nextFloat lies in [0, 1), so the remainder by 1.98 leaves it unchanged and the result lies
     * in [-0.99, 0.01).
     */
    final float randomFloat(float min, float max) {
        return this.random.nextFloat() % 1.98F - 0.99F;
    }

    /**
     * Prefixes "/" to resolve the name from the JAR root and returns null on any failure, so
     * callers get null entries for missing files.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        // A release reaches the scene controller as action code 2 and a press as code 1.
        this.sceneController.handlePointer(2, x, y);
    }

    public final void pointerPressed(int x, int y) {
        this.sceneController.handlePointer(1, x, y);
    }

    /**
     * Clears only the GameSettings.designWidth by designHeight area to white before the controller
     * draws.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, (int)GameSettings.designWidth, (int)GameSettings.designHeight);
        this.sceneController.paint(graphics);
    }

    /**
     * Never returns: each pass sleeps 40 ms, about 25 frames a second, then asks for a repaint; an
     * interrupt only skips that one repaint.
     */
    public final void run() {
        while(true) {
            try {
                Thread.sleep(40L);
                this.repaint();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Both bounds are exclusive, so a point on an edge misses: for x 10 and width 20, x values 10
     * and 30 fail while 11 to 29 pass.
     */
    public static boolean isInsideRect(int pointX, int pointY, int rectX, int rectY, int rectWidth, int rectHeight) {
        if (pointX > rectX && pointX < rectX + rectWidth) {
            return pointY > rectY && pointY < rectY + rectHeight;
        } else {
            return false;
        }
    }

    /**
     * Any player that sits in PREFETCHED, the state MMAPI returns a player to at end of media, or
     * in CLOSED is deallocated and rebuilt from its MIDI resource. The requested player then
     * starts unless it is already STARTED. With sound off nothing happens, and any failure,
     * including a null slot, is only printed.
     */
    public final void playSound(int index) {
        try {
            System.gc();
            if (GameSettings.soundEnabled) {
                if (this.players[0] != null && (this.players[0].getState() == Player.PREFETCHED || this.players[0].getState() == Player.CLOSED)) {
                    this.players[0].deallocate();
                    this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/Bg.mid"), "audio/midi");
                }

                if (this.players[1] != null && (this.players[1].getState() == Player.PREFETCHED || this.players[1].getState() == Player.CLOSED)) {
                    this.players[1].deallocate();
                    this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/Coins.mid"), "audio/midi");
                }

                if (this.players[2] != null && (this.players[2].getState() == Player.PREFETCHED || this.players[2].getState() == Player.CLOSED)) {
                    this.players[2].deallocate();
                    this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/Blast.mid"), "audio/midi");
                }

                if (this.players[3] != null && (this.players[3].getState() == Player.PREFETCHED || this.players[3].getState() == Player.CLOSED)) {
                    this.players[3].deallocate();
                    this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/Gameover.mid"), "audio/midi");
                }

                if (this.players[index].getState() != Player.STARTED) {
                    // A loop count of -1 repeats the background track without end; every other
                    // slot plays once.
                    this.players[index].setLoopCount(index == 0 ? -1 : 1);
                    this.players[index].start();
                }
            }
        } catch (Exception e) {
            System.out.println("this is sound play exception");
        }

    }

    /**
     * Stops players in index order; the first exception, e.g. from a null slot, ends the loop and
     * leaves the later players untouched.
     */
    public final void stopSounds() {
        try {
            for(int i = 0; i < this.players.length; ++i) {
                this.players[i].stop();
            }
        } catch (Exception e) {
            System.out.println("this is sound stop exception");
        }

    }

    /**
     * Divides by the design width, e.g. 64 gives 0.5 with the default of 128.
     */
    static float scaleToDesign(int value) {
        return value / GameSettings.designWidth;
    }

    protected final void keyPressed(int keyCode) {
        this.sceneController.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        this.sceneController.keyReleased(keyCode);
    }

    public final void exitApp() {
        // Tells the application manager the MIDlet has finished; notifyDestroyed does not call
        // destroyApp.
        this.midlet.notifyDestroyed();
    }

    // Nearest-neighbour resize by the given width and height factors
    public static Image scaleImage(Image source, double scaleX, double scaleY) {
        // The new size is each factor times the old size, truncated; a factor that gives a width
        // or height of 0 makes the divisions below throw ArithmeticException.
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = (int)(scaleX * width);
        int newHeight = (int)(scaleY * height);
        int[] sourcePixels = new int[height * width];
        source.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] targetPixels = new int[newWidth * newHeight];
        // Each inner pass moves sourceIndex forward by exactly one source row, so rowSkip adds the
        // remaining height/newHeight - 1 rows. Scaling a height of 100 to 40 steps 2 rows, plus an
        // extra row every second output row from the remainder of 20.
        int rowSkip = height / newHeight * width - width;
        int rowRemainder = height % newHeight;
        int columnStep = width / newWidth;
        int columnRemainder = width % newWidth;
        int targetIndex = 0;
        int sourceIndex = 0;
        int rowError = 0;

        for(int row = newHeight; row > 0; --row) {
            int columnError = 0;

            // Error-carry stepping: a width of 10 scaled to 4 uses step 2 and remainder 2, samples
            // columns 0, 2, 5 and 7, and ends at 10, the start of the next row.
            for(int column = newWidth; column > 0; --column) {
                targetPixels[targetIndex++] = sourcePixels[sourceIndex];
                sourceIndex += columnStep;
                columnError += columnRemainder;
                if (columnError >= newWidth) {
                    columnError -= newWidth;
                    ++sourceIndex;
                }
            }

            sourceIndex += rowSkip;
            rowError += rowRemainder;
            if (rowError >= newHeight) {
                rowError -= newHeight;
                sourceIndex += width;
            }
        }

        // Passing true keeps the alpha channel read by getRGB.
        return Image.createRGBImage(targetPixels, newWidth, newHeight, true);
    }
}
