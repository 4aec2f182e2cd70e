package ex.dmm;

import ex.Client;
import ex.spec.Dmm;
import ex.spec.DmmConstants;

import java.util.concurrent.CountDownLatch;

/**
 * Example of the DMM library: takes one DC volts reading on the 10 V range and prints it.
 * Arguments: host:port of the chassis, then the DMM's slot (default 1).
 */
public class DmmExample {

    public static void main(String[] args) throws Exception {
        // A port is required here: an address without a colon makes address[1] out of bounds.
        String[] address = args[0].split(":");
        int slot = (args.length > 1) ? Integer.parseInt(args[1]) : 1;
        Client client = new Client();
        client.connect(address[0], Integer.parseInt(address[1]));
        CountDownLatch ready = new CountDownLatch(1);
        // The latch holds main until the callback given to init has run, so the function and range
        // below are sent only after it.
        DmmCore.init(null, client, slot, ready::countDown);
        ready.await();
        DmmCore.setFunction(client, slot, DmmConstants.VTEXDmmFunctionEnum.VTEXDmmFunctionDCVolts);
        DmmCore.setRange(client, slot, Dmm.VTEXDmmRangeEnum.VTEXDmmDCVoltsRange10V);
        DmmCore.initiate(client, slot);
        DmmCore.Status status = new DmmCore.Status();
        status.get(client, slot);
        System.out.println(DmmCore.preciseMeasurement(status.data, status.range, DmmCore.DigitsEnumA.Digits6_5));
        client.close();
        // Exits explicitly once the reading is printed, whatever threads are still running.
        System.exit(0);
    }
}
