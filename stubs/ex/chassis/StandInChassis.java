package ex.chassis;

import ex.Client;
import ex.dmm.DmmCore;
import ex.platform.PlatformCore;
import ex.spec.Common;
import ex.spec.Dmm;
import ex.spec.DmmConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * STAND-IN, NOT THE DEVICE: a plain stand-in for the test chassis, which these machines lack. It
 * listens on a loopback port and answers the project's own protocol (the templates of
 * {@link Common} and {@link Dmm}) for three devices: 0 the platform, 1 a DMM and 2 a switch. The
 * DMM reads the simulated input of the switch channel closed at that moment.
 *
 * <p>Arguments: {@code PORT [--rev N] [--rev-status CODE] [--step-ms MS] [CHANNEL=VALUE ...]}.
 * PORT 0 takes a free port. --rev is the DMM's hardware revision number; --rev-status makes the
 * revision request fail with that status. CHANNEL=VALUE is the input on a switch channel; channel
 * 0 is the input while no channel is closed. --step-ms is how long the switch dwells on each
 * channel of a scan.
 */
public class StandInChassis {

    public static final int NO_DEVICE = -1;
    public static final int UNSUPPORTED = -2;
    public static final int BAD_STATE = -3;
    public static final int NOT_FOUND = -4;
    public static final int TIMEOUT = -5;
    public static final int LOCKED_BY_ME = -1163067352;
    public static final int LOCKED_BY_OTHER = -1163067351;

    private static final Map<Integer, Client.OperationTemplate> REQUESTS = new HashMap<>();
    private static final Map<String, Client.OperationTemplate> REPLIES = new HashMap<>();
    static {
        for (Client.OperationTemplate t : Common.Req.values()) {
            REQUESTS.put(t.getOpcode(), t);
        }
        for (Client.OperationTemplate t : Dmm.Req.values()) {
            REQUESTS.put(t.getOpcode(), t);
        }
        for (Client.OperationTemplate t : Common.Resp.values()) {
            REPLIES.put(t.toString(), t);
        }
        for (Client.OperationTemplate t : Dmm.Resp.values()) {
            REPLIES.put(t.toString(), t);
        }
    }

    /** An operation refused with a status. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    private final ServerSocket server;
    private final Map<Integer, Double> inputs = new HashMap<>();
    private int hardwareRev = 0;
    private int revStatus = 0;
    private long stepMs = 200;
    private int closedChannel = 0;
    private final Device[] devices;

    public StandInChassis(String... args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--rev")) {
                hardwareRev = Integer.decode(args[++i]);
            } else if (args[i].equals("--rev-status")) {
                revStatus = Integer.decode(args[++i]);
            } else if (args[i].equals("--step-ms")) {
                stepMs = Long.parseLong(args[++i]);
            } else {
                String[] kv = args[i].split("=", 2);
                inputs.put(Integer.parseInt(kv[0]), Double.parseDouble(kv[1]));
            }
        }
        devices = new Device[] {
            new Device(Common.PLUGIN_TYPE_PLATFORM, Common.PLUGIN_NAME_PLATFORM, Common.DEVICE_FAMILY_EXFAKE, "SN000"),
            new DmmDevice(),
            new SwitchDevice()
        };
        server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        StandInChassis chassis = new StandInChassis(args);
        System.out.println("Stand-in chassis listening on 127.0.0.1:" + chassis.getPort());
        chassis.serve();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Serves in a background thread. */
    public StandInChassis start() {
        Thread t = new Thread(this::serve, "stand-in chassis");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> connection(s), "stand-in connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers the frames of one connection until it closes; its locks go with it. */
    private void connection(Socket s) {
        Object me = new Object();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                int device = in.readInt();
                Client.OperationTemplate[] reqs = new Client.OperationTemplate[in.readInt()];
                Object[][] args = new Object[reqs.length][];
                for (int i = 0; i < reqs.length; i++) {
                    int opcode = in.readInt();
                    reqs[i] = REQUESTS.get(opcode);
                    if (reqs[i] == null) {
                        throw new IOException(String.format("Unknown opcode 0x%08X", opcode));
                    }
                    args[i] = Client.readArgs(in, reqs[i]);
                }
                Client.Operation[] resps = new Client.Operation[reqs.length];
                synchronized (this) {
                    for (int i = 0; i < reqs.length; i++) {
                        resps[i] = answer(me, device, reqs[i].toString(), args[i]);
                    }
                }
                Client.writeOps(out, resps);
                out.flush();
            }
        } catch (IOException e) {
            // the connection closed
        } finally {
            synchronized (this) {
                for (Device d : devices) {
                    if (d.holder == me) {
                        d.holder = null;
                    }
                }
            }
        }
    }

    private Client.Operation answer(Object me, int device, String name, Object[] args) {
        Client.OperationTemplate t = REPLIES.getOrDefault(name, Common.Resp.commonNull);
        Object[] results;
        int status = 0;
        try {
            if (device < 0 || device >= devices.length) {
                throw new Refused(NO_DEVICE);
            }
            results = devices[device].answer(me, name, args);
        } catch (Refused r) {
            status = r.status;
            results = new Object[0];
            if (device >= 0 && device < devices.length) {
                devices[device].errors.add(new int[] { (int) (System.currentTimeMillis() / 1000), status });
            }
        }
        Class<?>[] classes = t.getArgs();
        Object[] reply = new Object[classes.length];
        reply[0] = status;
        for (int i = 1; i < reply.length; i++) {
            reply[i] = (i - 1 < results.length) ? results[i - 1] : empty(classes[i]);
        }
        return Client.opCreate(t, reply);
    }

    private static Object empty(Class<?> c) {
        if (c == Integer.class) {
            return 0;
        } else if (c == Double.class) {
            return 0.0;
        } else if (c == Float.class) {
            return 0.0f;
        } else if (c == Boolean.class) {
            return false;
        } else if (c == Byte.class) {
            return (byte) 0;
        } else if (c == String.class) {
            return "";
        } else if (c == int[].class) {
            return new int[0];
        } else if (c == double[].class) {
            return new double[0];
        }
        return new byte[0];
    }

    /** The input the DMM sees: that of the closed channel. */
    private double input() {
        return inputs.getOrDefault(closedChannel, 0.0);
    }

    /** A device's name, model and the operations every plugin answers. */
    private class Device {
        final int type;
        final String pluginName;
        final String model;
        final String serial;
        final Deque<int[]> errors = new ArrayDeque<>();
        Object holder = null;
        int debugLevel = 0;

        Device(int type, String pluginName, String model, String serial) {
            this.type = type;
            this.pluginName = pluginName;
            this.model = model;
            this.serial = serial;
        }

        Object[] answer(Object me, String name, Object[] args) throws Refused {
            switch (name) {
                case "commonNull":
                case "disable":
                    return ok();
                case "lock":
                    if (holder != null) {
                        throw new Refused(holder == me ? LOCKED_BY_ME : LOCKED_BY_OTHER);
                    }
                    holder = me;
                    return ok();
                case "unlock":
                    if (holder != null && holder != me) {
                        throw new Refused(LOCKED_BY_OTHER);
                    }
                    holder = null;
                    return ok();
                case "isLocked":
                    return new Object[] { holder != null };
                case "pluginType":
                    return new Object[] { type };
                case "pluginName":
                    return new Object[] { pluginName };
                case "moduleVersion":
                    return new Object[] { "1.0." + type };
                case "moduleInfo":
                    return new Object[] { serial, model };
                case "selfTest":
                    return new Object[] { 0, "Self test passed" };
                case "errorGet": {
                    int[] e = errors.isEmpty() ? new int[2] : ((Boolean) args[0] ? errors.poll() : errors.peek());
                    return new Object[] { e[0], e[1] };
                }
                case "errorGetAll": {
                    int[] times = errors.stream().mapToInt(e -> e[0]).toArray();
                    int[] codes = errors.stream().mapToInt(e -> e[1]).toArray();
                    if ((Boolean) args[0]) {
                        errors.clear();
                    }
                    return new Object[] { times, codes };
                }
                case "errorGetCount":
                    return new Object[] { errors.size() };
                case "setDebugLevel":
                    debugLevel = (Integer) args[0];
                    return ok();
                case "getDebugLevel":
                    return new Object[] { debugLevel };
                case "reset":
                    reset();
                    return ok();
                default:
                    throw new Refused(UNSUPPORTED);
            }
        }

        void reset() {
            errors.clear();
        }
    }

    private static Object[] ok() {
        return new Object[0];
    }

    /** One reading of the DMM. */
    private static class Reading {
        double data;
        int secs;
        int nsecs;
        int function;
        int option;
        byte limit;
        double range;
    }

    /**
     * The DMM: keeps each dmmSet value for its dmmGet, and takes readings of the input into its
     * fifo.
     */
    private class DmmDevice extends Device {
        private final Map<String, Object> settings = new HashMap<>();
        private final Map<String, Map<String, Object>> configs = new LinkedHashMap<>();
        private final Map<String, Float> cal = new HashMap<>();
        private final Map<Integer, Map<String, Float>> savedCal = new HashMap<>();
        private final List<Reading> fifo = new ArrayList<>();
        private Reading recent = null;

        DmmDevice() {
            super(Common.PLUGIN_TYPE_DMM, Common.PLUGIN_NAME_DMM, Common.DEVICE_FAMILY_EXFAKE + "-DMM", "SN001");
            reset();
        }

        @Override
        void reset() {
            super.reset();
            settings.clear();
            settings.put("Function", DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts.intValue());
            settings.put("Range", 10.0);
            settings.put("PowerLineFrequency", 60.0);
            settings.put("ApertureTime", 1.0 / 60.0);
            settings.put("SampleCount", 1);
            fifo.clear();
            recent = null;
        }

        @Override
        Object[] answer(Object me, String name, Object[] args) throws Refused {
            if (!name.startsWith("dmm")) {
                return super.answer(me, name, args);
            }
            switch (name) {
                case "dmmNull":
                case "dmmAbort":
                    return ok();
                case "dmmGetHardwareRev":
                    if (revStatus != 0) {
                        throw new Refused(revStatus);
                    }
                    return new Object[] { hardwareRev };
                case "dmmGetTemperature":
                    return new Object[] { 25.0 };
                case "dmmGetActualRange": {
                    double range = (Double) settings.get("Range");
                    return new Object[] { range > 0 ? range : 10.0 };
                }
                case "dmmInitiate":
                    for (int i = 0; i < (Integer) settings.get("SampleCount"); i++) {
                        take();
                    }
                    return ok();
                case "dmmSendSoftwareTrig":
                    take();
                    return ok();
                case "dmmClearFifo":
                    fifo.clear();
                    return ok();
                case "dmmGetState":
                    return new Object[] { DmmConstants.VTEXDmmStateEnum.VTEXDmmStateIdle.intValue() };
                case "dmmGetFifoCount":
                    return new Object[] { fifo.size() };
                case "dmmGetRecentReadingEx":
                    if (recent == null) {
                        return ok();
                    }
                    return new Object[] { recent.data, recent.secs, recent.nsecs, recent.function, recent.option,
                        recent.limit, recent.range };
                case "dmmReadFifo":
                case "dmmReadFifoEx":
                    return readFifo(name.endsWith("Ex"), (Integer) args[0]);
                case "dmmSaveConfiguration":
                    configs.put((String) args[0], new HashMap<>(settings));
                    return ok();
                case "dmmLoadConfiguration":
                    settings.putAll(config((String) args[0]));
                    return ok();
                case "dmmDeleteConfiguration":
                    config((String) args[0]);
                    configs.remove(args[0]);
                    return ok();
                case "dmmDeleteAllConfigurations":
                    configs.clear();
                    return ok();
                case "dmmGetListOfConfigurations":
                    return new Object[] { configs.size(), String.join(",", configs.keySet()),
                        java.util.stream.IntStream.range(0, configs.size()).toArray() };
                case "dmmGetJsonConfiguration":
                    return new Object[] { json((String) args[0], config((String) args[0])) };
                case "dmmSetCalData":
                    cal.put(calKey(args), (Float) args[4]);
                    return ok();
                case "dmmGetCalData":
                    return new Object[] { cal.getOrDefault(calKey(args), 0.0f) };
                case "dmmSaveCalData":
                    savedCal.put((Integer) args[0], new HashMap<>(cal));
                    return ok();
                case "dmmLoadCalData":
                    if (!savedCal.containsKey(args[0])) {
                        throw new Refused(NOT_FOUND);
                    }
                    cal.clear();
                    cal.putAll(savedCal.get(args[0]));
                    return ok();
                default:
                    if (name.startsWith("dmmSet")) {
                        settings.put(name.substring(6), args.length == 1 ? args[0] : args);
                        return ok();
                    } else if (name.startsWith("dmmGet")) {
                        Object value = settings.get(name.substring(6));
                        return (value == null) ? ok() : new Object[] { value };
                    }
                    throw new Refused(UNSUPPORTED);
            }
        }

        /** Takes one reading of the input, with its time, settings and limit bits. */
        void take() {
            Reading r = new Reading();
            r.data = input();
            long now = System.currentTimeMillis();
            r.secs = (int) (now / 1000);
            r.nsecs = (int) (now % 1000) * 1000000;
            r.function = (Integer) settings.get("Function");
            r.option = (Integer) settings.getOrDefault("FunctionOption", 0);
            r.range = (Double) settings.get("Range");
            Float high = (Float) settings.get("SampleHighLimit");
            Float low = (Float) settings.get("SampleLowLimit");
            r.limit = (byte) (((high != null && r.data > high) ? DmmCore.LIMIT_HI1 : 0)
                    | ((low != null && r.data < low) ? DmmCore.LIMIT_LO1 : 0));
            fifo.add(r);
            recent = r;
        }

        /** Removes up to count readings from the fifo and returns them. */
        private Object[] readFifo(boolean extended, int count) {
            List<Reading> part = new ArrayList<>(fifo.subList(0, Math.min(Math.max(count, 0), fifo.size())));
            fifo.subList(0, part.size()).clear();
            int n = part.size();
            double[] data = new double[n];
            double[] ranges = new double[n];
            int[] secs = new int[n];
            int[] nsecs = new int[n];
            int[] functions = new int[n];
            int[] options = new int[n];
            byte[] limits = new byte[n];
            for (int i = 0; i < n; i++) {
                Reading r = part.get(i);
                data[i] = r.data;
                ranges[i] = r.range;
                secs[i] = r.secs;
                nsecs[i] = r.nsecs;
                functions[i] = r.function;
                options[i] = r.option;
                limits[i] = r.limit;
            }
            if (!extended) {
                return new Object[] { n, data, secs, nsecs };
            }
            return new Object[] { n, data, ranges, functions, limits, options, secs, nsecs,
                new int[n], new int[n], new int[n], new int[n] };
        }

        private Map<String, Object> config(String name) throws Refused {
            Map<String, Object> c = configs.get(name);
            if (c == null) {
                throw new Refused(NOT_FOUND);
            }
            return c;
        }

        /** The temperature settings of a configuration, in an object named after it. */
        private String json(String name, Map<String, Object> c) {
            JSONObject t = new JSONObject();
            t.put("Transducer Type", label(DmmConstants.VTEXDmmTransducerTypeEnum.values(), c.get("TransducerType")));
            t.put("Thermocouple Type", label(DmmConstants.VTEXDmmThermocoupleTypeEnum.values(), c.get("ThermocoupleType")));
            t.put("Reference Junction Type", label(DmmConstants.VTEXDmmRefJunctionTypeEnum.values(), c.get("RefJunctionType")));
            t.put("Fixed Reference Junction", c.getOrDefault("FixedRefJunction", 0.0));
            Object r = c.get("ThermistorResistance");
            Object thermistor = (r == null) ? null : PlatformCore.valueOf(Dmm.VTEXDmmThermistorResistanceEnum.values(), (Double) r);
            t.put("Thermistor Resistance", String.valueOf(thermistor));
            t.put("Thermistor A", c.getOrDefault("ThermistorA", 0.0));
            t.put("Thermistor B", c.getOrDefault("ThermistorB", 0.0));
            t.put("Thermistor C", c.getOrDefault("ThermistorC", 0.0));
            t.put("RTD Type", label(DmmConstants.VTEXDmmRtdTypeEnum.values(), c.get("RTDType")));
            t.put("RTD Resistance", c.getOrDefault("RTDResistance", 0.0));
            t.put("RTD Alpha", c.getOrDefault("RTDAlpha", 0.0));
            t.put("RTD Beta", c.getOrDefault("RTDBeta", 0.0));
            t.put("RTD Delta", c.getOrDefault("RTDDelta", 0.0));
            t.put("Is Reference Junction", c.getOrDefault("IsCJC", false));
            return new JSONObject().put(name, t).toString();
        }

        private <E extends Client.IntValue> String label(E[] values, Object code) {
            return String.valueOf(PlatformCore.valueOf(values, code == null ? 0 : (Integer) code));
        }

        private String calKey(Object[] args) {
            return args[0] + "/" + args[1] + "/" + args[2] + "/" + args[3];
        }
    }

    /** The switch: runs the scan list, closing each channel while the DMM takes a reading. */
    private class SwitchDevice extends Device {
        private final List<Integer> list = new ArrayList<>();
        private final Map<Integer, Object[]> triggers = new HashMap<>();
        private int repeatCount = 1;
        private long delayMs = 0;
        private boolean active = false;
        private boolean abort = false;
        private Common.ScanState state = Common.ScanState.ScanStateIdle;
        private int step = 0;
        private int iteration = 0;
        private long startNanos = 0;
        private long durationNanos = 0;

        SwitchDevice() {
            super(Common.PLUGIN_TYPE_SWITCH, Common.PLUGIN_NAME_SWITCH, Common.DEVICE_FAMILY_EXFAKE + "-SWITCH", "SN002");
        }

        @Override
        Object[] answer(Object me, String name, Object[] args) throws Refused {
            switch (name) {
                case "scanClear":
                    idle();
                    list.clear();
                    return ok();
                case "scanAdd":
                    idle();
                    for (int channel : (int[]) args[0]) {
                        list.add(channel);
                    }
                    return ok();
                case "scanInit":
                case "deprecatedScanInit": {
                    idle();
                    int at = name.equals("scanInit") ? 0 : 1;
                    repeatCount = (Integer) args[at];
                    delayMs = (Integer) args[at + 1] * 1000L + (Integer) args[at + 2] / 1000000;
                    step = 0;
                    iteration = 0;
                    return ok();
                }
                case "scanSendSoftTrigger":
                    idle();
                    if (list.isEmpty()) {
                        throw new Refused(BAD_STATE);
                    }
                    active = true;
                    abort = false;
                    state = Common.ScanState.ScanStateProcess;
                    startNanos = System.nanoTime();
                    Thread t = new Thread(this::scan, "stand-in scan");
                    t.setDaemon(true);
                    t.start();
                    return ok();
                case "scanAbort":
                    abort = true;
                    waitIdle(Long.MAX_VALUE);
                    return ok();
                case "scanStatus":
                    return new Object[] { active, state.intValue(), step, iteration, 0, 0,
                        (int) (duration() / 1000000000L), (int) (duration() % 1000000000L) };
                case "scanInProgress":
                    return new Object[] { active };
                case "scanWaitForComplete":
                    if (!waitIdle((Integer) args[0] * 1000L + (Integer) args[1] / 1000000)) {
                        throw new Refused(TIMEOUT);
                    }
                    return new Object[] { (int) (duration() / 1000000000L), (int) (duration() % 1000000000L) };
                case "scanSetTrigger":
                    triggers.put((Integer) args[0], new Object[] { args[1], args[2] });
                    return ok();
                case "scanGetTrigger":
                    return triggers.getOrDefault((Integer) args[0], new Object[0]);
                default:
                    return super.answer(me, name, args);
            }
        }

        @Override
        void reset() {
            super.reset();
            abort = true;
            waitIdle(Long.MAX_VALUE);
            list.clear();
        }

        private void idle() throws Refused {
            if (active) {
                throw new Refused(BAD_STATE);
            }
        }

        private long duration() {
            return active ? System.nanoTime() - startNanos : durationNanos;
        }

        /** Waits, releasing the chassis, until the scan ends; false when it runs on past ms. */
        private boolean waitIdle(long ms) {
            long end = System.currentTimeMillis() + Math.min(ms, 1000000000L);
            try {
                while (active && System.currentTimeMillis() < end) {
                    StandInChassis.this.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return !active;
        }

        private void scan() {
            DmmDevice dmm = (DmmDevice) devices[1];
            try {
                for (int it = 1; it <= repeatCount; it++) {
                    for (int s = 1; s <= list.size(); s++) {
                        synchronized (StandInChassis.this) {
                            if (abort) {
                                return;
                            }
                            iteration = it;
                            step = s;
                            closedChannel = list.get(s - 1);
                            dmm.take();
                        }
                        Thread.sleep(stepMs + delayMs);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                synchronized (StandInChassis.this) {
                    closedChannel = 0;
                    durationNanos = System.nanoTime() - startNanos;
                    active = false;
                    state = Common.ScanState.ScanStateIdle;
                    StandInChassis.this.notifyAll();
                }
            }
        }
    }
}
