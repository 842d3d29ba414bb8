/*
 * Buffers pointer events in a fixed 20-slot ring and hands them to the game one at a time.
 * handlePointer keeps only pointer 0, makes coordinates relative to setOffset, clips them to the
 * viewport and keeps press, drag and release in order before enqueue writes a slot. poll copies
 * the oldest slot into the static event fields that the getters read. queueLock guards the ring
 * and viewLock guards the viewport. The per-pointer arrays come from initViewport, which must run
 * before any pointer event arrives, and events are stored only while setEnabled(true) is in
 * effect.
 */
package unnamed;

public final class InputQueue {
    private static final Object queueLock = new Object();
    private static final Object viewLock = new Object();
    private static boolean enabled;
    private static int viewX;
    private static int viewY;
    private static int viewWidth;
    private static int viewHeight;
    private static int requestedWidth;
    private static int requestedHeight;
    /**
     * Event times are stored as int offsets from this value, and poll adds it back.
     */
    private static final long startMillis = System.currentTimeMillis();
    private static int readIndex;
    private static int writeIndex;
    private static PointerEvent[] events;
    private static boolean[] pressed;
    private static long[] downTimes;
    private static int[] lastX;
    private static int[] lastY;
    private static long[] lastTimes;
    private static boolean[] moved;
    private static boolean inputBlocked;
    private static boolean paused;
    private static int offsetX;
    private static int offsetY;
    private static int queued;
    private static int eventX;
    private static int eventY;
    private static byte eventType;
    private static long eventTime;
    private static byte eventPointer;

    private InputQueue() {}

    public static boolean setEnabled(boolean enabled) {
        synchronized (queueLock) {
            if (InputQueue.enabled != enabled) {
                InputQueue.enabled = enabled;
                if (enabled) {
                    // Slots are allocated once and reused; enqueue overwrites their fields instead
                    // of allocating.
                    events = new PointerEvent[20];
                    for (int i = events.length - 1; i >= 0; i--) {
                        events[i] = new PointerEvent(null);
                    }
                    clearEvents();
                } else {
                    events = null;
                    queued = 0;
                }
            }
        }
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void resetViewport() {
        // A negative requested size means follow the device, so re-running setViewport picks up
        // its current size.
        if (requestedWidth < 0 || requestedHeight < 0) {
            setViewport(viewX, viewY, requestedWidth, requestedHeight);
        }
        setOffset(ImageUtil.device.getOffsetX(), ImageUtil.device.getOffsetY());
    }

    public static void setOffset(int offsetX, int offsetY) {
        InputQueue.offsetX = offsetX;
        InputQueue.offsetY = offsetY;
    }

    public static boolean setViewport(int viewX, int viewY, int requestedWidth, int requestedHeight) {
        synchronized (viewLock) {
            InputQueue.requestedWidth = requestedWidth;
            InputQueue.requestedHeight = requestedHeight;
            InputQueue.viewX = viewX;
            InputQueue.viewY = viewY;
            if (requestedWidth < 0) {
                viewWidth = ImageUtil.device.getWidth();
            } else {
                viewWidth = requestedWidth;
            }
            if (requestedHeight < 0) {
                viewHeight = ImageUtil.device.getHeight();
            } else {
                viewHeight = requestedHeight;
            }
        }
        return true;
    }

    public static boolean poll() {
        // The unlocked check is a fast path; enabled is checked again under the lock because
        // setEnabled may have dropped the ring. While inputBlocked is set, events stay queued.
        if (queued > 0 && !inputBlocked) {
            boolean polled = false;
            synchronized (queueLock) {
                if (enabled) {
                    PointerEvent event = events[readIndex];
                    eventX = event.x;
                    eventY = event.y;
                    eventType = event.type;
                    eventTime = event.time + startMillis;
                    eventPointer = event.pointer;
                    queued--;
                    readIndex = (readIndex + 1) % 20;
                    polled = true;
                }
            }
            return polled;
        }
        return false;
    }

    public static void clearEvents() {
        synchronized (queueLock) {
            queued = 0;
            // writeIndex sits one slot behind readIndex because enqueue advances it before
            // writing, so the first event lands in slot 0.
            writeIndex = 19;
            readIndex = 0;
            eventX = 0;
            eventY = 0;
            eventType = 0;
            // eventTime -1 marks that no event has been polled since the reset.
            eventTime = -1L;
        }
    }

    public static int getEventX() {
        return eventX;
    }

    public static int getEventY() {
        return eventY;
    }

    public static byte getEventType() {
        return eventType;
    }

    public static byte getEventPointer() {
        return eventPointer;
    }

    public static boolean invert(boolean value) {
        if (value) {
            return false;
        }
        return true;
    }

    public static void initViewport() {
        requestedWidth = -1;
        requestedHeight = -1;
        viewWidth = ImageUtil.device.getWidth();
        viewHeight = ImageUtil.device.getHeight();
        // Arrays of length one: only pointer 0 is tracked, which matches the filter in
        // handlePointer.
        downTimes = new long[1];
        lastX = new int[1];
        lastY = new int[1];
        lastTimes = new long[1];
        moved = new boolean[1];
        pressed = new boolean[1];
    }

    public static void handlePointer(byte pointer, int x, int y, byte type, long time) {
        // Paused input and any pointer other than 0 are dropped, not queued.
        if (paused || pointer != 0) {
            return;
        }

        int localX = x - offsetX;
        int localY = y - offsetY;
        boolean insideView;
        synchronized (viewLock) {
            // Half-open bounds: x is inside from viewX up to viewX + viewWidth - 1.
            insideView = localX >= viewX && localY >= viewY && localX < viewX + viewWidth && localY < viewY + viewHeight;
            // A drag leaving the view is clamped to its edge and turned into a release
            if (!insideView && pressed[pointer]) {
                type = 3;
                if (localX < viewX) {
                    localX = viewX;
                } else if (localX >= viewX + viewWidth) {
                    // E.g. viewX 0, viewWidth 360 and localX 400 give 359.
                    localX = viewX + viewWidth - 1;
                }
                if (localY < viewY) {
                    localY = viewY;
                } else if (localY >= viewY + viewHeight) {
                    localY = viewY + viewHeight - 1;
                }
                insideView = true;
            }
        }

        if (!insideView) {
            return;
        }

        // With no pointer down, a stray release is dropped and a drag is treated as a new press.
        if (!pressed[pointer]) {
            if (type == 3) {
                return;
            }
            if (type == 2) {
                type = 1;
            }
        }

        // A second press while the pointer is still down first closes the old press with a release
        // at its last position and time, so presses and releases stay paired.
        if (type == 1 && pressed[pointer]) {
            enqueue(pointer, lastX[pointer], lastY[pointer], (byte) 3, lastTimes[pointer]);
        }

        enqueue(pointer, localX, localY, type, time);
    }

    public static void setInputBlocked(boolean blocked) {
        inputBlocked = blocked;
    }

    /**
     * Queues a release at the last known position for each held pointer, stamped with the current
     * time.
     */
    public static void releasePressed() {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < pressed.length; i++) {
            if (pressed[i]) {
                enqueue((byte) i, lastX[i], lastY[i], (byte) 3, currentTimeMillis);
            }
        }
    }

    public static void setPaused(boolean paused) {
        InputQueue.paused = paused;
    }

    private static void enqueue(byte pointer, int x, int y, byte type, long time) {
        synchronized (queueLock) {
            if (enabled) {
                dropOldest();
                queued++;
                PointerEvent event = events[writeIndex];
                event.x = (short) x;
                event.y = (short) y;
                event.type = type;
                event.pointer = pointer;
                // The offset from startMillis is truncated to int, just as x and y are truncated
                // to short.
                event.time = (int) (time - startMillis);
            }
        }
        // Pressed state and last position are updated even while the queue is disabled, so later
        // events still see whether the pointer is down.
        pressed[pointer] = type == 1 || type == 2;
        lastX[pointer] = x;
        lastY[pointer] = y;
        lastTimes[pointer] = time;
    }

    // Advances the write slot; when the ring buffer is full, discards the oldest events
    // while keeping press/release pairs consistent.
    private static void dropOldest() {
        writeIndex = (writeIndex + 1) % 20;
        // The ring is full when the slot about to be written is the oldest one. A leading press
        // followed by a release drops both (step 2). A press followed by anything else is swapped
        // one slot later, and the other event is dropped. A leading release is never dropped: it
        // is swapped forward over the event or press/release pair after it, and those are dropped
        // instead.
        if (queued > 0 && writeIndex == readIndex) {
            int step = 1;
            int idx = readIndex;
            byte type = events[idx].type;
            boolean skipped = false;
            if (type == 3) {
                idx = (idx + 1) % 20;
                type = events[idx].type;
                skipped = true;
            }
            if (type == 1) {
                int next = (idx + 1) % 20;
                if (events[next].type == 3) {
                    step = 2;
                } else {
                    swapEvents(idx, next);
                }
            }
            if (skipped) {
                if (step == 2) {
                    idx = (idx + 1) % 20;
                }
                swapEvents(readIndex, idx);
            }
            readIndex = (readIndex + step) % 20;
            queued -= step;
        }
    }

    private static void swapEvents(int first, int second) {
        PointerEvent tmp = events[first];
        events[first] = events[second];
        events[second] = tmp;
    }
}
