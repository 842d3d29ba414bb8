/*
 * Screen with two selectable rows: row 0 switches sound on or off, row 1 cycles through five music
 * tracks and plays each one as it is chosen. buildLayout creates the sprite layers and must run
 * before initText, which places three text regions on rectangles taken from the items layer. Each
 * update, after the base class update and unless paused, marks the selected row through the
 * variant of items sprite 1 and then calls handleInput. handleInput applies the current row's
 * action before it moves the selection, and key 12 leaves the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScreen {
    SpriteLayer items;
    SpriteLayer footer;
    Label zones;
    /**
     * Selected row, kept within 0..1 by handleInput.
     */
    int row = 0;
    /**
     * Track index 0..4, wrapping at both ends.
     */
    int track = 0;

    @Override
    public void buildLayout() {
        background = new SpriteLayer();
        background.setBgColor(16777215);
        background.setShowBackground(true);
        // 100 slots for a 10 by 10 grid of tiles, each spaced by the width and height of tile 0.
        background.allocate(100);
        for (int n = 0; n < 10; ++n) {
            for (int j = 0; j < 10; ++j) {
                background.addSprite(4113, 4100, 0, 0 + n * background.getWidth(0), 0 + j * background.getHeight(0));
            }
        }
        (items = new SpriteLayer()).allocate(10);
        items.addSprite(4115, 4102, 2, 88, 104);
        items.addSprite(4115, 4102, 8, 88, 104);
        // The third and fourth sprites take their positions from rectangles read back from this
        // layer, so they must be added after the first two.
        final int[] anchor = items.getSpriteRect(1, 0);
        // Starting variant 30 is the value applySoundToggle treats as sound on; the fourth
        // sprite's 20 is 20 + track for track 0.
        items.addSprite(4118, 4105, 30, anchor[0], anchor[1]);
        final int[] anchor2 = items.getSpriteRect(1, 3);
        items.addSprite(4118, 4105, 20, anchor2[0], anchor2[1]);
        (footer = new SpriteLayer()).allocate(3);
        footer.addSprite(4116, 4103, 17, 0, 208);
        // The footer is repositioned to 208 minus its own height, which is read from the sprite
        // just added.
        footer.setPosition(0, 0, 208 - footer.getHeight(0));
        this.addLayer(background);
        this.addLayer(items);
        this.addLayer(footer);
    }

    @Override
    public void paint(final Graphics graphics) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void initText() {
        this.zones = new Label();
        this.zones.setItemCount(3);
        this.zones.setAlign(0, 0);
        this.zones.setAlign(1, 1);
        this.zones.setAlign(2, 1);
        // Reads rectangles from items, so buildLayout must already have run.
        final int[] rect = items.getSpriteRect(0, 0);
        this.zones.setRegion(30, rect[0], rect[1], rect[2], rect[3]);
        final int[] rect2 = items.getSpriteRect(1, 1);
        this.zones.setRegion(31, rect2[0], rect2[1], rect2[2], rect2[3]);
        final int[] rect3 = items.getSpriteRect(1, 2);
        this.zones.setRegion(1, rect3[0], rect3[1], rect3[2], rect3[3]);
        this.addLayer(this.zones);
    }

    @Override
    public void update() {
        super.update();
        // While paused, the base update still runs but the row marker and input are left
        // unchanged.
        if (paused) {
            return;
        }
        switch (row) {
            case 0: {
                items.setVariant(1, 8);
                break;
            }
            case 1: {
                items.setVariant(1, 9);
                break;
            }
        }
        handleInput();
    }

    public void playSelectedTrack() {
        // Tracks 0 to 4 map to fixed sound ids; any other value plays nothing.
        switch (track) {
            case 0: {
                Game.sound.playTrack(6148);
                break;
            }
            case 1: {
                Game.sound.playTrack(6149);
                break;
            }
            case 2: {
                Game.sound.playTrack(6151);
                break;
            }
            case 3: {
                Game.sound.playTrack(6150);
                break;
            }
            case 4: {
                Game.sound.playTrack(6152);
                break;
            }
        }
    }

    public void applySoundToggle() {
        // The shown variant itself holds the sound state: 30 enables sound at volume 5, anything
        // else disables it.
        if (items.getVariant(2) == 30) {
            Game.sound.setVolume(5);
            Game.sound.enable();
        }
        else {
            Game.sound.disable();
        }
    }

    public void handleInput() {
        // Key 12 leaves at once, to screen 14 on a first run and to screen 1 otherwise, so nothing
        // else is handled that frame.
        if (input.isPressed(12)) {
            if (SaveData.firstRun) {
                screenManager.setScreen((short)14);
            }
            else {
                screenManager.setScreen((short)1);
            }
            return;
        }
        switch (row) {
            case 0: {
                // All three key pairs flip the same toggle between 30 and 29 and apply it
                // immediately.
                if (input.isPressed(15) || input.isPressed(4)) {
                    if (items.getVariant(2) == 30) {
                        items.setVariant(2, 29);
                    }
                    else {
                        items.setVariant(2, 30);
                    }
                    applySoundToggle();
                }
                else if (input.isPressed(16) || input.isPressed(6)) {
                    if (items.getVariant(2) == 30) {
                        items.setVariant(2, 29);
                    }
                    else {
                        items.setVariant(2, 30);
                    }
                    applySoundToggle();
                }
                else if (input.isPressed(18) || input.isPressed(5)) {
                    if (items.getVariant(2) == 30) {
                        items.setVariant(2, 29);
                    }
                    else {
                        items.setVariant(2, 30);
                    }
                    applySoundToggle();
                }
                break;
            }
            case 1: {
                // Pairs 15/4 and 18/5 step forward and 16/6 steps back, wrapping 4 to 0 and 0 to
                // 4; the fourth sprite then shows 20 + track and the new track starts.
                if (input.isPressed(15) || input.isPressed(4)) {
                    if (track < 4) {
                        ++track;
                    }
                    else {
                        track = 0;
                    }
                    items.setVariant(3, 20 + track);
                    playSelectedTrack();
                }
                else if (input.isPressed(16) || input.isPressed(6)) {
                    if (track > 0) {
                        --track;
                    }
                    else {
                        track = 4;
                    }
                    items.setVariant(3, 20 + track);
                    playSelectedTrack();
                }
                else if (input.isPressed(18) || input.isPressed(5)) {
                    if (track < 4) {
                        ++track;
                    }
                    else {
                        track = 0;
                    }
                    items.setVariant(3, 20 + track);
                    playSelectedTrack();
                }
                break;
            }
        }
        // Row moves are checked after the row's action, so an action key and a move key pressed
        // together act on the old row; moving down stops at row 1 and up at row 0.
        if (input.isPressed(14) || input.isPressed(2)) {
            if (row > 0) {
                --row;
                return;
            }
            return;
        }
        else if ((input.isPressed(17) || input.isPressed(8)) && row <= 0) {
            ++row;
            return;
        }
    }
}
