package ex.dmm;

import ex.Client;
import ex.Sfp;
import ex.Slot;
import ex.platform.PlatformCore;
import ex.spec.Dmm;
import ex.spec.Dmm.Req;
import ex.spec.Dmm.Resp;
import ex.spec.Dmm.VTEXDmmHardwareRevisionEnum;
import ex.spec.Dmm.VTEXDmmInternalFrequencyVoltageRangeEnum;
import ex.spec.Dmm.VTEXDmmRangeEnum;
import ex.spec.Dmm.VTEXDmmThermistorResistanceEnum;
import ex.spec.DmmConstants;
import ex.util.Timestamp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Data and methods for controlling a DMM slot.
 */
public class DmmCore {

    /** Not instantiable. */
    private DmmCore() {}

    /** Translation map from VTEXDmmFunctionEnum to legal options. */
    private static
    Map<DmmConstants.VTEXDmmFunctionEnum,Set<DmmConstants.VTEXDmmFunctionOptionEnum>> optionMap = null;
    /** Translation map from VTEXDmmFunctionEnum to legal ranges for this revision of hardware. */
    private static
    Map<DmmConstants.VTEXDmmFunctionEnum,Set<VTEXDmmRangeEnum>> rangeMap = null;
    /** The DMM hardware revision. */
    public static VTEXDmmHardwareRevisionEnum hwrev = VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA;

    private static final String omega = "\u03A9";
    private static final String mu = "\u03BC";
    private static final String degree = "\u00B0";

    private static final double DMM_FPGA_PLCS_6_5_DIGITS = 10.0;
    private static final double DMM_FPGA_PLCS_5_5_DIGITS = 1.0;
    private static final double DMM_FPGA_PLCS_4_5_DIGITS = 0.1;
    private static final double DMM_FPGA_PLCS_3_5_DIGITS = 0.01;
    private static final double DMM_FPGA_APERTURE_FREQ_SLOW = 0.14;
    private static final double DMM_FPGA_APERTURE_FREQ_MED = 0.014;
    private static final double DMM_FPGA_APERTURE_FREQ_FAST = 0.0014;

    public static final int LIMIT_LO1 = 0x01;
    public static final int LIMIT_HI1 = 0x02;
    public static final int LIMIT_LO2 = 0x04;
    public static final int LIMIT_HI2 = 0x08;

    /** Populates the optionMap. */
    private static void initOptionMap() {
        optionMap = new EnumMap<DmmConstants.VTEXDmmFunctionEnum,Set<DmmConstants.VTEXDmmFunctionOptionEnum>>(
                DmmConstants.VTEXDmmFunctionEnum.class);
        // Each set is wrapped unmodifiable because optionsFor hands it straight to callers.
        Set<DmmConstants.VTEXDmmFunctionOptionEnum> options = Collections.unmodifiableSet(EnumSet.of(
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOff,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOn));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts,options);
        options = Collections.unmodifiableSet(EnumSet.of(
            DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionNone));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCCurrent,options);
        options = Collections.unmodifiableSet(EnumSet.of(
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionACFilterLow,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionACFilterMedium,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionACFilterHigh));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionACVolts,options);
        // AC volts and AC current share one unmodifiable set instance, as do the pairs below.
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionACCurrent,options);
        options = Collections.unmodifiableSet(EnumSet.of(
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionResTestCurrentLow,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionResTestCurrentHigh));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes,options);
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes,options);
        options = Collections.unmodifiableSet(EnumSet.of(
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqFast,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqMedium,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqSlow,
                DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionFreq,options);
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionPeriod,options);
        // Temperature has no function options; an empty set rather than null, so callers can
        // iterate it.
        options = Collections.unmodifiableSet(EnumSet.<DmmConstants.VTEXDmmFunctionOptionEnum>noneOf(
                DmmConstants.VTEXDmmFunctionOptionEnum.class));
        optionMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionTemperature,options);
    }

    /** Populates the rangeMap. */
    private static void initRangeMap() {
        rangeMap = new EnumMap<DmmConstants.VTEXDmmFunctionEnum,Set<VTEXDmmRangeEnum>>(DmmConstants.VTEXDmmFunctionEnum.class);
        Set<VTEXDmmRangeEnum> range = Collections.unmodifiableSet(EnumSet.of(
                VTEXDmmRangeEnum.VTEXDmmDCVoltsRange100mV,VTEXDmmRangeEnum.VTEXDmmDCVoltsRange1V,
                VTEXDmmRangeEnum.VTEXDmmDCVoltsRange10V,VTEXDmmRangeEnum.VTEXDmmDCVoltsRange100V,
                VTEXDmmRangeEnum.VTEXDmmDCVoltsRange300V, VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,
                VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts,range);
        range = Collections.unmodifiableSet(EnumSet.of(
                VTEXDmmRangeEnum.VTEXDmmDCCurrentRange1mA,VTEXDmmRangeEnum.VTEXDmmDCCurrentRange10mA,
                VTEXDmmRangeEnum.VTEXDmmDCCurrentRange100mA,VTEXDmmRangeEnum.VTEXDmmDCCurrentRange1A,
                VTEXDmmRangeEnum.VTEXDmmDCCurrentRange3A, VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,
                VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCCurrent,range);
        range = Collections.unmodifiableSet(EnumSet.of(
                VTEXDmmRangeEnum.VTEXDmmACVoltsRange100mV,VTEXDmmRangeEnum.VTEXDmmACVoltsRange1V,
                VTEXDmmRangeEnum.VTEXDmmACVoltsRange10V,VTEXDmmRangeEnum.VTEXDmmACVoltsRange100V,
                VTEXDmmRangeEnum.VTEXDmmACVoltsRange300V,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,
                VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionACVolts,range);
        range = Collections.unmodifiableSet(EnumSet.of(
                VTEXDmmRangeEnum.VTEXDmmACCurrentRange10mA,VTEXDmmRangeEnum.VTEXDmmACCurrentRange100mA,
                VTEXDmmRangeEnum.VTEXDmmACCurrentRange1A,VTEXDmmRangeEnum.VTEXDmmACCurrentRange3A,
                VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,
                VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionACCurrent,range);
        // Rev A and any unlisted revision take the default branch. Rev B adds the 10 Ohm ranges,
        // and for 4-wire extends up to 100 MOhm.
        switch (hwrev) {
            default:
                range = Collections.unmodifiableSet(EnumSet.of(
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100Ohms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange1KOhms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10KOhms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100KOhms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange1MOhms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10MOhms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100MOhms,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
                rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes, range);
                range = Collections.unmodifiableSet(EnumSet.of(
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100Ohms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange1KOhms,
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange10KOhms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100KOhms,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
                rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes, range);
                break;
            case VTEXDmmHardwareRevisionB:
                range = Collections.unmodifiableSet(EnumSet.of(
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10Ohms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100Ohms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange1KOhms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10KOhms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100KOhms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange1MOhms,
                        VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10MOhms,VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100MOhms,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
                rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes,range);
                range = Collections.unmodifiableSet(EnumSet.of(
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange10Ohms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100Ohms,
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange1KOhms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange10KOhms,
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100KOhms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange1MOhms,
                        VTEXDmmRangeEnum.VTEXDmm4WOhmsRange10MOhms,VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100MOhms,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOn,VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOnce,
                        VTEXDmmRangeEnum.VTEXDmmInternalAutoRangeOff));
                rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes,range);
                break;
        }
        // Frequency and period each have a single range value, and no auto-range entries.
        range = Collections.unmodifiableSet(EnumSet.of(VTEXDmmRangeEnum.VTEXDmmFrequencyMax));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionFreq,range);
        range = Collections.unmodifiableSet(EnumSet.of(VTEXDmmRangeEnum.VTEXDmmPeriodMax));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionPeriod,range);
        // Temperature has an empty range set, so valueOf lookups against it find nothing and leave
        // range unresolved.
        range = Collections.unmodifiableSet(EnumSet.<VTEXDmmRangeEnum>noneOf(VTEXDmmRangeEnum.class));
        rangeMap.put(DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionTemperature,range);
    }

    /**
     * <p>Initializes the DMM at a particular slot with a specific client.
     * Should be called before any other methods are used with that slot.
     *
     * @param sfpCalls sfp calls for error msgs
     * @param client the client for communicating
     * @param slot the slot on the chassis
     * @param after a Runnable to launch once initialization is done, may be null
     */
    public static void init(final Sfp sfpCalls, final Client client, final int slot, final Runnable after) {
        // do necessary initialization
        if (rangeMap == null || optionMap == null) {
            // get revision and initialize range dependent options
            SwingWorker<Integer,Void> worker = new SwingWorker<Integer,Void>() {
                // Runs off the event thread; the revision read is the second argument of the
                // response.
                protected Integer doInBackground() throws Exception {
                    Client.Operation resp = Client.opCreate(Resp.dmmGetHardwareRev);
                    client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmGetHardwareRev) },
                            new Client.Operation[] { resp });
                    // A non-Integer second argument would throw ClassCastException, which reaches
                    // done() as an ExecutionException and falls back to Rev A.
                    return (Integer) resp.getArg(1);
                }
                // done() runs on the Swing event thread, so the maps and hwrev are set, and after
                // is run, on that thread. Any failure falls back to Rev A, so the maps are always
                // built.
                protected void done() {
                    try {
                        // valueOf maps the revision number onto the enum; an unmatched number
                        // gives null, which falls back to Rev A, the default branch in
                        // initRangeMap.
                        hwrev = PlatformCore.valueOf(VTEXDmmHardwareRevisionEnum.values(), get());
                        if (hwrev == null) {
                            hwrev = VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA;
                        }
                    } catch (InterruptedException e) {
                        sfpCalls.statusWarning("Interrupted while getting DMM version: " +
                                e.getMessage() + " -- Using Rev A options only");
                        e.printStackTrace();
                        hwrev = VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA;
                    } catch (ExecutionException e) {
                        // one specific return code falls back to Rev A without a warning
                        if (!(e.getCause() instanceof Client.RetvalException) ||
                                (Integer)((Client.RetvalException)e.getCause()).getRetval() != -1163005939) {
                            sfpCalls.statusWarning("Error while getting DMM version: " +
                                    PlatformCore.getMessage(e) + " -- Using Rev A options only");
                            e.printStackTrace();
                        }
                        hwrev = VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA;
                    }
                    // The maps must be built after hwrev is settled, because initRangeMap picks
                    // resistance ranges from it.
                    initOptionMap();
                    initRangeMap();
                    // after runs only after both maps exist, so code in it can use optionsFor and
                    // rangesFor.
                    if (after != null) {
                        after.run();
                    }
                }
            };
            // init returns before the maps exist; callers needing them must work inside after.
            worker.execute();
        } else {
            // already initialized
            if (after != null) {
                // With maps already built, after runs synchronously on the caller's thread rather
                // than on the event thread.
                after.run();
            }
        }
    }

    /**
     * <p>Returns an unmodifiable Set of <code>DmmConstants.VTEXDmmFunctionOptionEnum</code> elements
     * representing the options associated with this <code>DmmConstants.VTEXDmmFunctionEnum</code>.
     *
     * @param function a <code>DmmConstants.VTEXDmmFunctionEnum</code>
     * @return the <code>DmmConstants.VTEXDmmFunctionOptionEnum</code>s for the specified
     * <code>DmmConstants.VTEXDmmFunctionEnum</code>
     */
    public static Set<DmmConstants.VTEXDmmFunctionOptionEnum>
    optionsFor(DmmConstants.VTEXDmmFunctionEnum function) { return optionMap.get(function); }

    /**
     * <p>Returns an unmodifiable Set of <code>VTEXDmmRangeEnum</code> elements representing the
     * ranges associated with this <code>DmmConstants.VTEXDmmFunctionEnum</code>.
     *
     * @param function a <code>DmmConstants.VTEXDmmFunctionEnum</code>
     * @return the <code>VTEXDmmRangeEnum</code>s for the specified
     * <code>DmmConstants.VTEXDmmFunctionEnum</code>
     */
    public static Set<VTEXDmmRangeEnum>
    rangesFor(DmmConstants.VTEXDmmFunctionEnum function) { return rangeMap.get(function); }

    // DMM Instrument Driver Functions
    
    /**
     * <p>Checks that the slot answers a DMM request.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @return the slot type
     * @throws IOException
     */
    static public Slot.Type query(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmNull) },
                new Client.Operation[] { Client.opCreate(Resp.dmmNull) });
        return Slot.Type.DMM;
    }

    /**
     * <p>Returns the temperature of the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @return the temperature
     * @throws IOException 
     */
    static public double getTemperature(Client client, int slot) throws IOException {
        Client.Operation resp = Client.opCreate(Resp.dmmGetTemperature);
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmGetTemperature) },
                new Client.Operation[] { resp });
        // The value is the second argument of the response; the first is not read here.
        return (Double)resp.getArg(1);
    }

    // General measurement configuration functions
    
    /**
     * <p>Configures the measurement function of the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param function one of {@link DmmConstants}<code>.VTEXDmmFunctionEnum</code>
     * @throws IOException
     */
    static public void setFunction(Client client, int slot, DmmConstants.VTEXDmmFunctionEnum function)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetFunction, function.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetFunction) });
    }
    
    /**
     * <p>Sets the current function-related option.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param option one of {@link DmmConstants}<code>.VTEXDmmFunctionOptionEnum</code>
     * @throws IOException
     */
    static public void setFunctionOption(Client client, int slot,
            DmmConstants.VTEXDmmFunctionOptionEnum option) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetFunctionOption, option.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetFunctionOption) });
    }    

    /**
     * <p>Selects the range of the measurement.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param range one of {@link Dmm}<code>.VTEXDmmRangeEnum</code>
     * @throws IOException
     */
    static public void setRange(Client client, int slot, VTEXDmmRangeEnum range) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRange, range.doubleValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRange) });
    }

    /**
     * <p>Selects the range of the measurement from a numeric value.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param value the range value
     * @throws IOException
     */
    static public void setRange(Client client, int slot, double value) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRange, value) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRange) });
    }


    /**
     * <p>Sets the resolution of the measurement in the specified measurement units.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param resolution the resolution
     * @throws IOException
     */
    static public void setResolution(Client client, int slot, double resolution) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetResolution, resolution) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetResolution) });
    }

    /**
     * <p>Selects the input.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param input one of {@link DmmConstants.VTEXDmmInputSelectEnum}
     * @throws IOException
     */
    static public void setInput(Client client, int slot, DmmConstants.VTEXDmmInputSelectEnum input)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetInput, input.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetInput) });
    }
    
    /**
     * <p>Reads the power line frequency setting of the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @return the power line frequency in Hertz
     * @throws IOException
     */
    static public double getPowerLineFrequency(Client client, int slot) throws IOException {
        Client.Operation resp = Client.opCreate(Resp.dmmGetPowerLineFrequency);
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmGetPowerLineFrequency) }, new Client.Operation[] { resp });
        return (Double)resp.getArg(1);
    }

    // General measurement configuration-related functions
    
    /**
     * <p>Sets the amount of time the DMM samples the input signal to make a measurement.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param pcycles the aperture time
     * @throws IOException
     */
    static public void setAperture(Client client, int slot, double pcycles) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetApertureTime, pcycles) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetApertureTime) });
    }

    /**
     * <p>Sets the Range Delay for the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param delay the range delay time
     * @throws IOException
     */
    static public void setRangeDelay(Client client, int slot, double delay) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRangeDelay, delay) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRangeDelay) });
    }
    
    /**
     * <p>Sets the Auto Zero mode.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param mode one of {@link DmmConstants.VTEXDmmAutoZeroEnum}
     * @throws IOException
     */
    static public void setAutoZero(Client client, int slot, DmmConstants.VTEXDmmAutoZeroEnum mode)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetAutoZeroMode, mode.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetAutoZeroMode) });
    }

    /**
     * <p>Tells the DMM what settings to use for the power line frequency.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param freq the power line frequency in Hz
     * @throws IOException
     */
    static public void setPowerLine(Client client, int slot, double freq) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetPowerLineFrequency, freq) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetPowerLineFrequency) });
    }
    
    /**
     * <p>Sets which units to express measurements in.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param units the type of measurement units
     * @throws IOException
     */
    static public void setMeasurementUnits(Client client, int slot,
            DmmConstants.VTEXDmmOptionalMeasurementUnitsEnum units) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetMeasUnits, units.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetMeasUnits) });
    }

    /**
     * <p>Sets the reference for the measurement in the specified measurement units.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param units the type of measurement units
     * @param ref the reference amount
     * @throws IOException
     */
    static public void setMeasurementReference(Client client, int slot,
            DmmConstants.VTEXDmmOptionalMeasurementUnitsEnum units, double ref)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetMeasReference, units.intValue(), ref) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetMeasReference) });
    }

    /**
     * <p>Sets the Gain to be used with a scaled measurement.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param gain the gain
     * @throws IOException
     */
    static public void setGain(Client client, int slot, double gain) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetGain, gain) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetGain) });
    } 

    /**
     * <p>Sets the Offset to be used with a scaled measurement.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param offset the offset
     * @throws IOException
     */
    static public void setOffset(Client client, int slot, double offset) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetOffset, offset) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetOffset) });
    }    

    // Internal frequency-related functions
    
    /**
     * <p>Sets the expected signal level for use with the internal frequency/period measurement
     * function.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param range the expected peak-to-peak signal range
     * @throws IOException
     */
    static public void setVoltageRange(Client client, int slot, double range) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetVoltageRange, range) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetVoltageRange) });
    }

    /**
     * <p>Sets the expected signal level for use with the internal frequency/period measurement
     * function.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param range one of {@link Dmm}<code>.VTEXDmmInternalFrequencyVoltageRangeEnum</code>
     * @throws IOException
     */
    static public void setVoltageRange(Client client, int slot,
            VTEXDmmInternalFrequencyVoltageRangeEnum range) throws IOException {
        // Sends the enum's double value through the numeric overload.
        setVoltageRange(client, slot, range.doubleValue());
    }

    /**
     * <p>Sets the lower frequency measurement limit of the DMM in Hz for use with the internal
     * frequency/period measurement function.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param fmin in Hz
     * @throws IOException
     */
    static public void setMinFrequency(Client client, int slot, double fmin) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetFrequencyMin, fmin) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetFrequencyMin) });
    }

    /**
     * <p>Sets the upper frequency measurement limit of the DMM in Hz for use with the internal
     * frequency/period measurement function.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param fmax in Hz
     * @throws IOException
     */
    static public void setMaxFrequency(Client client, int slot, double fmax) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetFrequencyMax, fmax) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetFrequencyMax) });
    }

    // Temperature measurement-related functions
    
    /**
     * <p>Sets the type of transducer that is attached to the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param xducer one of {@link DmmConstants.VTEXDmmTransducerTypeEnum}
     * @throws IOException
     */
    static public void setTransducer(Client client, int slot,
            DmmConstants.VTEXDmmTransducerTypeEnum xducer) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetTransducerType, xducer.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTransducerType) });
    }

    /**
     * <p>Sets the DMM temperature measurement thermocouple type.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param couple one of {@link DmmConstants.VTEXDmmThermocoupleTypeEnum}
     * @throws IOException
     */    
    static public void setThermocouple(Client client, int slot,
            DmmConstants.VTEXDmmThermocoupleTypeEnum couple) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetThermocoupleType, couple.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetThermocoupleType) });
    }
    
    /**
     * <p>Sets the type of reference junction that the DMM uses in temperature measurements.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param reference one of {@link DmmConstants.VTEXDmmRefJunctionTypeEnum}
     * @throws IOException
     */
    static public void setReferenceJunction(Client client, int slot,
            DmmConstants.VTEXDmmRefJunctionTypeEnum reference) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRefJunctionType, reference.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRefJunctionType) });
    }    

    /**
     * <p>Specifies the value of the Fixed Reference Junction Temperature for use in temperature
     * measurements.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param temperature the temperature
     * @throws IOException
     */
    static public void setFixedReference(Client client, int slot, double temperature)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetFixedRefJunction, temperature) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetFixedRefJunction) });
    }

    /**
     * <p>Specifies the resistance of a thermistor for use in temperature measurements.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param resistance ohms
     * @throws IOException
     */
    static public void setThermistorResistance(Client client, int slot, double resistance)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetThermistorResistance, resistance) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetThermistorResistance) });
    }

    /**
     * <p>Specifies the value of the coefficient A of the user-defined thermistor.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param a the coefficient A
     * @throws IOException
     */
    static public void setThermistorA(Client client, int slot, double a) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetThermistorA, a) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetThermistorA) });
    }    
    
    /**
     * <p>Specifies the value of the coefficient B of the user-defined thermistor.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param b the coefficient B
     * @throws IOException
     */
    static public void setThermistorB(Client client, int slot, double b) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetThermistorB, b) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetThermistorB) });
    }
    
    /**
     * <p>Specifies the value of the coefficient C of the user-defined thermistor.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param c the coefficient C
     * @throws IOException
     */
    static public void setThermistorC(Client client, int slot, double c) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetThermistorC, c) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetThermistorC) });
    }

    /**
     * <p>Sets which type of RTD is attached to the DMM.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param rtd one of {@link DmmConstants.VTEXDmmRtdTypeEnum}
     * @throws IOException
     */    
    static public void setRtdType(Client client, int slot, DmmConstants.VTEXDmmRtdTypeEnum rtd)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRTDType, rtd.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRTDType) });
    }

    /**
     * <p>Specifies the value of the resistance in ohms of an RTD for use in temperature
     * measurements.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param ohms the resistance in ohms
     * @throws IOException
     */
    static public void setRtdResistance(Client client, int slot, double ohms) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetRTDResistance, ohms) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRTDResistance) });
    }

    /**
     * <p>Specifies the value of the standard coefficient Alpha of an RTD.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param alpha coefficient of temperature variation
     * @throws IOException
     */
    static public void setRtdAlpha(Client client, int slot, double alpha) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetRTDAlpha, alpha) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRTDAlpha) });
    }   
    
    /**
     * <p>Specifies the value of the standard coefficient Beta of an RTD.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param beta coefficient of temperature variation
     * @throws IOException
     */
    static public void setRtdBeta(Client client, int slot, double beta) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetRTDBeta, beta) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRTDBeta) });
    }    

    /**
     * <p>Specifies the value of the standard coefficient Delta of an RTD.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param delta coefficient of temperature variation
     * @throws IOException
     */
    static public void setRtdDelta(Client client, int slot, double delta) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetRTDDelta, delta) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetRTDDelta) });
    }

    /**
     * <p>Turns the CJC feature on and off.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param onoff if true, then CJC feature is turned on
     * @throws IOException
     */
    static public void setIsCJC(Client client, int slot, boolean onoff) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetIsCJC, onoff) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetIsCJC) });
    }

    // Trigger and sample related functions
    
    /**
     * <p>Specifies the source of a trigger.  
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param source one of {@link DmmConstants.VTEXDmmTriggerSourceEnum}
     * @throws IOException
     */
    static public void setTriggerSource(Client client, int slot, DmmConstants.VTEXDmmTriggerSourceEnum source)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetTriggerSource, source.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTriggerSource) });
    }

    /**
     * <p>Sets the slope of a trigger which instigates a measurement.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param slope one of {@link DmmConstants.VTEXDmmTriggerSlopeEnum}
     * @throws IOException
     */
    static public void setTriggerSlope(Client client, int slot, DmmConstants.VTEXDmmTriggerSlopeEnum slope)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetTriggerSlope, slope.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTriggerSlope) });
    }

    /**
     * <p>Sets how many times a trigger is accepted.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param count number of times to trigger
     * @throws IOException
     */
    static public void setTriggerCount(Client client, int slot, int count) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetTriggerCount, count) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTriggerCount) });
    }

    /**
     * <p>Sets a delay between the arrival of trigger signal and action.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param delay the delay after a trigger signal before acting
     * @throws IOException
     */
    static public void setTriggerDelay(Client client, int slot, double delay) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetTriggerDelay, delay) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTriggerDelay) });
    }

    /**
     * <p>Sets whether the trigger is buffered.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param buffered if true, then trigger is buffered
     * @throws IOException
     */
    static public void setTriggerBuffered(Client client, int slot, boolean buffered) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetTriggerBuffered, buffered) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetTriggerBuffered) });
    }

    /**
     * <p>Specifies the source of the sample trigger. 
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param source one of {@link DmmConstants.VTEXDmmSampleTriggerEnum}
     * @throws IOException
     */
    static public void setSampleTriggerSource(Client client, int slot,
            DmmConstants.VTEXDmmSampleTriggerEnum source) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleSource, source.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleSource) });
    }

    /**
     * <p>Sets the slope of the sample trigger.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param slope one of {@link DmmConstants.VTEXDmmSampleTriggerSlopeEnum}
     * @throws IOException
     */
    static public void setSampleTriggerSlope(Client client, int slot,
            DmmConstants.VTEXDmmSampleTriggerSlopeEnum slope) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleSlope, slope.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleSlope) });
    }    

    /**
     * <p>Sets the sample count.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param count the number of samples
     * @throws IOException
     */
    static public void setSampleCount(Client client, int slot, int count) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetSampleCount, count) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleCount) });
    }
    
    /**
     * <p>Sets the sample delay.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param delay the sample delay
     * @throws IOException
     */
    static public void setSampleDelay(Client client, int slot, double delay) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetSampleDelay, delay) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleDelay) });
    }    

    /**
     * <p>Sets the interval between the measurement events.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param interval amount of time between measurements
     * @throws IOException
     */
    static public void setSampleInterval(Client client, int slot, double interval) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleInterval, interval) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleInterval) });
    }

    /**
     * <p>Selects where to send the measurement complete signal.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param dest one of {@link DmmConstants.VTEXDmmMeasCompleteDestEnum}
     * @throws IOException
     */
    static public void setMeasurementCompleteDestination(Client client, int slot,
            DmmConstants.VTEXDmmMeasCompleteDestEnum dest) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetMeasComplete, dest.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetMeasComplete) });
    }

    /**
     * <p>This function selects where to send the signal in the event of a limit exceeded condition.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param dest one of {@link DmmConstants.VTEXDmmSampleLimitDestEnum}
     * @throws IOException
     */
    static public void setLimitExceededDestination(Client client, int slot,
            DmmConstants.VTEXDmmSampleLimitDestEnum dest) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleLimitDest, dest.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleLimitDest) });
    }
    
    /**
     * <p>Specifies the high limit which will trigger a limit exceeded signal.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param high the high limit, sent as a float
     * @throws IOException
     */
    static public void setHighLimit(Client client, int slot, double high) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleHighLimit, (float)high) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleHighLimit) });
    }

    /**
     * <p> Specifies the low limit which will trigger a limit exceeded signal.
     *
     * @param client the <code>Client</code> to use for communication
     * @param slot the slot
     * @param low the low limit, sent as a float
     * @throws IOException
     */
    static public void setLowLimit(Client client, int slot, double low) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] {
                Client.opCreate(Req.dmmSetSampleLowLimit, (float)low) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetSampleLowLimit) });
    }
        
    // Commands
    /** Aborts the specified measurement. */
    static public void abort(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmAbort) },
                new Client.Operation[] { Client.opCreate(Resp.dmmAbort) });
    }

    /** Instigates the specified measurement. */
    static public void initiate(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmInitiate) },
                new Client.Operation[] { Client.opCreate(Resp.dmmInitiate) });
    }

    /** Sends a software trigger to the DMM. */
    static public void sendSoftwareTrig(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSendSoftwareTrig) },
                new Client.Operation[] {Client.opCreate(Resp.dmmSendSoftwareTrig) });
    }
    
    /** Clear the DMM fifo. */
    static public void clearFifo(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmClearFifo) },
                new Client.Operation[] { Client.opCreate(Resp.dmmClearFifo) });
    }

    /** Saves this configuration. */
    static public void saveConfiguration(Client client, int slot, String configName) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSaveConfiguration, configName) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSaveConfiguration) });
    }

    /** Loads this configuration. */
    static public void loadConfiguration(Client client, int slot, String configName) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmLoadConfiguration, configName) },
                new Client.Operation[] { Client.opCreate(Resp.dmmLoadConfiguration) });
    }

    /** Deletes this configuration. */
    static public void deleteConfiguration(Client client, int slot, String configName) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmDeleteConfiguration, configName) },
                new Client.Operation[] { Client.opCreate(Resp.dmmDeleteConfiguration) });
    }

    /** Deletes all configurations. */
    static public void deleteAllConfigurations(Client client, int slot) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmDeleteAllConfigurations) },
                new Client.Operation[] { Client.opCreate(Resp.dmmDeleteAllConfigurations) });
    }

    /** Lists the json strings for all saved configurations. */
    static public List<String> getJsonConfigs(Client client, int slot) throws IOException {
        List<String> ret = new ArrayList<String>();
        Client.Operation resp = Client.opCreate(Resp.dmmGetListOfConfigurations);
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmGetListOfConfigurations) },
                new Client.Operation[] { resp });
        int numOfConfigs = (Integer)resp.getArg(1);
        String configList = (String)resp.getArg(2);
        // An empty list string still splits into one empty name; numOfConfigs caps how many are
        // used.
        String[] configs = configList.split(",");
        // The count is capped by both the reported number and the names actually present; an empty
        // list with a count of 0 sends an empty batch.
        int count = Math.min(numOfConfigs, configs.length);
        Client.Operation[] reqs = new Client.Operation[count];
        Client.Operation[] resps = new Client.Operation[count];
        for (int i = 0; i < count; ++i) {
            reqs[i] = Client.opCreate(Req.dmmGetJsonConfiguration, configs[i]);
            resps[i] = Client.opCreate(Resp.dmmGetJsonConfiguration);
        }
        // All configurations are fetched in one exchange, with responses matched to requests by
        // position.
        client.opSendRecv(slot, reqs, resps);
        for (Client.Operation op : resps) {
            // Results come back in the order of the names in the list.
            ret.add((String)op.getArg(1));
        }
        return ret;
    }

    /** Sets the calibration date. */
    static public void setCalibrationDate(Client client, int slot, int month, int day, int year)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetCalDate, month, day, year) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetCalDate) });
    }

    /** Sets the calibration due date. */
    static public void setCalibrationDueDate(Client client, int slot, int month, int day, int year)
    throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetCalDueDate, month, day, year) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetCalDueDate) });
    }
    
    /** Sets the calibration data. */
    static public void setCalibrationData(Client client, int slot, DmmConstants.VTEXDmmCalibrationFunctionEnum function,
            DmmConstants.VTEXDmmCalibrationFunctionOptionEnum option,
            DmmConstants.VTEXDmmCalibrationItemEnum item, double range, float data) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetCalData, function.intValue(), option.intValue(),
                item.intValue(), range, data) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetCalData) });
    }

    /** Gets the calibration data. */
    static public double getCalibrationData(Client client, int slot, DmmConstants.VTEXDmmCalibrationFunctionEnum function,
            DmmConstants.VTEXDmmCalibrationFunctionOptionEnum option,
            DmmConstants.VTEXDmmCalibrationItemEnum item, double range) throws IOException {
        Client.Operation resp = Client.opCreate(Resp.dmmGetCalData);
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmGetCalData, function.intValue(), option.intValue(),
                item.intValue(), range) },
                new Client.Operation[] { resp });
        // The device returns a float, which is widened to double; setCalibrationData also takes a
        // float.
        return (Float)resp.getArg(1);
    }

    /** Sets the low frequency AC bypass K2 Calibration option. */
    static public void setLowFreqACCalBypassK2(Client client, int slot, boolean bypass) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetLowFreqACCalBypassK2, bypass) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetLowFreqACCalBypassK2) });
    }

    /** Sets the data type that will be returned by the dmmReadFifoEx command. */
    static public void setDataType(Client client, int slot, DmmConstants.VTEXDmmDataTypeEnum type) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSetDataType, type.intValue()) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSetDataType) });
    }

    /** Loads the calibration data. */
    static public void loadCalibrationData(Client client, int slot, int type) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmLoadCalData, type) },
                new Client.Operation[] { Client.opCreate(Resp.dmmLoadCalData) });
    }

    /** Saves the calibration data. */
    static public void saveCalibrationData(Client client, int slot, int type) throws IOException {
        client.opSendRecv(slot, new Client.Operation[] { Client.opCreate(Req.dmmSaveCalData, type) },
                new Client.Operation[] { Client.opCreate(Resp.dmmSaveCalData) });
    }
    
    /**
     * <p>Checks whether the DMM slot is locked by trying to lock and unlock it.
     * 
     * @param client the Client to use for communications
     * @param slot the slot on the client
     * @return {@code true} if locked by another {@code Client} instance, {@code false} otherwise
     * @throws IOException
     */
    static public boolean checkIsLocked(Client client, int slot) throws IOException {
        try {
            // A successful lock is released at once, so the check leaves the slot unlocked.
            PlatformCore.lock(client, slot);
            PlatformCore.unlock(client, slot);
            // Lock and unlock both succeeded, so nobody held the slot.
            return false;
        } catch (Client.RetvalException e) {
            int retval = (Integer)e.getRetval();
            // Either of these two return codes means the lock attempt was refused because the slot
            // is held. Any other failure propagates.
            if (retval == -1163067352 || retval == -1163067351) {
                return true;
            }
            throw e;
        }
    }

    /**
     * <p>Checks whether the DMM slot is locked by this client by trying to lock and unlock it.
     * 
     * @param client the Client to use for communications
     * @param slot the slot on the client
     * @return {@code true} if locked by the current {@code Client} instance, {@code false} otherwise
     * @throws IOException
     */
    static public boolean checkMyLock(Client client, int slot) throws IOException {
        try {
            PlatformCore.lock(client, slot);
            PlatformCore.unlock(client, slot);
            return false;
        } catch (Client.RetvalException e) {
            int retval = (Integer)e.getRetval();
            // The first code returns true here and the second false, while checkIsLocked treats
            // both as locked. Any other failure propagates.
            if (retval == -1163067352) {
                return true;
            } else if (retval == -1163067351) {
                return false;
            }
            throw e;
        }
    }

    /**
     * <p>Find the scale suitable for representing this value in the specified units.
     *
     * @param range the measurement range
     * @param val the value to be considered, should not be zero
     * @return the scaling factor
     */
    private static double scale(VTEXDmmRangeEnum range, double val) {
        double scale = 1.0;
        // A null range is used for temperature and keeps values unscaled.
        if (range == null) { return scale; }    // temperature
        // Fixed ranges return a fixed scale that matches the prefix units() gives them. Only
        // frequency, period and unlisted ranges scale by the value itself.
        switch (range) {
            case VTEXDmmDCVoltsRange1V:
            case VTEXDmmDCVoltsRange10V:
            case VTEXDmmDCVoltsRange100V:
            case VTEXDmmDCVoltsRange300V:
                return 1.0;
            case VTEXDmmDCVoltsRange100mV:
                return 1e-3;
            case VTEXDmmDCCurrentRange100mA:
            case VTEXDmmDCCurrentRange10mA:
            case VTEXDmmDCCurrentRange1mA:
                return 1e-3;
            case VTEXDmmDCCurrentRange1A:
            case VTEXDmmDCCurrentRange3A:
                return 1.0;
            case VTEXDmmACVoltsRange1V:
            case VTEXDmmACVoltsRange10V:
            case VTEXDmmACVoltsRange100V:
            case VTEXDmmACVoltsRange300V:
                return 1.0;
            case VTEXDmmACVoltsRange100mV:
                return 1e-3;
            case VTEXDmmACCurrentRange100mA:
            case VTEXDmmACCurrentRange10mA:
                return 1e-3;
            case VTEXDmmACCurrentRange1A:
            case VTEXDmmACCurrentRange3A:
                return 1.0;
            case VTEXDmm2WOhmsRange10Ohms:
            case VTEXDmm2WOhmsRange100Ohms:
                return 1.0;
            case VTEXDmm2WOhmsRange1KOhms:
            case VTEXDmm2WOhmsRange10KOhms:
            case VTEXDmm2WOhmsRange100KOhms:
                return 1e+3;
            case VTEXDmm2WOhmsRange1MOhms:
            case VTEXDmm2WOhmsRange10MOhms:
            case VTEXDmm2WOhmsRange100MOhms:
                return 1e+6;
            case VTEXDmm4WOhmsRange10Ohms:
            case VTEXDmm4WOhmsRange100Ohms:
                return 1.0;
            case VTEXDmm4WOhmsRange1KOhms:
            case VTEXDmm4WOhmsRange10KOhms:
            case VTEXDmm4WOhmsRange100KOhms:
                return 1e+3;
            case VTEXDmm4WOhmsRange1MOhms:
            case VTEXDmm4WOhmsRange10MOhms:
            case VTEXDmm4WOhmsRange100MOhms:
                return 1e+6;
            default:
                // power of 1000 at or below the value
                scale = Math.pow(10.0, Math.floor(Math.log10(val) / 3.0) * 3.0);
        }
        return scale;
    }

    /**
     * <p>Find the units string suitable for representing this value in the specified units.
     *
     * @param range the measurement range
     * @param scale the scale
     * @return the units string
     */
    private static String units(VTEXDmmRangeEnum range, double scale) {
        if (range == null) { return degree + "C"; }     // temperature
        switch (range) {
            case VTEXDmmDCVoltsRange1V:
            case VTEXDmmDCVoltsRange10V:
            case VTEXDmmDCVoltsRange100V:
            case VTEXDmmDCVoltsRange300V:
                return "V DC";
            case VTEXDmmDCVoltsRange100mV:
                return "mV DC";
            case VTEXDmmDCCurrentRange1A:
            case VTEXDmmDCCurrentRange3A:
                return "A DC";
            case VTEXDmmDCCurrentRange100mA:
            case VTEXDmmDCCurrentRange10mA:
            case VTEXDmmDCCurrentRange1mA:
                return "mA DC";
            case VTEXDmmACVoltsRange1V:
            case VTEXDmmACVoltsRange10V:
            case VTEXDmmACVoltsRange100V:
            case VTEXDmmACVoltsRange300V:
                return "V AC";
            case VTEXDmmACVoltsRange100mV:
                return "mV AC";
            case VTEXDmmACCurrentRange1A:
            case VTEXDmmACCurrentRange3A:
                return "A AC";
            case VTEXDmmACCurrentRange100mA:
            case VTEXDmmACCurrentRange10mA:
                return "mA AC";
            case VTEXDmm2WOhmsRange100Ohms:
            case VTEXDmm2WOhmsRange10Ohms:
                return omega + " 2W";
            case VTEXDmm2WOhmsRange100KOhms:
            case VTEXDmm2WOhmsRange10KOhms:
            case VTEXDmm2WOhmsRange1KOhms:
                return "k" + omega + " 2W";
            case VTEXDmm2WOhmsRange100MOhms:
            case VTEXDmm2WOhmsRange10MOhms:
            case VTEXDmm2WOhmsRange1MOhms:
                return "M" + omega + " 2W";
            case VTEXDmm4WOhmsRange1MOhms:
            case VTEXDmm4WOhmsRange10MOhms:
            case VTEXDmm4WOhmsRange100MOhms:
                return "M" + omega + " 4W";
            case VTEXDmm4WOhmsRange1KOhms:
            case VTEXDmm4WOhmsRange10KOhms:
            case VTEXDmm4WOhmsRange100KOhms:
                return "k" + omega + " 4W";
            case VTEXDmm4WOhmsRange10Ohms:
            case VTEXDmm4WOhmsRange100Ohms:
                return omega + " 4W";
            case VTEXDmmFrequencyMax:
                // The prefix comes from the scale computed from the value, so it must be one of
                // the exact powers prefixSI recognizes to print a prefix.
                return prefixSI(scale) + "Hz";
            case VTEXDmmPeriodMax:
                return prefixSI(scale) + "s";
            default:
                return "";
        }
    }

    /**
     * <p>Translate from numeric scale to a prefix string.
     *
     * @param scale the scale
     * @return the prefix string
     */
    private static String prefixSI(double scale) {
        // These are exact comparisons. Math.pow(10, 3k) yields these constants exactly, and any
        // other scale, such as 1e9, gets no prefix.
        if (scale == 1e-6) return mu;
        if (scale == 1e-3) return "m";
        if (scale == 1e3) return "k";
        if (scale == 1e6) return "M";
        return "";
    }

    /**
     * <p>Calculates the precision of a measurement as the number of significant digits after the
     * decimal place.
     *
     * @param val the measurement value
     * @param range the measurement range
     * @param digits the number of digits of precision
     * @param scale the scale
     * @return the precision
     */
    public static int precision(double val, VTEXDmmRangeEnum range, int digits, double scale) {
        // The switch on range throws NullPointerException for null; preciseMeasurement handles
        // null before calling.
        switch (range) {
            case VTEXDmmFrequencyMax: 
            case VTEXDmmPeriodMax: 
                // For frequency and period the integer digits come from the scaled value, e.g. 7
                // display digits and 12.3 kHz (val/scale 12.3) give 7 - (1 + 1) = 5 decimals.
                return digits - (1 + (int)Math.floor(Math.log10(val/scale)));
            default:
                // Other ranges size the digits from the full-scale range, e.g. 10 V at scale 1
                // with 7 digits gives 7 - 2 = 5 decimals. A null range here throws, so temperature
                // must not reach this method.
                return digits - (1 + (int)Math.floor(Math.log10(range.doubleValue()/scale)));
        }
    }
    
    /**
     * <p>Finds an appropriate precision for a measurement.
     *
     * @param val the data value
     * @param range the measurement range
     * @param digits the number of digits of precision
     * @return formatted string
     */
    public static String preciseMeasurement(double val, VTEXDmmRangeEnum range, DigitsEnumInterface digits) {
        String ret;
        // NaN and infinite readings are shown as overflow before any scaling, since log10 of them
        // would give nonsense precision.
        if (Double.isNaN(val) || Double.isInfinite(val)) {
            // The range is passed with scale 1, so frequency and period overflow text carries no
            // prefix.
            ret = String.format("OVERFLOW %s", units(range,1));
        } else {
            if (range == null) {
                // Temperature is always printed with one decimal, whatever the digits setting.
                ret = String.format("%.1f%s", val, degree+"C");
            } else {
                double scale = scale(range,val);
                int precision = precision(val,range, digits.displayDigits(), scale);
                // This builds a format such as "% 09.5f %s" for 7 digits: the width is digits + 2,
                // for sign and decimal point, with zero padding.
                String format = String.format("%% 0%d.%df %%s", digits.displayDigits()+2, precision);
                String units = units(range,scale);
                // A zero scale only comes from a zero value in scale(), and the value is printed
                // unscaled to avoid dividing by zero.
                ret = String.format(format, (scale == 0.0) ? val: val/scale, units);
            }
        }
        return ret;
    }

    /**
     * <p>Gets a string of the appropriate units for the given function.
     *
     * @param function the measurement function
     */
    public static String getUnits(DmmConstants.VTEXDmmFunctionEnum function) {
        String units = "";
        switch (function) {
            case VTEXDmmFunctionACCurrent: units = "A AC"; break;
            case VTEXDmmFunctionACVolts: units = "V AC"; break;
            case VTEXDmmFunctionDCCurrent: units = "A DC"; break;
            case VTEXDmmFunctionDCVolts: units = "V DC"; break;
            case VTEXDmmFunction2WireRes: units = omega; break;
            case VTEXDmmFunction4WireRes: units = omega; break;
            case VTEXDmmFunctionFreq: units = "Hz"; break;
            case VTEXDmmFunctionPeriod: units = "s"; break;
            case VTEXDmmFunctionTemperature:  units = degree + "C"; break;
        }
        return units;
    }
    
    // Translate from DigitsEnum to a particular Dmm set_aperture call.
    /**
     * <p>Configures DMM for a given measurement digits precision.
     *
     * @param digitsInterface desired measurement digits
     */
    public static void setDigits(Client client, int slot, DigitsEnumInterface digitsInterface,
            DmmConstants.VTEXDmmFunctionEnum function) throws IOException {
        // The concrete enum type selects the rule set; any other implementation is rejected with
        // an IOException.
        if (digitsInterface instanceof DigitsEnumA) {
            setDigitsA(client, slot, (DigitsEnumA)digitsInterface, function);
        } else if (digitsInterface instanceof DigitsEnumB) {
            setDigitsB(client, slot, (DigitsEnumB)digitsInterface, function);
        } else {
            throw new IOException(String.format("Unknown digits type: %s", digitsInterface));
        }
    }
    
    // Translate from DigitsEnum to a particular Dmm set_aperture call.
    /**
     * <p>Configures DMM for a given measurement digits precision.
     *
     * @param digits desired measurement digits
     */
    public static void setDigitsA(Client client, int slot, DigitsEnumA digits,
            DmmConstants.VTEXDmmFunctionEnum function) throws IOException {
        if ((function == DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionFreq) ||
                (function == DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionPeriod)) {
            /*
             * choose the frequency speed option
             */
            switch (digits) {
                case Digits6_5:
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqSlow);
                    break;
                case Digits5_5:
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqMedium);
                    break;
                case Digits4_5:
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqFast);
                    break;
                case Digits3_5:
                default:
                    // 3.5 digits has no fixed speed option, so it uses the user option with an
                    // explicit aperture, set after the option.
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser);
                    setAperture(client, slot, 0.00014);
                    break;
            }
        } else {
            /*
             * Calculate the Aperture for all non frequency measurements
             */
            setAperture(client, slot, digits.doubleValue() / getPowerLineFrequency(client, slot));
        }
    }

    /**
     * <p>Configures DMM for a given measurement digits precision.
     *
     * @param digits desired measurement digits
     */
    public static void setDigitsB(Client client, int slot, DigitsEnumB digits,
            DmmConstants.VTEXDmmFunctionEnum function) throws IOException {
        if ((function == DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionFreq) ||
                (function == DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionPeriod)) {
            /*
             * choose the frequency speed option
             */
            switch (digits) {
                case Digits7_5:
                    // 7.5 digits uses the user option with a 2.0 aperture, set after selecting the
                    // option.
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser);
                    setAperture(client, slot, 2.0);
                    break;
                case Digits5_5:
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqMedium);
                    break;
                case Digits4_5:
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqFast);
                    break;
                case Digits6_5:
                default:
                    // Rev B digits have no 3.5, so the default is the slow option, the same as
                    // 6.5.
                    setFunctionOption(client, slot, DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqSlow);
                    break;
            }
        } else {
            /*
             * Calculate the Aperture for all non frequency measurements
             */
            setAperture(client, slot, digits.doubleValue() / getPowerLineFrequency(client, slot));
        }
    }    

    /**
     * <p>Decode the limits readings byte into a String.
     *
     * @param limit the byte
     * @return decoded limits String
     */
    public static String decodeLimits(int limit) {
        String buf = "";
        // Only the first low/high pair is decoded; bits LO2 and HI2 are ignored. Zero gives an
        // empty string.
        if ((limit & (LIMIT_HI1 | LIMIT_LO1)) == (LIMIT_HI1 | LIMIT_LO1)) {
            buf = "Minimum and Maximum exceeded";
        } else if ((limit & LIMIT_LO1) != 0) {
            buf = "Minimum exceeded";
        } else if ((limit & LIMIT_HI1) != 0) {
            buf = "Maximum exceeded";
        }
        return buf;
    }
    
    /**
     * <p>Enumeration for temperature resolution measurement values.
     */
    public enum TemperatureResolutionEnum {
		C_10_0(10.0,"10.0 " + degree + "C"),
		C_1_0(1.0,"1.0 " + degree + "C"),
		C_0_1(0.1,"0.1 " + degree + "C"),
		C_0_01(0.01,"0.01 " + degree + "C"),
		C_0_001(0.001,"0.001 " + degree + "C");
        
		private final double doubleValue;
		private final String stringValue;
		
		/**
		 * The same type-dispatched constructor as the digits enums; no entry passes an Integer.
		 */
		TemperatureResolutionEnum(Object ... args) {
		    double doubleValue = 0.0;
		    String stringValue = "";

		    for (Object arg : args) {
		        if (arg instanceof Double) {
		            doubleValue = (Double)arg;
		        } else if (arg instanceof String) {
		            stringValue = (String)arg;
		        }
		    }

		    this.doubleValue = doubleValue;
		    this.stringValue = stringValue;
		}

		public double doubleValue() {
			return doubleValue;
		}
		
		public String toString() {
			return stringValue;
		}
	    
		public static TemperatureResolutionEnum valueOf(double val) {
		    // Exact double comparison, so only these literal values match; computed values such as
		    // 0.1 * 10 may not.
		    if (val == C_10_0.doubleValue) {
		        return C_10_0;
		    } else if (val == C_1_0.doubleValue) {
		        return C_1_0;
		    } else if (val == C_0_1.doubleValue) {
		        return C_0_1;
		    } else if (val == C_0_01.doubleValue) {
		        return C_0_01;
		    } else if (val == C_0_001.doubleValue) {
		        return C_0_001;
		    } else {
			    return null;
		    }
		}
    };
    
    /**
     * <p>Interface for Digits enums.
     */
    public interface DigitsEnumInterface {
        double doubleValue();
        String toString();
        DigitsEnumInterface valueOf(double val);
        int displayDigits();
        DigitsEnumInterface calculate(double val, double scale, DmmConstants.VTEXDmmFunctionOptionEnum option);
    }
    
    /**
     * <p>Enumeration for DigitsA resolution measurement values.
     */
    public enum DigitsEnumA implements DigitsEnumInterface {
		Digits3_5(DMM_FPGA_PLCS_3_5_DIGITS,"3.5",4),
		Digits4_5(DMM_FPGA_PLCS_4_5_DIGITS,"4.5",5),
		Digits5_5(DMM_FPGA_PLCS_5_5_DIGITS,"5.5",6),
		Digits6_5(DMM_FPGA_PLCS_6_5_DIGITS,"6.5",7);
        
		private final double doubleValue;
		private final String stringValue;
		private final int displayDigits;
		
		/**
		 * Arguments are recognized by type, not position. A missing type leaves 0.0, an empty
		 * string or 0, and a repeated type keeps the last one.
		 */
		DigitsEnumA(Object ... args) {
			double doubleValue = 0.0;
			String stringValue = "";
			int displayDigits = 0;

			for (Object arg : args) {
				if (arg instanceof Double) {
					doubleValue = (Double)arg;
				} else if (arg instanceof String) {
					stringValue = (String)arg;
				} else if (arg instanceof Integer) {
					displayDigits = (Integer)arg;
				}
			}

			this.doubleValue = doubleValue;
			this.stringValue = stringValue;
			this.displayDigits = displayDigits;
		}

        public double doubleValue() {
            return doubleValue;
        }

        public String toString() {
            return stringValue;
        }

        public DigitsEnumA valueOf(double val) {
            // Matches the display label (3.5 to 6.5), not the PLC value held in doubleValue;
            // anything else returns null.
            if (val == 3.5) {
                return Digits3_5;
            } else if (val == 4.5) {
                return Digits4_5;
            } else if (val == 5.5) {
                return Digits5_5;
            } else if (val == 6.5) {
                return Digits6_5;
            } else {
                return null;
            }
        }
        
        public int displayDigits() {
            return displayDigits;
        }
        
        /**
         * <p>Calculate the digits for a function option from an aperture value.
         * @param val the aperture value
         * @param scale the factor applied to val for the non-frequency options
         * @param option the function option
         * @return A DigitsEnum value
         */
        public DigitsEnumA calculate(double val, double scale, DmmConstants.VTEXDmmFunctionOptionEnum option) {
            switch (option) {
                case VTEXDmmFunctionOptionFreqSlow:
                    return Digits6_5;
                case VTEXDmmFunctionOptionFreqMedium:
                    return Digits5_5;
                case VTEXDmmFunctionOptionFreqFast:
                    return Digits4_5;
                // AC filter medium and low both report the top digits for this hardware; filter
                // high falls to the default branch.
                case VTEXDmmFunctionOptionACFilterMedium:
                    return Digits6_5;
                case VTEXDmmFunctionOptionACFilterLow:
                    return Digits6_5;
                case VTEXDmmFunctionOptionFreqUser:
                    // User frequency apertures map by threshold, e.g. 0.02 is at least 0.014 but
                    // below 0.14, so 5.5 digits.
                    if (val >= DMM_FPGA_APERTURE_FREQ_SLOW) {
                        return Digits6_5;
                    } else if (val >= DMM_FPGA_APERTURE_FREQ_MED) {
                        return Digits5_5;
                    } else if (val >= DMM_FPGA_APERTURE_FREQ_FAST) {
                        return Digits4_5;
                    } else {
                        return Digits3_5;
                    }
                case VTEXDmmFunctionOptionNone:
                case VTEXDmmFunctionOptionDCExtProbeOff:
                case VTEXDmmFunctionOptionDCExtProbeOn:
                case VTEXDmmFunctionOptionResTestCurrentHigh:
                case VTEXDmmFunctionOptionResTestCurrentLow:
                default:
                    // Other options compare val * scale against the PLC values, e.g. an aperture
                    // of 0.02 scaled by 50 gives 1.0, so 5.5 digits.
                    if (val * scale >= Digits6_5.doubleValue()) {
                        return Digits6_5;
                    } else if (val * scale >= Digits5_5.doubleValue()) {
                        return Digits5_5;
                    } else if (val * scale >= Digits4_5.doubleValue()) {
                        return Digits4_5;
                    } else {
                        return Digits3_5;
                    }
            }
        }
    }
    
    /**
     * <p>Enumeration for DigitsB resolution measurement values.
     */
    public enum DigitsEnumB implements DigitsEnumInterface {
		/**
		 * Here the PLC values are one step higher than DigitsEnumA's for the same label, e.g. 6.5
		 * digits is 1.0 PLC here and 10.0 there.
		 */
		Digits4_5(0.01,"4.5",5),
		Digits5_5(0.1,"5.5",6),
		Digits6_5(1.0,"6.5",7),
		Digits7_5(10.0,"7.5",8);
        
		private final double doubleValue;
		private final String stringValue;
		private final int displayDigits;
		
		DigitsEnumB(Object ... args) {
			double doubleValue = 0.0;
			String stringValue = "";
			int displayDigits = 0;

			for (Object arg : args) {
				if (arg instanceof Double) {
					doubleValue = (Double)arg;
				} else if (arg instanceof String) {
					stringValue = (String)arg;
				} else if (arg instanceof Integer) {
					displayDigits = (Integer)arg;
				}
			}

			this.doubleValue = doubleValue;
			this.stringValue = stringValue;
			this.displayDigits = displayDigits;
		}

        public double doubleValue() {
            return doubleValue;
        }

        public String toString() {
            return stringValue;
        }
        
        public DigitsEnumB valueOf(double val) {
            // Matches labels 4.5 to 7.5 by exact comparison; other values return null.
            if (val == 4.5) {
                return Digits4_5;
            } else if (val == 5.5) {
                return Digits5_5;
            } else if (val == 6.5) {
                return Digits6_5;
            } else if (val == 7.5) {
                return Digits7_5;
            } else {
                return null;
            }
        }

        public int displayDigits() {
            return displayDigits;
        }
        /**
         * <p>Calculate the digits for a function option from an aperture value.
         * @param val the aperture value
         * @param scale the factor applied to val for the non-frequency options
         * @param option the function option
         * @return A DigitsEnum value, or null for a user frequency aperture below the fastest one
         */
        public DigitsEnumB calculate(double val, double scale, DmmConstants.VTEXDmmFunctionOptionEnum option)
        {
            switch (option) {
                case VTEXDmmFunctionOptionFreqSlow:
                    return Digits6_5;
                case VTEXDmmFunctionOptionFreqMedium:
                    return Digits5_5;
                case VTEXDmmFunctionOptionFreqFast:
                    return Digits4_5;
                case VTEXDmmFunctionOptionACFilterMedium:
                    return Digits7_5;
                case VTEXDmmFunctionOptionACFilterLow:
                    return Digits7_5;
                case VTEXDmmFunctionOptionFreqUser:
                    // Ten times the slow aperture, 1.4 or more, is needed for 7.5 digits.
                    if (val >= DMM_FPGA_APERTURE_FREQ_SLOW * 10) {
                        return Digits7_5;
                    } else if (val >= DMM_FPGA_APERTURE_FREQ_SLOW) {
                        return Digits6_5;
                    } else if (val >= DMM_FPGA_APERTURE_FREQ_MED) {
                        return Digits5_5;
                    } else if (val >= DMM_FPGA_APERTURE_FREQ_FAST) {
                        return Digits4_5;
                    } else {
                        // Below the fast aperture there is no Rev B setting, so callers must
                        // handle null.
                        return null;
                    }
                case VTEXDmmFunctionOptionNone:
                case VTEXDmmFunctionOptionDCExtProbeOff:
                case VTEXDmmFunctionOptionDCExtProbeOn:
                case VTEXDmmFunctionOptionResTestCurrentHigh:
                case VTEXDmmFunctionOptionResTestCurrentLow:
                default:
                    if (val * scale >= Digits7_5.doubleValue()) {
                        return Digits7_5;
                    } else if (val * scale >= Digits6_5.doubleValue()) {
                        return Digits6_5;
                    } else if (val * scale >= Digits5_5.doubleValue()) {
                        return Digits5_5;
                    } else {
                        // Anything below 0.1 PLC, including zero or negative values, reports the
                        // lowest setting, 4.5.
                        return Digits4_5;
                    }
            }
        }
    }

    // Data Structures
    /** Gets DMM status. */
    public static class Status {
        public DmmConstants.VTEXDmmStateEnum state;
        public double data;
        public int secs;
        public int nsecs;
        public DmmConstants.VTEXDmmFunctionEnum function;
        public DmmConstants.VTEXDmmFunctionOptionEnum option;
        public VTEXDmmRangeEnum range;
        public int limit;
        public int fifoCount;
        
        public Status() {
            state = null;
            data = Double.NaN;
            secs = 0;
            nsecs = 0;
            function = null;
            option = null;
            range = null;
            fifoCount = 0;
        }
        
        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetState),
                Client.opCreate(Req.dmmGetRecentReadingEx),
                Client.opCreate(Req.dmmGetFifoCount)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetState),
                Client.opCreate(Resp.dmmGetRecentReadingEx),
                Client.opCreate(Resp.dmmGetFifoCount)
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            int off = 0;
            // off advances past the state response; the following fields all come from the reading
            // response.
            state = PlatformCore.valueOf(DmmConstants.VTEXDmmStateEnum.values(),(Integer)resps[off++].getArg(1));
            data = (Double)resps[off].getArg(1);
            secs = (Integer)resps[off].getArg(2);
            nsecs = (Integer)resps[off].getArg(3);
            // The byte from the response widens to int, so a set high bit sign-extends to a
            // negative int; only the low bits masked by the LIMIT_ constants are meaningful.
            limit = (Byte)resps[off].getArg(6);
            function = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionEnum.values(),(Integer)resps[off].getArg(4));
            option = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionOptionEnum.values(),(Integer)resps[off].getArg(5));
            // The range is looked up among the ranges legal for the function just decoded, with a
            // tolerance of 0.0001, so rangeMap must already be built by init(). The off++ here is
            // the only step past the reading response, which carries arguments 1 to 7.
            range = PlatformCore.valueOf(rangesFor(function),(Double)resps[off++].getArg(7), 0.0001);
            // This is the third response, the fifo count.
            fifoCount = (Integer)resps[off].getArg(1);
        }
    }
    
    /** Gets the basic DMM settings. */
    public static class BasicSettings {
        public DmmConstants.VTEXDmmFunctionEnum function;
        public DmmConstants.VTEXDmmFunctionOptionEnum functionOption;
        public VTEXDmmRangeEnum range;
        public VTEXDmmRangeEnum actualRange;
        public double resolution;
        public double powerLine;
        public DmmConstants.VTEXDmmInputSelectEnum input;
        public double aperture;
        
        public BasicSettings() {
            function = null;
            functionOption = null;
            range = null;
            actualRange = null;
            resolution = Double.NaN;
            input = null;
            aperture = Double.NaN;
        }

        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetFunction),
                Client.opCreate(Req.dmmGetFunctionOption),
                Client.opCreate(Req.dmmGetRange),
                Client.opCreate(Req.dmmGetResolution),
                Client.opCreate(Req.dmmGetActualRange),
                Client.opCreate(Req.dmmGetInput),
                Client.opCreate(Req.dmmGetApertureTime),
                Client.opCreate(Req.dmmGetPowerLineFrequency)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetFunction),
                Client.opCreate(Resp.dmmGetFunctionOption),
                Client.opCreate(Resp.dmmGetRange),
                Client.opCreate(Resp.dmmGetResolution),
                Client.opCreate(Resp.dmmGetActualRange),
                Client.opCreate(Resp.dmmGetInput),
                Client.opCreate(Resp.dmmGetApertureTime),
                Client.opCreate(Resp.dmmGetPowerLineFrequency)
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            int off = 0;
            // Each field reads argument 1 of the response at the same position in reqs, so the two
            // arrays must stay in the same order.
            function = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionEnum.values(),(Integer)resps[off++].getArg(1));
            functionOption = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionOptionEnum.values(),(Integer)resps[off++].getArg(1));
            // Range and actual range are resolved against the function just decoded, so function
            // must be read first and the maps built.
            range = PlatformCore.valueOf(rangesFor(function),(Double)resps[off++].getArg(1), 0.0001);
            resolution = (Double)resps[off++].getArg(1);
            actualRange = PlatformCore.valueOf(rangesFor(function),(Double)resps[off++].getArg(1), 0.0001);
            input = PlatformCore.valueOf(DmmConstants.VTEXDmmInputSelectEnum.values(),(Integer)resps[off++].getArg(1));
            aperture = (Double)resps[off++].getArg(1);
            powerLine = (Double)resps[off++].getArg(1);
        }
    }
    
    /** Gets the advanced DMM settings. */
    public static class AdvancedSettings {
        public double aperture;
        public DmmConstants.VTEXDmmApertureTimeUnitsEnum integrationUnits;
        public DmmConstants.VTEXDmmOptionalMeasurementUnitsEnum measurementUnits;
        public double rangeDelay;
        public DmmConstants.VTEXDmmAutoZeroEnum autoZero;
        public double powerLine;
        public double gain;
        public double offset;
        
        public AdvancedSettings() {
            aperture = Double.NaN;
            integrationUnits = null;
            measurementUnits = null;
            rangeDelay = Double.NaN;
            autoZero = null;
            powerLine = Double.NaN;
            gain = Double.NaN;
            offset = Double.NaN;
        }

        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetApertureTimeUnits),
                Client.opCreate(Req.dmmGetApertureTime),
                Client.opCreate(Req.dmmGetRangeDelay),
                Client.opCreate(Req.dmmGetAutoZeroMode),
                Client.opCreate(Req.dmmGetPowerLineFrequency),
                Client.opCreate(Req.dmmGetGain),
                Client.opCreate(Req.dmmGetOffset)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetApertureTimeUnits),
                Client.opCreate(Resp.dmmGetApertureTime),
                Client.opCreate(Resp.dmmGetRangeDelay),
                Client.opCreate(Resp.dmmGetAutoZeroMode),
                Client.opCreate(Resp.dmmGetPowerLineFrequency),
                Client.opCreate(Resp.dmmGetGain),
                Client.opCreate(Resp.dmmGetOffset)
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            int off = 0;
            // The order follows reqs, with aperture units first even though the field list puts
            // aperture first.
            integrationUnits = PlatformCore.valueOf(DmmConstants.VTEXDmmApertureTimeUnitsEnum.values(),(Integer)resps[off++].getArg(1));
            aperture = (Double)resps[off++].getArg(1);
            rangeDelay = (Double)resps[off++].getArg(1);
            autoZero = PlatformCore.valueOf(DmmConstants.VTEXDmmAutoZeroEnum.values(),(Integer)resps[off++].getArg(1));
            powerLine = (Double)resps[off++].getArg(1);
            gain = (Double)resps[off++].getArg(1);
            offset = (Double)resps[off++].getArg(1);
        }
    }

    /** Gets the FPGA Modal settings. */
    public static class ModalSettings {
        public VTEXDmmInternalFrequencyVoltageRangeEnum voltageRange;
        public double minFrequency;
        public double maxFrequency;
        
        public ModalSettings() {
            voltageRange = null;
            minFrequency = Double.NaN;
            maxFrequency = Double.NaN;
        }

        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetVoltageRange),
                Client.opCreate(Req.dmmGetFrequencyMin),
                Client.opCreate(Req.dmmGetFrequencyMax),
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetVoltageRange),
                Client.opCreate(Resp.dmmGetFrequencyMin),
                Client.opCreate(Resp.dmmGetFrequencyMax),
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            int off = 0;
            // The voltage range is decoded from a double by valueOf without a tolerance.
            voltageRange = PlatformCore.valueOf(VTEXDmmInternalFrequencyVoltageRangeEnum.values(), (Double)resps[off++].getArg(1));
            minFrequency = (Double)resps[off++].getArg(1);
            maxFrequency = (Double)resps[off++].getArg(1);
        }
    }

    /** Gets the trigger and sample settings. */
    public static class TriggerSettings {
        public DmmConstants.VTEXDmmTriggerSourceEnum triggerSource;
        public DmmConstants.VTEXDmmTriggerSlopeEnum triggerSlope;
        public int triggerCount;
        public double triggerDelay;
        public boolean triggerBufferedFlag;
        public double highLimit;
        public double lowLimit;
        public DmmConstants.VTEXDmmSampleTriggerEnum sampleTriggerSource;
        public DmmConstants.VTEXDmmTriggerSlopeEnum sampleTriggerSlope;
        public int sampleCount;
        public double sampleDelay;
        public double sampleInterval;
        public DmmConstants.VTEXDmmMeasCompleteDestEnum measCompleteDest;
        public DmmConstants.VTEXDmmSampleLimitDestEnum limitExceededDest;
        
        public TriggerSettings() {
            triggerSource = null;
            triggerSlope = null;
            triggerCount = 0;
            triggerDelay = Double.NaN;
            triggerBufferedFlag = false;
            highLimit = Double.NaN;
            lowLimit = Double.NaN;
            sampleTriggerSource = null;
            sampleTriggerSlope = null;
            sampleCount = 0;
            sampleDelay = Double.NaN;
            sampleInterval = Double.NaN;
            measCompleteDest = null;
            limitExceededDest = null;
        }
        
        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetTriggerSource),
                Client.opCreate(Req.dmmGetTriggerSlope),
                Client.opCreate(Req.dmmGetTriggerCount),
                Client.opCreate(Req.dmmGetTriggerDelay),
                Client.opCreate(Req.dmmGetTriggerBuffered),
                Client.opCreate(Req.dmmGetSampleHighLimit),
                Client.opCreate(Req.dmmGetSampleLowLimit),
                Client.opCreate(Req.dmmGetSampleSource),
                Client.opCreate(Req.dmmGetSampleSlope),
                Client.opCreate(Req.dmmGetSampleCount),
                Client.opCreate(Req.dmmGetSampleDelay),
                Client.opCreate(Req.dmmGetSampleInterval),
                Client.opCreate(Req.dmmGetMeasComplete),
                Client.opCreate(Req.dmmGetSampleLimitDest)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetTriggerSource),
                Client.opCreate(Resp.dmmGetTriggerSlope),
                Client.opCreate(Resp.dmmGetTriggerCount),
                Client.opCreate(Resp.dmmGetTriggerDelay),
                Client.opCreate(Resp.dmmGetTriggerBuffered),
                Client.opCreate(Resp.dmmGetSampleHighLimit),
                Client.opCreate(Resp.dmmGetSampleLowLimit),
                Client.opCreate(Resp.dmmGetSampleSource),
                Client.opCreate(Resp.dmmGetSampleSlope),
                Client.opCreate(Resp.dmmGetSampleCount),
                Client.opCreate(Resp.dmmGetSampleDelay),
                Client.opCreate(Resp.dmmGetSampleInterval),
                Client.opCreate(Resp.dmmGetMeasComplete),
                Client.opCreate(Resp.dmmGetSampleLimitDest)
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            int off = 0;
            triggerSource = PlatformCore.valueOf(DmmConstants.VTEXDmmTriggerSourceEnum.values(),(Integer)resps[off++].getArg(1));
            triggerSlope = PlatformCore.valueOf(DmmConstants.VTEXDmmTriggerSlopeEnum.values(),(Integer)resps[off++].getArg(1));
            triggerCount = (Integer)resps[off++].getArg(1);
            triggerDelay = (Double)resps[off++].getArg(1);
            triggerBufferedFlag = (Boolean)resps[off++].getArg(1);
            // The limits travel as floats and are widened on read; setHighLimit and setLowLimit
            // narrow them to float on write.
            highLimit = ((Float)resps[off++].getArg(1)).doubleValue();
            lowLimit = ((Float)resps[off++].getArg(1)).doubleValue();
            sampleTriggerSource = PlatformCore.valueOf(DmmConstants.VTEXDmmSampleTriggerEnum.values(),(Integer)resps[off++].getArg(1));
            // The sample slope is decoded into the trigger slope enum, not the sample trigger
            // slope enum used by setSampleTriggerSlope.
            sampleTriggerSlope = PlatformCore.valueOf(DmmConstants.VTEXDmmTriggerSlopeEnum.values(),(Integer)resps[off++].getArg(1));
            sampleCount = (Integer)resps[off++].getArg(1);
            sampleDelay = (Double)resps[off++].getArg(1);
            sampleInterval = (Double)resps[off++].getArg(1);
            measCompleteDest = PlatformCore.valueOf(DmmConstants.VTEXDmmMeasCompleteDestEnum.values(),(Integer)resps[off++].getArg(1));
            limitExceededDest = PlatformCore.valueOf(DmmConstants.VTEXDmmSampleLimitDestEnum.values(),(Integer)resps[off++].getArg(1));
        }
    }
    
    /** Sets and gets the temperature settings. */
    public static class TemperatureSettings {
        public DmmConstants.VTEXDmmTransducerTypeEnum transducer;
        public DmmConstants.VTEXDmmThermocoupleTypeEnum thermocouple;
        public DmmConstants.VTEXDmmRefJunctionTypeEnum referenceJunction;
        public double fixedReference;
        public VTEXDmmThermistorResistanceEnum thermistorResistance;
        public double thermistorA;
        public double thermistorB;
        public double thermistorC;
        public DmmConstants.VTEXDmmRtdTypeEnum rtdType;
        public double rtdResistance;
        public double rtdAlpha;
        public double rtdBeta;
        public double rtdDelta;
        public boolean isCJC;
        
        public TemperatureSettings() {
            transducer = null;
            thermocouple = null;
            referenceJunction = null;
            fixedReference = Double.NaN;
            thermistorResistance = null;
            thermistorA = Double.NaN;
            thermistorB = Double.NaN;
            thermistorC = Double.NaN;
            rtdType = null;
            rtdResistance = Double.NaN;
            rtdAlpha = Double.NaN;
            rtdBeta = Double.NaN;
            rtdDelta = Double.NaN;
            isCJC = false;
        }
        
        private Client.Operation[] getReqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetTransducerType),
                Client.opCreate(Req.dmmGetThermocoupleType),
                Client.opCreate(Req.dmmGetRefJunctionType),
                Client.opCreate(Req.dmmGetFixedRefJunction),
                Client.opCreate(Req.dmmGetThermistorResistance),
                Client.opCreate(Req.dmmGetThermistorA),
                Client.opCreate(Req.dmmGetThermistorB),
                Client.opCreate(Req.dmmGetThermistorC),
                Client.opCreate(Req.dmmGetRTDType),
                Client.opCreate(Req.dmmGetRTDResistance),
                Client.opCreate(Req.dmmGetRTDAlpha),
                Client.opCreate(Req.dmmGetRTDBeta),
                Client.opCreate(Req.dmmGetRTDDelta),
                Client.opCreate(Req.dmmGetIsCJC)
        };
        private Client.Operation[] getResps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetTransducerType),
                Client.opCreate(Resp.dmmGetThermocoupleType),
                Client.opCreate(Resp.dmmGetRefJunctionType),
                Client.opCreate(Resp.dmmGetFixedRefJunction),
                Client.opCreate(Resp.dmmGetThermistorResistance),
                Client.opCreate(Resp.dmmGetThermistorA),
                Client.opCreate(Resp.dmmGetThermistorB),
                Client.opCreate(Resp.dmmGetThermistorC),
                Client.opCreate(Resp.dmmGetRTDType),
                Client.opCreate(Resp.dmmGetRTDResistance),
                Client.opCreate(Resp.dmmGetRTDAlpha),
                Client.opCreate(Resp.dmmGetRTDBeta),
                Client.opCreate(Resp.dmmGetRTDDelta),
                Client.opCreate(Resp.dmmGetIsCJC)
        };
        /**
         * The order matches the request array built in set(), not getReqs.
         */
        private Client.Operation[] setResps = new Client.Operation[] {
                Client.opCreate(Resp.dmmSetTransducerType),
                Client.opCreate(Resp.dmmSetThermocoupleType),
                Client.opCreate(Resp.dmmSetRefJunctionType),
                Client.opCreate(Resp.dmmSetFixedRefJunction),
                Client.opCreate(Resp.dmmSetThermistorA),
                Client.opCreate(Resp.dmmSetThermistorB),
                Client.opCreate(Resp.dmmSetThermistorC),
                Client.opCreate(Resp.dmmSetThermistorResistance),
                Client.opCreate(Resp.dmmSetRTDResistance),
                Client.opCreate(Resp.dmmSetRTDAlpha),
                Client.opCreate(Resp.dmmSetRTDBeta),
                Client.opCreate(Resp.dmmSetRTDDelta),
                Client.opCreate(Resp.dmmSetRTDType),
                Client.opCreate(Resp.dmmSetIsCJC)
        };

        public void set(Client client, int slot) throws IOException {
            // The request order must match setResps element by element; both put thermistor A to C
            // before the thermistor resistance and RTD type near the end. Any null enum field
            // throws before anything is sent.
            client.opSendRecv(slot, new Client.Operation[] {
                    Client.opCreate(Req.dmmSetTransducerType, transducer.intValue()),
                    Client.opCreate(Req.dmmSetThermocoupleType, thermocouple.intValue()),
                    Client.opCreate(Req.dmmSetRefJunctionType, referenceJunction.intValue()),
                    Client.opCreate(Req.dmmSetFixedRefJunction, fixedReference),
                    Client.opCreate(Req.dmmSetThermistorA, thermistorA),
                    Client.opCreate(Req.dmmSetThermistorB, thermistorB),
                    Client.opCreate(Req.dmmSetThermistorC, thermistorC),
                    Client.opCreate(Req.dmmSetThermistorResistance, thermistorResistance.doubleValue()),
                    Client.opCreate(Req.dmmSetRTDResistance, rtdResistance),
                    Client.opCreate(Req.dmmSetRTDAlpha, rtdAlpha),
                    Client.opCreate(Req.dmmSetRTDBeta, rtdBeta),
                    Client.opCreate(Req.dmmSetRTDDelta, rtdDelta),
                    Client.opCreate(Req.dmmSetRTDType, rtdType.intValue()),
                    Client.opCreate(Req.dmmSetIsCJC, isCJC)
            }, setResps);
        }

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, getReqs, getResps);
            int off = 0;
            transducer = PlatformCore.valueOf(DmmConstants.VTEXDmmTransducerTypeEnum.values(),(Integer)getResps[off++].getArg(1));
            thermocouple = PlatformCore.valueOf(DmmConstants.VTEXDmmThermocoupleTypeEnum.values(),(Integer)getResps[off++].getArg(1));
            referenceJunction = PlatformCore.valueOf(DmmConstants.VTEXDmmRefJunctionTypeEnum.values(),(Integer)getResps[off++].getArg(1));
            fixedReference = (Double)getResps[off++].getArg(1);
            // Thermistor resistance is decoded from a double to the enum by PlatformCore.valueOf,
            // without the tolerance used for ranges.
            thermistorResistance = PlatformCore.valueOf(VTEXDmmThermistorResistanceEnum.values(),(Double)getResps[off++].getArg(1));
            thermistorA = (Double)getResps[off++].getArg(1);
            thermistorB = (Double)getResps[off++].getArg(1);
            thermistorC = (Double)getResps[off++].getArg(1);
            rtdType = PlatformCore.valueOf(DmmConstants.VTEXDmmRtdTypeEnum.values(),(Integer)getResps[off++].getArg(1));
            rtdResistance = (Double)getResps[off++].getArg(1);
            rtdAlpha = (Double)getResps[off++].getArg(1);
            rtdBeta = (Double)getResps[off++].getArg(1);
            rtdDelta = (Double)getResps[off++].getArg(1);
            isCJC = (Boolean)getResps[off++].getArg(1);
        }
        
        public String toString() {
            return (transducer != null) ? transducer.toString() : "";
        }

        public void fromJSON(JSONObject json) throws JSONException {
            // The enum fields are parsed from string names, while get() decodes them from codes;
            // missing keys throw JSONException, possibly after some fields are already set.
            transducer = PlatformCore.valueOf(DmmConstants.VTEXDmmTransducerTypeEnum.values(),json.getString("Transducer Type"));
            thermocouple = PlatformCore.valueOf(DmmConstants.VTEXDmmThermocoupleTypeEnum.values(),json.getString("Thermocouple Type"));
            referenceJunction = PlatformCore.valueOf(DmmConstants.VTEXDmmRefJunctionTypeEnum.values(),json.getString("Reference Junction Type"));
            fixedReference = json.getDouble("Fixed Reference Junction");
            thermistorResistance = PlatformCore.valueOf(VTEXDmmThermistorResistanceEnum.values(),json.getString("Thermistor Resistance"));
            thermistorA = json.getDouble("Thermistor A");
            thermistorB = json.getDouble("Thermistor B");
            thermistorC = json.getDouble("Thermistor C");
            rtdType = PlatformCore.valueOf(DmmConstants.VTEXDmmRtdTypeEnum.values(),json.getString("RTD Type"));
            rtdResistance = json.getDouble("RTD Resistance");
            rtdAlpha = json.getDouble("RTD Alpha");
            rtdBeta = json.getDouble("RTD Beta");
            rtdDelta = json.getDouble("RTD Delta");
            // isCJC is read from the "Is Reference Junction" key.
            isCJC = json.getBoolean("Is Reference Junction");
        }
    }
    
    /** Gets the (saved) DMM settings. */
    public static class SavedConfigurations {
        public int numOfConfigs;
        public String configList;
        public int[] configIndexes;
        public Map<String,JSONObject> configs;
        
        public SavedConfigurations() {
            numOfConfigs = 0;
            configList = null;
            configIndexes = null;
        }
        
        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmGetListOfConfigurations)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmGetListOfConfigurations)
        };

        public void get(Client client, int slot) throws IOException {
            client.opSendRecv(slot, reqs, resps);
            Client.Operation resp = resps[0];
            numOfConfigs = (Integer)resp.getArg(1);
            configList = (String)resp.getArg(2);
            configIndexes = (int[])resp.getArg(3);
            String[] configs = configList.split(",");
            // The same capping as getJsonConfigs: a reported count larger than the name list
            // cannot index past it.
            int count = Math.min(numOfConfigs, configs.length);
            Client.Operation[] innerReqs = new Client.Operation[count];
            Client.Operation[] innerResps = new Client.Operation[count];
            for (int i = 0; i < count; ++i) {
                innerReqs[i] = Client.opCreate(Req.dmmGetJsonConfiguration, configs[i]);
                innerResps[i] = Client.opCreate(Resp.dmmGetJsonConfiguration);
            }
            client.opSendRecv(slot, innerReqs, innerResps);
            // The map is replaced on each call, so names no longer on the device disappear.
            this.configs = new HashMap<String,JSONObject>();
            for (int i = 0; i < count; ++i) {
                String configName = configs[i];
                try {
                    String json = (String)innerResps[i].getArg(1);
                    // The stored object is the member named after the configuration inside the
                    // returned JSON, not the whole document.
                    this.configs.put(configName, new JSONObject(json).getJSONObject(configName));
                } catch (JSONException e) {
                    this.configs.put(configName, new JSONObject());
                }
            }
        }
    }

    /** Reads buffered DMM readings and the remaining fifo count. */
    public static class BufferReadings {
        private static final int DEFAULT_SAMPLE_COUNT = 64;
        
        public double[] data;
        public Timestamp[] times;
        
        public BufferReadings() {
            data = null;
            times = null;
        }
        
        /**
         * <p>Reads up to the default number of samples.
         * @param client
         * @param slot
         * @param InTimeout
         * @return the fifo count
         * @throws IOException
         */
        public int get(Client client, int slot, double InTimeout) throws IOException {
          return get(client, slot, DEFAULT_SAMPLE_COUNT, InTimeout);
        }
    
        /** Reads up to the given number of samples.
         * @param client
         * @param slot
         * @param sampleCount
         * @param InTimeout
         * @return the fifo count
         * @throws IOException
         */
        public int get(Client client, int slot, int sampleCount, double InTimeout) throws IOException {
            // The first request is reused across calls, so each call overwrites the previous
            // sample count and timeout.
            reqs[0].setArgs(sampleCount,InTimeout);
            // The client timeout is 1500 times InTimeout, e.g. 2.0 gives 3000. It is raised before
            // the exchange and restored to the default after it, even when it fails.
            client.setTimeout((int)(InTimeout * 1500.0));
            try {
                client.opSendRecv(slot, reqs, resps);
            } finally {
                client.setDefaultTimeout();
            }
            int off = 0;
            // In this response, argument 2 holds the samples and arguments 3 and 4 hold the
            // seconds and nanoseconds; off advances only after the last of them is read.
            data = (double[])resps[off].getArg(2);
            int[] sec = (int[])resps[off].getArg(3);
            int[] nsec = (int[])resps[off++].getArg(4);
            // Timestamps are sized from the seconds array, and nsec is assumed to be at least as
            // long.
            times = new Timestamp[sec.length];
            for (int i = 0; i < sec.length; i++) {
                times[i] = new Timestamp(sec[i],nsec[i]);
            }
            // The second response carries the fifo count left after the read.
            return (Integer)resps[off].getArg(1);
        }

        /**
         * These fields are private to this class; BufferReadingsEx declares its own reqs/resps,
         * and its overriding get uses those instead.
         */
        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmReadFifo),
                Client.opCreate(Req.dmmGetFifoCount)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmReadFifo),
                Client.opCreate(Resp.dmmGetFifoCount)
        };
    }

    /** Reads buffered DMM readings with their extended per-sample data. */
    public static class BufferReadingsEx extends BufferReadings {
        public double[] ranges;
        public DmmConstants.VTEXDmmFunctionEnum[] functions;
        public byte[] limits;
        public DmmConstants.VTEXDmmFunctionOptionEnum[] options;
        public int[] sigCnts;
        public int[] refCnts;
        public int[] zeroCnts;
        public int[] senseLoCnts;
        
        public BufferReadingsEx() {
            ranges = null;
            functions = null;
            limits = null;
            options = null;
            sigCnts = null;
            refCnts = null;
            zeroCnts = null;
            senseLoCnts = null;
        }
        
        /** Reads up to the given number of samples. */
        @Override
        public int get(Client client, int slot, int sampleCount, double InTimeout) throws IOException {
            // This overrides the four-argument get, so the inherited three-argument get also
            // reaches this method, with the extended requests.
            reqs[0].setArgs(sampleCount,InTimeout);
            client.setTimeout((int)(InTimeout * 1500.0));
            try {
                client.opSendRecv(slot, reqs, resps);
            } finally {
                client.setDefaultTimeout();
            }
            int off = 0;
            data = (double[])resps[off].getArg(2);
            // In the extended response the time arrays move to arguments 7 and 8, after the
            // per-sample range, function, limit and option arrays.
            int[] sec = (int[])resps[off].getArg(7);
            int[] nsec = (int[])resps[off].getArg(8);
            times = new Timestamp[sec.length];
            for (int i = 0; i < sec.length; i++) {
                times[i] = new Timestamp(sec[i],nsec[i]);
            }
            ranges = (double[])resps[off].getArg(3);
            int[] f = (int[])resps[off].getArg(4);
            functions = new DmmConstants.VTEXDmmFunctionEnum[f.length];
            for (int i = 0; i < f.length; ++i) {
                functions[i] = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionEnum.values(),f[i]);
            }
            limits = (byte[])resps[off].getArg(5);
            int[] o = (int[])resps[off].getArg(6);
            options = new DmmConstants.VTEXDmmFunctionOptionEnum[o.length];
            for (int i = 0; i < o.length; ++i) {
                DmmConstants.VTEXDmmFunctionOptionEnum option = PlatformCore.valueOf(DmmConstants.VTEXDmmFunctionOptionEnum.values(),o[i]);
                // An option code that does not map to an enum value is stored as OptionNone, so
                // the array never holds null; functions[] can.
                options[i] = (option != null) ? option : DmmConstants.VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionNone;
            }
            sigCnts = (int[])resps[off].getArg(9);
            refCnts = (int[])resps[off].getArg(10);
            zeroCnts = (int[])resps[off].getArg(11);
            // off advances only after the last argument of the extended read; the next response is
            // the fifo count.
            senseLoCnts = (int[])resps[off++].getArg(12);
            return (Integer)resps[off].getArg(1);
        }

        /**
         * These shadow the base class fields of the same name and are the ones sent by this
         * class's get.
         */
        private Client.Operation[] reqs = new Client.Operation[] {
                Client.opCreate(Req.dmmReadFifoEx),
                Client.opCreate(Req.dmmGetFifoCount)
        };
        private Client.Operation[] resps = new Client.Operation[] {
                Client.opCreate(Resp.dmmReadFifoEx),
                Client.opCreate(Resp.dmmGetFifoCount)
        };
    }
}
