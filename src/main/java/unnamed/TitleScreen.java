package unnamed;

import javax.microedition.lcdui.Graphics;

/* Class representing the game's title screen, and extending the BaseScreen class
 * This class contains the sprite layers for the play button and logo, and a text label
 * The class manages the title screen's behavior according to user inputs
 */
public class TitleScreen extends BaseScreen {

  SpriteLayer startButton, logo;
  Label versionText;

  Input pointer = AppState.input;

  /**
   * Method that builds the title screen background, play button, and logo, by instantiating and setting up their respective sprite layers
   * After creating each layer and adding them to the screen, this method returns
   */
  public void buildLayout() {

    background = new SpriteLayer();
    background.setBgColor(0xffffff);
    background.setShowBackground(true);
    background.allocate(100);

    /* Create the sprite grid for the background layer */
    for (int x = 0; x < 10; x++) {
      for (int y = 0; y < 10; y++) {
        background.addSprite(4113, 4100,
            0, 0 + x * background.getWidth(0),
            0 + y * background.getHeight(0));
      }
    }

    startButton = new SpriteLayer();
    startButton.allocate(3);
    startButton.addSprite(4116, 4103, 17, 0, 640);
    startButton.setPosition(0, 0, 640 - startButton.getHeight(0));

    logo = new SpriteLayer();
    logo.allocate(3);
    logo.addSprite(4115, 4102, 2, 180, 320);

    addLayer(background);
    addLayer(logo);
    addLayer(startButton);
    return;
  }

  /**
   * Nothing extra is drawn by this screen
   */
  public void paint(Graphics g) {
    return;
  }

  /**
   * Nothing to release for this screen
   */
  public void onHide() {
    return;
  }

  /**
   * Builds the version text label, placed over the logo's area, and adds it to the screen
   */
  public void initText() {
    
    versionText = new Label();
    versionText.setStyle(2);
    versionText.setLineSpacing(1);

    int[] dstRect = logo.getSpriteRect(0, 0);
    versionText.setRegion(25,
        dstRect[0], dstRect[1], dstRect[2], dstRect[3]);
    versionText.setAlign(1);

    versionText.setText(
        new StringBuffer(String.valueOf(strings.get(32))).append("\n")
        .append(strings.get(33)).append(
        "1.0.0").append("\n\n")
        .append(strings.get(44)).toString());

    versionText.setWrap(true);
    versionText.setScrollable(true);

    addLayer(versionText);

    return;
  }

  /**
   * Updates the title screen and handles the user's input
   */
  public void update() {
    
    super.update();

    if (paused) {
      return;
    }

    /* Update the pointer input, which keeps track of the user's screen taps and drags */
    pointer.update();

    /* Searches for screen taps within the borders of the play button, or a vertical drag */
    checkInput();

    return;
  }

  public void checkInput() {
    
    /* Start game (if the user taps the play icon on the title screen) */
    if ((Input.pressed[0]) &&
        (new Hitbox(startButton.getPosX(0), startButton.getPosY(0),
                    startButton.getWidth(0), startButton.getHeight(0), 0)).overlaps(pointer.getX(0), pointer.getY(0), 1, 1)) {
      screenManager.setScreen((short) 1);
      return;
    }

    /* Scroll the version text if the user dragged their finger up or down */
    if (!Input.dragging[0]) {
      return;
    }

    if (pointer.getDragY(0) < -50) {
      versionText.scrollDown();
      return;
    }

    if (pointer.getDragY(0) > 50) {
      versionText.scrollUp();
      return;
    }
    return;
  }
}
