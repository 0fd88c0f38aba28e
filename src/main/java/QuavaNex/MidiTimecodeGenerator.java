/*
 * Sends MIDI timecode as quarter frames from one daemon thread, four per frame. Each set of eight
 * pieces encodes the start time plus the time elapsed since the thread began. start and stop
 * change the running thread and its actor under one lock, and only the actor that started a run
 * can stop it. Each quarter frame goes through the MidiMessageSender to the trigger devices of the
 * chosen type. It is also handed, as raw bytes, to every registered loopback device. Loopback
 * devices join the list when created and leave it on close. SenderListeners hear once per complete
 * time.
 */
package QuavaNex;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Generates MIDI timecode (quarter frames F1 nn) in a thread of its own. One instance is shared
 * by all triggers (SPITTrigger_MidiObject.s_MidiTimecodeGenerator); the trigger that started it
 * is its actor. The quarter frames go through the MidiMessageSender to the devices of the
 * SPITType_MidiObject it runs for, and to every loopback device, whose listener gets them as
 * received bytes.
 */
public class MidiTimecodeGenerator
{
    // ##################################################
    // Listener
    // ##################################################

    public interface SenderListener
    {
        /**
         * A complete time (eight quarter frames) starts being sent; p_Milliseconds is that time.
         */
        public void eventTimecodeSent(long p_Milliseconds);
    }

    // ##################################################
    // Members
    // ##################################################

    private final Object m_SyncGenerator = new Object();
    /**
     * Guards m_SenderListeners; notifyTimecodeSent copies the list under it and calls the
     * listeners outside it.
     */
    private final Object m_SyncListeners = new Object();
    /**
     * Guards m_LoopbackDevices; the generator thread works on a copy so close can remove a device
     * while frames are being sent.
     */
    private final Object m_SyncLoopbackDevices = new Object();

    /**
     * Not locked; sendQuarterFrame reads it once per quarter frame, and while it is null quarter
     * frames reach only the loopback devices.
     */
    private MidiMessageSender m_MidiMessageSender;
    /**
     * Written only under m_SyncGenerator; volatile so getActor sees the latest value from other
     * threads.
     */
    private volatile Object m_Actor;
    /**
     * Null while nothing runs; volatile because isRunning reads it without the lock.
     */
    private volatile GeneratorThread m_GeneratorThread;
    private ArrayList<SenderListener> m_SenderListeners;
    private ArrayList<LoopbackDevice> m_LoopbackDevices;

    // ##################################################
    // Constructor
    // ##################################################

    public MidiTimecodeGenerator()
    {
        initMembers();
    }

    private void initMembers()
    {
        m_MidiMessageSender = null;
        m_Actor = null;
        m_GeneratorThread = null;
        m_SenderListeners = new ArrayList<SenderListener>();
        m_LoopbackDevices = new ArrayList<LoopbackDevice>();
    }

    // ##################################################
    // Settings
    // ##################################################

    public void setMidiMessageSender(MidiMessageSender p_MidiMessageSender)
    {
        m_MidiMessageSender = p_MidiMessageSender;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per time.
     */
    public void addMidiTimecodeSenderListener(SenderListener p_SenderListener)
    {
        if (p_SenderListener == null)
            return;
        synchronized (m_SyncListeners)
        {
            if (m_SenderListeners.contains(p_SenderListener))
                return;
            m_SenderListeners.add(p_SenderListener);
        }
    }

    /**
     * Runs on the generator thread. Waits follow a fixed schedule from the start, so a slow
     * listener only makes the next quarter frames go out without waiting until the schedule is met
     * again.
     */
    private void notifyTimecodeSent(long p_Milliseconds)
    {
        ArrayList<SenderListener> o_SenderListeners;
        synchronized (m_SyncListeners)
        {
            o_SenderListeners = new ArrayList<SenderListener>(m_SenderListeners);
        }
        for (int intListener = 0; intListener < o_SenderListeners.size(); intListener++)
        {
            o_SenderListeners.get(intListener).eventTimecodeSent(p_Milliseconds);
        }
    }

    // ##################################################
    // Loopback devices
    // ##################################################

    /**
     * A new loopback input that receives the generated timecode.
     */
    public LoopbackDevice createLoopbackDevice()
    {
        // Registered before it is returned, so it gets frames from the next quarter frame on, once
        // it is selected and has a listener.
        LoopbackDevice o_LoopbackDevice = new LoopbackDevice(this);
        synchronized (m_SyncLoopbackDevices)
        {
            m_LoopbackDevices.add(o_LoopbackDevice);
        }
        return o_LoopbackDevice;
    }

    private void removeLoopbackDevice(LoopbackDevice p_LoopbackDevice)
    {
        synchronized (m_SyncLoopbackDevices)
        {
            m_LoopbackDevices.remove(p_LoopbackDevice);
        }
    }

    // ##################################################
    // Start / stop
    // ##################################################

    /**
     * Runs timecode from p_StartMilliseconds for p_Actor, at the frame rate of the start message
     * of p_SPITType_MidiObject, to that type's devices. A running timecode is stopped first,
     * whoever runs it.
     */
    public void start(Object p_Actor, SPITType_MidiObject p_SPITType_MidiObject, long p_StartMilliseconds)
    {
        // 25 fps is used when the type has no start message.
        int intFrameType = MIDI_MessageObject.FRAMETYPE_25;
        MIDI_MessageObject o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
        if (o_MIDI_MessageObject != null)
            intFrameType = o_MIDI_MessageObject.getMidiTimecodeFrameType();

        synchronized (m_SyncGenerator)
        {
            // The old thread is only asked to stop, not joined. It may still finish the quarter
            // frame it is sending while the new thread starts.
            stopGeneratorThread();
            m_Actor = p_Actor;
            m_GeneratorThread = new GeneratorThread(p_SPITType_MidiObject, p_StartMilliseconds, intFrameType);
            m_GeneratorThread.start();
        }
    }

    /**
     * Stops the timecode only when p_Actor runs it.
     */
    public void stop(Object p_Actor)
    {
        synchronized (m_SyncGenerator)
        {
            // Identity check: an actor whose run was replaced by a later start cannot stop the new
            // run.
            if (m_Actor != p_Actor)
                return;
            stopGeneratorThread();
            m_Actor = null;
        }
    }

    private void stopGeneratorThread()
    {
        if (m_GeneratorThread == null)
            return;
        // Sets the thread's stop flag and wakes it; the thread ends on its own.
        m_GeneratorThread.requestStop();
        m_GeneratorThread = null;
    }

    public Object getActor()
    {
        return m_Actor;
    }

    public boolean isRunning()
    {
        return m_GeneratorThread != null;
    }

    // ##################################################
    // Generator thread
    // ##################################################

    private class GeneratorThread extends Thread
    {
        private final SPITType_MidiObject m_SPITType_MidiObject;
        private final long m_StartMilliseconds;
        private final int m_FrameType;
        private volatile boolean m_Stop;

        GeneratorThread(SPITType_MidiObject p_SPITType_MidiObject, long p_StartMilliseconds, int p_FrameType)
        {
            super("MidiTimecodeGenerator");
            // Daemon, so a running timecode does not keep the JVM alive.
            setDaemon(true);
            m_SPITType_MidiObject = p_SPITType_MidiObject;
            m_StartMilliseconds = p_StartMilliseconds;
            m_FrameType = p_FrameType;
            m_Stop = false;
        }

        void requestStop()
        {
            synchronized (this)
            {
                m_Stop = true;
                // Wakes a thread waiting for its next quarter frame, so stop takes effect at once
                // instead of after up to one quarter of a frame.
                notifyAll();
            }
        }

        @Override
        public void run()
        {
            MIDI_MessageObject o_MIDI_MessageObject = new MIDI_MessageObject();
            // Quarter frames run at four per frame in real time (29.97 fps for drop frame); the
            // frame numbers follow the clock.
            double doubleQuarterNanos = 1E09 / (MidiTimecode.getFramesPerSecond(m_FrameType) * 4.0);
            // The real rate sets the spacing and the counted rate sets the frame numbers. For
            // example 25 fps gives 10,000,000 ns per quarter, and 29.97 gives about 8,341,675 ns
            // with frames still counted to 30.
            int intFramesCount = MidiTimecode.getFramesPerSecond_Count(m_FrameType);
            int intRateBits = MidiTimecode.getRateBits(m_FrameType);
            int[] o_Nibbles = new int[8];
            // Every wait is measured from this instant, so rounding in one wait does not add up
            // over a long run.
            long longStartNanos = System.nanoTime();
            long longQuarter = 0;

            while (!m_Stop)
            {
                // Quarter count modulo 8: pieces cycle 0..7 and start again.
                int intPiece = (int) (longQuarter & 0x07);

                // Piece 0 starts a new time: the one of this moment.
                if (intPiece == 0)
                {
                    // At 25 fps from 10000 ms, quarter 8 is 80 ms later, giving 10080 ms. That
                    // becomes 10 seconds and (80 * 25) / 1000 = frame 2, so 00:00:10:02.
                    long longMilliseconds = m_StartMilliseconds + (long) (longQuarter * doubleQuarterNanos / 1E06);
                    long longSeconds = longMilliseconds / 1000;
                    int intFrames = (int) ((longMilliseconds % 1000) * intFramesCount / 1000);
                    int intSeconds = (int) (longSeconds % 60);
                    int intMinutes = (int) ((longSeconds / 60) % 60);
                    // Hours wrap after 24, so a long run goes back to 00:00:00:00.
                    int intHours = (int) ((longSeconds / 3600) % 24);

                    o_Nibbles[0] = intFrames & 0x0F;
                    o_Nibbles[1] = intFrames >> 4;
                    o_Nibbles[2] = intSeconds & 0x0F;
                    o_Nibbles[3] = intSeconds >> 4;
                    o_Nibbles[4] = intMinutes & 0x0F;
                    o_Nibbles[5] = intMinutes >> 4;
                    o_Nibbles[6] = intHours & 0x0F;
                    // Bit 0 is hour bit 4 and bits 1-2 are the rate.
                    // MidiTimecode.receiveQuarterFrame reads them back the same way; at 25 fps
                    // with hours below 16 this nibble is 0x02.
                    o_Nibbles[7] = (intHours >> 4) | (intRateBits << 1);

                    // Called once per eight pieces, before piece 0 of that time is sent.
                    notifyTimecodeSent(longMilliseconds);
                }

                // The piece number fills the high bits of the data byte. Piece 2 with 10 seconds
                // carries nibble 0xA, giving data byte 0x2A.
                byte[] o_MessageBytes = new byte[] { (byte) 0xF1, (byte) ((intPiece << 4) | o_Nibbles[intPiece]) };
                // The same MIDI_MessageObject is reused for every quarter frame of this thread.
                sendQuarterFrame(o_MIDI_MessageObject, o_MessageBytes);

                longQuarter++;
                // The time to the next slot on the fixed schedule; when the thread is behind it is
                // zero or less and the next piece goes out at once.
                long longWaitNanos = longStartNanos + (long) (longQuarter * doubleQuarterNanos) - System.nanoTime();
                if (longWaitNanos > 0)
                {
                    synchronized (this)
                    {
                        try
                        {
                            // Checked under the same monitor requestStop uses, so a stop that
                            // comes between the loop test and the wait is not missed. The wait is
                            // split into milliseconds and the nanosecond remainder.
                            if (!m_Stop)
                                wait(longWaitNanos / 1000000L, (int) (longWaitNanos % 1000000L));
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt ends the thread at once.
                            return;
                        }
                    }
                }
            }
        }

        private void sendQuarterFrame(MIDI_MessageObject p_MIDI_MessageObject, byte[] p_MessageBytes)
        {
            // To the devices of the type
            MidiMessageSender o_MidiMessageSender = m_MidiMessageSender;
            if (o_MidiMessageSender != null)
            {
                // Overwrites the bytes of the shared message object before each send.
                p_MIDI_MessageObject.setMessageBytes(p_MessageBytes);
                // The type serves as the device container, so only the selected trigger devices
                // whose IDs it lists get the quarter frames.
                o_MidiMessageSender.sendMidiMessage_Trigger(p_MIDI_MessageObject, m_SPITType_MidiObject);
            }

            // To every loopback device
            ArrayList<LoopbackDevice> o_LoopbackDevices;
            synchronized (m_SyncLoopbackDevices)
            {
                o_LoopbackDevices = new ArrayList<LoopbackDevice>(m_LoopbackDevices);
            }
            for (int intDevice = 0; intDevice < o_LoopbackDevices.size(); intDevice++)
            {
                // Each device gets its own copy, so one listener changing the bytes cannot affect
                // another.
                o_LoopbackDevices.get(intDevice).eventMidiMessageReceived(p_MessageBytes.clone());
            }
        }
    }

    // ##################################################
    // Loopback device
    // ##################################################

    /**
     * A MIDI input (device type 1) whose received bytes are the timecode the generator sends.
     * While selected, they go to its MidiMessageListener.
     */
    public static class LoopbackDevice implements MidiDeviceWrapper
    {
        /**
         * Used only by close, to leave the generator's list.
         */
        private MidiTimecodeGenerator m_MidiTimecodeGenerator;
        private String m_ID;
        private boolean m_Selected;
        private MidiMessageListener m_MidiMessageListener;
        private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;

        public LoopbackDevice(MidiTimecodeGenerator p_MidiTimecodeGenerator)
        {
            initMembers();
            m_MidiTimecodeGenerator = p_MidiTimecodeGenerator;
        }

        private void initMembers()
        {
            m_MidiTimecodeGenerator = null;
            // A new random ID for each instance.
            m_ID = UUID.randomUUID().toString();
            m_Selected = false;
            m_MidiMessageListener = null;
            m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
        }

        void eventMidiMessageReceived(byte[] p_MessageBytes)
        {
            // Read once into a local, so the listener checked for null is the one that is called.
            MidiMessageListener o_MidiMessageListener = m_MidiMessageListener;
            if (o_MidiMessageListener == null)
                return;
            // Frames are dropped while the device is not selected.
            if (!m_Selected)
                return;
            o_MidiMessageListener.eventMidiMessageReceived(this, p_MessageBytes);
        }

        @Override
        public String getID()
        {
            return m_ID;
        }

        @Override
        public String getInterfaceName()
        {
            return "Loopback Interface";
        }

        @Override
        public String getManufacturerName()
        {
            return "";
        }

        @Override
        public String getDescription()
        {
            return "MIDI Timecode";
        }

        @Override
        public int getDeviceType()
        {
            // 1 means input (remote), as defined by MidiDeviceWrapper.getDeviceType.
            return 1;
        }

        @Override
        public boolean getSelected()
        {
            return m_Selected;
        }

        @Override
        public void setSelected(boolean p_Selected)
        {
            if (m_Selected == p_Selected)
                return;
            m_Selected = p_Selected;
            // The old value is the opposite of the new one, because equal values returned above.
            m_SinglePropertyChangeSupport.firePropertyChange("propertyselectionChanged", !m_Selected, m_Selected);
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
        {
            if (p_PropertyChangeListener == null)
                return;
            m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
        {
            if (p_PropertyChangeListener == null)
                return;
            m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
        }

        /**
         * There is no wrapped device object.
         */
        @Override
        public Object getMidiDevice()
        {
            return null;
        }

        @Override
        public void setMidiMessageListener(MidiMessageListener p_MessageListener)
        {
            m_MidiMessageListener = p_MessageListener;
        }

        /**
         * An input only: nothing is sent.
         */
        @Override
        public void send(MIDI_MessageObject p_MIDI_MessageObject, long p_TimeStamp)
        {
        }

        @Override
        public boolean isRemovable()
        {
            return true;
        }

        @Override
        public boolean hasProperties()
        {
            return false;
        }

        @Override
        public void showPropertyDialog()
        {
        }

        @Override
        public boolean getIsConnected()
        {
            // There is no hardware to lose, so the device counts as connected.
            return true;
        }

        /**
         * Listeners get "propertyclosed"; the generator no longer sends to this device.
         */
        @Override
        public void close()
        {
            // Fired before clear, so the current listeners still get "propertyclosed"; the device
            // then leaves the generator's list.
            m_SinglePropertyChangeSupport.firePropertyChange("propertyclosed", null, this);
            m_SinglePropertyChangeSupport.clear();
            m_MidiMessageListener = null;
            m_MidiTimecodeGenerator.removeLoopbackDevice(this);
        }
    }
}
