/*
 * Drives one client against SPIT_StandInServer instances that each test starts, in @Order order,
 * through the frame's private combo box, labels and buttons. startClient writes an ini with
 * automatic connection off before the client starts, so joins happen only through Connect until
 * the last test turns that option on. After each test, the server is stopped and the run waits
 * until the client is disconnected and the detected list is empty, which is the state the next
 * test expects. Helpers read the detected-server list, render a server as the combo box shows it,
 * connect by button and restart the server.
 */
package StartPackage;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CalreVia.SPITRemote_MidiObjectTableModel;
import CalreVia.SPITType_MidiObjectTableModel;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPITType_MidiObject;
import SPITClientPackage.SPIT_Client;
import ServerAutoDetectPackage.ServerAutoDetect;
import StandInServer.SPIT_StandInServer;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Finding servers, connect / disconnect / lost connection / auto-connect, the server's project,
 * through the main frame as MidiClient.main builds it and the stand-in server on a free loopback port.
 * Every test leaves the client disconnected, its server stopped and the server list empty.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ServerConnectionTest {

    /**
     * The one client, started once for all tests.
     */
    private static MidiClient_StartFrame s_Frame;
    /**
     * The server of the current test, or null; stopServer stops it and resets the field.
     */
    private static SPIT_StandInServer s_Server;

    @BeforeAll
    public static void startClient() throws Exception {
        File o_Home = Files.createTempDirectory("MidiClientHome").toFile();
        // The ini goes into .MidiClient under the temporary home before the client starts, so the
        // client starts with it in place.
        File o_Directory = new File(o_Home, ".MidiClient");
        o_Directory.mkdir();
        Files.writeString(new File(o_Directory, "MidiClient.ini").toPath(), "ConnectAutomatically=false=connect automatically\n");
        s_Frame = MidiClientTestSupport.startClient(o_Home);
    }

    @AfterEach
    public void stopServer() throws Exception {
        if (s_Server != null) s_Server.stop();
        s_Server = null;
        // A stopped server must both end the connection and leave the detected list before the
        // next test begins.
        waitFor(() -> (SPIT_Client.s_SelfReference.isConnected() == false) && (serverList().getSize() == 0), 15000);
    }

    @Test
    @Order(1)
    public void j2_startedServerIsListedAndGoesWhenItStops() throws Exception {
        s_Server = MidiClientTestSupport.startServer();
        int intPort = s_Server.getTcpPort();
        // Detection fills the combo box by itself; the test waits for one entry that is also
        // selected.
        waitFor(() -> (serverList().getSize() == 1) && (serverList().getSelectedItem() != null), 10000);

        ServerAutoDetect.DetectedServer o_DetectedServer = (ServerAutoDetect.DetectedServer) serverList().getSelectedItem();
        assertEquals("127.0.0.1", o_DetectedServer.getServerIP());
        assertEquals(intPort, o_DetectedServer.getServerPort());
        assertEquals("#spit#", o_DetectedServer.getServerTaskID());
        // shownText goes through the combo box renderer on the event thread, so the check covers
        // the text a user sees.
        String stringShown = onEdt(() -> shownText(o_DetectedServer));
        assertTrue(stringShown.contains(SPIT_StandInServer.SERVERNAME), stringShown);
        assertTrue(stringShown.contains("127.0.0.1") && stringShown.contains(String.valueOf(intPort)), stringShown);
        // Expected off because of the ini written in startClient.
        assertFalse(SPIT_Client.s_SelfReference.isConnected(), "connect automatically is off");

        s_Server.stop();
        // After the stop, both the size and the selection must clear.
        waitFor(() -> (serverList().getSize() == 0) && (serverList().getSelectedItem() == null), 10000);
    }

    @Test
    @Order(2)
    public void j4_serverProjectReachesNameTablesAndTimeAndCloses() throws Exception {
        JLabel o_ProjectName = field(s_Frame, "jLabel_ServerProjectName");
        JLabel o_ProjectTime = field(s_Frame, "jLabel_ProjectTime");
        SPITType_MidiObjectTableModel o_Types = SPITType_MidiObject.s_SPITType_MidiObjectTableModel;
        SPITRemote_MidiObjectTableModel o_Triggers = SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel;
        SPITRemote_MidiObjectTableModel o_Remotes = SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel;
        // No earlier test has connected, so all three tables start empty.
        assertEquals(0, o_Types.getRowCount() + o_Triggers.getRowCount() + o_Remotes.getRowCount());
        s_Server = MidiClientTestSupport.startServer();
        connectByButton();

        // The project name and the remotes arrive asynchronously; the counts below are read only
        // after both have come.
        waitFor(() -> "Sample Show".equals(o_ProjectName.getText()) && (o_Remotes.getRowCount() == 4), 10000);
        assertTrue(s_Frame.getTitle().endsWith("Sample Show)"), s_Frame.getTitle());
        assertEquals(3, o_Types.getRowCount());
        assertTrue(o_Types.contains("T_LIGHT") && o_Types.contains("T_SOUND") && o_Types.contains("T_VIDEO"));
        assertFalse(o_Types.contains("R_BUTTONS"), "remote types are no trigger types");
        // Five trigger objects and four remotes: the objects and the remotes of one project are
        // kept in separate tables, with no name in both.
        assertEquals(5, o_Triggers.getRowCount());
        assertTrue(o_Triggers.contains("O_LIGHT_1") && o_Triggers.contains("O_VIDEO_1"));
        assertFalse(o_Triggers.contains("R_GO"));
        assertTrue(o_Remotes.contains("R_GO") && o_Remotes.contains("R_MASTER") && o_Remotes.contains("R_SPEED"));
        assertFalse(o_Remotes.contains("O_LIGHT_1"));

        // 61000 ms is 1 minute and 1 second, shown as 00:01:01.000.
        s_Server.setTime(61000);
        waitFor(() -> "00:01:01.000".equals(o_ProjectTime.getText()), 5000);

        s_Server.closeProject();
        // After closeProject, the name, the time and all three tables reset, while isConnected
        // stays true.
        waitFor(() -> "".equals(o_ProjectName.getText()), 5000);
        assertEquals("---", o_ProjectTime.getText());
        assertEquals(0, o_Types.getRowCount() + o_Triggers.getRowCount() + o_Remotes.getRowCount());
        assertTrue(SPIT_Client.s_SelfReference.isConnected(), "a closed project keeps the connection");
        // Leaves the client disconnected, as the after-each step expects.
        onEdt(() -> { ((JButton) field(s_Frame, "jButton_Disconnect")).doClick(); return null; });
    }

    @Test
    @Order(3)
    public void j3_connectDisconnectAndLostConnection() throws Exception {
        JLabel o_ServerName = field(s_Frame, "jLabel_ServerName");
        JLabel o_Computer = field(s_Frame, "jLabel_ServerComputerName");
        JButton o_Connect = field(s_Frame, "jButton_Connect");
        JButton o_Disconnect = field(s_Frame, "jButton_Disconnect");
        s_Server = MidiClientTestSupport.startServer();
        String stringAddress = "127.0.0.1 " + s_Server.getTcpPort();

        connectByButton();
        assertEquals(SPIT_StandInServer.SERVERNAME, o_ServerName.getText());
        assertTrue(o_Computer.getText().endsWith("(" + stringAddress + ")"), o_Computer.getText());
        // In the title a space follows the port before the closing parenthesis, while the computer
        // label ends right after the port.
        assertTrue(s_Frame.getTitle().contains("(" + stringAddress + " )"), s_Frame.getTitle());
        // While connected, Connect is disabled and Disconnect is enabled; after the disconnect,
        // Connect is enabled again.
        assertFalse(o_Connect.isEnabled());
        assertTrue(o_Disconnect.isEnabled());

        onEdt(() -> { o_Disconnect.doClick(); return null; });
        // The computer label reading - marks the end of the disconnect; the other checks follow
        // it.
        waitFor(() -> "-".equals(o_Computer.getText()), 5000);
        assertFalse(SPIT_Client.s_SelfReference.isConnected());
        assertEquals("-", o_ServerName.getText());
        // White after a disconnect by hand, red after a lost connection, as the next part checks.
        assertEquals(Color.WHITE, o_Computer.getForeground());
        assertFalse(s_Frame.getTitle().contains(stringAddress), s_Frame.getTitle());
        assertTrue(o_Connect.isEnabled());

        // the server goes away while connected: "lost" in red, and detection resumes (the server leaves the list)
        connectByButton();
        // Stopping the server while connected is how a lost connection is produced here.
        s_Server.stop();
        waitFor(() -> MidiClient_StartFrame.SPIT_CLIENT_CONNECTIONLOST.equals(o_Computer.getText()), 5000);
        assertEquals(Color.RED, o_Computer.getForeground());
        assertEquals("-", o_ServerName.getText());
        assertTrue(o_Connect.isEnabled());
        // The stopped server must also leave the detected list, which the after-each step needs as
        // well.
        waitFor(() -> serverList().getSize() == 0, 10000);
    }

    /** auto-connect joins a detected server, also after a lost connection, but not after a disconnect by hand */
    @Test
    @Order(4)
    public void autoConnectRejoinsUnlessDisconnectedByHand() throws Exception {
        JCheckBox o_AutomaticConnect = field(s_Frame, "jCheckBox_AutomaticConnect");
        JLabel o_Computer = field(s_Frame, "jLabel_ServerComputerName");
        // Turns automatic connection on by a click, as a user would; the finally block turns it
        // off again.
        onEdt(() -> { o_AutomaticConnect.doClick(); return null; });
        try {
            assertTrue(o_AutomaticConnect.isSelected());
            s_Server = MidiClientTestSupport.startServer();
            // No Connect click here: the join comes from automatic connection alone.
            waitFor(() -> SPIT_Client.s_SelfReference.isConnected(), 10000);

            // disconnected by hand: a server detected anew is not joined
            onEdt(() -> { ((JButton) field(s_Frame, "jButton_Disconnect")).doClick(); return null; });
            restartServerAndWaitUntilListed();
            // Runs pending events, then waits 500 ms more, so a join that was about to happen
            // would have shown.
            onEdt(() -> null);
            Thread.sleep(500);
            assertFalse(SPIT_Client.s_SelfReference.isConnected(), "joined after a disconnect by hand");

            // joined by hand again, then lost: the server detected anew is joined, the red text goes
            connectByButton();
            s_Server.stop();
            // The red text must appear before the restart, so the rejoin below follows a lost
            // connection and not a disconnect by hand.
            waitFor(() -> MidiClient_StartFrame.SPIT_CLIENT_CONNECTIONLOST.equals(o_Computer.getText()), 5000);
            restartServerAndWaitUntilListed();
            // The new server has its own port, so the label must end with that port to prove that
            // the rejoin reached the new instance.
            waitFor(() -> SPIT_Client.s_SelfReference.isConnected() && o_Computer.getText().endsWith("(127.0.0.1 " + s_Server.getTcpPort() + ")"), 5000);
            assertEquals(Color.WHITE, o_Computer.getForeground());
            onEdt(() -> { ((JButton) field(s_Frame, "jButton_Disconnect")).doClick(); return null; });
        } finally {
            // Clicks only if the box is still selected, so it ends unselected whether the test
            // passed or failed.
            onEdt(() -> { if (o_AutomaticConnect.isSelected()) o_AutomaticConnect.doClick(); return null; });
        }
    }

    private static ComboBoxModel<ServerAutoDetect.DetectedServer> serverList() {
        try {
            // The checked exception from field becomes an AssertionError, so this helper can run
            // inside BooleanSupplier lambdas.
            JComboBox<ServerAutoDetect.DetectedServer> o_ComboBox = field(s_Frame, "jComboBox_DetectedServer");
            return o_ComboBox.getModel();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** the text the combo box shows for a server */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static String shownText(ServerAutoDetect.DetectedServer p_DetectedServer) throws Exception {
        JComboBox<ServerAutoDetect.DetectedServer> o_ComboBox = field(s_Frame, "jComboBox_DetectedServer");
        // Asks the renderer for the cell at index 0, neither selected nor focused, in a fresh
        // JList. The raw casts get past the generic list type, and the result is cast to JLabel.
        return ((JLabel) o_ComboBox.getRenderer().getListCellRendererComponent((JList) new JList<>(), p_DetectedServer, 0, false, false)).getText();
    }

    /** picks the only listed server and presses Connect */
    private static void connectByButton() throws Exception {
        // Needs exactly one listed server, selected, so that Connect targets it.
        waitFor(() -> (serverList().getSize() == 1) && (serverList().getSelectedItem() != null), 10000);
        onEdt(() -> { ((JButton) field(s_Frame, "jButton_Connect")).doClick(); return null; });
        // Returns only when the client reports a connection, and fails after 5 s.
        waitFor(() -> SPIT_Client.s_SelfReference.isConnected(), 5000);
    }

    /** stops the server, waits until it left the list, starts a new one and waits until it is listed */
    private static void restartServerAndWaitUntilListed() throws Exception {
        s_Server.stop();
        // The old server must leave the list first, so the size of 1 awaited next belongs to the
        // new one.
        waitFor(() -> serverList().getSize() == 0, 10000);
        s_Server = MidiClientTestSupport.startServer();
        waitFor(() -> serverList().getSize() == 1, 10000);
    }
}
