/*
 * Shows and runs the upgrade screen for one of eight facility types, chosen by the constructor
 * argument. The constructor derives capacity and rate from that type's SaveData.unlocked level,
 * and buildLayout builds the sprite layers. initText then places its labels from those
 * layers' sprite rects, so it must run after buildLayout and before the first update. Each update
 * polls touch and lets handleTouch switch between the two upgrade tabs, open the confirm panel
 * when coins suffice, and apply a purchase to SaveData. It then animates the icon panel for the
 * active tab and rewrites the cost and level labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Facility extends BaseScreen {

	//layers
	SpriteLayer hudPanel;
	SpriteLayer bottomBar;
	SpriteLayer levelPanel;
	SpriteLayer buttonPanel;
	SpriteLayer iconPanel;
	//label stuff
	Label statsText;
	Label levelText;
	Label upgradeText;
	//layer positions
	int[] hudPosition = new int[5];
	int[] buttonPosition = new int[5];
	int[] iconPosition = new int[5];
	//other
	int iconId = 0;
	/**
	 * Selects the active tab. True pairs with the tab at hudPanel rect (2, 8), SaveData.unlocked
	 * and the cost A label. False pairs with rect (2, 9), SaveData.best and the cost B label.
	 */
	boolean upgradeMode = true;
	int costA = 0;	//to upgrade level
	int costB = 0;	//to upgrade output
	/**
	 * capacity and rate are the type's per-level multipliers times SaveData.unlocked[type], and
	 * only the constructor and refreshLevelValues recompute them.
	 */
	int capacity = 0;
	int rate = 0;
	int type = 0;
	/**
	 * Shared input state; update polls it once per frame before handleTouch reads pointer 0.
	 */
	Input touch = AppState.input;

	/**
	 * For t outside 0..7 the default case leaves iconId, capacity and rate at 0. Example: t = 4
	 * with SaveData.unlocked[4] = 3 gives iconId 7, capacity 120 * 3 = 360 and rate 4 * 3 = 12.
	 * refreshLevelValues repeats this multiplier table, so both must change together.
	 */
	public Facility(int t) {
		//type of facility
		type = t;
		switch (type) {
		case 0:	iconId = 3;
				//set values
				capacity = 30 * SaveData.unlocked[type];
				rate = 1 * SaveData.unlocked[type];
			break;
		case 1:	iconId = 4;
				//set values
				capacity = 2 * SaveData.unlocked[type];
				rate = 2 * SaveData.unlocked[type];
			break;
		case 2:	iconId = 5;
				//set values
				capacity = 5 * SaveData.unlocked[type];
				rate = 3 * SaveData.unlocked[type];
			break;
		case 3:	iconId = 6;
				//set values
				capacity = 5 * SaveData.unlocked[type];
				rate = 5 * SaveData.unlocked[type];
			break;
		case 4:	iconId = 7;
				//set values
				capacity = 120 * SaveData.unlocked[type];
				rate = 4 * SaveData.unlocked[type];
			break;
		case 5:	iconId = 8;
				//set values
				capacity = 8 * SaveData.unlocked[type];
				rate = 8 * SaveData.unlocked[type];
			break;
		case 6:	iconId = 9;
				//set values
				capacity = 20 * SaveData.unlocked[type];
				rate = 12 * SaveData.unlocked[type];
			break;
		case 7:	iconId = 10;
				//set values
				capacity = 20 * SaveData.unlocked[type];
				rate = 20 * SaveData.unlocked[type];
			break;
		default:
			break;
		}
	}

	/**
	 * Builds six layers and registers them with addLayer. The later methods read sprites and rects from
	 * these layers by fixed index, so the order of addSprite calls in each layer must be kept.
	 */
	public void buildLayout() {
		//background
		background = new SpriteLayer();
		background.setBgColor(0xffffff);
		background.setShowBackground(true);
		background.allocate(100);
		// Tiles a 10 by 10 grid, stepping by the first sprite's width and height, which fills
		// exactly the 100 slots allocated above.
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				background.addSprite(0x1012, 0x1005, 0,
						0 + (x * background.getWidth(0)),
						0 + (y * background.getHeight(0)));
			}
		}

		//hud panel
		hudPanel = new SpriteLayer();
		hudPanel.allocate(3);
		//border
		hudPanel.addSprite(0x1019, 0x100c, 14, 180, 0);
        // The icon is placed at the x, y of rect 0 of the border sprite, so it follows wherever
        // that border is drawn.
        hudPosition = hudPanel.getSpriteRect(0, 0);
        //icon
        hudPanel.addSprite(0x1018, 0x100b, iconId, hudPosition[0], hudPosition[1]);
        //coins border
        hudPanel.addSprite(0x1019, 0x100c, 15, 180, 320);
        
      //level panel
      		levelPanel = new SpriteLayer();
      		levelPanel.allocate(3);
      		//border
      		buttonPosition = hudPanel.getSpriteRect(2,1);
      		levelPanel.addSprite(0x1019, 0x100c, 12, buttonPosition[0], buttonPosition[1]);

        //bottom bar
        bottomBar = new SpriteLayer();
        bottomBar.allocate(3);
        bottomBar.addSprite(0x1014, 0x1007, 17, 0, 640);
        // Re-anchors the bar so its bottom edge lands at y = 640 whatever the sprite height; this
        // overwrites the y of 640 passed to addSprite.
        bottomBar.setPosition(0, 0, 640-bottomBar.getHeight(0));
        
        //button panel
		buttonPanel = new SpriteLayer();
		buttonPanel.allocate(3);
		//border
		buttonPanel.addSprite(0x1013, 0x1006, 3, 180, 320);
		//confirm button
		//set position
		iconPosition = buttonPanel.getSpriteRect(0, 3);
		buttonPanel.addSprite(0x1014, 0x1007, 10, iconPosition[0], iconPosition[1]);
		//cancel button
		//set position
		iconPosition = buttonPanel.getSpriteRect(0, 4);
		buttonPanel.addSprite(0x1014, 0x1007, 11, iconPosition[0], iconPosition[1]);
		// Depth 75, hidden at start. Only updateLevelButton and updateOutputButton make it
		// visible, and handleTouch hides it again after confirm or cancel.
		buttonPanel.setIndex(75);
		//hide
		buttonPanel.setVisible(false);
		
		//icon panel
		iconPanel = new SpriteLayer();
		iconPanel.allocate(10);
        // Only the y of rect 10 of the hud's third sprite is used; the slot background goes at x =
        // 180 on that row.
        int[] slotPos = hudPanel.getSpriteRect(2,10);
        iconPanel.addSprite(0x0c0f, 0x0c00, 1, 180, slotPos[1]);
        
        int[] slot = iconPanel.getSpriteRect(0, 0);
        // Moves the rect's y down by its height to the background's bottom edge. The sprites added
        // below stand on that line.
        slot[1] += slot[3];
        iconPanel.addSprite(0x1019, 0x100c, 11, 0, 0);
        
        // Sprite 1, added at the origin, is moved to x = 216 on the slot's bottom line. It is the
        // reference the animated sprites are placed from, and it is the right-hand limit of the
        // sliding in update.
        iconPanel.setPosition(1, 192+24, slot[1]);

        
		
        // For each type, adds animated sprite 2 at the slot's horizontal centre and moves it left
        // of sprite 1 by one, two or three of sprite 1's widths (half a width for types 0 and 1).
        // It then adds animated sprite 3 at sprite 2's x. Example: with sprite 1 at x = 216 and
        // width 40, type 2 puts sprite 2 at 216 - 80 = 136.
        switch (type) {
		case 0:	
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040e, 0x0405, 
				0, slot[0] + (slot[2] / 2), slot[1]);

	        iconPanel.setPosition(2, iconPanel.getPosX(1) - ((iconPanel.getWidth(1) * 1) / 2), 
	        		slot[1]);
	        
	        iconPanel.addAnimSprite(0x040e, 0x0405, 4, 
	        		iconPanel.getPosX(2), slot[1]);
			break;
		case 1:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040a, 0x0401, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - ((iconPanel.getWidth(1) * 1) / 2), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x040a, 0x0401, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 2:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040d, 0x0404, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1) * 2), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x040d, 0x0404, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 3:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x0409, 0x0400, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1) * 3), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x0409, 0x0400, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 4:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040c, 0x0403, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1) * 1), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x040c, 0x0403, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 5:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040f, 0x0406, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1) * 1), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x040f, 0x0406, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 6:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x040b, 0x0402, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1)) * 2, 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x040b, 0x0402, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		case 7:
			//draw the types here with coords
			iconPanel.addAnimSprite(0x0410, 0x0407, 
					0, slot[0] + (slot[2] / 2), slot[1]);

		        iconPanel.setPosition(2, iconPanel.getPosX(1) - (iconPanel.getWidth(1) * 3), 
		        		slot[1]);
		        
		        iconPanel.addAnimSprite(0x0410, 0x0407, 4, 
		        		iconPanel.getPosX(2), slot[1]);
			break;
		default:
			break;
		}
        //add to this state
		addLayer(background);
		addLayer(hudPanel);
		addLayer(iconPanel);
		addLayer(levelPanel);
		addLayer(bottomBar);
        addLayer(buttonPanel);
	}

	/**
	 * No drawing is done here; everything shown comes from the layers and labels passed to addLayer.
	 */
	public void paint(Graphics g) {}
	
	public void onHide() {}

	/**
	 * Label indices are fixed and relied on elsewhere. In statsText, 0 is coins, 1 is cost A, 2 is
	 * cost B, 3 is the unlocked level and 4 is the best level. In levelText, 0 is capacity and 1
	 * is rate.
	 */
	public void initText() {
		//build text labels
		statsText = new Label();
		statsText.setItemCount(5);
		//align center
        statsText.setAlign(0, 1);
        statsText.setAlign(1, 1);
        statsText.setAlign(2, 1);
        statsText.setAlign(3, 1);
        statsText.setAlign(4, 1);
        //get rects
        int[] coinbox = hudPanel.getSpriteRect(0, 3);
		// Coin and level labels get a full x, y, width and height box; the two cost labels get
		// only a position.
		statsText.addLabel("" + SaveData.coins, coinbox[0], coinbox[1], coinbox[2], coinbox[3]);
		int[] costboxA = hudPanel.getSpriteRect(2, 4);
		// costA and costB are still 0 here; refreshLabels replaces the text on the first update.
		statsText.addLabel("" + costA, costboxA[0], costboxA[1]);
		int[] costboxB = hudPanel.getSpriteRect(2, 5);
		statsText.addLabel("" + costB, costboxB[0], costboxB[1]);
		int[] levelboxA = hudPanel.getSpriteRect(2, 6);
		statsText.addLabel("Lv." + SaveData.unlocked[type], levelboxA[0], levelboxA[1], levelboxA[2], levelboxA[3]);
		int[] levelboxB = hudPanel.getSpriteRect(2, 7);
		statsText.addLabel("Lv." + SaveData.best[type], levelboxB[0], levelboxB[1], levelboxB[2], levelboxB[3]);
		statsText.setIndex(40);
		
		//levelText
		//-----------
		//build text labels
		levelText = new Label();
		levelText.setItemCount(2);
		//align center
        levelText.setAlign(0, 1);
        levelText.setAlign(1, 1);
        //get rects
		int[] capacityBox = hudPanel.getSpriteRect(0, 11);
		int[] rateBox = hudPanel.getSpriteRect(0, 12);
		levelText.addLabel("" + capacity, capacityBox[0], capacityBox[1]);
		levelText.addLabel("" + rate, rateBox[0], rateBox[1]);
		
		//upgradeText
		//-----------
		//build text labels
		upgradeText = new Label();
		upgradeText.setItemCount(2);
		//align center
        upgradeText.setAlign(0, 1);
        //get rect
        iconPosition = buttonPanel.getSpriteRect(0, 8);
		upgradeText.setRegion(8, iconPosition[0], iconPosition[1], iconPosition[2], iconPosition[3]);
		upgradeText.setIndex(80);
		//hide
		upgradeText.setVisible(false);
		
		//add to this state
		addLayer(statsText);
		addLayer(levelText);
		addLayer(upgradeText);
	}
	
	/**
	 * Order matters. super.update runs first, and a paused screen stops there, so no input or
	 * animation happens while paused. Input is handled before the animation and labels, so a
	 * purchase made this frame already shows in refreshLabels.
	 */
	public void update() {
		super.update();
		if (paused) {return;}
		//handle input
		touch.update();
		handleTouch();
		//first block
		if (upgradeMode) {
			// The getVariant checks below skip setVariant when the value is already set; this
			// branch runs on every frame.
			buttonPosition = hudPanel.getSpriteRect(2, 8);
			levelPanel.setPosition(0, buttonPosition[0], buttonPosition[1]);
			if (levelPanel.getVariant(0) != 13) {
				levelPanel.setVariant(0, 13);
			}
			if (iconPanel.getVariant(2) != 1) {
				iconPanel.setVariant(2, 1);
			}
			// Here sprite 3's variant depends only on type. Types 3 and 7 also slide sprite 3
			// right by 5 per frame and snap it back to sprite 2's x once it reaches sprite 1's x.
			// Example: from 136, with sprite 1 at 216, the sprite wraps on the 16th frame.
			switch (type) {
			case 0:
					iconPanel.setVariant(3, 6);
				break;
			case 1:
					iconPanel.setVariant(3, 4);
				break;
			case 2:
					iconPanel.setVariant(3, 4);
					
					if (iconPanel.getVariant(3) >= 5) {
						iconPanel.setVariant(3, 4);
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
					}	
				break;
			case 3:
					iconPanel.setVariant(3, 4);
					
					iconPanel.setPosition(3, iconPanel.getPosX(3) + 5, 
							iconPanel.getPosY(2));
					
					if (iconPanel.getPosX(3) >= iconPanel.getPosX(1)) {
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
					}
				break;
			case 4:
					iconPanel.setVariant(3, 5);
				break;
			case 5:
					iconPanel.setVariant(3, 4);
				break;
			case 6:
					iconPanel.setVariant(3, 4);
				break;
			case 7:
					iconPanel.setVariant(3, 4);
					
					iconPanel.setPosition(3, iconPanel.getPosX(3) + 5, 
							iconPanel.getPosY(2));
					
					if (iconPanel.getPosX(3) >= iconPanel.getPosX(1)) {
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
					}
				break;
			default:
				break;
			}
		}
		else {
			//second block
			buttonPosition = hudPanel.getSpriteRect(2, 9);
			levelPanel.setPosition(0, buttonPosition[0], buttonPosition[1]);
			if (levelPanel.getVariant(0) != 12) {
				levelPanel.setVariant(0, 12);
			}
			// The block inside runs once per switch into this tab. It sets sprite 2's variant to
			// 2, so the guard fails on later frames until the other tab sets it back to 1. It
			// picks sprite 3's variant from SaveData.best[type], where levels 2 and 3 share a
			// value, as do 4 and 5, and returns sprite 3 to sprite 2's position. Example: type 5
			// with best 4 gives variant 14.
			if (iconPanel.getVariant(2) != 2) {
				iconPanel.setVariant(2, 2);
				switch (type) {
				case 0:
						switch (SaveData.best[type]) {					
						case 1:
							iconPanel.setVariant(3, 4);
							break;
						case 2:
							iconPanel.setVariant(3, 7);
							break;
						case 3:
							iconPanel.setVariant(3, 7);
							break;
						case 4:
							iconPanel.setVariant(3, 10);
							break;
						case 5:
							iconPanel.setVariant(3, 10);
							break;
						default:
							break;
						}
					
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
						
					if (!(iconPanel.getVariant(2) == 6 
							|| iconPanel.getVariant(2) == 9
							|| iconPanel.getVariant(2) == 12)) {
						break;
					}
						switch (SaveData.best[type]) {
					
						case 1:
							iconPanel.setVariant(3, 4);
							break;
						case 2:
							iconPanel.setVariant(3, 7);
							break;
						case 3:
							iconPanel.setVariant(3, 7);
							break;
						case 4:
							iconPanel.setVariant(3, 10);
							break;
						case 5:
							iconPanel.setVariant(3, 10);
							break;
						default:
							break;
						}
					break;
				case 1:
						switch (SaveData.best[type]) {
						case 1:
							iconPanel.setVariant(3, 5);
							break;
						case 2:
							iconPanel.setVariant(3, 7);
							break;
						case 3:
							iconPanel.setVariant(3, 7);
							break;
						case 4:
							iconPanel.setVariant(3, 9);
							break;
						case 5:
							iconPanel.setVariant(3, 9);
							break;
						default:
							break;
						}
					
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
						
					if (iconPanel.getVariant(2) == 3) {
						iconPanel.setVariant(3, 5);
					}
					break;
				case 2:
						
						switch (SaveData.best[type]) {
						case 1:
							iconPanel.setVariant(3, 5);
							break;
						case 2:
							iconPanel.setVariant(3, 10);
							break;
						case 3:
							iconPanel.setVariant(3, 10);
							break;
						case 4:
							iconPanel.setVariant(3, 15);
							break;
						case 5:
							iconPanel.setVariant(3, 15);
							break;
						default:
							break;
						}
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
									iconPanel.getPosY(2));
						
						if (iconPanel.getVariant(2) == 3) {
						iconPanel.setVariant(3, 4);
						}
					break;
				case 4:
						switch (SaveData.best[type]) {
						case 1:
							iconPanel.setVariant(3, 4);
							break;
						case 2:
							iconPanel.setVariant(3, 6);
							break;
						case 3:
							iconPanel.setVariant(3, 6);
							break;
						case 4:
							iconPanel.setVariant(3, 8);
							break;
						case 5:
							iconPanel.setVariant(3, 8);
							break;
						default:
							break;
						}
					
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
						
					if (iconPanel.getVariant(2) == 5) {
						iconPanel.setVariant(3, 4);
					}
					break;
				case 5:
						switch (SaveData.best[type]) {
						case 1:
							iconPanel.setVariant(3, 6);
							break;
						case 2:
							iconPanel.setVariant(3, 10);
							break;
						case 3:
							iconPanel.setVariant(3, 10);
							break;
						case 4:
							iconPanel.setVariant(3, 14);
							break;
						case 5:
							iconPanel.setVariant(3, 14);
							break;
						default:
							break;
						}
					
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
						
					if (iconPanel.getVariant(2) == 8) {
						iconPanel.setVariant(3, 6);
					}
					break;
				case 6:
						switch (SaveData.best[type]) {
						case 1:
							iconPanel.setVariant(3, 5);
							break;
						case 2:
							iconPanel.setVariant(3, 7);
							break;
						case 3:
							iconPanel.setVariant(3, 7);
							break;
						case 4:
							iconPanel.setVariant(3, 9);
							break;
						case 5:
							iconPanel.setVariant(3, 9);
							break;
						default:
							break;
						}
					
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
						
					if (iconPanel.getVariant(2) == 6) {
						iconPanel.setVariant(3, 5);
					}
					break;
				default:
					break;
				}
			}
			// Types 3 and 7 are outside that guard. Their variant is re-chosen from
			// SaveData.best[type] on every frame, and sprite 3 keeps sliding with the same 5-unit
			// step and wrap as in the other tab.
			switch (type) {
			case 3:
					switch (SaveData.best[type]) {
					case 1:
						iconPanel.setVariant(3, 5);
						break;
					case 2:
						iconPanel.setVariant(3, 7);
						break;
					case 3:
						iconPanel.setVariant(3, 7);
						break;
					case 4:
						iconPanel.setVariant(3, 8);
						break;
					case 5:
						iconPanel.setVariant(3, 8);
						break;
					default:
						break;
					}
				
					iconPanel.setPosition(3, iconPanel.getPosX(3) + 5, 
							iconPanel.getPosY(2));
					
					if (iconPanel.getPosX(3) >= iconPanel.getPosX(1)) {
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
					}
				break;
			case 7:
					switch (SaveData.best[type]) {
					case 1:
						iconPanel.setVariant(3, 5);
						break;
					case 2:
						iconPanel.setVariant(3, 8);
						break;
					case 3:
						iconPanel.setVariant(3, 8);
						break;
					case 4:
						iconPanel.setVariant(3, 9);
						break;
					case 5:
						iconPanel.setVariant(3, 9);
						break;
					default:
						break;
					}
				
					iconPanel.setPosition(3, iconPanel.getPosX(3) + 5, 
							iconPanel.getPosY(2));
					
					if (iconPanel.getPosX(3) >= iconPanel.getPosX(1)) {
						iconPanel.setPosition(3, iconPanel.getPosX(2), 
								iconPanel.getPosY(2));
					}
				break;
			default:
				break;
			}
		}
		refreshLabels();
	}

	/**
	 * Derives each upgrade's next price from its current level: 1 costs 1000, 2 costs 3000, 3
	 * costs 5000 and 4 costs 10000. At level 5, the highest handleTouch sets, the cost label is
	 * blanked and the level label shows strings entry 14 instead of the number. Other levels,
	 * including 0, keep the previous cost and print the raw level. Example: unlocked 2 and best 5
	 * show 3000, an empty cost B, Lv.2 and Lv. plus entry 14.
	 */
	public void refreshLabels() {
		//update costs and levels
		
		switch (SaveData.best[type]) {
		case 1:
			//set cost B
			costB = 1000;
			break;
		case 2:
			//set cost B
			costB = 3000;
			break;
		case 3:
			//set cost B
			costB = 5000;
			break;
		case 4:
			//set cost B
			costB = 10000;
			break;
		default:
			break;
		}
		
		switch (SaveData.unlocked[type]) {
		case 1:
			//set cost A
			costA = 1000;
			break;
		case 2:
			//set cost A
			costA = 3000;
			break;
		case 3:
			//set cost A
			costA = 5000;
			break;
		case 4:
			//set cost A
			costA = 10000;
			break;
		default:
			break;
		}
		//update coins
		statsText.setText(0, "" + SaveData.coins);
		//update cost A
		if (SaveData.unlocked[type] == 5) {
			statsText.setText(1, "");
		} else {
			statsText.setText(1, "" + costA);
		}
		//update cost B
		if (SaveData.best[type] == 5) {
			statsText.setText(2, "");
		} else {
			statsText.setText(2, "" + costB);
		}
		//update bought levels
		if (SaveData.unlocked[type] == 5) {
			statsText.setText(3, "Lv." + strings.get(14));
		} else {
			statsText.setText(3, "Lv." + SaveData.unlocked[type]);
		}
		//update best levels
		if (SaveData.best[type] == 5) {
			statsText.setText(4, "Lv." + strings.get(14));
		} else {
			statsText.setText(4, "Lv." + SaveData.best[type]);
		}
	}

	/**
	 * Keyed on SaveData.best[type], which a confirm in the upgradeMode false tab raises. At level
	 * 5 it returns without changing visibility. If coins are below the current level's price it
	 * hides buttonPanel and upgradeText, and otherwise it shows them both. Levels outside 1..5
	 * skip the coin check and show the panel. Example: best 3 with 4999 coins hides the panel, and
	 * with 5000 shows it. These thresholds must match the deductions in handleTouch.
	 */
	public void updateOutputButton() {	
		//check max
		if (SaveData.best[type] == 5) {
			return;
		}
		//check enough coins
		switch (SaveData.best[type]) {
		case 1:
			if (SaveData.coins < 1000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 2:
			if (SaveData.coins < 3000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 3:
			if (SaveData.coins < 5000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 4:
			if (SaveData.coins < 10000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		default:
			break;
		}
		//show buttons
		buttonPanel.setVisible(true);
		upgradeText.setVisible(true);
	}
	
	/**
	 * Same checks as updateOutputButton, but keyed on SaveData.unlocked[type], which a confirm in
	 * the upgradeMode true tab raises.
	 */
	public void updateLevelButton() {
		if (SaveData.unlocked[type] == 5) {
			return;
		}
		//check enough coins
		switch (SaveData.unlocked[type]) {
		case 1:
			if (SaveData.coins < 1000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 2:
			if (SaveData.coins < 3000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 3:
			if (SaveData.coins < 5000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		case 4:
			if (SaveData.coins < 10000) {
				buttonPanel.setVisible(false);
				upgradeText.setVisible(false);
				return;
			}
			break;
		default:
			break;
		}
		//show buttons
		buttonPanel.setVisible(true);
		upgradeText.setVisible(true);
	}
	
	/**
	 * Recomputes capacity and rate from SaveData.unlocked[type] using the constructor's table,
	 * then writes them to levelText 0 and 1. handleTouch calls it after both kinds of purchase.
	 */
	public void refreshLevelValues() {
		//set cap and rate
		switch (type) {
		case 0:	//set values
				capacity = 30 * SaveData.unlocked[type];
				rate = 1 * SaveData.unlocked[type];
			break;
		case 1:	//set values
				capacity = 2 * SaveData.unlocked[type];
				rate = 2 * SaveData.unlocked[type];
			break;
		case 2:	//set values
				capacity = 5 * SaveData.unlocked[type];
				rate = 3 * SaveData.unlocked[type];
			break;
		case 3:	//set values
				capacity = 5 * SaveData.unlocked[type];
				rate = 5 * SaveData.unlocked[type];
			break;
		case 4:	//set values
				capacity = 120 * SaveData.unlocked[type];
				rate = 4 * SaveData.unlocked[type];
			break;
		case 5:	//set values
				capacity = 8 * SaveData.unlocked[type];
				rate = 8 * SaveData.unlocked[type];
			break;
		case 6:	//set values
				capacity = 20 * SaveData.unlocked[type];
				rate = 12 * SaveData.unlocked[type];
			break;
		case 7:	//set values
				capacity = 20 * SaveData.unlocked[type];
				rate = 20 * SaveData.unlocked[type];
			break;
		default:
			break;
		}
		//set labels
		levelText.setText(0, "" + this.capacity);
		levelText.setText(1, "" + this.rate);
	}
	
	/**
	 * Acts only on the press of pointer 0, testing it as a 1 by 1 box against hitboxes rebuilt on
	 * each press from the current sprite positions. The exit and tab tests are mutually exclusive;
	 * the button panel is tested afterwards, on its own.
	 */
	public void handleTouch() {
		//first touch
		if (touch.pressed[0]) {
			Hitbox exitBtn = new Hitbox(bottomBar.getPosX(0), bottomBar.getPosY(0), 
					bottomBar.getWidth(0), bottomBar.getHeight(0), 0);
			int[] upgradeARect = hudPanel.getSpriteRect(2, 8);
			Hitbox upgradeABtn = new Hitbox(upgradeARect[0], upgradeARect[1], 
					upgradeARect[2], upgradeARect[3], 0);
			int[] upgradeBRect = hudPanel.getSpriteRect(2, 9);
			Hitbox upgradeBBtn = new Hitbox(upgradeBRect[0], upgradeBRect[1], 
					upgradeBRect[2], upgradeBRect[3], 0);
			//collisions
			if (exitBtn.overlaps(touch.getX(0), touch.getY(0), 1, 1)) {
				screenManager.setScreen((short) 11);
			}
			else if (upgradeABtn.overlaps(touch.getX(0), touch.getY(0), 1, 1)) {
				// Tab A sets upgradeMode to true and checks SaveData.unlocked; tab B sets it to
				// false and checks SaveData.best. This matches the branch that confirm takes
				// below.
				upgradeMode = true;
				updateLevelButton();
			}
			else if (upgradeBBtn.overlaps(touch.getX(0), touch.getY(0), 1, 1)) {
				upgradeMode = false;
				updateOutputButton();
			}
			//check button panel
			if (buttonPanel.isVisible()) {
				Hitbox confirmBtn = new Hitbox(buttonPanel.getPosX(1), buttonPanel.getPosY(1), 
						buttonPanel.getWidth(1), buttonPanel.getHeight(1), 0);
				Hitbox cancelBtn = new Hitbox(buttonPanel.getPosX(2), buttonPanel.getPosY(2), 
						buttonPanel.getWidth(2), buttonPanel.getHeight(2), 0);
				//collisions
				if (confirmBtn.overlaps(touch.getX(0), touch.getY(0), 1, 1)) {
					//upgrade based on mode
					if (upgradeMode) {
						switch (SaveData.unlocked[type]) {
						case 1:
							SaveData.coins -= 1000;
							SaveData.unlocked[type] = 2;
							break;
						case 2:
							SaveData.coins -= 3000;
							SaveData.unlocked[type] = 3;
							break;
						case 3:
							SaveData.coins -= 5000;
							SaveData.unlocked[type] = 4;
							break;
						case 4:
							SaveData.coins -= 10000;
							SaveData.unlocked[type] = 5;
							break;
						default:
							break;
						}
						//hide buttons
						buttonPanel.setVisible(false);
						upgradeText.setVisible(false);
						
						refreshLevelValues();
						return;
					}
					else {
						switch (SaveData.best[type]) {
						case 1:
							SaveData.coins -= 1000;
							SaveData.best[type] = 2;
							break;
						case 2:
							SaveData.coins -= 3000;
							SaveData.best[type] = 3;
							break;
						case 3:
							SaveData.coins -= 5000;
							SaveData.best[type] = 4;
							break;
						case 4:
							SaveData.coins -= 10000;
							SaveData.best[type] = 5;
							break;
						default:
							break;
						}
						//hide buttons
						buttonPanel.setVisible(false);
						upgradeText.setVisible(false);
						
						refreshLevelValues();
						return;
					}
				}
				else if (cancelBtn.overlaps(touch.getX(0), touch.getY(0), 1, 1)) {
					//hide buttons
					buttonPanel.setVisible(false);
					upgradeText.setVisible(false);
				}
			}
		}
	}
}
