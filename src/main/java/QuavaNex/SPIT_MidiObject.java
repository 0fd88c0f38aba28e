/*
 * Binds a SPIT object and a MIDI message object so that one MIDI mapping can be read, edited and
 * observed as a single unit. Identity getters such as ID, name, type, value use, factor and status
 * delegate to the SPIT object interface. Message getters and setters delegate to the
 * MIDI_MessageObject field. Each getter returns a fixed fallback when its target is null. Setters
 * that reach the message fire PROP_CHANGED through one SinglePropertyChangeSupport, and
 * notifyChangedOutside fires PROP_CHANGEDOUTSIDE for changes made from elsewhere.
 */
package QuavaNex;

import SPITActionPackage.SPIT_ActionStatus;

import SPITClientPackage.SPIT_Client;

import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_Type_Interface;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class SPIT_MidiObject
{
	/**
	 * The three position values select the branch in setMessageBytes(byte[],int) and travel as the
	 * index of the event from notifyChangedOutside.
	 */
	public static final int MIDIOBJECTPOSITION_START = 0;
	
	public static final int MIDIOBJECTPOSITION_CONTINOUS = 1;
	
	public static final int MIDIOBJECTPOSITION_END = 2;
	
	
	/**
	 * Static, so one flag is shared by every instance; this class writes it only through
	 * setIsLearning and never reads it.
	 */
	public static boolean s_IsLearning = false;
	
	public static void setIsLearning(boolean p_IsLearning)
	{
		s_IsLearning = p_IsLearning;
	}
	

	public static final String PROP_CHANGED = "midiObjectChanged";
	
	/**
	 * dasselbe wie oben, nur, dass es das MidiObject selbser ist. Das Event geht nur dahin, das Object nicht auf Veranlassung des Objects, sondern von au§en geÑndert wurde.
	 */
	public static final String PROP_CHANGEDOUTSIDE = "midiObjectChangedOutside";
	

	protected SPIT_ClientInterface m_SPIT_Client;
	
	protected SPIT_Object_Interface m_SPIT_Object_Interface;
	
	protected MIDI_MessageObject		m_MIDI_MessageObject;
	
	/**
	 * Created in initMembers with this as the event source, before either constructor assigns
	 * anything else, so the listener and notify methods never meet a null support object.
	 */
	protected SinglePropertyChangeSupport m_SinglePropertyChangeSupport;
	
	/**
	 * Leaves m_SPIT_Object_Interface null, so getID and getName give "", getSPIT_Type gives null,
	 * getValueUse gives 0 and getValueFactor gives 1000000.
	 */
	public SPIT_MidiObject(SPIT_ClientInterface p_SPIT_Client)
	{
		initMembers();
		m_SPIT_Client = p_SPIT_Client;
	}	
	
	public SPIT_MidiObject(SPIT_Client p_SPIT_Client,SPIT_Object_Interface p_SPIT_Object)
	{
		initMembers();
		m_SPIT_Client 			= p_SPIT_Client;
		m_SPIT_Object_Interface = p_SPIT_Object;
	}	
	
	private void initMembers()
	{
		m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
	}
	
	/**
	 * After close, the identity getters return their fallbacks and every message setter returns
	 * early without firing an event.
	 */
	public void close()
	{
		m_SPIT_Object_Interface	= null;
		m_SPIT_Client 			= null;
		if (m_MIDI_MessageObject != null)
		{
			
		}
		m_MIDI_MessageObject 	= null;
	}
	
	
	public SPIT_Object_Interface getSPIT_Object_Interface()
	{
		return m_SPIT_Object_Interface;
	}
	
	public String getID()
	{
		if (m_SPIT_Object_Interface == null) return "";
		return m_SPIT_Object_Interface.getID();
	}
	
	
	public String getName()
	{
		if (m_SPIT_Object_Interface == null) return "";
		return m_SPIT_Object_Interface.getName();
	}
	
	/**
	 * Diese Methode benutzt direkt das zugrunde liegende SPIT_Object_Interface, um dort informationen abzuholen, damit Callbacks vermieden werden.
	 */
	public String getToolTipText()
	{
		// The field is read once into a local, so the null check and every later call use the same
		// reference even if close clears the field in between.
		SPIT_Object_Interface o_SPIT_Object_Interface = m_SPIT_Object_Interface;
		if (o_SPIT_Object_Interface == null) return "";
		StringBuilder o_StringBuilder = new StringBuilder();
		o_StringBuilder.append("<html>");
		o_StringBuilder.append("<center>");
		o_StringBuilder.append("<b>");
		o_StringBuilder.append(o_SPIT_Object_Interface.getName());
		o_StringBuilder.append("</b>");
		o_StringBuilder.append("<br>");
		o_StringBuilder.append("<br>");
		// The type lines appear only when a type exists; with a type, the text shows the bold
		// name, a blank line, the group name, the type name, a blank line, then the remark.
		SPIT_Type_Interface o_SPIT_Type_Interface = getSPIT_Type();
		if (o_SPIT_Type_Interface != null)
		{
			o_StringBuilder.append(o_SPIT_Type_Interface.getGroupName());
			o_StringBuilder.append("<br>");
			o_StringBuilder.append(o_SPIT_Type_Interface.getName());
			o_StringBuilder.append("<br>");
		}
		o_StringBuilder.append("<br>");
		o_StringBuilder.append(o_SPIT_Object_Interface.getRemark());
		o_StringBuilder.append("<br>");
		o_StringBuilder.append("</center>");
		o_StringBuilder.append("</html>");
		return o_StringBuilder.toString();
	}	
	
	public SPIT_Type_Interface getSPIT_Type()
	{
		if (m_SPIT_Object_Interface == null) return null;
		return m_SPIT_Object_Interface.getSPIT_Type();
	}		
	
	
	public byte getValueUse()
	{
		if (m_SPIT_Object_Interface == null) return 0;	
		return m_SPIT_Object_Interface.getValueUse();
	}
	
	
	public SPIT_ActionStatus getSPIT_ActionStatus()
	{
		if (m_SPIT_Object_Interface == null) return null;
		return m_SPIT_Object_Interface.getSPIT_ActionStatus();
	}	
	
	
	public int getValueFactor()
	{
		// The fallback of 1000000 equals the 1E06F scale that setSPITThreshhold(float) applies.
		if (m_SPIT_Object_Interface == null) return 1000000;
		return m_SPIT_Object_Interface.getValueFactor();
	}	
	
	
	/**
	 * Reads the message through getMIDI_MessageObject rather than the field, so a subclass
	 * override of that getter decides which message is written; PROP_CHANGED fires after each
	 * write that reaches a message.
	 */
	public void setMessageBytes(byte[] p_MessageBytes)
	{
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null) return;
		o_MIDI_MessageObject.setMessageBytes(p_MessageBytes);
		notifyChanged();
	}
	
	public void setMessageBytes(byte[] p_MessageBytes,int p_MidiObjectPosition)
	{
		// Only MIDIOBJECTPOSITION_START forwards to the single-argument setter and fires an event;
		// CONTINOUS, END and any other value leave the message as it is.
		switch(p_MidiObjectPosition)
		{
			case MIDIOBJECTPOSITION_START:
				setMessageBytes(p_MessageBytes);
			break;
			case MIDIOBJECTPOSITION_CONTINOUS:
				
			break;
			case MIDIOBJECTPOSITION_END:
			
			break;
		}
	}
	
	
	public byte[] getMessageBytes()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return null;
		return o_MIDI_MessageObject.getMessageBytes();
	}			
	
	
	public void setManuallyMidiTimecode_Trigger(long p_Milliseconds)
	{
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null) return;
		// For a SPITRemote_MidiObject whose value use is non-zero, the trigger time is not
		// written, yet PROP_CHANGED still fires so listeners receive the current, unchanged state.
		if ((this instanceof SPITRemote_MidiObject) && (getValueUse() != 0))
		{
			notifyChanged();
			return;
		}
		o_MIDI_MessageObject.setManuallyMidiTimecode_Trigger(p_Milliseconds);
		notifyChanged();
	}	
	
	public long getMidiTimecode_Trigger()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		// Returns -1 when no message object is bound.
		if (o_MIDI_MessageObject == null) return -1;
		return o_MIDI_MessageObject.getMidiTimecode_Trigger();
	}			
	
	public void setManuallyUseTimecodeManual(boolean p_UseTimecodeManual)
	{
		MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
		if (o_MIDI_MessageObject == null) return;
		// The same remote rule as setManuallyMidiTimecode_Trigger applies: nothing is written, but
		// listeners are still notified.
		if ((this instanceof SPITRemote_MidiObject) && (getValueUse() != 0))
		{
			notifyChanged();
			return;
		}		
		o_MIDI_MessageObject.setManuallyUseTimecodeManual(p_UseTimecodeManual);
		notifyChanged();
	}	
	
	public boolean getUseTimecodeManual()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return false;
		return o_MIDI_MessageObject.getUseTimecodeManual();
	}

	/**
	 * Uses the field directly, unlike setMessageBytes, and fires PROP_CHANGED whenever a message
	 * exists, without checking a result.
	 */
	public void setUseTriggerObjectValue(boolean p_UseValueFromTrigger)
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return;
		o_MIDI_MessageObject.setUseTriggerObjectValue(p_UseValueFromTrigger);
		notifyChanged();
	}	
	
	public boolean getUseTriggerObjectValue()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return false;
		return o_MIDI_MessageObject.getUseTriggerObjectValue();
	}	
	

	
	public MIDI_MessageObject getMIDI_MessageObject()
	{
		return m_MIDI_MessageObject;
	}
	
	public void setSPITOperator(int p_Operator)
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return;
		// Fires only when the message object's setter returns true; a false result leaves
		// listeners unnotified.
		if (o_MIDI_MessageObject.setSPITOperator(p_Operator))
		{
			notifyChanged();
		}	
	}
	
	public int getSPITOperator()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return 2;
		return o_MIDI_MessageObject.getSPITOperator();
	}
	
	/**
	 * Es ist hier gedacht, auf dem Komma zu verrutschen.
	 */
	public void setSPITThreshhold(float p_Treshhold)
	{
		// Scales by one million and truncates toward zero: 0.5f becomes 500000, and 0.0000005f
		// gives 0.5, which the cast turns into 0.
		setSPITThreshhold((int)(p_Treshhold * 1E06F));
	}
	
	public void setSPITThreshhold(int p_Treshhold)
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return;
		if (o_MIDI_MessageObject.setThreshhold(p_Treshhold)) 
		{
			notifyChanged();
		}
	}
	
	public float getSPITTreshhold()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return 0;
		return o_MIDI_MessageObject.getThreshhold();
	}	
	
	public float getSPITTreshhold_Float()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return 0;
		return o_MIDI_MessageObject.getSPITThreshhold_Float();
	}
	
	public int getSPITValueUsage()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return 0;
		return o_MIDI_MessageObject.getSPITValueUsage();
	}
	
	public void setSPITValueUsage(int p_ValueUsage)
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return;
		// Follows the same rule as setSPITOperator: an event fires only on a true result from the
		// message.
		if (o_MIDI_MessageObject.setSPITValueUseage(p_ValueUsage))
		{
			notifyChanged();
		}
	}

	public float getSPITInDecreasePC()
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		// The fallback of 0.5f is returned when no message object is bound.
		if (o_MIDI_MessageObject == null) return 0.5f;
		return o_MIDI_MessageObject.getSPITInDecreasePC();
	}	

	public void setSPITInDecreasePC(float p_InDecreasePC)
	{
		MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
		if (o_MIDI_MessageObject == null) return;
		if (o_MIDI_MessageObject.setSPITInDecreasePC(p_InDecreasePC))
		{
			notifyChanged();
		}					
	}		
	
	public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		// Null listeners are ignored here instead of being handed to the support object.
		if (p_PropertyChangeListener == null) return;
		m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		if (p_PropertyChangeListener == null) return;
		m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
	}
	
	protected void notifyChanged()
	{
		// The event carries null as its old value and this object as its new value, so listeners
		// get the changed object itself.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CHANGED,null,this);
	}
	
	public void notifyChangedOutside(int p_MidiObjectPosition)
	{
		// The position constant is passed as the event's index, so listeners can tell start,
		// continuous and end changes apart.
		m_SinglePropertyChangeSupport.fireIndexedPropertyChange(PROP_CHANGEDOUTSIDE,p_MidiObjectPosition,null,this);
	}
	
	/**
	 * Always false in this class.
	 */
	public boolean isSet()
	{
		return false;
	}
}
