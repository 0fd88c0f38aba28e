package QuavaNex;

import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * One MIDI message and the settings that say when and how it is used.
 * getType(): 0 none, 1 short message, 2 system exclusive (F0 ... F7).
 * getTypeSub(): the kind of message, see TYPESUB_*; 3 is MIDI timecode for both types (the
 * quarter frame F1 nn, and the full-frame message F0 7F cc 01 01 hh mm ss ff F7).
 * The value of a message is the byte (or the two bytes) its kind carries a value in; trigger
 * output places the value to send there (setValueToSend), remote input scales it to SPIT values.
 */
public class MIDI_MessageObject implements Externalizable
{
    // ##################################################
    // Public static final Fields
    // ##################################################

    /** To extend the file format in future versions a version number is needed. */
    public static final int SOFTWAREVERSION = 1;

    /** Frame types of MIDI timecode, as SPITRemote_MidiObject reads them. */
    public static final int FRAMETYPE_24 = 0;
    public static final int FRAMETYPE_25 = 1;
    public static final int FRAMETYPE_2997 = 2;
    public static final int FRAMETYPE_30 = 4;

    /** Sub types (getTypeSub) of short messages (type 1). */
    public static final int TYPESUB_UNKNOWN = 0;
    public static final int TYPESUB_NOTEOFF = 1;
    public static final int TYPESUB_NOTEON = 2;
    public static final int TYPESUB_TIMECODE = 3;
    public static final int TYPESUB_POLYPRESSURE = 4;
    public static final int TYPESUB_CONTROLCHANGE = 5;
    public static final int TYPESUB_PROGRAMCHANGE = 6;
    public static final int TYPESUB_CHANNELPRESSURE = 7;
    public static final int TYPESUB_PITCHBEND = 8;
    /** Sub type of a system exclusive message (type 2) that is no timecode. */
    public static final int TYPESUB_SYSEX = 1;

    // ##################################################
    // Short message kinds
    // ##################################################

    /**
     * One kind of short message: its status byte (channel 0), sub type, number of data bytes,
     * where its value is (0 none, 1 data byte 1, 2 data byte 2, 3 both as 14 bits, data byte 1
     * low) and the highest value.
     */
    public static class MIDI_ElementShort
    {
        private final byte m_StatusByte;
        private final int m_TypeSub;
        private final int m_DataLength;
        private final int m_ValuePosition;
        private final int m_ValueMax;

        private MIDI_ElementShort(int p_StatusByte, int p_TypeSub, int p_DataLength, int p_ValuePosition, int p_ValueMax)
        {
            m_StatusByte = (byte) p_StatusByte;
            m_TypeSub = p_TypeSub;
            m_DataLength = p_DataLength;
            m_ValuePosition = p_ValuePosition;
            m_ValueMax = p_ValueMax;
        }
    }

    /** The MIDI timecode quarter frame F1 nn; it carries no value. */
    public static final MIDI_ElementShort s_MIDI_ElementShort_Timecode = new MIDI_ElementShort(0xF1, TYPESUB_TIMECODE, 1, 0, 0);

    private static final MIDI_ElementShort[] s_MIDI_ElementShorts = {
            new MIDI_ElementShort(0x80, TYPESUB_NOTEOFF, 2, 2, 127),
            new MIDI_ElementShort(0x90, TYPESUB_NOTEON, 2, 2, 127),
            new MIDI_ElementShort(0xA0, TYPESUB_POLYPRESSURE, 2, 2, 127),
            new MIDI_ElementShort(0xB0, TYPESUB_CONTROLCHANGE, 2, 2, 127),
            new MIDI_ElementShort(0xC0, TYPESUB_PROGRAMCHANGE, 1, 1, 127),
            new MIDI_ElementShort(0xD0, TYPESUB_CHANNELPRESSURE, 1, 1, 127),
            new MIDI_ElementShort(0xE0, TYPESUB_PITCHBEND, 2, 3, 16383),
            s_MIDI_ElementShort_Timecode };

    /**
     * The kind of a status byte, or null. Channel messages are found by their high nibble.
     */
    private static MIDI_ElementShort getMIDI_ElementShort(byte p_StatusByte)
    {
        int intStatus = p_StatusByte & 0xFF;
        if (intStatus < 0xF0)
            intStatus = intStatus & 0xF0;
        for (int intElement = 0; intElement < s_MIDI_ElementShorts.length; intElement++)
        {
            if ((s_MIDI_ElementShorts[intElement].m_StatusByte & 0xFF) == intStatus)
                return s_MIDI_ElementShorts[intElement];
        }
        return null;
    }

    // ##################################################
    // Message container
    // ##################################################

    /**
     * An object that holds message objects and edits the current one (SPITType_MidiObject at its
     * selected position, SPITRemote_MidiObject). JPanel_MidiMessage edits a container through it.
     */
    public interface MessageContainer
    {
        public void setMessageBytes(byte[] p_MessageBytes);

        public byte[] getMessageBytes();

        public void setMidiTimecode_Trigger(long p_Milliseconds);

        public void setMidiTimecode_ObjectStart(long p_Milliseconds);

        public long getMidiTimecode_ObjectStart();

        public void setUseTimecodeManual(boolean p_UseTimecodeManual);

        public boolean getUseTimecodeManual();

        public void setUseTriggerObjectValue(boolean p_UseValueFromTrigger);

        public boolean getUseTriggerObjectValue();

        public void setSPITOperator(int p_Operator);

        public int getSPITOperator();

        public void setSPITThreshhold(float p_Treshhold);

        public float getSPITTreshhold();

        public float getSPITTreshhold_Float();

        public int getSPITValueUsage();

        public void setSPITValueUsage(int p_ValueUsage);

        public float getSPITInDecreasePC();

        public void setSPITInDecreasePC(float p_InDecreasePC);

        public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

        public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);
    }

    // ##################################################
    // Members
    // ##################################################

    // Message
    private byte[] m_MessageBytes;
    private byte[] m_MessageBytesToSend;
    private int m_Type;
    private int m_TypeSub;
    private int m_ValuePosition;
    private int m_ValueMax;
    private int m_SysexManufacturer;
    private int m_SysexIndex;

    // Timecode
    private MidiTimecode m_MidiTimecode;
    private boolean m_UseTimecodeManual;

    // Trigger setting
    private boolean m_UseTriggerObjectValue;

    // Remote settings
    private int m_SPITOperator;
    private int m_Threshhold;
    private int m_SPITValueUsage;
    private float m_SPITInDecreasePC;

    // ##################################################
    // Constructor
    // ##################################################

    public MIDI_MessageObject()
    {
        initMembers();
    }

    private void initMembers()
    {
        m_MessageBytes = null;
        m_MessageBytesToSend = null;
        m_Type = 0;
        m_TypeSub = TYPESUB_UNKNOWN;
        m_ValuePosition = 0;
        m_ValueMax = 0;
        m_SysexManufacturer = 0;
        m_SysexIndex = 0;

        m_MidiTimecode = new MidiTimecode();
        m_UseTimecodeManual = false;

        m_UseTriggerObjectValue = false;

        m_SPITOperator = 2;
        m_Threshhold = 1000000;
        m_SPITValueUsage = 0;
        m_SPITInDecreasePC = 0.5f;
    }

    // ##################################################
    // Message bytes
    // ##################################################

    /**
     * Parses the message. Null, empty or not starting with a status byte clears it (type 0).
     * A received timecode message also goes to the receiving side of getMidiTimecode().
     */
    public void setMessageBytes(byte[] p_MessageBytes)
    {
        parseMessageBytes(p_MessageBytes);

        if (m_TypeSub != TYPESUB_TIMECODE)
            return;
        if (m_Type == 1)
            m_MidiTimecode.receiveQuarterFrame(m_MessageBytes[1]);
        else
            m_MidiTimecode.receiveFullFrame(m_MessageBytes);
    }

    private void parseMessageBytes(byte[] p_MessageBytes)
    {
        m_Type = 0;
        m_TypeSub = TYPESUB_UNKNOWN;
        m_ValuePosition = 0;
        m_ValueMax = 0;
        m_SysexManufacturer = 0;
        m_SysexIndex = 0;
        m_MessageBytes = null;
        m_MessageBytesToSend = null;

        if ((p_MessageBytes == null) || (p_MessageBytes.length <= 0))
            return;
        if ((p_MessageBytes[0] & 0x80) == 0)
            return;

        if ((p_MessageBytes[0] & 0xFF) == 0xF0)
        {
            // System exclusive: F0, manufacturer (one byte, or 00 and two more), device ID,
            // sub ID 1, sub ID 2, value ...
            m_Type = 2;
            m_MessageBytes = p_MessageBytes.clone();
            m_SysexIndex = 2;
            m_SysexManufacturer = getSysexByte(1);
            if ((m_SysexManufacturer == 0) && (m_MessageBytes.length > 3))
            {
                m_SysexManufacturer = (getSysexByte(2) << 8) | getSysexByte(3);
                m_SysexIndex = 4;
            }
            if ((m_MessageBytes.length >= 10) && (m_SysexManufacturer == 0x7F) && (getSysexByte(3) == 0x01) && (getSysexByte(4) == 0x01))
            {
                m_TypeSub = TYPESUB_TIMECODE;
            }
            else
            {
                m_TypeSub = TYPESUB_SYSEX;
                if (m_SysexIndex + 3 < m_MessageBytes.length && (m_MessageBytes[m_SysexIndex + 3] & 0xFF) != 0xF7)
                {
                    m_ValuePosition = m_SysexIndex + 3;
                    m_ValueMax = 127;
                }
            }
        }
        else
        {
            // Short message: a known kind is cut or filled up to its length.
            m_Type = 1;
            MIDI_ElementShort o_MIDI_ElementShort = getMIDI_ElementShort(p_MessageBytes[0]);
            if (o_MIDI_ElementShort == null)
            {
                m_MessageBytes = p_MessageBytes.clone();
            }
            else
            {
                m_MessageBytes = Arrays.copyOf(p_MessageBytes, o_MIDI_ElementShort.m_DataLength + 1);
                m_TypeSub = o_MIDI_ElementShort.m_TypeSub;
                m_ValuePosition = o_MIDI_ElementShort.m_ValuePosition;
                m_ValueMax = o_MIDI_ElementShort.m_ValueMax;
            }
        }
        m_MessageBytesToSend = m_MessageBytes.clone();
    }

    /**
     * A sysex byte at a position, 0 outside the message or at the end byte F7.
     */
    private int getSysexByte(int p_Index)
    {
        if (p_Index >= m_MessageBytes.length)
            return 0;
        int intByte = m_MessageBytes[p_Index] & 0xFF;
        if (intByte == 0xF7)
            return 0;
        return intByte;
    }

    public byte[] getMessageBytes()
    {
        return m_MessageBytes;
    }

    /**
     * The message as lower-case hex text, e.g. "90 3c 7f" (what MidiTools.getBytesFromString reads); "" when
     * not set.
     */
    public String getMessageBytesString()
    {
        byte[] o_MessageBytes = m_MessageBytes;
        if (o_MessageBytes == null)
            return "";
        StringBuilder o_StringBuilder = new StringBuilder();
        for (int intByte = 0; intByte < o_MessageBytes.length; intByte++)
        {
            if (intByte > 0)
                o_StringBuilder.append(' ');
            o_StringBuilder.append(String.format("%02x", o_MessageBytes[intByte] & 0xFF));
        }
        return o_StringBuilder.toString();
    }

    public boolean isSet()
    {
        return m_Type != 0;
    }

    public int getType()
    {
        return m_Type;
    }

    public int getTypeSub()
    {
        return m_TypeSub;
    }

    /**
     * Turns the message into one of the kind given, with its default bytes (channel 1, data 0).
     */
    public void setManuallyMIDI_ElementShort(MIDI_ElementShort p_MIDI_ElementShort)
    {
        byte[] o_MessageBytes = new byte[p_MIDI_ElementShort.m_DataLength + 1];
        o_MessageBytes[0] = p_MIDI_ElementShort.m_StatusByte;
        parseMessageBytes(o_MessageBytes);
    }

    /**
     * Copies a received message with the state of its timecode receiving side.
     */
    public void copyReceivedFrom(MIDI_MessageObject p_MIDI_MessageObject)
    {
        parseMessageBytes(p_MIDI_MessageObject.m_MessageBytes);
        m_MidiTimecode.copyReceivedFrom(p_MIDI_MessageObject.m_MidiTimecode);
    }

    // ##################################################
    // Short message
    // ##################################################

    private byte getShortByte(byte[] p_MessageBytes, int p_Index)
    {
        if (m_Type != 1)
            return 0;
        if ((p_MessageBytes == null) || (p_Index >= p_MessageBytes.length))
            return 0;
        return p_MessageBytes[p_Index];
    }

    /**
     * Status byte of a short message, 0 when there is none.
     */
    public byte getShortStatusByte()
    {
        return getShortByte(m_MessageBytes, 0);
    }

    /**
     * High nibble of the status byte (e.g. 0x90 for note on).
     */
    public byte getShortCommandByte()
    {
        return (byte) (getShortStatusByte() & 0xF0);
    }

    /**
     * Low nibble of the status byte (0 is MIDI channel 1).
     */
    public int getShortChannel()
    {
        return getShortStatusByte() & 0x0F;
    }

    public byte getShortData1()
    {
        return getShortByte(m_MessageBytes, 1);
    }

    public byte getShortData2()
    {
        return getShortByte(m_MessageBytes, 2);
    }

    public Byte getShortData1ToSend()
    {
        return Byte.valueOf(getShortByte(m_MessageBytesToSend, 1));
    }

    public Byte getShortData2ToSend()
    {
        return Byte.valueOf(getShortByte(m_MessageBytesToSend, 2));
    }

    // ##################################################
    // System exclusive message
    // ##################################################

    public int getSysexManufacturer()
    {
        if (m_Type != 2)
            return 0;
        return m_SysexManufacturer;
    }

    public int getSysexDeviceID()
    {
        if (m_Type != 2)
            return 0;
        return getSysexByte(m_SysexIndex);
    }

    public int getSysexSubID1()
    {
        if (m_Type != 2)
            return 0;
        return getSysexByte(m_SysexIndex + 1);
    }

    public int getSysexSubID2()
    {
        if (m_Type != 2)
            return 0;
        return getSysexByte(m_SysexIndex + 2);
    }

    // ##################################################
    // Value
    // ##################################################

    private int getValue(byte[] p_MessageBytes)
    {
        if ((p_MessageBytes == null) || (m_ValueMax <= 0))
            return 0;
        if (m_Type == 2)
            return p_MessageBytes[m_ValuePosition] & 0x7F;
        if (m_ValuePosition == 3)
            return (p_MessageBytes[1] & 0x7F) | ((p_MessageBytes[2] & 0x7F) << 7);
        return p_MessageBytes[m_ValuePosition] & 0x7F;
    }

    /**
     * The value the message carries (e.g. a note's velocity, a controller's value, a program
     * number), 0 when its kind has none.
     */
    public int getValue()
    {
        return getValue(m_MessageBytes);
    }

    /**
     * The highest value of the message's kind (127, or 16383 for pitch bend), 0 when it has none.
     */
    public int getValueMax()
    {
        return m_ValueMax;
    }

    /**
     * Places a value (limited to 0..getValueMax) in the value byte(s) of the message to send.
     */
    public void setValueToSend(int p_Value)
    {
        byte[] o_MessageBytesToSend = m_MessageBytesToSend;
        if ((o_MessageBytesToSend == null) || (m_ValueMax <= 0))
            return;

        int intValue = Math.max(0, Math.min(p_Value, m_ValueMax));
        if ((m_Type == 1) && (m_ValuePosition == 3))
        {
            o_MessageBytesToSend[1] = (byte) (intValue & 0x7F);
            o_MessageBytesToSend[2] = (byte) ((intValue >> 7) & 0x7F);
        }
        else
        {
            o_MessageBytesToSend[m_ValuePosition] = (byte) intValue;
        }
    }

    /**
     * The message with the value of setValueToSend.
     */
    public byte[] getMessageBytesToSend()
    {
        return m_MessageBytesToSend;
    }

    // ##################################################
    // Timecode
    // ##################################################

    public MidiTimecode getMidiTimecode()
    {
        return m_MidiTimecode;
    }

    /**
     * The frame type a timecode message of this object is sent with: the rate bits of a quarter
     * frame of piece 7 or of a full-frame message, otherwise FRAMETYPE_25.
     */
    public int getMidiTimecodeFrameType()
    {
        byte[] o_MessageBytes = m_MessageBytes;
        if ((o_MessageBytes != null) && (m_TypeSub == TYPESUB_TIMECODE))
        {
            if ((m_Type == 1) && ((o_MessageBytes[1] & 0x70) == 0x70))
                return MidiTimecode.getFrameTypeFromRateBits(o_MessageBytes[1] >> 1);
            if (m_Type == 2)
                return MidiTimecode.getFrameTypeFromRateBits(o_MessageBytes[5] >> 5);
        }
        return FRAMETYPE_25;
    }

    /**
     * Returns whether the time changed.
     */
    public boolean setMidiTimeCode_Trigger(long p_Milliseconds)
    {
        return m_MidiTimecode.setTimeTrigger(p_Milliseconds);
    }

    /**
     * The user set a trigger time: the message becomes a timecode message if it is none.
     */
    public boolean setManuallyMidiTimecode_Trigger(long p_Milliseconds)
    {
        if (m_TypeSub != TYPESUB_TIMECODE)
            setManuallyMIDI_ElementShort(s_MIDI_ElementShort_Timecode);
        return setMidiTimeCode_Trigger(p_Milliseconds);
    }

    public long getMidiTimecode_Trigger()
    {
        return m_MidiTimecode.getTimeTrigger();
    }

    /**
     * Returns whether the time changed.
     */
    public boolean setMidiTimecode_ObjectStart(long p_Milliseconds)
    {
        return m_MidiTimecode.setTime_ObjectStart(p_Milliseconds);
    }

    public long getMidiTimecode_ObjectStart()
    {
        return m_MidiTimecode.getTime_ObjectStart();
    }

    /**
     * True: timecode triggers at the trigger time; false: at the SPIT object's start time.
     * Returns whether the setting changed.
     */
    public boolean setUseTimecodeManual(boolean p_UseTimecodeManual)
    {
        if (m_UseTimecodeManual == p_UseTimecodeManual)
            return false;
        m_UseTimecodeManual = p_UseTimecodeManual;
        return true;
    }

    /**
     * The user switched manual timecode: the message becomes a timecode message if it is none.
     */
    public boolean setManuallyUseTimecodeManual(boolean p_UseTimecodeManual)
    {
        if (m_TypeSub != TYPESUB_TIMECODE)
            setManuallyMIDI_ElementShort(s_MIDI_ElementShort_Timecode);
        return setUseTimecodeManual(p_UseTimecodeManual);
    }

    public boolean getUseTimecodeManual()
    {
        return m_UseTimecodeManual;
    }

    // ##################################################
    // Trigger setting
    // ##################################################

    /**
     * True: the value sent is the trigger object's play value. Returns whether it changed.
     */
    public boolean setUseTriggerObjectValue(boolean p_UseTriggerObjectValue)
    {
        if (m_UseTriggerObjectValue == p_UseTriggerObjectValue)
            return false;
        m_UseTriggerObjectValue = p_UseTriggerObjectValue;
        return true;
    }

    public boolean getUseTriggerObjectValue()
    {
        return m_UseTriggerObjectValue;
    }

    // ##################################################
    // Remote settings
    // ##################################################

    /**
     * How the received value is compared with the threshold before a trigger: 0 always,
     * 1 less, 2 less or equal, 3 greater, 4 greater or equal, 5 equal. Returns whether it changed.
     */
    public boolean setSPITOperator(int p_Operator)
    {
        if (m_SPITOperator == p_Operator)
            return false;
        m_SPITOperator = p_Operator;
        return true;
    }

    public int getSPITOperator()
    {
        return m_SPITOperator;
    }

    /**
     * Threshold in millionths of the value range (1000000 = the highest value). Returns whether it
     * changed.
     */
    public boolean setThreshhold(int p_Threshhold)
    {
        if (m_Threshhold == p_Threshhold)
            return false;
        m_Threshhold = p_Threshhold;
        return true;
    }

    public int getThreshhold()
    {
        return m_Threshhold;
    }

    /**
     * The threshold as a fraction, e.g. 0.5f for 500000.
     */
    public float getSPITThreshhold_Float()
    {
        return m_Threshhold / 1E06F;
    }

    /**
     * For value and fade objects: 0 the received value is the object's value, otherwise each
     * message fades the value up or down by getSPITInDecreasePC. Returns whether it changed.
     */
    public boolean setSPITValueUseage(int p_ValueUsage)
    {
        if (m_SPITValueUsage == p_ValueUsage)
            return false;
        m_SPITValueUsage = p_ValueUsage;
        return true;
    }

    public int getSPITValueUsage()
    {
        return m_SPITValueUsage;
    }

    /**
     * Percent of the value range one fade step changes. Returns whether it changed.
     */
    public boolean setSPITInDecreasePC(float p_InDecreasePC)
    {
        if (m_SPITInDecreasePC == p_InDecreasePC)
            return false;
        m_SPITInDecreasePC = p_InDecreasePC;
        return true;
    }

    public float getSPITInDecreasePC()
    {
        return m_SPITInDecreasePC;
    }

    // ##################################################
    // Load / save
    // ##################################################

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(SOFTWAREVERSION);

        byte[] o_MessageBytes = m_MessageBytes;
        if (o_MessageBytes == null)
        {
            out.writeInt(0);
        }
        else
        {
            out.writeInt(o_MessageBytes.length);
            out.write(o_MessageBytes);
        }

        out.writeBoolean(m_UseTriggerObjectValue);
        out.writeBoolean(m_UseTimecodeManual);
        out.writeLong(m_MidiTimecode.getTimeTrigger());

        out.writeInt(m_SPITOperator);
        out.writeInt(m_Threshhold);
        out.writeInt(m_SPITValueUsage);
        out.writeFloat(m_SPITInDecreasePC);
    }

    /**
     * Reads what writeExternal writes, in the same order.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // software version
        in.readInt();

        int intByteCount = in.readInt();
        byte[] o_MessageBytes = null;
        if (intByteCount > 0)
        {
            o_MessageBytes = new byte[intByteCount];
            in.readFully(o_MessageBytes);
        }
        parseMessageBytes(o_MessageBytes);

        m_UseTriggerObjectValue = in.readBoolean();
        m_UseTimecodeManual = in.readBoolean();
        m_MidiTimecode.setTimeTrigger(in.readLong());

        m_SPITOperator = in.readInt();
        m_Threshhold = in.readInt();
        m_SPITValueUsage = in.readInt();
        m_SPITInDecreasePC = in.readFloat();
    }
}
