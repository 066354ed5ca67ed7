/*
 * Creates the game canvas on the first start, runs it on its own thread and shows it; a later
 * start only shows it again. Pause and destroy stop its sounds.
 */
package TeldeLio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {
    private GameCanvas canvas;

    protected final void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameCanvas(this);
            new Thread(this.canvas).start();
        }

        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected final void pauseApp() {
        this.canvas.stopSounds();
    }

    protected final void destroyApp(boolean unconditional) {
        this.canvas.stopSounds();
    }
}
