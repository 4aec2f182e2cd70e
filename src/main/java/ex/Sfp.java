package ex;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;

/**
 * What a panel may ask of the front panel that holds it.
 */
public interface Sfp {

    /** The slot the panel serves, or -1 when it spans the chassis. */
    int getSlot();

    int getChassis();

    /** Connects the given client to the same chassis. */
    void dupConnectedClient(Client client) throws IOException;

    /**
     * The shared connection; throws IOException when not connected.
     */
    Client getConnectedClient() throws IOException;

    /** The model number the platform device reports. */
    String getDeviceFamily();

    int getHeight();

    int getWidth();

    /** The slots found by discovery, or null before it. */
    Collection<Slot> getSlots();

    String getTitle();

    void setTitle(String newTitle);

    String getVersion();

    Component getVisibleTab();

    void setVisibleTab(Component ui);

    boolean inProgress();

    void progressStart();

    void progressFinish();

    boolean isApplication();

    boolean isDebug();

    /**
     * Runs code on each connect; by then getSlots() returns the discovered slots.
     */
    void onConnect(Runnable code);

    void onDisconnect(Runnable code);

    void showDocument(URL url);

    void statusInfo(String s);

    void statusWarning(String s);
}
