package unnamed;

import javax.microedition.lcdui.Graphics;

/* Class representing a menu screen with two buttons, extending the BaseScreen class
 * This class contains the sprite layers for the background, the board with its buttons, and a text label
 * The class manages the screen's behavior according to user inputs
 */
public class GameScreen extends BaseScreen {
  
  SpriteLayer board;
  Label hintText;

  Input pointer = AppState.input;

  /**
   * Method that builds the screen background and the board with its two buttons by instantiating and setting up their respective sprite layers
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

    board = new SpriteLayer();
    board.allocate(3);

    board.addSprite(4115, 4102, 3, 180, 320);
    int[] boardDstRect = board.getSpriteRect(0, 3);
    board.addSprite(4116, 4103, 10, boardDstRect[0], boardDstRect[1]);
    boardDstRect = board.getSpriteRect(0, 4);
    board.addSprite(4116, 4103, 11, boardDstRect[0], boardDstRect[1]);

    board.setIndex(80);
    board.setVariant(0, 4);

    addLayer(background);
    addLayer(board);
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
   * Builds the hint text label and adds it to the screen
   */
  public void initText() {
    
    hintText = new Label();
    hintText.setStyle(3);

    hintText.setAlign(1);

    hintText.setText(strings.get(9));

    hintText.setWrap(true);

    addLayer(hintText);

    return;
  }

  /**
   * Updates the screen and handles the user's input
   */
  public void update() {
    super.update();

    if (paused) {
      return;
    }

    pointer.update();
    checkInput();

    return;
  }

  /** 
   * Searches for screen taps within the borders of the two buttons
   */
  public void checkInput() {

    if (!Input.pressed[0]) {
      return;
    }

    int[] yesBounds = new int[] { board.getPosX(1), board.getPosY(1), board.getWidth(1), board.getHeight(1), 0 };
    int[] noBounds = new int[] { board.getPosX(2), board.getPosY(2), board.getWidth(2), board.getHeight(2), 0 };

    if (pointer.hitTest(yesBounds, 0)) {
      Game.sound.setVolume(5);
      Game.sound.enable();
      goToNextScreen();
    } else if (pointer.hitTest(noBounds, 0)) {
      Game.sound.disable();
      goToNextScreen();
    }
    
    return;
  }

  public void goToNextScreen() {
    if (SaveData.firstRun) {
      screenManager.setScreen((short) 14);
    } else {
      screenManager.setScreen((short) 1);
    }
    return;
  }
}
