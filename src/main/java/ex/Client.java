package ex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Protocol client for one TCP connection to the chassis.
 *
 * <p>A request frame is the device index, the count of operations, then each operation's opcode
 * and its arguments in the order and types its template lists. A reply frame is the count, then
 * each reply's opcode and arguments. Values are big-endian.
 */
public class Client {

    /** Port the chassis listens on when an address names none. */
    public static final int DEFAULT_PORT = 5555;
    /** Read timeout in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 5000;

    /** An operation's opcode, argument classes and expected return value. */
    public interface OperationTemplate {
        int getOpcode();
        /** The argument classes in order, or null for none. */
        Class<?>[] getArgs();
        /** The argument checked against getRetVal(), or -1 for none. */
        int getRetIndex();
        Object getRetVal();
    }

    /** An enum constant that stands for an int code. */
    public interface IntValue {
        int intValue();
    }

    /** An enum constant that stands for a double value. */
    public interface DoubleValue {
        double doubleValue();
    }

    /** A request or reply made from a template, with its arguments. */
    public static class Operation {
        private final OperationTemplate template;
        /**
         * Not final: readOps replaces the request arguments with the reply's, and setArgs may
         * replace them too.
         */
        private Object[] args;

        private Operation(OperationTemplate template, Object[] args) {
            this.template = template;
            this.args = args;
        }

        public Object getArg(int index) {
            return args[index];
        }

        public void setArgs(Object... args) {
            this.args = args;
        }
    }

    /** A reply whose checked argument differs from the value its template expects. */
    public static class RetvalException extends IOException {
        private static final long serialVersionUID = 1L;
        private final Object retval;

        public RetvalException(OperationTemplate template, Object retval) {
            // The message uses the template's toString and the value that came back.
            super(template + " failed with status " + retval);
            this.retval = retval;
        }

        public Object getRetval() {
            return retval;
        }
    }

    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * Read by opSendRecv on each call, so setTimeout takes effect from the next request.
     */
    private int timeout = DEFAULT_TIMEOUT;

    public static Operation opCreate(OperationTemplate template, Object... args) {
        return new Operation(template, args);
    }

    public void connect(String host, int port) throws IOException {
        // Any earlier connection is closed first, so one Client holds at most one socket.
        close();
        Socket s = new Socket();
        // The connect timeout is always DEFAULT_TIMEOUT; the settable timeout applies only to
        // reads.
        s.connect(new InetSocketAddress(host, port), DEFAULT_TIMEOUT);
        in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        // Assigned last, so a failed connect leaves socket null and opSendRecv reports "Not
        // connected".
        socket = s;
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            // Cleared so that close can be called again and later requests fail with "Not
            // connected".
            socket = null;
        }
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    public void setDefaultTimeout() {
        timeout = DEFAULT_TIMEOUT;
    }

    /**
     * Sends the requests to a device in one frame and reads the replies into resps, matched by
     * position.
     */
    public synchronized void opSendRecv(int device, Operation[] reqs, Operation[] resps) throws IOException {
        if (socket == null) {
            throw new IOException("Not connected");
        }
        // The timeout applies to each read of the reply; a slow chassis throws a
        // SocketTimeoutException.
        socket.setSoTimeout(timeout);
        // The method is synchronized so a request frame and its reply frame stay paired when
        // threads share the socket.
        out.writeInt(device);
        writeOps(out, reqs);
        out.flush();
        int count = in.readInt();
        // A wrong count throws before any reply argument is read.
        if (count != resps.length) {
            throw new IOException("Expected " + resps.length + " replies, got " + count);
        }
        readOps(in, resps);
        // Return values are checked only after every reply is read, so the whole frame is consumed
        // even when one fails; the first mismatch throws.
        for (Operation op : resps) {
            int index = op.template.getRetIndex();
            // Boxed equals: the expected value must have the same class as the argument read, so
            // Integer 0 never equals Long 0.
            if (index >= 0 && !op.template.getRetVal().equals(op.args[index])) {
                throw new RetvalException(op.template, op.args[index]);
            }
        }
    }

    /** Writes the count, then each operation's opcode and arguments. */
    public static void writeOps(DataOutputStream out, Operation[] ops) throws IOException {
        // The count is written even for an empty array, which sends just 0.
        out.writeInt(ops.length);
        for (Operation op : ops) {
            out.writeInt(op.template.getOpcode());
            Class<?>[] classes = op.template.getArgs();
            // Null classes means no arguments; otherwise args needs at least as many entries as
            // classes, each of the listed class.
            for (int i = 0; classes != null && i < classes.length; i++) {
                writeArg(out, classes[i], op.args[i]);
            }
        }
    }

    /** Reads each operation's opcode and arguments by its template; the count is read already. */
    private static void readOps(DataInputStream in, Operation[] ops) throws IOException {
        for (Operation op : ops) {
            int opcode = in.readInt();
            // A wrong opcode throws and leaves the rest of the frame unread.
            if (opcode != op.template.getOpcode()) {
                throw new IOException(String.format("Expected opcode 0x%08X for %s, got 0x%08X",
                        op.template.getOpcode(), op.template, opcode));
            }
            // The reply's arguments replace those the Operation was created with.
            op.args = readArgs(in, op.template);
        }
    }

    public static Object[] readArgs(DataInputStream in, OperationTemplate template) throws IOException {
        Class<?>[] classes = template.getArgs();
        Object[] args = new Object[classes == null ? 0 : classes.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = readArg(in, classes[i]);
        }
        return args;
    }

    private static void writeArg(DataOutputStream out, Class<?> c, Object v) throws IOException {
        if (c == Integer.class) {
            out.writeInt((Integer) v);
        } else if (c == Double.class) {
            out.writeDouble((Double) v);
        } else if (c == Float.class) {
            out.writeFloat((Float) v);
        } else if (c == Boolean.class) {
            out.writeBoolean((Boolean) v);
        } else if (c == Byte.class) {
            out.writeByte((Byte) v);
        } else if (c == String.class) {
            // writeUTF sends a two-byte length, then modified UTF-8; text over 65535 encoded bytes
            // throws.
            out.writeUTF((String) v);
        } else if (c == int[].class) {
            int[] a = (int[]) v;
            // Arrays are prefixed by their int length: {3, 7} goes out as 2, 3, 7, twelve bytes.
            out.writeInt(a.length);
            for (int x : a) {
                out.writeInt(x);
            }
        } else if (c == double[].class) {
            double[] a = (double[]) v;
            out.writeInt(a.length);
            for (double x : a) {
                out.writeDouble(x);
            }
        } else if (c == byte[].class) {
            byte[] a = (byte[]) v;
            out.writeInt(a.length);
            out.write(a);
        } else {
            throw new IOException("Unsupported argument class " + c.getName());
        }
    }

    private static Object readArg(DataInputStream in, Class<?> c) throws IOException {
        if (c == Integer.class) {
            return in.readInt();
        } else if (c == Double.class) {
            return in.readDouble();
        } else if (c == Float.class) {
            return in.readFloat();
        } else if (c == Boolean.class) {
            return in.readBoolean();
        } else if (c == Byte.class) {
            return in.readByte();
        } else if (c == String.class) {
            return in.readUTF();
        } else if (c == int[].class) {
            // A negative length read here throws NegativeArraySizeException, not IOException.
            int[] a = new int[in.readInt()];
            for (int i = 0; i < a.length; i++) {
                a[i] = in.readInt();
            }
            return a;
        } else if (c == double[].class) {
            double[] a = new double[in.readInt()];
            for (int i = 0; i < a.length; i++) {
                a[i] = in.readDouble();
            }
            return a;
        } else if (c == byte[].class) {
            byte[] a = new byte[in.readInt()];
            // readFully waits for every byte and throws EOFException if the stream ends first.
            in.readFully(a);
            return a;
        }
        throw new IOException("Unsupported argument class " + c.getName());
    }
}
