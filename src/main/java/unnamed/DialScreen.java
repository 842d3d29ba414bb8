/*
 * Shows a menu of five slots: update() highlights the slot at selected, and handleInput() moves or
 * confirms it. The slot rectangles come from board tile 0 and are shared by the rowTiles sprites
 * and the tiles widget regions, so the sprites and text regions cover the same areas. Confirming
 * slots 0 to 3 posts a screen request through screenManager.setScreen, while slot 4 opens bottomPanel and
 * its hint. While bottomPanel reports isVisible, only key 12, which opens screen 3, and key 13, which
 * closes the panel, are handled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DialScreen extends BaseScreen {
    SpriteLayer board;
    SpriteLayer rowTiles;
    SpriteLayer bottomPanel;
    int[] slotA;
    int[] slotB;
    int[] slotC;
    int[] slotD;
    int[] slotE;
    Label tiles;
    Label hint;
    /**
     * Index of the highlighted slot; handleInput() never lowers it below 0.
     */
    int selected = 0;
    /**
     * Scratch rectangle, replaced by the arrays getSpriteRect returns while the panel tiles are placed.
     */
    int[] rectBuffer = new int[5];

    public DialScreen() {
    }

    public void buildLayout() {
        this.background = new SpriteLayer();
        this.background.setBgColor(765423);
        this.background.setShowBackground(true);
        this.background.allocate(10);
        this.background.addSprite(3087, 3072, 1, 0, 0);
        // Places background tile 0 at x 88 with its bottom edge on y 208.
        this.background.setPosition(0, 88, 208 - this.background.getHeight(0));
        this.board = new SpriteLayer();
        this.board.allocate(10);
        this.board.addSprite(4112, 4099, 0, 88, 208);
        this.board.addSprite(5133, 5126, 0, 88, 0);
        this.rowTiles = new SpriteLayer();
        this.rowTiles.allocate(6);
        // Each slot is one rectangle of board tile 0, read as x, y, width and height; a highlight
        // sprite is placed on each.
        this.slotA = this.board.getSpriteRect(0, 0);
        this.rowTiles.addAnimSprite(4115, 4102, 3, this.slotA[0], this.slotA[1]);
        this.slotB = this.board.getSpriteRect(0, 1);
        this.rowTiles.addAnimSprite(4115, 4102, 3, this.slotB[0], this.slotB[1]);
        this.slotC = this.board.getSpriteRect(0, 2);
        this.rowTiles.addAnimSprite(4115, 4102, 3, this.slotC[0], this.slotC[1]);
        this.slotD = this.board.getSpriteRect(0, 3);
        this.rowTiles.addAnimSprite(4115, 4102, 3, this.slotD[0], this.slotD[1]);
        this.slotE = this.board.getSpriteRect(0, 4);
        this.rowTiles.addAnimSprite(4115, 4102, 3, this.slotE[0], this.slotE[1]);
        this.rowTiles.setVisible(true);
        this.bottomPanel = new SpriteLayer();
        this.bottomPanel.allocate(3);
        this.bottomPanel.addSprite(4115, 4102, 3, 88, 104);
        // Panel tiles 10 and 11 are placed at the corners of rectangles 3 and 4 of the first panel
        // tile.
        this.rectBuffer = this.bottomPanel.getSpriteRect(0, 3);
        this.bottomPanel.addSprite(4116, 4103, 10, this.rectBuffer[0], this.rectBuffer[1]);
        this.rectBuffer = this.bottomPanel.getSpriteRect(0, 4);
        this.bottomPanel.addSprite(4116, 4103, 11, this.rectBuffer[0], this.rectBuffer[1]);
        this.bottomPanel.setIndex(80);
        this.bottomPanel.setVisible(false);
        this.addLayer(this.background);
        this.addLayer(this.board);
        this.addLayer(this.rowTiles);
        this.addLayer(this.bottomPanel);
    }

    public void paint(Graphics graphics) {
    }

    public void onHide() {
    }

    public void initText() {
        this.tiles = new Label();
        this.tiles.setItemCount(6);
        this.tiles.setAlign(0, 1);
        this.tiles.setAlign(1, 1);
        this.tiles.setAlign(2, 1);
        this.tiles.setAlign(3, 1);
        this.tiles.setAlign(4, 1);
        // Each region is given a slot's full rectangle, so each text region covers the same area
        // as that slot's highlight sprite.
        this.tiles.setRegion(29, this.slotA[0], this.slotA[1], this.slotA[2], this.slotA[3]);
        this.tiles.setRegion(26, this.slotB[0], this.slotB[1], this.slotB[2], this.slotB[3]);
        this.tiles.setRegion(24, this.slotC[0], this.slotC[1], this.slotC[2], this.slotC[3]);
        this.tiles.setRegion(25, this.slotD[0], this.slotD[1], this.slotD[2], this.slotD[3]);
        this.tiles.setRegion(27, this.slotE[0], this.slotE[1], this.slotE[2], this.slotE[3]);
        this.hint = new Label();
        this.hint.setItemCount(1);
        this.hint.setAlign(0, 1);
        int[] hintRect = this.bottomPanel.getSpriteRect(0, 8);
        // The hint fills rectangle 8 of the panel tile and stays hidden until slot 4 is confirmed.
        this.hint.setRegion(8, hintRect[0], hintRect[1], hintRect[2], hintRect[3]);
        this.hint.setVisible(false);
        this.hint.setIndex(81);
        this.addLayer(this.tiles);
        this.addLayer(this.hint);
    }

    public void update() {
        super.update();
        if (this.paused) {
            return;
        }

        // Frame 2 marks the selected slot and frame 3 marks the rest; with selected 2, only sprite
        // 2 shows frame 2. All five are set every time, so the old highlight is cleared.
        switch (this.selected) {
            case 0:
                this.rowTiles.setVariant(0, 2);
                this.rowTiles.setVariant(1, 3);
                this.rowTiles.setVariant(2, 3);
                this.rowTiles.setVariant(3, 3);
                this.rowTiles.setVariant(4, 3);
                break;
            case 1:
                this.rowTiles.setVariant(0, 3);
                this.rowTiles.setVariant(1, 2);
                this.rowTiles.setVariant(2, 3);
                this.rowTiles.setVariant(3, 3);
                this.rowTiles.setVariant(4, 3);
                break;
            case 2:
                this.rowTiles.setVariant(0, 3);
                this.rowTiles.setVariant(1, 3);
                this.rowTiles.setVariant(2, 2);
                this.rowTiles.setVariant(3, 3);
                this.rowTiles.setVariant(4, 3);
                break;
            case 3:
                this.rowTiles.setVariant(0, 3);
                this.rowTiles.setVariant(1, 3);
                this.rowTiles.setVariant(2, 3);
                this.rowTiles.setVariant(3, 2);
                this.rowTiles.setVariant(4, 3);
                break;
            case 4:
                this.rowTiles.setVariant(0, 3);
                this.rowTiles.setVariant(1, 3);
                this.rowTiles.setVariant(2, 3);
                this.rowTiles.setVariant(3, 3);
                this.rowTiles.setVariant(4, 2);
                break;
            default:
                break;
        }

        this.handleInput();
    }

    public void handleInput() {
        // While the panel is done, navigation and confirm keys are ignored.
        if (this.bottomPanel.isVisible()) {
            if (this.input.isPressed(12)) {
                screenManager.setScreen((short) 3);
                return;
            }

            if (this.input.isPressed(13)) {
                this.bottomPanel.setVisible(false);
                this.hint.setVisible(false);
                return;
            }
        } else if (!this.input.isPressed(14) && !this.input.isPressed(2)) {
            if (this.input.isPressed(17) || this.input.isPressed(8)) {
                if (this.selected < 4) {
                    ++this.selected;
                    return;
                }
            } else if (this.input.isPressed(18) || this.input.isPressed(5)) {
                // Keys 18 or 5 confirm: slots 0 to 3 open screens 10, 3, 6 and 4, and slot 4 only
                // reveals the panel and hint.
                switch (this.selected) {
                    case 0:
                        this.screenManager.setScreen((short) 10);
                        return;
                    case 1:
                        this.screenManager.setScreen((short) 3);
                        return;
                    case 2:
                        this.screenManager.setScreen((short) 6);
                        return;
                    case 3:
                        this.screenManager.setScreen((short) 4);
                        return;
                    case 4:
                        this.bottomPanel.setVisible(true);
                        this.hint.setVisible(true);
                }
            }
        } else if (this.selected > 0) {
            --this.selected;
            return;
        }

    }
}
