/*
 * Holds the int-coded settings of the DMM plugin as enums, each pairing a protocol code with a
 * display label through Client.IntValue. In every enum here, the codes start at 0 and rise by one
 * in declaration order. Because the codes are written out rather than taken from ordinal(),
 * conversions should use intValue. Several enums hold the same labels under different codes, so a
 * value must be converted by meaning rather than by copying its int from one enum to another. The
 * class only groups these types and is never instantiated.
 */
package ex.spec;

import ex.Client;

/**
 * Enums of the DMM plugin: each stands for the int code the protocol carries, and toString gives
 * the label shown to users.
 */
public class DmmConstants {

    private DmmConstants() {
        // no instances
    }

    /** Aperture time units. */
    public static enum VTEXDmmApertureTimeUnitsEnum implements Client.IntValue {
        /**
         * Two units, seconds at 0 and power line cycles at 1. A code outside 0..1 matches no
         * constant here.
         */
        VTEXDmmApertureTimeUnitsSeconds(0, "Seconds"),
        VTEXDmmApertureTimeUnitsPowerLineCycles(1, "Power Line Cycles");

        /**
         * Label and code are fixed per constant. name() still returns the Java identifier, while
         * toString returns the label.
         */
        private final int intValue;
        private final String stringValue;

        private VTEXDmmApertureTimeUnitsEnum(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        /**
         * String.valueOf or string concatenation of a constant gives this label, for example
         * "Power Line Cycles", not the constant name.
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }

    /** Auto zero modes. */
    public static enum VTEXDmmAutoZeroEnum implements Client.IntValue {
        /**
         * The auto zero setting has three states rather than two, with Once as code 2.
         */
        VTEXDmmAutoZeroOff(0, "Off"),
        VTEXDmmAutoZeroOn(1, "On"),
        VTEXDmmAutoZeroOnce(2, "Once");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmAutoZeroEnum(int intValue, String stringValue) {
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

    /** Functions that calibration data belongs to. */
    public static enum VTEXDmmCalibrationFunctionEnum implements Client.IntValue {
        /**
         * Codes 0..5 and their labels match the first six constants of VTEXDmmFunctionEnum.
         * Frequency, period and temperature have no calibration entry.
         */
        VTEXDmmCalibrationFunctionDCVolts(0, "DC Volts"),
        VTEXDmmCalibrationFunctionDCCurrent(1, "DC Current"),
        VTEXDmmCalibrationFunctionACVolts(2, "AC Volts"),
        VTEXDmmCalibrationFunctionACCurrent(3, "AC Current"),
        VTEXDmmCalibrationFunction2WireRes(4, "2-Wire Resistance"),
        VTEXDmmCalibrationFunction4WireRes(5, "4-Wire Resistance");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmCalibrationFunctionEnum(int intValue, String stringValue) {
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

    /** Function options that calibration data belongs to. */
    public static enum VTEXDmmCalibrationFunctionOptionEnum implements Client.IntValue {
        /**
         * These codes differ from VTEXDmmFunctionOptionEnum for the same label. "AC Filter Low" is
         * 1 here but 3 there, and "Test Current High" is 5 here but 7 there. Carrying the int
         * across unchanged would select the wrong option.
         */
        VTEXDmmCalibrationFunctionOptionNone(0, "None"),
        VTEXDmmCalibrationFunctionOptionACFilterLow(1, "AC Filter Low"),
        VTEXDmmCalibrationFunctionOptionACFilterMedium(2, "AC Filter Medium"),
        VTEXDmmCalibrationFunctionOptionACFilterHigh(3, "AC Filter High"),
        VTEXDmmCalibrationFunctionOptionResTestCurrentLow(4, "Test Current Low"),
        VTEXDmmCalibrationFunctionOptionResTestCurrentHigh(5, "Test Current High");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmCalibrationFunctionOptionEnum(int intValue, String stringValue) {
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

    /** Calibration items. */
    public static enum VTEXDmmCalibrationItemEnum implements Client.IntValue {
        /**
         * Gain is 0 and Offset is 1. These are the only two calibration items defined.
         */
        VTEXDmmCalibrationItemGain(0, "Gain"),
        VTEXDmmCalibrationItemOffset(1, "Offset");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmCalibrationItemEnum(int intValue, String stringValue) {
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

    /** Data types returned by dmmReadFifoEx. */
    public static enum VTEXDmmDataTypeEnum implements Client.IntValue {
        /**
         * Two data types: Measurement is 0 and Counts is 1.
         */
        VTEXDmmDataTypeMeasurement(0, "Measurement"),
        VTEXDmmDataTypeCounts(1, "Counts");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmDataTypeEnum(int intValue, String stringValue) {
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

    /** Measurement functions. */
    public static enum VTEXDmmFunctionEnum implements Client.IntValue {
        /**
         * Codes 6..8 (frequency, period and temperature) extend the six functions that
         * VTEXDmmCalibrationFunctionEnum covers.
         */
        VTEXDmmFunctionDCVolts(0, "DC Volts"),
        VTEXDmmFunctionDCCurrent(1, "DC Current"),
        VTEXDmmFunctionACVolts(2, "AC Volts"),
        VTEXDmmFunctionACCurrent(3, "AC Current"),
        VTEXDmmFunction2WireRes(4, "2-Wire Resistance"),
        VTEXDmmFunction4WireRes(5, "4-Wire Resistance"),
        VTEXDmmFunctionFreq(6, "Frequency"),
        VTEXDmmFunctionPeriod(7, "Period"),
        VTEXDmmFunctionTemperature(8, "Temperature");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmFunctionEnum(int intValue, String stringValue) {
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

    /** Function options. */
    public static enum VTEXDmmFunctionOptionEnum implements Client.IntValue {
        /**
         * Options come in groups by function: 1..2 for the DC external probe, 3..5 for the AC
         * filters, 6..7 for the resistance test current, and 8..11 for frequency. None (0) is
         * shared by all. The frequency labels, such as "Fast", do not name their group.
         */
        VTEXDmmFunctionOptionNone(0, "None"),
        VTEXDmmFunctionOptionDCExtProbeOff(1, "External Probe Off"),
        VTEXDmmFunctionOptionDCExtProbeOn(2, "External Probe On"),
        VTEXDmmFunctionOptionACFilterLow(3, "AC Filter Low"),
        VTEXDmmFunctionOptionACFilterMedium(4, "AC Filter Medium"),
        VTEXDmmFunctionOptionACFilterHigh(5, "AC Filter High"),
        VTEXDmmFunctionOptionResTestCurrentLow(6, "Test Current Low"),
        VTEXDmmFunctionOptionResTestCurrentHigh(7, "Test Current High"),
        VTEXDmmFunctionOptionFreqFast(8, "Fast"),
        VTEXDmmFunctionOptionFreqMedium(9, "Medium"),
        VTEXDmmFunctionOptionFreqSlow(10, "Slow"),
        VTEXDmmFunctionOptionFreqUser(11, "User");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmFunctionOptionEnum(int intValue, String stringValue) {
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

    /** Inputs. */
    public static enum VTEXDmmInputSelectEnum implements Client.IntValue {
        /**
         * Two inputs, Front at 0 and Rear at 1.
         */
        VTEXDmmInputSelectFront(0, "Front"),
        VTEXDmmInputSelectRear(1, "Rear");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmInputSelectEnum(int intValue, String stringValue) {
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

    /** Destinations of the measurement complete signal. */
    public static enum VTEXDmmMeasCompleteDestEnum implements Client.IntValue {
        /**
         * The codes and labels are the same as in VTEXDmmSampleLimitDestEnum, yet the two are
         * distinct types, so one cannot stand in for the other.
         */
        VTEXDmmMeasCompleteDestNone(0, "None"),
        VTEXDmmMeasCompleteDestExternal(1, "External"),
        VTEXDmmMeasCompleteDestTriggerBus(2, "Trigger Bus");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmMeasCompleteDestEnum(int intValue, String stringValue) {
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

    /** Optional measurement units. */
    public static enum VTEXDmmOptionalMeasurementUnitsEnum implements Client.IntValue {
        /**
         * Code 0 means no optional unit. Decibel (2, "dB") and decibel-milliwatt (3, "dBm") differ
         * only by their last letter in the label.
         */
        VTEXDmmOptionalMeasurementUnitsNone(0, "None"),
        VTEXDmmOptionalMeasurementUnitsPercent(1, "Percent"),
        VTEXDmmOptionalMeasurementUnitsDecibel(2, "dB"),
        VTEXDmmOptionalMeasurementUnitsDecibelMilliwatt(3, "dBm");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmOptionalMeasurementUnitsEnum(int intValue, String stringValue) {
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

    /** Reference junction types. */
    public static enum VTEXDmmRefJunctionTypeEnum implements Client.IntValue {
        /**
         * Internal is 0 and Fixed is 1.
         */
        VTEXDmmRefJunctionTypeInternal(0, "Internal"),
        VTEXDmmRefJunctionTypeFixed(1, "Fixed");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmRefJunctionTypeEnum(int intValue, String stringValue) {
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

    /** RTD types. */
    public static enum VTEXDmmRtdTypeEnum implements Client.IntValue {
        /**
         * PT385 and PT3916 are the fixed types, and User (2) is the third choice.
         */
        VTEXDmmRtdTypePT385(0, "PT385"),
        VTEXDmmRtdTypePT3916(1, "PT3916"),
        VTEXDmmRtdTypeUser(2, "User");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmRtdTypeEnum(int intValue, String stringValue) {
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

    /** Destinations of the limit exceeded signal. */
    public static enum VTEXDmmSampleLimitDestEnum implements Client.IntValue {
        /**
         * Same codes and labels as VTEXDmmMeasCompleteDestEnum, kept as a separate type.
         */
        VTEXDmmSampleLimitDestNone(0, "None"),
        VTEXDmmSampleLimitDestExternal(1, "External"),
        VTEXDmmSampleLimitDestTriggerBus(2, "Trigger Bus");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmSampleLimitDestEnum(int intValue, String stringValue) {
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

    /** Sample trigger sources. */
    public static enum VTEXDmmSampleTriggerEnum implements Client.IntValue {
        /**
         * These codes differ from VTEXDmmTriggerSourceEnum for the same label. External is 2 here
         * but 1 there, and Software is 3 here but 2 there. Timer (1) exists only for sample
         * triggers.
         */
        VTEXDmmSampleTriggerImmediate(0, "Immediate"),
        VTEXDmmSampleTriggerTimer(1, "Timer"),
        VTEXDmmSampleTriggerExternal(2, "External"),
        VTEXDmmSampleTriggerSoftware(3, "Software");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmSampleTriggerEnum(int intValue, String stringValue) {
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

    /** Sample trigger slopes; the codes are those of VTEXDmmTriggerSlopeEnum. */
    public static enum VTEXDmmSampleTriggerSlopeEnum implements Client.IntValue {
        VTEXDmmSampleTriggerSlopePositive(0, "Positive"),
        VTEXDmmSampleTriggerSlopeNegative(1, "Negative");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmSampleTriggerSlopeEnum(int intValue, String stringValue) {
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

    /** Measurement states. */
    public static enum VTEXDmmStateEnum implements Client.IntValue {
        /**
         * Three states, from Idle at 0 through Waiting for Trigger at 1 to Measuring at 2.
         */
        VTEXDmmStateIdle(0, "Idle"),
        VTEXDmmStateWaitForTrigger(1, "Waiting for Trigger"),
        VTEXDmmStateMeasuring(2, "Measuring");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmStateEnum(int intValue, String stringValue) {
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

    /** Thermocouple types. */
    public static enum VTEXDmmThermocoupleTypeEnum implements Client.IntValue {
        /**
         * The type letters are listed alphabetically and numbered from 0. The code is the position
         * in that list, not the letter, so K is 3.
         */
        VTEXDmmThermocoupleTypeB(0, "B"),
        VTEXDmmThermocoupleTypeE(1, "E"),
        VTEXDmmThermocoupleTypeJ(2, "J"),
        VTEXDmmThermocoupleTypeK(3, "K"),
        VTEXDmmThermocoupleTypeN(4, "N"),
        VTEXDmmThermocoupleTypeR(5, "R"),
        VTEXDmmThermocoupleTypeS(6, "S"),
        VTEXDmmThermocoupleTypeT(7, "T");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmThermocoupleTypeEnum(int intValue, String stringValue) {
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

    /** Temperature transducer types. */
    public static enum VTEXDmmTransducerTypeEnum implements Client.IntValue {
        /**
         * The 2-wire and 4-wire RTD types have separate codes, 2 and 3.
         */
        VTEXDmmTransducerTypeThermocouple(0, "Thermocouple"),
        VTEXDmmTransducerTypeThermistor(1, "Thermistor"),
        VTEXDmmTransducerType2WireRTD(2, "2-Wire RTD"),
        VTEXDmmTransducerType4WireRTD(3, "4-Wire RTD");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmTransducerTypeEnum(int intValue, String stringValue) {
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

    /** Trigger slopes. */
    public static enum VTEXDmmTriggerSlopeEnum implements Client.IntValue {
        /**
         * Positive is 0 and Negative is 1, the same codes that VTEXDmmSampleTriggerSlopeEnum uses.
         */
        VTEXDmmTriggerSlopePositive(0, "Positive"),
        VTEXDmmTriggerSlopeNegative(1, "Negative");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmTriggerSlopeEnum(int intValue, String stringValue) {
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

    /** Trigger sources. */
    public static enum VTEXDmmTriggerSourceEnum implements Client.IntValue {
        /**
         * Three sources, with Software at 2. There is no timer entry, unlike
         * VTEXDmmSampleTriggerEnum.
         */
        VTEXDmmTriggerSourceImmediate(0, "Immediate"),
        VTEXDmmTriggerSourceExternal(1, "External"),
        VTEXDmmTriggerSourceSoftware(2, "Software");

        private final int intValue;
        private final String stringValue;

        private VTEXDmmTriggerSourceEnum(int intValue, String stringValue) {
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
