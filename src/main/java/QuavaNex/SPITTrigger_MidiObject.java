/*
 * Binds a MIDI trigger to a SPIT object. Each trigger listens to its object and to the MIDI type
 * that the object's type ID resolves to, and takes the object's action slot while that type is
 * set. On play start, run and end it sends the type's MIDI messages or drives the shared timecode
 * generator. A static table model holds the live triggers, and save/load stream them as a version
 * int, a count and one record per trigger. Loading runs in two passes: readExternal registers each
 * trigger itself, and actions are assigned only after every record has been read.
 */
package QuavaNex;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import CalreVia.SPITTrigger_MidiObjectTableModel;

import SPITClientPackage.SPIT_Client;
import SPITClientPackage.SPIT_Object;

import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_Object_Interface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class SPITTrigger_MidiObject extends SPIT_MidiObject implements MidiMessageListener, SPIT_Action_Interface, PropertyChangeListener, Externalizable
{
	//Constants:
	public static final int SOFTWAREVERSION = 1;

	//Associations:
	public static SPITTrigger_MidiObjectTableModel s_SPITTrigger_MidiObjectTableModel = new SPITTrigger_MidiObjectTableModel();
	/**
	 * One generator shared by every trigger; start/stop pass this trigger, and play restarts it on
	 * its own only when getActor() is this trigger or null.
	 */
	public static MidiTimecodeGenerator s_MidiTimecodeGenerator = new MidiTimecodeGenerator();
	
	//Operations:

	public static void addSPITTrigger_MidiObject(SPIT_Client p_SPIT_Client, SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		if(p_SPIT_Object_Interface == null) {
			return;
		}

		// A second call for an object already in the table does nothing, so no second set of
		// listeners is registered for it.
		if(s_SPITTrigger_MidiObjectTableModel.contains(p_SPIT_Object_Interface.getID())) {
			return;
		}
		
		// The constructor registers listeners at once, which is why it runs only after both checks
		// pass.
		SPITTrigger_MidiObject o_SPITTrigger_MidiObject = new SPITTrigger_MidiObject(p_SPIT_Client, p_SPIT_Object_Interface);
		
		s_SPITTrigger_MidiObjectTableModel.addSPIT_MidiObject(o_SPITTrigger_MidiObject);
	}

	public static void addSPITTrigger_MidiObject_ReadExternal(SPIT_Client p_SPIT_Client, SPITTrigger_MidiObject p_SPITTrigger_MidiObject)
	{
		if(p_SPITTrigger_MidiObject == null) {
			return;
		}

		// Unlike addSPITTrigger_MidiObject, this checks for the instance itself rather than its
		// ID.
		if(s_SPITTrigger_MidiObjectTableModel.contains(p_SPITTrigger_MidiObject)) {
			return;
		}
		
		s_SPITTrigger_MidiObjectTableModel.addSPIT_MidiObject(p_SPITTrigger_MidiObject);
	}

	public static void removeSPITTrigger_MidiObject(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		if(p_SPIT_Object_Interface == null) {
			return;
		}

		// Only removes the entry from the table; the trigger is not closed here, and the "closed"
		// handler closes it right after.
		SPIT_MidiObject o_SPIT_MidiObject = s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject(p_SPIT_Object_Interface.getID());
		
		if(o_SPIT_MidiObject == null) {
			return;
		}
		
		s_SPITTrigger_MidiObjectTableModel.removeSPIT_MidiObject(o_SPIT_MidiObject);
	}
	
	public static void save(ObjectOutput out) throws IOException
	{

		saveSPITTrigger_MidiObjects(out);

	}
	
	public static void load(ObjectInput in) throws IOException,ClassNotFoundException
	{
		
		loadSPITTrigger_MidiObjects(in);
		
	}

	/**
	 * Non-null entries are gathered first so the count written equals the records that follow; a
	 * table of size 3 with one null slot writes version 1, count 2, then two records.
	 */
	public static void saveSPITTrigger_MidiObjects(ObjectOutput out) throws IOException
	{
		int					intObject;
		int					intObjectCount;
		SPITTrigger_MidiObject		o_SPITTrigger_MidiObject;
		ArrayList<SPITTrigger_MidiObject> o_SPITTrigger_MidiObjects;
		
		intObjectCount = s_SPITTrigger_MidiObjectTableModel.size();

		o_SPITTrigger_MidiObjects = new ArrayList<SPITTrigger_MidiObject>(intObjectCount);
		
		for(intObject = 0; intObject < intObjectCount; intObject++)
		{
			// The cast relies on the table holding only SPITTrigger_MidiObject entries.
			o_SPITTrigger_MidiObject = (SPITTrigger_MidiObject)s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject(intObject);
			
			if(o_SPITTrigger_MidiObject != null)
			{
				o_SPITTrigger_MidiObjects.add(o_SPITTrigger_MidiObject);
			}
		}
		
		out.writeInt(SOFTWAREVERSION);

		out.writeInt(o_SPITTrigger_MidiObjects.size());
		for(intObject = 0; intObject < o_SPITTrigger_MidiObjects.size(); intObject++)
		{
			o_SPITTrigger_MidiObject = o_SPITTrigger_MidiObjects.get(intObject);
			o_SPITTrigger_MidiObject.writeExternal(out);
		}
	}
	
	public static void loadSPITTrigger_MidiObjects(ObjectInput in) throws IOException,ClassNotFoundException
	{
		SPITTrigger_MidiObject		o_SPITTrigger_MidiObject;
		ArrayList<SPITTrigger_MidiObject> o_SPITTrigger_MidiObjects;
		int					intObjectCount;
		int					intObject;
		SPITType_MidiObject			o_SPITType_MidiObject;
		
		// software version
		in.readInt();
		
		// Each record read must follow the layout writeExternal produced, or every later record is
		// misread.
		intObjectCount = in.readInt();

		o_SPITTrigger_MidiObjects = new ArrayList<SPITTrigger_MidiObject>(intObjectCount);
		for(intObject = 0; intObject < intObjectCount; intObject++)
		{
			// The one-argument constructor registers no listeners; readExternal attaches them from
			// the streamed object.
			o_SPITTrigger_MidiObject = new SPITTrigger_MidiObject(SPIT_Client.s_SelfReference);
			o_SPITTrigger_MidiObject.readExternal(in);
			// A trigger whose ID was already in the table was not added: it is closed, so its
			// listeners go.
			if(s_SPITTrigger_MidiObjectTableModel.getSPIT_MidiObject(o_SPITTrigger_MidiObject.getID()) != o_SPITTrigger_MidiObject)
			{
				o_SPITTrigger_MidiObject.close();
			}
			
			o_SPITTrigger_MidiObjects.add(o_SPITTrigger_MidiObject);
		}

		// Actions are assigned only after the whole stream is consumed, so no trigger claims an
		// object's action slot mid-load.
		for(intObject = 0; intObject < intObjectCount; intObject++)
		{
			o_SPITTrigger_MidiObject = o_SPITTrigger_MidiObjects.get(intObject);
			
			if(o_SPITTrigger_MidiObject != null)
			{
				o_SPITType_MidiObject = o_SPITTrigger_MidiObject.getSPITType_MidiObject();

				if(o_SPITType_MidiObject != null) {
					o_SPITTrigger_MidiObject.assignSPITAction(o_SPITType_MidiObject.isSet());
				}
			}
		}
	}
	
	public static void clearTrash()
	{
		;
	}
	
	/**
	 * Used for loading; the object and type are filled in later by readExternal.
	 */
	public SPITTrigger_MidiObject(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		super(p_SPIT_ClientInterface);

		initMembers();
	}
	
	/**
	 * Registers with MIDI_Devices and the object, then resolves the type by the object's type ID
	 * and claims the action only if that type is set.
	 */
	public SPITTrigger_MidiObject(SPIT_Client p_SPIT_Client, SPIT_Object_Interface p_SPIT_Object)
	{
		super(p_SPIT_Client, p_SPIT_Object);

		initMembers();
		
		MIDI_Devices.addMidiMessageListener(this);
	
		m_SPIT_Object_Interface.addPropertyChangeListener(this);
		
		m_SPITType_MidiObject = SPITType_MidiObject.getSPITType_MidiObject(p_SPIT_Object.getSPITTypeID());
		
		if(m_SPITType_MidiObject != null)
		{
			m_SPITType_MidiObject.addPropertyChangeListener(this);
			assignSPITAction(m_SPITType_MidiObject.isSet());
		}
	}

	/**
	 * Zero makes the first checkJumped compare the current position against the object's start.
	 */
	private void initMembers()
	{
		m_SPITType_MidiObject = null;
		m_LastPlayInsideFrame = 0;
	}

	/**
	 * Moves this listener from the old object to the new one; the identity check stops a double
	 * registration when the same object is passed again.
	 */
	public void setSPIT_ObjectInterface(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		if(m_SPIT_Object_Interface == p_SPIT_Object_Interface)
		{
			return;
		}
		
		if(m_SPIT_Object_Interface != null)
		{
			m_SPIT_Object_Interface.removePropertyChangeListener(this);
		}
		
		m_SPIT_Object_Interface = p_SPIT_Object_Interface;

		if(m_SPIT_Object_Interface != null)
		{
			m_SPIT_Object_Interface.addPropertyChangeListener(this);
		}
	}

	/**
	 * Setting null only detaches the listener; releasing the action slot is left to the caller, as
	 * propertyChange does.
	 */
	public void setSPITType_MidiObject(SPITType_MidiObject p_SPITType_MidiObject)
	{
		if(m_SPITType_MidiObject == p_SPITType_MidiObject)
		{
			return;
		}
		
		if(m_SPITType_MidiObject != null)
		{
			m_SPITType_MidiObject.removePropertyChangeListener(this);
		}
		
		m_SPITType_MidiObject = p_SPITType_MidiObject;

		if(m_SPITType_MidiObject != null)
		{
			m_SPITType_MidiObject.addPropertyChangeListener(this);
			assignSPITAction(m_SPITType_MidiObject.isSet());
		}
	}
	
	/**
	 * Detaches from the MIDI devices, the type and the object before the parent closes, so no
	 * later event reaches a closed trigger.
	 */
	@Override
	public void close()
	{		
		MIDI_Devices.removeMidiMessageListener(this);

		if(m_SPITType_MidiObject != null)
		{
			m_SPITType_MidiObject.removePropertyChangeListener(this);
		}
		if(m_SPIT_Object_Interface != null)
		{
			m_SPIT_Object_Interface.removePropertyChangeListener(this);
		}
		
		super.close();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The version int is written ahead of the object's own external form; readExternal reads
		// and discards it.
		out.writeInt(SOFTWAREVERSION);

		m_SPIT_Object_Interface.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		SPIT_Object o_SPIT_Object;
		
		// software version
		in.readInt();

		// A fresh SPIT_Object is always built from the stream; no existing object is reused.
		o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.readExternal(in);

		if(SPIT_Object.getSPIT_Object(o_SPIT_Object.getID()) != null)
		{
			int i = 0;
		}
		
		m_SPIT_Object_Interface = o_SPIT_Object;
		// The listener is attached before the type lookup, so close() on the no-type path has it
		// to remove.
		m_SPIT_Object_Interface.addPropertyChangeListener(this);
		
		m_SPITType_MidiObject = SPITType_MidiObject.getSPITType_MidiObject(m_SPIT_Object_Interface.getSPITTypeID());
		
		// With a known type the trigger enters the table here; without one it closes, and the load
		// loop finds it absent from the table.
		if(m_SPITType_MidiObject != null)
		{
			addSPITTrigger_MidiObject_ReadExternal(SPIT_Client.s_SelfReference, this);

			m_SPITType_MidiObject.addPropertyChangeListener(this);
		}
		else
		{
			close();
		}
	}
	
	/**
	 * Returns null when no type is bound, so callers must check before use.
	 */
	public MIDI_MessageObject getMIDI_MessageObject(int p_MidiObjectPosition)
	{
		SPITType_MidiObject o_SPITType_MidiObject = m_SPITType_MidiObject;

		if(o_SPITType_MidiObject == null)
		{
			return null;
		}
		
		return o_SPITType_MidiObject.getMIDI_MessageObject(p_MidiObjectPosition);	
	}

	// A trigger's message is its type's message 0, so the SPIT_MidiObject setters edit that one.
	@Override
	public MIDI_MessageObject getMIDI_MessageObject()
	{
		return getMIDI_MessageObject(MIDIOBJECTPOSITION_START);
	}

	// The type's listeners (its table, the triggers of the type) hear of the change too.
	@Override
	protected void notifyChanged()
	{
		super.notifyChanged();
		SPITType_MidiObject o_SPITType_MidiObject = m_SPITType_MidiObject;
		if(o_SPITType_MidiObject != null) o_SPITType_MidiObject.notifyChanged();
	}

	@Override
	public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {
		
		if(p_MidiMessageBytes == null) {
			return;
		}

		if(s_IsLearning) {
			return;
		}
	}

	@Override
	public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject) {

		if(p_MIDI_MessageObject == null) {
			return;
		}

		if(s_IsLearning) {
			return;
		}
	}

	/**
	 * Null until a type ID resolves, and again after a "paramchanged" to an unknown type.
	 */
	public SPITType_MidiObject getSPITType_MidiObject()
	{
		return(m_SPITType_MidiObject);
	}
	
	/**
	 * true claims the object's action slot only if it is empty; false frees it only if this
	 * trigger holds it. An object already driven by another action keeps that action.
	 */
	public void assignSPITAction(boolean p_AssignSPITAction)
	{
		SPIT_Object_Interface o_SPIT_Object_Interface;
		
		o_SPIT_Object_Interface = m_SPIT_Object_Interface;
		
		if(o_SPIT_Object_Interface == null) {
			return;
		}
		
		if(p_AssignSPITAction) {
			if(o_SPIT_Object_Interface.getSPIT_Action_Interface() != null) {
				return;
			}

			o_SPIT_Object_Interface.setSPIT_Action_Interface(this, null);
		}
		else
		{
			// Only this trigger is cleared; another action on the object stays.
			if(o_SPIT_Object_Interface.getSPIT_Action_Interface() != this) {
				return;
			}
	
			o_SPIT_Object_Interface.setSPIT_Action_Interface(null, null);
		}
	}

	//TimeCode specific part:
	private boolean m_LastGenerator_UseTimecodeManual;
	private SPITType_MidiObject m_SPITType_MidiObject;
	/**
	 * Frame inside the object at the last timecode update; checkJumped measures against it.
	 */
	private long m_LastPlayInsideFrame;
	
	/**
	 * Returns a start time in milliseconds, or -1 in pre-position. At 25 fps, frame 50 inside the
	 * object gives 2000 ms; with frame start 250 (10000 ms) and no manual timecode the result is
	 * 12000 ms.
	 */
	private long calculateTimecodeStart(MIDI_MessageObject p_MIDI_MessageObject, SPIT_ActionStatus p_SPIT_ActionStatus)
	{
		long longStartTime;
		long longTimeInsideObject;
		
		if(p_SPIT_ActionStatus.getIsPlayPrePosition()) {
			return -1;
		}

		longTimeInsideObject = (long)(1000.0d * p_SPIT_ActionStatus.getPlayFrameInside() / m_SPIT_Client.getServerFramesPerSecond());
		
		// An offset below one server step counts as zero, so a start right at the object's
		// beginning begins exactly at its start time.
		if(longTimeInsideObject < m_SPIT_Client.getServerStepTime()) {
			longTimeInsideObject = 0;
		}
				
		if(p_MIDI_MessageObject.getUseTimecodeManual())
		{
			m_LastGenerator_UseTimecodeManual = true;
			
			longStartTime = p_MIDI_MessageObject.getMidiTimecode_Trigger();		
		}
		else
		{
			m_LastGenerator_UseTimecodeManual = false;

			longStartTime = (long)(1000.0d * getSPIT_Object_Interface().getFrameStart() / m_SPIT_Client.getServerFramesPerSecond());		
		}

		if(longTimeInsideObject > 0)
		{
			longStartTime += longTimeInsideObject;
		}
		
		return(longStartTime);	
	}

	/**
	 * Reports a jump when the position moved by more than two server steps since the last update.
	 * At 25 fps and a 40 ms step, frame 100 to 105 is 200 ms, over 80, so a jump; 100 to 101 is 40
	 * ms, so none.
	 */
	private boolean checkJumped(SPIT_ActionStatus p_SPIT_ActionStatus)
	{	
		long longTimeInsideObject;
		long longTimeInsideObject_Last;
				
		longTimeInsideObject = (long)(1000.0d * p_SPIT_ActionStatus.getPlayFrameInside() / m_SPIT_Client.getServerFramesPerSecond());
		
		longTimeInsideObject_Last = (long)(1000.0d * m_LastPlayInsideFrame / m_SPIT_Client.getServerFramesPerSecond());
		
		if(Math.abs(longTimeInsideObject - longTimeInsideObject_Last) > 2 * m_SPIT_Client.getServerStepTime())
		{
			return(true);
		}
		
		return(false);	
	}

	//Interface of: SPIT_Action_Interface

	//Start of player
	public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		int intMidiValue;
		MIDI_MessageObject o_MIDI_MessageObject;
		double doubleValueFactor;
		double doubleVolumeFactor;
		SPITType_MidiObject o_SPITType_MidiObject;
		
        o_SPITType_MidiObject = m_SPITType_MidiObject;
        
        if(o_SPITType_MidiObject == null)
        {
        	return;
        }
		
    	o_MIDI_MessageObject = o_SPITType_MidiObject.getMIDI_MessageObject(MIDIOBJECTPOSITION_START);
    	
    	if(o_MIDI_MessageObject == null)
    	{
    		return;
    	}
    	
    	// sub type 3 drives the timecode generator
    	if(o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
    	{
    		if(!p_SPIT_ActionStatus.getIsPlayPrePosition())
    		{
    			long longStartTime = calculateTimecodeStart(o_MIDI_MessageObject, p_SPIT_ActionStatus);
    			
    			// Stopped first so a running generator never carries an old start time into this
    			// play.
    			s_MidiTimecodeGenerator.stop(this);
    			
    			if(p_SPIT_ActionStatus.getPlayerIsRunning())
    			{
    				s_MidiTimecodeGenerator.start(this, o_SPITType_MidiObject, longStartTime);
    			}
    			
    			// Stored only outside pre-position, so a pre-position call leaves the jump
    			// reference unchanged.
    			m_LastPlayInsideFrame = p_SPIT_ActionStatus.getPlayFrameInside();
    		}
    	}
    	else
    	{
			// A non-timecode type stops any generator this trigger was driving.
			s_MidiTimecodeGenerator.stop(this);
    		
			if(o_MIDI_MessageObject.getUseTriggerObjectValue())
			{
				// Both factors are scaled by one million; play value 500000 and value factor
				// 1000000 with value max 127 give (int)63.5 = 63.
				doubleValueFactor = p_SPIT_ActionStatus.getPlayValue() / 1E06;
				doubleVolumeFactor = p_SPIT_Object_Interface.getValueFactor() / 1E06;

				intMidiValue = (int)(o_MIDI_MessageObject.getValueMax() * doubleValueFactor * doubleVolumeFactor);
			}
			else
			{
				intMidiValue = o_MIDI_MessageObject.getValue();
			}

			o_MIDI_MessageObject.setValueToSend(intMidiValue);

			MIDI_Devices.s_MessageSender.sendMidiMessage_Trigger(o_MIDI_MessageObject, o_SPITType_MidiObject);
    	}
	}

	//Running player
	public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		int intMidiValue;
		MIDI_MessageObject o_MIDI_MessageObject;
		double doubleValueFactor;
		double doubleVolumeFactor;
		SPITType_MidiObject o_SPITType_MidiObject;
		
        o_SPITType_MidiObject = m_SPITType_MidiObject;
        
        if(o_SPITType_MidiObject == null)
        {
        	return;
        }

        o_MIDI_MessageObject = o_SPITType_MidiObject.getMIDI_MessageObject(MIDIOBJECTPOSITION_START);

        if(o_MIDI_MessageObject == null)
    	{
    		return;
    	}
        
    	// sub type 3 drives the timecode generator
    	if(o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
    	{
    		if(!p_SPIT_ActionStatus.getIsPlayPrePosition())
    		{
    			if(!p_SPIT_ActionStatus.getPlayerIsRunning())
    			{
    				s_MidiTimecodeGenerator.stop(this);
    			}
    			else
    			{
    				// A jump restarts the generator from the new position, even when another
    				// trigger is its actor.
    				if(checkJumped(p_SPIT_ActionStatus))
    				{
						s_MidiTimecodeGenerator.start(this, o_SPITType_MidiObject, calculateTimecodeStart(o_MIDI_MessageObject, p_SPIT_ActionStatus));
    				}
    				else if((s_MidiTimecodeGenerator.getActor() == this) || (s_MidiTimecodeGenerator.getActor() == null))
    				{
	    				if(!s_MidiTimecodeGenerator.isRunning())
	    				{
	    					s_MidiTimecodeGenerator.start(this, o_SPITType_MidiObject, calculateTimecodeStart(o_MIDI_MessageObject, p_SPIT_ActionStatus));
	    				}
	    				else if(o_MIDI_MessageObject.getUseTimecodeManual() != m_LastGenerator_UseTimecodeManual)
	    				{
	    					s_MidiTimecodeGenerator.stop(this);
	    					s_MidiTimecodeGenerator.start(this, o_SPITType_MidiObject, calculateTimecodeStart(o_MIDI_MessageObject, p_SPIT_ActionStatus));
	    				}
	    			}
    			}
    		}
    		
    		// Updated even in pre-position, unlike playStarted, so a later jump is measured from
    		// here.
    		m_LastPlayInsideFrame	= p_SPIT_ActionStatus.getPlayFrameInside();
    	}
    	else
    	{
			s_MidiTimecodeGenerator.stop(this);
    	}

        // No null check here, unlike the START lookup; the type must supply this message.
        o_MIDI_MessageObject = o_SPITType_MidiObject.getMIDI_MessageObject(MIDIOBJECTPOSITION_CONTINOUS);
        
		if(o_MIDI_MessageObject.getUseTriggerObjectValue())
		{
			doubleValueFactor = p_SPIT_ActionStatus.getPlayValue() / 1E06;
			doubleVolumeFactor = p_SPIT_Object_Interface.getValueFactor() / 1E06;
			
			intMidiValue = (int)(o_MIDI_MessageObject.getValueMax() * doubleValueFactor * doubleVolumeFactor);
		}
		else
		{
			intMidiValue = o_MIDI_MessageObject.getValue();
		}
		
		o_MIDI_MessageObject.setValueToSend(intMidiValue);

		MIDI_Devices.s_MessageSender.sendMidiMessage_Trigger(o_MIDI_MessageObject, o_SPITType_MidiObject);
	}

	//End of player
	public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject)
	{
		int intMidiValue;
		MIDI_MessageObject o_MIDI_MessageObject;
		double doubleValueFactor;
		double doubleVolumeFactor;
		SPITType_MidiObject o_SPITType_MidiObject;
		
        o_SPITType_MidiObject = m_SPITType_MidiObject;
        
        if(o_SPITType_MidiObject == null)
        {
        	return;
        }
		
    	o_MIDI_MessageObject = o_SPITType_MidiObject.getMIDI_MessageObject(MIDIOBJECTPOSITION_START);
    	
    	if(o_MIDI_MessageObject == null)
    	{
    		return;
    	}
    	
    	// sub type 3 drives the timecode generator
    	if(o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
    	{
    		if(!p_SPIT_ActionStatus.getIsPlayPrePosition())
    		{
    			s_MidiTimecodeGenerator.stop(this);
    		}
    	}
    	else
    	{
			s_MidiTimecodeGenerator.stop(this);
    	}

        o_MIDI_MessageObject = o_SPITType_MidiObject.getMIDI_MessageObject(MIDIOBJECTPOSITION_END);

		if(o_MIDI_MessageObject.getUseTriggerObjectValue())
		{
			doubleValueFactor = p_SPIT_ActionStatus.getPlayValue() / 1E06;
			doubleVolumeFactor = p_SPIT_Object_Interface.getValueFactor() / 1E06;

			intMidiValue = (int)(o_MIDI_MessageObject.getValueMax() * doubleValueFactor * doubleVolumeFactor);
		}
		else
		{
			intMidiValue = o_MIDI_MessageObject.getValue();
		}
		
		o_MIDI_MessageObject.setValueToSend(intMidiValue);
		
		MIDI_Devices.s_MessageSender.sendMidiMessage_Trigger(o_MIDI_MessageObject, o_SPITType_MidiObject);
	}
	
	//<= Interface of: SPIT_Action_Interface
	
	//Interface of: PropertyChangeListener
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if(evt.getSource() instanceof SPITType_MidiObject)
		{
			SPITType_MidiObject o_SPITType_MidiObject = (SPITType_MidiObject)evt.getSource();
			
			if(("midiObjectChanged".equals(evt.getPropertyName()))
			|| ("midiDeviceChanged".equals(evt.getPropertyName())))
			{
				// Events from a type this trigger no longer follows are ignored.
				if(o_SPITType_MidiObject == m_SPITType_MidiObject)
				{
					if(o_SPITType_MidiObject != null)
					{
						assignSPITAction(o_SPITType_MidiObject.isSet());
					}
					else
					{
						assignSPITAction(false);
					}
				}
			}
		}

		if(evt.getSource() instanceof SPIT_Object_Interface)
		{
			SPIT_Object_Interface o_SPIT_Object_Interface = (SPIT_Object_Interface)evt.getSource();
			
			if(o_SPIT_Object_Interface == m_SPIT_Object_Interface)
			{
				if("paramchanged".equals(evt.getPropertyName()))
				{
					// The type ID may have changed with the parameters, so the type is looked up
					// again and this listener moves to it.
					setSPITType_MidiObject(SPITType_MidiObject.getSPITType_MidiObject(o_SPIT_Object_Interface.getSPITTypeID()));
					SPITType_MidiObject o_SPITType_MidiObject = m_SPITType_MidiObject;
										
					if(o_SPITType_MidiObject != null)
					{
						assignSPITAction(o_SPITType_MidiObject.isSet());			
					}
					else
					{
						assignSPITAction(false);			
					}
				}
				else if("closed".equals(evt.getPropertyName()))
				{						
					// The table entry goes first, then close() detaches every listener, so the
					// closed object leaves no live trigger behind.
					removeSPITTrigger_MidiObject(o_SPIT_Object_Interface);
					
					close();
				}
			}
		}
	}

	//<= Interface of: PropertyChangeListener
}
