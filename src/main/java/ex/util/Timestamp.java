package ex.util;

/**
 * A reading's time as seconds and nanoseconds.
 */
public class Timestamp {

    public final int sec;
    /**
     * The constructor stores both values as given, with no range check on either.
     */
    public final int nsec;

    public Timestamp(int sec, int nsec) {
        this.sec = sec;
        this.nsec = nsec;
    }
}
