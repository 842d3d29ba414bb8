package unnamed;

/**
 * What the device asks of its music player: load a track into a channel, queue it, start it and
 * stop it.
 */
public interface Playable {
    void load(int slot, int resourceId, int loopCount, int priority);

    void queueNext(int channel, int index);

    void run();

    void stopPlayback(int mode);

    void shutdown();
}
