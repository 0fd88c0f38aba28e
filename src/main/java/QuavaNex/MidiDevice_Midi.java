/*
 * Wraps one javax.sound.midi device so the program can select it to send messages, to receive
 * them, or both, depending on its device type. While the device is selected, incoming messages
 * pass from the device's transmitter through the nested MidiReceiver into eventMidiMessageReceived
 * and on to the registered listener. Outgoing MIDI_MessageObject values are converted by
 * prepareMidiMessage and written to the device's receiver. A static background thread calls
 * fetchMidiDevices on a fixed interval. Each call creates and registers wrappers with MIDI_Devices
 * for newly seen devices and closes wrappers whose device has gone. The list of detected devices
 * and the thread reference are shared state guarded by s_SyncRefreshDevices.
 */
package QuavaNex;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

import uk.co.xfactorylibrarians.coremidi4j.CoreMidiDeviceProvider;

public class MidiDevice_Midi implements MidiDeviceWrapper
{
    /**
     * Lock for s_DetectedMidiDevices and s_ThreadRefreshDevices; it is also the monitor that the
     * refresh loop waits on and that stopAutoDetect_MidiDevices notifies.
     */
    private final static Object s_SyncRefreshDevices = new Object();
    /**
     * Milliseconds between scans. It is read at the start of each wait, so a change takes effect
     * from the next cycle.
     */
    public static int s_RefreshDevicesWaitTime = 2000;
    /**
     * Device objects obtained from MidiSystem so far. fetchMidiDevices uses a contains check on
     * this list to tell whether a device was first obtained in the current scan.
     */
    private static ArrayList<MidiDevice> s_DetectedMidiDevices = new ArrayList<MidiDevice>();

    private MidiDevice m_MidiDevice;
    /**
     * Computed once in the constructor from name, vendor and description. It lets a wrapper be
     * matched to a device again when MidiSystem hands out a different device object.
     */
    private String m_MidiDeviceID;
    private Receiver m_ReceiverOut;
    private Receiver m_ReceiverIn;
    private Transmitter m_TransmitterIn;
    
    private MidiMessageListener m_MidiMessageListener;
    /**
     * 0 means the device sends (it gets an output receiver and uses the trigger lists), 1 means it
     * receives (it gets an input transmitter and uses the remote lists), 2 means both; this
     * follows the checks in setSelected.
     */
    private int m_DeviceType;
    private boolean m_Selected;
    private SinglePropertyChangeSupport m_PropertyChangeSupport;

    private static Runnable s_RunnableRefreshDevices;
    private static Thread s_ThreadRefreshDevices;
    /**
     * Set by stopAutoDetect_MidiDevices and cleared by startAutoDetect_MidiDevices. The loop
     * checks it once per cycle and again inside the wait loop.
     */
    private static boolean s_StopRefreshDevices;

    /**
     * A new wrapper starts unselected, and its device is not opened until setSelected(true).
     */
    public MidiDevice_Midi(final MidiDevice p_MidiDevice, final int p_DeviceType)
    {
        initMembers();

        m_DeviceType = p_DeviceType;
        m_MidiDevice = p_MidiDevice;
        m_MidiDeviceID = getMidiDeviceID(m_MidiDevice);        
    }

    private void initMembers()
    {
        m_Selected = false;
        m_MidiMessageListener = null;
        m_PropertyChangeSupport = new SinglePropertyChangeSupport(this);
    }
    
    /**
     * The close event fires before the listeners are cleared, so current listeners still receive
     * it. Closing m_ReceiverIn cuts the MidiReceiver's back-reference, so messages still arriving
     * are dropped. Any exception from closing the device is ignored.
     */
    public void close()
    {
        m_PropertyChangeSupport.firePropertyChange("propertyclosed", null, this);
        m_PropertyChangeSupport.clear();

        if (m_ReceiverIn != null)
        {
            m_ReceiverIn.close();
        }

        if (m_MidiDevice != null)
        {
            try
            {
                if (m_MidiDevice.isOpen())
                {
                    m_MidiDevice.close(); // closes receivers and transmitters associated with device.
                }
            }
            catch (Exception e)
            {

            }
        }
    }
    
    public MidiDevice getMidiDevice()
    {
        return m_MidiDevice;
    }

    public void setDeviceType(final int p_DeviceType)
    {
        if (m_DeviceType == p_DeviceType)
            return;

        m_DeviceType = p_DeviceType;
    }

    public int getDeviceType()
    {
        return m_DeviceType;
    }

    public boolean getSelected()
    {
        return m_Selected;
    }

    /**
     * Does nothing if the value is unchanged. When selecting, the device is opened and endpoints
     * are requested by type. On any exception the device is closed and m_Selected drops back to
     * false, so the notifications below report a deselection. For example, a type 2 device whose
     * getTransmitter throws ends with the trigger removal, the remote deselection and a property
     * event going from true to false.
     */
    public void setSelected(final boolean p_Selected)
    {
        if (m_Selected == p_Selected)
            return;

        m_Selected = p_Selected;

        if (m_MidiDevice != null)
        {
            if (m_Selected)
            {
                try
                {
                    if (!m_MidiDevice.isOpen())
                    {
                        m_MidiDevice.open();
                    }
                    
                    // Only sending types get an output receiver, which send() then writes to.
                    if ((m_DeviceType == 0) || (m_DeviceType == 2))
                    {
                        m_ReceiverOut = m_MidiDevice.getReceiver(); // this device is used to send data.
                    }

                    // Receiving types attach a MidiReceiver that forwards every message from the
                    // device's transmitter to eventMidiMessageReceived.
                    if ((m_DeviceType == 1) || (m_DeviceType == 2))
                    {
                        m_TransmitterIn = m_MidiDevice.getTransmitter(); // this device is used to get data.
                        
                        m_ReceiverIn = new MidiReceiver(this);
                        m_TransmitterIn.setReceiver(m_ReceiverIn);
                    }
                }
                catch (Exception e)
                {
                    // Closing the device also closes any receiver or transmitter already obtained
                    // from it in this attempt.
                    m_MidiDevice.close();
                    m_Selected = false;
                    m_ReceiverOut = null;
                }
            }
            else // -> deseleced.
            {
                // Deselecting closes the receivers and the transmitter; the device stays open until
                // close().
                if (m_MidiDevice.isOpen())
                {
                    // Endpoints are released only while the device is open.
                    if (m_ReceiverOut != null)
                    {
                        m_ReceiverOut.close();
                        m_ReceiverOut = null;
                    }

                    if (m_ReceiverIn != null)
                    {
                        // The receiver is closed before the transmitter, so its back-reference is
                        // cleared first and no further message reaches this wrapper.
                        m_ReceiverIn.close();
                        m_TransmitterIn.close();
                        m_ReceiverIn = null;
                    }
                }
            }
        }

        // Sending types register or unregister with the trigger selection and the device table
        // model. Type 2 does both this and the remote step below.
        if ((m_DeviceType == 0) || (m_DeviceType == 2))
        {
            MIDI_Devices.setSelectedDeviceID_Trigger(this, m_Selected);
            if (m_Selected)
            {
                MIDI_Devices.s_SPIType_MidiDevices_TableModel.addMIDIDevice(this);
            }
            else
            {
                MIDI_Devices.s_SPIType_MidiDevices_TableModel.removeMIDIDevice(this);
            }
        }

        if ((m_DeviceType == 1) || (m_DeviceType == 2))
        {
            MIDI_Devices.setSelectedDeviceID_Remote(this, m_Selected);
        }

        // The old value is the negation of the new one, which holds because the method returned
        // early when the value was unchanged.
        m_PropertyChangeSupport.firePropertyChange("propertyselectionChanged", !m_Selected, m_Selected);
    }

    public MidiDevice.Info getDeviceInfo()
    {
        if (m_MidiDevice == null)
            return null;                
        
        return m_MidiDevice.getDeviceInfo();        
    }        
    
    public String getID()
    {
        return m_MidiDeviceID;
    }

    /**
     * Strips the "CoreMIDI4J - " prefix, so a device named "CoreMIDI4J - Keys" shows as "Keys". It
     * returns an empty string when there is no device or no info.
     */
    public String getInterfaceName()
    {
        if (m_MidiDevice == null)
            return "";
        
        MidiDevice.Info o_Info = m_MidiDevice.getDeviceInfo();        
        if (o_Info == null)
            return "";
        
        String stringValue = o_Info.getName();
        if (stringValue.startsWith("CoreMIDI4J - "))
            stringValue = stringValue.substring("CoreMIDI4J - ".length(), stringValue.length());
        
        return stringValue;
    }
    
    public String getManufacturerName()
    {
        if (m_MidiDevice == null)
            return "";
        
        MidiDevice.Info o_Info = m_MidiDevice.getDeviceInfo();
        if (o_Info == null)
            return "";
        
        return o_Info.getVendor();
    }
    
    public String getDescription()
    {
        if (m_MidiDevice == null)
            return "";
        
        MidiDevice.Info o_Info = m_MidiDevice.getDeviceInfo();
        if (o_Info == null)
            return "";
        
        return o_Info.getDescription();
    }
        
    /**
     * Called by MidiReceiver with the full raw message bytes, status byte included. Messages are
     * dropped while no listener is set or the device is deselected.
     */
    public void eventMidiMessageReceived(final byte[] p_MessageBytes)
    {   
	if (p_MessageBytes == null)
            return;
		
        if (m_MidiMessageListener == null)
        {
          return;
        }
        
        if (!m_Selected)
        {
            return;
        }
        
        m_MidiMessageListener.eventMidiMessageReceived(this, p_MessageBytes);
    }
    
    public void setMidiMessageListener(MidiMessageListener p_MessageListener)
    {
        m_MidiMessageListener = p_MessageListener;
    }
    
    /**
     * Messages are silently dropped when the device is unselected, when it has no output receiver
     * (type 1), or when conversion fails. The timestamp is passed unchanged to the receiver.
     */
    public void send(final MIDI_MessageObject p_MIDI_MessageObject, long p_TimeStamp)
    {
        if (p_MIDI_MessageObject == null)
            return;
        
        if (!m_Selected)
        {
            return;
        }
        
        if (m_ReceiverOut != null)
        {            
            final MidiMessage o_MidiMessage = prepareMidiMessage(p_MIDI_MessageObject);            
            if (o_MidiMessage == null)
                return;
                            
            m_ReceiverOut.send(o_MidiMessage, p_TimeStamp);
        }
    }    
    
    /**
     * Type 1 builds a ShortMessage, type 2 a SysexMessage, and any other type returns null.
     * Invalid MIDI data makes the javax constructors throw InvalidMidiDataException, which is
     * printed and turned into null.
     */
    private static MidiMessage prepareMidiMessage(MIDI_MessageObject p_MIDI_MessageObject)
    {
        if (p_MIDI_MessageObject == null)
            return null;
        
        MidiMessage o_MidiMessage = null;
        try
        {
            switch (p_MIDI_MessageObject.getType())
            {   
                default:
                {
                    break;
                }
                case 1: // short message
                {     
                    // A status byte of 0 is rejected before any message is built.
                    if (p_MIDI_MessageObject.getShortStatusByte() == 0)
                        return null;
                    
                    // Each value is masked to 0..255. For example, status 0x90 with data 60 and
                    // 100 becomes a valid message, but a data byte of -1 masks to 255, which
                    // ShortMessage rejects, so null is returned.
                    final int shortStatusByteToSend = 0xFF & p_MIDI_MessageObject.getShortStatusByte();
                    final int shortData1ToSend = 0xFF & p_MIDI_MessageObject.getShortData1ToSend().byteValue();
                    final int shortData2ToSend = 0xFF & p_MIDI_MessageObject.getShortData2ToSend().byteValue();
                    o_MidiMessage = new ShortMessage(shortStatusByteToSend, shortData1ToSend, shortData2ToSend);
                    
                    break;
                }
                case 2: // sysex message
                {   
                    
                    // A manufacturer of 0 or an empty byte array produces no message.
                    if (p_MIDI_MessageObject.getSysexManufacturer() == 0)
                    {
                        o_MidiMessage = null;
                        break;
                    }

                    final byte[] o_DataBytes = p_MIDI_MessageObject.getMessageBytesToSend();

                    if ((o_DataBytes == null) || (o_DataBytes.length <= 0))
                    {
                        o_MidiMessage = null;
                        break;
                    }

                    // The bytes are used as the whole message, so they must begin with a sysex
                    // status byte, or SysexMessage throws and null is returned.
                    o_MidiMessage = new SysexMessage(o_DataBytes, o_DataBytes.length);
                    break;
                }                
            }
        }
        catch (Exception e)
        {
            System.out.println("MidiDevices sendMidiMessage Error: "+e.toString());
            return null;
        }
        
        return o_MidiMessage;
    }
    
    /**
     * Builds the ID from the name without the "CoreMIDI4J - " prefix, then vendor, then
     * description, separated by single spaces. For example, name "CoreMIDI4J - Keys", vendor "V"
     * and description "D" give "Keys V D". It returns an empty string for a null device or null
     * info.
     */
    public static String getMidiDeviceID(final MidiDevice p_MidiDevice)
    {
        if (p_MidiDevice == null)
            return "";
        
        final MidiDevice.Info o_Info = p_MidiDevice.getDeviceInfo();
        if (o_Info == null)
            return "";
        
        final StringBuilder o_StringBuilder = new StringBuilder();
        
        final String stringName = o_Info.getName();
        if (o_Info.getName().startsWith("CoreMIDI4J - "))
            o_StringBuilder.append(stringName.substring("CoreMIDI4J - ".length(), stringName.length()));
        else
            o_StringBuilder.append(stringName);
        
        o_StringBuilder.append(" ");
        o_StringBuilder.append(o_Info.getVendor());
        o_StringBuilder.append(" ");
        o_StringBuilder.append(o_Info.getDescription());                      
        
        return o_StringBuilder.toString();
    }
    
    /**
     * Null listeners are ignored here and in removePropertyChangeListener.
     */
    @Override
    public void addPropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener)
    {
        if (p_PropertyChangeListener == null)
            return;
        
        m_PropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener p_PropertyChangeListener)
    {
        if (p_PropertyChangeListener == null)
            return;

        m_PropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
    }
    
    /**
     * Signals the refresh thread to stop, waits up to one second for it to end, then empties the
     * detected-device list. It closes none of the wrappers. If the join times out, the thread may
     * still finish a scan after the list is cleared.
     */
    public static void closeAll()
    {       
        stopAutoDetect_MidiDevices();
        
        if (s_ThreadRefreshDevices != null)
        {
            try
            {
                s_ThreadRefreshDevices.join(1000);
            }
            catch (Exception e) { }
        }                
        
        synchronized (s_SyncRefreshDevices)
        {
            s_DetectedMidiDevices.clear(); 
        }
    }
        
    /**
     * The Runnable is built once and reused. Each cycle scans, then waits up to
     * s_RefreshDevicesWaitTime. After an early wakeup it waits again for the time still left,
     * unless the thread was stopped or replaced. For example, with 2000 ms and a wakeup after 500
     * ms, it waits another 1500 ms.
     */
    public static void startAutoDetect_MidiDevices()
    {        
        if (s_RunnableRefreshDevices == null)
        {
            s_RunnableRefreshDevices = new Runnable()
            {                
                @Override
                public void run()
                {
                    // A thread that a later start has replaced ends too.
                    while (!s_StopRefreshDevices && (s_ThreadRefreshDevices == Thread.currentThread()))
                    {
                        fetchMidiDevices();
                        
                        synchronized (s_SyncRefreshDevices)
                        {
                            try
                            {
                                long longWaitTime = s_RefreshDevicesWaitTime;
                                long longWaitStart;
                                while ((longWaitTime > 0) && (!s_StopRefreshDevices) && (s_ThreadRefreshDevices == Thread.currentThread()))
                                {
                                    // System.nanoTime is converted to milliseconds so the elapsed
                                    // time is measured on a monotonic clock that wall-clock
                                    // changes cannot shift.
                                    longWaitStart = System.nanoTime() / 1000000;
                                    s_SyncRefreshDevices.wait(longWaitTime);
                                    longWaitTime -= (System.nanoTime() / 1000000) - longWaitStart;               
                                }
                            }
                            catch (Exception e) { }
                        }                        
                    }  
                    
                    synchronized (s_SyncRefreshDevices)
                    {
                        // The thread clears its own reference under the lock as it exits, not a
                        // newer thread's.
                        if (s_ThreadRefreshDevices == Thread.currentThread())
                            s_ThreadRefreshDevices = null;
                    }                    
                }
            };            
        }
                   
        // The same Runnable is reused for every thread. The stop flag is reset before start so the
        // new thread does not exit at once; a thread of an earlier start ends at its next check.
        synchronized (s_SyncRefreshDevices)
        {
            s_ThreadRefreshDevices = new Thread(s_RunnableRefreshDevices);                
            s_StopRefreshDevices = false;
            
            s_ThreadRefreshDevices.start();         
        }
    }        
    
    /**
     * The flag is set before notifyAll, so a thread woken from its wait sees it and leaves both
     * loops. The notify is taken under the lock, as Object.notifyAll requires.
     */
    public static void stopAutoDetect_MidiDevices()
    {
        s_StopRefreshDevices = true;
        synchronized (s_SyncRefreshDevices)
        {
            s_SyncRefreshDevices.notifyAll();
        }             
    }
          
    /**
     * One scan. The two lists start with the known trigger and remote wrappers, and every wrapper
     * matched to a present device is removed from them. Whatever remains counts as lost and is
     * closed at the end.
     */
    public static void fetchMidiDevices()
    {
        MidiDevice.Info[] o_MIDIDevicInfos;
        try
        {
            // If the provider throws or returns null, the scan ends before any wrapper is touched.
            o_MIDIDevicInfos = CoreMidiDeviceProvider.getMidiDeviceInfo();
            if (o_MIDIDevicInfos == null)
                return;
        }
        catch (Exception e)
        {
            o_MIDIDevicInfos = null;
            return;
        }
        
        ArrayList<MidiDeviceWrapper> o_LostDeviceWrappers_Trigger = MIDI_Devices.getMidiDeviceWrappers_Trigger();
        ArrayList<MidiDeviceWrapper> o_LostDeviceWrappers_Remote = MIDI_Devices.getMidiDeviceWrappers_Remote();
                
        MidiDeviceWrapper o_MidiDeviceWrapper_Found;
        MidiDeviceWrapper o_MidiDeviceWrapper_New;
        
        for (int intInfo = 0; intInfo < o_MIDIDevicInfos.length; intInfo++)
        {
            o_MidiDeviceWrapper_Found = null;
            o_MidiDeviceWrapper_New = null;
            
            MidiDevice o_MidiDevice_Remote = null;
            MidiDevice o_MidiDevice_Trigger = null;
            
            MidiDevice.Info o_Info = o_MIDIDevicInfos[intInfo];
            if (o_Info == null)
                continue;
            
            MidiDevice o_MidiDevice;
            boolean boolNew;
            try
            {
                o_MidiDevice = MidiSystem.getMidiDevice(o_Info);
                if (o_MidiDevice == null)
                    continue;
                                
                boolNew = false;
                // boolNew is true only when this device object was added to the detected list in
                // this scan.
                synchronized (s_SyncRefreshDevices)
                {
                    if (!s_DetectedMidiDevices.contains(o_MidiDevice))
                    {
                        s_DetectedMidiDevices.add(o_MidiDevice);
                        boolNew = true;
                    }
                }
            }
            catch (Exception e)
            {
                continue;
            }                        
            
            // A device with neither transmitters nor receivers gets no new wrapper, but its
            // existing wrappers are kept off the lost lists. A value of -1 means unlimited in
            // javax.sound.midi, so the != 0 checks below treat it as capable.
            if ((o_MidiDevice.getMaxTransmitters() == 0) && (o_MidiDevice.getMaxReceivers() == 0))
            {
                o_MidiDeviceWrapper_Found = MIDI_Devices.getMIDIDevice_Trigger(o_MidiDevice);
                o_LostDeviceWrappers_Trigger.remove(o_MidiDeviceWrapper_Found);
                
                o_MidiDeviceWrapper_Found = MIDI_Devices.getMIDIDevice_Remote(o_MidiDevice);
                o_LostDeviceWrappers_Remote.remove(o_MidiDeviceWrapper_Found);
            }                        
                                    
            // Devices with transmitters can deliver input and map to the remote list. The lookup
            // tries the device object first, then the ID. A match by ID means a wrapper already
            // exists for an equally named device, so this newly obtained device object is marked
            // for closing below.
            if (o_MidiDevice.getMaxTransmitters() != 0)
            {                                      
                o_MidiDeviceWrapper_Found = MIDI_Devices.getMIDIDevice_Remote(o_MidiDevice);
                if (o_MidiDeviceWrapper_Found != null)
                {
                    o_LostDeviceWrappers_Remote.remove(o_MidiDeviceWrapper_Found);
                }
                else
                {                    
                    o_MidiDeviceWrapper_Found = MIDI_Devices.getMidiDeviceWrapper_Remote(getMidiDeviceID(o_MidiDevice));
                    if (o_MidiDeviceWrapper_Found != null)
                    {
                        o_LostDeviceWrappers_Remote.remove(o_MidiDeviceWrapper_Found);
                        o_MidiDevice_Remote = o_MidiDevice;
                    }
                    else
                    {
                        o_MidiDeviceWrapper_New = new MidiDevice_Midi(o_MidiDevice, 1);
                        MIDI_Devices.addMidiDeviceWrapper_Remote(o_MidiDeviceWrapper_New);
                        MIDI_Devices.checkConnectInfoID_Remote(o_MidiDeviceWrapper_New);                                                
                    }                    
                }                                
            }
            
            // Devices with receivers can take output and map to the trigger list, using the same
            // two-step lookup as the remote case.
            if (o_MidiDevice.getMaxReceivers() != 0)
            {                
                o_MidiDeviceWrapper_Found = MIDI_Devices.getMIDIDevice_Trigger(o_MidiDevice);
                if (o_MidiDeviceWrapper_Found != null)
                {
                    o_LostDeviceWrappers_Trigger.remove(o_MidiDeviceWrapper_Found);
                    // Moves on to the next device info and skips the closing steps below.
                    continue;
                }
                else
                {                    
                    o_MidiDeviceWrapper_Found = MIDI_Devices.getMidiDeviceWrapper_Trigger(getMidiDeviceID(o_MidiDevice));
                    if (o_MidiDeviceWrapper_Found != null)
                    {
                        o_LostDeviceWrappers_Trigger.remove(o_MidiDeviceWrapper_Found);
                        o_MidiDevice_Trigger = o_MidiDevice;
                    }
                    else
                    {
                        o_MidiDeviceWrapper_New = new MidiDevice_Midi(o_MidiDevice, 0);
                        MIDI_Devices.addMidiDeviceWrapper_Trigger(o_MidiDeviceWrapper_New);
                        MIDI_Devices.checkConnectInfoID_Trigger(o_MidiDeviceWrapper_New);                        
                    }                    
                }                                
            }
            
            // A duplicate device object is closed only if it was first obtained in this scan. It
            // is also taken off the detected list, so a later scan treats it as new again.
            if (o_MidiDevice_Remote != null)
            {
                if (boolNew)
                {
                    synchronized (s_SyncRefreshDevices)
                    {
                        s_DetectedMidiDevices.remove(o_MidiDevice_Remote); // has been obtained allready -> closing.
                    }
                    
                    o_MidiDevice_Remote.close();
                }                
            }
            
            if (o_MidiDevice_Trigger != null)
            {
                if (boolNew)
                {                    
                    synchronized (s_SyncRefreshDevices)
                    {
                        s_DetectedMidiDevices.remove(o_MidiDevice_Trigger); // has been obtained allready -> closing.
                    }
                    
                    o_MidiDevice_Trigger.close();
                }
            }             
        }
        
        // Only lost wrappers of this class are handled. Each has its device dropped from the
        // detected list and is then closed, which fires the close event to its listeners.
        for (int intDevice = 0; intDevice < o_LostDeviceWrappers_Trigger.size(); intDevice++)
        {
            o_MidiDeviceWrapper_Found = o_LostDeviceWrappers_Trigger.get(intDevice);                
            if (!(o_MidiDeviceWrapper_Found instanceof MidiDevice_Midi))
                continue;                  
            
            synchronized (s_SyncRefreshDevices)
            {
                s_DetectedMidiDevices.remove(o_MidiDeviceWrapper_Found.getMidiDevice());
            }
            
            o_MidiDeviceWrapper_Found.close();     
        }
        
        for (int intDevice = 0; intDevice < o_LostDeviceWrappers_Remote.size(); intDevice++)
        {
            o_MidiDeviceWrapper_Found = o_LostDeviceWrappers_Remote.get(intDevice);                
            if (!(o_MidiDeviceWrapper_Found instanceof MidiDevice_Midi))
                continue;                  
            
            synchronized (s_SyncRefreshDevices)
            {
                s_DetectedMidiDevices.remove(o_MidiDeviceWrapper_Found.getMidiDevice());
            }
            
            o_MidiDeviceWrapper_Found.close();     
        }
        
        // The lists are emptied once the scan has used them.
        o_LostDeviceWrappers_Trigger.clear();            
        o_LostDeviceWrappers_Remote.clear();        
    }
    
    @Override
    public boolean isRemovable()
    {
        return false;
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

    /**
     * Always reports a connected state, whatever the device is doing. The three overrides above
     * likewise return fixed answers.
     */
    @Override
    public boolean getIsConnected()
    {
        return true;
    }        
    
    /**
     * Bridge from the device's transmitter to the wrapper. After close() its back-reference is
     * null, so later send calls do nothing.
     */
    public static class MidiReceiver implements Receiver
    {     
        private MidiDevice_Midi m_MidiDevice_Midi;

        public MidiReceiver(final MidiDevice_Midi p_MidiDevice_Midi)
        {            
            m_MidiDevice_Midi = p_MidiDevice_Midi;
        }

        @Override
        public void send(final MidiMessage p_MidiMessage, final long p_TimeStamp)
        {
            if (p_MidiMessage == null)
                return;
            
            if (m_MidiDevice_Midi == null)
                return;
            
            // getMessage returns the complete message bytes, status byte included, and these are
            // passed on without further parsing.
            m_MidiDevice_Midi.eventMidiMessageReceived(p_MidiMessage.getMessage());
        }

        @Override
        public void close()
        {
            m_MidiDevice_Midi = null;
        }

    }                            
}
