/*
 * Builds a Swing front panel that owns one connection to the chassis. start() adds the subclass's
 * tabs once. If there is no connection and an address is set, it connects on a SwingWorker thread,
 * finds the slots by querying devices in turn, and reads device 0's model number. done() then runs
 * on the event thread: it stores the client, slots and family, runs the connect callbacks, and
 * calls start() again, which now only selects the default tab. stop() closes the connection,
 * clears the slots and runs the disconnect callbacks. The progress counter, shared with panels,
 * keeps a second connect from starting while any counted work is pending.
 */
package ex;

import ex.platform.PlatformCore;
import ex.spec.Common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The frame of a front panel: tabs above a status line. It connects to the chassis, discovers its
 * slots and tells the panels when it connects and disconnects.
 */
public abstract class DefaultSfp extends JPanel implements Sfp {

    private static final long serialVersionUID = 1L;

    /** How the slots of the chassis are found. */
    public enum DiscoveryType {
        /** Each device, from 0 up, is queried until the chassis refuses one. */
        MULTIPLE
    }

    /** The connection to the chassis, or null when disconnected. */
    protected Client baseClient = null;

    /**
     * Fixed at construction; discover() queries devices only when this is MULTIPLE, and otherwise
     * finds no slots.
     */
    private final DiscoveryType discoveryType;
    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel status = new JLabel(" ");
    private final JProgressBar progress = new JProgressBar();
    private final List<Runnable> connectCallbacks = new ArrayList<>();
    private final List<Runnable> disconnectCallbacks = new ArrayList<>();
    /**
     * Set only in done() after a successful connect. stop() resets slots to null but leaves
     * deviceFamily as it was.
     */
    private List<Slot> slots = null;
    private String deviceFamily = null;
    /**
     * Null means no usable address, and start() then warns instead of connecting; port keeps
     * Client.DEFAULT_PORT until setAddress parses one.
     */
    private String host = null;
    private int port = Client.DEFAULT_PORT;
    /**
     * start() runs again after every connect, and this flag keeps the subclass's tabs from being
     * added twice.
     */
    private boolean tabsAdded = false;
    private boolean application = false;
    /**
     * Counts progressStart calls not yet balanced by progressFinish; the bar shows only while it
     * is above zero.
     */
    private int progressCount = 0;
    /**
     * Set only by initStandalone; until then setTitle does nothing.
     */
    private JFrame frame = null;

    public DefaultSfp(DiscoveryType discoveryType) {
        super(new BorderLayout());
        this.discoveryType = discoveryType;
        JPanel statusLine = new JPanel(new BorderLayout());
        statusLine.add(status, BorderLayout.CENTER);
        statusLine.add(progress, BorderLayout.EAST);
        progress.setVisible(false);
        add(tabs, BorderLayout.CENTER);
        add(statusLine, BorderLayout.SOUTH);
    }

    /** Asks one device of the chassis what it is. */
    protected abstract Slot.Type query(Client client, int device, int retry) throws IOException;

    /** The tabs shown before any slot tab. */
    protected abstract Component[] getTabs();

    /** The tab shown once connected. */
    protected abstract Component getDefaultTab();

    /**
     * Runs a front panel as a program in its own window. args[0] is the chassis address,
     * host[:port].
     */
    public static void initStandalone(final DefaultSfp sfp, final String[] args) {
        // Set before invokeLater, so isApplication is already true before the window exists.
        sfp.application = true;
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame();
            sfp.frame = frame;
            // setTitle reaches the frame because sfp.frame was assigned just above.
            sfp.setTitle(sfp.getTitle() + " " + sfp.getVersion());
            JMenu menu = new JMenu("Chassis");
            JMenuItem connect = new JMenuItem("Connect");
            connect.addActionListener(e -> sfp.start());
            JMenuItem disconnect = new JMenuItem("Disconnect");
            disconnect.addActionListener(e -> sfp.stop());
            menu.add(connect);
            menu.add(disconnect);
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            frame.setJMenuBar(bar);
            // Closing is handled by windowClosing, so stop() runs the disconnect callbacks before
            // the program exits.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    sfp.stop();
                    System.exit(0);
                }
            });
            frame.add(sfp);
            frame.setSize(900, 600);
            frame.setVisible(true);
            // With no argument, host stays null and the start() below only shows the address
            // warning.
            if (args.length > 0) {
                sfp.setAddress(args[0]);
            }
            sfp.start();
        });
    }

    /** Sets the chassis address, host[:port]; an address with a bad port leaves none. */
    public void setAddress(String address) {
        // The last colon splits host from port: "chassis:6000" gives host "chassis" and port 6000,
        // while "chassis" alone gives port 5555.
        int colon = address.lastIndexOf(':');
        try {
            // Port is assigned first; if parsing fails it keeps its old value and host becomes
            // null. For example, "chassis:x" leaves no host.
            port = (colon < 0) ? Client.DEFAULT_PORT : Integer.parseInt(address.substring(colon + 1));
            host = (colon < 0) ? address : address.substring(0, colon);
        } catch (NumberFormatException e) {
            host = null;
        }
    }

    /**
     * Adds the tabs once; connects and discovers in the background when not connected, then
     * starts again; shows the default tab when connected.
     */
    public void start() {
        if (!tabsAdded) {
            for (Component c : getTabs()) {
                addTab(c);
            }
            tabsAdded = true;
        }
        // The path taken after done() calls start() again: once connected, only the default tab is
        // selected.
        if (baseClient != null) {
            setVisibleTab(getDefaultTab());
            return;
        }
        if (host == null) {
            statusWarning("No usable chassis address: start with host[:port]");
            return;
        }
        // Any counted work blocks a connect here, not only an earlier connect.
        if (inProgress()) {
            return;
        }
        statusInfo("Connecting to " + host + ":" + port);
        progressStart();
        // doInBackground runs off the event thread and done() on it. The found and family fields
        // carry the results between them.
        new SwingWorker<Client, Void>() {
            private List<Slot> found;
            private String family;

            @Override
            protected Client doInBackground() throws Exception {
                // A failed attempt closes its own client before rethrowing, and baseClient stays
                // null until done() succeeds.
                Client client = new Client();
                try {
                    client.connect(host, port);
                    // Discovery runs first. If discovery or the moduleInfo call throws any
                    // IOException other than the refusal discover() catches, the whole connect
                    // fails.
                    found = discover(client);
                    Client.Operation info = Client.opCreate(Common.Resp.moduleInfo);
                    client.opSendRecv(0, new Client.Operation[] { Client.opCreate(Common.Req.moduleInfo) },
                            new Client.Operation[] { info });
                    // The model number reported by device 0 becomes the device family.
                    family = (String) info.getArg(Common.Resp.moduleInfo_modelNumber);
                    return client;
                } catch (IOException e) {
                    client.close();
                    throw e;
                }
            }

            @Override
            protected void done() {
                // Balances the progressStart in start() before either return below.
                progressFinish();
                try {
                    // get() rethrows a background failure wrapped in ExecutionException;
                    // PlatformCore.getMessage shows the cause's message.
                    baseClient = get();
                } catch (Exception e) {
                    statusWarning("Cannot connect to " + host + ":" + port + ": " + PlatformCore.getMessage(e));
                    return;
                }
                // Stored before the callbacks run, so panels calling getSlots or getDeviceFamily
                // from them see the new values.
                slots = found;
                deviceFamily = family;
                statusInfo("Connected to " + host + ":" + port);
                // Iterates over a copy, so a callback that registers another callback does not
                // disturb the loop.
                for (Runnable r : new ArrayList<>(connectCallbacks)) {
                    r.run();
                }
                start();
            }
        }.execute();
    }

    /**
     * Queries devices 0, 1, 2 and on until one answers with a RetvalException; that device and any
     * after it are not listed. If device 0 is refused, the list is empty.
     */
    private List<Slot> discover(Client client) throws IOException {
        List<Slot> found = new ArrayList<>();
        if (discoveryType == DiscoveryType.MULTIPLE) {
            try {
                for (int device = 0; ; device++) {
                    found.add(new Slot(device, query(client, device, 0)));
                }
            } catch (Client.RetvalException e) {
                // the chassis refused the device after the last one
            }
        }
        return found;
    }

    /** Closes the connection and forgets the slots. */
    public void stop() {
        // When not connected, stop still clears the slots, runs the disconnect callbacks and shows
        // "Disconnected".
        if (baseClient != null) {
            baseClient.close();
        }
        baseClient = null;
        slots = null;
        for (Runnable r : new ArrayList<>(disconnectCallbacks)) {
            r.run();
        }
        statusInfo("Disconnected");
    }

    public void addTab(Component c) {
        // The tab's title is the component's getName().
        tabs.addTab(c.getName(), c);
    }

    public void removeTab(Component c) {
        tabs.remove(c);
    }

    @Override
    public Component getVisibleTab() {
        return tabs.getSelectedComponent();
    }

    @Override
    public void setVisibleTab(Component ui) {
        tabs.setSelectedComponent(ui);
    }

    @Override
    public void statusInfo(String s) {
        status.setForeground(Color.BLACK);
        status.setText(s);
    }

    @Override
    public void statusWarning(String s) {
        status.setForeground(Color.RED);
        status.setText(s);
    }

    @Override
    public void progressStart() {
        progressCount++;
        progress.setIndeterminate(true);
        progress.setVisible(true);
    }

    @Override
    public void progressFinish() {
        // The Math.max clamp keeps an extra progressFinish from driving the count below zero.
        progressCount = Math.max(0, progressCount - 1);
        progress.setIndeterminate(progressCount > 0);
        progress.setVisible(progressCount > 0);
    }

    @Override
    public boolean inProgress() {
        return progressCount > 0;
    }

    @Override
    public Client getConnectedClient() throws IOException {
        // Throws rather than returning null, so callers report the failure through their
        // IOException handling.
        if (baseClient == null) {
            throw new IOException("Not connected");
        }
        return baseClient;
    }

    @Override
    public void dupConnectedClient(Client client) throws IOException {
        // Opens a separate connection to the stored host and port. It does not use baseClient.
        client.connect(host, port);
    }

    @Override
    public Collection<Slot> getSlots() {
        return slots;
    }

    @Override
    public String getDeviceFamily() {
        return deviceFamily;
    }

    @Override
    public int getSlot() {
        // -1 because the frame spans the whole chassis rather than one slot.
        return -1;
    }

    @Override
    public int getChassis() {
        return -1;
    }

    @Override
    public boolean isApplication() {
        return application;
    }

    @Override
    public boolean isDebug() {
        // Reads the "debug" system property on each call; it is true only when the property is
        // "true", ignoring case.
        return Boolean.getBoolean("debug");
    }

    @Override
    public void setTitle(String newTitle) {
        if (frame != null) {
            frame.setTitle(newTitle);
        }
    }

    @Override
    public void onConnect(Runnable code) {
        connectCallbacks.add(code);
    }

    @Override
    public void onDisconnect(Runnable code) {
        disconnectCallbacks.add(code);
    }

    @Override
    public void showDocument(URL url) {
        try {
            // Any failure from the desktop browser call becomes a status warning instead of an
            // exception.
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            statusWarning("Cannot show " + url + ": " + PlatformCore.getMessage(e));
        }
    }
}
