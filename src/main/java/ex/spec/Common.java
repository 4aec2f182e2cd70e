/*
 * Defines the shared protocol vocabulary for module communication: plugin type codes with display
 * names, device family strings, and paired request and reply templates that Client turns into
 * operations. Req entries give a request opcode and the classes of its arguments, and Resp entries
 * give the reply opcode and the classes of the reply arguments. The nested index constants name
 * argument positions so callers read fields by name, as ScannerSfp does with Resp.pluginType_type.
 * ScanState maps integer scan states to readable labels.
 */
package ex.spec;

import ex.Client;

public class Common {

    /**
     * Codes compared against the pluginType reply; ScannerSfp acts only on SWITCH and DMM and
     * treats every other value as Unknown.
     */
    public static final int PLUGIN_TYPE_DEFAULT     = -1;
    public static final int PLUGIN_TYPE_END         = -2;
    public static final int PLUGIN_TYPE_TEST        = 10;
    public static final int PLUGIN_TYPE_PLATFORM    = 0;
    public static final int PLUGIN_TYPE_SWITCH      = 1;
    public static final int PLUGIN_TYPE_DMM         = 2;
    public static final int PLUGIN_TYPE_LXISYNC     = 3;
    public static final int PLUGIN_TYPE_COMPARATOR  = 4;
    public static final int PLUGIN_TYPE_DIO         = 5;
    public static final int PLUGIN_TYPE_FGEN        = 6;
    public static final int PLUGIN_TYPE_VARRES      = 7;
    public static final int PLUGIN_TYPE_MULTIFUNCTION = 8;
    public static final int PLUGIN_TYPE_BREADBOARD  = 9;
    public static final int PLUGIN_TYPE_RTDSIMULATOR  = 10;

    /**
     * Display names match the type codes above only by naming; nothing in the code links the two,
     * so a new type needs both a code and a name.
     */
    public static final String PLUGIN_NAME_PLATFORM = "Platform";
    public static final String PLUGIN_NAME_SWITCH = "Switch";
    public static final String PLUGIN_NAME_DMM = "DMM";
    public static final String PLUGIN_NAME_LXISYNC = "System";
    public static final String PLUGIN_NAME_DIO = "DIO";
    public static final String PLUGIN_NAME_COMPARATOR = "Comparator";
    public static final String PLUGIN_NAME_FGEN = "Fgen";
    public static final String PLUGIN_NAME_VARRES = "Variable Resistance";
    public static final String PLUGIN_NAME_MULTIFUNCTION = "Multi Function";
    public static final String PLUGIN_NAME_BREADBOARD = "Breadboard";
    public static final String PLUGIN_NAME_RTDSIMULATOR = "RTDSimulator";
    
    public static final String DEVICE_FAMILY_EXFAKE  = "EXFAKE";
    public static final String DEVICE_FAMILY_EX7000  = "EX7000";
    public static final String DEVICE_FAMILY_EX2000  = "EX2000";
    public static final String DEVICE_FAMILY_EX1200  = "EX1200";

    /**
     * Private so the class serves only as a holder of constants and nested enums.
     */
    private Common(){
        // no instances
    }

    /**
     * Each reply declares an Integer at argument 0 with retIndex 0 and expected value 0, so the
     * named field indices below start at 1; a reply with no payload, such as lock, carries only
     * that Integer.
     */
    public static enum Resp implements Client.OperationTemplate {
        
        /**
         * Each reply opcode is the bitwise complement of the mirrored request opcode; for example,
         * pluginType 0x7FFF0003 maps to 0x8000FFFC. A new pair must keep this mapping.
         */
        commonNull(0x8000FFFF, 0, Integer.valueOf(0), Integer.class),
        lock(0x8000FFFE, 0, Integer.valueOf(0), Integer.class),
        unlock(0x8000FFFD, 0, Integer.valueOf(0), Integer.class),
        pluginType(0x8000FFFC, 0, Integer.valueOf(0), Integer.class, Integer.class),

        moduleVersion(0x8000FFFB, 0, Integer.valueOf(0), Integer.class, String.class),
        moduleInfo(0x8000FFFA, 0, Integer.valueOf(0), Integer.class, String.class, String.class),

        pluginName(0x8000FFF9, 0, Integer.valueOf(0), Integer.class, String.class),

        isLocked(0x8000FFF8, 0, Integer.valueOf(0), Integer.class, Boolean.class),

        errorGet(0x8000FFF5, 0, Integer.valueOf(0), Integer.class, Integer.class, Integer.class),
        /**
         * errorGetAll returns two int arrays, times at index 1 and errors at index 2, where
         * errorGet returns single Integers in the same positions.
         */
        errorGetAll(0x8000FFF4, 0, Integer.valueOf(0), Integer.class, int[].class, int[].class),
        errorGetCount(0x8000FFF3, 0, Integer.valueOf(0), Integer.class, Integer.class),
        setDebugLevel(0x8000FFF2, 0, Integer.valueOf(0), Integer.class),
        getDebugLevel(0x8000FFF1, 0, Integer.valueOf(0), Integer.class, Integer.class),
        reset(0x8000FFF0, 0, Integer.valueOf(0), Integer.class),
        selfTest(0x8000FFEF, 0, Integer.valueOf(0), Integer.class, Integer.class, String.class),
        disable(0x8000FFEE, 0, Integer.valueOf(0), Integer.class),
        scanAdd(0x8000FFED, 0, Integer.valueOf(0), Integer.class),
        scanClear(0x8000FFEC, 0, Integer.valueOf(0), Integer.class),
        deprecatedScanInit(0x8000FFEB, 0, Integer.valueOf(0), Integer.class),
        scanAbort(0x8000FFEA, 0, Integer.valueOf(0), Integer.class),
        scanSendSoftTrigger(0x8000FFE9, 0, Integer.valueOf(0), Integer.class),
        scanSetTrigger(0x8000FFE8, 0, Integer.valueOf(0), Integer.class),
        scanGetTrigger(0x8000FFE7, 0, Integer.valueOf(0), Integer.class, Integer.class, Boolean.class),
        /**
         * Nine arguments: the leading Integer, then active at 1, state at 2 and so on up to
         * durationNsec at 8, matching the scanStatus_ constants; the duration is split into
         * seconds and nanoseconds.
         */
        scanStatus(0x8000FFE6, 0, Integer.valueOf(0), Integer.class, Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class),
        scanInProgress(0x8000FFE5, 0, Integer.valueOf(0), Integer.class, Boolean.class),
        scanWaitForComplete(0x8000FFE3, 0, Integer.valueOf(0), Integer.class, Integer.class, Integer.class),
        scanInit(0x8000FFE1, 0, Integer.valueOf(0), Integer.class)
        ;

        /**
         * Positions in a reply's argument list, counted from 0 including the leading Integer; for
         * example moduleInfo has Integer, String, String, so serialNumber is 1 and modelNumber is
         * 2.
         */
        public static final int pluginType_type = 1;
        public static final int moduleVersion_version = 1;
        public static final int moduleInfo_serialNumber = 1;
        public static final int moduleInfo_modelNumber = 2;
        public static final int pluginName_name = 1;
        public static final int isLocked_isLocked = 1;
        public static final int errorGet_time = 1;
        public static final int errorGet_error = 2;
        public static final int errorGetAll_time = 1;
        public static final int errorGetAll_error = 2;
        public static final int errorGetCount_count = 1;
        public static final int getDebugLevel_level = 1;
        public static final int selfTest_testResult = 1;
        public static final int selfTest_testMessage = 2;
        public static final int scanGetTrigger_value = 1;
        public static final int scanGetTrigger_active = 2;
        public static final int scanStatus_active = 1;
        public static final int scanStatus_state = 2;
        public static final int scanStatus_step = 3;
        public static final int scanStatus_iteration = 4;
        public static final int scanStatus_error = 5;
        public static final int scanStatus_errorState = 6;
        public static final int scanStatus_durationSec = 7;
        public static final int scanStatus_durationNsec = 8;
        public static final int scanInProgress_inProgress = 1;
        public static final int scanWaitForComplete_sec = 1;
        public static final int scanWaitForComplete_nsec = 2;

        private final int opcode;
        private final Class<?>[] args;
        private final int retIndex;
        private final Object retVal;

        /**
         * Passes a null array, so an entry built this way would return null from getArgs; every
         * Resp constant here uses the four-part constructor instead.
         */
        private Resp(final int opcode){
            this(opcode, (Class<?>[])null);
        }

        private Resp(final int opcode, final Class<?>... args){
            this(opcode, -1, null, args);
        }

        private Resp(final int opcode, final int retIndex, final Object retVal, final Class<?>... args) {
            this.opcode = opcode;
            this.args = args;
            this.retIndex = retIndex;
            this.retVal = retVal;
        }

        @Override
        public final int getOpcode(){
            return opcode;
        }

        @Override
        public final Class<?>[] getArgs(){
            return args;
        }

        @Override
        public final int getRetIndex() {
            return retIndex;
        }

        @Override
        public final Object getRetVal() {
            return retVal;
        }
    }

    /**
     * Requests without arguments, such as pluginType, go through Req(int) and so return null from
     * getArgs. All requests keep retIndex -1 and a null retVal, since only Resp entries set them.
     */
    public static enum Req implements Client.OperationTemplate {

        commonNull(0x7FFF0000),
        lock(0x7FFF0001),
        unlock(0x7FFF0002),
        pluginType(0x7FFF0003),
        moduleVersion(0x7FFF0004),
        moduleInfo(0x7FFF0005),
        pluginName(0x7FFF0006),
        isLocked(0x7FFF0007),
        errorGet(0x7FFF000A, Boolean.class),
        errorGetAll(0x7FFF000B, Boolean.class),
        errorGetCount(0x7FFF000C),
        setDebugLevel(0x7FFF000D, Integer.class),
        getDebugLevel(0x7FFF000E),
        reset(0x7FFF000F),
        selfTest(0x7FFF0010),
        disable(0x7FFF0011),
        scanAdd(0x7FFF0012, int[].class),
        scanClear(0x7FFF0013),
        deprecatedScanInit(0x7FFF0014,
                Boolean.class, // 0
                Integer.class, // 1
                Integer.class, // 2
                Integer.class  // 3
        ),
        scanAbort(0x7FFF0015),
        scanSendSoftTrigger(0x7FFF0016),
        /**
         * scanSetTrigger and the later entries pass an explicit Class array, which the varargs
         * constructor takes the same way as a list.
         */
        scanSetTrigger(0x7FFF0017, new Class<?>[] {
                Integer.class, // 0
                Integer.class, // 1
                Boolean.class  // 2
        }),
        scanGetTrigger(0x7FFF0018, Integer.class),
        scanStatus(0x7FFF0019),
        scanInProgress(0x7FFF001A),
        scanWaitForSoftTrigger(0x7FFF001B),
        scanWaitForComplete(0x7FFF001C, new Class<?>[] {
                Integer.class, // 0
                Integer.class  // 1
            }),
        scanWaitForSettle(0x7FFF001D),
        /**
         * scanInit takes four Integers, repeat count, delay seconds, delay nanoseconds and trigger
         * mask at 0 to 3, whereas deprecatedScanInit takes a Boolean immediate flag first and no
         * trigger mask.
         */
        scanInit(0x7FFF001E, new Class<?>[] {
                Integer.class, // 0
                Integer.class, // 1
                Integer.class, // 2
                Integer.class  // 3
            })
        ;

        /**
         * Request indices count from 0 because requests have no leading status argument; for
         * example scanInit_delayNsec is 2, the third Integer.
         */
        public static final int errorGet_clear = 0;
        public static final int errorGetAll_clear = 0;
        public static final int setDebugLevel_level = 0;
        public static final int scanAdd_data = 0;
        public static final int deprecatedScanInit_immediate = 0;
        public static final int deprecatedScanInit_repeatCount = 1;
        public static final int deprecatedScanInit_delaySec = 2;
        public static final int deprecatedScanInit_delayNsec = 3;
        public static final int scanSetTrigger_which = 0;
        public static final int scanSetTrigger_value = 1;
        public static final int scanSetTrigger_active = 2;
        public static final int scanGetTrigger_which = 0;
        public static final int scanWaitForComplete_sec = 0;
        public static final int scanWaitForComplete_nsec = 1;
        public static final int scanInit_repeatCount = 0;
        public static final int scanInit_delaySec = 1;
        public static final int scanInit_delayNsec = 2;
        public static final int scanInit_triggerMask = 3;
        
        private final int opcode;
        private final Class<?>[] args;
        private final int retIndex;
        private final Object retVal;

        private Req(final int opcode){
            this(opcode, (Class<?>[])null);
        }

        private Req(final int opcode, final Class<?>... args){
            this(opcode, -1, null, args);
        }

        private Req(final int opcode, final int retIndex, final Object retVal, final Class<?>... args){
            this.opcode = opcode;
            this.args = args;
            this.retIndex = retIndex;
            this.retVal = retVal;
        }

        @Override
        public final int getOpcode(){
            return opcode;
        }

        @Override
        public final Class<?>[] getArgs(){
                return args;
        }

        @Override
        public final int getRetIndex() {
                return retIndex;
        }

        @Override
        public final Object getRetVal() {
                return retVal;
        }
    }

    /**
     * intValue gives each state's number and toString its label, so ScanStateProcess yields 3 and
     * Scanning.
     */
    public static enum ScanState implements Client.IntValue {
        
        ScanStateNull               (0, "Unknown"),
        ScanStateIdle               (1, "Idle"),
        ScanStateWaitForInitTrigger (2, "Waiting for Scan Trigger In"),
        ScanStateProcess            (3, "Scanning"),
        ScanStateWaitForDelay       (4, "Delaying"),
        ScanStateWaitForStepTrigger (5, "Waiting for Step Trigger In");

        private final int intValue;
        private final String stringValue;

        /**
         * Keeps the last Integer and the last String among its arguments, in any order; a state
         * given no Integer gets Integer.MIN_VALUE and one given no String gets no label text.
         */
        private ScanState(Object...args) {
            int i = Integer.MIN_VALUE;
            String s = "";
            for (Object o : args) {
                if (o instanceof Integer) {
                    i = (Integer) o;
                } else if (o instanceof String) {
                    s = (String) o;
                }
            }

            intValue = i;
            stringValue = s;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }

    }

}
