/*
 * Shows a static title screen: a white background filled with a 10 by 10 grid of one tile, a title
 * board with two sprites on it, and a footer. A single text widget is set up in initText. Key 12
 * posts screen request 1 to leave.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScreen {
    SpriteLayer titleBoard;
    SpriteLayer footer;
    Label textPanel;

    public IntroScreen() {
    }

    public void buildLayout() {
        this.background = new SpriteLayer();
        this.background.setBgColor(16777215);
        this.background.setShowBackground(true);
        this.background.allocate(100);

        // Tiles are stepped by tile 0's width and height, so the grid spans 10 tiles across and 10
        // down.
        for (int col = 0; col < 10; ++col) {
            for (int row = 0; row < 10; ++row) {
                this.background.addSprite(4113, 4100, 0, 0 + col * this.background.getWidth(0), 0 + row * this.background.getHeight(0));
            }
        }

        this.titleBoard = new SpriteLayer();
        this.titleBoard.allocate(3);
        this.titleBoard.addSprite(3090, 3075, 8, 88, 104);
        this.titleBoard.addAnimSprite(3092, 3077, 20, 88, 104);
        this.titleBoard.addAnimSprite(4109, 4096, 0, 88, 104);
        this.footer = new SpriteLayer();
        this.footer.allocate(3);
        this.footer.addSprite(4116, 4103, 17, 0, 208);
        // Aligns the footer's bottom edge with y 208.
        this.footer.setPosition(0, 0, 208 - this.footer.getHeight(0));
        this.addLayer(this.background);
        this.addLayer(this.titleBoard);
        this.addLayer(this.footer);
    }

    public void paint(Graphics graphics) {
    }

    public void onHide() {
    }

    public void initText() {
        this.textPanel = new Label();
        this.textPanel.setItemCount(1);
        this.textPanel.setAlign(0, 0);
        this.textPanel.setRegion(26, 0, 34, 176);
        this.addLayer(this.textPanel);
    }

    public void update() {
        super.update();
        if (this.paused) {
            return;
        }

        this.handleInput();
    }

    public void handleInput() {
        // Key 12 is the only key handled, and nothing is handled while paused.
        if (this.input.isPressed(12)) {
            this.screenManager.setScreen((short) 1);
            return;
        }

    }
}
