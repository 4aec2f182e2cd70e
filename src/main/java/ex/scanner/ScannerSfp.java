/*
 * Builds a front panel for a scanner chassis whose modules are found by asking each device for its
 * plugin type. query records the kind of module at each device and the index of a DMM. start then
 * rebuilds one or two tabs per module by loading module panels through reflection, after closing
 * and removing the tabs made by any earlier start. Each module panel receives a FakeSfp that
 * reports its own slot index but forwards every other call to this panel, so module code shares
 * the one connection. Lock changes reach the module panels through notifySubPanelsLocked.
 */
package ex.scanner;

import ex.Client;
import ex.DefaultSfp;
import ex.Sfp;
import ex.SfpPanel;
import ex.Slot;
import ex.scanner.configuration.ConfigPanel;
import ex.spec.Common;

import java.awt.Component;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Scanner front panel application
 * 
 */
public class ScannerSfp extends DefaultSfp implements Sfp {

    public static final long serialVersionUID = -1L;
    public static final String DMM_MODULE_TYPE_STRING = "DMM";
    /**
     * Built lazily by getInfoPanel and getConfigPanel, so getTabs and getDefaultTab always get the
     * same instance.
     */
    private Component         infoPanel    = null;
    private Component         configPanel = null;
    /**
     * Holds the module tabs added by start so the next start can close and remove them; created on
     * first use by getSlotPanels.
     */
    private Collection<Component> slotPanels = null;
    /**
     * Index of the device that last answered as a DMM, or -1 when none has; stop resets it. With
     * two DMMs the later query overwrites the earlier one.
     */
    private int dmmSlot = -1;

    public static void main(final String[] args){
        initStandalone(new ScannerSfp(), args);
    }
    
    public ScannerSfp(){
        super(DiscoveryType.MULTIPLE);
    }
    
    @Override
    public String getVersion() {
        return "3.12.30";
    }

    @Override
    public String getTitle() {
        return "VTI Scanner Soft Front Panel";
    }

    /**
     * Sends one pluginType request and reads the type code from reply argument pluginType_type
     * (1). PLUGIN_TYPE_SWITCH gives Switch; PLUGIN_TYPE_DMM gives DMM and also stores device in
     * dmmSlot; any other code gives Unknown. The reply must carry an Integer there, since the cast
     * and unboxing are unchecked.
     */
    @Override
    protected Slot.Type query(Client client, int device, int retry) throws IOException {

        Client.Operation resp;
        // The reply operation is kept in resp while being placed in the reply array, so its
        // arguments can be read after the exchange.
        client.opSendRecv(device, new Client.Operation[] { Client.opCreate(Common.Req.pluginType) },
                new Client.Operation[] { resp = Client.opCreate(Common.Resp.pluginType) });
            switch((Integer)resp.getArg(Common.Resp.pluginType_type)){
                    case Common.PLUGIN_TYPE_SWITCH:
                            return Slot.Type.Switch;
            case Common.PLUGIN_TYPE_DMM:
                this.dmmSlot = device;
                            return Slot.Type.DMM;
                    default:
                            return Slot.Type.Unknown;
            }
    }

    /**
     * Info comes first and config second.
     */
    @Override
    protected Component[] getTabs() {
        return new Component[] { getInfoPanel(), getConfigPanel()};
    }

    @Override
    protected Component getDefaultTab() {
        return getConfigPanel();
    }

    private Component getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new InfoPanel(this);
            infoPanel.setName("Device Information");
        }
        return infoPanel;
    }
    
    private Component getConfigPanel() {
        if (configPanel == null) {
            configPanel = new ConfigPanel(this);
            configPanel.setName("Scanner");
        }
        return configPanel;
    }
    
    /**
     * Without a client or a slot list this only runs the base start. Otherwise the module tabs are
     * rebuilt: for example a chassis with one DMM and two switches gets four module tabs, DMM, DMM
     * Calibration and one per switch.
     */
    @Override
    public void start() {
        
        if(baseClient == null || getSlots() == null) {
            super.start();
            return;
        }

        // Earlier module tabs are closed and removed first; otherwise repeated starts would add
        // duplicate tabs and leave old panels open.
        for(Component c : getSlotPanels()) {
            if (c instanceof SfpPanel) { ((SfpPanel)c).close(); }
            removeTab(c);
        }
        getSlotPanels().clear();
                    
        // Panels are looked up through the thread's context class loader, so a module package it
        // cannot find simply yields no tab.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        
        // Module panels are loaded by name; a panel that is absent is skipped, one whose constructor
        // throws is reported
        for(Slot s : getSlots()) {
            
            if(s.getType() == Slot.Type.DMM) {
                try {
                    // The DMM control panel gets a FakeSfp bound to this slot; its tab is named
                    // after the slot type.
                    Component c = (Component) loader.loadClass("ex.dmm.control.ControlPanel").getConstructor(Sfp.class).newInstance(new FakeSfp(this, s.getIndex()));
                    c.setName(s.getType().toString());
                    addTab(c);
                    getSlotPanels().add(c);
                } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | 
                        ClassNotFoundException | InstantiationException e) {
                    if (e instanceof InvocationTargetException) {
                        statusWarning("Cannot open the " + s.getType() + " tab: " + e.getCause());
                        e.printStackTrace();
                    }
                }
            
                try {
                    Component c = (Component) loader.loadClass("ex.dmm.calibration.CalibrationPanel").getConstructor(Sfp.class).newInstance(new FakeSfp(this, s.getIndex()));
                    c.setName(s.getType().toString() + " Calibration");
                    addTab(c);
                    getSlotPanels().add(c);
                } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | 
                        ClassNotFoundException | InstantiationException e) {
                    if (e instanceof InvocationTargetException) {
                        statusWarning("Cannot open the " + s.getType() + " Calibration tab: " + e.getCause());
                        e.printStackTrace();
                    }
                }
                                
                // Skips the switch check below, so a DMM slot gets at most the two tabs above.
                continue;
            } 
            
            if(s.getType() == Slot.Type.Switch) {
                try {
                    // The switch panel constructor takes an extra boolean, passed as false; its
                    // tab title comes from the slot's toString rather than its type.
                    Component c = (Component) loader.loadClass("ex.switchx.control.ControlPanel").getConstructor(Sfp.class, boolean.class).newInstance(new FakeSfp(this, s.getIndex()), false);
                    c.setName(s.toString());
                    addTab(c);
                    getSlotPanels().add(c);
                } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | 
                        ClassNotFoundException | InstantiationException e) {
                    if (e instanceof InvocationTargetException) {
                        statusWarning("Cannot open the " + s + " tab: " + e.getCause());
                        e.printStackTrace();
                    }
                }
            } 
            
        }
        
        // The base start runs only after the module tabs are in place.
        super.start();
    }
    
    /**
     * Clears the DMM index before the base stop so getDmmSlot reports -1 until a new query finds a
     * DMM.
     */
    @Override
    public void stop() {
        dmmSlot = -1;
        super.stop();
    }

    private Collection<Component> getSlotPanels() {
        if(slotPanels == null) slotPanels = new ArrayList<>();
        return slotPanels;
    }

    /**
     * Passes the lock state to each module tab that is an SfpPanel; other components are left
     * alone. The info and config tabs are never in slotPanels, so they get no call here.
     */
    public void notifySubPanelsLocked(boolean locked) {
        for(Component c : getSlotPanels()) {
            if (c instanceof SfpPanel)  { ((SfpPanel)c).locked(locked); }
        }
    }

    /**
     * Returns -1 when no DMM has answered since construction or the last stop.
     */
    public int getDmmSlot() {
        return dmmSlot;
    }

    /**
     * Gives each module panel its own slot index while every other call, including the client
     * connection, goes to the parent; chassis stays -1 because nothing sets it.
     */
    private static class FakeSfp implements Sfp {
        
        private static final long serialVersionUID = -1L;
        private int slot = -1;
        private int chassis = -1;
        private Sfp parent;

        public FakeSfp(Sfp parent, int slot) {
            this.parent = parent;
            this.slot = slot;
        }

        @Override
        public int getSlot() {
            return slot;
        }

        @Override
        public int getChassis() {
            return chassis;
        }

        @Override
        public void dupConnectedClient(Client client) throws IOException {
            parent.dupConnectedClient(client);
        }

        @Override
        public Client getConnectedClient() throws IOException {
            return parent.getConnectedClient();
        }

        @Override
        public String getDeviceFamily() {
            return parent.getDeviceFamily();
        }

        @Override
        public int getHeight() {
            return parent.getHeight();
        }

        @Override
        public Collection<Slot> getSlots() {
            return parent.getSlots();
        }

        @Override
        public String getTitle() {
            return parent.getTitle();
        }

        @Override
        public String getVersion() {
            return parent.getVersion();
        }

        @Override
        public Component getVisibleTab() {
            return parent.getVisibleTab();
        }

        @Override
        public int getWidth() {
            return parent.getWidth();
        }

        @Override
        public boolean inProgress() {
            return parent.inProgress();
        }

        @Override
        public boolean isApplication() {
            return parent.isApplication();
        }

        @Override
        public boolean isDebug() {
            return parent.isDebug();
        }

        @Override
        public void onConnect(Runnable code) {
            parent.onConnect(code);
        }

        @Override
        public void onDisconnect(Runnable code) {
            parent.onDisconnect(code);
        }

        @Override
        public void progressFinish() {
            parent.progressFinish();
        }

        @Override
        public void progressStart() {
            parent.progressStart();
        }

        @Override
        public void setTitle(String newTitle) {
            parent.setTitle(newTitle);
        }

        @Override
        public void setVisibleTab(Component ui) {
            parent.setVisibleTab(ui);
        }

        @Override
        public void showDocument(URL url) {
            parent.showDocument(url);
        }

        @Override
        public void statusInfo(String s) {
            parent.statusInfo(s);           
        }

        @Override
        public void statusWarning(String s) {
            parent.statusWarning(s);            
        }
        
    }
    
}
