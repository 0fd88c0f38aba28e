/*
 * Unit tests of MIDI_MessageObject and MidiTimecode that need neither the frame nor a device.
 * parse turns a hex text into a message through MidiTools, and each test checks what the getters
 * derive from the bytes. They cover short and sysex messages, clamping of the value to send,
 * quarter-frame timecode assembly, manually set timecode and a writeExternal/readExternal round
 * trip. Each test builds its own messages, so no state is shared between tests.
 */
package QuavaNex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ToolsPackage.MidiTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** The parsing and sending rules of MIDI_MessageObject and the receiving side of MidiTimecode, by kind. */
public class MIDI_MessageObjectTest {

    private static MIDI_MessageObject parse(String p_Hex) {
        MIDI_MessageObject o_MIDI_MessageObject = new MIDI_MessageObject();
        o_MIDI_MessageObject.setMessageBytes(MidiTools.getBytesFromString(p_Hex, true));
        return o_MIDI_MessageObject;
    }

    @Test
    public void shortMessagesParse() {
        MIDI_MessageObject o_NoteOn = parse("95 3C 64");
        // Status 0x95 splits into command 0x90 (high nibble) and channel 5 (low nibble); the value
        // is data byte 2, 0x64 = 100, out of a 7-bit maximum of 127.
        assertEquals(1, o_NoteOn.getType());
        assertEquals((byte) 0x95, o_NoteOn.getShortStatusByte());
        assertEquals((byte) 0x90, o_NoteOn.getShortCommandByte());
        assertEquals(5, o_NoteOn.getShortChannel());
        assertEquals(0x3C, o_NoteOn.getShortData1());
        assertEquals(100, o_NoteOn.getValue());
        assertEquals(127, o_NoteOn.getValueMax());
        // the hex text reads back to the same message
        assertArrayEquals(o_NoteOn.getMessageBytes(), MidiTools.getBytesFromString(o_NoteOn.getMessageBytesString(), true));

        // program change: the value is data byte 1; pitch bend: both data bytes, 14 bits
        assertEquals(5, parse("C2 05").getValue());
        MIDI_MessageObject o_PitchBend = parse("E0 7F 01");
        // Pitch bend joins data byte 2 as the high 7 bits and data byte 1 as the low 7 bits: (0x01
        // << 7) | 0x7F = 255, and 14 bits give a maximum of 16383.
        assertEquals(0xFF, o_PitchBend.getValue());
        assertEquals(16383, o_PitchBend.getValueMax());

        // the timecode quarter frame is a short message of sub type 3 without a value
        MIDI_MessageObject o_QuarterFrame = parse("F1 23");
        assertEquals(1, o_QuarterFrame.getType());
        assertEquals(3, o_QuarterFrame.getTypeSub());
        assertEquals(0, o_QuarterFrame.getValueMax());

        // no status byte: no message
        MIDI_MessageObject o_None = parse("3C 64");
        // 0x3C is no status byte, so nothing is parsed: the result is type 0, status 0 and an
        // empty hex text.
        assertEquals(0, o_None.getType());
        assertFalse(o_None.isSet());
        assertEquals(0, o_None.getShortStatusByte());
        assertEquals("", o_None.getMessageBytesString());
    }

    @Test
    public void sysexMessagesParse() {
        MIDI_MessageObject o_Sysex = parse("F0 43 10 01 02 40 F7");
        // Type 2 is sysex. After F0 come manufacturer 43, device 10 and sub IDs 01 and 02, and the
        // value is the last data byte, 0x40. A sysex message has no short status, so that getter
        // gives 0.
        assertEquals(2, o_Sysex.getType());
        assertEquals(0x43, o_Sysex.getSysexManufacturer());
        assertEquals(0x10, o_Sysex.getSysexDeviceID());
        assertEquals(1, o_Sysex.getSysexSubID1());
        assertEquals(2, o_Sysex.getSysexSubID2());
        assertEquals(0x40, o_Sysex.getValue());
        assertEquals(127, o_Sysex.getValueMax());
        assertEquals(0, o_Sysex.getShortStatusByte());

        // three-byte manufacturer ID 00 20 29
        MIDI_MessageObject o_Sysex3 = parse("F0 00 20 29 7F 03 04 05 F7");
        // A leading 00 marks the three-byte ID; the remaining 20 29 form 0x2029, device 7F and sub
        // ID 03 follow, and the value is again the byte before F7.
        assertEquals(0x2029, o_Sysex3.getSysexManufacturer());
        assertEquals(0x7F, o_Sysex3.getSysexDeviceID());
        assertEquals(3, o_Sysex3.getSysexSubID1());
        assertEquals(5, o_Sysex3.getValue());

        // the full-frame message: sysex of sub type 3 that sets the received time at once
        // (rate bits 01 = 25 fps, 01:02:03 frame 5 = 3723200 ms)
        MIDI_MessageObject o_FullFrame = parse("F0 7F 7F 01 01 21 02 03 05 F7");
        assertEquals(2, o_FullFrame.getType());
        assertEquals(3, o_FullFrame.getTypeSub());
        assertEquals(0, o_FullFrame.getValueMax());
        assertEquals(MIDI_MessageObject.FRAMETYPE_25, o_FullFrame.getMidiTimecode().getFrameTypeReceived());
        // Byte 21 holds rate bits 01 and hour 1; 1 h 2 min 3 s is 3723000 ms, and frame 5 at 25
        // fps adds 5 × 40 = 200.
        assertEquals(3723200, o_FullFrame.getMidiTimecode().getTimeReceived_Actual());
        assertTrue(o_FullFrame.getMidiTimecode().getRunning_Received());
    }

    @Test
    public void setValueToSendIsClampedIntoTheValueBytes() {
        MIDI_MessageObject o_ControlChange = parse("B0 07 40");
        o_ControlChange.setValueToSend(200);
        // 200 is clamped to the 7-bit maximum 127 and -5 to 0; data byte 1 is left untouched.
        assertEquals(127, o_ControlChange.getShortData2ToSend().byteValue());
        o_ControlChange.setValueToSend(-5);
        assertEquals(0, o_ControlChange.getShortData2ToSend().byteValue());
        assertEquals(0x07, o_ControlChange.getShortData1ToSend().byteValue());
        // the message itself keeps its value
        assertEquals(0x40, o_ControlChange.getValue());

        MIDI_MessageObject o_PitchBend = parse("E0 00 00");
        o_PitchBend.setValueToSend(20000);
        // 20000 exceeds 16383, so both 7-bit bytes of the pitch bend become 7F.
        assertArrayEquals(new byte[] { (byte) 0xE0, 0x7F, 0x7F }, o_PitchBend.getMessageBytesToSend());

        MIDI_MessageObject o_Sysex = parse("F0 43 10 01 02 40 F7");
        o_Sysex.setValueToSend(1);
        // For sysex only the value byte before F7 changes, from 40 to 01.
        assertArrayEquals(new byte[] { (byte) 0xF0, 0x43, 0x10, 0x01, 0x02, 0x01, (byte) 0xF7 }, o_Sysex.getMessageBytesToSend());
    }

    @Test
    public void quarterFramesMakeACompleteTimeAndFrameType() {
        // 01:02:03 frame 4 at 30 fps (rate bits 11): pieces 0..7
        int[] o_Nibbles = { 4, 0, 3, 0, 2, 0, 1, 0x06 };
        // Piece n is sent as (n << 4) | nibble: frame 4 then 0, seconds 3 then 0, minutes 2 then
        // 0, hours 1, and the last nibble 6 = 0110 holds rate bits 11 above the hour's high bit 0.
        MIDI_MessageObject o_Received = new MIDI_MessageObject();
        // a set that starts in the middle is not taken
        o_Received.setMessageBytes(new byte[] { (byte) 0xF1, (byte) 0x70 });
        // High nibble 7 marks the last piece; without pieces 0 to 6 before it, no time is
        // completed.
        assertFalse(o_Received.getMidiTimecode().getQuarterReceived_Completed());
        for (int intPiece = 0; intPiece < 8; intPiece++) {
            // Checked before each piece, so completion comes only with the eighth.
            assertFalse(o_Received.getMidiTimecode().getQuarterReceived_Completed());
            o_Received.setMessageBytes(new byte[] { (byte) 0xF1, (byte) ((intPiece << 4) | o_Nibbles[intPiece]) });
        }
        MidiTimecode o_MidiTimecode = o_Received.getMidiTimecode();
        assertTrue(o_MidiTimecode.getQuarterReceived_Completed());
        assertTrue(o_MidiTimecode.getRunning_Received());
        // SPITRemote_MidiObject's switch reads 30 fps as case 4
        assertEquals(4, o_MidiTimecode.getFrameTypeReceived());
        // 3723133 ms, at most the two frames the eight pieces take on
        long longTime = o_MidiTimecode.getTimeReceived_Actual();
        // 1 h 2 min 3 s is 3723000 ms, and 4 frames at 30 fps add 4 × 33.3 ≈ 133; two more frames
        // bring the time to 3723200.
        assertTrue((longTime >= 3723133) && (longTime <= 3723200), "time " + longTime);

        // the remote object's copy keeps the received state
        MIDI_MessageObject o_Copy = new MIDI_MessageObject();
        // copyReceivedFrom takes over the sub type, the completed state and the received time.
        o_Copy.copyReceivedFrom(o_Received);
        assertEquals(3, o_Copy.getTypeSub());
        assertTrue(o_Copy.getMidiTimecode().getQuarterReceived_Completed());
        assertEquals(longTime, o_Copy.getMidiTimecode().getTimeReceived_Actual());

        // a piece out of order starts over
        o_Received.setMessageBytes(new byte[] { (byte) 0xF1, 0x00 });
        // Piece 1 is skipped, so pieces 2 to 7 do not complete a time even though piece 7 arrives.
        o_Received.setMessageBytes(new byte[] { (byte) 0xF1, 0x20 });
        for (int intPiece = 2; intPiece < 8; intPiece++) {
            o_Received.setMessageBytes(new byte[] { (byte) 0xF1, (byte) ((intPiece << 4) | o_Nibbles[intPiece]) });
        }
        assertFalse(o_Received.getMidiTimecode().getQuarterReceived_Completed());
    }

    @Test
    public void manualTimecodeTurnsTheMessageIntoTimecode() {
        MIDI_MessageObject o_MIDI_MessageObject = parse("90 3C 64");
        // The setter returns whether the time changed: true the first time and false for the same
        // 10000 again. The Note On becomes a quarter-frame short message with status F1.
        assertTrue(o_MIDI_MessageObject.setManuallyMidiTimecode_Trigger(10000));
        assertFalse(o_MIDI_MessageObject.setManuallyMidiTimecode_Trigger(10000));
        assertEquals(1, o_MIDI_MessageObject.getType());
        assertEquals(3, o_MIDI_MessageObject.getTypeSub());
        assertEquals((byte) 0xF1, o_MIDI_MessageObject.getShortStatusByte());
        assertEquals(10000, o_MIDI_MessageObject.getMidiTimecode_Trigger());
        assertTrue(o_MIDI_MessageObject.setManuallyUseTimecodeManual(true));
        // The manual flag is already on, so setting it again reports no change.
        assertFalse(o_MIDI_MessageObject.setUseTimecodeManual(true));
    }

    @Test
    public void writeExternalAndReadExternalRoundTrip() throws Exception {
        MIDI_MessageObject o_Written = parse("B3 07 40");
        o_Written.setSPITOperator(4);
        o_Written.setThreshhold(250000);
        o_Written.setSPITValueUseage(1);
        o_Written.setSPITInDecreasePC(7.5f);
        o_Written.setUseTriggerObjectValue(true);
        o_Written.setUseTimecodeManual(true);
        o_Written.setMidiTimeCode_Trigger(12345);
        MIDI_MessageObject o_Empty = new MIDI_MessageObject();

        ByteArrayOutputStream o_ByteArrayOutputStream = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(o_ByteArrayOutputStream)) {
            o_Written.writeExternal(out);
            o_Empty.writeExternal(out);
            // A marker int after both objects, read back after the two readExternal calls.
            out.writeInt(4711);
        }
        MIDI_MessageObject o_Read = new MIDI_MessageObject();
        // Starts with a message, so reading the empty one has to clear it.
        MIDI_MessageObject o_ReadEmpty = parse("90 3C 64");
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(o_ByteArrayOutputStream.toByteArray()))) {
            o_Read.readExternal(in);
            o_ReadEmpty.readExternal(in);
            // both read exactly what was written
            assertEquals(4711, in.readInt());
        }
        assertArrayEquals(o_Written.getMessageBytes(), o_Read.getMessageBytes());
        // B3 reads back as sub type 5 and channel 3, the low nibble of the status.
        assertEquals(5, o_Read.getTypeSub());
        assertEquals(3, o_Read.getShortChannel());
        assertEquals(4, o_Read.getSPITOperator());
        assertEquals(250000, o_Read.getThreshhold());
        // The threshold 250000 reads as 0.25 in float form, one millionth of the stored int.
        assertEquals(0.25f, o_Read.getSPITThreshhold_Float());
        assertEquals(1, o_Read.getSPITValueUsage());
        assertEquals(7.5f, o_Read.getSPITInDecreasePC());
        assertTrue(o_Read.getUseTriggerObjectValue());
        assertTrue(o_Read.getUseTimecodeManual());
        assertEquals(12345, o_Read.getMidiTimecode_Trigger());
        assertFalse(o_ReadEmpty.isSet());
    }
}
