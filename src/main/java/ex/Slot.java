package ex;

/**
 * A device of the chassis, found by discovery: its index and its type.
 */
public class Slot {

    public enum Type { Switch, DMM, Unknown }

    private final int index;
    private final Type type;

    public Slot(int index, Type type) {
        this.index = index;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Text shown for a slot, e.g. "Switch 2" in the switch list.
        return type + " " + index;
    }
}
