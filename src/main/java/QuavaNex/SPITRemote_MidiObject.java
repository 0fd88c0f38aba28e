/*
 * Links remote SPIT objects to MIDI input so that incoming MIDI can play them, and sends play
 * values back out as MIDI. A static table model holds one instance per SPIT object ID. Each
 * instance registers as a MIDI message listener, a SPIT object listener and a property listener on
 * its SPIT object, and removes all three in close(). Incoming messages are matched against the
 * stored message object, then scaled and passed to SPITRemote. Save and load write the remote
 * types and then every object, each block starting with a version and a count. Closed objects park
 * their message settings in an undo trash keyed by ID, so an object recreated with that ID reuses
 * them.
 */
package QuavaNex;

import CalreVia.SPITRemote_MidiObjectTableModel;

import SPITClientPackage.SPIT_Client;
import SPITClientPackage.SPIT_Object;
import SPITClientPackage.SPIT_Type;

import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_Type_Interface;

import SPITRemotePackage.SPITRemote;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;

public class SPITRemote_MidiObject extends SPIT_MidiObject implements
            MidiMessageListener, 
            SPIT_Object_Interface.SPIT_Object_Listener, 
            PropertyChangeListener, 
            MIDI_MessageObject.MessageContainer,
            Externalizable
{

    /**
     * Version written at the head of each saved block and of each object; the readers read it and
     * discard it.
     */
    public static final int SOFTWAREVERSION = 1;
    
    //
    // Table model holding all remote MIDI objects; each one is tied to
    // a SPIT_Object_Interface, identified by its ID.
    //
    
    static public SPITRemote_MidiObjectTableModel s_SPITRemote_MidiObjectTableModel = new SPITRemote_MidiObjectTableModel();
    
    /**
     * Creates and registers a remote MIDI object for a SPIT object. A null interface or an ID
     * already in the table is ignored. Both checks run before construction, so a skipped call
     * never creates an instance and never registers listeners.
     */
    static public void addSPITRemote_MidiObject( SPIT_Client p_SPIT_Client,
            SPIT_Object_Interface p_SPIT_Object_Interface)
         
    {
        if ( p_SPIT_Object_Interface == null)
        {
            return;
        }
        
        if ( s_SPITRemote_MidiObjectTableModel.contains( p_SPIT_Object_Interface.getID() ))
        {
            return;
        }
        
        SPIT_MidiObject o_SPIT_MidiObject = new SPITRemote_MidiObject(p_SPIT_Client, p_SPIT_Object_Interface);
        
        s_SPITRemote_MidiObjectTableModel.addSPIT_MidiObject(o_SPIT_MidiObject);
        
        return;
    }
    
    /**
     * Adds an object that readExternal has just filled in. It is skipped when its ID is already in
     * the table, which the load loop detects by checking whether the table still returns a
     * different instance.
     */
    static public void addSPITRemote_MidiObject_ReadExternal(
            SPIT_Client p_SPIT_Client, 
            SPITRemote_MidiObject p_SPITRemote_MidiObject)
    {
        if ( p_SPITRemote_MidiObject == null)
        {
            return;
        }
        
        if ( s_SPITRemote_MidiObjectTableModel.contains(p_SPITRemote_MidiObject.getID() ))
        {
            return;
        }
        
        s_SPITRemote_MidiObjectTableModel.addSPIT_MidiObject(p_SPITRemote_MidiObject);
        
        return;
    }
    
    /**
     * Only takes the entry for this ID out of the table and does not close it. propertyChange
     * calls close() itself right after this.
     */
    static public void removeSPITRemote_MidiObject(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        if ( p_SPIT_Object_Interface == null)
        {
            return;
        }
        
        SPIT_MidiObject o_SPIT_MidiObject = s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject( p_SPIT_Object_Interface.getID());
        
        if ( o_SPIT_MidiObject == null)
        {
            return;
        }
        
        s_SPITRemote_MidiObjectTableModel.removeSPIT_MidiObject( o_SPIT_MidiObject );
    }

    // 
    // Save/Load
    //
    
    static public void saveRemoteSPITTypes(ObjectOutput out) throws IOException
    {
            //
            // Create unique list of remote SPIT_Types:
            //
           
            int intSPITRemoteTypeCount = SPITRemote.getRemoteSPIT_TypeCount();

            // Builds a list of the remote types with duplicates removed, so each type is written
            // once. contains uses equals, and the check costs one scan of the list per type.
            ArrayList<SPIT_Type_Interface> o_SPITTypes = new ArrayList<SPIT_Type_Interface>(intSPITRemoteTypeCount);

            for ( int intType = 0; intType < intSPITRemoteTypeCount; intType++ )
            {
                SPIT_Type_Interface o_SPIT_Type_Interface = SPITRemote.getRemoteSPIT_Type(intType);

                if ( o_SPIT_Type_Interface == null)
                {
                    continue;
                }

                if ( o_SPITTypes.contains(o_SPIT_Type_Interface))
                {
                    continue;
                }

                o_SPITTypes.add(o_SPIT_Type_Interface);
            }
            
            // Format: version, count, then each type's own externalized form. loadRemoteSPITTypes
            // reads the fields back in the same order.
            out.writeInt(SOFTWAREVERSION);

            out.writeInt(o_SPITTypes.size());

            for (int intType = 0; intType < o_SPITTypes.size(); intType++)
            {
                SPIT_Type_Interface o_SPIT_Type_Interface = o_SPITTypes.get(intType);

                o_SPIT_Type_Interface.writeExternal(out);
            }
    }
    
    /**
     * Reads the block that saveRemoteSPITTypes writes and must consume exactly as much of the
     * stream as it wrote, so that loadSPITRemote_MidiObjects starts at the right position.
     */
    static public void loadRemoteSPITTypes(ObjectInput in) throws IOException, 
                                                                  ClassNotFoundException
    {
        
            in.readInt(); // software version

            int intTypeCount =  in.readInt();

            for (int intType = 0; intType < intTypeCount; intType++)
            {
                // Each type is read into a fresh SPIT_Type; its data is consumed here and not kept
                // by this method.
                SPIT_Type o_SPIT_Type = new SPIT_Type();

                o_SPIT_Type.readExternal(in);
            }
    }
    
    static public void saveSPITRemote_MidiObjects(ObjectOutput out) throws IOException
    {
            // 
            // Collect all remote MIDI objects of the table model:
            //

            int intObjectCount = s_SPITRemote_MidiObjectTableModel.size();

            // Null entries from the table are dropped before the count is written, so the count
            // always equals the number of objects that follow.
            ArrayList<SPITRemote_MidiObject> o_SPITRemote_MidiObjects = new ArrayList<SPITRemote_MidiObject>(intObjectCount);

            for ( int intObject = 0; intObject < intObjectCount; intObject++ )
            {
                // The cast assumes each table entry is this class. Entries added through the two
                // add methods above always are.
                SPITRemote_MidiObject o_SPITRemote_MidiObject = (SPITRemote_MidiObject) s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject(intObject);

                if ( o_SPITRemote_MidiObject == null)
                {
                    continue;
                }

                o_SPITRemote_MidiObjects.add(o_SPITRemote_MidiObject);
            }

            out.writeInt(SOFTWAREVERSION);

            out.writeInt(o_SPITRemote_MidiObjects.size());

            for ( int intObject = 0; intObject < o_SPITRemote_MidiObjects.size(); intObject++)
            {
                SPITRemote_MidiObject o_SPITRemote_MidiObject = o_SPITRemote_MidiObjects.get(intObject);

                o_SPITRemote_MidiObject.writeExternal(out);
            }
             
    }
    
    /**
     * Reads the block written by saveSPITRemote_MidiObjects. Each new object registers itself in
     * the table from inside readExternal.
     */
    static public void loadSPITRemote_MidiObjects(ObjectInput in) throws IOException, 
                                                                         ClassNotFoundException
    {
            
            in.readInt(); // software version

            int intObjectCount =  in.readInt();

            ArrayList<SPITRemote_MidiObject> o_SPITRemote_MidiObjects = new  ArrayList<SPITRemote_MidiObject>(intObjectCount);
            
            for ( int intObject = 0; intObject < intObjectCount; intObject++)
            {
                // readExternal adds the object to the table model
                SPITRemote_MidiObject o_SPITRemote_MidiObject = new SPITRemote_MidiObject(SPIT_Client.s_SelfReference); 

                o_SPITRemote_MidiObject.readExternal(in);
                
                // An object whose ID was already in the table was not added: it is closed, so its
                // listeners go.
                if ( s_SPITRemote_MidiObjectTableModel.getSPIT_MidiObject(o_SPITRemote_MidiObject.getID()) != o_SPITRemote_MidiObject)
                {
                    o_SPITRemote_MidiObject.close();
                }
                
                o_SPITRemote_MidiObjects.add(o_SPITRemote_MidiObject);
            }
    }
    
    
    /**
     * Types are saved before objects, and load reads them in that same order; swapping either side
     * would misalign the stream.
     */
    static public void save(ObjectOutput out) throws IOException
    {
            saveRemoteSPITTypes(out);
            
            saveSPITRemote_MidiObjects(out);
    }
    
    static public void load(ObjectInput in) throws IOException, 
                                                   ClassNotFoundException
    {
            loadRemoteSPITTypes(in);

            loadSPITRemote_MidiObjects(in);
    }
    
    /**
     * Message objects of closed instances, keyed by SPIT object ID. A later instance with the same
     * ID takes over its MIDI settings in initMIDI_MessageObjects. It is static, so it is shared by
     * all instances until clearUndoTrash empties it.
     */
    static private HashMap<String,MIDI_MessageObject> s_UndoTrash_MidiMessageObjects = new HashMap<String,MIDI_MessageObject>();

    static public void clearUndoTrash()
    {
        s_UndoTrash_MidiMessageObjects.clear();
    }

    //
    // Member variables:
    //

    private MidiDeviceWrapper m_LastDeviceReceived;
    /**
     * Scratch object that each received message is copied into before matching. It is reused on
     * every call and is not part of the saved state.
     */
    private MIDI_MessageObject m_MIDI_MessageObject_Received; //  DO NOT save
    
    /**
     * Used by loading. It sets neither the SPIT object nor the message object; readExternal must
     * be called next to set them.
     */
    public SPITRemote_MidiObject(SPIT_Client p_SPIT_Client)
    {
        super(p_SPIT_Client);

        initMembers();

        MIDI_Devices.addMidiMessageListener(this);

        SPIT_Object.addSPIT_Object_Listener(this);
    }

    public SPITRemote_MidiObject(SPIT_Client p_SPIT_Client,
             SPIT_Object_Interface p_SPIT_Object)
    {
        // addSPITRemote_MidiObject filters out a null p_SPIT_Object before this point, because
        // getID() below would otherwise throw.
        super(p_SPIT_Client, p_SPIT_Object);

        initMembers();

        initMIDI_MessageObjects(p_SPIT_Object.getID());
        
        // The property listener is added only when the superclass has set the interface; close()
        // applies the same null check when removing it.
        if (m_SPIT_Object_Interface != null)
        {
            m_SPIT_Object_Interface.addPropertyChangeListener(this);
        }

        MIDI_Devices.addMidiMessageListener(this);

        SPIT_Object.addSPIT_Object_Listener(this);
    }
    
    private void initMembers()
    {
        m_MIDI_MessageObject_Received = new MIDI_MessageObject();
        
        m_LastDeviceReceived = null;
    }
    
    /**
     * Reuses the message object that the undo trash holds for this ID, so MIDI settings survive a
     * remove and re-add. It falls back to a new empty one. The trash entry is not removed here.
     */
    private void initMIDI_MessageObjects(String p_ID)
    {
       m_MIDI_MessageObject = s_UndoTrash_MidiMessageObjects.get(p_ID);
       
       if ( m_MIDI_MessageObject == null)
       {
           m_MIDI_MessageObject = new MIDI_MessageObject();
       }
    }
    
    /**
     * Unregisters from all three listener sources before calling super.close(), so this instance
     * gets no more MIDI or SPIT events. It then stores its message object in the undo trash under
     * its ID, replacing any earlier entry.
     */
    @Override public void close()
    {
        SPIT_Object.removeSPIT_Object_Listener(this);

        MIDI_Devices.removeMidiMessageListener(this);

        if (this.m_SPIT_Object_Interface != null)
        {
            m_SPIT_Object_Interface.removePropertyChangeListener(this);
        }
        
        MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
        
        if ( o_MIDI_MessageObject != null)
        {
            s_UndoTrash_MidiMessageObjects.put(getID(), o_MIDI_MessageObject);
        }

        super.close();
    }

    //
    // Save / Load:
    //
    
    @Override public void writeExternal(ObjectOutput out) throws IOException
    {
            // Writes the version, then the SPIT object, then the message object; readExternal must
            // read them in this order.
            out.writeInt(SPITRemote_MidiObject.SOFTWAREVERSION);
           
            m_SPIT_Object_Interface.writeExternal(out);
            
            m_MIDI_MessageObject.writeExternal(out); 
    }
    
    @Override public void readExternal(ObjectInput in) throws IOException, 
                                                    ClassNotFoundException
    {
            in.readInt(); // software version
                                    
            // The SPIT object is rebuilt from the stream and replaces the current interface. This
            // instance then listens to it for the "closed" property.
            SPIT_Object o_SPIT_Object = new SPIT_Object();
            
            o_SPIT_Object.readExternal(in);

            m_SPIT_Object_Interface = o_SPIT_Object;

            m_SPIT_Object_Interface.addPropertyChangeListener(this);
            
            // The message object is chosen by ID first, possibly taken from the undo trash, and
            // only then overwritten with the saved MIDI settings.
            initMIDI_MessageObjects(o_SPIT_Object.getID());
            
            m_MIDI_MessageObject.readExternal(in);
            
            //
            // Add to list for GUI table:
            //
            
            addSPITRemote_MidiObject_ReadExternal( SPIT_Client.s_SelfReference, this);
    }

    /**************************************************************************
    // Timecode data:
    /*************************************************************************/
    
    @Override public void setMidiTimecode_Trigger(long p_MIlliseconds)
    {
        // Manual trigger time in milliseconds; the timecode branch of eventMidiMessageReceived
        // compares against it when manual timecode is on.
        m_MIDI_MessageObject.getMidiTimecode().setTimeTrigger(p_MIlliseconds);
    }
    
    @Override public void setMidiTimecode_ObjectStart(long p_Milliseconds)
    {
        // Automatic trigger time; eventRemoteSPIT_Object_Changed also sets it from the object's
        // start frame.
        m_MIDI_MessageObject.setMidiTimecode_ObjectStart(p_Milliseconds);
    }

    @Override public long getMidiTimecode_ObjectStart()
    {
        return m_MIDI_MessageObject.getMidiTimecode_ObjectStart();
    }
    
    /**
     * Chooses whether timecode matching uses the manual trigger time or the object start time.
     */
    @Override public void setUseTimecodeManual(boolean p_UseTimecodeManual)
    {
        m_MIDI_MessageObject.setUseTimecodeManual(p_UseTimecodeManual);
    }

    @Override public boolean getUseTimecodeManual()
    {
        return m_MIDI_MessageObject.getUseTimecodeManual();
    }
    
    
    /**************************************************************************
    // MidiMessageListener:
    /*************************************************************************/

    @Override public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper,
             byte[] p_MidiMessage)
    {
        // Raw byte messages are ignored; matching happens only in the overload that takes a parsed
        // message object.
        return;
    }
    
    /**
     * Gate chain: messages are dropped when an argument is null, while the shared learning flag is
     * set, when the device reports type 0, or when type or sub type differ from the stored
     * message. Matching messages either trigger timecode playback or are scaled to 0..1,000,000
     * and sent to SPITRemote according to the object's value use.
     */
    @Override public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, 
            MIDI_MessageObject p_MIDI_MessageObjectRecievedFrom)
    {
        if ( p_MidiDeviceWrapper == null)
        {
            return;
        }
        
        if ( p_MIDI_MessageObjectRecievedFrom == null)
        {
            return;
        }
        
        if ( !( p_MIDI_MessageObjectRecievedFrom instanceof MIDI_MessageObject))
        {
            return;
        }
        
        if ( SPITRemote_MidiObject.s_IsLearning)
        {
            return;
        }
        
        // Messages from a device whose type is 0 never reach matching.
        if ( p_MidiDeviceWrapper.getDeviceType() == 0)
        {
            return;
        }

        SPIT_Object_Interface o_SPIT_Object_Interface = m_SPIT_Object_Interface;

        MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;

        int intValueReceived = 0;

        int intValueReceivedMax = 0;
        
        int intSPITValue = 0;

        boolean boolTrigger = false;

        if (o_MIDI_MessageObject == null)
        {
            return;
        }

        if (o_SPIT_Object_Interface == null)
        {
            return;
        }
        
        //
        // The received message must match this object's type and sub type.
        // Sub type 3 is handled as timecode.
        //
        
        m_MIDI_MessageObject_Received.copyReceivedFrom(p_MIDI_MessageObjectRecievedFrom);

        if (o_MIDI_MessageObject.getType() != m_MIDI_MessageObject_Received.getType())
        {
            return;
        }
        
        if (o_MIDI_MessageObject.getTypeSub() != m_MIDI_MessageObject_Received.getTypeSub())
        {
            return;
        }
        
        // Timecode only counts while the sender reports running. For type 1 a full quarter-frame
        // sequence must also be complete.
        if ( o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
        {
            if ( ! m_MIDI_MessageObject_Received.getMidiTimecode().getRunning_Received())
            {
                return;
            }
            
            if ( m_MIDI_MessageObject_Received.getType() == 1)
            {
                if ( ! m_MIDI_MessageObject_Received.getMidiTimecode().getQuarterReceived_Completed())
                {
                    return;
                }
            }
            
            // Tolerance in milliseconds depends on the received frame type. A frame type not
            // listed leaves it at 0, and because the comparison below is strict, nothing can
            // trigger then.
            long longMidiTimeTolerance = 0;
            
            switch (m_MIDI_MessageObject_Received.getMidiTimecode().getFrameTypeReceived())
            {
                case MIDI_MessageObject.FRAMETYPE_24:
                {
                    // get 30 based ticks
                    longMidiTimeTolerance = 83;
                    break;
                }
                case MIDI_MessageObject.FRAMETYPE_25:
                {
                    // get 30 based ticks
                    longMidiTimeTolerance = 79;
                    break;
                }    
                case MIDI_MessageObject.FRAMETYPE_2997:
                {
                    // get 30 based ticks
                    longMidiTimeTolerance = 66;
                    break;
                }    
                case MIDI_MessageObject.FRAMETYPE_30:
                {
                    // get 30 based ticks
                    longMidiTimeTolerance = 66;
                    break;
                }
            }
            
            long longTimeTrigger;
            
            if ( o_MIDI_MessageObject.getUseTimecodeManual())
            {
                longTimeTrigger = o_MIDI_MessageObject.getMidiTimecode().getTimeTrigger();
            }
            else // use Auto timecode
            {
                longTimeTrigger = o_MIDI_MessageObject.getMidiTimecode().getTime_ObjectStart();
            }
            
            // Fires when the received time is within the tolerance of the trigger time. For
            // example, at frame type 25 with trigger 10000 ms, a received 10050 gives a difference
            // of 50, which is under 79 and fires; 10080 gives 80 and does not.
            if ( Math.abs( longTimeTrigger - 
                           m_MIDI_MessageObject_Received.getMidiTimecode().getTimeReceived_Actual()) < longMidiTimeTolerance)
            {
                SPITRemote.playClientRemoteSPIT_Object( m_SPIT_Client, o_SPIT_Object_Interface);
            }
            
            // Timecode messages always end here and never reach the value handling below.
            return;
        }

        switch (m_MIDI_MessageObject_Received.getType())
        {
            case 1:
            {
                // Midi status byte 0 2nd 4 bits 0 = "NOTEOFF"
                // Midi status byte 0 2nd 4 bits 1001 = "NOTEON"
                
                // Note-Off should still allow triggering INSTANT objects.
                
                if ( m_MIDI_MessageObject_Received.getShortStatusByte() == 0)
                {
                    return;
                } 
                
                // The channel and command byte must both equal the stored message's values.
                if ( m_MIDI_MessageObject_Received.getShortChannel() != 
                     o_MIDI_MessageObject.getShortChannel())
                {
                    return;
                }
                
                
                if ( m_MIDI_MessageObject_Received.getShortCommandByte() != 
                     o_MIDI_MessageObject.getShortCommandByte())
                {
                    return;
                }
                
                // Apart from the timecode sub type, the first data byte must also match, so two
                // messages that differ only in that byte count as different controls.
                if ( o_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
                {
                    // DO nothing
                    
                    // NOTE: will continue to code below to trigger object
                } 
                else  // Continuous
                if ( m_MIDI_MessageObject_Received.getShortData1() != 
                     o_MIDI_MessageObject.getShortData1())
                {
                    return;
                }

                intValueReceived    = m_MIDI_MessageObject_Received.getValue();

                intValueReceivedMax = m_MIDI_MessageObject_Received.getValueMax();

                break;
            }

            case 2:
            {
                // Sysex Sub ID = 0 Is invalid ID
                
                if ( m_MIDI_MessageObject_Received.getSysexSubID1() == 0)
                {
                    return;
                }
                
                // The manufacturer must match exactly, while the device ID also accepts 127; both
                // sub IDs must match as well.
                if ( m_MIDI_MessageObject_Received.getSysexManufacturer() != 
                     o_MIDI_MessageObject.getSysexManufacturer())
                {
                    return;
                }
                
                // Device ID 127 is accepted for any device
                if ( (m_MIDI_MessageObject_Received.getSysexDeviceID() != 127) && 
                     (m_MIDI_MessageObject_Received.getSysexDeviceID() != 
                      o_MIDI_MessageObject.getSysexDeviceID())          )
                {
                    return;
                }

                if ( m_MIDI_MessageObject_Received.getSysexSubID1() != 
                     o_MIDI_MessageObject.getSysexSubID1())
                {
                    return;
                }
                
                if ( m_MIDI_MessageObject_Received.getSysexSubID2() != 
                     o_MIDI_MessageObject.getSysexSubID2())
                {
                    return;
                }
                
                intValueReceived    = m_MIDI_MessageObject_Received.getValue();

                intValueReceivedMax = m_MIDI_MessageObject_Received.getValueMax();

                break;
            }
            // Any other message type is ignored.
            default:
            {
                return;
            }
        }
        
        // Scales the received value to 0..1,000,000. For example, 64 of max 127 gives 0.50394,
        // which becomes 503937. With a max of 0 the value stays 0.
        if ( intValueReceivedMax > 0)
        {
            double doubleMidiZeroOne = 
                ((double) intValueReceived) / intValueReceivedMax;
            
            doubleMidiZeroOne = doubleMidiZeroOne * 1000000;

            intSPITValue = (int) doubleMidiZeroOne;
        }

        // Remembered so that eventRemoteSPIT_Object_Changed can send feedback to the device that
        // last matched.
        m_LastDeviceReceived = p_MidiDeviceWrapper;
        
        // Value use 0 means trigger only. The operator picks the test against the threshold, on
        // the same 0..1,000,000 scale: 0 always, 1 less, 2 less or equal, 3 greater, 4 greater or
        // equal, 5 equal. Any other operator never triggers.
        if (o_SPIT_Object_Interface.getValueUse() == 0)
        {
            //
            // Trigger only:
            //
            if (o_MIDI_MessageObject.getSPITOperator() == 0)
            {
                boolTrigger = true;
            }
            else
            if (o_MIDI_MessageObject.getSPITOperator() == 1)
            {
                if ( intSPITValue < o_MIDI_MessageObject.getThreshhold())
                {
                    boolTrigger = true;
                }
            }
            else
            if (o_MIDI_MessageObject.getSPITOperator() == 2)
            {
                if ( intSPITValue <= o_MIDI_MessageObject.getThreshhold())
                {
                    boolTrigger = true;
                }
            }
            else
            if (o_MIDI_MessageObject.getSPITOperator() == 3)
            {
                if ( intSPITValue > o_MIDI_MessageObject.getThreshhold())
                {
                    boolTrigger = true;
                }
            }
            else
            if (o_MIDI_MessageObject.getSPITOperator() == 4)
            {
                if ( intSPITValue >= o_MIDI_MessageObject.getThreshhold())
                {
                    boolTrigger = true;
                }
            }
            else
            if (o_MIDI_MessageObject.getSPITOperator() == 5)
            {
                if ( intSPITValue == o_MIDI_MessageObject.getThreshhold())
                {
                    boolTrigger = true;
                }
            }
            
            if ( boolTrigger)
            {
                SPITRemote.playClientRemoteSPIT_Object( m_SPIT_Client, o_SPIT_Object_Interface);
            }
            
            return;
        }
        else // VALUE / FADE
        if (o_SPIT_Object_Interface.getValueUse() == 1 ||
                o_SPIT_Object_Interface.getValueUse() == 2)
        {
            if ( intValueReceivedMax > 0)
            {
                // Value usage 0 passes the scaled value directly as an absolute play value.
                if ( o_MIDI_MessageObject.getSPITValueUsage() == 0)
                {
                    SPITRemote.playClientRemoteSPIT_Object( m_SPIT_Client, 
                               o_SPIT_Object_Interface, intSPITValue);
                }
                else // Fade Continuous
                {
                    // A received value of 0 is ignored in fade mode, so releasing a control does
                    // not step the value.
                    if ( intValueReceived == 0)
                    {
                        return;
                    }
                    
                    // The step is the percentage scaled to 0..1,000,000; for example, 5 percent
                    // gives about 50000.
                    int intDelta = (int) ( 
                          (o_MIDI_MessageObject.getSPITInDecreasePC()/100.0f) * 1000000);
                    
                    // Dividing by max+1 puts the middle value on the decrease side. For example,
                    // with max 127, 64/128 = 0.5 decreases while 65/128 ≈ 0.508 increases.
                    double doubleReceivedZeroOne = ((double) intValueReceived) / (intValueReceivedMax+1);
                    
                    // Upper half of the range increases, lower half decreases
                    if ( doubleReceivedZeroOne > 0.5)
                    {
                        SPITRemote.playClientRemoteSPIT_Object( m_SPIT_Client, 
                                o_SPIT_Object_Interface, intDelta, true);
                    }
                    else
                    {
                        SPITRemote.playClientRemoteSPIT_Object( m_SPIT_Client, 
                                o_SPIT_Object_Interface, intDelta, false);  
                    }
                }
            }
        }
        
        return;
    }

    /**************************************************************************
    // PropertyChangeListener:
    /*************************************************************************/

    @Override public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "closed" from a SPIT object matters. The entry for the source's ID leaves the table
        // first, then this instance closes, which parks its message object in the undo trash.
        if (evt.getSource() instanceof SPIT_Object_Interface)
        {
            SPIT_Object_Interface o_SPIT_Object_Interface = 
                    (SPIT_Object_Interface) evt.getSource();

            if ( "closed".equals(evt.getPropertyName()))
            {
                removeSPITRemote_MidiObject(o_SPIT_Object_Interface);
                
                this.close();
                
                return;
            }
        }

        return;
    }

    /**************************************************************************
    // SPIT_Object_Listener Interface:
    /*************************************************************************/

    public void eventSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        return;
    }

    public void eventSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        return;
    }

    public void eventSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        return;
    }

    public void eventRemoteSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        return;
    }

    /**
     * Runs on every remote object change but acts only for this instance's own SPIT object. It
     * refreshes the automatic timecode start and, for trigger-only objects, sends the play value
     * back as MIDI.
     */
    public void eventRemoteSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        if ( p_SPIT_Object_Interface == null)
        {
            return;
        }
        
        //
        // Only react to changes of this object's own SPIT_Object:
        //
        
        if ( p_SPIT_Object_Interface != m_SPIT_Object_Interface)
        {
            return;
        }
        
        MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
        
        if ( o_MIDI_MessageObject == null)
        {
            return;
        }
        
        SPIT_Object_Interface o_SPIT_Object_Interface = m_SPIT_Object_Interface;
        
        if ( o_SPIT_Object_Interface == null)
        {
            return;
        }
        
        SPIT_ClientInterface o_SPIT_Client = m_SPIT_Client;
  
        if ( o_SPIT_Client == null)
        {
            return;
        }

        //
        // Midi timecode:
        //
        
        double doubleFrameRate = o_SPIT_Client.getServerFramesPerSecond();
        
        double doubleFrameStart = p_SPIT_Object_Interface.getFrameStart();
        
        // Converts the start frame to milliseconds; for example, frame 250 at 25 frames per second
        // gives 10000 ms. A frame rate of 0 does not throw here: the double division gives
        // infinity or NaN, and the long cast turns that into Long.MAX_VALUE, Long.MIN_VALUE or 0.
        double doubleMiliseconds = 1000.0 * doubleFrameStart / doubleFrameRate;

        long longStartTime = (long) doubleMiliseconds;
        
        o_MIDI_MessageObject.setMidiTimecode_ObjectStart(longStartTime);
        
        // Objects with value use other than 0 return here, so they neither send feedback nor call
        // notifyChanged.
        if (o_SPIT_Object_Interface.getValueUse() != 0)
        {
            return;
        }

        // Send the play value back to the MIDI device
        if ( o_MIDI_MessageObject.getValueMax() > 0)
        {
            // Maps the play value from 0..1,000,000 back onto the message range. For example,
            // 500000 with max 127 gives 63.5, truncated to 63.
            int intPlayValue = 
               p_SPIT_Object_Interface.getSPIT_ActionStatus().getPlayValue();
            
            double doublePlayZeroOne = (double) intPlayValue / 1000000;
        
            int intValueToSend = 
               (int) (doublePlayZeroOne * o_MIDI_MessageObject.getValueMax());
           
            o_MIDI_MessageObject.setValueToSend(intValueToSend);
            
            // The stored device is passed once and then cleared, so a later change that no new
            // message preceded passes null.
            MIDI_Devices.sendMidiMessage_Remote(o_MIDI_MessageObject, m_LastDeviceReceived);
            
            m_LastDeviceReceived = null;
        }
        
        notifyChanged();
    }

    public void eventRemoteSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        return;
    }

    public void setMidiObjectPosition(int p_Position)
    {
        return;
    }

    /**
     * False when there is no message object; otherwise the message object decides.
     */
    @Override public boolean isSet()
    {
        MIDI_MessageObject o_MIDI_MessageObject = m_MIDI_MessageObject;
        
        if ( o_MIDI_MessageObject == null)
        {
            return( false);
        }
        
        return( o_MIDI_MessageObject.isSet());
    }
}
