/*
 * Drives the client's main frame through its MIDI device tables and dialogs, then checks the
 * result in MIDI_Devices, on the loopback ports and on a TCP socket. One frame is started before
 * all tests, and one listener copies the bytes of each incoming MIDI message into a bounded queue
 * that the tests read with timed polls. Dialog buttons are clicked with invokeLater so the test
 * thread stays free to wait for the dialog and then work it on the event thread. Rows are found by
 * their Name column, and components by class, button text and tool tip. For comm hardware, a test
 * opens a loopback ServerSocket and talks to the client through the accepted socket.
 */
package QuavaNex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import StandInDevices.LoopbackMidiDeviceProvider;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import CalreVia.MidiCommDeviceSelection;

/**
 * MIDI ports in the Send / Receive tables, extra devices (+ button, pencil, bin) and the devices
 * of save / load, through the main frame as MidiClient.main builds it, with the
 * stand-in "Loopback MIDI Cable" port and the TCP comm device stand-in; the test's ServerSocket is
 * the comm "hardware".
 */
public class MidiDevicesTest {

    /**
     * Set once before all tests and shared by them, together with the static MIDI_Devices state,
     * so devices one test adds stay visible to the others until they are removed.
     */
    private static MidiClient_StartFrame s_Frame;
    /**
     * Capacity 100; add throws IllegalStateException when the queue is full, so the tests clear it
     * right before each message they expect.
     */
    private static final BlockingQueue<byte[]> s_Received = new ArrayBlockingQueue<>(100);
    /**
     * Only the MIDI_MessageObject overload records anything; the raw-bytes overload ignores its
     * call.
     */
    private static final MidiMessageListener s_Listener = new MidiMessageListener() {
        public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {
        }

        public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject) {
            // The bytes are cloned so the queued array is not the message's own array.
            s_Received.add(p_MIDI_MessageObject.getMessageBytes().clone());
        }
    };

    @BeforeAll
    public static void startClient() throws Exception {
        // The listener is registered only after the frame exists; the port test takes it off for a
        // moment and registers it again.
        s_Frame = MidiClientTestSupport.startClient();
        MIDI_Devices.addMidiMessageListener(s_Listener);
    }

    @AfterAll
    public static void stopClient() {
        // The listener is removed first, so closing the devices adds nothing more to the queue.
        MIDI_Devices.removeMidiMessageListener(s_Listener);
        MIDI_Devices.closeAll();
    }

    /** The cable is listed in both tables, ticking "Open" opens it, a trigger comes back in; refreshes keep it, a vanished port goes */
    @Test
    public void midiPortsAreListedOpenedAndRefreshed() throws Exception {
        // Private frame fields are read by name; the trigger table is the Send table and the
        // remote table is the Receive table.
        JTable o_TableSend = MidiClientTestSupport.field(s_Frame, "jTable_TriggerMidiDevices");
        JTable o_TableReceive = MidiClientTestSupport.field(s_Frame, "jTable_RemoteMidiDevices");
        // Ports are listed asynchronously, so this waits up to 5 s until the cable's name is in
        // column 1 of both tables.
        MidiClientTestSupport.waitFor(() -> (findRow(o_TableSend, LoopbackMidiDeviceProvider.NAME) >= 0) && (findRow(o_TableReceive, LoopbackMidiDeviceProvider.NAME) >= 0), 5000);
        // The output port must be the trigger wrapper and the input port the remote wrapper, each
        // looked up by the ID that MidiDevice_Midi derives from the device.
        assertSame(LoopbackMidiDeviceProvider.s_Port_Out, MIDI_Devices.getMidiDeviceWrapper_Trigger(MidiDevice_Midi.getMidiDeviceID(LoopbackMidiDeviceProvider.s_Port_Out)).getMidiDevice());
        assertSame(LoopbackMidiDeviceProvider.s_Port_In, MIDI_Devices.getMidiDeviceWrapper_Remote(MidiDevice_Midi.getMidiDeviceID(LoopbackMidiDeviceProvider.s_Port_In)).getMidiDevice());

        // Column 0 is set through the table itself, as a tick would do, and on the event thread;
        // the asserts that follow expect both ports to be open as soon as onEdt returns.
        MidiClientTestSupport.onEdt(() -> {
            o_TableSend.setValueAt(Boolean.TRUE, findRow(o_TableSend, LoopbackMidiDeviceProvider.NAME), 0);
            o_TableReceive.setValueAt(Boolean.TRUE, findRow(o_TableReceive, LoopbackMidiDeviceProvider.NAME), 0);
            return null;
        });
        assertTrue(LoopbackMidiDeviceProvider.s_Port_Out.isOpen());
        assertTrue(LoopbackMidiDeviceProvider.s_Port_In.isOpen());
        // The tick is read back through the table to check that the model keeps it.
        assertEquals(Boolean.TRUE, MidiClientTestSupport.onEdt(() -> o_TableSend.getValueAt(findRow(o_TableSend, LoopbackMidiDeviceProvider.NAME), 0)));

        MIDI_MessageObject o_Message = new MIDI_MessageObject();
        // A note on for key 0x3C (60) with velocity 0x64 (100), sent on the trigger side, must
        // come back unchanged on the cable's input within 5 s.
        o_Message.setMessageBytes(new byte[] { (byte) 0x90, 0x3C, 0x64 });
        // Emptied just before sending, so an earlier message cannot be taken as the answer.
        s_Received.clear();
        MIDI_Devices.sendMidiMessage_Trigger(o_Message);
        assertArrayEquals(new byte[] { (byte) 0x90, 0x3C, 0x64 }, s_Received.poll(5, TimeUnit.SECONDS));

        // timecode that comes in reaches the Remote panel's time also while no MIDI message listener is registered
        MIDI_Devices.removeMidiMessageListener(s_Listener);
        // A MIDI Time Code full-frame SysEx: hour byte 0x21 holds the frame-rate bits (25 fps)
        // above hour 1, then minutes 2, seconds 3 and frame 4, which is why the label must start
        // with 01:02:03.
        o_Message.setMessageBytes(new byte[] { (byte) 0xF0, 0x7F, 0x7F, 0x01, 0x01, 0x21, 0x02, 0x03, 0x04, (byte) 0xF7 });
        MIDI_Devices.sendMidiMessage_Trigger(o_Message);
        // The time label belongs to the Remote message panel, so it is reached through that
        // panel's own field.
        JLabel o_Time = MidiClientTestSupport.field(MidiClientTestSupport.field(s_Frame, "jPanel_MidiMessge_Remote"), "jLabel_Time");
        // startsWith is used because the label may carry more after the seconds.
        MidiClientTestSupport.waitFor(() -> o_Time.getText().startsWith("01:02:03"), 5000);
        // Registered again so the checks that follow see messages in the queue.
        MIDI_Devices.addMidiMessageListener(s_Listener);

        // a port that is no longer offered is closed and leaves the table; the cable stays listed and open over refreshes
        MidiDevice o_VanishedPort = new VanishedPort();
        // Added directly to the remote list, so a provider never offered it and the next refresh
        // must drop it.
        MidiDevice_Midi o_VanishedWrapper = new MidiDevice_Midi(o_VanishedPort, 1);
        MIDI_Devices.addMidiDeviceWrapper_Remote(o_VanishedWrapper);
        MidiClientTestSupport.waitFor(() -> findRow(o_TableReceive, "Vanished Port") >= 0, 5000);
        // The refresh rereads the ports the providers offer; the vanished port is not among them,
        // so its row has to disappear.
        MidiDevice_Midi.fetchMidiDevices();
        MidiClientTestSupport.waitFor(() -> findRow(o_TableReceive, "Vanished Port") < 0, 5000);
        // A second refresh shows that the cable keeps its row and its open state over repeated
        // refreshes.
        MidiDevice_Midi.fetchMidiDevices();
        // An empty event-thread task returns only after the table updates queued before it have
        // run, so the row checks below see the current tables.
        MidiClientTestSupport.onEdt(() -> null);
        assertTrue(findRow(o_TableSend, LoopbackMidiDeviceProvider.NAME) >= 0);
        assertTrue(findRow(o_TableReceive, LoopbackMidiDeviceProvider.NAME) >= 0);
        assertTrue(LoopbackMidiDeviceProvider.s_Port_Out.isOpen());
        assertTrue(LoopbackMidiDeviceProvider.s_Port_In.isOpen());
    }

    /** The + button adds the Loopback Interface and the comm device (as input and output); pencil shows its settings; bin removes and closes it */
    @Test
    public void extraDevicesAreAddedEditedAndRemoved() throws Exception {
        JTable o_TableSend = MidiClientTestSupport.field(s_Frame, "jTable_TriggerMidiDevices");
        JTable o_TableReceive = MidiClientTestSupport.field(s_Frame, "jTable_RemoteMidiDevices");
        // Port 0 lets the system pick a free port, with backlog 5, on the loopback address;
        // try-with-resources closes it after the block.
        try (ServerSocket o_Hardware = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // + shows Comm Hardware with no type chosen: Apply is disabled until a type or the Loopback Interface is chosen
            SwingUtilities.invokeLater(((JButton) MidiClientTestSupport.field(s_Frame, "jButton_LoadExtraDevice"))::doClick);
            // s_SelfReference is read each time the wait polls, so it points at the dialog this
            // click opened.
            MidiClientTestSupport.waitFor(MidiCommDeviceSelection.s_SelfReference::isShowing, 5000);
            MidiClientTestSupport.onEdt(() -> {
                // Apply has no text to match, so it is found by its tool tip "add Hardware"; with
                // nothing chosen it must be disabled.
                assertFalse(findComponent(MidiCommDeviceSelection.s_SelfReference, JButton.class, null, "add Hardware").isEnabled());
                findComponent(MidiCommDeviceSelection.s_SelfReference, JButton.class, null, "Cancel").doClick();
                return null;
            });

            // + → Loopback Interface: an input only
            chooseInSelectionDialog(MidiClientTestSupport.field(s_Frame, "jButton_LoadExtraDeviceRemote"), "Loopback Interface");
            MidiClientTestSupport.waitFor(() -> findRow(o_TableReceive, "Loopback Interface") >= 0, 5000);
            // The Loopback Interface is added as an input only, so it must be absent from the Send
            // table.
            assertTrue(findRow(o_TableSend, "Loopback Interface") < 0);

            // + → Comm Hardware → the type's configuration dialog → 127.0.0.1:PORT
            chooseInSelectionDialog(MidiClientTestSupport.field(s_Frame, "jButton_LoadExtraDevice"), "Comm Hardware");
            // Applying Comm Hardware with its first type opens a JOptionPane for the connection
            // parameters in host:port form.
            JOptionPane o_OptionPane = waitForOptionPane();
            MidiClientTestSupport.onEdt(() -> {
                // The pane's first JTextField gets the address of the test's ServerSocket, and OK
                // connects to it.
                findComponent(o_OptionPane, JTextField.class, null).setText("127.0.0.1:" + o_Hardware.getLocalPort());
                findComponent(o_OptionPane, JButton.class, "OK").doClick();
                return null;
            });
            // Without the timeout, accept would wait forever if the client never connects; with
            // it, accept throws SocketTimeoutException after 5 s.
            o_Hardware.setSoTimeout(5000);
            try (Socket o_Peer = o_Hardware.accept()) {
                MidiClientTestSupport.waitFor(() -> (findRow(o_TableSend, "TCP MIDI Port") >= 0) && (findRow(o_TableReceive, "TCP MIDI Port") >= 0), 5000);
                // findRow returns a view row, which is converted to a model row before the table
                // model is asked for the device.
                MidiDevice_Comm o_Remote = (MidiDevice_Comm) MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(o_TableReceive.convertRowIndexToModel(findRow(o_TableReceive, "TCP MIDI Port")));
                MidiDevice_Comm o_Trigger = (MidiDevice_Comm) MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(o_TableSend.convertRowIndexToModel(findRow(o_TableSend, "TCP MIDI Port")));
                // The one comm device shows in both tables, as remote with type 1 and as trigger
                // with type 0, and both wrappers share a single interface object and so a single
                // connection.
                assertEquals(1, o_Remote.getDeviceType());
                assertEquals(0, o_Trigger.getDeviceType());
                assertSame(o_Remote.getMidiCommDeviceInterface(), o_Trigger.getMidiCommDeviceInterface());
                assertTrue(o_Remote.getIsConnected());

                // the hardware plays a control change: it reaches the MIDI listeners
                s_Received.clear();
                // Bytes written by the peer pass through the comm device into MIDI_Devices and on
                // to the listener.
                o_Peer.getOutputStream().write(new byte[] { (byte) 0xB0, 0x07, 0x40 });
                o_Peer.getOutputStream().flush();
                assertArrayEquals(new byte[] { (byte) 0xB0, 0x07, 0x40 }, s_Received.poll(5, TimeUnit.SECONDS));

                // a trigger sent to the ticked output reaches the hardware
                MidiClientTestSupport.onEdt(() -> {
                    // Only ticked trigger devices receive sendMidiMessage_Trigger, so the TCP port
                    // is ticked first.
                    o_TableSend.setValueAt(Boolean.TRUE, findRow(o_TableSend, "TCP MIDI Port"), 0);
                    return null;
                });
                MIDI_MessageObject o_Message = new MIDI_MessageObject();
                o_Message.setMessageBytes(new byte[] { (byte) 0x91, 0x40, 0x7F });
                MIDI_Devices.sendMidiMessage_Trigger(o_Message);
                // readNBytes(3) blocks until three bytes or the end of the stream arrive; the read
                // timeout caps that wait at 5 s.
                o_Peer.setSoTimeout(5000);
                assertArrayEquals(new byte[] { (byte) 0x91, 0x40, 0x7F }, o_Peer.getInputStream().readNBytes(3));

                // pencil: the device's settings dialog shows its connection parameters
                MidiClientTestSupport.onEdt(() -> {
                    // The pencil acts on the selected Send row, so a row is selected before the
                    // pencil is checked for being enabled.
                    int intRow = findRow(o_TableSend, "TCP MIDI Port");
                    o_TableSend.setRowSelectionInterval(intRow, intRow);
                    return null;
                });
                JButton o_Pencil = MidiClientTestSupport.field(s_Frame, "jButton_SettingsExtraDevice");
                assertTrue(o_Pencil.isEnabled());
                SwingUtilities.invokeLater(o_Pencil::doClick);
                JOptionPane o_Settings = waitForOptionPane();
                // The settings pane's text field must show the exact parameters entered when the
                // device was added.
                assertEquals("127.0.0.1:" + o_Hardware.getLocalPort(), MidiClientTestSupport.onEdt(() -> findComponent(o_Settings, JTextField.class, null).getText()));
                MidiClientTestSupport.onEdt(() -> {
                    findComponent(o_Settings, JButton.class, "Cancel").doClick();
                    return null;
                });
                // Cancel in the settings pane must leave the connection as it was.
                assertTrue(o_Remote.getIsConnected());

                // bin in the Receive table: the device leaves both tables and the hardware connection ends
                MidiClientTestSupport.onEdt(() -> {
                    // The bin acts on the selected Receive row; the wait after it needs the device
                    // gone from both tables.
                    int intRow = findRow(o_TableReceive, "TCP MIDI Port");
                    o_TableReceive.setRowSelectionInterval(intRow, intRow);
                    ((JButton) MidiClientTestSupport.field(s_Frame, "jButton_RemoveExtraDeviceRemote")).doClick();
                    return null;
                });
                MidiClientTestSupport.waitFor(() -> (findRow(o_TableReceive, "TCP MIDI Port") < 0) && (findRow(o_TableSend, "TCP MIDI Port") < 0), 5000);
                // After removal the wrapper holds no interface, and the peer reads -1 (end of
                // stream) because the client side of the socket was closed.
                assertNull(o_Remote.getMidiCommDeviceInterface());
                assertEquals(-1, o_Peer.getInputStream().read());
            }
        }
        // bin on the Loopback Interface
        MidiClientTestSupport.onEdt(() -> {
            // By now the hardware socket is closed, and only the Loopback Interface is left to
            // remove.
            int intRow = findRow(o_TableReceive, "Loopback Interface");
            o_TableReceive.setRowSelectionInterval(intRow, intRow);
            ((JButton) MidiClientTestSupport.field(s_Frame, "jButton_RemoveExtraDeviceRemote")).doClick();
            return null;
        });
        MidiClientTestSupport.waitFor(() -> findRow(o_TableReceive, "Loopback Interface") < 0, 5000);
    }

    /** A saved project with a comm device and a Loopback Interface restores both, selected as saved, and reconnects the comm device */
    @Test
    public void savedExtraDevicesAreRestored() throws Exception {
        try (ServerSocket o_Hardware = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Bounds both accept calls below at 5 s.
            o_Hardware.setSoTimeout(5000);
            // The comm device type is looked up by the TCP device's class name; null means no such
            // type is registered.
            MidiCommDeviceType o_Type = MidiCommDeviceType.getDMXHardwareType(StandInDevices.TcpMidiCommDevice.class.getName());
            assertNotNull(o_Type);
            MidiHardwarePackage.MidiCommDeviceInterface o_Interface = o_Type.getNewInstanceOfHardwareInterface();
            // The device is connected in code, not through the dialog, so the project is saved
            // with a device that no dialog created.
            o_Interface.connect("127.0.0.1:" + o_Hardware.getLocalPort());
            Socket o_Peer1 = o_Hardware.accept();
            // One interface is wrapped twice, 1 for the remote side and 0 for the trigger side, as
            // the device types in the other test show.
            MidiDevice_Comm o_Remote = new MidiDevice_Comm(o_Interface, 1);
            MidiDevice_Comm o_Trigger = new MidiDevice_Comm(o_Interface, 0);
            MIDI_Devices.addMidiDeviceWrapper_Remote(o_Remote);
            MIDI_Devices.addMidiDeviceWrapper_Trigger(o_Trigger);
            // Only the trigger side is selected, so the load must bring back the remote side
            // unselected and the trigger side selected.
            o_Trigger.setSelected(true);
            // The generator's loopback device is added as a selected remote device, so the save
            // must also store it.
            MidiTimecodeGenerator.LoopbackDevice o_Loopback = SPITTrigger_MidiObject.s_MidiTimecodeGenerator.createLoopbackDevice();
            MIDI_Devices.addMidiDeviceWrapper_Remote(o_Loopback);
            o_Loopback.setSelected(true);
            // Lets queued event-thread updates run before the save reads the device lists.
            MidiClientTestSupport.onEdt(() -> null);

            File o_File = new File(MidiClientTestSupport.s_Home, "Devices.smc");
            assertTrue(s_Frame.saveProject(o_File));
            // remove them as the bin does
            MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.removeMIDIDevice(o_Loopback);
            o_Loopback.close();
            MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.removeMIDIDevice(o_Remote);
            o_Remote.close();
            MidiClientTestSupport.waitFor(() -> (MIDI_Devices.getMidiDeviceWrapper_Remote(o_Interface.getID()) == null) && (MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Interface.getID()) == null), 5000);
            // The first connection is finished, so the accept after loading can only return a
            // connection made by the load.
            o_Peer1.close();

            // Loading must reconnect with the saved parameters, so accept gets a second socket
            // from the client within 5 s.
            assertTrue(s_Frame.loadProject(o_File));
            Socket o_Peer2 = o_Hardware.accept();
            MidiClientTestSupport.waitFor(() -> (MIDI_Devices.getMidiDeviceWrapper_Remote(o_Interface.getID()) != null) && (MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Interface.getID()) != null), 5000);
            MidiDeviceWrapper o_RemoteLoaded = MIDI_Devices.getMidiDeviceWrapper_Remote(o_Interface.getID());
            MidiDeviceWrapper o_TriggerLoaded = MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Interface.getID());
            // The saved selection states come back unchanged: the remote side unselected, the
            // trigger side selected and connected.
            assertFalse(o_RemoteLoaded.getSelected());
            assertTrue(o_TriggerLoaded.getSelected());
            assertTrue(o_TriggerLoaded.getIsConnected());
            assertEquals("127.0.0.1:" + o_Hardware.getLocalPort(), ((MidiDevice_Comm) o_TriggerLoaded).getMidiCommDeviceInterface().getConnectionParameters());
            MidiDeviceWrapper o_LoopbackLoaded = null;
            // The loaded loopback device is found by class among the remote wrappers; if there is
            // more than one, the last match is kept.
            for (MidiDeviceWrapper o_Wrapper : MIDI_Devices.getMidiDeviceWrappers_Remote()) {
                if (o_Wrapper instanceof MidiTimecodeGenerator.LoopbackDevice) o_LoopbackLoaded = o_Wrapper;
            }
            assertNotNull(o_LoopbackLoaded);
            assertTrue(o_LoopbackLoaded.getSelected());
            // Cleanup: the loaded remote wrapper is closed, the loopback device is removed and
            // closed, and the second peer socket is closed.
            o_RemoteLoaded.close();
            MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.removeMIDIDevice(o_LoopbackLoaded);
            o_LoopbackLoaded.close();
            o_Peer2.close();
        }
    }

    // ---------------------------------------------------------------

    /** the view row whose Name cell is p_Name, or -1 (event thread) */
    private static int findRow(JTable p_Table, String p_Name) {
        // Runs over view rows and compares column 1 of the view with equals, returning the first
        // matching row.
        for (int intRow = 0; intRow < p_Table.getRowCount(); intRow++) {
            if (p_Name.equals(p_Table.getValueAt(intRow, 1))) return intRow;
        }
        return -1;
    }

    /** presses p_PlusButton, picks p_Choice ("Loopback Interface" or "Comm Hardware" with its first type) and Apply in the modal dialog */
    private static void chooseInSelectionDialog(JButton p_PlusButton, String p_Choice) throws Exception {
        // The click is queued because the modal dialog would block the caller; s_SelfReference is
        // read once, right after queueing.
        SwingUtilities.invokeLater(p_PlusButton::doClick);
        MidiCommDeviceSelection o_Dialog = MidiCommDeviceSelection.s_SelfReference;
        MidiClientTestSupport.waitFor(o_Dialog::isShowing, 5000);
        MidiClientTestSupport.onEdt(() -> {
            // The radio button is matched by its text p_Choice.
            findComponent(o_Dialog, JRadioButton.class, p_Choice).doClick();
            if (p_Choice.equals("Comm Hardware")) {
                JTree o_Tree = findComponent(o_Dialog, JTree.class, null);
                // The first child of the tree's root must be the TCP MIDI Port type; tree row 0 is
                // then selected as the chosen type.
                assertEquals("TCP MIDI Port", o_Tree.getModel().getChild(o_Tree.getModel().getRoot(), 0).toString());
                o_Tree.setSelectionRow(0);
            }
            JButton o_Apply = findComponent(o_Dialog, JButton.class, null, "add Hardware");
            // Apply must be enabled once a choice is made, and clicking it closes the dialog and
            // adds the device.
            assertTrue(o_Apply.isEnabled());
            o_Apply.doClick();
            return null;
        });
    }

    /**
     * Polls every window for a showing JDialog that holds a JOptionPane; the one-element array
     * passes the result out of the lambda, which can only capture effectively final locals.
     */
    private static JOptionPane waitForOptionPane() throws Exception {
        JOptionPane[] o_Found = new JOptionPane[1];
        MidiClientTestSupport.waitFor(() -> {
            for (Window o_Window : Window.getWindows()) {
                if ((o_Window instanceof JDialog) && o_Window.isShowing()) {
                    o_Found[0] = findComponent((Container) o_Window, JOptionPane.class, null);
                    if (o_Found[0] != null) return true;
                }
            }
            return false;
        }, 5000);
        return o_Found[0];
    }

    private static <T extends Component> T findComponent(Container p_Container, Class<T> p_Class, String p_Text) {
        // Leaves out the tool tip filter.
        return findComponent(p_Container, p_Class, p_Text, null);
    }

    /** the first p_Class component with button text p_Text and tool tip p_ToolTip (null: any) */
    private static <T extends Component> T findComponent(Container p_Container, Class<T> p_Class, String p_Text, String p_ToolTip) {
        // Depth-first: a matching component is returned before its children are searched. A
        // non-null p_Text matches only AbstractButton text, so labels and text fields are found
        // only with p_Text null.
        for (Component o_Component : p_Container.getComponents()) {
            if (p_Class.isInstance(o_Component)
                    && ((p_Text == null) || ((o_Component instanceof AbstractButton) && p_Text.equals(((AbstractButton) o_Component).getText())))
                    && ((p_ToolTip == null) || p_ToolTip.equals(((javax.swing.JComponent) o_Component).getToolTipText()))) {
                return p_Class.cast(o_Component);
            }
            if (o_Component instanceof Container) {
                T o_Found = findComponent((Container) o_Component, p_Class, p_Text, p_ToolTip);
                if (o_Found != null) return o_Found;
            }
        }
        return null;
    }

    /** a javax.sound.midi input port that no provider offers (any more) */
    private static class VanishedPort implements MidiDevice {
        private boolean m_IsOpen;

        public Info getDeviceInfo() {
            // An anonymous subclass is needed because the constructor of MidiDevice.Info is
            // protected.
            return new Info("Vanished Port", "Test", "gone", "1") {
            };
        }

        public void open() {
            // Open and close only flip the flag, so isOpen tells whether the client closed the
            // port when it dropped it.
            m_IsOpen = true;
        }

        public void close() {
            m_IsOpen = false;
        }

        public boolean isOpen() {
            return m_IsOpen;
        }

        public long getMicrosecondPosition() {
            // -1 means the device does not support timestamps, per MidiDevice.
            return -1;
        }

        public int getMaxReceivers() {
            return 0;
        }

        public int getMaxTransmitters() {
            return -1;
        }

        public Receiver getReceiver() {
            return null;
        }

        public List<Receiver> getReceivers() {
            return Collections.emptyList();
        }

        public Transmitter getTransmitter() {
            return null;
        }

        public List<Transmitter> getTransmitters() {
            return Collections.emptyList();
        }
    }
}
