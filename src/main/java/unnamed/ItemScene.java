/*
 * Builds a screen of five tappable slots over a panel plus a hidden popup with two buttons, and
 * routes taps to other screens through screenManager. buildLayout must run before initText,
 * because initText places its labels on the slot rectangles and on a rectangle of the cursor layer
 * that buildLayout creates. Each update, unless paused, refreshes the shared input, and
 * handleInput acts on the press position of pointer 0. While the cursor layer is visible, only its
 * two buttons respond; otherwise the first slot that is hit decides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ItemScene extends BaseScreen {
   SpriteLayer panel;
   SpriteLayer slotLayer;
   SpriteLayer cursor;
   int[] slotRect0;
   int[] slotRect1;
   int[] slotRect2;
   int[] slotRect3;
   int[] slotRect4;
   Label pickMenu;
   Label cancelMenu;
   int selected = 0;
   int[] rect = new int[5];
   /**
    * Read from AppState when the screen is constructed; a later replacement of AppState.input is
    * not seen here.
    */
   Input input = AppState.input;

   public void buildLayout() {
      this.background = new SpriteLayer();
      this.background.setBgColor(765423);
      this.background.setShowBackground(true);
      this.background.allocate(10);
      this.background.addSprite(3087, 3072, 1, 0, 0);
      // Bottom-aligns background sprite 0 at y 640; e.g. a height of 100 puts it at y 540.
      this.background.setPosition(0, 180, 640 - this.background.getHeight(0));
      this.panel = new SpriteLayer();
      this.panel.allocate(10);
      this.panel.addSprite(4112, 4099, 0, 180, 640);
      this.panel.addSprite(5133, 5126, 0, 180, 0);
      this.slotLayer = new SpriteLayer();
      this.slotLayer.allocate(6);
      // The five slot rectangles are sub-rectangles 0..4 of panel sprite 0, and each one gets an
      // animated highlight placed at its x and y.
      this.slotRect0 = this.panel.getSpriteRect(0, 0);
      this.slotLayer.addAnimSprite(4115, 4102, 3, this.slotRect0[0], this.slotRect0[1]);
      this.slotRect1 = this.panel.getSpriteRect(0, 1);
      this.slotLayer.addAnimSprite(4115, 4102, 3, this.slotRect1[0], this.slotRect1[1]);
      this.slotRect2 = this.panel.getSpriteRect(0, 2);
      this.slotLayer.addAnimSprite(4115, 4102, 3, this.slotRect2[0], this.slotRect2[1]);
      this.slotRect3 = this.panel.getSpriteRect(0, 3);
      this.slotLayer.addAnimSprite(4115, 4102, 3, this.slotRect3[0], this.slotRect3[1]);
      this.slotRect4 = this.panel.getSpriteRect(0, 4);
      this.slotLayer.addAnimSprite(4115, 4102, 3, this.slotRect4[0], this.slotRect4[1]);
      this.slotLayer.setVisible(true);
      this.cursor = new SpriteLayer();
      this.cursor.allocate(3);
      this.cursor.addSprite(4115, 4102, 3, 180, 320);
      // rect is reused to place sprites 1 and 2 at sub-rectangles 3 and 4 of sprite 0. handleInput
      // treats those two sprites as the confirm and cancel buttons.
      this.rect = this.cursor.getSpriteRect(0, 3);
      this.cursor.addSprite(4116, 4103, 10, this.rect[0], this.rect[1]);
      this.rect = this.cursor.getSpriteRect(0, 4);
      this.cursor.addSprite(4116, 4103, 11, this.rect[0], this.rect[1]);
      this.cursor.setIndex(80);
      // Starts hidden; a tap on the fifth slot shows it.
      this.cursor.setVisible(false);
      this.addLayer(this.background);
      this.addLayer(this.panel);
      this.addLayer(this.slotLayer);
      this.addLayer(this.cursor);
   }

   public void paint(Graphics graphics) {
   }

   public void onHide() {
   }

   public void initText() {
      this.pickMenu = new Label();
      this.pickMenu.setItemCount(6);
      this.pickMenu.setAlign(0, 1);
      this.pickMenu.setAlign(1, 1);
      this.pickMenu.setAlign(2, 1);
      this.pickMenu.setAlign(3, 1);
      this.pickMenu.setAlign(4, 1);
      // Each slot gets its own region id, placed on that slot's rectangle, so the text sits over
      // the tapped area.
      this.pickMenu.setRegion(29, this.slotRect0[0], this.slotRect0[1], this.slotRect0[2], this.slotRect0[3]);
      this.pickMenu.setRegion(26, this.slotRect1[0], this.slotRect1[1], this.slotRect1[2], this.slotRect1[3]);
      this.pickMenu.setRegion(24, this.slotRect2[0], this.slotRect2[1], this.slotRect2[2], this.slotRect2[3]);
      this.pickMenu.setRegion(25, this.slotRect3[0], this.slotRect3[1], this.slotRect3[2], this.slotRect3[3]);
      this.pickMenu.setRegion(27, this.slotRect4[0], this.slotRect4[1], this.slotRect4[2], this.slotRect4[3]);
      this.cancelMenu = new Label();
      this.cancelMenu.setItemCount(1);
      this.cancelMenu.setAlign(0, 1);
      int[] pos = this.cursor.getSpriteRect(0, 8);
      this.cancelMenu.setRegion(8, pos[0], pos[1], pos[2], pos[3]);
      // Shown and hidden together with the cursor layer.
      this.cancelMenu.setVisible(false);
      this.cancelMenu.setIndex(81);
      this.addLayer(this.pickMenu);
      this.addLayer(this.cancelMenu);
   }

   public void update() {
      super.update();
      if(this.paused) {
         return;
      }
      input.update();

      this.handleInput();
   }

   public void handleInput() {
      if(this.input.pressed[0]) {
         if(this.cursor.isVisible()) {
            // Button hitboxes are built from the current sprite bounds on each tap, so sprites are
            // hit-tested where they are drawn now.
            Hitbox confirmBox = new Hitbox(this.cursor.getPosX(1), this.cursor.getPosY(1), this.cursor.getWidth(1), this.cursor.getHeight(1), 0);
            Hitbox cancelBox = new Hitbox(this.cursor.getPosX(2), this.cursor.getPosY(2), this.cursor.getWidth(2), this.cursor.getHeight(2), 0);
            if(confirmBox.overlaps(this.input.getPressX(0), this.input.getPressY(0), 1, 1)) {
               // Returning here keeps the cancel check from running in the same frame.
               screenManager.setScreen((short)3);
               return;
            }

            if(cancelBox.overlaps(this.input.getPressX(0), this.input.getPressY(0), 1, 1)) {
               this.cursor.setVisible(false);
               this.cancelMenu.setVisible(false);
            }
         } else if(this.input.hitTest(this.slotRect0, 0)) {
            screenManager.setScreen((short)10);
         } else if(this.input.hitTest(this.slotRect1, 0)) {
            screenManager.setScreen((short)3);
         } else if(this.input.hitTest(this.slotRect2, 0)) {
            screenManager.setScreen((short)6);
         } else if(this.input.hitTest(this.slotRect3, 0)) {
            screenManager.setScreen((short)4);
         } else if(this.input.hitTest(this.slotRect4, 0)) {
            this.cursor.setVisible(true);
            this.cancelMenu.setVisible(true);
         }
      }
   }
}
