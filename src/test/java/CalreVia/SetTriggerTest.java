package CalreVia;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import QuavaNex.MIDI_Devices;
import QuavaNex.MidiDeviceWrapper;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPITType_MidiObject;
import StandInServer.SPIT_StandInServer;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;
import SwingModelPackage.TableAndListModel;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A type's trigger set in the message panel, in the MIDI cells of a type row and a trigger row, and its ports; the Help window */
public class SetTriggerTest {

    private static MidiClient_StartFrame s_Frame;
    private static SPIT_StandInServer s_Server;

    @BeforeAll
    public static void startClientAndServer() throws Exception {
        s_Frame = MidiClientTestSupport.startClient();
        s_Server = MidiClientTestSupport.startServer();
        // Waits until the sound type and its second trigger are in the client's models, since the
        // test reads both.
        waitFor(() -> (SPITType_MidiObject.getSPITType_MidiObject("T_SOUND") != null)
                && (SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_2") != null), 30000);
    }

    @AfterAll
    public static void stopServer() {
        if (s_Server != null) s_Server.stop();
    }

    @Test
    public void panelCellsAndPortsSetTheTypesTrigger() throws Exception {
        JTable o_TypeTable = field(s_Frame, "jTable_SPITType_MidiObjects");
        JTable o_TriggerTable = field(s_Frame, "jTableSPITTrigger_MidiObjects");
        JPanel_MidiMessage o_Panel = field(s_Frame, "jPanel_MidiMessage_Trigger");
        SPITType_MidiObject o_Light = SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT");
        SPITType_MidiObject o_Sound = SPITType_MidiObject.getSPITType_MidiObject("T_SOUND");

        // select the type and "Middle", then Note On with note 3C in the message panel
        onEdt(() -> {
            // The type selected in the type table becomes the panel's message container, and the
            // Middle button picks message index 1 as the one the panel edits.
            SPITType_MidiObject.s_SPITType_MidiObjectTableModel.setSelectedElement(o_TypeTable, o_Light);
            ((JRadioButton) field(field(s_Frame, "jPanel_MidiTriggerPosition1"), "jRadioButton_Middle")).doClick();
            ((JComboBox<?>) field(o_Panel, "jComboBox_Message")).setSelectedIndex(2);
            ((JPanel_MidiByte) field(o_Panel, "jPanel_MidiByte_Data1")).setByteIntManually(0x3C);
            return null;
        });
        assertEquals(o_Light, o_Panel.getMessageContainer());
        // Combo entry 2 with data byte 3C gives 90 3c 7f in message 1, while the start message at
        // index 0 stays unset.
        assertEquals("90 3c 7f", o_Light.getMIDI_MessageObject(1).getMessageBytesString());
        assertFalse(o_Light.getMIDI_MessageObject(0).isSet());
        assertEquals("90 3c 7f", cell(o_TypeTable, o_Light, SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_1));

        // typed into the type row: hex in End, MIDI timecode in Start (Middle still chosen)
        typeIntoCell(o_TypeTable, o_Light, SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_2, "B0 07 64");
        typeIntoCell(o_TypeTable, o_Light, SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_0, "MTC 00:01:05");
        assertEquals("b0 07 64", o_Light.getMIDI_MessageObject(2).getMessageBytesString());
        // MTC 00:01:05 is 65 s, so the message becomes sub type 3 with trigger time 65000 and the
        // manual timecode flag set; the cell prints the time back with .000 milliseconds.
        assertEquals(3, o_Light.getMIDI_MessageObject(0).getTypeSub());
        assertEquals(65000, o_Light.getMidiTimecode_Trigger(0));
        assertTrue(o_Light.getUseTimecodeManual(0));
        assertEquals("MTC 00:01:05.000", cell(o_TypeTable, o_Light, SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_0));
        assertEquals("90 3c 7f", o_Light.getMIDI_MessageObject(1).getMessageBytesString());

        // typed into a trigger row: its type's start message, shown in the other row of the type
        SPITTrigger_MidiObject o_IntroMusic = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_1");
        SPITTrigger_MidiObject o_Applause = (SPITTrigger_MidiObject) SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject("O_SOUND_2");
        // The trigger table's MIDI column index is the remote model's COLUMNINDEX_MIDI_IN
        // constant.
        typeIntoCell(o_TriggerTable, o_IntroMusic, SPITRemote_MidiObjectTableModel.COLUMNINDEX_MIDI_IN, "91 40 7F");
        // The typed text lands in message 0 of the trigger's type, so the other trigger of that
        // type and the type row show it too.
        assertEquals("91 40 7f", o_Sound.getMIDI_MessageObject(0).getMessageBytesString());
        assertEquals("91 40 7f", cell(o_TriggerTable, o_Applause, SPITRemote_MidiObjectTableModel.COLUMNINDEX_MIDI_IN));
        assertEquals("91 40 7f", cell(o_TypeTable, o_Sound, SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_0));
        typeIntoCell(o_TriggerTable, o_IntroMusic, SPITRemote_MidiObjectTableModel.COLUMNINDEX_MIDI_IN, "MTC 00:00:10");
        assertEquals(3, o_Sound.getMIDI_MessageObject(0).getTypeSub());
        assertEquals(10000, o_Sound.getMidiTimecode_Trigger(0));
        assertEquals("MTC 00:00:10.000", cell(o_TriggerTable, o_Applause, SPITRemote_MidiObjectTableModel.COLUMNINDEX_MIDI_IN));

        // ports: the opened loopback output ticked for the type, then swept
        MidiDeviceWrapper o_Output = MIDI_Devices.getMidiDeviceWrappers_Trigger().stream()
                .filter(o -> o.getInterfaceName().equals("Loopback MIDI Cable")).findFirst().get();
        // Selecting the output puts it into the port table model, and the next step waits until it
        // is there.
        onEdt(() -> { o_Output.setSelected(true); return null; });
        JTable o_PortTable = field(s_Frame, "jTable_SPITType_MidiDevices");
        waitFor(() -> MIDI_Devices.s_SPIType_MidiDevices_TableModel.contains(o_Output), 5000);
        onEdt(() -> {
            // JTable.setValueAt takes view indices, so the model row is converted first; column 0
            // holds the tick box, and ticking it adds the port to the light type, which is still
            // selected.
            o_PortTable.setValueAt(Boolean.TRUE, o_PortTable.convertRowIndexToView(rowOf(MIDI_Devices.s_SPIType_MidiDevices_TableModel, o_Output)), 0);
            return null;
        });
        assertEquals(1, o_Light.getMidiDeviceCount());
        assertTrue(o_Light.containsMidiDevice(o_Output));
        JButton o_Sweep = field(s_Frame, "jButton_SweepMidiDevices");
        onEdt(() -> { o_Sweep.doClick(); return null; });
        // The sweep takes the port out of the light type again.
        assertEquals(0, o_Light.getMidiDeviceCount());

        // the port closed: the types hear of a removal (its ID as the old value)
        List<PropertyChangeEvent> o_Events = new ArrayList<>();
        // The listener is registered after the sweep, so only events from closing the port are
        // counted.
        o_Light.addPropertyChangeListener(e -> { if (SPITType_MidiObject.PROP_MIDIDEVICELISTCHANGED.equals(e.getPropertyName())) o_Events.add(e); });
        onEdt(() -> { o_Output.setSelected(false); return null; });
        // Exactly one list change arrives, with null as the new value.
        assertEquals(1, o_Events.size());
        assertEquals(o_Output.getID(), o_Events.get(0).getOldValue());
        assertEquals(null, o_Events.get(0).getNewValue());
    }

    @Test
    public void helpOpensTheHelpWindow() throws Exception {
        JButton o_Help = field(s_Frame, "jButton_Help");
        onEdt(() -> { o_Help.doClick(); return null; });
        JDialog o_HelpWindow = field(s_Frame, "m_MidiClient_Help");
        assertTrue(onEdt(() -> o_HelpWindow.isShowing()));
    }

    private static <T> int rowOf(TableAndListModel<T> p_Model, T p_Element) {
        for (int intRow = 0; intRow < p_Model.size(); intRow++) {
            // Compares by identity, not equals, and fails the test with an AssertionError when the
            // element is not in the model.
            if (p_Model.get(intRow) == p_Element) return intRow;
        }
        throw new AssertionError("row not found: " + p_Element);
    }

    @SuppressWarnings("unchecked")
    private static Object cell(JTable p_Table, Object p_Element, int p_Column) throws Exception {
        // Reads the model at the model row, so sorting or filtering of the view does not shift it;
        // the cast assumes the table's model is a TableAndListModel.
        return onEdt(() -> p_Table.getModel().getValueAt(rowOf((TableAndListModel<Object>) p_Table.getModel(), p_Element), p_Column));
    }

    /** as a user does: edit the cell, type the text, Enter */
    @SuppressWarnings("unchecked")
    private static void typeIntoCell(JTable p_Table, Object p_Element, int p_Column, String p_Text) throws Exception {
        onEdt(() -> {
            // editCellAt takes view row and column and returns false when the cell cannot be
            // edited, so both indices are converted and the result is asserted.
            int intRow = p_Table.convertRowIndexToView(rowOf((TableAndListModel<Object>) p_Table.getModel(), p_Element));
            assertTrue(p_Table.editCellAt(intRow, p_Table.convertColumnIndexToView(p_Column)));
            JTextField o_Editor = (JTextField) p_Table.getEditorComponent();
            o_Editor.setText(p_Text);
            // Like Enter, postActionEvent notifies the field's action listeners; for an editor
            // built on DefaultCellEditor, that stops editing and stores the text.
            o_Editor.postActionEvent();
            return null;
        });
    }
}
