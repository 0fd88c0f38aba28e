/*
 * Runs one client against one SPIT_StandInServer for the whole class, in the order given by the
 * @Order annotations. The first test sets ports, devices and remote, type and trigger values,
 * saves a .smc file, disconnects and loads the file back to check each value. It then reconnects
 * and checks that the server's project confirms the loaded objects instead of adding copies, and
 * that a changed object type is followed. The second test uses the connection the first one leaves
 * open: it saves through the Save button with unconnected port IDs selected, then checks the ini
 * file written under user.home.
 */
package StartPackage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CalreVia.MidiCommDeviceSelection;
import QuavaNex.MIDI_Devices;
import QuavaNex.MidiDevice_Comm;
import QuavaNex.MidiDeviceWrapper;
import QuavaNex.MidiTimecodeGenerator;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPITType_MidiObject;
import SPITClientPackage.SPIT_Client;
import StandInDevices.TcpMidiCommDevice;
import StandInServer.SPIT_StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Save / Load of the .smc file with the stand-in server connected, and the ini file */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ProjectFileTest {

    /**
     * Shared by both tests; stopServer stops it once after all tests have run.
     */
    private static SPIT_StandInServer s_Server;
    private static MidiClient_StartFrame s_Frame;
    /**
     * A temporary copy of the sample show, which the first test rewrites before it makes the
     * server reopen the project.
     */
    private static File s_Show;

    /** the server with the sample project and a trigger object whose type the project lacks */
    @BeforeAll
    public static void startClientAndServer() throws Exception {
        s_Show = new File(Files.createTempDirectory("Show").toFile(), "SampleShow.txt");
        // The appended line adds a sixth trigger object, O_NOTYPE, whose type T_NONE is not one of
        // the three project types. That is why this first wait expects 6 triggers, while the waits
        // after the load expect 5.
        Files.writeString(s_Show.toPath(), Files.readString(new File("stubs/sample/SampleShow.txt").toPath()) + "object;O_NOTYPE;T_NONE;No Type;;0;0;1000000\n");
        s_Server = new SPIT_StandInServer(s_Show, 0);
        s_Server.start();
        // The server is started first. waitForProject only succeeds once the client has received
        // the server's project.
        s_Frame = MidiClientTestSupport.startClient();
        waitForProject(6);
    }

    @AfterAll
    public static void stopServer() {
        if (s_Server != null) s_Server.stop();
    }

    /** the project as the server announces it: 3 trigger types, the trigger objects, 4 remote objects */
    private static void waitForProject(int p_TriggerCount) throws Exception {
        // Polled on the event thread until the type count, the trigger table and the remote table
        // all match, or until 20 s have passed.
        MidiClientTestSupport.waitFor(() -> (SPITType_MidiObject.getSPITType_MidiObjectCount() == 3)
                && (SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.size() == p_TriggerCount)
                && (SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.size() == 4), 20000);
    }

    /**
     * Returns the first wrapper whose interface name contains the text, or null; the first test
     * waits until both device lists have one.
     */
    private static MidiDeviceWrapper loopbackCable(List<MidiDeviceWrapper> p_MidiDeviceWrappers) {
        for (MidiDeviceWrapper o_MidiDeviceWrapper : p_MidiDeviceWrappers) {
            if (o_MidiDeviceWrapper.getInterfaceName().contains("Loopback MIDI Cable")) return o_MidiDeviceWrapper;
        }
        return null;
    }

    /**
     * Collects, in list order, the remote-side wrappers that are
     * MidiTimecodeGenerator.LoopbackDevice instances.
     */
    private static List<MidiTimecodeGenerator.LoopbackDevice> timecodeLoopbacks() {
        List<MidiTimecodeGenerator.LoopbackDevice> o_LoopbackDevices = new ArrayList<>();
        for (MidiDeviceWrapper o_MidiDeviceWrapper : MIDI_Devices.getMidiDeviceWrappers_Remote()) {
            if (o_MidiDeviceWrapper instanceof MidiTimecodeGenerator.LoopbackDevice) o_LoopbackDevices.add((MidiTimecodeGenerator.LoopbackDevice) o_MidiDeviceWrapper);
        }
        return o_LoopbackDevices;
    }

    @Test
    @Order(1)
    public void saveAndLoadRestoresPortsDevicesRemoteAndTriggerSettings() throws Exception {
        File o_File = new File(MidiClientTestSupport.s_Home, "Show.smc");
        // Two different byte arrays, so the checks after the load can tell the remote message from
        // the type message.
        byte[] o_RemoteBytes = {(byte) 0x90, 60, 100};
        byte[] o_TypeBytes = {(byte) 0xB0, 7, 64};
        // Both sides must list the loopback cable before the wrappers are fetched; otherwise
        // loopbackCable returns null and the selections below fail.
        MidiClientTestSupport.waitFor(() -> (loopbackCable(MIDI_Devices.getMidiDeviceWrappers_Trigger()) != null) && (loopbackCable(MIDI_Devices.getMidiDeviceWrappers_Remote()) != null), 10000);
        MidiDeviceWrapper o_Output = MidiClientTestSupport.onEdt(() -> loopbackCable(MIDI_Devices.getMidiDeviceWrappers_Trigger()));
        MidiDeviceWrapper o_Input = MidiClientTestSupport.onEdt(() -> loopbackCable(MIDI_Devices.getMidiDeviceWrappers_Remote()));

        // an extra device as the user adds it: "Load extra device" on the Remote tab, Loopback Interface, Apply
        JButton o_LoadExtraDevice = MidiClientTestSupport.field(s_Frame, "jButton_LoadExtraDeviceRemote");
        // Clicked from the event queue with invokeLater, so this thread stays free to wait for the
        // selection window and to press its buttons.
        SwingUtilities.invokeLater(() -> o_LoadExtraDevice.doClick());
        MidiClientTestSupport.waitFor(() -> (MidiCommDeviceSelection.s_SelfReference != null) && MidiCommDeviceSelection.s_SelfReference.isShowing(), 10000);
        MidiClientTestSupport.onEdt(() -> {
            ((JRadioButton) MidiClientTestSupport.field(MidiCommDeviceSelection.s_SelfReference, "jRadioButton_HarwareLoopback")).doClick();
            ((JButton) MidiClientTestSupport.field(MidiCommDeviceSelection.s_SelfReference, "jButton_Apply")).doClick();
            return null;
        });
        // Applying the selection adds exactly one loopback device on the remote side;
        // timecodeLoopbacks().get(0) below relies on this.
        MidiClientTestSupport.waitFor(() -> timecodeLoopbacks().size() == 1, 10000);
        // and a comm device, as the program adds one: a wrapper for each side
        TcpMidiCommDevice o_TcpMidiCommDevice = new TcpMidiCommDevice();
        // The same TcpMidiCommDevice is wrapped twice, once added on the remote side and once on
        // the trigger side, each with its own second argument. Only the trigger wrapper is kept
        // for the check after the load.
        MIDI_Devices.addMidiDeviceWrapper_Remote(new MidiDevice_Comm(o_TcpMidiCommDevice, 1));
        MidiDevice_Comm o_Comm = new MidiDevice_Comm(o_TcpMidiCommDevice, 0);
        MIDI_Devices.addMidiDeviceWrapper_Trigger(o_Comm);
        // Waits until the trigger wrapper can be found by its ID, so it is registered before the
        // save.
        MidiClientTestSupport.waitFor(() -> MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Comm.getID()) == o_Comm, 10000);

        // Every value changed here on the event thread is read back after the load.
        MidiClientTestSupport.onEdt(() -> {
            o_Output.setSelected(true);
            o_Input.setSelected(true);
            timecodeLoopbacks().get(0).setSelected(true);
            SPITRemote_MidiObject o_Remote = (SPITRemote_MidiObject) SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject("R_GO");
            o_Remote.setMessageBytes(o_RemoteBytes);
            o_Remote.setSPITOperator(3);
            o_Remote.setSPITThreshhold(400000);
            SPITType_MidiObject o_Type = SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT");
            o_Type.setMessageBytes(o_TypeBytes, 0);
            // The trigger loopback becomes the type's device; after the load getMidiDeviceIDs must
            // hold just its ID.
            o_Type.addMidiDevice(o_Output);
            SPITTrigger_MidiObject o_Trigger = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_1");
            // O_SOUND_1 is switched to a manual timecode of 5000, which is read back after the
            // load through its MIDI_MessageObject.
            o_Trigger.setManuallyUseTimecodeManual(true);
            o_Trigger.setManuallyMidiTimecode_Trigger(5000);
            return null;
        });
        // saveProject is called directly with the file, unlike the second test, which goes through
        // the Save button and its dialogs.
        assertTrue(MidiClientTestSupport.onEdt(() -> s_Frame.saveProject(o_File)));

        // a fresh state: no server, then the program's own load (it closes the open project first)
        ((JButton) MidiClientTestSupport.field(s_Frame, "jButton_Disconnect")).doClick();
        // Loading only after the connection is gone means the checked values can come from the
        // file alone, not from a server announcement.
        MidiClientTestSupport.waitFor(() -> SPIT_Client.s_SelfReference.isConnected() == false, 10000);
        assertTrue(MidiClientTestSupport.onEdt(() -> s_Frame.loadProject(o_File)));
        // Lets the events queued by the load run before the loaded state is read.
        MidiClientTestSupport.onEdt(() -> null);

        SPITRemote_MidiObject o_Remote = MidiClientTestSupport.onEdt(() -> (SPITRemote_MidiObject) SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject("R_GO"));
        assertNotNull(o_Remote);
        // Loaded objects are unconfirmed, as no server has announced them yet.
        assertFalse(o_Remote.getSPIT_Object_Interface().getConfirmed());
        assertArrayEquals(o_RemoteBytes, o_Remote.getMessageBytes());
        assertEquals(3, o_Remote.getSPITOperator());
        assertEquals(400000, o_Remote.getMIDI_MessageObject().getThreshhold());
        SPITType_MidiObject o_Type = SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT");
        assertFalse(o_Type.getSPIT_Type_Interface().getConfirmed());
        assertArrayEquals(o_TypeBytes, o_Type.getMessageBytes(0));
        // List.of with one ID: the type must hold the trigger loopback and nothing else.
        assertEquals(List.of(o_Output.getID()), o_Type.getMidiDeviceIDs());
        SPITTrigger_MidiObject o_Trigger = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_1");
        assertTrue(o_Trigger.getMIDI_MessageObject().getUseTimecodeManual());
        assertEquals(5000, o_Trigger.getMIDI_MessageObject().getMidiTimecode().getTimeTrigger());
        assertTrue(o_Output.getSelected());
        assertTrue(o_Input.getSelected());
        assertTrue(timecodeLoopbacks().get(timecodeLoopbacks().size() - 1).getSelected());
        // the comm device from before the load gave way to the loaded one of its ID
        assertNotNull(MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Comm.getID()));
        assertNotSame(o_Comm, MIDI_Devices.getMidiDeviceWrapper_Trigger(o_Comm.getID()));

        // the server announces its project, where O_LIGHT_2 is now a Sound Cue: the loaded items are
        // confirmed, none doubled; the trigger without a type was left out of the load
        Files.writeString(s_Show.toPath(), Files.readString(s_Show.toPath()).replace("object;O_LIGHT_2;T_LIGHT;", "object;O_LIGHT_2;T_SOUND;"));
        s_Server.openProject();
        JComboBox<?> o_DetectedServer = MidiClientTestSupport.field(s_Frame, "jComboBox_DetectedServer");
        // Connect is pressed only once the combo box has a server selected.
        MidiClientTestSupport.waitFor(() -> o_DetectedServer.getSelectedItem() != null, 20000);
        MidiClientTestSupport.onEdt(() -> {
            ((JButton) MidiClientTestSupport.field(s_Frame, "jButton_Connect")).doClick();
            return null;
        });
        // Waits for the very objects read after the load to become confirmed, which shows that the
        // announcement matched them instead of replacing them.
        MidiClientTestSupport.waitFor(() -> o_Remote.getSPIT_Object_Interface().getConfirmed() && o_Type.getSPIT_Type_Interface().getConfirmed()
                && o_Trigger.getSPIT_Object_Interface().getConfirmed(), 20000);
        // The pause lets further announcement messages arrive. The count of 5, against 6 objects
        // in the show file, shows that the typeless object stays out and that no object is
        // doubled.
        Thread.sleep(500);
        waitForProject(5);
        // assertSame: the table still holds the object from the load, with its loaded message
        // bytes.
        assertSame(o_Remote, SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject("R_GO"));
        assertArrayEquals(o_RemoteBytes, o_Remote.getMessageBytes());

        // O_LIGHT_2's trigger follows its object to the Sound Cue type: once that type has a port, it is the object's action
        SPITTrigger_MidiObject o_Spot = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_LIGHT_2");
        SPITType_MidiObject o_Sound = SPITType_MidiObject.getSPITType_MidiObject("T_SOUND");
        // Waits until the announcement has moved the trigger to the T_SOUND type object.
        MidiClientTestSupport.waitFor(() -> o_Spot.getSPITType_MidiObject() == o_Sound, 10000);
        MidiClientTestSupport.onEdt(() -> {
            o_Sound.addMidiDevice(o_Output);
            return null;
        });
        // addMidiDevice has finished on the event thread before this line, so the action is read
        // right away without waiting.
        assertSame(o_Spot, o_Spot.getSPIT_Object_Interface().getSPIT_Action_Interface());
    }

    @Test
    @Order(2)
    public void saveButtonAsksAboutUnconnectedPortsAndKeepsTheIni() throws Exception {
        MidiClientTestSupport.onEdt(() -> {
            // Two IDs that no connected device has are added to the trigger selection, so that the
            // Save button has unconnected ports to ask about.
            MIDI_Devices.s_SelectedDeviceIDs_Trigger.add("Gone Port A");
            MIDI_Devices.s_SelectedDeviceIDs_Trigger.add("Gone Port B");
            return null;
        });
        JButton o_Save = MidiClientTestSupport.field(s_Frame, "jButton_Save");
        // invokeLater, because the click opens modal dialogs one after another, and
        // pressDialogButton answers them from this thread.
        SwingUtilities.invokeLater(() -> o_Save.doClick());
        // "No": save without the ports that are not connected
        assertEquals(MidiClient_StartFrame.CHECKMIDIDEVICES_NOTCONNECTED_TITLE, MidiClientTestSupport.pressDialogButton(UIManager.getString("OptionPane.noButtonText"), 10000));
        // the file dialog offers the server project's name in the home folder
        MidiClientTestSupport.pressDialogButton(UIManager.getString("FileChooser.saveButtonText"), 10000);
        // The server project name, Sample Show, with .smc added, in the home folder.
        File o_File = new File(MidiClientTestSupport.s_Home, "Sample Show.smc");
        MidiClientTestSupport.waitFor(() -> o_File.exists(), 10000);
        // Runs the events queued by the save before the selection is checked.
        MidiClientTestSupport.onEdt(() -> null);
        // With No, both unconnected IDs are gone from the selection once the save is done.
        assertFalse(MIDI_Devices.s_SelectedDeviceIDs_Trigger.contains("Gone Port A"));
        assertFalse(MIDI_Devices.s_SelectedDeviceIDs_Trigger.contains("Gone Port B"));

        String stringIni = Files.readString(MidiClient_StartFrame.s_IniFile.toPath());
        // Each entry is matched as key=value= text; the message argument prints the whole file if
        // a check fails.
        assertTrue(stringIni.contains("LastOpenedDirectory=" + MidiClientTestSupport.s_Home.getAbsolutePath() + "="), stringIni);
        assertTrue(stringIni.contains("LastOpenedFile=Sample Show.smc="), stringIni);
        // Both options are expected to be on here, so the clicks below turn them off.
        assertTrue(stringIni.contains("LoadProjectAtStartup=true="), stringIni);
        assertTrue(stringIni.contains("ConnectAutomatically=true="), stringIni);
        // Toggling the two check boxes must rewrite the ini at once, since the file is read again
        // right after without any save.
        MidiClientTestSupport.onEdt(() -> {
            ((JCheckBox) MidiClientTestSupport.field(s_Frame, "jCheckBox_LoadLastProject")).doClick();
            ((JCheckBox) MidiClientTestSupport.field(s_Frame, "jCheckBox_AutomaticConnect")).doClick();
            return null;
        });
        stringIni = Files.readString(MidiClient_StartFrame.s_IniFile.toPath());
        assertTrue(stringIni.contains("LoadProjectAtStartup=false="), stringIni);
        assertTrue(stringIni.contains("ConnectAutomatically=false="), stringIni);
    }
}
