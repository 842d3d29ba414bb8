package unnamed;

/**
 * Touch and key state, read once per frame by update() from the events InputQueue holds.
 * pressed[0] is true in the frame in which a touch ends, dragging[0] while the pointer is down and
 * has moved. getPressX/Y give where the touch began, getX/Y where it is or ended, and getDragX/Y the
 * move since the press or the last resetSwipe.
 */
public class Input {
    public static boolean[] pressed = new boolean[1];
    public static boolean[] dragging = new boolean[1];

    private int[] x = new int[1];
    private int[] y = new int[1];
    private int[] pressX = new int[1];
    private int[] pressY = new int[1];
    private int[] swipeX = new int[1];
    private int[] swipeY = new int[1];
    private boolean[] keys = new boolean[19];

    public void update() {
        pressed[0] = false;
        while (InputQueue.poll()) {
            x[0] = InputQueue.getEventX();
            y[0] = InputQueue.getEventY();
            switch (InputQueue.getEventType()) {
                case 1:
                    pressX[0] = x[0];
                    pressY[0] = y[0];
                    resetSwipe();
                    dragging[0] = false;
                    break;
                case 2:
                    dragging[0] = true;
                    break;
                case 3:
                    pressed[0] = true;
                    dragging[0] = false;
                    break;
            }
        }
    }

    public int getX(int pointer) {
        return x[pointer];
    }

    public int getY(int pointer) {
        return y[pointer];
    }

    public int getPressX(int pointer) {
        return pressX[pointer];
    }

    public int getPressY(int pointer) {
        return pressY[pointer];
    }

    public int getDragX(int pointer) {
        return x[pointer] - swipeX[pointer];
    }

    public int getDragY(int pointer) {
        return y[pointer] - swipeY[pointer];
    }

    public void resetSwipe() {
        swipeX[0] = x[0];
        swipeY[0] = y[0];
    }

    /**
     * Whether the pointer's position lies in the rectangle x, y, width, height.
     */
    public boolean hitTest(int[] rect, int pointer) {
        return x[pointer] >= rect[0] && y[pointer] >= rect[1] && x[pointer] < rect[0] + rect[2] && y[pointer] < rect[1] + rect[3];
    }

    /**
     * Key codes: 2, 4, 5, 6 and 8 are the digit keys, 12 and 13 the soft keys, 14 up, 15 left,
     * 16 right, 17 down and 18 fire.
     */
    public boolean isPressed(int key) {
        return keys[key];
    }

    public void setKey(int key, boolean down) {
        if (key >= 0 && key < keys.length) {
            keys[key] = down;
        }
    }
}
