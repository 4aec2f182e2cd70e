/*
 * Exercises DmmCore against a StandInChassis listening on a local port. Each test calls connect,
 * which starts a chassis, connects a Client, clears DmmCore's static rangeMap and optionMap and
 * runs DmmCore.init. The test then drives setters and checks the values read back through the
 * settings classes, FIFO readers, configuration and calibration calls. Warnings that DmmCore
 * reports through Sfp are collected in a list so tests can count them. Every chassis started
 * during a test is closed after it. DmmCore keeps hwrev and the maps in static state, so each test
 * rebuilds that state through connect instead of depending on the order tests run in.
 */
package ex.dmm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ex.Client;
import ex.Sfp;
import ex.Slot;
import ex.chassis.StandInChassis;
import ex.dmm.DmmCore.DigitsEnumA;
import ex.dmm.DmmCore.DigitsEnumB;
import ex.spec.Dmm.VTEXDmmHardwareRevisionEnum;
import ex.spec.Dmm.VTEXDmmInternalFrequencyVoltageRangeEnum;
import ex.spec.Dmm.VTEXDmmRangeEnum;
import ex.spec.Dmm.VTEXDmmThermistorResistanceEnum;
import ex.spec.DmmConstants.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The DMM library, driven through DmmCore against the stand-in chassis. */
class DmmCoreTest {

    /**
     * Slot number the chassis answers for as the DMM; slot 7, used below, has no device, so query
     * reports NO_DEVICE and checkIsLocked throws a RetvalException.
     */
    private static final int DMM = 1;
    /**
     * Holds every chassis started by connect, and one test starts several (initFallsBackToRevA
     * starts three), so stop can close them all.
     */
    private final List<StandInChassis> chassis = new ArrayList<>();
    /**
     * Messages passed to Sfp.statusWarning, in call order; initFallsBackToRevA clears the list
     * before each of its cases.
     */
    private final List<String> warnings = new ArrayList<>();
    /**
     * Sfp is built as a dynamic proxy whose handler accepts only statusWarning. A call to any
     * other Sfp method fails the assertion inside the handler, which fails the test. The handler
     * records the first argument and returns null.
     */
    private final Sfp sfp = (Sfp) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Sfp.class },
            (proxy, method, args) -> {
                assertEquals("statusWarning", method.getName());
                warnings.add((String) args[0]);
                return null;
            });

    /**
     * Runs after each test, whether it passed or failed, and closes each chassis that test
     * started.
     */
    @AfterEach
    void stop() throws IOException {
        for (StandInChassis c : chassis) {
            c.close();
        }
    }

    /** A client of a new stand-in chassis, with DmmCore initialized anew for it. */
    private Client connect(String... options) throws Exception {
        // Two fixed leading arguments are followed by the caller's options; for example
        // connect("--rev", "1") builds {"0", "0=1.25", "--rev", "1"}, and connect() builds just
        // the two fixed values.
        String[] args = new String[options.length + 2];
        args[0] = "0";
        args[1] = "0=1.25";
        System.arraycopy(options, 0, args, 2, options.length);
        // start() returns the chassis itself, and its port is read only after that, when the
        // client connects.
        StandInChassis c = new StandInChassis(args).start();
        chassis.add(c);
        Client client = new Client();
        client.connect("127.0.0.1", c.getPort());
        // Both maps are static fields. Setting them to null by reflection means the maps checked
        // after init reflect this chassis's revision, not one left over from an earlier test.
        for (String map : new String[] { "rangeMap", "optionMap" }) {
            Field f = DmmCore.class.getDeclaredField(map);
            f.setAccessible(true);
            f.set(null, null);
        }
        // init is given a callback. The latch waits up to 10 seconds for that callback and fails
        // the test if it never runs, so hwrev and the maps are checked only after init has
        // reported back.
        CountDownLatch after = new CountDownLatch(1);
        DmmCore.init(sfp, client, DMM, after::countDown);
        assertTrue(after.await(10, TimeUnit.SECONDS), "init ran after");
        return client;
    }

    @Test
    void initBuildsRevAMaps() throws Exception {
        // --rev 0 gives revision A. DC volts gets exactly the two external-probe options. 2-wire
        // resistance reaches 100 MΩ but not 10 Ω, 4-wire lacks 1 MΩ, and temperature has no
        // ranges. A valid revision produces no warning.
        connect("--rev", "0");
        assertEquals(VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA, DmmCore.hwrev);
        assertEquals(EnumSet.of(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOff,
                VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOn),
                DmmCore.optionsFor(VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts));
        assertTrue(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes).contains(VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100MOhms));
        assertFalse(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes).contains(VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10Ohms));
        assertFalse(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes).contains(VTEXDmmRangeEnum.VTEXDmm4WOhmsRange1MOhms));
        assertTrue(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunctionTemperature).isEmpty());
        assertTrue(warnings.isEmpty());
    }

    @Test
    void initBuildsRevBMaps() throws Exception {
        // --rev 1 gives revision B, whose 2-wire list includes the 10 Ω range that revision A
        // lacks and whose 4-wire list includes 100 MΩ.
        connect("--rev", "1");
        assertEquals(VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionB, DmmCore.hwrev);
        assertTrue(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes).contains(VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10Ohms));
        assertTrue(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes).contains(VTEXDmmRangeEnum.VTEXDmm4WOhmsRange100MOhms));
    }

    @Test
    void initFallsBackToRevA() throws Exception {
        // an unknown revision number, a failed request, and the one status that is not reported
        String[][] cases = { { "--rev", "7" }, { "--rev-status", "-5" }, { "--rev-status", "-1163005939" } };
        // Per case: the unknown revision 7 produces no warning, the failed request with status -5
        // produces one, and the remaining status produces none.
        int[] expectedWarnings = { 0, 1, 0 };
        for (int i = 0; i < cases.length; i++) {
            warnings.clear();
            // hwrev is preset to B before every case, so the assertion proves init replaced it
            // with A rather than keeping a value from the previous iteration.
            DmmCore.hwrev = VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionB;
            connect(cases[i]);
            assertEquals(VTEXDmmHardwareRevisionEnum.VTEXDmmHardwareRevisionA, DmmCore.hwrev, cases[i][1]);
            // The missing 4-wire 1 MΩ range shows the maps were built for revision A too, not only
            // hwrev.
            assertFalse(DmmCore.rangesFor(VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes).contains(VTEXDmmRangeEnum.VTEXDmm4WOhmsRange1MOhms));
            assertEquals(expectedWarnings[i], warnings.size(), cases[i][1]);
            // Any warning produced must end with the fallback text; with no warnings, allMatch is
            // true.
            assertTrue(warnings.stream().allMatch(w -> w.endsWith("Using Rev A options only")));
        }
    }

    @Test
    void queryAnswersForTheDmmOnly() throws Exception {
        Client client = connect();
        // Slot 1 answers as Slot.Type.DMM; slot 7 throws, and the exception carries the chassis's
        // NO_DEVICE retval.
        assertEquals(Slot.Type.DMM, DmmCore.query(client, DMM));
        Client.RetvalException e = assertThrows(Client.RetvalException.class, () -> DmmCore.query(client, 7));
        assertEquals(StandInChassis.NO_DEVICE, e.getRetval());
    }

    @Test
    void measurementSettersReadBack() throws Exception {
        Client client = connect();
        // Each setter writes one value, and the three settings objects read them back in groups,
        // so a setter or getter wired to the wrong setting shows up as a mismatch.
        DmmCore.setFunction(client, DMM, VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes);
        DmmCore.setFunctionOption(client, DMM, VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionResTestCurrentHigh);
        DmmCore.setRange(client, DMM, VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100KOhms);
        DmmCore.setResolution(client, DMM, 0.001);
        DmmCore.setInput(client, DMM, VTEXDmmInputSelectEnum.VTEXDmmInputSelectRear);
        DmmCore.setAperture(client, DMM, 0.1);
        DmmCore.setRangeDelay(client, DMM, 0.02);
        DmmCore.setAutoZero(client, DMM, VTEXDmmAutoZeroEnum.VTEXDmmAutoZeroOnce);
        DmmCore.setPowerLine(client, DMM, 50.0);
        DmmCore.setMeasurementUnits(client, DMM, VTEXDmmOptionalMeasurementUnitsEnum.VTEXDmmOptionalMeasurementUnitsDecibel);
        DmmCore.setMeasurementReference(client, DMM, VTEXDmmOptionalMeasurementUnitsEnum.VTEXDmmOptionalMeasurementUnitsDecibel, 600.0);
        DmmCore.setGain(client, DMM, 2.0);
        DmmCore.setOffset(client, DMM, -0.5);
        DmmCore.setVoltageRange(client, DMM, VTEXDmmInternalFrequencyVoltageRangeEnum.VTEXDmmInternalFrequencyVoltageRange10V);
        DmmCore.setMinFrequency(client, DMM, 3.0);
        DmmCore.setMaxFrequency(client, DMM, 300e3);

        DmmCore.BasicSettings basic = new DmmCore.BasicSettings();
        basic.get(client, DMM);
        assertEquals(VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes, basic.function);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionResTestCurrentHigh, basic.functionOption);
        assertEquals(VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100KOhms, basic.range);
        assertEquals(VTEXDmmRangeEnum.VTEXDmm2WOhmsRange100KOhms, basic.actualRange);
        // Resolution is read back exactly, compared without a tolerance.
        assertEquals(0.001, basic.resolution);
        assertEquals(VTEXDmmInputSelectEnum.VTEXDmmInputSelectRear, basic.input);
        assertEquals(0.1, basic.aperture);
        assertEquals(50.0, basic.powerLine);

        DmmCore.AdvancedSettings advanced = new DmmCore.AdvancedSettings();
        advanced.get(client, DMM);
        // No aperture-units setter is called; seconds is the unit the chassis reports after
        // setAperture.
        assertEquals(VTEXDmmApertureTimeUnitsEnum.VTEXDmmApertureTimeUnitsSeconds, advanced.integrationUnits);
        // aperture and powerLine appear in both BasicSettings and AdvancedSettings and must agree
        // with each other.
        assertEquals(0.1, advanced.aperture);
        assertEquals(0.02, advanced.rangeDelay);
        assertEquals(VTEXDmmAutoZeroEnum.VTEXDmmAutoZeroOnce, advanced.autoZero);
        assertEquals(50.0, advanced.powerLine);
        assertEquals(2.0, advanced.gain);
        assertEquals(-0.5, advanced.offset);

        DmmCore.ModalSettings modal = new DmmCore.ModalSettings();
        modal.get(client, DMM);
        assertEquals(VTEXDmmInternalFrequencyVoltageRangeEnum.VTEXDmmInternalFrequencyVoltageRange10V, modal.voltageRange);
        assertEquals(3.0, modal.minFrequency);
        assertEquals(300e3, modal.maxFrequency);
    }

    @Test
    void temperatureSettersReadBack() throws Exception {
        Client client = connect();
        // Every temperature setter runs once, and one TemperatureSettings.get then collects them
        // all.
        DmmCore.setTransducer(client, DMM, VTEXDmmTransducerTypeEnum.VTEXDmmTransducerTypeThermistor);
        DmmCore.setThermocouple(client, DMM, VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeK);
        DmmCore.setReferenceJunction(client, DMM, VTEXDmmRefJunctionTypeEnum.VTEXDmmRefJunctionTypeFixed);
        DmmCore.setFixedReference(client, DMM, 23.5);
        DmmCore.setThermistorResistance(client, DMM, 5000.0);
        DmmCore.setThermistorA(client, DMM, 1.1e-3);
        DmmCore.setThermistorB(client, DMM, 2.2e-4);
        DmmCore.setThermistorC(client, DMM, 3.3e-7);
        DmmCore.setRtdType(client, DMM, VTEXDmmRtdTypeEnum.VTEXDmmRtdTypePT3916);
        DmmCore.setRtdResistance(client, DMM, 100.0);
        DmmCore.setRtdAlpha(client, DMM, 0.00385);
        DmmCore.setRtdBeta(client, DMM, 0.1);
        DmmCore.setRtdDelta(client, DMM, 1.5);
        DmmCore.setIsCJC(client, DMM, true);

        DmmCore.TemperatureSettings t = new DmmCore.TemperatureSettings();
        t.get(client, DMM);
        assertEquals(VTEXDmmTransducerTypeEnum.VTEXDmmTransducerTypeThermistor, t.transducer);
        assertEquals(VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeK, t.thermocouple);
        assertEquals(VTEXDmmRefJunctionTypeEnum.VTEXDmmRefJunctionTypeFixed, t.referenceJunction);
        assertEquals(23.5, t.fixedReference);
        // setThermistorResistance takes ohms as a double, and the read-back maps 5000.0 to the 5K
        // constant; configurationsAreSavedAsJson likewise maps 2252.0 to the 2252 constant.
        assertEquals(VTEXDmmThermistorResistanceEnum.VTEXDmmThermistorResistance5K, t.thermistorResistance);
        assertArrayEquals(new double[] { 1.1e-3, 2.2e-4, 3.3e-7 }, new double[] { t.thermistorA, t.thermistorB, t.thermistorC });
        assertEquals(VTEXDmmRtdTypeEnum.VTEXDmmRtdTypePT3916, t.rtdType);
        assertArrayEquals(new double[] { 100.0, 0.00385, 0.1, 1.5 }, new double[] { t.rtdResistance, t.rtdAlpha, t.rtdBeta, t.rtdDelta });
        assertTrue(t.isCJC);
        // toString of the settings gives the transducer's short name, here Thermistor.
        assertEquals("Thermistor", t.toString());

        // set() sends its fields in its own order; get() must find each where it belongs
        t.thermistorResistance = VTEXDmmThermistorResistanceEnum.VTEXDmmThermistorResistance10K;
        t.thermistorA = 4.0;
        t.rtdType = VTEXDmmRtdTypeEnum.VTEXDmmRtdTypeUser;
        t.rtdDelta = 2.5;
        t.isCJC = false;
        // set writes every field of t, including those left as the first get found them; only the
        // changed fields are asserted on the second read.
        t.set(client, DMM);
        DmmCore.TemperatureSettings back = new DmmCore.TemperatureSettings();
        back.get(client, DMM);
        assertEquals(VTEXDmmThermistorResistanceEnum.VTEXDmmThermistorResistance10K, back.thermistorResistance);
        assertEquals(4.0, back.thermistorA);
        assertEquals(VTEXDmmRtdTypeEnum.VTEXDmmRtdTypeUser, back.rtdType);
        assertEquals(2.5, back.rtdDelta);
        assertFalse(back.isCJC);

        // The chassis reports 25.0 for getTemperature with these settings.
        assertEquals(25.0, DmmCore.getTemperature(client, DMM));
    }

    @Test
    void fromJSONNeedsEveryKey() {
        // Only two keys are present. fromJSON throws a JSONException for a missing key, and the
        // thermocouple read before the failure stays assigned as J.
        JSONObject json = new JSONObject().put("Transducer Type", "Thermocouple").put("Thermocouple Type", "J");
        DmmCore.TemperatureSettings t = new DmmCore.TemperatureSettings();
        assertThrows(JSONException.class, () -> t.fromJSON(json));
        assertEquals(VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeJ, t.thermocouple);
    }

    @Test
    void triggerSettersReadBack() throws Exception {
        Client client = connect();
        // Every trigger and sample setter runs once, then one TriggerSettings.get reads them all
        // back.
        DmmCore.setTriggerSource(client, DMM, VTEXDmmTriggerSourceEnum.VTEXDmmTriggerSourceExternal);
        DmmCore.setTriggerSlope(client, DMM, VTEXDmmTriggerSlopeEnum.VTEXDmmTriggerSlopeNegative);
        DmmCore.setTriggerCount(client, DMM, 5);
        DmmCore.setTriggerDelay(client, DMM, 0.25);
        DmmCore.setTriggerBuffered(client, DMM, true);
        DmmCore.setSampleTriggerSource(client, DMM, VTEXDmmSampleTriggerEnum.VTEXDmmSampleTriggerTimer);
        DmmCore.setSampleTriggerSlope(client, DMM, VTEXDmmSampleTriggerSlopeEnum.VTEXDmmSampleTriggerSlopeNegative);
        DmmCore.setSampleCount(client, DMM, 10);
        DmmCore.setSampleDelay(client, DMM, 0.5);
        DmmCore.setSampleInterval(client, DMM, 0.75);
        DmmCore.setMeasurementCompleteDestination(client, DMM, VTEXDmmMeasCompleteDestEnum.VTEXDmmMeasCompleteDestExternal);
        DmmCore.setLimitExceededDestination(client, DMM, VTEXDmmSampleLimitDestEnum.VTEXDmmSampleLimitDestTriggerBus);
        DmmCore.setHighLimit(client, DMM, 2.5);
        DmmCore.setLowLimit(client, DMM, -1.5);

        DmmCore.TriggerSettings t = new DmmCore.TriggerSettings();
        t.get(client, DMM);
        assertEquals(VTEXDmmTriggerSourceEnum.VTEXDmmTriggerSourceExternal, t.triggerSource);
        assertEquals(VTEXDmmTriggerSlopeEnum.VTEXDmmTriggerSlopeNegative, t.triggerSlope);
        assertEquals(5, t.triggerCount);
        assertEquals(0.25, t.triggerDelay);
        assertTrue(t.triggerBufferedFlag);
        assertEquals(2.5, t.highLimit);
        assertEquals(-1.5, t.lowLimit);
        assertEquals(VTEXDmmSampleTriggerEnum.VTEXDmmSampleTriggerTimer, t.sampleTriggerSource);
        // The sample slope is read back as a VTEXDmmTriggerSlopeEnum although it was set with
        // VTEXDmmSampleTriggerSlopeEnum; Negative set in one must read back as Negative in the
        // other.
        assertEquals(VTEXDmmTriggerSlopeEnum.VTEXDmmTriggerSlopeNegative, t.sampleTriggerSlope);
        assertEquals(10, t.sampleCount);
        assertEquals(0.5, t.sampleDelay);
        assertEquals(0.75, t.sampleInterval);
        assertEquals(VTEXDmmMeasCompleteDestEnum.VTEXDmmMeasCompleteDestExternal, t.measCompleteDest);
        assertEquals(VTEXDmmSampleLimitDestEnum.VTEXDmmSampleLimitDestTriggerBus, t.limitExceededDest);
    }

    @Test
    void readingsGoThroughTheFifo() throws Exception {
        Client client = connect();
        // After a sample count of 3, initiate and one software trigger, the status shows the
        // device idle with 4 readings queued. Each reading is 1.25 V DC on the 10 V range with no
        // limit bits.
        DmmCore.setSampleCount(client, DMM, 3);
        DmmCore.initiate(client, DMM);
        DmmCore.sendSoftwareTrig(client, DMM);
        DmmCore.Status status = new DmmCore.Status();
        status.get(client, DMM);
        assertEquals(VTEXDmmStateEnum.VTEXDmmStateIdle, status.state);
        assertEquals(1.25, status.data);
        assertEquals(VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts, status.function);
        assertEquals(VTEXDmmRangeEnum.VTEXDmmDCVoltsRange10V, status.range);
        assertEquals(0, status.limit);
        assertEquals(4, status.fifoCount);
        assertTrue(status.secs > 0);

        DmmCore.BufferReadings buffer = new DmmCore.BufferReadings();
        // Asking for 2 readings returns 2, each 1.25, and leaves the other 2 in the FIFO for
        // BufferReadingsEx below.
        assertEquals(2, buffer.get(client, DMM, 2, 1.0));
        assertArrayEquals(new double[] { 1.25, 1.25 }, buffer.data);
        // The second reading's seconds timestamp must be within 2 seconds of the status's secs.
        assertEquals(status.secs, buffer.times[1].sec, 2);

        DmmCore.BufferReadingsEx ex = new DmmCore.BufferReadingsEx();
        // BufferReadingsEx.get returns 0 here but fills every array with the two remaining
        // readings. Range 10.0 matches the 10 V range, and each reading also gets a function,
        // option, timestamp and sense-lo count.
        assertEquals(0, ex.get(client, DMM, 1.0));
        assertEquals(2, ex.data.length);
        assertArrayEquals(new double[] { 10.0, 10.0 }, ex.ranges);
        assertEquals(VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts, ex.functions[0]);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionNone, ex.options[1]);
        assertEquals(2, ex.times.length);
        assertEquals(2, ex.senseLoCnts.length);

        // A new acquisition is started, then the FIFO is cleared and the device aborted; a
        // fifoCount of 0 shows the queue was emptied.
        DmmCore.initiate(client, DMM);
        DmmCore.clearFifo(client, DMM);
        DmmCore.abort(client, DMM);
        status.get(client, DMM);
        assertEquals(0, status.fifoCount);
    }

    @Test
    void readingsCarryLimitBits() throws Exception {
        Client client = connect();
        // With readings of 1.25 and a high limit of 1.0, only LIMIT_HI1 is set, which decodes to
        // the maximum text.
        DmmCore.setHighLimit(client, DMM, 1.0);
        DmmCore.initiate(client, DMM);
        DmmCore.Status status = new DmmCore.Status();
        status.get(client, DMM);
        assertEquals(DmmCore.LIMIT_HI1, status.limit);
        assertEquals("Maximum exceeded", DmmCore.decodeLimits(status.limit));
        // The FIFO still holds the first reading flagged HI1. The new acquisition's 1.25 falls
        // below the 1.5 low limit, so its bit is LO1, and it carries the probe option set just
        // before initiate.
        DmmCore.setHighLimit(client, DMM, 2.0);
        DmmCore.setLowLimit(client, DMM, 1.5);
        DmmCore.setFunctionOption(client, DMM, VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOn);
        DmmCore.initiate(client, DMM);
        DmmCore.BufferReadingsEx ex = new DmmCore.BufferReadingsEx();
        ex.get(client, DMM, 1.0);
        assertArrayEquals(new byte[] { DmmCore.LIMIT_HI1, DmmCore.LIMIT_LO1 }, ex.limits);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionDCExtProbeOn, ex.options[1]);
    }

    @Test
    void configurationsAreSavedAsJson() throws Exception {
        Client client = connect();
        DmmCore.setTransducer(client, DMM, VTEXDmmTransducerTypeEnum.VTEXDmmTransducerTypeThermocouple);
        DmmCore.setThermocouple(client, DMM, VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeT);
        DmmCore.setThermistorResistance(client, DMM, 2252.0);
        DmmCore.setRtdAlpha(client, DMM, 0.00392);
        DmmCore.setIsCJC(client, DMM, true);
        // Two configurations are saved by name; the second differs from the first only in
        // thermocouple type B.
        DmmCore.saveConfiguration(client, DMM, "first");
        DmmCore.setThermocouple(client, DMM, VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeB);
        DmmCore.saveConfiguration(client, DMM, "second");

        DmmCore.SavedConfigurations saved = new DmmCore.SavedConfigurations();
        saved.get(client, DMM);
        assertEquals(2, saved.numOfConfigs);
        // configList joins the names with commas in save order, and configIndexes numbers them
        // from 0.
        assertEquals("first,second", saved.configList);
        assertArrayEquals(new int[] { 0, 1 }, saved.configIndexes);
        DmmCore.TemperatureSettings t = new DmmCore.TemperatureSettings();
        // configs maps each name to a JSONObject that TemperatureSettings.fromJSON accepts, so a
        // saved configuration carries the temperature fields.
        t.fromJSON(saved.configs.get("first"));
        assertEquals(VTEXDmmTransducerTypeEnum.VTEXDmmTransducerTypeThermocouple, t.transducer);
        assertEquals(VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeT, t.thermocouple);
        assertEquals(VTEXDmmThermistorResistanceEnum.VTEXDmmThermistorResistance2252, t.thermistorResistance);
        assertEquals(0.00392, t.rtdAlpha);
        assertTrue(t.isCJC);
        List<String> json = DmmCore.getJsonConfigs(client, DMM);
        // getJsonConfigs returns one JSON string per configuration with the settings nested under
        // its name; entry 1 is second.
        assertEquals("B", new JSONObject(json.get(1)).getJSONObject("second").getString("Thermocouple Type"));

        // Loading first restores thermocouple T over the B that was set before second was saved.
        DmmCore.loadConfiguration(client, DMM, "first");
        DmmCore.TemperatureSettings now = new DmmCore.TemperatureSettings();
        now.get(client, DMM);
        assertEquals(VTEXDmmThermocoupleTypeEnum.VTEXDmmThermocoupleTypeT, now.thermocouple);

        // After the delete, one configuration remains and loading first fails.
        // deleteAllConfigurations empties both getJsonConfigs and configs.
        DmmCore.deleteConfiguration(client, DMM, "first");
        assertEquals(1, DmmCore.getJsonConfigs(client, DMM).size());
        assertThrows(Client.RetvalException.class, () -> DmmCore.loadConfiguration(client, DMM, "first"));
        DmmCore.deleteAllConfigurations(client, DMM);
        assertTrue(DmmCore.getJsonConfigs(client, DMM).isEmpty());
        saved.get(client, DMM);
        assertTrue(saved.configs.isEmpty());
    }

    @Test
    void calibrationDataIsKeptAndRestored() throws Exception {
        Client client = connect();
        VTEXDmmCalibrationFunctionEnum f = VTEXDmmCalibrationFunctionEnum.VTEXDmmCalibrationFunctionDCVolts;
        VTEXDmmCalibrationFunctionOptionEnum o = VTEXDmmCalibrationFunctionOptionEnum.VTEXDmmCalibrationFunctionOptionNone;
        VTEXDmmCalibrationItemEnum gain = VTEXDmmCalibrationItemEnum.VTEXDmmCalibrationItemGain;
        // Calibration dates, the K2 bypass and the data type are set only to show the calls
        // succeed; nothing reads them back.
        DmmCore.setCalibrationDate(client, DMM, 12, 1, 2026);
        DmmCore.setCalibrationDueDate(client, DMM, 12, 1, 2027);
        DmmCore.setLowFreqACCalBypassK2(client, DMM, true);
        DmmCore.setDataType(client, DMM, VTEXDmmDataTypeEnum.VTEXDmmDataTypeCounts);
        // Gain is stored per point: 10.0 and 1.0 keep separate values, each read back exactly as a
        // float.
        DmmCore.setCalibrationData(client, DMM, f, o, gain, 10.0, 1.0005f);
        DmmCore.setCalibrationData(client, DMM, f, o, gain, 1.0, 0.9995f);
        assertEquals(1.0005f, DmmCore.getCalibrationData(client, DMM, f, o, gain, 10.0));
        assertEquals(0.9995f, DmmCore.getCalibrationData(client, DMM, f, o, gain, 1.0));
        // Index 0 is saved, the 10.0 point is overwritten with 2.0, and loading index 0 brings
        // 1.0005 back. Index 1 was never saved, so loading it throws.
        DmmCore.saveCalibrationData(client, DMM, 0);
        DmmCore.setCalibrationData(client, DMM, f, o, gain, 10.0, 2.0f);
        DmmCore.loadCalibrationData(client, DMM, 0);
        assertEquals(1.0005f, DmmCore.getCalibrationData(client, DMM, f, o, gain, 10.0));
        assertThrows(Client.RetvalException.class, () -> DmmCore.loadCalibrationData(client, DMM, 1));
    }

    @Test
    void locksTellWhoHoldsTheSlot() throws Exception {
        // Two clients share one chassis. checkIsLocked reports a lock held by any client;
        // checkMyLock is true only for the client that took it.
        Client mine = connect();
        Client other = new Client();
        other.connect("127.0.0.1", chassis.get(0).getPort());
        assertFalse(DmmCore.checkIsLocked(mine, DMM));
        assertFalse(DmmCore.checkMyLock(mine, DMM));
        ex.platform.PlatformCore.lock(mine, DMM);
        assertTrue(DmmCore.checkIsLocked(mine, DMM));
        assertTrue(DmmCore.checkMyLock(mine, DMM));
        assertTrue(DmmCore.checkIsLocked(other, DMM));
        assertFalse(DmmCore.checkMyLock(other, DMM));
        assertThrows(Client.RetvalException.class, () -> DmmCore.checkIsLocked(mine, 7));
    }

    @Test
    void setDigitsPicksApertureOrSpeed() throws Exception {
        Client client = connect();
        DmmCore.BasicSettings s = new DmmCore.BasicSettings();
        // Digits6_5 on DC volts gives an aperture of 10/60 s, compared with a tolerance because of
        // the division.
        DmmCore.setDigits(client, DMM, DigitsEnumA.Digits6_5, VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts);
        s.get(client, DMM);
        assertEquals(10.0 / 60.0, s.aperture, 1e-12);
        // On frequency and period functions setDigits also sets the function option. A 3.5 gives
        // the user option with a 0.00014 s aperture, B 6.5 on period gives the slow option, and B
        // 7.5 on frequency gives user with 2.0 s.
        DmmCore.setDigits(client, DMM, DigitsEnumA.Digits3_5, VTEXDmmFunctionEnum.VTEXDmmFunctionFreq);
        s.get(client, DMM);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser, s.functionOption);
        assertEquals(0.00014, s.aperture);
        DmmCore.setDigits(client, DMM, DigitsEnumB.Digits6_5, VTEXDmmFunctionEnum.VTEXDmmFunctionPeriod);
        s.get(client, DMM);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqSlow, s.functionOption);
        DmmCore.setDigits(client, DMM, DigitsEnumB.Digits7_5, VTEXDmmFunctionEnum.VTEXDmmFunctionFreq);
        s.get(client, DMM);
        assertEquals(VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser, s.functionOption);
        assertEquals(2.0, s.aperture);
        // B 4.5 digits on 2-wire resistance gives 0.01/60 s.
        DmmCore.setDigits(client, DMM, DigitsEnumB.Digits4_5, VTEXDmmFunctionEnum.VTEXDmmFunction2WireRes);
        s.get(client, DMM);
        assertEquals(0.01 / 60.0, s.aperture, 1e-12);

        // Every call on this DigitsEnumInterface proxy returns the string 7, so setDigits meets a
        // digits value it does not recognize and throws an IOException naming it.
        DmmCore.DigitsEnumInterface unknown = (DmmCore.DigitsEnumInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { DmmCore.DigitsEnumInterface.class }, (p, m, a) -> "7");
        IOException e = assertThrows(IOException.class,
                () -> DmmCore.setDigits(client, DMM, unknown, VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts));
        assertEquals("Unknown digits type: 7", e.getMessage());
    }

    @Test
    void digitsAndResolutionLookups() {
        // valueOf is called on a constant but looks up by digit count: type A has 5.5 but not 7.5,
        // and type B has 7.5 but not 3.5.
        assertEquals(DigitsEnumA.Digits5_5, DigitsEnumA.Digits3_5.valueOf(5.5));
        assertNull(DigitsEnumA.Digits3_5.valueOf(7.5));
        assertEquals(DigitsEnumB.Digits7_5, DigitsEnumB.Digits4_5.valueOf(7.5));
        assertNull(DigitsEnumB.Digits4_5.valueOf(3.5));
        VTEXDmmFunctionOptionEnum none = VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionNone;
        VTEXDmmFunctionOptionEnum user = VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionFreqUser;
        // With option none, 0.02 gives A 5.5 and 0.0001 gives 3.5; under the user option 0.02
        // still gives 5.5. With a 0.0 first argument, AC filter low gives 6.5 and high gives 3.5.
        // For B, 1.5 with user gives 7.5, 0.001 gives null, and -1.0 gives 4.5.
        assertEquals(DigitsEnumA.Digits5_5, DigitsEnumA.Digits3_5.calculate(0.02, 50.0, none));
        assertEquals(DigitsEnumA.Digits3_5, DigitsEnumA.Digits3_5.calculate(0.0001, 50.0, none));
        assertEquals(DigitsEnumA.Digits5_5, DigitsEnumA.Digits3_5.calculate(0.02, 1.0, user));
        assertEquals(DigitsEnumA.Digits6_5, DigitsEnumA.Digits3_5.calculate(0.0, 1.0, VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionACFilterLow));
        assertEquals(DigitsEnumA.Digits3_5, DigitsEnumA.Digits3_5.calculate(0.0, 1.0, VTEXDmmFunctionOptionEnum.VTEXDmmFunctionOptionACFilterHigh));
        assertEquals(DigitsEnumB.Digits7_5, DigitsEnumB.Digits4_5.calculate(1.5, 1.0, user));
        assertNull(DigitsEnumB.Digits4_5.calculate(0.001, 1.0, user));
        assertEquals(DigitsEnumB.Digits4_5, DigitsEnumB.Digits4_5.calculate(-1.0, 50.0, none));
        // Temperature resolution is looked up by value: 0.1 maps to C_0_1, and 0.5 has no constant
        // and gives null.
        assertEquals(DmmCore.TemperatureResolutionEnum.C_0_1, DmmCore.TemperatureResolutionEnum.valueOf(0.1));
        assertNull(DmmCore.TemperatureResolutionEnum.valueOf(0.5));
    }

    @Test
    void measurementsAreFormattedForTheirRange() {
        // For these positive values the text begins with a space, then the value is scaled to the
        // range's unit prefix. The digits shown are one more than the integer part of the digit
        // setting: 7 for 6.5 (01.25000), 5 for 4.5 (04.700) and 8 for 7.5 (2.5000000).
        assertEquals(" 01.25000 V DC", DmmCore.preciseMeasurement(1.25, VTEXDmmRangeEnum.VTEXDmmDCVoltsRange10V, DigitsEnumA.Digits6_5));
        assertEquals(" 012.3000 mV AC", DmmCore.preciseMeasurement(0.0123, VTEXDmmRangeEnum.VTEXDmmACVoltsRange100mV, DigitsEnumA.Digits6_5));
        assertEquals(" 04.700 k\u03A9 2W", DmmCore.preciseMeasurement(4700.0, VTEXDmmRangeEnum.VTEXDmm2WOhmsRange10KOhms, DigitsEnumA.Digits4_5));
        assertEquals(" 12.30000 kHz", DmmCore.preciseMeasurement(12300.0, VTEXDmmRangeEnum.VTEXDmmFrequencyMax, DigitsEnumA.Digits6_5));
        assertEquals(" 2.5000000 ms", DmmCore.preciseMeasurement(0.0025, VTEXDmmRangeEnum.VTEXDmmPeriodMax, DigitsEnumB.Digits7_5));
        // Infinity and NaN both print OVERFLOW followed by the unit. With a null range, 21.46
        // prints as 21.5°C.
        assertEquals("OVERFLOW V DC", DmmCore.preciseMeasurement(Double.POSITIVE_INFINITY, VTEXDmmRangeEnum.VTEXDmmDCVoltsRange1V, DigitsEnumA.Digits6_5));
        assertEquals("OVERFLOW Hz", DmmCore.preciseMeasurement(Double.NaN, VTEXDmmRangeEnum.VTEXDmmFrequencyMax, DigitsEnumA.Digits6_5));
        assertEquals("21.5\u00B0C", DmmCore.preciseMeasurement(21.46, null, DigitsEnumA.Digits6_5));
        // For 1.0 on the 100 V range with 6.5 display digits, precision yields 4 decimal places.
        assertEquals(4, DmmCore.precision(1.0, VTEXDmmRangeEnum.VTEXDmmDCVoltsRange100V, DigitsEnumA.Digits6_5.displayDigits(), 1.0));
        assertEquals("\u03A9", DmmCore.getUnits(VTEXDmmFunctionEnum.VTEXDmmFunction4WireRes));
        assertEquals("A AC", DmmCore.getUnits(VTEXDmmFunctionEnum.VTEXDmmFunctionACCurrent));
        // LO1 and HI1 together give the combined text, and LO1 alone gives the minimum text. LO2
        // and HI2 without LO1 or HI1 decode to an empty string.
        assertEquals("Minimum and Maximum exceeded", DmmCore.decodeLimits(DmmCore.LIMIT_LO1 | DmmCore.LIMIT_HI1 | DmmCore.LIMIT_HI2));
        assertEquals("Minimum exceeded", DmmCore.decodeLimits(DmmCore.LIMIT_LO1));
        assertEquals("", DmmCore.decodeLimits(DmmCore.LIMIT_LO2 | DmmCore.LIMIT_HI2));
    }
}
