/*
 * Starts a server and the client, then sets up through the frame's tables a type whose start,
 * continuous and end messages go out on the loopback cable's output and come back on its input. A
 * listener records each incoming message as upper-case hex text and, once a timecode sequence is
 * complete, its received time; both lists share the lock of s_Received, and the readers return
 * copies made under that lock. The test covers the trigger value setting the start velocity, an
 * MTC start message running the timecode generator instead of being sent, and unticking the port
 * for the type clearing its triggers' own actions.
 */
package QuavaNex;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import StandInServer.SPIT_StandInServer;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;
import SwingModelPackage.TableAndListModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * A server play of an object of a set type sends its start, continuous and end messages to the
 * ticked "Loopback MIDI Cable" output; they come back on the cable's input, ticked in the Remote
 * device table. A timecode start message runs the timecode generator instead.
 */
public class TriggerOutputTest {

    /**
     * Stopped after all tests if it was started.
     */
    private static SPIT_StandInServer s_Server;

    /** bytes of every message that comes back on the cable's input, and the complete timecode times */
    private static final List<String> s_Received = new ArrayList<>();
    /**
     * Guarded by the lock of s_Received, like that list.
     */
    private static final List<Long> s_TimecodeReceived = new ArrayList<>();

    @AfterAll
    public static void stopServer() {
        if (s_Server != null) s_Server.stop();
    }

    @Test
    public void serverPlaySendsTheTypesMessagesToItsPorts() throws Exception {
        s_Server = MidiClientTestSupport.startServer();
        MidiClient_StartFrame o_Frame = MidiClientTestSupport.startClient();
        // Waits up to 20 s for the server's objects and types to reach the client's models.
        waitFor(() -> SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.contains("O_LIGHT_1")
                && (SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT") != null), 20000);
        // The cable must be listed as both a trigger and a remote device before it can be ticked.
        waitFor(() -> (getCable(MIDI_Devices.getMidiDeviceWrappers_Trigger()) != null)
                && (getCable(MIDI_Devices.getMidiDeviceWrappers_Remote()) != null), 10000);
        MidiDeviceWrapper o_Output = getCable(MIDI_Devices.getMidiDeviceWrappers_Trigger());
        MidiDeviceWrapper o_Input = getCable(MIDI_Devices.getMidiDeviceWrappers_Remote());
        SPITType_MidiObject o_Type = SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT");
        SPITTrigger_MidiObject o_Trigger = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_LIGHT_1");

        MIDI_Devices.addMidiMessageListener(new MidiMessageListener() {
            public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {
            }

            public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject) {
                // The listener runs on a thread other than the test thread, so it writes under the
                // same lock the copying readers take.
                synchronized (s_Received) {
                    s_Received.add(p_MIDI_MessageObject.getMessageBytesString().toUpperCase());
                    // A time is recorded only when a full quarter-frame sequence is complete, so
                    // each entry is a whole timecode time.
                    if ((p_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE) && p_MIDI_MessageObject.getMidiTimecode().getQuarterReceived_Completed()) {
                        s_TimecodeReceived.add(p_MIDI_MessageObject.getMidiTimecode().getTimeReceived_Actual());
                    }
                }
            }
        });

        // Connection tab: open the cable's output and input; Send tab: the type, its three messages,
        // "use the trigger object's value" for the start message, the cable ticked for the type
        JTable o_TriggerDevices = field(o_Frame, "jTable_TriggerMidiDevices");
        JTable o_RemoteDevices = field(o_Frame, "jTable_RemoteMidiDevices");
        // Model columns 2, 3 and 4 of the types table hold the start, continuous and end messages,
        // entered as text.
        JTable o_Types = field(o_Frame, "jTable_SPITType_MidiObjects");
        JTable o_TypeDevices = field(o_Frame, "jTable_SPITType_MidiDevices");
        // The checkbox lives on the trigger message panel, so it is reached through that panel's
        // own field.
        Object o_Panel = field(o_Frame, "jPanel_MidiMessage_Trigger");
        JCheckBox o_UseTriggerValue = field(o_Panel, "jCheckBox_UseTriggerObjectValue");
        onEdt(() -> {
            setCell(o_TriggerDevices, o_Output, Boolean.TRUE, 0);
            setCell(o_RemoteDevices, o_Input, Boolean.TRUE, 0);
            setCell(o_Types, o_Type, "90 3C 64", 2);
            setCell(o_Types, o_Type, "B0 07 40", 3);
            setCell(o_Types, o_Type, "80 3C 00", 4);
            return null;
        });
        // Selection is a separate event-thread task after the edits; the checkbox becomes enabled
        // only once the frame shows the selected type, which the wait checks.
        onEdt(() -> {
            selectRow(o_Types, o_Type);
            return null;
        });
        waitFor(() -> (o_Frame.getSelectedSPITType_MidiObject() == o_Type) && o_UseTriggerValue.isEnabled(), 5000);
        onEdt(() -> {
            // doClick toggles the checkbox; the asserts below expect it set for the start message
            // (index 0) and not for the continuous one (index 1).
            o_UseTriggerValue.doClick();
            setCell(o_TypeDevices, o_Output, Boolean.TRUE, 0);
            return null;
        });
        assertTrue(o_Output.getSelected() && o_Input.getSelected());
        assertTrue(o_Type.containsMidiDevice(o_Output));
        assertTrue(o_Type.getMIDI_MessageObject(0).getUseTriggerObjectValue());
        assertFalse(o_Type.getMIDI_MessageObject(1).getUseTriggerObjectValue());

        // play value 0.5 of max 127 with value factor 1.0 gives velocity 63 (3F)
        s_Server.play("O_LIGHT_1", 500000);
        // 500000 is half of the 1000000 scale, so half of 127 is 63.5, sent as 63 (0x3F) in place
        // of the configured 0x64.
        waitFor(() -> received().contains("90 3C 3F") && received().contains("B0 07 40"), 5000);
        s_Server.stopPlay("O_LIGHT_1");
        // Stopping the play sends the end message.
        waitFor(() -> received().contains("80 3C 00"), 5000);
        List<String> o_Received = received();
        // The start message comes first and the end message last, and the configured start bytes
        // never go out unchanged.
        assertEquals("90 3C 3F", o_Received.get(0));
        assertEquals("80 3C 00", o_Received.get(o_Received.size() - 1));
        assertFalse(o_Received.contains("90 3C 64"));

        // start message "MTC 00:00:10": the play runs the generator from 10 s instead of sending it
        onEdt(() -> {
            // The text is parsed as timecode sub-type 3 starting at 10 s.
            setCell(o_Types, o_Type, "MTC 00:00:10", 2);
            return null;
        });
        assertEquals(3, o_Type.getMIDI_MessageObject(0).getTypeSub());
        // Cleared under the lock so the checks below see only messages from this play.
        synchronized (s_Received) {
            s_Received.clear();
        }
        s_Server.play("O_LIGHT_1", 500000);
        // Three complete times show that the generator is running and its MTC comes back through
        // the cable.
        waitFor(() -> timecodeReceived().size() >= 3, 5000);
        assertSame(o_Trigger, SPITTrigger_MidiObject.s_MidiTimecodeGenerator.getActor());
        assertTrue(SPITTrigger_MidiObject.s_MidiTimecodeGenerator.isRunning());
        long longFirst = timecodeReceived().get(0);
        // Times are in milliseconds: the generator starts at 10000, and the first complete time
        // must arrive before 10500.
        assertTrue((longFirst >= 10000) && (longFirst < 10500), "first time received " + longFirst);
        // The MTC start message runs the generator instead of sending note bytes.
        assertFalse(received().contains("90 3C 3F"));
        s_Server.stopPlay("O_LIGHT_1");
        // Stopping the play stops the generator and still sends the end message.
        waitFor(() -> SPITTrigger_MidiObject.s_MidiTimecodeGenerator.isRunning() == false, 5000);
        waitFor(() -> received().contains("80 3C 00"), 5000);

        // the port unticked for the type: its triggers take their own action off their objects, another action stays
        SPITTrigger_MidiObject o_Spot = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_LIGHT_2");
        SPITTrigger_MidiObject o_Other = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_1");
        // O_LIGHT_2 starts with itself as its action, while O_LIGHT_1 is given O_SOUND_1 as its
        // action.
        assertSame(o_Spot, o_Spot.getSPIT_Object_Interface().getSPIT_Action_Interface());
        o_Trigger.getSPIT_Object_Interface().setSPIT_Action_Interface(o_Other, null);
        onEdt(() -> {
            setCell(o_TypeDevices, o_Output, Boolean.FALSE, 0);
            return null;
        });
        // Unticking the cable for the type clears the action that points back at the trigger
        // itself, but O_LIGHT_1 keeps its other action.
        assertNull(o_Spot.getSPIT_Object_Interface().getSPIT_Action_Interface());
        assertSame(o_Other, o_Trigger.getSPIT_Object_Interface().getSPIT_Action_Interface());
    }

    private static MidiDeviceWrapper getCable(List<MidiDeviceWrapper> p_MidiDeviceWrappers) {
        for (MidiDeviceWrapper o_MidiDeviceWrapper : p_MidiDeviceWrappers) {
            // Matched by interface name, so the first wrapper named like the cable is used.
            if ("Loopback MIDI Cable".equals(o_MidiDeviceWrapper.getInterfaceName())) return o_MidiDeviceWrapper;
        }
        return null;
    }

    private static List<String> received() {
        // A copy is taken under the lock so callers can read it while the listener keeps adding.
        synchronized (s_Received) {
            return new ArrayList<>(s_Received);
        }
    }

    private static List<Long> timecodeReceived() {
        synchronized (s_Received) {
            return new ArrayList<>(s_TimecodeReceived);
        }
    }

    /** the table's own edit of a cell in the element's row (as a click or a typed cell does) */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    static void setCell(JTable p_Table, Object p_Element, Object p_Value, int p_ModelColumn) {
        // View rows are mapped to model rows and compared by identity, and the model column is
        // converted to a view column so moved columns still hit the right cell; throws if the
        // element has no visible row.
        TableAndListModel o_Model = (TableAndListModel) p_Table.getModel();
        for (int intRow = 0; intRow < p_Table.getRowCount(); intRow++) {
            if (o_Model.getElementAt(p_Table.convertRowIndexToModel(intRow)) == p_Element) {
                p_Table.setValueAt(p_Value, intRow, p_Table.convertColumnIndexToView(p_ModelColumn));
                return;
            }
        }
        throw new AssertionError("no row for " + p_Element);
    }

    /**
     * Selection goes through the model's setSelectedElement with the table, so it follows the
     * model's own selection path and is package-visible like setCell.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    static void selectRow(JTable p_Table, Object p_Element) {
        ((TableAndListModel) p_Table.getModel()).setSelectedElement(p_Table, p_Element);
    }
}
