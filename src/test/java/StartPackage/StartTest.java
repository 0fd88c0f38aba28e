/*
 * Starts the client with a temporary home directory whose ini file switches automatic connection
 * off. It then checks that the look is dark FlatLaf, that the window has three titled tabs, that
 * the auto-connect box is unchecked, and that both log files exist.
 */
package StartPackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** The client starts with the dark look, its window with three tabs, the ini file read and the log files */
public class StartTest {

    @Test
    public void startOpensTheMainWindow() throws Exception {
        // A fresh temporary home keeps the ini file and logs of earlier runs out of this test.
        File o_Home = Files.createTempDirectory("MidiClientHome").toFile();
        File o_Directory = new File(o_Home, ".MidiClient");
        o_Directory.mkdir();
        // The false value written here is what the unchecked auto-connect box must reflect.
        Files.writeString(new File(o_Directory, "MidiClient.ini").toPath(), "ConnectAutomatically=false=connect automatically\n");
        MidiClient_StartFrame o_Frame = MidiClientTestSupport.startClient(o_Home);

        // The cast throws ClassCastException, failing the test, unless a FlatLaf look is
        // installed.
        assertTrue(((com.formdev.flatlaf.FlatLaf) UIManager.getLookAndFeel()).isDark());
        JTabbedPane o_Tabs = MidiClientTestSupport.field(o_Frame, "jTabbedPane1");
        assertEquals(3, o_Tabs.getTabCount());
        // Tab titles are read from JLabel tab components; trim ignores any padding around the
        // text.
        assertEquals("Connection", ((JLabel) o_Tabs.getTabComponentAt(0)).getText().trim());
        assertEquals("Send", ((JLabel) o_Tabs.getTabComponentAt(1)).getText().trim());
        assertEquals("Remote", ((JLabel) o_Tabs.getTabComponentAt(2)).getText().trim());
        JCheckBox o_AutomaticConnect = MidiClientTestSupport.field(o_Frame, "jCheckBox_AutomaticConnect");
        assertFalse(o_AutomaticConnect.isSelected());
        // The logs must appear in the same directory as the ini file.
        assertTrue(new File(o_Directory, "logOut.txt").exists());
        assertTrue(new File(o_Directory, "logErr.txt").exists());
    }
}
