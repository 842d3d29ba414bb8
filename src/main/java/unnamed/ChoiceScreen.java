/*
 * Runs a two-option pick screen as a phase counter. update() advances the phase each frame, and
 * handleInput() moves it on key presses. Phase 0 shows the prompt and panel art for
 * SaveData.keys. Confirming there draws two different indexes and passes through phase 1
 * into phase 2, where the selector animation reveals both options and the player moves a cursor
 * between them. Confirming in phase 2 writes the chosen index into SaveData.keys; phase 3
 * then plays out the selector and returns to phase 0, which shows the new stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ChoiceScreen extends BaseScreen {
    SpriteLayer startBoard;
    SpriteLayer lowerBoard;
    SpriteLayer footer;
    SpriteLayer selector;
    SpriteLayer choicePanel;
    SpriteLayer cursor;
    Label questionText;
    int[] tileOffsets = new int[5];
    /**
     * 0 shows the current stage, 1 starts the selector, 2 waits for a choice and 3 plays the
     * result; only update() and handleInput() change it.
     */
    int phase = 0;
    /**
     * Set by pickAnswers(), and rightIndex never equals wrongIndex; selector sprites 1 and 2 show
     * frames rightIndex + 6 and wrongIndex + 6.
     */
    int rightIndex = 0;
    int wrongIndex = 0;
    /**
     * Rectangles read from selector sprite 0 as x, y, width; the cursor is placed at x + width /
     * 2, y of one of them.
     */
    int[] selectedRect;
    int[] otherRect;
    /**
     * True while the cursor rests on the rightIndex option; it decides which index the text shows
     * and which one is stored on confirm.
     */
    boolean useRightIndex = true;
    /**
     * Makes the cursor snap to the first option only once, when the selector first reaches frame 2
     * in phase 2.
     */
    boolean firstMove = true;
    /**
     * Set whenever the shown stage or the cursor choice changes; update() rewrites the question
     * text and clears it, so the text is not reset every frame.
     */
    boolean needsRefresh = true;
    FastRandom random = new FastRandom();

    public ChoiceScreen() {
    }

    public void buildLayout() {
        this.background = new SpriteLayer();
        this.background.setBgColor(7391738);
        this.background.setShowBackground(true);
        this.background.allocate(0);
        this.startBoard = new SpriteLayer();
        this.startBoard.allocate(3);
        this.startBoard.addSprite(4111, 4098, 13, 88, 104);
        this.startBoard.addSprite(4111, 4098, 0, 0, 0);
        this.lowerBoard = new SpriteLayer();
        this.lowerBoard.allocate(3);
        this.lowerBoard.addSprite(4111, 4098, 2, 88, 208);
        // Moves startBoard tile 1 so its bottom edge meets the top of lowerBoard tile 0, which
        // sits at y 208.
        this.startBoard.setPosition(1, 88, 208 - this.lowerBoard.getHeight(0));
        this.footer = new SpriteLayer();
        this.footer.allocate(3);
        this.footer.addSprite(4116, 4103, 17, 0, 208);
        // Aligns the footer so its bottom edge lies on y 208.
        this.footer.setPosition(0, 0, 208 - this.footer.getHeight(0));
        this.selector = new SpriteLayer();
        this.selector.allocate(4);
        // Sprite 0 starts on startBoard tile 1, and phase 3 puts it back there when a selection
        // ends; sprites 1 and 2 are later moved onto sprite 0's rectangles.
        this.selector.addAnimSprite(4111, 4098, 4, this.startBoard.getPosX(1), this.startBoard.getPosY(1));
        this.selector.addAnimSprite(4110, 4097, 5, 0, 0);
        this.selector.addAnimSprite(4110, 4097, 5, 0, 0);
        this.selector.setVisible(false);
        this.choicePanel = new SpriteLayer();
        this.choicePanel.allocate(4);
        this.choicePanel.addSprite(4115, 4102, 35, 88, 104);
        int[] anchor = this.choicePanel.getSpriteRect(0, 0);
        // Tile 1 is placed at the corner of tile 0's first rectangle, so it overlays the panel.
        this.choicePanel.addSprite(4110, 4097, 6, anchor[0], anchor[1]);
        this.choicePanel.addSprite(4116, 4103, 16, 88, 104 + this.choicePanel.getHeight(1));
        // Centers tile 2 horizontally on x 88, directly under tile 1.
        this.choicePanel.setPosition(2, 88 - this.choicePanel.getWidth(2) / 2, 104 + this.choicePanel.getHeight(1));
        this.cursor = new SpriteLayer();
        this.cursor.allocate(3);
        this.cursor.addAnimSprite(4115, 4102, 1, 0, 0);
        // Offsets the cursor tile left of x 88 by half the footer width and puts it on the
        // footer's top edge.
        this.cursor.addSprite(4116, 4103, 15, 88 - this.footer.getWidth(0) / 2, 208 - this.footer.getHeight(0));
        this.cursor.setVisible(false);
        this.cursor.setIndex(80);
        this.addLayer(this.background);
        this.addLayer(this.startBoard);
        this.addLayer(this.selector);
        this.addLayer(this.lowerBoard);
        this.addLayer(this.footer);
        this.addLayer(this.choicePanel);
        this.addLayer(this.cursor);
    }

    public void paint(Graphics graphics) {
    }

    public void onHide() {
    }

    public void initText() {
        this.questionText = new Label();
        this.questionText.setRegion(31, 88, 0);
        // Starts with the stage-0 prompt and stays hidden until phase 0 of update() shows it.
        this.questionText.setText(this.strings.get(0));
        this.questionText.setStyle(1);
        this.questionText.setWrap(true);
        this.questionText.setVisible(false);
        this.questionText.setScrollable(true);
        this.addLayer(this.questionText);
    }

    public void update() {
        // Nothing advances while paused, and that includes input, because handleInput() is only
        // called at the end.
        super.update();
        if (this.paused) {
            return;
        }

        // Maps a stage to its text entry: 0 to 0, 1 to 47, 2 to 46, 3 to 49, 4 to 48, 5 to 50. A
        // stage outside 0 to 5 leaves the text as it was. For example, stage 3 shows
        // strings.get(49).
        if (this.phase == 0 && this.needsRefresh) {
            switch (SaveData.keys) {
                case 0:
                    this.questionText.setText(this.strings.get(0));
                    break;
                case 1:
                    this.questionText.setText(this.strings.get(47));
                    break;
                case 2:
                    this.questionText.setText(this.strings.get(46));
                    break;
                case 3:
                    this.questionText.setText(this.strings.get(49));
                    break;
                case 4:
                    this.questionText.setText(this.strings.get(48));
                    break;
                case 5:
                    this.questionText.setText(this.strings.get(50));
            }

            this.needsRefresh = false;
        }

        // Outside phase 0 the text follows the option under the cursor, using the same mapping;
        // with rightIndex 2 and the cursor on it, strings.get(46) is shown.
        if (this.phase != 0 && this.needsRefresh) {
            if (this.useRightIndex) {
                switch (this.rightIndex) {
                    case 0:
                        this.questionText.setText(this.strings.get(0));
                        break;
                    case 1:
                        this.questionText.setText(this.strings.get(47));
                        break;
                    case 2:
                        this.questionText.setText(this.strings.get(46));
                        break;
                    case 3:
                        this.questionText.setText(this.strings.get(49));
                        break;
                    case 4:
                        this.questionText.setText(this.strings.get(48));
                        break;
                    case 5:
                        this.questionText.setText(this.strings.get(50));
                }
            } else {
                switch (this.wrongIndex) {
                    case 0:
                        this.questionText.setText(this.strings.get(0));
                        break;
                    case 1:
                        this.questionText.setText(this.strings.get(47));
                        break;
                    case 2:
                        this.questionText.setText(this.strings.get(46));
                        break;
                    case 3:
                        this.questionText.setText(this.strings.get(49));
                        break;
                    case 4:
                        this.questionText.setText(this.strings.get(48));
                        break;
                    case 5:
                        this.questionText.setText(this.strings.get(50));
                }
            }

            this.needsRefresh = false;
        }

        switch (this.phase) {
            case 0:
                // Panel tile 1 shows frame stage + 6, so stage 4 shows frame 10; setVariant is only
                // called when the frame differs.
                switch (SaveData.keys) {
                    case 0:
                        if (this.choicePanel.getVariant(1) != 6) {
                            this.choicePanel.setVariant(1, 6);
                        }
                        break;
                    case 1:
                        if (this.choicePanel.getVariant(1) != 7) {
                            this.choicePanel.setVariant(1, 7);
                        }
                        break;
                    case 2:
                        if (this.choicePanel.getVariant(1) != 8) {
                            this.choicePanel.setVariant(1, 8);
                        }
                        break;
                    case 3:
                        if (this.choicePanel.getVariant(1) != 9) {
                            this.choicePanel.setVariant(1, 9);
                        }
                        break;
                    case 4:
                        if (this.choicePanel.getVariant(1) != 10) {
                            this.choicePanel.setVariant(1, 10);
                        }
                        break;
                    case 5:
                        if (this.choicePanel.getVariant(1) != 11) {
                            this.choicePanel.setVariant(1, 11);
                        }
                    default:
                        break;
                }

                this.questionText.setVisible(true);
                break;
            // On the first update in phase 1, sprite 0 is set to frame 1, both rectangles are
            // read, and the phase moves to 2 with the cursor on the rightIndex option.
            case 1:
                this.questionText.setVisible(false);
                this.choicePanel.setVisible(false);
                this.selector.setVisible(true);
                if (this.selector.getVariant(0) != 1) {
                    this.selector.setVariant(0, 1);
                    this.selectedRect = this.selector.getSpriteRect(0, 0);
                    this.otherRect = this.selector.getSpriteRect(0, 1);
                    this.firstMove = true;
                    this.phase = 2;
                    this.useRightIndex = true;
                    this.needsRefresh = true;
                }
                break;
            case 2:
                // Offset 6 matches the panel frames used in phase 0, so index 2 shows frame 8.
                this.selector.setVariant(1, this.rightIndex + 6);
                this.selector.setVariant(2, this.wrongIndex + 6);
                // Until sprite 0 reaches frame 2, sprites 1 and 2 follow its two rectangles every
                // frame.
                if (this.selector.getVariant(0) != 2) {
                    this.selectedRect = this.selector.getSpriteRect(0, 0);
                    this.selector.setPosition(1, this.selectedRect[0], this.selectedRect[1]);
                    this.otherRect = this.selector.getSpriteRect(0, 1);
                    this.selector.setPosition(2, this.otherRect[0], this.otherRect[1]);
                }

                // Once cursor sprite 0 moves past frame 0, it is held at frame 1.
                if (this.cursor.getVariant(0) > 0) {
                    this.cursor.setVariant(0, 1);
                }

                // Frame 2 means the options are in place: the cursor and text appear, and
                // handleInput() only accepts choices from here on.
                if (this.selector.getVariant(0) == 2) {
                    this.cursor.setVisible(true);
                    this.questionText.setVisible(true);
                    if (this.firstMove) {
                        this.cursor.setPosition(0, this.selectedRect[0] + this.selectedRect[2] / 2, this.selectedRect[1]);
                        this.firstMove = false;
                    }
                }
                break;
            case 3:
                // Keeps sprites 1 and 2 on sprite 0's rectangles, then moves the sprite that shows
                // the chosen option to -1000, -1000, off the screen: sprite 1 when the stored
                // stage equals rightIndex, otherwise sprite 2.
                this.selectedRect = this.selector.getSpriteRect(0, 0);
                this.selector.setPosition(1, this.selectedRect[0], this.selectedRect[1]);
                this.otherRect = this.selector.getSpriteRect(0, 1);
                this.selector.setPosition(2, this.otherRect[0], this.otherRect[1]);
                if (SaveData.keys == this.rightIndex) {
                    this.selector.setPosition(1, -1000, -1000);
                } else {
                    this.selector.setPosition(2, -1000, -1000);
                }

                // Frame 2 is bumped to 3. Once sprite 0 is at frame 4, the selector is hidden and
                // reset onto startBoard tile 1, and phase 0 shows the panel again with the new
                // stage's text.
                if (this.selector.getVariant(0) == 2) {
                    this.selector.setVariant(0, 3);
                } else if (this.selector.getVariant(0) == 4) {
                    this.choicePanel.setVisible(true);
                    this.selector.setVisible(false);
                    this.selector.setPosition(0, this.startBoard.getPosX(1), this.startBoard.getPosY(1));
                    this.phase = 0;
                    this.needsRefresh = true;
                }
        }

        // Input runs after the phase logic, so a phase change made by a key takes effect on the
        // next update.
        this.handleInput();
    }

    public void handleInput() {
        switch (this.phase) {
            case 0:
                // Confirming in phase 0 resets the stage to 0 and draws a new pair before phase 1
                // runs.
                if (this.input.isPressed(18)) {
                    if (this.phase == 0) {
                        this.phase = 1;
                    }

                    SaveData.keys = 0;
                    this.pickAnswers();
                } else if (!this.input.isPressed(14) && !this.input.isPressed(2)) {
                    if (this.input.isPressed(17) || this.input.isPressed(8)) {
                        this.questionText.scrollDown();
                    }
                } else {
                    this.questionText.scrollUp();
                }
                break;
            case 2:
                // Keys only count once sprite 0 is at frame 2; before that, phase 2 ignores input.
                if (this.selector.getVariant(0) == 2) {
                    if (!this.input.isPressed(15) && !this.input.isPressed(4)) {
                        // Keys 16 or 6 move the cursor to the wrongIndex option, and keys 15 or 4
                        // in the outer else move it back to the rightIndex option. Both set
                        // needsRefresh so update() shows that option's text.
                        if (this.input.isPressed(16) || this.input.isPressed(6)) {
                            this.useRightIndex = false;
                            if (this.useRightIndex) {
                                this.cursor.setPosition(0, this.selectedRect[0] + this.selectedRect[2] / 2, this.selectedRect[1]);
                            } else {
                                this.cursor.setPosition(0, this.otherRect[0] + this.otherRect[2] / 2, this.otherRect[1]);
                            }

                            this.needsRefresh = true;
                        } else if (!this.input.isPressed(14) && !this.input.isPressed(2)) {
                            if (this.input.isPressed(17) || this.input.isPressed(8)) {
                                this.questionText.scrollDown();
                            } else if (this.input.isPressed(18)) {
                                if (this.useRightIndex) {
                                    SaveData.keys = this.rightIndex;
                                } else {
                                    SaveData.keys = this.wrongIndex;
                                }

                                this.cursor.setVisible(false);
                                this.questionText.setVisible(false);
                                this.phase = 3;
                            }
                        } else {
                            this.questionText.scrollUp();
                        }
                    } else {
                        this.useRightIndex = true;
                        if (this.useRightIndex) {
                            this.cursor.setPosition(0, this.selectedRect[0] + this.selectedRect[2] / 2, this.selectedRect[1]);
                        } else {
                            this.cursor.setPosition(0, this.otherRect[0] + this.otherRect[2] / 2, this.otherRect[1]);
                        }

                        this.needsRefresh = true;
                    }
                }
        }

        // Key 12 is checked in every phase: progress is saved, then screen request 10 is posted.
        if (this.input.isPressed(12)) {
            Game.saveData.saveProgress();
            this.screenManager.setScreen((short) 10);
        }

    }

    /**
     * Draws rightIndex, then redraws wrongIndex until it differs, so the two options always
     * differ; the loop ends only if random yields at least two different values.
     */
    public void pickAnswers() {
        this.rightIndex = random.nextInt(6);

        do {
            this.wrongIndex = random.nextInt(6);
        } while (this.rightIndex == this.wrongIndex);

    }
}
