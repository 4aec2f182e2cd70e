/*
 * Tests the ScannerSfp Swing panel against a StandInChassis that each test starts on a free
 * loopback port, with inputs 2.5, -0.75 and 12.0 on switch channels 1 to 3 and 30 ms per scan
 * step. Every touch of the panel runs on the Swing event thread through edt(), and await() polls a
 * condition there until it holds. The panel's status messages are copied into the infos and
 * warnings lists, which the tests check by index. connect() gives the event thread a class loader
 * that resolves the switch module panel name to SwitchPanel, so each module panel the panel builds
 * can be counted and inspected.
 */
package ex.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ex.Client;
import ex.Sfp;
import ex.SfpPanel;
import ex.Slot;
import ex.chassis.StandInChassis;
import ex.dmm.DmmCore;
import ex.platform.PlatformCore;
import ex.spec.Dmm;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The program, run through ScannerSfp against the stand-in chassis. */
class ScannerSfpTest {

    /** A switch module panel, found by name through the context class loader. */
    public static class SwitchPanel extends JPanel implements SfpPanel {
        private static final long serialVersionUID = 1L;
        /**
         * Every constructed SwitchPanel is appended here in creation order; setUp clears it, so
         * index 0 is the first panel of the current test.
         */
        static final List<SwitchPanel> made = Collections.synchronizedList(new ArrayList<>());
        final Sfp sfp;
        /**
         * Null means locked(...) was never called, which the tests tell apart from an explicit
         * false.
         */
        Boolean locked = null;
        /**
         * Set by close(); the reconnect test checks that the panel from the first connection gets
         * it.
         */
        boolean closed = false;

        /**
         * The boolean argument is not used; the Sfp is kept so tests can read the slot, chassis
         * and client the panel was given.
         */
        public SwitchPanel(Sfp sfp, boolean unused) {
            this.sfp = sfp;
            made.add(this);
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void locked(boolean locked) {
            this.locked = locked;
        }
    }

    /**
     * The event thread's own context loader, saved before any test, because connect() replaces it
     * on that thread.
     */
    private static ClassLoader edtLoader;
    private static ClassLoader modules;
    private StandInChassis chassis;
    private ScannerSfp sfp;
    /**
     * Filled from the panel's status overrides and read from the test thread, so both lists are
     * synchronized.
     */
    private final List<String> infos = Collections.synchronizedList(new ArrayList<>());
    private final List<String> warnings = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void modules() throws Exception {
        // only the switch module is present; the DMM modules are absent
        modules = new ClassLoader(ScannerSfpTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only this one name is redirected; every other class goes through the normal
                // parent delegation.
                return name.equals("ex.switchx.control.ControlPanel") ? SwitchPanel.class : super.loadClass(name, resolve);
            }
        };
        // Read on the event thread because the context class loader is per thread and connect()
        // changes that thread's loader.
        edtLoader = edt(() -> Thread.currentThread().getContextClassLoader());
    }

    @AfterAll
    static void restore() throws Exception {
        edt(() -> {
            Thread.currentThread().setContextClassLoader(edtLoader);
            return null;
        });
    }

    @BeforeEach
    void setUp() throws Exception {
        // Port "0" takes a free port; the 30 ms step keeps the scan tests short, and channels 1, 2
        // and 3 read 2.5, -0.75 and 12.0.
        chassis = new StandInChassis("0", "--step-ms", "30", "1=2.5", "2=-0.75", "3=12.0").start();
        SwitchPanel.made.clear();
        // Each status message is recorded first and then passed to super, so the panel's own
        // display is unchanged.
        sfp = edt(() -> new ScannerSfp() {
            private static final long serialVersionUID = 1L;

            @Override
            public void statusInfo(String s) {
                infos.add(s);
                super.statusInfo(s);
            }

            @Override
            public void statusWarning(String s) {
                warnings.add(s);
                super.statusWarning(s);
            }
        });
    }

    @AfterEach
    void tearDown() throws Exception {
        // Also runs after tests that already disconnected, so stop is then called a second time.
        click("Disconnect");
        chassis.close();
    }

    /**
     * Runs code on the event thread and blocks for its result; an exception thrown by code comes
     * back from get() wrapped in an ExecutionException. It must not be called from the event
     * thread itself, where invokeAndWait throws.
     */
    private static <T> T edt(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<>(code);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * The condition is evaluated on the event thread every 20 ms, and the test fails with "timed
     * out" after about 10 seconds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!edt(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }

    private void connect(String address) throws Exception {
        edt(() -> {
            // Set before start() so that the panel loads module classes through the modules
            // loader.
            Thread.currentThread().setContextClassLoader(modules);
            sfp.setAddress(address);
            sfp.start();
            return null;
        });
        // inProgress() turns false when the attempt is over, whether it connected or failed.
        await(() -> !sfp.inProgress());
    }

    private void connect() throws Exception {
        connect("127.0.0.1:" + chassis.getPort());
        // On failure the message shows the collected warnings, which say why the connection did
        // not happen.
        assertTrue(edt(() -> sfp.getSlots() != null), String.valueOf(warnings));
    }

    /**
     * Depth-first walk in component order; a matching component that is also a container is both
     * added and searched, so get(0) is the first match in that order.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** Clicks a button; "Disconnect" stops the panel, as the Chassis menu does. */
    private void click(String text) throws Exception {
        edt(() -> {
            if (text.equals("Disconnect")) {
                sfp.stop();
            } else {
                button(text).doClick();
            }
            return null;
        });
    }

    private AbstractButton button(String text) {
        // Matches the exact text; get() throws NoSuchElementException when no such button exists.
        return find(sfp, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    private List<String> tabTitles() throws Exception {
        return edt(() -> {
            // The first tabbed pane in walk order is taken as the panel's main tabs.
            JTabbedPane tabs = find(sfp, JTabbedPane.class).get(0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            return titles;
        });
    }

    @Test
    void startConnectsAndShowsTheScannerTab() throws Exception {
        connect();
        assertEquals("Connected to 127.0.0.1:" + chassis.getPort(), infos.get(infos.size() - 1));
        assertTrue(warnings.isEmpty(), String.valueOf(warnings));
        assertEquals("Scanner", edt(() -> sfp.getVisibleTab().getName()));
        assertEquals("VTI Scanner Soft Front Panel", sfp.getTitle());
        assertEquals("EXFAKE", sfp.getDeviceFamily());
        // dupConnectedClient hands the panel's connection to a second Client, so the test can
        // query the chassis directly; slot 1 must report a DMM.
        Client dup = new Client();
        sfp.dupConnectedClient(dup);
        assertEquals(Slot.Type.DMM, DmmCore.query(dup, 1));
        dup.close();
    }

    @Test
    void aMissingOrUnreachableAddressIsAWarning() throws Exception {
        edt(() -> {
            // With no address set, start() only warns and does not connect; each attempt in this
            // test adds exactly one warning, so they are checked by index 0, 1 and 2.
            sfp.start();
            return null;
        });
        assertTrue(warnings.get(0).startsWith("No usable chassis address"));
        connect("127.0.0.1:x");
        assertTrue(warnings.get(1).startsWith("No usable chassis address"));
        int closedPort;
        // Closing the socket at once leaves a port that nothing listens on, so the connection is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        connect("127.0.0.1:" + closedPort);
        assertTrue(warnings.get(2).startsWith("Cannot connect to 127.0.0.1:" + closedPort), warnings.get(2));
        assertNull(sfp.getSlots());
        // the panel stays usable
        connect();
        assertEquals(List.of("Device Information", "Scanner", "Switch 2"), tabTitles());
    }

    @Test
    void discoveryFindsTheSlotsAndTheDmm() throws Exception {
        connect();
        List<String> slots = new ArrayList<>();
        for (Slot s : sfp.getSlots()) {
            slots.add(s.getIndex() + " " + s.getType());
        }
        // Each entry is the slot index and its type; slot 0 reports Unknown.
        assertEquals(List.of("0 Unknown", "1 DMM", "2 Switch"), slots);
        assertEquals(1, sfp.getDmmSlot());
        click("Disconnect");
        // After disconnecting, the DMM slot is -1 and the slot list is null.
        assertEquals(-1, sfp.getDmmSlot());
        assertNull(sfp.getSlots());
        assertEquals("Disconnected", infos.get(infos.size() - 1));
    }

    @Test
    void deviceInformationListsEachSlot() throws Exception {
        connect();
        JTable table = find(sfp, JTable.class).get(0);
        // One row per slot.
        assertEquals(3, edt(table::getRowCount));
        List<Object> dmm = new ArrayList<>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            // Row 1 is the DMM slot; its columns are index, type, plugin name, model, serial and
            // version.
            dmm.add(table.getValueAt(1, c));
        }
        assertEquals(List.of(1, Slot.Type.DMM, "DMM", "EXFAKE-DMM", "SN001", "1.0.2"), dmm);
        assertEquals("EXFAKE", table.getValueAt(0, 3));
        assertTrue(find(sfp, JLabel.class).stream().anyMatch(l -> l.getText().endsWith("version 3.12.30")));
        click("Disconnect");
        assertEquals(0, edt(table::getRowCount));
    }

    /**
     * The first text field holds the scan list and the first spinner the repeat count; everything
     * runs in one event-thread task, so no other event can come between setting them and clicking
     * Configure.
     */
    private void configure(String channels, int repeat) throws Exception {
        edt(() -> {
            find(sfp, JTextField.class).get(0).setText(channels);
            find(sfp, JSpinner.class).get(0).setValue(repeat);
            button("Configure").doClick();
            return null;
        });
    }

    private JList<?> readings() {
        // The reading list is the JList backed by a DefaultListModel, which tells it apart from
        // other lists in the panel.
        return find(sfp, JList.class).stream().filter(l -> l.getModel() instanceof DefaultListModel).findFirst().get();
    }

    /**
     * Returns the last label inside the tabs whose text contains "iteration", or "" when there is
     * none.
     */
    private String scanStatus() {
        JLabel last = null;
        for (JLabel l : find(find(sfp, JTabbedPane.class).get(0), JLabel.class)) {
            if (l.getText().contains("iteration")) {
                last = l;
            }
        }
        return (last == null) ? "" : last.getText();
    }

    @Test
    void aScanListsOneReadingEachStep() throws Exception {
        connect();
        // Spaces after the commas are accepted.
        configure("1, 2,3", 2);
        click("Start");
        // 3 channels times 2 iterations gives 6 readings.
        await(() -> readings().getModel().getSize() == 6);
        String[] expected = new String[6];
        double[] inputs = { 2.5, -0.75, 12.0 };
        for (int i = 0; i < 6; i++) {
            // Reading i comes from channel i % 3 + 1. For example, i = 4 uses -0.75, formatted by
            // DmmCore for the 10 V range at 5.5 digits.
            expected[i] = DmmCore.preciseMeasurement(inputs[i % 3], Dmm.VTEXDmmRangeEnum.VTEXDmmDCVoltsRange10V,
                    DmmCore.DigitsEnumA.Digits5_5);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            shown.add((String) readings().getModel().getElementAt(i));
        }
        assertEquals(List.of(expected), shown);
        assertEquals(" 02.5000 V DC", shown.get(0));
        // After the last reading, the status shows step 3 of iteration 2.
        assertEquals("Idle, step 3, iteration 2", edt(this::scanStatus));
    }

    @Test
    void abortEndsAScan() throws Exception {
        connect();
        // 100 passes of 3 steps at 30 ms or more each would take at least 9 seconds, so Abort
        // lands in a running scan.
        configure("1,2,3", 100);
        click("Start");
        await(() -> scanStatus().startsWith("Scanning, step"));
        click("Abort");
        await(() -> scanStatus().startsWith("Idle") && readings().getModel().getSize() > 0);
        // Fewer than the 300 readings of a full run shows the scan ended early.
        assertTrue(edt(() -> readings().getModel().getSize()) < 300);
    }

    @Test
    void aBadScanListOrNoSlotIsAWarning() throws Exception {
        connect();
        // An empty list, a non-number and an empty entry between commas each give the same single
        // warning.
        for (String list : new String[] { "", "1,a", "1,,2" }) {
            warnings.clear();
            configure(list, 1);
            assertEquals(List.of("Enter the scan list as channel numbers separated by commas"), warnings);
        }
        warnings.clear();
        // Without a configured scan list, the chassis refuses the trigger, and the warning names
        // the slot and the refused call.
        click("Start");
        assertTrue(warnings.get(0).startsWith("Switch 2: scanSendSoftTrigger failed"), warnings.get(0));
        click("Disconnect");
        // With no connection, Start reports the missing DMM, and Configure reports the missing
        // switch.
        click("Start");
        assertEquals("No DMM slot to take the readings", warnings.get(1));
        configure("1", 1);
        assertEquals("No switch slot to scan", warnings.get(2));
    }

    @Test
    void lockLocksEverySlotAndTellsTheModulePanels() throws Exception {
        connect();
        // A second client on the same connection sees the locks the panel's client holds.
        Client other = new Client();
        sfp.dupConnectedClient(other);
        AbstractButton lock = button("Lock");
        click("Lock");
        assertTrue(lock.isSelected());
        // All three slots must be locked by the panel's own client.
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(DmmCore.checkIsLocked(other, slot));
            assertTrue(DmmCore.checkMyLock(sfp.getConnectedClient(), slot));
        }
        assertEquals(Boolean.TRUE, SwitchPanel.made.get(0).locked);
        click("Lock");
        // The second click unlocks the slots; slot 2 is checked from the other client.
        assertFalse(DmmCore.checkIsLocked(other, 2));
        assertEquals(Boolean.FALSE, SwitchPanel.made.get(0).locked);
        other.close();
    }

    @Test
    void aSlotHeldElsewhereLeavesTheBoxClear() throws Exception {
        connect();
        Client other = new Client();
        sfp.dupConnectedClient(other);
        // The other client holds slot 2 first, so the panel's lock on that slot fails with
        // StandInChassis.LOCKED_BY_OTHER.
        PlatformCore.lock(other, 2);
        AbstractButton lock = button("Lock");
        click("Lock");
        assertFalse(lock.isSelected());
        assertTrue(warnings.get(0).startsWith("Cannot lock the slots: lock failed with status -1163067351"), warnings.get(0));
        // The module panels are never told anything when locking fails.
        assertNull(SwitchPanel.made.get(0).locked);
        assertFalse(DmmCore.checkIsLocked(other, 0), "locks taken before the refusal are released");
        assertFalse(DmmCore.checkIsLocked(other, 1));
        other.close();
    }

    @Test
    void modulePanelsAreLoadedByNameAndRebuiltOnReconnect() throws Exception {
        connect();
        assertEquals(List.of("Device Information", "Scanner", "Switch 2"), tabTitles());
        SwitchPanel first = SwitchPanel.made.get(0);
        // The module panel's Sfp reports slot 2 and chassis -1, and it shares the panel's client
        // object.
        assertEquals(2, first.sfp.getSlot());
        assertEquals(-1, first.sfp.getChassis());
        assertSame(sfp.getConnectedClient(), first.sfp.getConnectedClient());
        click("Disconnect");
        connect();
        assertEquals(List.of("Device Information", "Scanner", "Switch 2"), tabTitles());
        // Reconnecting builds a new module panel and closes the old one, so two have been made and
        // only the first is closed.
        assertEquals(2, SwitchPanel.made.size());
        assertTrue(first.closed);
        assertFalse(SwitchPanel.made.get(1).closed);
    }
}
