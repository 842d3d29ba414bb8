package unnamed;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless mode, stops its frame loop and runs frames on the
 * test's thread instead, so that taps and drags injected through the emulator are acted on in step.
 * Each test begins with fresh progress, past the tutorial, with sound off.
 */
abstract class Phone {
    private static boolean started;

    @BeforeEach
    void reset() {
        SaveData.resetFields();
        SaveData.firstRun = false;
        Game.sound.disable();
    }

    @BeforeAll
    static synchronized void start() throws Exception {
        if (!started) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "360", "640", "unnamed.Game"});
            Game.sound.stop();
            Thread.sleep(300);
            Game.sound.frameTime = 40;
            started = true;
        }
    }

    static BaseScreen open(int id) {
        AppState.screenManager.setScreen((short) id);
        frames(1);
        return screen();
    }

    static BaseScreen screen() {
        return AppState.screenManager.current;
    }

    static void frames(int count) {
        for (int i = 0; i < count; ++i) {
            AppState.screenManager.update();
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static int queued() throws Exception {
        java.lang.reflect.Field field = InputQueue.class.getDeclaredField("queued");
        field.setAccessible(true);
        return field.getInt(null);
    }

    /** Sends a pointer event through the emulator and waits until the game has queued it. */
    private static void send(int type, int x, int y) {
        try {
            int before = queued();
            if (type == 1) {
                display().pointerPressed(x, y);
            } else if (type == 2) {
                display().pointerDragged(x, y);
            } else {
                display().pointerReleased(x, y);
            }
            for (int i = 0; i < 400 && queued() == before; ++i) {
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void tap(int x, int y) {
        send(1, x, y);
        frames(1);
        send(3, x, y);
        frames(3);
    }

    static void tap(int[] rect) {
        tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
    }

    /** Drags in five steps, a frame after each, and lets go. */
    static void drag(int x1, int y1, int x2, int y2) {
        send(1, x1, y1);
        frames(1);
        for (int i = 1; i <= 5; ++i) {
            send(2, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
            frames(1);
        }
        send(3, x2, y2);
        frames(3);
    }

    /** The rectangle of a sprite of a layer, as the screens hit-test it. */
    static int[] sprite(SpriteLayer layer, int slot) {
        return new int[] {layer.getPosX(slot), layer.getPosY(slot), layer.getWidth(slot), layer.getHeight(slot)};
    }
}
