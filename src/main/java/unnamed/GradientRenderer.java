package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills an area with a two-color gradient.
 */
public interface GradientRenderer {
    void drawDithered(Graphics g, int x, int y, int width, int height, int color1, int color2, boolean horizontal);
}
