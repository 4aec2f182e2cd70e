/*
 * Drives a scan from the Swing event thread. configure clears the chosen switch slot's scan list,
 * adds the parsed channels and sets the repeat count, all in one frame. startScan clears the DMM
 * slot's reading fifo, sends a soft trigger and starts a timer that polls the scan status every
 * 200 ms. When the status reports the scan inactive, the timer stops and listReadings reads the
 * DMM's settings and buffered readings, formatted for its range and digits. Connect fills the
 * switch chooser with Switch slots; disconnect stops polling and resets the controls.
 */
package ex.scanner.configuration;

import ex.Client;
import ex.Slot;
import ex.dmm.DmmCore;
import ex.platform.PlatformCore;
import ex.scanner.ScannerSfp;
import ex.spec.Common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * The "Scanner" tab: a scan list of switch channels, run while the DMM takes a reading at each
 * step, and the readings it took.
 */
public class ConfigPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Each Swing Timer tick runs pollStatus on the event thread as one blocking round trip to the
     * switch.
     */
    private static final int POLL_MS = 200;

    private final ScannerSfp sfp;
    private final DefaultComboBoxModel<Slot> switches = new DefaultComboBoxModel<>();
    private final JTextField channels = new JTextField(16);
    /**
     * The repeat count ranges from 1 to 10000 and starts at 1.
     */
    private final JSpinner repeat = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    private final JCheckBox lock = new JCheckBox("Lock");
    private final JLabel scanStatus = new JLabel(" ");
    private final DefaultListModel<String> readings = new DefaultListModel<>();
    /**
     * Started only after the switch accepts a soft trigger, and stopped when polling fails or the
     * scan ends.
     */
    private final Timer poll = new Timer(POLL_MS, e -> pollStatus());

    public ConfigPanel(ScannerSfp sfp) {
        super(new BorderLayout());
        this.sfp = sfp;
        JButton configure = new JButton("Configure");
        configure.addActionListener(e -> configure());
        JButton start = new JButton("Start");
        start.addActionListener(e -> startScan());
        JButton abort = new JButton("Abort");
        abort.addActionListener(e -> switchOp(Common.Req.scanAbort, Common.Resp.scanAbort));
        lock.addActionListener(e -> lockSlots(lock.isSelected()));
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controls.add(new JLabel("Switch"));
        controls.add(new JComboBox<>(switches));
        controls.add(new JLabel("Channels"));
        controls.add(channels);
        controls.add(new JLabel("Repeat"));
        controls.add(repeat);
        controls.add(configure);
        controls.add(start);
        controls.add(abort);
        controls.add(lock);
        add(controls, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(readings)), BorderLayout.CENTER);
        add(scanStatus, BorderLayout.SOUTH);
        // Only Switch slots are offered. The first one added to the empty model becomes the
        // selection.
        sfp.onConnect(() -> {
            switches.removeAllElements();
            for (Slot s : sfp.getSlots()) {
                if (s.getType() == Slot.Type.Switch) {
                    switches.addElement(s);
                }
            }
        });
        sfp.onDisconnect(() -> {
            poll.stop();
            switches.removeAllElements();
            // The box is cleared without sending any unlock requests.
            lock.setSelected(false);
            scanStatus.setText(" ");
        });
    }

    /** Sends the scan list and repeat count to the switch. */
    private void configure() {
        int[] list = parseChannels();
        if (list == null) {
            sfp.statusWarning("Enter the scan list as channel numbers separated by commas");
            return;
        }
        // The three requests travel in one frame and their replies are matched by position.
        // scanInit gets the repeat value followed by three zeros.
        boolean sent = switchOps(new Client.Operation[] {
                Client.opCreate(Common.Req.scanClear),
                Client.opCreate(Common.Req.scanAdd, list),
                Client.opCreate(Common.Req.scanInit, repeat.getValue(), 0, 0, 0) },
                new Client.Operation[] {
                Client.opCreate(Common.Resp.scanClear),
                Client.opCreate(Common.Resp.scanAdd),
                Client.opCreate(Common.Resp.scanInit) });
        if (sent) {
            sfp.statusInfo("Scan list of " + list.length + " channels configured");
        }
    }

    /** The channel numbers typed, or null when the list is empty or not numeric. */
    private int[] parseChannels() {
        // For example, "1, 3,5" gives [1, 3, 5] and "1,2," gives [1, 2], because split drops
        // trailing empty parts. Empty text gives one empty part, which fails to parse and returns
        // null, as does "1,,2".
        String[] parts = channels.getText().split(",");
        int[] list = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                list[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return list;
    }

    /** Clears the DMM's fifo, triggers the scan and polls its status until it ends. */
    private void startScan() {
        int dmm = sfp.getDmmSlot();
        // A negative slot means there is no DMM to read from, so the scan is not started.
        if (dmm < 0) {
            sfp.statusWarning("No " + ScannerSfp.DMM_MODULE_TYPE_STRING + " slot to take the readings");
            return;
        }
        try {
            // Emptying the fifo first means the readings listed later come from this scan only.
            DmmCore.clearFifo(sfp.getConnectedClient(), dmm);
        } catch (IOException e) {
            sfp.statusWarning("Cannot clear the readings: " + PlatformCore.getMessage(e));
            return;
        }
        // The list is cleared only once the fifo clear has succeeded.
        readings.clear();
        // switchOp returns null after showing its own warning, so polling starts only when the
        // trigger was accepted.
        if (switchOp(Common.Req.scanSendSoftTrigger, Common.Resp.scanSendSoftTrigger) != null) {
            poll.start();
        }
    }

    private void pollStatus() {
        Client.Operation st = switchOp(Common.Req.scanStatus, Common.Resp.scanStatus);
        // Stopping on failure keeps a lost connection from producing a new warning every 200 ms.
        if (st == null) {
            poll.stop();
            return;
        }
        // The state is null when the code matches no ScanState, and the status line then shows
        // "null".
        Common.ScanState state = PlatformCore.valueOf(Common.ScanState.values(),
                (Integer) st.getArg(Common.Resp.scanStatus_state));
        scanStatus.setText(String.format("%s, step %d, iteration %d", state,
                st.getArg(Common.Resp.scanStatus_step), st.getArg(Common.Resp.scanStatus_iteration)));
        // When the scan is no longer active, the readings are listed once and polling ends.
        if (!(Boolean) st.getArg(Common.Resp.scanStatus_active)) {
            poll.stop();
            listReadings();
        }
    }

    /** Lists the DMM's readings, formatted for its range and digits. */
    private void listReadings() {
        final int dmm = sfp.getDmmSlot();
        try {
            final Client client = sfp.getConnectedClient();
            // The readings are fetched inside the runnable passed to init. Errors there are
            // reported by the inner catch, and errors getting the client by the outer one.
            DmmCore.init(sfp, client, dmm, () -> {
                try {
                    DmmCore.BasicSettings settings = new DmmCore.BasicSettings();
                    settings.get(client, dmm);
                    // The digits come from Digits6_5.calculate, applied to the DMM's aperture,
                    // power-line setting and function option.
                    DmmCore.DigitsEnumInterface digits = DmmCore.DigitsEnumA.Digits6_5.calculate(
                            settings.aperture, settings.powerLine, settings.functionOption);
                    DmmCore.BufferReadings buffer = new DmmCore.BufferReadings();
                    int left;
                    // Repeats while get reports readings still left, appending each batch's data,
                    // so all readings are fetched even when they come in several batches.
                    do {
                        left = buffer.get(client, dmm, 1.0);
                        for (double d : buffer.data) {
                            readings.addElement(DmmCore.preciseMeasurement(d, settings.actualRange, digits));
                        }
                    } while (left > 0);
                } catch (IOException e) {
                    sfp.statusWarning("Cannot read the readings: " + PlatformCore.getMessage(e));
                }
            });
        } catch (IOException e) {
            sfp.statusWarning("Cannot read the readings: " + PlatformCore.getMessage(e));
        }
    }

    /** Locks or unlocks every slot; a refused lock releases those taken and clears the box. */
    private void lockSlots(boolean on) {
        // Records which slots have succeeded so far, so a failed lock can release them.
        List<Slot> done = new ArrayList<>();
        try {
            Client client = sfp.getConnectedClient();
            try {
                for (Slot s : sfp.getSlots()) {
                    if (on) {
                        PlatformCore.lock(client, s.getIndex());
                    } else {
                        PlatformCore.unlock(client, s.getIndex());
                    }
                    done.add(s);
                }
            } catch (IOException e) {
                // Only a failed lock is rolled back. After a failed unlock, the slots are left in
                // whatever state they reached.
                if (on) {
                    for (Slot s : done) {
                        PlatformCore.unlock(client, s.getIndex());
                    }
                }
                throw e;
            }
            // Sub-panels are told only after every slot has succeeded.
            sfp.notifySubPanelsLocked(on);
            sfp.statusInfo(on ? "Slots locked" : "Slots unlocked");
        } catch (IOException e) {
            sfp.statusWarning("Cannot " + (on ? "lock" : "unlock") + " the slots: " + PlatformCore.getMessage(e));
            // Reverts the box. For example, if locking fails on the third slot, the first two are
            // unlocked and the box is cleared again.
            lock.setSelected(!on);
        }
    }

    private Client.Operation switchOp(Common.Req req, Common.Resp resp) {
        Client.Operation r = Client.opCreate(resp);
        // Returns the filled reply so callers can read its arguments, or null after a warning.
        return switchOps(new Client.Operation[] { Client.opCreate(req) }, new Client.Operation[] { r }) ? r : null;
    }

    /** Sends the operations to the chosen switch slot; false, with a warning, when that fails. */
    private boolean switchOps(Client.Operation[] reqs, Client.Operation[] resps) {
        Slot s = (Slot) switches.getSelectedItem();
        // There is no selection when discovery found no Switch slot.
        if (s == null) {
            sfp.statusWarning("No switch slot to scan");
            return false;
        }
        try {
            sfp.getConnectedClient().opSendRecv(s.getIndex(), reqs, resps);
            return true;
        } catch (IOException e) {
            // The warning names the switch slot whose request failed.
            sfp.statusWarning("Switch " + s.getIndex() + ": " + PlatformCore.getMessage(e));
            return false;
        }
    }
}
