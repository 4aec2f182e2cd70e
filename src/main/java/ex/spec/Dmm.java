/*
 * Describes, as plain data, the wire shape of the DMM plugin's operations and the value enums used
 * with them. Req gives each request's opcode and argument classes, and Resp gives the matching
 * reply's opcode, argument classes, and the slot and value expected in it. The two enums declare
 * the same names in the same order, so one constant name finds both halves of an exchange. The
 * enums after them pair a number with a display label through Client.DoubleValue or
 * Client.IntValue. No method here does I/O or changes any state.
 */
package ex.spec;

import ex.Client;

/**
 * Protocol templates and enums of the DMM plugin.
 */
public class Dmm {

    private Dmm() {
        // no instances
    }

    /**
     * Reply templates. Each uses opcode, return index 0, and expected return value 0; argument 0
     * is the Integer status and any further arguments are results. Each reply opcode is the
     * bitwise complement of its request's.
     */
    public static enum Resp implements Client.OperationTemplate {

        /**
         * Worked pairing: Req.dmmNull is 0x7FFE0000, and its complement is 0x8001FFFF. Each later
         * reply steps down by one while its request steps up by one, so each request and reply
         * opcode sum to 0xFFFFFFFF, which is -1 as an int. A reply that lists only Integer.class
         * carries the status and no result.
         */
        dmmNull(0x8001FFFF, 0, Integer.valueOf(0), Integer.class),
        /**
         * Get replies list the status class and then the result class, so a reply's args array has
         * one more entry than it has results.
         */
        dmmGetHardwareRev(0x8001FFFE, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmGetTemperature(0x8001FFFD, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetFunction(0x8001FFFC, 0, Integer.valueOf(0), Integer.class),
        dmmGetFunction(0x8001FFFB, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetFunctionOption(0x8001FFFA, 0, Integer.valueOf(0), Integer.class),
        dmmGetFunctionOption(0x8001FFF9, 0, Integer.valueOf(0), Integer.class, Integer.class),
        /**
         * Worked example: dmmSetRange is seventh after dmmNull, so its request is 0x7FFE0000 + 7 =
         * 0x7FFE0007 and its reply is 0x8001FFFF - 7 = 0x8001FFF8. Set replies carry only the
         * status and never echo the value that was set.
         */
        dmmSetRange(0x8001FFF8, 0, Integer.valueOf(0), Integer.class),
        dmmGetRange(0x8001FFF7, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmGetActualRange(0x8001FFF6, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetResolution(0x8001FFF5, 0, Integer.valueOf(0), Integer.class),
        dmmGetResolution(0x8001FFF4, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetInput(0x8001FFF3, 0, Integer.valueOf(0), Integer.class),
        dmmGetInput(0x8001FFF2, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetPowerLineFrequency(0x8001FFF1, 0, Integer.valueOf(0), Integer.class),
        dmmGetPowerLineFrequency(0x8001FFF0, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetApertureTime(0x8001FFEF, 0, Integer.valueOf(0), Integer.class),
        dmmGetApertureTime(0x8001FFEE, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmGetApertureTimeUnits(0x8001FFED, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetRangeDelay(0x8001FFEC, 0, Integer.valueOf(0), Integer.class),
        dmmGetRangeDelay(0x8001FFEB, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetAutoZeroMode(0x8001FFEA, 0, Integer.valueOf(0), Integer.class),
        dmmGetAutoZeroMode(0x8001FFE9, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetMeasUnits(0x8001FFE8, 0, Integer.valueOf(0), Integer.class),
        dmmSetMeasReference(0x8001FFE7, 0, Integer.valueOf(0), Integer.class),
        dmmSetGain(0x8001FFE6, 0, Integer.valueOf(0), Integer.class),
        dmmGetGain(0x8001FFE5, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetOffset(0x8001FFE4, 0, Integer.valueOf(0), Integer.class),
        dmmGetOffset(0x8001FFE3, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetVoltageRange(0x8001FFE2, 0, Integer.valueOf(0), Integer.class),
        dmmGetVoltageRange(0x8001FFE1, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetFrequencyMin(0x8001FFE0, 0, Integer.valueOf(0), Integer.class),
        dmmGetFrequencyMin(0x8001FFDF, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetFrequencyMax(0x8001FFDE, 0, Integer.valueOf(0), Integer.class),
        dmmGetFrequencyMax(0x8001FFDD, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetTransducerType(0x8001FFDC, 0, Integer.valueOf(0), Integer.class),
        dmmGetTransducerType(0x8001FFDB, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetThermocoupleType(0x8001FFDA, 0, Integer.valueOf(0), Integer.class),
        dmmGetThermocoupleType(0x8001FFD9, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetRefJunctionType(0x8001FFD8, 0, Integer.valueOf(0), Integer.class),
        dmmGetRefJunctionType(0x8001FFD7, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetFixedRefJunction(0x8001FFD6, 0, Integer.valueOf(0), Integer.class),
        dmmGetFixedRefJunction(0x8001FFD5, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetThermistorResistance(0x8001FFD4, 0, Integer.valueOf(0), Integer.class),
        dmmGetThermistorResistance(0x8001FFD3, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetThermistorA(0x8001FFD2, 0, Integer.valueOf(0), Integer.class),
        dmmGetThermistorA(0x8001FFD1, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetThermistorB(0x8001FFD0, 0, Integer.valueOf(0), Integer.class),
        dmmGetThermistorB(0x8001FFCF, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetThermistorC(0x8001FFCE, 0, Integer.valueOf(0), Integer.class),
        dmmGetThermistorC(0x8001FFCD, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetRTDType(0x8001FFCC, 0, Integer.valueOf(0), Integer.class),
        dmmGetRTDType(0x8001FFCB, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetRTDResistance(0x8001FFCA, 0, Integer.valueOf(0), Integer.class),
        dmmGetRTDResistance(0x8001FFC9, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetRTDAlpha(0x8001FFC8, 0, Integer.valueOf(0), Integer.class),
        dmmGetRTDAlpha(0x8001FFC7, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetRTDBeta(0x8001FFC6, 0, Integer.valueOf(0), Integer.class),
        dmmGetRTDBeta(0x8001FFC5, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetRTDDelta(0x8001FFC4, 0, Integer.valueOf(0), Integer.class),
        dmmGetRTDDelta(0x8001FFC3, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetIsCJC(0x8001FFC2, 0, Integer.valueOf(0), Integer.class),
        /**
         * Result classes follow the matching set argument: dmmSetIsCJC and dmmSetTriggerBuffered
         * send a Boolean, so their get replies return a Boolean after the status.
         */
        dmmGetIsCJC(0x8001FFC1, 0, Integer.valueOf(0), Integer.class, Boolean.class),
        dmmSetTriggerSource(0x8001FFC0, 0, Integer.valueOf(0), Integer.class),
        dmmGetTriggerSource(0x8001FFBF, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetTriggerSlope(0x8001FFBE, 0, Integer.valueOf(0), Integer.class),
        dmmGetTriggerSlope(0x8001FFBD, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetTriggerCount(0x8001FFBC, 0, Integer.valueOf(0), Integer.class),
        dmmGetTriggerCount(0x8001FFBB, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetTriggerDelay(0x8001FFBA, 0, Integer.valueOf(0), Integer.class),
        dmmGetTriggerDelay(0x8001FFB9, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetTriggerBuffered(0x8001FFB8, 0, Integer.valueOf(0), Integer.class),
        dmmGetTriggerBuffered(0x8001FFB7, 0, Integer.valueOf(0), Integer.class, Boolean.class),
        dmmSetSampleSource(0x8001FFB6, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleSource(0x8001FFB5, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetSampleSlope(0x8001FFB4, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleSlope(0x8001FFB3, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetSampleCount(0x8001FFB2, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleCount(0x8001FFB1, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetSampleDelay(0x8001FFB0, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleDelay(0x8001FFAF, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetSampleInterval(0x8001FFAE, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleInterval(0x8001FFAD, 0, Integer.valueOf(0), Integer.class, Double.class),
        dmmSetMeasComplete(0x8001FFAC, 0, Integer.valueOf(0), Integer.class),
        dmmGetMeasComplete(0x8001FFAB, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetSampleLimitDest(0x8001FFAA, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleLimitDest(0x8001FFA9, 0, Integer.valueOf(0), Integer.class, Integer.class),
        dmmSetSampleHighLimit(0x8001FFA8, 0, Integer.valueOf(0), Integer.class),
        /**
         * The sample limits come back as Float rather than the Double used by most settings,
         * matching the Float argument of Req.dmmSetSampleHighLimit and Req.dmmSetSampleLowLimit.
         */
        dmmGetSampleHighLimit(0x8001FFA7, 0, Integer.valueOf(0), Integer.class, Float.class),
        dmmSetSampleLowLimit(0x8001FFA6, 0, Integer.valueOf(0), Integer.class),
        dmmGetSampleLowLimit(0x8001FFA5, 0, Integer.valueOf(0), Integer.class, Float.class),
        dmmAbort(0x8001FFA4, 0, Integer.valueOf(0), Integer.class),
        dmmInitiate(0x8001FFA3, 0, Integer.valueOf(0), Integer.class),
        dmmSendSoftwareTrig(0x8001FFA2, 0, Integer.valueOf(0), Integer.class),
        dmmClearFifo(0x8001FFA1, 0, Integer.valueOf(0), Integer.class),
        dmmGetState(0x8001FFA0, 0, Integer.valueOf(0), Integer.class, Integer.class),
        /**
         * Status plus seven results, in this order: a Double, four Integers, a Byte and a Double.
         * The template fixes only the order and classes of these values, not what each one means.
         */
        dmmGetRecentReadingEx(0x8001FF9F, 0, Integer.valueOf(0), Integer.class, Double.class, Integer.class, Integer.class, Integer.class, Integer.class, Byte.class, Double.class),
        dmmGetFifoCount(0x8001FF9E, 0, Integer.valueOf(0), Integer.class, Integer.class),
        /**
         * The FIFO replies mix a scalar Integer with array classes. dmmReadFifo returns three
         * arrays and dmmReadFifoEx returns eleven after the status and the Integer, while both
         * requests send an Integer and a Double.
         */
        dmmReadFifo(0x8001FF9D, 0, Integer.valueOf(0), Integer.class, Integer.class, double[].class, int[].class, int[].class),
        dmmReadFifoEx(0x8001FF9C, 0, Integer.valueOf(0), Integer.class, Integer.class, double[].class, double[].class, int[].class, byte[].class, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class),
        dmmSetDataType(0x8001FF9B, 0, Integer.valueOf(0), Integer.class),
        dmmSaveConfiguration(0x8001FF9A, 0, Integer.valueOf(0), Integer.class),
        dmmLoadConfiguration(0x8001FF99, 0, Integer.valueOf(0), Integer.class),
        dmmDeleteConfiguration(0x8001FF98, 0, Integer.valueOf(0), Integer.class),
        dmmDeleteAllConfigurations(0x8001FF97, 0, Integer.valueOf(0), Integer.class),
        /**
         * The configuration list returns an Integer, a String and an int[] after the status.
         * dmmGetJsonConfiguration returns a single String.
         */
        dmmGetListOfConfigurations(0x8001FF96, 0, Integer.valueOf(0), Integer.class, Integer.class, String.class, int[].class),
        dmmGetJsonConfiguration(0x8001FF95, 0, Integer.valueOf(0), Integer.class, String.class),
        dmmSetCalDate(0x8001FF94, 0, Integer.valueOf(0), Integer.class),
        dmmSetCalDueDate(0x8001FF93, 0, Integer.valueOf(0), Integer.class),
        dmmSetCalData(0x8001FF92, 0, Integer.valueOf(0), Integer.class),
        /**
         * The calibration value comes back as a Float, while the request's fourth argument is a
         * Double. Req.dmmSetCalData likewise sends a Double followed by a Float.
         */
        dmmGetCalData(0x8001FF91, 0, Integer.valueOf(0), Integer.class, Float.class),
        dmmSetLowFreqACCalBypassK2(0x8001FF90, 0, Integer.valueOf(0), Integer.class),
        dmmLoadCalData(0x8001FF8F, 0, Integer.valueOf(0), Integer.class),
        dmmSaveCalData(0x8001FF8E, 0, Integer.valueOf(0), Integer.class)
        ;

        /**
         * Set once per constant and never changed: the opcode, the argument classes in reply
         * order, the position of the expected value within those classes, and the value expected
         * there.
         */
        private final int opcode;
        private final Class<?>[] args;
        private final int retIndex;
        private final Object retVal;

        /**
         * The varargs parameter comes last so each constant can list its classes inline, and the
         * array Java builds for those varargs becomes that constant's args. retIndex comes before
         * retVal in the parameter list.
         */
        private Resp(final int opcode, final int retIndex, final Object retVal, final Class<?>... args) {
            this.opcode = opcode;
            this.args = args;
            this.retIndex = retIndex;
            this.retVal = retVal;
        }

        @Override
        public final int getOpcode() {
            return opcode;
        }

        /**
         * Returns the stored array itself, which every caller of this constant shares, so callers
         * must treat it as read-only.
         */
        @Override
        public final Class<?>[] getArgs() {
            return args;
        }

        @Override
        public final int getRetIndex() {
            // Returns 0 for every reply, which points at the first class, Integer.class, the
            // status slot.
            return retIndex;
        }

        @Override
        public final Object getRetVal() {
            return retVal;
        }
    }

    /**
     * Request templates. Their opcodes run upward from 0x7FFE0000, and the listed classes are the
     * argument types in order.
     */
    public static enum Req implements Client.OperationTemplate {

        /**
         * Constants with no argument classes use the single-int constructor, so getArgs returns
         * null for them rather than an empty array, and callers must handle that case.
         */
        dmmNull(0x7FFE0000),
        dmmGetHardwareRev(0x7FFE0001),
        dmmGetTemperature(0x7FFE0002),
        dmmSetFunction(0x7FFE0003, Integer.class),
        dmmGetFunction(0x7FFE0004),
        dmmSetFunctionOption(0x7FFE0005, Integer.class),
        dmmGetFunctionOption(0x7FFE0006),
        dmmSetRange(0x7FFE0007, Double.class),
        dmmGetRange(0x7FFE0008),
        dmmGetActualRange(0x7FFE0009),
        dmmSetResolution(0x7FFE000A, Double.class),
        dmmGetResolution(0x7FFE000B),
        dmmSetInput(0x7FFE000C, Integer.class),
        dmmGetInput(0x7FFE000D),
        dmmSetPowerLineFrequency(0x7FFE000E, Double.class),
        dmmGetPowerLineFrequency(0x7FFE000F),
        dmmSetApertureTime(0x7FFE0010, Double.class),
        dmmGetApertureTime(0x7FFE0011),
        dmmGetApertureTimeUnits(0x7FFE0012),
        dmmSetRangeDelay(0x7FFE0013, Double.class),
        dmmGetRangeDelay(0x7FFE0014),
        dmmSetAutoZeroMode(0x7FFE0015, Integer.class),
        dmmGetAutoZeroMode(0x7FFE0016),
        dmmSetMeasUnits(0x7FFE0017, Integer.class),
        /**
         * dmmSetMeasReference is a set request with two arguments, an Integer and then a Double,
         * in that order.
         */
        dmmSetMeasReference(0x7FFE0018, Integer.class, Double.class),
        dmmSetGain(0x7FFE0019, Double.class),
        dmmGetGain(0x7FFE001A),
        dmmSetOffset(0x7FFE001B, Double.class),
        dmmGetOffset(0x7FFE001C),
        dmmSetVoltageRange(0x7FFE001D, Double.class),
        dmmGetVoltageRange(0x7FFE001E),
        dmmSetFrequencyMin(0x7FFE001F, Double.class),
        dmmGetFrequencyMin(0x7FFE0020),
        dmmSetFrequencyMax(0x7FFE0021, Double.class),
        dmmGetFrequencyMax(0x7FFE0022),
        dmmSetTransducerType(0x7FFE0023, Integer.class),
        dmmGetTransducerType(0x7FFE0024),
        dmmSetThermocoupleType(0x7FFE0025, Integer.class),
        dmmGetThermocoupleType(0x7FFE0026),
        dmmSetRefJunctionType(0x7FFE0027, Integer.class),
        dmmGetRefJunctionType(0x7FFE0028),
        dmmSetFixedRefJunction(0x7FFE0029, Double.class),
        dmmGetFixedRefJunction(0x7FFE002A),
        dmmSetThermistorResistance(0x7FFE002B, Double.class),
        dmmGetThermistorResistance(0x7FFE002C),
        dmmSetThermistorA(0x7FFE002D, Double.class),
        dmmGetThermistorA(0x7FFE002E),
        dmmSetThermistorB(0x7FFE002F, Double.class),
        dmmGetThermistorB(0x7FFE0030),
        dmmSetThermistorC(0x7FFE0031, Double.class),
        dmmGetThermistorC(0x7FFE0032),
        dmmSetRTDType(0x7FFE0033, Integer.class),
        dmmGetRTDType(0x7FFE0034),
        dmmSetRTDResistance(0x7FFE0035, Double.class),
        dmmGetRTDResistance(0x7FFE0036),
        dmmSetRTDAlpha(0x7FFE0037, Double.class),
        dmmGetRTDAlpha(0x7FFE0038),
        dmmSetRTDBeta(0x7FFE0039, Double.class),
        dmmGetRTDBeta(0x7FFE003A),
        dmmSetRTDDelta(0x7FFE003B, Double.class),
        dmmGetRTDDelta(0x7FFE003C),
        dmmSetIsCJC(0x7FFE003D, Boolean.class),
        dmmGetIsCJC(0x7FFE003E),
        dmmSetTriggerSource(0x7FFE003F, Integer.class),
        dmmGetTriggerSource(0x7FFE0040),
        dmmSetTriggerSlope(0x7FFE0041, Integer.class),
        dmmGetTriggerSlope(0x7FFE0042),
        dmmSetTriggerCount(0x7FFE0043, Integer.class),
        dmmGetTriggerCount(0x7FFE0044),
        dmmSetTriggerDelay(0x7FFE0045, Double.class),
        dmmGetTriggerDelay(0x7FFE0046),
        dmmSetTriggerBuffered(0x7FFE0047, Boolean.class),
        dmmGetTriggerBuffered(0x7FFE0048),
        dmmSetSampleSource(0x7FFE0049, Integer.class),
        dmmGetSampleSource(0x7FFE004A),
        dmmSetSampleSlope(0x7FFE004B, Integer.class),
        dmmGetSampleSlope(0x7FFE004C),
        dmmSetSampleCount(0x7FFE004D, Integer.class),
        dmmGetSampleCount(0x7FFE004E),
        dmmSetSampleDelay(0x7FFE004F, Double.class),
        dmmGetSampleDelay(0x7FFE0050),
        dmmSetSampleInterval(0x7FFE0051, Double.class),
        dmmGetSampleInterval(0x7FFE0052),
        dmmSetMeasComplete(0x7FFE0053, Integer.class),
        dmmGetMeasComplete(0x7FFE0054),
        dmmSetSampleLimitDest(0x7FFE0055, Integer.class),
        dmmGetSampleLimitDest(0x7FFE0056),
        dmmSetSampleHighLimit(0x7FFE0057, Float.class),
        dmmGetSampleHighLimit(0x7FFE0058),
        dmmSetSampleLowLimit(0x7FFE0059, Float.class),
        dmmGetSampleLowLimit(0x7FFE005A),
        dmmAbort(0x7FFE005B),
        dmmInitiate(0x7FFE005C),
        dmmSendSoftwareTrig(0x7FFE005D),
        dmmClearFifo(0x7FFE005E),
        dmmGetState(0x7FFE005F),
        dmmGetRecentReadingEx(0x7FFE0060),
        dmmGetFifoCount(0x7FFE0061),
        /**
         * The FIFO reads send an Integer and a Double, and their replies return the arrays listed
         * in Resp.
         */
        dmmReadFifo(0x7FFE0062, Integer.class, Double.class),
        dmmReadFifoEx(0x7FFE0063, Integer.class, Double.class),
        dmmSetDataType(0x7FFE0064, Integer.class),
        dmmSaveConfiguration(0x7FFE0065, String.class),
        dmmLoadConfiguration(0x7FFE0066, String.class),
        dmmDeleteConfiguration(0x7FFE0067, String.class),
        dmmDeleteAllConfigurations(0x7FFE0068),
        dmmGetListOfConfigurations(0x7FFE0069),
        dmmGetJsonConfiguration(0x7FFE006A, String.class),
        /**
         * The calibration date requests send three Integers. dmmSetCalData sends three Integers, a
         * Double and a Float, and dmmGetCalData sends the same values without the Float.
         */
        dmmSetCalDate(0x7FFE006B, Integer.class, Integer.class, Integer.class),
        dmmSetCalDueDate(0x7FFE006C, Integer.class, Integer.class, Integer.class),
        dmmSetCalData(0x7FFE006D, Integer.class, Integer.class, Integer.class, Double.class, Float.class),
        dmmGetCalData(0x7FFE006E, Integer.class, Integer.class, Integer.class, Double.class),
        dmmSetLowFreqACCalBypassK2(0x7FFE006F, Boolean.class),
        dmmLoadCalData(0x7FFE0070, Integer.class),
        dmmSaveCalData(0x7FFE0071, Integer.class)
        ;

        private final int opcode;
        private final Class<?>[] args;

        /**
         * The cast passes null as the whole varargs array, not as an array holding one null class,
         * so getArgs yields null for these constants.
         */
        private Req(final int opcode) {
            this(opcode, (Class<?>[]) null);
        }

        private Req(final int opcode, final Class<?>... args) {
            this.opcode = opcode;
            this.args = args;
        }

        @Override
        public final int getOpcode() {
            return opcode;
        }

        /**
         * As in Resp, the returned array is the constant's own array, shared by every caller, and
         * must not be modified.
         */
        @Override
        public final Class<?>[] getArgs() {
            return args;
        }

        @Override
        public final int getRetIndex() {
            // -1 cannot index any args array, so a request names no slot to check. Together with
            // the null from getRetVal, this marks that requests carry no expected return value.
            return -1;
        }

        @Override
        public final Object getRetVal() {
            return null;
        }
    }

    /**
     * Measurement ranges. doubleValue() is the full scale in base units; the auto-range entries
     * take -1.0 (on), -2.0 (off) and -3.0 (once).
     */
    public static enum VTEXDmmRangeEnum implements Client.DoubleValue {
        /**
         * doubleValue alone does not identify a constant. VTEXDmmDCVoltsRange1V,
         * VTEXDmmDCCurrentRange1A and VTEXDmmACVoltsRange1V all give 1.0, and 0.1 belongs to both
         * the 100 mV and the 100 mA ranges. Mapping a number back to a range therefore needs the
         * function as well as the value.
         */
        VTEXDmmDCVoltsRange100mV(0.1, "100 mV"),
        VTEXDmmDCVoltsRange1V(1.0, "1 V"),
        VTEXDmmDCVoltsRange10V(10.0, "10 V"),
        VTEXDmmDCVoltsRange100V(100.0, "100 V"),
        VTEXDmmDCVoltsRange300V(300.0, "300 V"),
        VTEXDmmDCCurrentRange1mA(0.001, "1 mA"),
        VTEXDmmDCCurrentRange10mA(0.01, "10 mA"),
        VTEXDmmDCCurrentRange100mA(0.1, "100 mA"),
        VTEXDmmDCCurrentRange1A(1.0, "1 A"),
        VTEXDmmDCCurrentRange3A(3.0, "3 A"),
        VTEXDmmACVoltsRange100mV(0.1, "100 mV"),
        VTEXDmmACVoltsRange1V(1.0, "1 V"),
        VTEXDmmACVoltsRange10V(10.0, "10 V"),
        VTEXDmmACVoltsRange100V(100.0, "100 V"),
        VTEXDmmACVoltsRange300V(300.0, "300 V"),
        VTEXDmmACCurrentRange10mA(0.01, "10 mA"),
        VTEXDmmACCurrentRange100mA(0.1, "100 mA"),
        VTEXDmmACCurrentRange1A(1.0, "1 A"),
        VTEXDmmACCurrentRange3A(3.0, "3 A"),
        VTEXDmm2WOhmsRange10Ohms(10.0, "10 \u03A9"),
        VTEXDmm2WOhmsRange100Ohms(100.0, "100 \u03A9"),
        VTEXDmm2WOhmsRange1KOhms(1e3, "1 k\u03A9"),
        VTEXDmm2WOhmsRange10KOhms(1e4, "10 k\u03A9"),
        VTEXDmm2WOhmsRange100KOhms(1e5, "100 k\u03A9"),
        VTEXDmm2WOhmsRange1MOhms(1e6, "1 M\u03A9"),
        VTEXDmm2WOhmsRange10MOhms(1e7, "10 M\u03A9"),
        VTEXDmm2WOhmsRange100MOhms(1e8, "100 M\u03A9"),
        VTEXDmm4WOhmsRange10Ohms(10.0, "10 \u03A9"),
        VTEXDmm4WOhmsRange100Ohms(100.0, "100 \u03A9"),
        VTEXDmm4WOhmsRange1KOhms(1e3, "1 k\u03A9"),
        VTEXDmm4WOhmsRange10KOhms(1e4, "10 k\u03A9"),
        VTEXDmm4WOhmsRange100KOhms(1e5, "100 k\u03A9"),
        VTEXDmm4WOhmsRange1MOhms(1e6, "1 M\u03A9"),
        VTEXDmm4WOhmsRange10MOhms(1e7, "10 M\u03A9"),
        VTEXDmm4WOhmsRange100MOhms(1e8, "100 M\u03A9"),
        /**
         * 300e3 is 300000 in hertz, shown as "300 kHz". The period maximum of 1.0 is in seconds.
         */
        VTEXDmmFrequencyMax(300e3, "300 kHz"),
        VTEXDmmPeriodMax(1.0, "1 s"),
        /**
         * Every real full scale in this enum is positive, so the sign alone separates the three
         * auto-range commands from a range value.
         */
        VTEXDmmInternalAutoRangeOn(-1.0, "Auto Range On"),
        VTEXDmmInternalAutoRangeOff(-2.0, "Auto Range Off"),
        VTEXDmmInternalAutoRangeOnce(-3.0, "Auto Range Once");

        /**
         * Each constant stores its numeric value and its display label, both fixed when the
         * constant is created.
         */
        private final double doubleValue;
        private final String stringValue;

        private VTEXDmmRangeEnum(double doubleValue, String stringValue) {
            this.doubleValue = doubleValue;
            this.stringValue = stringValue;
        }

        @Override
        public double doubleValue() {
            return doubleValue;
        }

        /**
         * Returns the label, not the constant name. Enum.valueOf needs name() and will not accept
         * these strings, and labels such as "1 V" repeat between DC and AC entries.
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }

    /** Expected peak-to-peak signal levels of the internal frequency/period function. */
    public static enum VTEXDmmInternalFrequencyVoltageRangeEnum implements Client.DoubleValue {
        /**
         * The values match the DC volt ranges above, but they form a separate type, so the two
         * kinds of constant cannot be passed in place of each other.
         */
        VTEXDmmInternalFrequencyVoltageRange100mV(0.1, "100 mV"),
        VTEXDmmInternalFrequencyVoltageRange1V(1.0, "1 V"),
        VTEXDmmInternalFrequencyVoltageRange10V(10.0, "10 V"),
        VTEXDmmInternalFrequencyVoltageRange100V(100.0, "100 V"),
        VTEXDmmInternalFrequencyVoltageRange300V(300.0, "300 V");

        private final double doubleValue;
        private final String stringValue;

        private VTEXDmmInternalFrequencyVoltageRangeEnum(double doubleValue, String stringValue) {
            this.doubleValue = doubleValue;
            this.stringValue = stringValue;
        }

        @Override
        public double doubleValue() {
            return doubleValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /** Nominal resistances of the supported thermistors, in ohms. */
    public static enum VTEXDmmThermistorResistanceEnum implements Client.DoubleValue {
        VTEXDmmThermistorResistance2252(2252.0, "2252 \u03A9"),
        VTEXDmmThermistorResistance5K(5000.0, "5 k\u03A9"),
        VTEXDmmThermistorResistance10K(10000.0, "10 k\u03A9");

        private final double doubleValue;
        private final String stringValue;

        private VTEXDmmThermistorResistanceEnum(double doubleValue, String stringValue) {
            this.doubleValue = doubleValue;
            this.stringValue = stringValue;
        }

        @Override
        public double doubleValue() {
            return doubleValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /** Hardware revisions, by the number dmmGetHardwareRev reports. */
    public static enum VTEXDmmHardwareRevisionEnum implements Client.IntValue {
        /**
         * The revision numbers start at 0, so Rev A is 0 and Rev B is 1.
         */
        VTEXDmmHardwareRevisionA(0, "Rev A"),
        VTEXDmmHardwareRevisionB(1, "Rev B");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmHardwareRevisionEnum(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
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
