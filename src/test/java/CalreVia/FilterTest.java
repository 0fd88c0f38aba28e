package CalreVia;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPITType_MidiObject;
import StandInServer.SPIT_StandInServer;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three search fields keep only the rows whose group, type, name or MIDI text contain the text */
public class FilterTest {

    /**
     * Shared by all tests of the class and set once in startClientAndServer, so every test runs
     * against the same frame and server.
     */
    private static MidiClient_StartFrame s_Frame;
    private static SPIT_StandInServer s_Server;

    @BeforeAll
    public static void startClientAndServer() throws Exception {
        s_Frame = MidiClientTestSupport.startClient();
        s_Server = MidiClientTestSupport.startServer();
        // The tests read the type, trigger and remote tables, so one known ID from each of the
        // three models must have arrived from the server before any test starts.
        waitFor(() -> (SPITType_MidiObject.getSPITType_MidiObject("T_VIDEO") != null)
                && SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.contains("O_VIDEO_1")
                && SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.contains("R_SPEED"), 30000);
    }

    @AfterAll
    public static void stopServer() {
        if (s_Server != null) s_Server.stop();
    }

    @Test
    public void typeFilterMatchesGroupNameAndMidi() throws Exception {
        SPITType_MidiObject o_Light = SPITType_MidiObject.getSPITType_MidiObject("T_LIGHT");
        // Gives the light type the Note On bytes at message index 2, so only its row carries the
        // text 90 3C searched below.
        onEdt(() -> { o_Light.setMessageBytes(new byte[] { (byte) 0x90, 0x3C, 0x7F }, 2); return null; });
        JTable o_Table = field(s_Frame, "jTable_SPITType_MidiObjects");

        // Column 1 of the type table holds the name; an upper-case group text and a lower-case
        // part of the name both leave only the video type.
        assertEquals(List.of("Video Clip"), typeFilter("jTextField_TypeFilter", o_Table, "SCREENS", 1));
        assertEquals(List.of("Video Clip"), typeFilter("jTextField_TypeFilter", o_Table, "clip", 1));
        assertEquals(List.of("Light Cue"), typeFilter("jTextField_TypeFilter", o_Table, "90 3C", 1));
        // An empty search shows all three types again.
        assertEquals(3, typeFilter("jTextField_TypeFilter", o_Table, "", 1).size());
    }

    @Test
    public void triggerRowsFilterOnTheirTypesMidi() throws Exception {
        JTable o_Table = field(s_Frame, "jTableSPITTrigger_MidiObjects");
        JTable o_TypeTable = field(s_Frame, "jTable_SPITType_MidiObjects");
        // the message shown in the trigger rows of the type: the type's start message, set in its cell
        onEdt(() -> {
            o_TypeTable.getModel().setValueAt("91 4A 7F", SPITType_MidiObject.s_SPITType_MidiObjectTableModel.getElementArrayList_Safe()
                    .indexOf(SPITType_MidiObject.getSPITType_MidiObject("T_SOUND")), SPITType_MidiObjectTableModel.COLUMNINDEX_MIDI_0);
            return null;
        });

        // Column 2 of the trigger table holds the name; the list is sorted because the test does
        // not fix the row order.
        assertEquals(List.of("Intro Clip", "Intro Music"), sorted(typeFilter("jTextField_ObjectFilter", o_Table, "Intro", 2)));
        // The start message written above shows in both trigger rows of that type, so the MIDI
        // search keeps those two.
        assertEquals(List.of("Applause", "Intro Music"), sorted(typeFilter("jTextField_ObjectFilter", o_Table, "91 4A", 2)));
        assertEquals(5, typeFilter("jTextField_ObjectFilter", o_Table, "", 2).size());
    }

    @Test
    public void remoteFilterMatchesTypeAndMidi() throws Exception {
        JTable o_Table = field(s_Frame, "jTable_SPITRemote_MidiObjects");
        onEdt(() -> {
            // Writes through the table model at the model row of R_GO, the same setValueAt a cell
            // edit ends in, so its MIDI text becomes searchable.
            o_Table.getModel().setValueAt("B0 07 64", SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getElementArrayList_Safe()
                    .indexOf(SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject("R_GO")), SPITRemote_MidiObjectTableModel.COLUMNINDEX_MIDI_IN);
            return null;
        });

        assertEquals(List.of("Master", "Speed"), sorted(typeFilter("jTextField_RemoteFilter", o_Table, "faders", 2)));
        assertEquals(List.of("Go"), typeFilter("jTextField_RemoteFilter", o_Table, "B0 07", 2));
        // Four remote rows exist once the search is cleared.
        assertEquals(4, typeFilter("jTextField_RemoteFilter", o_Table, "", 2).size());
    }

    /** types the text into the search field (the filter runs on key release) and returns the names in the given column of the rows shown */
    private static List<String> typeFilter(String p_FieldName, JTable p_Table, String p_Text, int p_NameColumn) throws Exception {
        JTextField o_Field = field(s_Frame, p_FieldName);
        return onEdt(() -> {
            o_Field.setText(p_Text);
            // setText already holds the whole search, so the key in this event adds nothing to the
            // text; the event only makes the listeners run their filter.
            KeyEvent o_KeyEvent = new KeyEvent(o_Field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
            for (KeyListener o_KeyListener : o_Field.getKeyListeners()) o_KeyListener.keyReleased(o_KeyEvent);
            List<String> o_Names = new ArrayList<>();
            for (int intRow = 0; intRow < p_Table.getRowCount(); intRow++) {
                // getRowCount counts only the rows left in view, and each view row is mapped to
                // its model row before the name is read.
                o_Names.add((String) p_Table.getModel().getValueAt(p_Table.convertRowIndexToModel(intRow), p_NameColumn));
            }
            return o_Names;
        });
    }

    private static List<String> sorted(List<String> p_List) {
        // Sorts in place by natural order and returns the same list.
        p_List.sort(null);
        return p_List;
    }
}
