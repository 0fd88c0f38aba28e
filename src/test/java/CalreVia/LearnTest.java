/*
 * Tests Learn by sending messages out of the Loopback MIDI Cable output and receiving them on its
 * input. With the type or the remote selected, the panel's Learn toggle is clicked and a message
 * is sent; the test then waits until getLearning turns false and checks what the selected element
 * took. Both ports are picked by interface name, so the test needs such a loopback device. The
 * frame's border shows the learning state.
 */
package CalreVia;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import QuavaNex.MIDI_Devices;
import QuavaNex.MIDI_MessageObject;
import QuavaNex.MidiDeviceWrapper;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITType_MidiObject;
import StandInServer.SPIT_StandInServer;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Learn takes the next message that comes in on the Loopback MIDI Cable, on Send with its output port */
public class LearnTest {

    private static MidiClient_StartFrame s_Frame;
    private static SPIT_StandInServer s_Server;

    @BeforeAll
    public static void startClientAndServer() throws Exception {
        s_Frame = MidiClientTestSupport.startClient();
        s_Server = MidiClientTestSupport.startServer();
        waitFor(() -> (SPITType_MidiObject.getSPITType_MidiObject("T_VIDEO") != null)
                && SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.contains("R_GO"), 30000);
    }

    @AfterAll
    public static void stopServer() {
        if (s_Server != null) s_Server.stop();
    }

    @Test
    public void learnTakesTheNextMessageAndOnSendItsPort() throws Exception {
        // get() throws NoSuchElementException when no device has this interface name.
        MidiDeviceWrapper o_Output = MIDI_Devices.getMidiDeviceWrappers_Trigger().stream()
                .filter(o -> o.getInterfaceName().equals("Loopback MIDI Cable")).findFirst().get();
        MidiDeviceWrapper o_Input = MIDI_Devices.getMidiDeviceWrappers_Remote().stream()
                .filter(o -> o.getInterfaceName().equals("Loopback MIDI Cable")).findFirst().get();
        SPITType_MidiObject o_Video = SPITType_MidiObject.getSPITType_MidiObject("T_VIDEO");
        JPanel_MidiMessage o_PanelSend = field(s_Frame, "jPanel_MidiMessage_Trigger");
        JPanel o_FramePanel = field(s_Frame, "jPanel_Frame");
        onEdt(() -> {
            // Both ends are selected: the output carries the sent message, and the input brings it
            // back to the client.
            o_Output.setSelected(true);
            o_Input.setSelected(true);
            // Learn writes into the type that is selected in the type table.
            SPITType_MidiObject.s_SPITType_MidiObjectTableModel.setSelectedElement(field(s_Frame, "jTable_SPITType_MidiObjects"), o_Video);
            ((JToggleButton) field(o_PanelSend, "jToggleButton_Learn")).doClick();
            return null;
        });
        assertTrue(o_PanelSend.getLearning());
        assertEquals(MidiClient_StartFrame.s_BorderLearning, o_FramePanel.getBorder());

        // Send: the message that comes back on the cable's input, and the cable's output port
        send(o_Output, new byte[] { (byte) 0x92, 0x30, 0x50 });
        // Learning ends by itself once the message arrives; waitFor polls until it does, within
        // the limit 5000.
        waitFor(() -> o_PanelSend.getLearning() == false, 5000);
        assertEquals("92 30 50", o_Video.getMIDI_MessageObject(0).getMessageBytesString());
        // The type's port list then holds only the output port the message went out on.
        assertEquals(1, o_Video.getMidiDeviceCount());
        assertTrue(o_Video.containsMidiDevice(o_Output));
        assertEquals(MidiClient_StartFrame.s_BorderNormal, o_FramePanel.getBorder());
        // only the next message is taken
        send(o_Output, new byte[] { (byte) 0x93, 0x31, 0x51 });
        // Learning is off now, so the second message leaves index 0 as it was; the read runs on
        // the event thread after the send.
        assertEquals("92 30 50", onEdt(() -> o_Video.getMIDI_MessageObject(0).getMessageBytesString()));

        // Remote: the selected remote object takes the message
        SPITRemote_MidiObject o_Go = (SPITRemote_MidiObject) SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject("R_GO");
        JPanel_MidiMessage o_PanelRemote = field(s_Frame, "jPanel_MidiMessge_Remote");
        onEdt(() -> {
            JTable o_RemoteTable = field(s_Frame, "jTable_SPITRemote_MidiObjects");
            SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.setSelectedElement(o_RemoteTable, o_Go);
            ((JToggleButton) field(o_PanelRemote, "jToggleButton_Learn")).doClick();
            return null;
        });
        assertTrue(o_PanelRemote.getLearning());
        send(o_Output, new byte[] { (byte) 0xB0, 0x07, 0x40 });
        waitFor(() -> o_PanelRemote.getLearning() == false, 5000);
        // The remote element has a single message, read without an index.
        assertEquals("b0 07 40", o_Go.getMIDI_MessageObject().getMessageBytesString());
    }

    private static void send(MidiDeviceWrapper p_Output, byte[] p_Bytes) throws Exception {
        MIDI_MessageObject o_MIDI_MessageObject = new MIDI_MessageObject();
        o_MIDI_MessageObject.setMessageBytes(p_Bytes);
        p_Output.send(o_MIDI_MessageObject, -1);
        // onEdt returns its task's result, so it waits for the task; this empty task lets
        // event-thread work queued before it finish before the caller checks state.
        onEdt(() -> null);
    }
}
