package unnamed;

/**
 * Shared state of the running game: the touch and key input, the screen manager, the frame timer
 * and the stage and facility last picked.
 */
public class AppState {
    public static Input input;
    public static ScreenManager screenManager;
    public static Device timer;
    public static int selectedStage;
    public static int selectedIndex;
}
