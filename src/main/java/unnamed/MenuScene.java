/*
 * Runs a four-phase pick screen driven by the phase field. Phase 0 shows the current SaveData.keys
 * value, and a tap on the target draws two distinct random choices. Phase 1 starts the cursor
 * animation, phase 2 lets the player select and confirm one choice, and phase 3 plays out the
 * result before returning to phase 0. update first syncs the label text with the state, then runs
 * the phase step, then handleInput, which may change the phase for the next frame. Phase 2 accepts
 * choices only once cursorLayer sprite 0 reports variant 2, and phase 3 ends when it reports 4;
 * this class itself sets only variants 1 and 3 on it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScene extends BaseScreen {
   SpriteLayer panelA;
   SpriteLayer panelB;
   SpriteLayer bar;
   SpriteLayer cursorLayer;
   SpriteLayer menuLayer;
   SpriteLayer confirm;
   Label label;
   int[] slots = new int[5];
   /**
    * 0 idle, 1 start of the animation, 2 choosing, 3 showing the result; update and handleInput
    * both branch on it.
    */
   int phase = 0;
   int choiceA = 0;
   int choiceB = 0;
   int[] rectA;
   int[] rectB;
   /**
    * Selects which drawn choice the confirm marker is on and which one confirm stores.
    */
   boolean choosingA = true;
   /**
    * Lets phase 2 centre the marker over choice A only on its first frame with variant 2.
    */
   boolean firstFrame = true;
   /**
    * Set whenever the value shown in label may have changed; cleared once setText has run.
    */
   boolean dirty = true;
   FastRandom rng = new FastRandom();
   Input input;
   public MenuScene() {
      input = AppState.input;
   }

   public void buildLayout() {
      this.background = new SpriteLayer();
      this.background.setBgColor(7391738);
      this.background.setShowBackground(true);
      this.background.allocate(0);
      this.panelA = new SpriteLayer();
      this.panelA.allocate(3);
      this.panelA.addSprite(4111, 4098, 13, 180, 320);
      this.panelA.addSprite(4111, 4098, 0, 0, 0);
      this.panelB = new SpriteLayer();
      this.panelB.allocate(3);
      this.panelB.addSprite(4111, 4098, 2, 180, 640);
      // Places panelA sprite 1 at y 640 minus panelB's height; cursorLayer sprite 0 starts at that
      // same spot.
      this.panelA.setPosition(1, 180, 640 - this.panelB.getHeight(0));
      this.bar = new SpriteLayer();
      this.bar.allocate(3);
      this.bar.addSprite(4116, 4103, 17, 0, 640);
      this.bar.setPosition(0, 0, 640 - this.bar.getHeight(0));
      this.cursorLayer = new SpriteLayer();
      this.cursorLayer.allocate(4);
      this.cursorLayer.addAnimSprite(4111, 4098, 4, this.panelA.getPosX(1), this.panelA.getPosY(1));
      this.cursorLayer.addAnimSprite(4110, 4097, 5, 0, 0);
      this.cursorLayer.addAnimSprite(4110, 4097, 5, 0, 0);
      this.cursorLayer.setVisible(false);
      this.menuLayer = new SpriteLayer();
      this.menuLayer.allocate(4);
      this.menuLayer.addSprite(4115, 4102, 35, 180, 320);
      int[] pos = this.menuLayer.getSpriteRect(0, 0);
      this.menuLayer.addSprite(4110, 4097, 6, pos[0], pos[1]);
      this.menuLayer.addSprite(4116, 4103, 16, 180, 320 + this.menuLayer.getHeight(1));
      // Centres sprite 2 on x 180 just below sprite 1; e.g. a width of 120 puts it at x 120. Phase
      // 0 treats it as the tap target that starts a draw.
      this.menuLayer.setPosition(2, 180 - this.menuLayer.getWidth(2) / 2, 320 + this.menuLayer.getHeight(1));
      this.confirm = new SpriteLayer();
      this.confirm.allocate(3);
      this.confirm.addAnimSprite(4115, 4102, 1, 0, 0);
      // Sprite 0 is the marker that is moved over the selected choice, and sprite 1 is the confirm
      // button tested in phase 2.
      this.confirm.addSprite(4116, 4103, 15, 180 - this.bar.getWidth(0) / 2, 640 - this.bar.getHeight(0));
      this.confirm.setVisible(false);
      this.confirm.setIndex(80);
      this.addLayer(this.background);
      this.addLayer(this.panelA);
      this.addLayer(this.cursorLayer);
      this.addLayer(this.panelB);
      this.addLayer(this.bar);
      this.addLayer(this.menuLayer);
      this.addLayer(this.confirm);
   }

   public void paint(Graphics graphics) {
   }

   public void onHide() {
   }

   public void initText() {
      this.label = new Label();
      this.label.setRegion(31, 180, 0);
      this.label.setText(this.strings.get(0));
      this.label.setStyle(1);
      this.label.setWrap(true);
      this.label.setVisible(false);
      this.label.setScrollable(true);
      this.addLayer(this.label);
   }

   public void update() {
      super.update();
      if(this.paused) {
         return;
      }
      input.update();

      // Phase 0 shows the stored value: keys 0..5 map to strings 0, 47, 46, 49, 48 and 50, and any
      // other value leaves the text unchanged.
      if (this.phase == 0 && this.dirty) {
         switch (SaveData.keys) {
            case 0:
               this.label.setText(this.strings.get(0));
               break;
            case 1:
               this.label.setText(this.strings.get(47));
               break;
            case 2:
               this.label.setText(this.strings.get(46));
               break;
            case 3:
               this.label.setText(this.strings.get(49));
               break;
            case 4:
               this.label.setText(this.strings.get(48));
               break;
            case 5:
               this.label.setText(this.strings.get(50));
         }
         this.dirty = false;
      }

      // Later phases apply the same mapping to whichever choice is selected.
      if (this.phase != 0 && this.dirty) {
         if (this.choosingA) {
            switch (this.choiceA) {
               case 0:
                  this.label.setText(this.strings.get(0));
                  break;
               case 1:
                  this.label.setText(this.strings.get(47));
                  break;
               case 2:
                  this.label.setText(this.strings.get(46));
                  break;
               case 3:
                  this.label.setText(this.strings.get(49));
                  break;
               case 4:
                  this.label.setText(this.strings.get(48));
                  break;
               case 5:
                  this.label.setText(this.strings.get(50));
            }
         } else {
            switch (this.choiceB) {
               case 0:
                  this.label.setText(this.strings.get(0));
                  break;
               case 1:
                  this.label.setText(this.strings.get(47));
                  break;
               case 2:
                  this.label.setText(this.strings.get(46));
                  break;
               case 3:
                  this.label.setText(this.strings.get(49));
                  break;
               case 4:
                  this.label.setText(this.strings.get(48));
                  break;
               case 5:
                  this.label.setText(this.strings.get(50));
            }
         }

         this.dirty = false;
      }

      switch(this.phase) {
         case 0:
            // menuLayer sprite 1 shows variant keys + 6; the inequality checks avoid setting a
            // variant that is already in place.
            switch(SaveData.keys) {
               case 0:
                  if(this.menuLayer.getVariant(1) != 6) {
                     this.menuLayer.setVariant(1, 6);
                  }
                  break;
               case 1:
                  if(this.menuLayer.getVariant(1) != 7) {
                     this.menuLayer.setVariant(1, 7);
                  }
                  break;
               case 2:
                  if(this.menuLayer.getVariant(1) != 8) {
                     this.menuLayer.setVariant(1, 8);
                  }
                  break;
               case 3:
                  if(this.menuLayer.getVariant(1) != 9) {
                     this.menuLayer.setVariant(1, 9);
                  }
                  break;
               case 4:
                  if(this.menuLayer.getVariant(1) != 10) {
                     this.menuLayer.setVariant(1, 10);
                  }
                  break;
               case 5:
                  if(this.menuLayer.getVariant(1) != 11) {
                     this.menuLayer.setVariant(1, 11);
                  }
            }

            this.label.setVisible(true);
            break;
         case 1:
            this.label.setVisible(false);
            this.menuLayer.setVisible(false);
            this.cursorLayer.setVisible(true);
            // Runs once: after variant 1 is set, the phase moves to 2 in the same frame, with A
            // selected and the text marked for refresh.
            if(this.cursorLayer.getVariant(0) != 1) {
               this.cursorLayer.setVariant(0, 1);
               this.rectA = this.cursorLayer.getSpriteRect(0, 0);
               this.rectB = this.cursorLayer.getSpriteRect(0, 1);
               this.firstFrame = true;
               this.phase = 2;
               this.choosingA = true;
               this.dirty = true;
            }
            break;
         case 2:
            // Choice sprites show variant choice + 6, the same numbering that phase 0 uses for
            // keys.
            this.cursorLayer.setVariant(1, this.choiceA + 6);
            this.cursorLayer.setVariant(2, this.choiceB + 6);
            // Until sprite 0 reaches variant 2, the two choice sprites follow its sub-rectangles 0
            // and 1 on every frame.
            if(this.cursorLayer.getVariant(0) != 2) {
               this.rectA = this.cursorLayer.getSpriteRect(0, 0);
               this.cursorLayer.setPosition(1, this.rectA[0], this.rectA[1]);
               this.rectB = this.cursorLayer.getSpriteRect(0, 1);
               this.cursorLayer.setPosition(2, this.rectB[0], this.rectB[1]);
            }

            // Keeps the marker sprite on variant 1 once it has any positive variant.
            if(this.confirm.getVariant(0) > 0) {
               this.confirm.setVariant(0, 1);
            }

            if(this.cursorLayer.getVariant(0) == 2) {
               this.confirm.setVisible(true);
               this.label.setVisible(true);
               // The marker is centred over choice A only once, and taps move it afterwards. E.g.
               // rectA [100, 200, 60, 40] puts it at (130, 200).
               if(this.firstFrame) {
                  this.confirm.setPosition(0, this.rectA[0] + this.rectA[2] / 2, this.rectA[1]);
                  this.firstFrame = false;
               }
            }
            break;
         case 3:
            // Both choice sprites are re-aligned to sub-rectangles 0 and 1 on each frame, before
            // one of them is moved away to -1000. Since the draws differ, keys matches exactly one
            // choice.
            this.rectA = this.cursorLayer.getSpriteRect(0, 0);
            this.cursorLayer.setPosition(1, this.rectA[0], this.rectA[1]);
            this.rectB = this.cursorLayer.getSpriteRect(0, 1);
            this.cursorLayer.setPosition(2, this.rectB[0], this.rectB[1]);
            // Hide the choice that was not taken
            if(SaveData.keys == this.choiceA) {
               this.cursorLayer.setPosition(2, -1000, -1000);
            } else {
               this.cursorLayer.setPosition(1, -1000, -1000);
            }

            // Variant 2 is moved to 3 once. When the layer reports 4, the menu returns to phase 0
            // with the cursor back on panelA sprite 1, and dirty set so the text for keys is
            // shown.
            if(this.cursorLayer.getVariant(0) == 2) {
               this.cursorLayer.setVariant(0, 3);
            } else if(this.cursorLayer.getVariant(0) == 4) {
               this.menuLayer.setVisible(true);
               this.cursorLayer.setVisible(false);
               this.cursorLayer.setPosition(0, this.panelA.getPosX(1), this.panelA.getPosY(1));
               this.phase = 0;
               this.dirty = true;
            }
      }

      this.handleInput();
   }

   public void handleInput() {
      Hitbox barBox;
      Hitbox targetBox;
      switch(this.phase) {
      case 0:
         // Hits use the current position of pointer 0, while its press position only measures
         // swipes; phases 1 and 3 ignore input.
         if(this.input.pressed[0]) {
            barBox = new Hitbox(this.bar.getPosX(0), this.bar.getPosY(0), this.bar.getWidth(0), this.bar.getHeight(0), 0);
            targetBox = new Hitbox(this.menuLayer.getPosX(2), this.menuLayer.getPosY(2), this.menuLayer.getWidth(2), this.menuLayer.getHeight(2), 0);
            // A bar tap saves progress and leaves for screen 10; it is checked first, so it wins
            // over other targets.
            if(barBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               Game.saveData.saveProgress();
               screenManager.setScreen((short)10);
               return;
            }

            if(targetBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               // Starting a draw resets keys to 0 before two new choices are picked; update shows
               // them from the next frame on.
               SaveData.keys = 0;
               if(this.phase == 0) {
                  this.phase = 1;
               }

               this.pickChoices();
               return;
            }

            // A vertical drag of at least 50 scrolls the label: press y 100 and current y 170 give
            // 70, which calls scrollUp, and the reverse calls scrollDown. Smaller moves do
            // nothing.
            if(this.input.getPressY(0) < this.input.getY(0) && this.input.getY(0) - this.input.getPressY(0) >= 50) {
               this.label.scrollUp();
               return;
            }

            if(this.input.getPressY(0) > this.input.getY(0) && this.input.getPressY(0) - this.input.getY(0) >= 50) {
               this.label.scrollDown();
               return;
            }
         }
         break;
      case 2:
         // Input waits until cursorLayer sprite 0 reaches variant 2.
         if(this.input.pressed[0] && this.cursorLayer.getVariant(0) == 2) {
            barBox = new Hitbox(this.bar.getPosX(0), this.bar.getPosY(0), this.bar.getWidth(0), this.bar.getHeight(0), 0);
            targetBox = new Hitbox(this.cursorLayer.getPosX(1), this.cursorLayer.getPosY(1), this.cursorLayer.getWidth(1), this.cursorLayer.getHeight(1), 0);
            Hitbox secondBox = new Hitbox(this.cursorLayer.getPosX(2), this.cursorLayer.getPosY(2), this.cursorLayer.getWidth(2), this.cursorLayer.getHeight(2), 0);
            Hitbox confirmBox = new Hitbox(this.confirm.getPosX(1), this.confirm.getPosY(1), this.confirm.getWidth(1), this.confirm.getHeight(1), 0);
            if(barBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               Game.saveData.saveProgress();
               screenManager.setScreen((short)10);
               return;
            }

            // Tapping a choice selects it and moves the marker to x = rect[0] + rect[2]/2, y =
            // rect[1] of that choice; dirty makes update show that choice's text.
            if(targetBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               this.choosingA = true;
               if(this.choosingA) {
                  this.confirm.setPosition(0, this.rectA[0] + this.rectA[2] / 2, this.rectA[1]);
               } else {
                  this.confirm.setPosition(0, this.rectB[0] + this.rectB[2] / 2, this.rectB[1]);
               }

               this.dirty = true;
               return;
            }

            if(secondBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               this.choosingA = false;
               if(this.choosingA) {
                  this.confirm.setPosition(0, this.rectA[0] + this.rectA[2] / 2, this.rectA[1]);
               } else {
                  this.confirm.setPosition(0, this.rectB[0] + this.rectB[2] / 2, this.rectB[1]);
               }

               this.dirty = true;
               return;
            }

            // Confirm stores the selected choice in SaveData.keys, hides the marker and text, and
            // enters phase 3.
            if(confirmBox.overlaps(this.input.getX(0), this.input.getY(0), 1, 1)) {
               if(this.choosingA) {
                  SaveData.keys = choiceA;
               } else {
                  SaveData.keys = choiceB;
               }

               this.confirm.setVisible(false);
               this.label.setVisible(false);
               this.phase = 3;
               return;
            }

            if(this.input.getPressY(0) < this.input.getY(0) && this.input.getY(0) - this.input.getPressY(0) >= 50) {
               this.label.scrollUp();
               return;
            }

            if(this.input.getPressY(0) > this.input.getY(0) && this.input.getPressY(0) - this.input.getY(0) >= 50) {
               this.label.scrollDown();
               return;
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Draws choiceB again until it differs from choiceA, so the two options on screen are never
    * equal; the loop ends only once the generator yields a different value.
    */
   public void pickChoices() {
      this.choiceA = this.rng.nextInt(6);

      do {
         this.choiceB = this.rng.nextInt(6);
      } while (this.choiceA == this.choiceB);

   }
}
