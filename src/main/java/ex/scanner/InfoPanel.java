/*
 * Fills a read-only table with one row per discovered slot each time the front panel connects, and
 * empties it on disconnect. For each slot, refresh sends the pluginName, moduleInfo and
 * moduleVersion requests in one frame. It reads the replies into the matching response operations
 * and takes the plugin name, model and serial numbers and version from their arguments.
 */
package ex.scanner;

import ex.Client;
import ex.Sfp;
import ex.Slot;
import ex.platform.PlatformCore;
import ex.spec.Common;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The "Device Information" tab: what each slot of the chassis reports, and the front panel's own
 * version.
 */
public class InfoPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Sfp sfp;
    private final DefaultTableModel model = new DefaultTableModel(new Object[] {
            "Slot", "Type", "Plugin", "Model Number", "Serial Number", "Firmware Version" }, 0) {
        private static final long serialVersionUID = 1L;

        // No cell is editable, so the table only displays the values read.
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public InfoPanel(Sfp sfp) {
        super(new BorderLayout());
        this.sfp = sfp;
        add(new JLabel(sfp.getTitle() + " version " + sfp.getVersion()), BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        // Connect callbacks run after the front panel has stored the slots, so getSlots() is
        // filled when refresh runs.
        sfp.onConnect(this::refresh);
        sfp.onDisconnect(() -> model.setRowCount(0));
    }

    /** Asks each slot for its plugin name, module information and version. */
    private void refresh() {
        // Cleared first, so a reconnect does not duplicate rows.
        model.setRowCount(0);
        try {
            Client client = sfp.getConnectedClient();
            for (Slot s : sfp.getSlots()) {
                Client.Operation name = Client.opCreate(Common.Resp.pluginName);
                Client.Operation info = Client.opCreate(Common.Resp.moduleInfo);
                Client.Operation version = Client.opCreate(Common.Resp.moduleVersion);
                // The replies must come in request order, because opSendRecv checks each reply's
                // opcode by position.
                client.opSendRecv(s.getIndex(), new Client.Operation[] {
                        Client.opCreate(Common.Req.pluginName),
                        Client.opCreate(Common.Req.moduleInfo),
                        Client.opCreate(Common.Req.moduleVersion) },
                        new Client.Operation[] { name, info, version });
                model.addRow(new Object[] { s.getIndex(), s.getType(),
                        name.getArg(Common.Resp.pluginName_name),
                        info.getArg(Common.Resp.moduleInfo_modelNumber),
                        info.getArg(Common.Resp.moduleInfo_serialNumber),
                        version.getArg(Common.Resp.moduleVersion_version) });
            }
        } catch (IOException e) {
            // A failure ends the loop, and rows already added for earlier slots stay in the table.
            sfp.statusWarning("Cannot read the device information: " + PlatformCore.getMessage(e));
        }
    }
}
