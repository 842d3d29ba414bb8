/*
 * Plays each screen's job end to end. A test opens a screen by id through Phone, taps or drags at
 * its sprites' rectangles and runs frames. It then checks which screen is current and what
 * SaveData holds. Every test relies on Phone's reset for fresh progress with sound off, and sets
 * SaveData.firstRun itself wherever the next screen depends on it. Game.sound.frameTime is raised
 * for a few frames to let timed phases pass, then put back to 40.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/**
 * One test a job, through the screens as the running game joins them.
 */
class JobsTest extends Phone {


    /**
     * Reads the sound player's private current Player by reflection. The answer "no" in the sound
     * prompt leaves this null.
     */
    private static Player playing() throws Exception {
        java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("currentPlayer");
        field.setAccessible(true);
        return (Player) field.get(Game.sound.soundPlayer);
    }

    @Test
    void splashGoesToTheSoundPromptAfterEightSeconds() {
        Phone.open(0);
        Game.sound.frameTime = 1000;
        // At 1000 per frame, seven frames still leave the splash up. Two more frames move it on to
        // the sound prompt, screen 6. Putting frameTime back to 40 keeps later tests at the step
        // that Phone.start chose.
        Phone.frames(7);
        assertTrue(Phone.screen() instanceof StageScene);
        Phone.frames(2);
        Game.sound.frameTime = 40;
        assertTrue(Phone.screen() instanceof GameScreen);
    }

    @Test
    void soundPromptYesPlaysAndNoStops() throws Exception {
        // With firstRun set, answering yes leads into the tutorial, screen 14. The second half
        // clears firstRun and expects the main menu instead.
        SaveData.firstRun = true;
        GameScreen prompt = (GameScreen) Phone.open(6);
        // 6148 is 6 × 1024 + 4, one of the silent tracks in chunk 6. After yes, the test expects
        // its player to be started.
        Game.sound.playTrack(6148);
        Phone.tap(Phone.sprite(prompt.board, 1));
        assertTrue(SaveData.soundOn);
        assertEquals(5, SaveData.volume);
        assertEquals(Player.STARTED, playing().getState());
        assertTrue(Phone.screen() instanceof MenuScene2);

        SaveData.firstRun = false;
        prompt = (GameScreen) Phone.open(6);
        Phone.tap(Phone.sprite(prompt.board, 2));
        assertFalse(SaveData.soundOn);
        assertNull(playing());
        assertTrue(Phone.screen() instanceof ItemScene);
    }

    @Test
    void tutorialsTwoPagesEndInTheMainMenu() {
        SaveData.firstRun = true;
        MenuScene2 tutorial = (MenuScene2) Phone.open(14);
        // The first tap on statusLayer's sprite 0 turns to page 2 and shows enemyLayerB. The
        // second tap leaves for the main menu and clears firstRun.
        Phone.tap(Phone.sprite(tutorial.statusLayer, 0));
        assertEquals(2, tutorial.stage);
        assertTrue(tutorial.enemyLayerB.isVisible());
        Phone.tap(Phone.sprite(tutorial.statusLayer, 0));
        assertTrue(Phone.screen() instanceof ItemScene);
        assertFalse(SaveData.firstRun);
    }

    @Test
    void mainMenuSlotsOpenTheirScreens() {
        Class[] opened = {LevelSelectScreen.class, StageOneScene.class, GameScreen.class, TitleScreen.class};
        // Tapping a slot leaves the menu, so the menu is opened afresh for each of the four slots.
        for (int slot = 0; slot < 4; ++slot) {
            ItemScene menu = (ItemScene) Phone.open(1);
            Phone.tap(menu.panel.getSpriteRect(0, slot));
            assertEquals(opened[slot], Phone.screen().getClass());
        }
        ItemScene menu = (ItemScene) Phone.open(1);
        // slotRect4 shows the cursor layer instead of changing screen. Sprite 2 of that layer
        // hides it again, and sprite 1 opens StageOneScene.
        Phone.tap(menu.slotRect4);
        assertTrue(menu.cursor.isVisible());
        int[] cancel = Phone.sprite(menu.cursor, 2);
        // The cancel tap lands one pixel in from the left edge of sprite 2 and two pixels above
        // its bottom, not at its centre.
        Phone.tap(cancel[0] + 1, cancel[1] + cancel[3] - 2);
        assertFalse(menu.cursor.isVisible());
        Phone.tap(menu.slotRect4);
        Phone.tap(Phone.sprite(menu.cursor, 1));
        assertTrue(Phone.screen() instanceof StageOneScene);
    }

    @Test
    void optionsToggleSoundCycleTracksAndGoBack() throws Exception {
        StageOneScene options = (StageOneScene) Phone.open(3);
        // Grid sprite (1,0) toggles sound; slot 2 shows variant 0x1d while sound is off. Sprite
        // (1,3) switches tracks, which shows as slot 3's variant 0x15 and a different Player
        // object.
        Phone.tap(options.grid.getSpriteRect(1, 0));
        assertEquals(0x1d, options.grid.getVariant(2));
        assertFalse(SaveData.soundOn);
        Phone.tap(options.grid.getSpriteRect(1, 0));
        assertTrue(SaveData.soundOn);
        Player before = playing();
        Phone.tap(options.grid.getSpriteRect(1, 3));
        assertEquals(0x15, options.grid.getVariant(3));
        assertNotNull(playing());
        assertTrue(playing() != before);
        Phone.tap(Phone.sprite(options.hudGrid, 0));
        assertTrue(Phone.screen() instanceof ItemScene);
        // Back from the options goes to the tutorial while firstRun is set, and to the main menu
        // otherwise.
        SaveData.firstRun = true;
        options = (StageOneScene) Phone.open(3);
        Phone.tap(Phone.sprite(options.hudGrid, 0));
        assertTrue(Phone.screen() instanceof MenuScene2);
    }

    @Test
    void aboutTextScrollsAndTheBarGoesBack() throws Exception {
        TitleScreen about = (TitleScreen) Phone.open(4);
        java.lang.reflect.Field scroll = Label.class.getDeclaredField("scroll");
        scroll.setAccessible(true);
        // Dragging 100 pixels upward scrolls the about text forward. Dragging back down by the
        // same amount returns the scroll to 0.
        Phone.drag(180, 300, 180, 200);
        assertTrue(scroll.getInt(about.versionText) > 0);
        Phone.drag(180, 200, 180, 300);
        assertEquals(0, scroll.getInt(about.versionText));
        Phone.tap(Phone.sprite(about.startButton, 0));
        assertTrue(Phone.screen() instanceof ItemScene);
    }

    @Test
    void levelSelectTurnsPagesOpensEntriesAndSavesOnBack() {
        LevelSelectScreen select = (LevelSelectScreen) Phone.open(10);
        // An 80-pixel swipe to the left on page 0 lands on page 5, and title sprite (3,6) brings
        // page 0 back.
        Phone.drag(300, 300, 220, 300);
        assertEquals(5, select.cur_page);
        Phone.tap(select.titleLayer.getSpriteRect(3, 6));
        assertEquals(0, select.cur_page);
        // Entry (3,0) on page 0 picks stage 1. With that stage, (1,0) keeps the level select
        // current, while (2,0) opens the facility list, screen 11.
        Phone.tap(select.titleLayer.getSpriteRect(3, 0));
        assertEquals(1, AppState.selectedStage);
        Phone.tap(select.titleLayer.getSpriteRect(1, 0));
        assertTrue(Phone.screen() == select);
        Phone.tap(select.titleLayer.getSpriteRect(2, 0));
        assertTrue(Phone.screen() instanceof StageTwoScene);

        // With stage 7 saved on page 5, the opened screen puts pointer sprite 1 at the x of title
        // sprite (3,6), and (1,0) opens the pick screen.
        SaveData.stage = 7;
        SaveData.levelPage = 5;
        select = (LevelSelectScreen) Phone.open(10);
        assertEquals(select.titleLayer.getSpriteRect(3, 6)[0], select.pointerLayer.getPosX(1));
        Phone.tap(select.titleLayer.getSpriteRect(1, 0));
        assertTrue(Phone.screen() instanceof MenuScene);

        select = (LevelSelectScreen) Phone.open(10);
        // Coins set while the screen is open are saved by the back tap. Zeroing them and reloading
        // from storage brings 1234 back.
        SaveData.coins = 1234;
        Phone.tap(Phone.sprite(select.footerLayer, 0));
        assertTrue(Phone.screen() instanceof ItemScene);
        SaveData.coins = 0;
        Game.saveData.loadProgress();
        assertEquals(1234, SaveData.coins);
    }

    @Test
    void facilityListPicksAFacilityAndGoesBack() {
        StageTwoScene list = (StageTwoScene) Phone.open(11);
        // Sprite (3,2) picks facility 2. The screen manager builds the next Facility from
        // AppState.selectedIndex, so its type is 2 as well.
        Phone.tap(list.grid.getSpriteRect(3, 2));
        assertEquals(2, AppState.selectedIndex);
        assertEquals(2, ((Facility) Phone.screen()).type);
        list = (StageTwoScene) Phone.open(11);
        Phone.tap(Phone.sprite(list.hudGrid, 0));
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
    }

    @Test
    void facilityTabsBuyWithCoinsAndHideThePanelWithout() {
        AppState.selectedIndex = 2;
        Facility facility = (Facility) Phone.open(12);
        // With no coins, tab (2,8) leaves the buy panel hidden. With 1500 coins, tab (2,9) shows
        // the panel outside upgrade mode. Buying there costs 1000, leaving 500 coins, and raises
        // best[2] to 2.
        Phone.tap(facility.hudPanel.getSpriteRect(2, 8));
        assertFalse(facility.buttonPanel.isVisible());
        SaveData.coins = 1500;
        Phone.tap(facility.hudPanel.getSpriteRect(2, 9));
        assertFalse(facility.upgradeMode);
        assertTrue(facility.buttonPanel.isVisible());
        Phone.tap(Phone.sprite(facility.buttonPanel, 1));
        assertEquals(500, SaveData.coins);
        assertEquals(2, SaveData.best[2]);
        assertFalse(facility.buttonPanel.isVisible());
        Phone.tap(Phone.sprite(facility.bottomBar, 0));
        assertTrue(Phone.screen() instanceof StageTwoScene);
    }

    @Test
    void pickScreenOffersTwoOptionsStoresTheChoiceAndGoesBack() {
        MenuScene pick = (MenuScene) Phone.open(13);
        Phone.tap(Phone.sprite(pick.menuLayer, 2));
        // One 700 frame and one 40 frame carry the pick screen past its opening phase. This shows
        // as cursor variant 2 and two different choices.
        Game.sound.frameTime = 700;
        Phone.frames(1);
        Game.sound.frameTime = 40;
        Phone.frames(1);
        assertEquals(2, pick.cursorLayer.getVariant(0));
        assertTrue(pick.choiceA != pick.choiceB);
        // Cursor sprite 2 selects option B. Confirming then stores choiceB in SaveData.keys, parks
        // cursor sprite 1 at x -1000 and moves sprite 2 onto rectB.
        Phone.tap(Phone.sprite(pick.cursorLayer, 2));
        assertFalse(pick.choosingA);
        Phone.tap(Phone.sprite(pick.confirm, 1));
        assertEquals(pick.choiceB, SaveData.keys);
        assertEquals(-1000, pick.cursorLayer.getPosX(1));
        assertEquals(pick.rectB[0], pick.cursorLayer.getPosX(2));
        // Two 700 frames and one 40 frame finish the pick. The screen is back in phase 0, with
        // menuLayer sprite 1 showing variant choiceB + 6.
        Game.sound.frameTime = 700;
        Phone.frames(2);
        Game.sound.frameTime = 40;
        Phone.frames(1);
        assertEquals(0, pick.phase);
        assertEquals(pick.choiceB + 6, pick.menuLayer.getVariant(1));
        Phone.tap(Phone.sprite(pick.bar, 0));
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
    }

    @Test
    void progressAndSettingsAreKeptAcrossARestart() {
        SaveData.coins = 3000;
        SaveData.unlocked[4] = 3;
        SaveData.firstRun = false;
        // The test saves progress and turns sound on, wipes progress and settings in memory, then
        // builds a new SaveData that reads them back. The restored values are the coins, facility
        // 4 at level 3 with the rest at 1, and the cleared firstRun.
        Game.saveData.saveProgress();
        Game.sound.enable();
        SaveData.resetFields();
        SaveData.resetSettings();
        new SaveData();
        assertEquals(3000, SaveData.coins);
        assertArrayEquals(new int[] {1, 1, 1, 1, 3, 1, 1, 1}, SaveData.unlocked);
        assertFalse(SaveData.firstRun);
        // A new Device sees sound on, so the setting made by enable outlived resetSettings.
        assertTrue(new Device().soundOn);
    }
}
