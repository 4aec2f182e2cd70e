package ex.platform;

import ex.Client;
import ex.spec.Common;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Lookups of protocol enums and the calls every slot answers.
 */
public class PlatformCore {

    private PlatformCore() {
        // no instances
    }

    /** The constant whose intValue() is value, or null. */
    public static <E extends Client.IntValue> E valueOf(E[] values, int value) {
        // Linear search; if two constants share a code, the first one wins.
        for (E e : values) {
            if (e.intValue() == value) {
                return e;
            }
        }
        return null;
    }

    /** The constant whose doubleValue() is value, or null. */
    public static <E extends Client.DoubleValue> E valueOf(E[] values, double value) {
        for (E e : values) {
            // Exact comparison: a computed value such as 0.1 + 0.2 does not match a constant of
            // 0.3.
            if (e.doubleValue() == value) {
                return e;
            }
        }
        return null;
    }

    /** The member whose doubleValue() is within tolerance of value, or null. */
    public static <E extends Client.DoubleValue> E valueOf(Set<E> values, double value, double tolerance) {
        for (E e : values) {
            // The bound is inclusive; when several members lie within tolerance, the set's
            // iteration order decides which one is returned.
            if (Math.abs(e.doubleValue() - value) <= tolerance) {
                return e;
            }
        }
        return null;
    }

    /** The constant whose toString() is value, or null. */
    public static <E> E valueOf(E[] values, String value) {
        for (E e : values) {
            if (e.toString().equals(value)) {
                return e;
            }
        }
        return null;
    }

    /** A readable message, taken from the cause of an ExecutionException. */
    public static String getMessage(Exception e) {
        // SwingWorker.get wraps a failure in ExecutionException; the cause holds the readable
        // message.
        Throwable t = (e instanceof ExecutionException && e.getCause() != null) ? e.getCause() : e;
        // Falls back to the class name when there is no message.
        return (t.getMessage() != null) ? t.getMessage() : t.getClass().getSimpleName();
    }

    public static void lock(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Common.Req.lock) },
                new Client.Operation[] { Client.opCreate(Common.Resp.lock) });
    }

    public static void unlock(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Common.Req.unlock) },
                new Client.Operation[] { Client.opCreate(Common.Resp.unlock) });
    }
}
