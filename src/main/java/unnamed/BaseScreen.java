package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen made of layers. The screen manager calls onEnter once, which runs buildLayout and then
 * initText, then onShow and render every frame, and onHide when the screen is left. update()
 * advances phase, the time in ms since the screen began, and every layer; render() draws the
 * visible layers in ascending index order, then paint().
 */
public abstract class BaseScreen extends Screen {
    static StringTable strings;

    protected SpriteLayer background;
    protected ScreenManager screenManager = AppState.screenManager;
    protected Input input = AppState.input;
    protected int phase = 0;
    Screen[] layers = new Screen[0];

    public abstract void buildLayout();

    public abstract void initText();

    public abstract void onHide();

    public abstract void paint(Graphics g);

    /**
     * Adds a layer after every layer whose index is not higher; a null layer is skipped.
     */
    public void addLayer(Screen layer) {
        if (layer == null) {
            return;
        }
        int at = layers.length;
        while (at > 0 && layers[at - 1].getIndex() > layer.getIndex()) {
            --at;
        }
        Screen[] grown = new Screen[layers.length + 1];
        System.arraycopy(layers, 0, grown, 0, at);
        System.arraycopy(layers, at, grown, at + 1, layers.length - at);
        grown[at] = layer;
        layers = grown;
    }

    public void update() {
        phase += AppState.timer.frameTime;
        for (int i = 0; i < layers.length; ++i) {
            layers[i].onShow();
        }
    }

    public void onEnter() {
        buildLayout();
        initText();
    }

    public void onShow() {
        update();
    }

    public void render(Graphics g) {
        for (int i = 0; i < layers.length; ++i) {
            if (layers[i].isVisible()) {
                layers[i].render(g);
            }
        }
        paint(g);
    }
}
