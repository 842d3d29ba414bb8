package unnamed;

/**
 * One queued pointer event: position, type (1 press, 2 drag, 3 release), time and pointer number.
 */
public class PointerEvent {
    public int x;
    public int y;
    public byte type;
    public long time;
    public byte pointer;

    /**
     * Copies the given event, or starts empty when it is null.
     */
    public PointerEvent(PointerEvent other) {
        if (other != null) {
            x = other.x;
            y = other.y;
            type = other.type;
            time = other.time;
            pointer = other.pointer;
        }
    }
}
