package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a bank at x, y. getRemaining is the time left in the animation; a looping
 * animation never reaches 0, one that plays once stays at 0 when it has played.
 */
public class AnimatedSprite extends Drawable {
    private Palette bank;
    private int animation;
    private int elapsed;
    private int x;
    private int y;

    public void setBank(Palette bank) {
        this.bank = bank;
    }

    public void setFrame(int animation) {
        this.animation = animation;
        elapsed = 0;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void advance(int ms) {
        int total = bank.getDuration(animation);
        elapsed += ms;
        if (bank.loops(animation)) {
            elapsed %= total;
        } else if (elapsed > total) {
            elapsed = total;
        }
    }

    public int getRemaining() {
        return bank.getDuration(animation) - elapsed;
    }

    public void fillBounds(int[] rect, int mode) {
        bank.getBounds(animation, bank.keyAt(animation, elapsed), rect, mode);
    }

    private BaseImage current() {
        return bank.image(animation, bank.keyAt(animation, elapsed));
    }

    public void drawAt(Graphics g, int x, int y, int flags) {
        current().drawAt(g, this.x + x, this.y + y, flags);
    }

    public int getWidth(int flags) {
        return current().getWidth(flags);
    }

    public int getHeight(int flags) {
        return current().getHeight(flags);
    }

    public int getShape() {
        return 2;
    }
}
