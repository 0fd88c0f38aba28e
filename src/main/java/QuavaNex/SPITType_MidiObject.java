package QuavaNex;

import CalreVia.SPITType_MidiObjectTableModel;

import SPITClientPackage.SPIT_Client;
import SPITClientPackage.SPIT_Type;

import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_Type_Interface;

import SwingModelPackage.SinglePropertyChangeSupport;

import ToolsPackage.EventQueueHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;

public class SPITType_MidiObject implements
		MIDI_MessageObject.MessageContainer,
		MidiMessageSender.MidiMessageDeviceContainer, PropertyChangeListener,
		Externalizable {

	// ##################################################
	// Public static final (static) Fields
	// ##################################################

	/** To extend the file format in future versions an version number is needed. */
	public static final int SOFTWAREVERSION = 2;

	// ##################################################
	// Public static (static) Fields
	// ##################################################

    /** TableModel for the List of all SPITType_MidiObject. */
	public static SPITType_MidiObjectTableModel s_SPITType_MidiObjectTableModel = new SPITType_MidiObjectTableModel();

	// ##################################################
	// Public static final (static) PropertyChange Field
	// ##################################################

	/** PropertyName for the propertyChange event. A property on the object has
	 * been changed by the user while this observer is still active.
	 * 
	 * @see {@link PropertyChangeListener} */
	public static final String PROP_CHANGED = "midiObjectChanged";
	/**
	 * Fired as an indexed event whose index is the message object position (0 start, 1 continuous,
	 * 2 end).
	 */
	public static final String PROP_CHANGEDOUTSIDE = "midiObjectChangedOutside";
	/**
	 * Fired with a device ID as the old value on removal and as the new value on addition.
	 */
	public static final String PROP_MIDIDEVICELISTCHANGED = "midiDeviceChanged";

	// ##################################################
	// Public (static) Fields
	// ##################################################

	/**
	 * Hash_Map of all Midi_Edit_Objektes for this Trigger. Is saved as long as
	 * the program is running.
	 */
	public static HashMap<String, MIDI_MessageObject> s_MIDI_MessageObjects_Start = new HashMap<String, MIDI_MessageObject>();
	/**
	 * Keyed by SPIT type ID. close() fills these maps and initMIDI_MessageObjects reads them; they
	 * persist until clearTrash().
	 */
	public static HashMap<String, MIDI_MessageObject> s_MIDI_MessageObjects_Continous = new HashMap<String, MIDI_MessageObject>();
	public static HashMap<String, MIDI_MessageObject> s_MIDI_MessageObjects_End = new HashMap<String, MIDI_MessageObject>();

	/**
	 * List of Midi device IDs. This is to save away Device IDs for types that are not used at the time.
	 */
	public static HashMap<String, ArrayList<String>> s_Trash_MidiDeviceIds = new HashMap<String, ArrayList<String>>();

	// ##################################################
	// Public static (static) Acess functions
	// ##################################################

	/** Reset the Midi data storage after the USer has chosen to reset everything. */
	public static void clearTrash() {
		// Only the static caches are cleared; live objects keep their own message objects and
		// device lists.
		s_MIDI_MessageObjects_Start.clear();
		s_MIDI_MessageObjects_Continous.clear();
		s_MIDI_MessageObjects_End.clear();
		s_Trash_MidiDeviceIds.clear();
	}

	/**
	 * Method to add the SPIT_Type object which defines the SPIT type of a midi
	 * message, to the table model of this midi message object.
	 * 
	 * @param p_SPIT_Type_Interface
	 *            The given SPITType object defines the destinatzion parameter
	 *            type of a midi message.
	 */
	public static void addSPITType_MidiObject(SPIT_ClientInterface p_SPIT_Client, SPIT_Type_Interface p_SPIT_Type_Interface) {
		// Precondition
		if (p_SPIT_Type_Interface == null)
			return;
		// Null input is ignored, and so is a type ID already present in the table model.
		if (s_SPITType_MidiObjectTableModel
				.contains(p_SPIT_Type_Interface.getID()))
			return;

		// One SPITType_MidiObject per type ID: the check above stops a second object and a second
		// listener registration on the same type.
		SPITType_MidiObject o_SPITType_MidiObject = new SPITType_MidiObject(
				p_SPIT_Client, p_SPIT_Type_Interface);
		s_SPITType_MidiObjectTableModel
				.addSPITType_MidiObject(o_SPITType_MidiObject);
	}

	/**
	 * Method to add a SPITType_MidiObject which was object was load out of a
	 * file into the table.
	 * 
	 * @param p_SPITType_MidiObject
	 *            The loaded SPITType_MidiObject which contains midi data
	 *            informaions, stored with this SPITType object.
	 */
	public static void addSPITType_MidiObject_ReadExternal(SPIT_ClientInterface p_SPIT_Client,
			SPITType_MidiObject p_SPITType_MidiObject) {
		// Precondition
		if (p_SPITType_MidiObject == null)
			return;
		if (s_SPITType_MidiObjectTableModel.contains(p_SPITType_MidiObject
				.getID()))
			return;

		s_SPITType_MidiObjectTableModel
				.addSPITType_MidiObject(p_SPITType_MidiObject);
	}

	/**
	 * Method to remove a SPITType_MidiObject from the Table model.
	 * 
	 * @param p_SPIT_Type_Interface
	 */
	public static void removeSPITType_MidiObject(
			SPIT_Type_Interface p_SPIT_Type_Interface) {
		// Precondition
		if (p_SPIT_Type_Interface == null)
			return;
		// A type with no matching table entry is ignored.
		SPITType_MidiObject o_SPITType_MidiObject = s_SPITType_MidiObjectTableModel
				.getSPITType_MidiObject(p_SPIT_Type_Interface.getID());
		if (o_SPITType_MidiObject == null)
			return;

		s_SPITType_MidiObjectTableModel
				.removeSPITType_MidiObject(o_SPITType_MidiObject);
	}

	public static int getSPITType_MidiObjectCount() {
		return s_SPITType_MidiObjectTableModel.size();
	}

	/**
	 * Method to get the SPITType_MidiObject at the given index position from
	 * the table model.
	 * 
	 * @param p_Index
	 *            Position index of the SPITType_MidiObject in the table to get.
	 * @return The function returns the SPITType_MidiObject at this table
	 *         position.
	 */
	public static SPITType_MidiObject getSPITType_MidiObject(int p_Index) {
		return s_SPITType_MidiObjectTableModel.getSPITType_MidiObject(p_Index);
	}

	/**
	 * Method to get a SPITType_MidiObject with the given SPITType ID. The
	 * function is used to get the SPITType_MidiObject with the link to the
	 * SPITType of interest.
	 * 
	 * @param p_SPIT_Type_ID
	 *            The given ID of the SPITType is used to get the
	 *            SPITType_MidiObject with a link to this SPITType.
	 * @return
	 */
	public static SPITType_MidiObject getSPITType_MidiObject(String p_SPIT_Type_ID) {
		// Precondition
		if (p_SPIT_Type_ID == null)
			return null;

		return s_SPITType_MidiObjectTableModel.getSPITType_MidiObject(p_SPIT_Type_ID);
	}

	// ##################################################
	// Public static (static) Laod/Save functions
	// ##################################################

	public static void save(ObjectOutput out) throws IOException {
		saveSPITTType_MidiObjects(out);
	}

	public static void load(ObjectInput in) throws IOException,
			ClassNotFoundException {
		loadSPITType_MidiObjects(in);
	}

	/**
	 * Null table entries are skipped, so the written count can be lower than the table size.
	 */
	public static void saveSPITTType_MidiObjects(ObjectOutput out)
			throws IOException {
		int intSPITTypeCount = s_SPITType_MidiObjectTableModel.size();
		ArrayList<SPITType_MidiObject> o_SPITType_MidiObjects = new ArrayList<SPITType_MidiObject>(
				intSPITTypeCount);
		for (int intType = 0; intType < intSPITTypeCount; intType++) {
			SPITType_MidiObject o_SPITType_MidiObject = s_SPITType_MidiObjectTableModel
					.getSPITType_MidiObject(intType);
			if (o_SPITType_MidiObject == null)
				continue;
			o_SPITType_MidiObjects.add(o_SPITType_MidiObject);
		}

		// Stream layout: file version, object count, then one writeExternal record per object,
		// each carrying its own version. Nulls are filtered out first so the count matches the
		// records written.
		out.writeInt(SOFTWAREVERSION);
		out.writeInt(o_SPITType_MidiObjects.size());
		for (int intType = 0; intType < o_SPITType_MidiObjects.size(); intType++) {
			SPITType_MidiObject o_SPITType_MidiObject = o_SPITType_MidiObjects
					.get(intType);
			o_SPITType_MidiObject.writeExternal(out);
		}
	}

	public static void loadSPITType_MidiObjects(ObjectInput in)
			throws IOException, ClassNotFoundException {
	    // The file-level version is read only to keep the stream position; version branching
	    // happens per object in readExternal.
	    @SuppressWarnings("unused")
		int intSoftwareVersion = in.readInt();
		int intObjectCount = in.readInt();

		ArrayList<SPITType_MidiObject> o_SPITType_MidiObjects = new ArrayList<SPITType_MidiObject>(
				intObjectCount);
		// The objects are not added to the table model by this loop; each readExternal call does
		// that itself. The count read above must match the number of records that follow.
		for (int intType = 0; intType < intObjectCount; intType++) {
			SPITType_MidiObject o_SPITType_MidiObject = new SPITType_MidiObject(
					SPIT_Client.s_SelfReference);
			o_SPITType_MidiObject.readExternal(in);
			o_SPITType_MidiObjects.add(o_SPITType_MidiObject);
		}
	}

	// ##################################################
	// Protected (member) fields
	// ##################################################

	SPIT_ClientInterface m_SPIT_ClientInterface;
	/**
	 * A Link to the SPITType object which defines the SPIT type of this midi
	 * message emitter.
	 */
	SPIT_Type_Interface m_SPIT_Type_Interface;

	/** This object will send the on message of the NoteOn event. */
	protected MIDI_MessageObject m_MIDI_MessageObject_Start;
	/** This object will send a Control Change message. */
	protected MIDI_MessageObject m_MIDI_MessageObject_Continous;
	/** This object will send the off message of the NoteOn event. */
	protected MIDI_MessageObject m_MIDI_MessageObject_End;
	/** Position where the message is catched. */
	protected int m_MidiObjectPosition;

	/**
	 * Contains the Midi devices that accept trigger messages for this SPIT Type
	 */
	protected ArrayList<String> m_MidiDeviceIDs;
	/**
	 * Lock object for every access to m_MidiDeviceIDs that goes through the add, remove, clear and
	 * lookup methods.
	 */
	protected final Object m_SyncMidiDevices = new Object();

	protected SinglePropertyChangeSupport m_SinglePropertyChangeSupport;

	// ##################################################
	// Constructors
	// ##################################################

	/** Constructor for externalization and readExternal. */
	public SPITType_MidiObject(SPIT_ClientInterface p_SPIT_ClientInterface) {
		initMembers();
		m_SPIT_ClientInterface = p_SPIT_ClientInterface;
	}

	/**
	 * Constructor which takes a SPIT type to link as parameter.
	 * 
	 * @param p_SPIT_Type_Interface
	 *            SPITType object to link with.
	 */
	public SPITType_MidiObject(SPIT_ClientInterface p_SPIT_ClientInterface,
			SPIT_Type_Interface p_SPIT_Type_Interface) {
		// initMembers() must come before initMIDI_MessageObjects(), which adds restored device IDs
		// to the list created there.
		initMembers();
		initMIDI_MessageObjects(p_SPIT_Type_Interface.getID());
		m_SPIT_ClientInterface = p_SPIT_ClientInterface;
		m_SPIT_Type_Interface = p_SPIT_Type_Interface;
		m_SPIT_Type_Interface.addPropertyChangeListener(this);
	}

	// ##################################################
	// Initialization methods
	// ##################################################

	private void initMembers() {
		m_MidiDeviceIDs = new ArrayList<String>();
		m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
		m_MidiObjectPosition = SPIT_MidiObject.MIDIOBJECTPOSITION_START;
	}

	/**
	 * Reuses message objects and device IDs that close() stored under the same type ID, so
	 * removing and re-adding a type restores its settings. Requires initMembers() first, because
	 * restored IDs go into m_MidiDeviceIDs; trash entries are read but never removed.
	 */
	private void initMIDI_MessageObjects(String p_ID) {
		m_MIDI_MessageObject_Start = s_MIDI_MessageObjects_Start.get(p_ID);
		if (m_MIDI_MessageObject_Start == null) {
			m_MIDI_MessageObject_Start = new MIDI_MessageObject();
		}
		m_MIDI_MessageObject_Continous = s_MIDI_MessageObjects_Continous
				.get(p_ID);
		if (m_MIDI_MessageObject_Continous == null) {
			m_MIDI_MessageObject_Continous = new MIDI_MessageObject();
		}
		m_MIDI_MessageObject_End = s_MIDI_MessageObjects_End.get(p_ID);
		if (m_MIDI_MessageObject_End == null) {
			m_MIDI_MessageObject_End = new MIDI_MessageObject();
		}
		
		//restore MIDI Devies from Trash
		ArrayList<String> o_Midi_DeviceIDs = SPITType_MidiObject.s_Trash_MidiDeviceIds.get(p_ID);
		if(o_Midi_DeviceIDs != null) {
			for(int intDevice = 0; intDevice < o_Midi_DeviceIDs.size(); intDevice++) {
				String stringID = o_Midi_DeviceIDs.get(intDevice);
				if(stringID != null && !m_MidiDeviceIDs.contains(stringID)) {
					m_MidiDeviceIDs.add(stringID);
				}
			}
		}
	}

	/**
	 * Stores the three message objects and the device IDs in the static maps under getID(), so a
	 * later object for the same type ID picks them up again. m_SPIT_Type_Interface is kept so
	 * getID() still returns the right key. Afterwards the message object fields are null, which is
	 * why most accessors check for null.
	 */
	public void close() {
		if (m_SPIT_Type_Interface != null)
			m_SPIT_Type_Interface.removePropertyChangeListener(this);

		if (m_MIDI_MessageObject_Start != null) {
			s_MIDI_MessageObjects_Start.put(getID(),
					m_MIDI_MessageObject_Start);
			m_MIDI_MessageObject_Start = null;
		}
		if (m_MIDI_MessageObject_Continous != null) {
			s_MIDI_MessageObjects_Continous.put(getID(),
					m_MIDI_MessageObject_Continous);
			m_MIDI_MessageObject_Continous = null;
		}
		if (m_MIDI_MessageObject_End != null) {
			s_MIDI_MessageObjects_End.put(getID(), m_MIDI_MessageObject_End);
			m_MIDI_MessageObject_End = null;
		}
		
		// An existing trash list is cleared and refilled in place rather than replaced, so it
		// holds exactly the IDs present at close.
		ArrayList<String> o_MidiDeviceIDs = s_Trash_MidiDeviceIds.get(getID());
		if(o_MidiDeviceIDs == null)
			o_MidiDeviceIDs = new ArrayList<String>();
		o_MidiDeviceIDs.clear();
		o_MidiDeviceIDs.addAll(m_MidiDeviceIDs);
		s_Trash_MidiDeviceIds.put(getID(), o_MidiDeviceIDs);
		

		m_SinglePropertyChangeSupport.clear();
	}

	// ##################################################
	// Public methods to load and save
	// ##################################################

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(SOFTWAREVERSION);

		m_SPIT_Type_Interface.writeExternal(out);
		m_MIDI_MessageObject_Start.writeExternal(out);
		m_MIDI_MessageObject_Continous.writeExternal(out);
		m_MIDI_MessageObject_End.writeExternal(out);
		
		//Save the selected MIDI Devices
		out.writeInt(m_MidiDeviceIDs.size());
		for(int intID = 0; intID < m_MidiDeviceIDs.size(); intID++) {
			out.writeUTF(m_MidiDeviceIDs.get(intID));
		}
	}

	/**
	 * Reads in exactly the order writeExternal writes: object version, SPIT type, start,
	 * continuous and end message objects, then the device list only if the version is 2 or higher.
	 * Any new field must be appended at the end, behind a higher version check, or older files
	 * will be misread.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// ##################################################
		// Read save file version
		// ##################################################
		int intSoftwareVersion = in.readInt();

		// ##################################################
		// Read SPIT type
		// ##################################################
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.readExternal(in);
		m_SPIT_Type_Interface = o_SPIT_Type;
		m_SPIT_Type_Interface.addPropertyChangeListener(this);
		// The message objects must exist before the three readExternal calls below, so this runs
		// right after the type ID is known. If close() stored objects for this ID earlier, those
		// same instances are reused and overwritten with the file data.
		initMIDI_MessageObjects(o_SPIT_Type.getID());

		// ##################################################
		// MIDI Process messages
		// ##################################################
		m_MIDI_MessageObject_Start.readExternal(in);
		m_MIDI_MessageObject_Continous.readExternal(in);
		m_MIDI_MessageObject_End.readExternal(in);
		
		//Read the selected MIDi devices
		if (intSoftwareVersion >= 2) {
			int intMidiDeviceIDCount = in.readInt();
			for(int intID = 0; intID < intMidiDeviceIDCount; intID++) {
				String stringID = in.readUTF();
				// An ID already restored from the trash is not listed twice.
				if (!m_MidiDeviceIDs.contains(stringID))
					m_MidiDeviceIDs.add(stringID);
			}
		}
		else {//for file version 1
			//Use this as default
			EventQueueHandler.invokeLater(new Runnable() {
		
				@Override
				public void run() {
					ArrayList<MidiDeviceWrapper> o_MidiDeviceWrappers = MIDI_Devices.getMidiDeviceWrappers_Trigger();
					
					// A device that is both the learned one and a checked one is listed once.
					synchronized (m_SyncMidiDevices) {
						//The Learn Midi device to start with 
						for (int intID = 0; intID < MIDI_Devices.s_SelectedDeviceIDs_Trigger.size(); intID++) {
							String stringID = MIDI_Devices.s_SelectedDeviceIDs_Trigger.get(intID);
							if (!m_MidiDeviceIDs.contains(stringID))
								m_MidiDeviceIDs.add(stringID);
						}
						//Checked devices
						for (int intDevice = 0; intDevice < o_MidiDeviceWrappers.size(); intDevice++) {
							MidiDeviceWrapper o_MidiDeviceWrapper = o_MidiDeviceWrappers.get(intDevice);
							if (o_MidiDeviceWrapper != null && o_MidiDeviceWrapper.getSelected() && !m_MidiDeviceIDs.contains(o_MidiDeviceWrapper.getID())) {
								m_MidiDeviceIDs.add(o_MidiDeviceWrapper.getID());
							}
						}
					}
				}
				
			});
		}

		m_SPIT_Type_Interface.addPropertyChangeListener(this);

		// Each loaded object registers itself in the table model here. An object whose type ID is
		// already present is not added.
		addSPITType_MidiObject_ReadExternal(
				SPIT_Client.s_SelfReference,
				this);
	}

	// ##################################################
	// Public (member) access methods
	// ##################################################

	public String getID() {
		// Without a linked type, both ID and name are "".
		if (m_SPIT_Type_Interface == null)
			return "";
		return m_SPIT_Type_Interface.getID();
	}

	public String getName() {
		if (m_SPIT_Type_Interface == null)
			return "";
		return m_SPIT_Type_Interface.getName();
	}

	public SPIT_Type_Interface getSPIT_Type_Interface() {
		return m_SPIT_Type_Interface;
	}

	public void addMidiDevice(MidiDeviceWrapper p_MidiDeviceWrapper) {
		if (p_MidiDeviceWrapper == null)
			return;
		// m_SyncMidiDevices guards m_MidiDeviceIDs. Events are fired after leaving the lock, so
		// listeners never run while holding it.
		synchronized (m_SyncMidiDevices) {
			if (m_MidiDeviceIDs.contains(p_MidiDeviceWrapper.getID()))
				return;
			m_MidiDeviceIDs.add(p_MidiDeviceWrapper.getID());
		}
		// A duplicate ID returns before this line, so no event fires for it.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, null, p_MidiDeviceWrapper.getID());
	}

	public void removeMidiDevice(MidiDeviceWrapper p_MidiDeviceWrapper) {
		if (p_MidiDeviceWrapper == null)
			return;
		synchronized (m_SyncMidiDevices) {
			if (!m_MidiDeviceIDs.remove(p_MidiDeviceWrapper.getID()))
				return;
		}
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, p_MidiDeviceWrapper.getID(), null);
	}

	public void removeMidiDevice(String p_MidiDeviceID) {
		if (p_MidiDeviceID == null)
			return;
		synchronized (m_SyncMidiDevices) {
			if (!m_MidiDeviceIDs.remove(p_MidiDeviceID))
				return;
		}
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, p_MidiDeviceID, null);
	}

	public void clearMidiDevices() {
		synchronized (m_SyncMidiDevices) {
			if (m_MidiDeviceIDs.size() <= 0)
				return;
			m_MidiDeviceIDs.clear();
		}
		// Old value "" with new value null marks a full clear; single adds use null as the old
		// value and removals use the device ID.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, "", null);
	}
	
	/**
	 * Set the learned MidiDevice if it is differnt then the one been set before. 
	 * This will reset the list of all Midi devices before setting the new learned device.
	 * @param p_MidiDeviceWrapper
	 */
	public void setLearnedMidiDevice(MidiDeviceWrapper p_MidiDeviceWrapper) {
		// The list is replaced by the learned device. If it already holds exactly that device,
		// nothing changes and no event fires. The device is looked up by ID first, then by
		// interface and manufacturer name.
		if(p_MidiDeviceWrapper == null)
			return;

		String stringLearnedDeviceID;
		// Set the midi event transmitting port
		if(p_MidiDeviceWrapper.getDeviceType() == 1) 
			stringLearnedDeviceID = p_MidiDeviceWrapper.getID();
		else
			stringLearnedDeviceID = p_MidiDeviceWrapper.getID();

		MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices
				.getMIDIDevice_Trigger(stringLearnedDeviceID);
		if(o_MidiDeviceWrapper == null) {
			o_MidiDeviceWrapper = MIDI_Devices
				.getMidiDeviceWrapper_Trigger(
						p_MidiDeviceWrapper.getInterfaceName(),
						p_MidiDeviceWrapper.getManufacturerName(), null);
		}
		if (o_MidiDeviceWrapper == null)
			return;
		
		synchronized (m_SyncMidiDevices) {
			if (m_MidiDeviceIDs.size() == 1
					&& m_MidiDeviceIDs.get(0).equals(o_MidiDeviceWrapper.getID()))
				return;
			// The clear and the following add take the lock separately; the change event is fired
			// only by addMidiDevice.
			m_MidiDeviceIDs.clear();
		}
		addMidiDevice(o_MidiDeviceWrapper);
	}

	public boolean containsMidiDevice(MidiDeviceWrapper p_MidiDeviceWrapper) {
		if (p_MidiDeviceWrapper == null)
			return false;
		synchronized (m_SyncMidiDevices) {
			if (m_MidiDeviceIDs.contains(p_MidiDeviceWrapper.getID()))
				return true;
		}
		return false;
	}

	@Override
	public int getMidiDeviceCount() {
		return m_MidiDeviceIDs.size();
	}

	@Override
	public String getMidiDeviceID(int p_Index) {
		if (p_Index < 0)
			return null;
		synchronized (m_SyncMidiDevices) {
			if (p_Index >= m_MidiDeviceIDs.size())
				return null;
			return m_MidiDeviceIDs.get(p_Index);
		}
	}

	/**
	 * Returns the live list, not a copy; changes made through it bypass m_SyncMidiDevices and fire
	 * no event.
	 */
	public ArrayList<String> getMidiDeviceIDs() {
		return m_MidiDeviceIDs;
	}
	
	public void eventMidiDeviceAdded(MidiDeviceWrapper p_MidiDeviceWrapper) {
		if (p_MidiDeviceWrapper == null)
			return;
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, null, p_MidiDeviceWrapper.getID());
	}

	public void eventMidiDeviceRemoved(MidiDeviceWrapper p_MidiDeviceWrapper) {
		if (p_MidiDeviceWrapper == null)
			return;
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_MIDIDEVICELISTCHANGED, p_MidiDeviceWrapper.getID(), null);
	}

	public void setMidiObjectPosition(int p_Position) {
		m_MidiObjectPosition = p_Position;
		notifyChanged();
	}

	public int getMidiObjectPosition() {
		return m_MidiObjectPosition;
	}

	/**
	 * Returns null for positions outside 0..2; the int overload below instead maps any unknown
	 * position to the continuous object.
	 */
	public MIDI_MessageObject getMIDI_MessageObject() {
		// Precondition: position must be start (0), continuous (1) or end (2)
		if (m_MidiObjectPosition < SPIT_MidiObject.MIDIOBJECTPOSITION_START
				|| m_MidiObjectPosition > SPIT_MidiObject.MIDIOBJECTPOSITION_END)
			return null;

		return getMIDI_MessageObject(m_MidiObjectPosition);
	}

	public MIDI_MessageObject getMIDI_MessageObject(int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = null;

		switch (p_MidiObjectPosition) {
		case SPIT_MidiObject.MIDIOBJECTPOSITION_START:
			o_MIDI_MessageObject = m_MIDI_MessageObject_Start;
			break;
		case SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS:
			o_MIDI_MessageObject = m_MIDI_MessageObject_Continous;
			break;
		case SPIT_MidiObject.MIDIOBJECTPOSITION_END:
			o_MIDI_MessageObject = m_MIDI_MessageObject_End;
			break;
		// Unknown positions fall back to the continuous object, so the position-taking setters and
		// getters never see null before close().
		default:
			o_MIDI_MessageObject = m_MIDI_MessageObject_Continous;
			break;
		}
		return o_MIDI_MessageObject;
	}

	@Override
	public void setMessageBytes(byte[] p_MessageBytes) {
		setMessageBytes(p_MessageBytes, m_MidiObjectPosition);
	}

	public void setMessageBytes(byte[] p_MessageBytes, int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			o_MIDI_MessageObject.setMessageBytes(p_MessageBytes);
		notifyChanged();
	}

	@Override
	public byte[] getMessageBytes() {
		return getMessageBytes(m_MidiObjectPosition);
	}

	public byte[] getMessageBytes(int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			return o_MIDI_MessageObject.getMessageBytes();
		return null;
	}

	/**
	 * Manually set the Midi timecode to receive. This method is usually used to
	 * send the MIDI_Receive_Translator produced time back to the Midi
	 * message(s). This will configure the Timecode and is used in combination
	 * with Learning.
	 * 
	 * @param p_Milliseconds
	 * @param p_MidiObjectPosition
	 */
	public void setManuallyMidiTimecode_Trigger(long p_Milliseconds, int p_MidiObjectPosition) {
		// Expects close() not to have been called: unlike the other position setters, there is no
		// null check here.
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		o_MIDI_MessageObject.setManuallyMIDI_ElementShort(MIDI_MessageObject.s_MIDI_ElementShort_Timecode);
		o_MIDI_MessageObject.setMidiTimeCode_Trigger(p_Milliseconds);
	}
	
	/**
	 * Set the Midi timecode to receive. This method is usually used to send the
	 * MIDI_Receive_Translator produced time back to the Midi message(s). This
	 * will configure the Timecode and is used in combination with Learning.
	 * 
	 * @param p_Milliseconds
	 */
	public void setMidiTimecode_Trigger(long p_Milliseconds) {
		setMidiTimecode(p_Milliseconds, m_MidiObjectPosition);
	}

	public long getMidiTimecode_Trigger() {
		return getMidiTimecode_Trigger(m_MidiObjectPosition);
	}

	public long getMidiTimecode_Trigger(int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			return o_MIDI_MessageObject.getMidiTimecode_Trigger();
		return -1;
	}

	/**
	 * Set the Midi timecode to receive. This method is usually used to send the
	 * MIDI_Receive_Translator produced time back to the Midi message(s). This
	 * will configure the Timecode and is used in combination with Learning.
	 * 
	 * @param p_Milliseconds
	 * @param p_MidiObjectPosition
	 */
	public void setMidiTimecode(long p_Milliseconds, int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			o_MIDI_MessageObject.setMidiTimeCode_Trigger(p_Milliseconds);
		notifyChanged();
	}

	@Override
	public void setMidiTimecode_ObjectStart(long p_Milliseconds) {
		setMidiTimecode_ObjectStart(p_Milliseconds, m_MidiObjectPosition);
	}

	public void setMidiTimecode_ObjectStart(long p_Milliseconds,
			int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			o_MIDI_MessageObject.setMidiTimecode_ObjectStart(p_Milliseconds);
		notifyChanged();
	}

	@Override
	public long getMidiTimecode_ObjectStart() {
		return getMidiTimecode_ObjectStart(m_MidiObjectPosition);
	}

	public long getMidiTimecode_ObjectStart(int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			return o_MIDI_MessageObject.getMidiTimecode_ObjectStart();
		return -1;
	}

	/**
	 * Helper function to manually override the Midi global messgae type which
	 * is using the Midi timecode.
	 * 
	 * @param p_UseTimecodeManual
	 */
	public void setManuallyUseTimecodeManual(boolean p_UseTimecodeManual) {
		// The timecode check, the switch and the manual flag act on the start object (position 0).
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
		if (o_MIDI_MessageObject.getTypeSub() != MIDI_MessageObject.TYPESUB_TIMECODE)
			o_MIDI_MessageObject
					.setManuallyMIDI_ElementShort(MIDI_MessageObject.s_MIDI_ElementShort_Timecode);

		setUseTimecodeManual(p_UseTimecodeManual, SPIT_MidiObject.MIDIOBJECTPOSITION_START);
		notifyChanged();
	}

	@Override
	public void setUseTimecodeManual(boolean p_UseTimecodeManual) {
		setUseTimecodeManual(p_UseTimecodeManual, m_MidiObjectPosition);
	}

	public void setUseTimecodeManual(boolean p_UseTimecodeManual,
			int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			o_MIDI_MessageObject.setUseTimecodeManual(p_UseTimecodeManual);
		notifyChanged();
	}

	@Override
	public boolean getUseTimecodeManual() {
		return getUseTimecodeManual(m_MidiObjectPosition);
	}

	public boolean getUseTimecodeManual(int p_MidiObjectPosition) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(p_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			return o_MIDI_MessageObject.getUseTimecodeManual();
		return false;
	}

	@Override
	public void setUseTriggerObjectValue(boolean p_UseValueFromTrigger) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(m_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			o_MIDI_MessageObject.setUseTriggerObjectValue(p_UseValueFromTrigger);
	}

	@Override
	public boolean getUseTriggerObjectValue() {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject(m_MidiObjectPosition);
		if (o_MIDI_MessageObject != null)
			return o_MIDI_MessageObject.getUseTriggerObjectValue();
		return false;
	}

	@Override
	public void setSPITOperator(int p_Operator) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return;

		if (o_MIDI_MessageObject.setSPITOperator(p_Operator)) {
			notifyChanged();
		}
	}

	@Override
	public int getSPITOperator() {
		// Without a valid current position, 2 is returned as the operator.
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return 2;
		return o_MIDI_MessageObject.getSPITOperator();
	}

	@Override
	public void setSPITThreshhold(float p_Treshhold) {
		// Scales to millionths and truncates toward zero: 0.5f gives 500000, 0.0000019f gives 1.
		// Java's float to int cast saturates, so values above about 2147.48 become
		// Integer.MAX_VALUE.
		setSPITThreshhold((int) (p_Treshhold * 1E06F));
	}

	public void setSPITThreshhold(int p_Treshhold) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return;

		if (o_MIDI_MessageObject.setThreshhold(p_Treshhold)) {
			notifyChanged();
		}
	}

	@Override
	public float getSPITTreshhold() {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return 0;
		return o_MIDI_MessageObject.getThreshhold();
	}

	@Override
	public float getSPITTreshhold_Float() {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return 0;
		return o_MIDI_MessageObject.getSPITThreshhold_Float();
	}

	@Override
	public int getSPITValueUsage() {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return 0;
		return o_MIDI_MessageObject.getSPITValueUsage();
	}

	@Override
	public void setSPITValueUsage(int p_ValueUsage) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return;

		if (o_MIDI_MessageObject.setSPITValueUseage(p_ValueUsage)) {
			notifyChanged();
		}
	}

	@Override
	public float getSPITInDecreasePC() {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		// Without a valid current position, 0.50f is returned.
		if (o_MIDI_MessageObject == null)
			return 0.50f;
		return o_MIDI_MessageObject.getSPITInDecreasePC();
	}

	@Override
	public void setSPITInDecreasePC(float p_InDecreasePC) {
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null)
			return;

		if (o_MIDI_MessageObject.setSPITInDecreasePC(p_InDecreasePC)) {
			notifyChanged();
		}
	}

	/**
	 * True only if at least one device is listed, every listed device is known, selected and
	 * connected, and at least one of the three message objects is set. A single missing or
	 * disconnected device makes the whole object unset.
	 */
	public boolean isSet() {
		if (m_MidiDeviceIDs.size() <= 0)
			return false;

		synchronized (m_SyncMidiDevices) {
			for (int intDevice = 0; intDevice < m_MidiDeviceIDs.size(); intDevice++) {
				String stringMidiDeviceID = m_MidiDeviceIDs.get(intDevice);
				MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices
						.getMidiDeviceWrapper_Trigger(stringMidiDeviceID);

				if (o_MidiDeviceWrapper == null)
					return false;

				if (!o_MidiDeviceWrapper.getSelected()
						|| !o_MidiDeviceWrapper.getIsConnected())
					return false;
			}
		}

		if (m_MIDI_MessageObject_Start != null
				&& m_MIDI_MessageObject_Start.isSet())
			return true;
		if (m_MIDI_MessageObject_Continous != null
				&& m_MIDI_MessageObject_Continous.isSet())
			return true;
		if (m_MIDI_MessageObject_End != null
				&& m_MIDI_MessageObject_End.isSet())
			return true;
		return false;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
		if (p_PropertyChangeListener == null)
			return;
		m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener) {
		if (p_PropertyChangeListener == null)
			return;
		m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
	}

	// ##################################################
	// PropertyChangeSupport
	// ##################################################

	protected void notifyChanged() {
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CHANGED, null, this);
	}

	/**
	 * Function to notify the observers in the list for changes on individual
	 * indexes
	 * 
	 * @param p_MidiObjectPosition
	 *            Midi object position changed
	 */
	public void notifyChangedOutside(int p_MidiObjectPosition) {
		// The position is passed as the event index so observers can tell which message object
		// changed.
		m_SinglePropertyChangeSupport.fireIndexedPropertyChange(
				PROP_CHANGEDOUTSIDE, p_MidiObjectPosition, null, this);
	}

	// ##################################################
	// PropertyChangeListener Interface implementation
	// ##################################################

	/**
	 * This method will get triggered by property change events of the
	 * SPITType object 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Precondition
		if (evt.getSource() instanceof SPIT_Type_Interface) {
			// Any parameter change on the linked type is passed on to this object's listeners as
			// PROP_CHANGED.
			if ("paramchanged".equals(evt
					.getPropertyName())) {
				notifyChanged();
			}
			// On close of the linked type, the entry is removed from the table model first, and
			// close() then moves its data into the static maps.
			if ("closed".equals(evt
					.getPropertyName())) {
				removeSPITType_MidiObject(m_SPIT_Type_Interface);
				close();
			}
		}
	}

	public String getToolTipText() {
		StringBuilder o_StringBuilder = new StringBuilder();

		// Swing renders tooltip text wrapped in <html> as HTML; the group name line appears only
		// when a type is linked.
		o_StringBuilder.append("<html>");
		{//header
			o_StringBuilder.append("<center>");
			{//Path
				SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type_Interface();
				if(o_SPIT_Type_Interface != null) {
					o_StringBuilder.append(o_SPIT_Type_Interface.getGroupName());
					o_StringBuilder.append("<br>");
				}
			}
			o_StringBuilder.append("<b>");
			o_StringBuilder.append(getName());
			o_StringBuilder.append("</b>");
			o_StringBuilder.append("<br>");
			o_StringBuilder.append("</center>");
		}
		o_StringBuilder.append("</html>");

		return o_StringBuilder.toString();
	}
}
