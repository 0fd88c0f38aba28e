package QuavaNex;

import MidiHardwarePackage.MidiCommDeviceInterface;
import MidiHardwarePackage.MidiCommDeviceListener;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.UUID;

public class MidiDevice_Comm implements MidiDeviceWrapper, MidiCommDeviceListener
{
	/******************
	 *
	 * Members
	 *
	 *****************/
	private String m_ID;
	private MidiCommDeviceInterface m_MidiCommDeviceInterface;
	private boolean m_Selected;
	private int m_DeviceType;
	private MidiMessageListener m_MidiMessageListener;
	private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;
    /**
     * A private lock, so outside code cannot hold the monitor used for listener registration.
     */
    private final Object m_SyncListeners = new Object();
	/******************
	 * 
	 * Constructor
	 * 
	 *****************/
	public MidiDevice_Comm(MidiCommDeviceInterface p_MidiCommDeviceInterface, int p_DeviceType)
	{
		// initMembers sets a random UUID as the ID. The constructor then replaces it with the
		// interface's ID.
		initMembers();
		m_MidiCommDeviceInterface = p_MidiCommDeviceInterface;
		m_ID = p_MidiCommDeviceInterface.getID();
		// Register for MidiCommDeviceEvents
		m_MidiCommDeviceInterface.addMidiCommDeviceListener(this);
		m_DeviceType = p_DeviceType;
	}
	/******************
	 * 
	 * Initialize the members
	 * 
	 *****************/
	private void initMembers()
	{
		m_ID = UUID.randomUUID().toString();
		m_MidiCommDeviceInterface = null;
		m_Selected = false;
		m_DeviceType = 0;
		m_MidiMessageListener = null;
		m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
	}
	/******************
	 * 
	 * Close the device
	 * 
	 *****************/
	@Override
	public void close()
	{
		// Listeners are notified before the interface is detached, so during the callback
		// getMidiCommDeviceInterface still returns it. This fires on every call, including
		// repeated calls after the device is already closed.
		m_SinglePropertyChangeSupport.firePropertyChange("propertyclosed", null, this);
		// The field is read once into a local, so a concurrent close that nulls it cannot cause a
		// null dereference between the check and the calls.
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface != null)
		{
			// The listener is removed before the interface is closed, so any closed event the
			// interface raises from its own close is not delivered back here.
			o_MidiCommDeviceInterface.removeMidiCommDeviceListener(this);
			o_MidiCommDeviceInterface.close();
			// Once this is null, the wrapper is inert: connect, send and showPropertyDialog do
			// nothing, name getters return "", and getIsConnected returns false.
			m_MidiCommDeviceInterface = null;
		}
	}
	/******************
	 * 
	 * Connect the device
	 * 
	 * @param p_ConnectionParam
	 * 
	 *****************/
	public void connect(String p_ConnectionParam)
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface == null)
		{
			return;
		}
		o_MidiCommDeviceInterface.connect(p_ConnectionParam); // Call the connect method of the MidiCommDeviceInterface
	}
	/******************
	 * 
	 * Get the ID
	 * 
	 *****************/
	@Override
	public String getID()
	{
		return m_ID;
	}
	/******************
	 * 
	 * Set the inner ID
	 * 
	 *****************/
	public void setID(String p_ID)
	{
		// A null ID is ignored and the current ID is kept.
		if (p_ID == null)
		{
			return;
		}
		m_ID = p_ID;
	}
	/******************
	 * 
	 * Get the MidiCommDeviceInterface
	 * 
	 *****************/
	public MidiCommDeviceInterface getMidiCommDeviceInterface()
	{
		return m_MidiCommDeviceInterface;
	}
	/******************
	 * 
	 * Get the name of the MIDI device interface
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public String getInterfaceName()
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface==null)
		{
			// An empty string, not null, is returned once the interface has been released.
			return "";
		}
		return o_MidiCommDeviceInterface.getInterfaceName();
	}
	/******************
	 * 
	 * Get the name of the manufacturer
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public String getManufacturerName()
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface==null)
		{
			return "";
		}
		return o_MidiCommDeviceInterface.getManufacturerName();		
	}
	/******************
	 * 
	 * Get the description of the MIDI device interface
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public String getDescription()
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface==null)
		{
			return "";
		}
		return o_MidiCommDeviceInterface.getMidiInterfaceDescription();		
	}
	/******************
	 * 
	 * Set the MIDI device type indicator
	 * @param p_DeviceType
	 * 
	 *****************/
	public void setDeviceType(int p_DeviceType)
	{
		m_DeviceType = p_DeviceType;
	}
	/******************
	 * 
	 * Get the MIDI device type indicator
	 * @return
	 * 
	 *****************/
	@Override
	public int getDeviceType()
	{
		return m_DeviceType;
	}
	/******************
	 * 
	 * Get whether the object is selected
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public boolean getSelected()
	{
		return m_Selected;
	}
	/******************
	 * 
	 * Set whether the object is selected
	 * 
	 * @param p_Selected
	 * 
	 *****************/
	@Override
	public void setSelected(boolean p_Selected)
	{
		m_Selected = p_Selected;
		// Add or remove the device in the SPI table model (device types 0 and 2 only)
		if ( (m_DeviceType == 0) || (m_DeviceType == 2) )
		{
			if (m_Selected)
			{
				MIDI_Devices.s_SPIType_MidiDevices_TableModel.addMIDIDevice(this);
			}
			else
			{
				MIDI_Devices.s_SPIType_MidiDevices_TableModel.removeMIDIDevice(this);
			}
		}
	}
	/******************
	 * 
	 * Add a property change listener
	 * 
	 * @param p_PropertyChangeListener
	 * 
	 *****************/
	@Override
	public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		if (p_PropertyChangeListener == null)
		{
			return;
		}
		// Only adding and removing listeners is guarded by this lock. Firing events is not done
		// under it.
		synchronized (m_SyncListeners)
		{
			m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
		}
	}
	/******************
	 * 
	 * Remove a property change listener
	 * 
	 * @param p_PropertyChangeListener
	 * 
	 *****************/
	@Override
	public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		if (p_PropertyChangeListener == null)
		{
			return;
		}
		synchronized (m_SyncListeners)
		{
			m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
		}
	}
	/******************
	 * 
	 * The getMidiDevice method of the MidiDeviceWrapper class must return the internal device object,
	 * which was passed in the MidiDevice wrapper constructor.
	 * The MidiCommDevice has no internal representation.
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public Object getMidiDevice()
	{
		// This always returns null, because there is no wrapped device object.
		return null;
	}
	/******************
	 * 
	 * Set the MidiMessageListener
	 * 
	 * @param p_MessageListener
	 * 
	 *****************/
	@Override
	public void setMidiMessageListener(MidiMessageListener p_MessageListener)
	{
		m_MidiMessageListener = p_MessageListener;
	}
	/******************
	 * 
	 * Send a MIDI message to the output
	 * 
	 * @param p_MIDI_MessageObject
	 * @param p_TimeStamp
	 * 
	 *****************/
	@Override
	public void send(MIDI_MessageObject p_MIDI_MessageObject, long p_TimeStamp)
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface == null)
		{
			return;
		}
		MIDI_MessageObject o_MIDI_MessageObject = checkMidi_MessageObject(p_MIDI_MessageObject);
		if (o_MIDI_MessageObject == null)
		{
			return;
		}
		 // Only the bytes returned by getMessageBytesToSend are sent. The timestamp is not passed
		 // on.
		 o_MidiCommDeviceInterface.send(o_MIDI_MessageObject.getMessageBytesToSend());
	}
	/******************
	 * 
	 * Check the MIDI message objects for correct parameters
	 * 
	 * @param p_MIDI_MessageObject
	 * @return
	 * 
	 *****************/
	private static MIDI_MessageObject checkMidi_MessageObject(MIDI_MessageObject p_MIDI_MessageObject)
	{
		if (p_MIDI_MessageObject == null)
		{
			return null;
		}
		try
		{
			// Only type 1 (short) and type 2 (sysex) messages are passed on. Any other type is
			// dropped without notice.
			switch (p_MIDI_MessageObject.getType())
			{
			// Short messages need a status byte
			case 1:
				if (p_MIDI_MessageObject.getShortStatusByte() == 0)
				{
					return null;
				}
				break;
				// Sysex messages need a manufacturer and data bytes
			case 2:
				if (p_MIDI_MessageObject.getSysexManufacturer() == 0)
				{
					return null;
				}
				// A sysex message also needs a non-empty byte array. Short messages are checked
				// only for a non-zero status byte.
				byte[] o_DataBytes = p_MIDI_MessageObject.getMessageBytesToSend();
				if (o_DataBytes == null || o_DataBytes.length<1)
				{
					return null;
				}
				break;
			default:
				return null;
			}
		}
		catch (Exception E)
		{
			// An exception thrown by the message getters is logged and the message is dropped
			// instead of being passed to the caller.
			System.out.println("MidiDevices sendMidiMessage Error: " + E.toString());
			return null;
		}		
		return p_MIDI_MessageObject;
	}
	/******************
	 * 
	 * Can this device be removed?
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public boolean isRemovable()
	{
		return true;
	}
	/******************
	 * 
	 * Is there a property dialog for this MIDI device?
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public boolean hasProperties()
	{
		return true;
	}
	/******************
	 * 
	 * Show the property dialog of the MidiCommDeviceInterface object
	 * 
	 *****************/
	@Override
	public void showPropertyDialog()
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface == null)
		{
			return;
		}
		o_MidiCommDeviceInterface.showConfigurationDialog(null);
	}
	// = = = = = = = = = = = = = = = = =
	//
	//  Implementation of MidiCommDeviceListener
	//
	// = = = = = = = = = = = = = = = = =

	/******************
	 * 
	 * The "eventMidiMessageReceived" method is called by the MIDI communication interface.
	 *    
	 * p_MidiCommDeviceInterface is the sending MidiCommDeviceInterface
	 * p_MIDIDMessageBytes is the MIDI input message, which was coming form MIDI input
	 *    
	 * @param p_MidiCommDeviceInterface
	 * @param p_MIDIDMessageBytes
	 * 
	 *****************/
	@Override
	public void eventMidiMessageReceived(MidiCommDeviceInterface p_MidiCommDeviceInterface, byte[] p_MIDIDMessageBytes)
	{
		// The listener is copied to a local, so clearing it from another thread between the check
		// and the call cannot throw.
		MidiMessageListener o_MidiMessageListener = m_MidiMessageListener;
		if (o_MidiMessageListener == null)
		{
			return;
		}
		// Notify the MIDI listener
		o_MidiMessageListener.eventMidiMessageReceived(this, p_MIDIDMessageBytes);
	}
	/******************
	 * 
	 * The "eventMidiConnectionStatus" method is called by the MIDI communication interface.
	 *    
	 * p_MidiCommDeviceInterface is the MIDI communication interface object which connection state has changed.
	 * p_IsConnected is a boolean indicating, if the MIDI device is connected to a MIDI port or not.
	 *    
	 * @param p_MidiCommDeviceInterface
	 * @param p_IsConnected
	 * 
	 *****************/
	@Override
	public void eventMidiConnectionStatus(MidiCommDeviceInterface p_MidiCommDeviceInterface, boolean p_IsConnected)
	{
		// Notify the listeners
		m_SinglePropertyChangeSupport.firePropertyChange("propertyconnection", !(p_IsConnected), (p_IsConnected));
	}
	/******************
	 * 
	 * Is the device connected?
	 * 
	 * @return
	 * 
	 *****************/
	@Override
	public boolean getIsConnected()
	{
		MidiCommDeviceInterface o_MidiCommDeviceInterface = m_MidiCommDeviceInterface;
		if (o_MidiCommDeviceInterface == null)
		{
			return false;
		}
		return o_MidiCommDeviceInterface.getIsConnected();
	}
	/******************
	 * 
	 * The "eventMidiCommDeviceInterfaceClosed" method is called by the MIDI communication interface
	 * if the MIDI device is closed.
	 *    
	 * p_MidiCommDeviceInterface is the MIDI communication interface object which was closed.
	 *    
	 * @param p_MidiCommDeviceInterface
	 * 
	 *****************/
	@Override
	public void eventMidiCommDeviceInterfaceClosed(MidiCommDeviceInterface p_MidiCommDeviceInterface)
	{
		// When the interface reports that it closed, the wrapper closes too, so its own listeners
		// receive "propertyclosed".
		close();
	}
}
