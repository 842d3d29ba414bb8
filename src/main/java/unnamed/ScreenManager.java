package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Creates the screen for an id, builds it, drops the old one, and from then on updates and draws
 * the current one. A change asked for during a frame takes place at the start of the next; an id
 * with no screen leaves the current one.
 */
public class ScreenManager {
    BaseScreen current;
    private short next = -1;

    public void setScreen(short id) {
        next = id;
    }

    private BaseScreen create(short id) {
        switch (id) {
            case 0:
                return new StageScene();
            case 1:
                return new ItemScene();
            case 3:
                return new StageOneScene();
            case 4:
                return new TitleScreen();
            case 6:
                return new GameScreen();
            case 10:
                return new LevelSelectScreen();
            case 11:
                return new StageTwoScene();
            case 12:
                return new Facility(AppState.selectedIndex);
            case 13:
                return new MenuScene();
            case 14:
                return new MenuScene2();
            default:
                return null;
        }
    }

    public void update() {
        if (next >= 0) {
            BaseScreen screen = create(next);
            next = -1;
            if (screen != null) {
                screen.onEnter();
                if (current != null) {
                    current.onHide();
                    for (int i = 0; i < current.layers.length; ++i) {
                        current.layers[i].onHide();
                    }
                }
                current = screen;
            }
        }
        if (current != null) {
            current.onShow();
        }
    }

    public void paint(Graphics g) {
        if (current != null) {
            current.render(g);
        }
    }
}
