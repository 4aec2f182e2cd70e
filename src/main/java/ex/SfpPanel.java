package ex;

/**
 * A module panel shown for one slot: told when its slot is locked, and closed before it is
 * replaced.
 */
public interface SfpPanel {

    /**
     * Called before the panel is replaced, so it can release what it holds.
     */
    void close();

    void locked(boolean locked);
}
