package TeldeLio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneController {
    private GameCanvas canvas;
    private int width;
    private int height;

    public SceneController(GameCanvas canvas) {
        this.canvas = canvas;
        this.width = (int)canvas.canvasWidth;
        this.height = (int)canvas.canvasHeight;
        canvas.logoImage = this.fit(canvas.logoImage);
        canvas.splashImage = this.fit(canvas.splashImage);
    }

    // A full-screen image fitted once to the canvas
    private Image fit(Image image) {
        if (image.getWidth() == this.width && image.getHeight() == this.height) {
            return image;
        }

        return GameCanvas.scaleImage(image, (double)this.width / image.getWidth(), (double)this.height / image.getHeight());
    }

    public final void paint(Graphics g) {
        switch (GameSettings.state) {
            case 0:
                g.drawImage(this.canvas.tick < 40 ? this.canvas.logoImage : this.canvas.splashImage, 0, 0, 0);
                if (++this.canvas.tick == 80) {
                    GameSettings.state = 1;
                    this.canvas.playSound(0);
                }
                break;
            default:
                break;
        }
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void handlePointer(int type, int x, int y) {
    }
}
