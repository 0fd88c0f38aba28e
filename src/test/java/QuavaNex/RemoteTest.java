package QuavaNex;

import static StartPackage.MidiClientTestSupport.field;
import static StartPackage.MidiClientTestSupport.onEdt;
import static StartPackage.MidiClientTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import StandInDevices.TcpMidiCommDevice;
import StandInServer.SPIT_StandInServer;
import StartPackage.MidiClientTestSupport;
import StartPackage.MidiClient_StartFrame;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * MIDI that comes in on a remote device (the TCP comm device stand-in, its "hardware" a TCP
 * peer of the test) plays the remote objects on the server; the server's state tells what it did.
 */
public class RemoteTest {

    private static SPIT_StandInServer s_Server;
    private static ServerSocket s_Peer;
    private static OutputStream s_ToClient;

    @AfterAll
    public static void stopServer() throws Exception {
        SPITTrigger_MidiObject.s_MidiTimecodeGenerator.stop(RemoteTest.class);
        if (s_Server != null) s_Server.stop();
        if (s_Peer != null) s_Peer.close();
    }

    @Test
    public void incomingMidiPlaysTheRemoteObjects() throws Exception {
        s_Server = MidiClientTestSupport.startServer();
        MidiClient_StartFrame o_Frame = MidiClientTestSupport.startClient();
        waitFor(() -> SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.contains("R_SPEED"), 20000);
        SPIT_MidiObject o_Go = remote("R_GO");
        SPIT_MidiObject o_Blackout = remote("R_BLACKOUT");
        SPIT_MidiObject o_Master = remote("R_MASTER");
        SPIT_MidiObject o_Speed = remote("R_SPEED");

        // the comm hardware as remote input, its TCP peer plays the MIDI hardware; ticked open
        s_Peer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        TcpMidiCommDevice o_TcpMidiCommDevice = new TcpMidiCommDevice();
        o_TcpMidiCommDevice.connect("127.0.0.1:" + s_Peer.getLocalPort());
        Socket o_Socket = s_Peer.accept();
        o_Socket.setSoTimeout(5000);
        s_ToClient = o_Socket.getOutputStream();
        MidiDevice_Comm o_Comm = new MidiDevice_Comm(o_TcpMidiCommDevice, 1);
        MIDI_Devices.addMidiDeviceWrapper_Remote(o_Comm);
        JTable o_RemoteDevices = field(o_Frame, "jTable_RemoteMidiDevices");
        JTable o_RemoteObjects = field(o_Frame, "jTable_SPITRemote_MidiObjects");
        waitFor(() -> MIDI_Devices.getMidiDeviceWrappers_Remote().contains(o_Comm), 5000);
        onEdt(() -> {
            TriggerOutputTest.setCell(o_RemoteDevices, o_Comm, Boolean.TRUE, 0);
            TriggerOutputTest.setCell(o_RemoteObjects, o_Go, "90 3C 40", 5);
            TriggerOutputTest.setCell(o_RemoteObjects, o_Blackout, "90 3D 7F", 5);
            TriggerOutputTest.setCell(o_RemoteObjects, o_Master, "B0 07 00", 5);
            TriggerOutputTest.setCell(o_RemoteObjects, o_Speed, "B0 08 00", 5);
            return null;
        });
        o_Blackout.setSPITOperator(0);

        // trigger objects (value use 0): each operator against the threshold, a passing and a failing value
        o_Go.setSPITOperator(0);
        assertEquals(1, triggers(0x01));
        // the server's change goes back to the inputs, the echo of the device's own message does not
        s_Server.play("R_GO", 500000);
        byte[] o_Bytes = new byte[3];
        new DataInputStream(o_Socket.getInputStream()).readFully(o_Bytes);
        assertArrayEquals(new byte[] { (byte) 0x90, 0x3C, 0x3F }, o_Bytes);
        // 64 of 127 is 503937
        int[][] o_Cases = { { 1, 1000000, 126, 127 }, { 2, 503937, 64, 65 }, { 3, 503937, 65, 64 }, { 4, 503937, 64, 63 }, { 5, 503937, 64, 65 } };
        for (int[] o_Case : o_Cases) {
            o_Go.setSPITOperator(o_Case[0]);
            o_Go.setSPITThreshhold(o_Case[1]);
            assertEquals(1, triggers(o_Case[2]), "operator " + o_Case[0] + " value " + o_Case[2]);
            assertEquals(0, triggers(o_Case[3]), "operator " + o_Case[0] + " value " + o_Case[3]);
        }

        // value object: the scaled value; fade object: a step of 5 % up (upper half) or down
        send(0xB0, 0x07, 0x40);
        waitFor(() -> serverValue("R_MASTER") == 503937, 5000);
        o_Speed.setSPITValueUsage(1);
        o_Speed.setSPITInDecreasePC(5f);
        send(0xB0, 0x08, 0x7F);
        waitFor(() -> serverValue("R_SPEED") == 50000, 5000);
        send(0xB0, 0x08, 0x00);
        send(0xB0, 0x08, 0x01);
        waitFor(() -> serverValue("R_SPEED") == 0, 5000);
        send(0xB0, 0x08, 0x7F);
        waitFor(() -> serverValue("R_SPEED") == 50000, 5000);

        // received timecode plays an object at its time (frame 750 at 25 fps = 30 s): the generator's
        // MTC reaches it through the "Loopback Interface" extra device
        onEdt(() -> {
            TriggerOutputTest.setCell(o_RemoteObjects, o_Blackout, "MTC", 5);
            return null;
        });
        assertEquals(3, o_Blackout.getMIDI_MessageObject().getTypeSub());
        assertEquals(30000, o_Blackout.getMIDI_MessageObject().getMidiTimecode_ObjectStart());
        MidiTimecodeGenerator.LoopbackDevice o_Loopback = SPITTrigger_MidiObject.s_MidiTimecodeGenerator.createLoopbackDevice();
        MIDI_Devices.addMidiDeviceWrapper_Remote(o_Loopback);
        waitFor(() -> MIDI_Devices.getMidiDeviceWrappers_Remote().contains(o_Loopback), 5000);
        onEdt(() -> {
            TriggerOutputTest.setCell(o_RemoteDevices, o_Loopback, Boolean.TRUE, 0);
            return null;
        });
        int intBlackout = serverValue("R_BLACKOUT");
        SPITTrigger_MidiObject.s_MidiTimecodeGenerator.start(RemoteTest.class, SPITType_MidiObject.getSPITType_MidiObject("T_SOUND"), 29000);
        waitFor(() -> serverValue("R_BLACKOUT") != intBlackout, 5000);
        SPITTrigger_MidiObject.s_MidiTimecodeGenerator.stop(RemoteTest.class);
    }

    private static SPIT_MidiObject remote(String p_ID) {
        return SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject(p_ID);
    }

    private static void send(int... p_Bytes) throws Exception {
        for (int intByte : p_Bytes) s_ToClient.write(intByte);
        s_ToClient.flush();
    }

    /** 1 when the note on with this velocity triggered R_GO; the R_BLACKOUT note behind it marks its end */
    private static int triggers(int p_Velocity) throws Exception {
        int intGo = serverValue("R_GO");
        int intBlackout = serverValue("R_BLACKOUT");
        send(0x90, 0x3C, p_Velocity, 0x90, 0x3D, 0x7F);
        waitFor(() -> serverValue("R_BLACKOUT") != intBlackout, 5000);
        return (serverValue("R_GO") != intGo) ? 1 : 0;
    }

    /** the play value of a remote object on the server */
    private static int serverValue(String p_ID) {
        for (String stringLine : s_Server.list().split("\n")) {
            if (stringLine.trim().startsWith("remote " + p_ID + " ")) {
                String stringValue = stringLine.substring(stringLine.lastIndexOf(" value ") + 7).replace(" PLAYING", "").trim();
                return Integer.parseInt(stringValue);
            }
        }
        throw new AssertionError("no remote object " + p_ID);
    }
}
