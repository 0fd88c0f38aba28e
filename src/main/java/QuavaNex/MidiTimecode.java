package QuavaNex;

/**
 * The timecode part of a MIDI_MessageObject: the trigger time the user set, the start time of
 * the SPIT object, and the receiving side of MIDI timecode (MTC).
 * Quarter frames (F1 nn, nn = 0ppp dddd): piece 0/1 frames, 2/3 seconds, 4/5 minutes, 6/7 hours;
 * piece 7 also carries the rate bits (0rrh). Eight pieces in order make a complete time. The
 * full-frame message (F0 7F cc 01 01 hh mm ss ff F7, hh = 0rrhhhhh) sets the time at once.
 */
public class MidiTimecode
{
    // ##################################################
    // Public static final Fields
    // ##################################################

    /**
     * Frames still count as running while the last one is no older than this (milliseconds).
     */
    public static final long RUNNING_TIMEOUT = 250;

    // ##################################################
    // Listener
    // ##################################################

    public interface ReceiverListener
    {
        /**
         * A timecode message was received; p_Milliseconds is the received time.
         */
        public void eventTimecodeReceived(long p_Milliseconds);
    }

    // ##################################################
    // Public static functions
    // ##################################################

    /**
     * The frame type (MIDI_MessageObject.FRAMETYPE_*) of the two rate bits of MTC.
     */
    public static int getFrameTypeFromRateBits(int p_RateBits)
    {
        switch (p_RateBits & 0x03)
        {
            case 0:
                return MIDI_MessageObject.FRAMETYPE_24;
            case 1:
                return MIDI_MessageObject.FRAMETYPE_25;
            case 2:
                return MIDI_MessageObject.FRAMETYPE_2997;
            default:
                return MIDI_MessageObject.FRAMETYPE_30;
        }
    }

    /**
     * The two rate bits of MTC for a frame type.
     */
    public static int getRateBits(int p_FrameType)
    {
        switch (p_FrameType)
        {
            case MIDI_MessageObject.FRAMETYPE_24:
                return 0;
            case MIDI_MessageObject.FRAMETYPE_25:
                return 1;
            case MIDI_MessageObject.FRAMETYPE_2997:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Frames per second of a frame type, as the frames run in real time (29.97 for drop frame).
     */
    public static double getFramesPerSecond(int p_FrameType)
    {
        switch (p_FrameType)
        {
            case MIDI_MessageObject.FRAMETYPE_24:
                return 24.0;
            case MIDI_MessageObject.FRAMETYPE_25:
                return 25.0;
            case MIDI_MessageObject.FRAMETYPE_2997:
                return 29.97;
            default:
                return 30.0;
        }
    }

    /**
     * Frames counted in one second of timecode (30 for drop frame, whose frame numbers follow
     * the clock).
     */
    public static int getFramesPerSecond_Count(int p_FrameType)
    {
        switch (p_FrameType)
        {
            case MIDI_MessageObject.FRAMETYPE_24:
                return 24;
            case MIDI_MessageObject.FRAMETYPE_25:
                return 25;
            default:
                return 30;
        }
    }

    /**
     * hh:mm:ss:ff of a frame type in milliseconds. For example 00:00:10:12 at 25 fps gives 10480.
     */
    public static long getMilliseconds(int p_Hours, int p_Minutes, int p_Seconds, int p_Frames, int p_FrameType)
    {
        long longMilliseconds = ((p_Hours * 60L + p_Minutes) * 60L + p_Seconds) * 1000L;
        longMilliseconds += (p_Frames * 1000L) / getFramesPerSecond_Count(p_FrameType);
        return longMilliseconds;
    }

    // ##################################################
    // Members
    // ##################################################

    private long m_TimeTrigger;
    private long m_Time_ObjectStart;

    // Receiving side
    private int[] m_QuarterNibbles;
    private int m_QuarterExpected;
    private boolean m_QuarterReceived_Completed;
    private int m_FrameTypeReceived;
    private long m_TimeReceived_Actual;
    private long m_TimeLastReceived;
    private boolean m_HasReceived;

    // ##################################################
    // Constructor
    // ##################################################

    public MidiTimecode()
    {
        initMembers();
    }

    private void initMembers()
    {
        m_TimeTrigger = 0;
        m_Time_ObjectStart = 0;
        m_QuarterNibbles = new int[8];
        m_QuarterExpected = 0;
        m_QuarterReceived_Completed = false;
        m_FrameTypeReceived = MIDI_MessageObject.FRAMETYPE_25;
        m_TimeReceived_Actual = 0;
        m_TimeLastReceived = 0;
        m_HasReceived = false;
    }

    // ##################################################
    // Trigger time and object start time
    // ##################################################

    public long getTimeTrigger()
    {
        return m_TimeTrigger;
    }

    /**
     * Returns whether the time changed.
     */
    public boolean setTimeTrigger(long p_Milliseconds)
    {
        if (m_TimeTrigger == p_Milliseconds)
            return false;
        m_TimeTrigger = p_Milliseconds;
        return true;
    }

    public long getTime_ObjectStart()
    {
        return m_Time_ObjectStart;
    }

    /**
     * Returns whether the time changed.
     */
    public boolean setTime_ObjectStart(long p_Milliseconds)
    {
        if (m_Time_ObjectStart == p_Milliseconds)
            return false;
        m_Time_ObjectStart = p_Milliseconds;
        return true;
    }

    // ##################################################
    // Receiving side
    // ##################################################

    /**
     * True when the last quarter frame received completed a set of eight.
     */
    public boolean getQuarterReceived_Completed()
    {
        return m_QuarterReceived_Completed;
    }

    /**
     * MIDI_MessageObject.FRAMETYPE_* of the last complete time received.
     */
    public int getFrameTypeReceived()
    {
        return m_FrameTypeReceived;
    }

    /**
     * True while timecode frames keep coming.
     */
    public boolean getRunning_Received()
    {
        if (!m_HasReceived)
            return false;
        return (System.nanoTime() / 1000000L) - m_TimeLastReceived <= RUNNING_TIMEOUT;
    }

    /**
     * The last complete time received, in milliseconds.
     */
    public long getTimeReceived_Actual()
    {
        return m_TimeReceived_Actual;
    }

    /**
     * One quarter frame (the data byte of F1 nn). Pieces must come in order 0..7; piece 7
     * completes the time. As usual for MTC the time is two frames on from the one encoded,
     * because the eight pieces take two frames to arrive.
     */
    void receiveQuarterFrame(byte p_DataByte)
    {
        int intPiece = (p_DataByte >> 4) & 0x07;
        int intNibble = p_DataByte & 0x0F;

        m_TimeLastReceived = System.nanoTime() / 1000000L;
        m_HasReceived = true;
        m_QuarterReceived_Completed = false;

        // A piece out of order starts a new set at piece 0.
        if (intPiece != m_QuarterExpected)
        {
            m_QuarterExpected = 0;
            if (intPiece != 0)
                return;
        }
        m_QuarterNibbles[intPiece] = intNibble;
        m_QuarterExpected++;

        if (intPiece < 7)
            return;

        m_QuarterExpected = 0;

        int intFrames = m_QuarterNibbles[0] | (m_QuarterNibbles[1] << 4);
        int intSeconds = m_QuarterNibbles[2] | (m_QuarterNibbles[3] << 4);
        int intMinutes = m_QuarterNibbles[4] | (m_QuarterNibbles[5] << 4);
        int intHours = m_QuarterNibbles[6] | ((m_QuarterNibbles[7] & 0x01) << 4);
        m_FrameTypeReceived = getFrameTypeFromRateBits(m_QuarterNibbles[7] >> 1);
        m_TimeReceived_Actual = getMilliseconds(intHours, intMinutes, intSeconds, intFrames + 2, m_FrameTypeReceived);
        m_QuarterReceived_Completed = true;
    }

    /**
     * The full-frame message F0 7F cc 01 01 hh mm ss ff F7.
     */
    void receiveFullFrame(byte[] p_MessageBytes)
    {
        int intHours = p_MessageBytes[5] & 0x1F;
        int intMinutes = p_MessageBytes[6] & 0x3F;
        int intSeconds = p_MessageBytes[7] & 0x3F;
        int intFrames = p_MessageBytes[8] & 0x1F;

        m_TimeLastReceived = System.nanoTime() / 1000000L;
        m_HasReceived = true;
        m_QuarterReceived_Completed = false;
        m_QuarterExpected = 0;
        m_FrameTypeReceived = getFrameTypeFromRateBits(p_MessageBytes[5] >> 5);
        m_TimeReceived_Actual = getMilliseconds(intHours, intMinutes, intSeconds, intFrames, m_FrameTypeReceived);
    }

    /**
     * Copies the state of the receiving side (not the trigger and object start times).
     */
    void copyReceivedFrom(MidiTimecode p_MidiTimecode)
    {
        System.arraycopy(p_MidiTimecode.m_QuarterNibbles, 0, m_QuarterNibbles, 0, m_QuarterNibbles.length);
        m_QuarterExpected = p_MidiTimecode.m_QuarterExpected;
        m_QuarterReceived_Completed = p_MidiTimecode.m_QuarterReceived_Completed;
        m_FrameTypeReceived = p_MidiTimecode.m_FrameTypeReceived;
        m_TimeReceived_Actual = p_MidiTimecode.m_TimeReceived_Actual;
        m_TimeLastReceived = p_MidiTimecode.m_TimeLastReceived;
        m_HasReceived = p_MidiTimecode.m_HasReceived;
    }
}
