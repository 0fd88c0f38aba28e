/*
 * Keeps two static registries of MIDI device wrappers, a trigger table and a remote table, plus
 * the IDs of the devices selected in each, and routes MIDI traffic between them and registered
 * listeners. Remote wrappers are given s_MessageListener, so bytes they receive reach
 * notifyMidiMessageReceived, which parses them into one shared message object and passes it to
 * timecode and message listeners. writeExternal and readExternal store and rebuild the hardware
 * interfaces, the selected-ID lists and an optional loopback device in one fixed stream order.
 * After a load, checkLoaded reselects every listed device whose ID is in the loaded lists.
 * s_SyncMidiDevices guards the device-table walks, s_SyncMessageListener guards the listener lists
 * and s_SyncMessageEvent serialises use of the shared parsed message.
 */
package QuavaNex;

import MidiHardwarePackage.MidiCommDeviceInterface;

import CalreVia.MidiDevices_TableModel;
import CalreVia.SPITType_MidiDevices_TableModel;

import ToolsPackage.EventQueueHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.sound.midi.Receiver;

@SuppressWarnings("UseSpecificCatch")
public class MIDI_Devices {

    /**
     * First int of the stream written by writeExternal; readExternal reads it and discards it
     * without checking its value.
     */
    public final static int SOFTWAREVERSION = 1;

    // Static access to device by class

    public static MidiDevices_TableModel s_MidiDeviceWrapper_TableModel_Trigger = new MidiDevices_TableModel();
    public static MidiDevices_TableModel s_MidiDeviceWrapper_TableModel_Remote = new MidiDevices_TableModel();

    public static SPITType_MidiDevices_TableModel s_SPIType_MidiDevices_TableModel = new SPITType_MidiDevices_TableModel();

    public static ArrayList<Receiver> s_OutputReceivers = new ArrayList<>();

    /**
     * Both listener lists are only changed under s_SyncMessageListener, and the add methods keep
     * out null and duplicate entries.
     */
    public static ArrayList<MidiMessageListener> s_MessageListeners = new ArrayList<>();
    public static ArrayList<MidiTimecode.ReceiverListener> s_TimecodeReceiverListeners = new ArrayList<>();
    /**
     * Held while the device tables or the selected-ID lists are walked, in the close, deselect,
     * load, check and send methods.
     */
    public final static Object s_SyncMidiDevices = new Object();
    public final static Object s_SyncMessageListener = new Object();
    /**
     * Serialises every parse into s_Message_Received and the dispatch that follows, so two
     * receiving threads cannot overwrite the shared message while listeners are reading it.
     */
    public final static Object s_SyncMessageEvent = new Object();

    /**
     * Selected IDs per side, kept free of duplicates by setSelectedDeviceID_Remote and _Trigger,
     * written by writeExternal and replaced wholesale by readExternal.
     */
    public static ArrayList<String> s_SelectedDeviceIDs_Remote = new ArrayList<>();
    public static ArrayList<String> s_SelectedDeviceIDs_Trigger = new ArrayList<>();

    /**
     * Reused for every received message: each call to notifyMidiMessageReceived overwrites its
     * bytes, so a listener that keeps it past the callback sees the next message's contents.
     */
    public static MIDI_MessageObject s_Message_Received = new MIDI_MessageObject();

    // Close all devices
    public static void closeAll() {

        // Close midi devices
        MidiDevice_Midi.closeAll();

        // Close trigger hardware
        synchronized (s_SyncMidiDevices) {
            // Walks from the last index down to zero, so indexes not yet visited stay valid if an
            // entry leaves the table during the walk.
            for (int intMidiDevice = s_MidiDeviceWrapper_TableModel_Trigger.size() - 1; intMidiDevice >= 0; intMidiDevice--) {
                MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(intMidiDevice);
                if (o_MidiDeviceWrapper != null) {
                    o_MidiDeviceWrapper.close();
                }
            }
        }

        // Close remote hardware
        synchronized (s_SyncMidiDevices) {
            for (int intMidiDevice = s_MidiDeviceWrapper_TableModel_Remote.size() - 1; intMidiDevice >= 0; intMidiDevice--) {
                MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(intMidiDevice);
                if (o_MidiDeviceWrapper != null) {
                    o_MidiDeviceWrapper.close();
                }
            }
        }
    }

    /**
     * A null wrapper is ignored; otherwise the table change is wrapped in a Runnable and handed to
     * EventQueueHandler.invokeLater instead of being made on the calling thread.
     */
    public static void addMidiDeviceWrapper_Trigger(final MidiDeviceWrapper p_MidiDeviceWrapper) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        EventQueueHandler.invokeLater(new Runnable() {

            public void run() {
                s_MidiDeviceWrapper_TableModel_Trigger.addMIDIDevice(p_MidiDeviceWrapper);
            }
        });
    }

    public static void removeMidiDeviceWrapper_Trigger(final MidiDeviceWrapper p_MidiDeviceWrapper) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        EventQueueHandler.invokeLater(new Runnable() {

            public void run() {
                s_MidiDeviceWrapper_TableModel_Trigger.removeMIDIDevice(p_MidiDeviceWrapper);
            }
        });
    }

    /**
     * Besides adding the wrapper, installs s_MessageListener on it; this is the step that links a
     * remote device's incoming bytes to notifyMidiMessageReceived and so to every registered
     * listener.
     */
    public static void addMidiDeviceWrapper_Remote(final MidiDeviceWrapper p_MidiDeviceWrapper) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        EventQueueHandler.invokeLater(new Runnable() {

            public void run() {
                p_MidiDeviceWrapper.setMidiMessageListener(s_MessageListener);
                s_MidiDeviceWrapper_TableModel_Remote.addMIDIDevice(p_MidiDeviceWrapper);
            }
        });
    }

    /**
     * The listener is detached before the table removal, inside the same Runnable, so the removed
     * wrapper no longer forwards received bytes.
     */
    public static void removeMidiDeviceWrapper_Remote(final MidiDeviceWrapper p_MidiDeviceWrapper) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        EventQueueHandler.invokeLater(new Runnable() {

            public void run() {
                p_MidiDeviceWrapper.setMidiMessageListener(null);
                s_MidiDeviceWrapper_TableModel_Remote.removeMIDIDevice(p_MidiDeviceWrapper);
            }
        });
    }

    public static ArrayList<MidiDeviceWrapper> getMidiDeviceWrappers_Trigger() {
        return s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevices();
    }

    /**
     * Lookups delegate to the table model, by device object, by ID string, or for trigger devices
     * also by name, manufacturer and description; each returns null when the model finds no match.
     */
    public static MidiDeviceWrapper getMIDIDevice_Trigger(Object p_MidiDevice) {
        return s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(p_MidiDevice);
    }

    public static MidiDeviceWrapper getMidiDeviceWrapper_Trigger(String p_DeviceID) {
        return s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(p_DeviceID);
    }

    public static MidiDeviceWrapper getMidiDeviceWrapper_Trigger(String p_Name, String p_ManufacturerName, String p_Description) {
        return s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(p_Name, p_ManufacturerName, p_Description);
    }

    public static ArrayList<MidiDeviceWrapper> getMidiDeviceWrappers_Remote() {
        return s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevices();
    }

    public static MidiDeviceWrapper getMIDIDevice_Remote(Object p_MidiDevice) {
        return s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(p_MidiDevice);
    }

    public static MidiDeviceWrapper getMidiDeviceWrapper_Remote(String p_DeviceID) {
        return s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(p_DeviceID);
    }

    // INFORMATION
    // Check each remote MIDI device and its hardware interface ID
    // Check each trigger MIDI device and its hardware interface ID
    //
    // These static members:
    //  s_SelectedDeviceIDs_Remote
    //  s_SelectedDeviceIDs_Trigger
    //
    // are filled by readExternal with the IDs of the previously selected devices
    public static void checkConnectInfoID_Trigger(MidiDeviceWrapper o_MidiDeviceWrapper) {
        // Both variants compare the wrapper's ID against the matching selected-ID list and select
        // the wrapper on a match.
        checkConnectInfoID(o_MidiDeviceWrapper, s_SelectedDeviceIDs_Trigger);
    }

    public static void checkConnectInfoID_Remote(MidiDeviceWrapper o_MidiDeviceWrapper) {
        checkConnectInfoID(o_MidiDeviceWrapper, s_SelectedDeviceIDs_Remote);
    }

    /**
     * Clears the selection flag on every wrapper in both tables; the selected-ID lists are not
     * touched by this method itself.
     */
    public static void deselectedAll() {
        synchronized (s_SyncMidiDevices) {
            for (int intMidiDevice = s_MidiDeviceWrapper_TableModel_Trigger.size() - 1; intMidiDevice >= 0; intMidiDevice--) {
                MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(intMidiDevice);
                if (o_MidiDeviceWrapper != null) {
                    o_MidiDeviceWrapper.setSelected(false);
                }
            }
        }

        synchronized (s_SyncMidiDevices) {
            for (int intMidiDevice = s_MidiDeviceWrapper_TableModel_Remote.size() - 1; intMidiDevice >= 0; intMidiDevice--) {
                MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(intMidiDevice);
                if (o_MidiDeviceWrapper != null) {
                    o_MidiDeviceWrapper.setSelected(false);
                }
            }
        }
    }

    /**
     * Treats the ID list as a set: selecting an ID already present changes nothing, and
     * deselecting removes the first equal entry. Example: with list [A, B], selecting A leaves [A,
     * B], and deselecting B leaves [A].
     */
    public static void setSelectedDeviceID_Trigger(MidiDeviceWrapper p_MidiDeviceWrapper, boolean p_Selected) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        String stringDeviceID = p_MidiDeviceWrapper.getID();
        if (p_Selected == true) {
            if (s_SelectedDeviceIDs_Trigger.contains(stringDeviceID)) {
                return;
            }
            s_SelectedDeviceIDs_Trigger.add(stringDeviceID);
        } else {
            s_SelectedDeviceIDs_Trigger.remove(stringDeviceID);
        }
    }

    public static void setSelectedDeviceID_Remote(MidiDeviceWrapper p_MidiDeviceWrapper, boolean p_Selected) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        String stringDeviceID = p_MidiDeviceWrapper.getID();
        if (p_Selected == true) {
            if (s_SelectedDeviceIDs_Remote.contains(stringDeviceID)) {
                return;
            }
            s_SelectedDeviceIDs_Remote.add(stringDeviceID);
        } else {
            s_SelectedDeviceIDs_Remote.remove(stringDeviceID);
        }
    }

    /**
     * Selects the wrapper when its ID equals any entry of p_LoadedInfoIDs; a wrapper that is
     * already selected is left alone and nothing is ever deselected here. Null wrapper or null
     * list returns without effect.
     */
    public static void checkConnectInfoID(MidiDeviceWrapper p_MidiDeviceWrapper, ArrayList<String> p_LoadedInfoIDs) {
        if (p_MidiDeviceWrapper == null) {
            return;
        }
        if (p_LoadedInfoIDs == null) {
            return;
        }
        
        String stringID = p_MidiDeviceWrapper.getID();
        for (int intInfo = p_LoadedInfoIDs.size() - 1; intInfo >= 0; intInfo--) {
            if (stringID.equals(p_LoadedInfoIDs.get(intInfo))) {
                if (p_MidiDeviceWrapper.getSelected() == false) {
                    try {
                        // Any exception from setSelected is swallowed, so one device that fails to
                        // select does not stop the caller's loop over the other devices.
                        p_MidiDeviceWrapper.setSelected(true);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    // Write configuration settings for external devices
    public static void writeExternal(ObjectOutput out) throws IOException {

        // Save configuration changes

        // Get midi devices
        MidiDeviceWrapper o_MidiDeviceWrapper = null;
        MidiCommDeviceInterface o_MidiCommDeviceInterface = null;
        MidiDevice_Comm o_MidiDevice_Comm = null;
        MidiTimecodeGenerator.LoopbackDevice o_LoopbackDevice = null;
        boolean boolLoopbackSelected = false;
        boolean boolSelected_Remote = false;
        boolean boolSelected_Trigger = false;

        // Re-generate hardware devices
        ArrayList<MidiCommDeviceInterface> o_MidiCommDeviceInterfaces = new ArrayList<MidiCommDeviceInterface>();
        // Filled in the same order as o_MidiCommDeviceInterfaces, so index i of each list belongs
        // to interface i when they are written out below.
        ArrayList<Boolean> o_MidiCommDeviceSelected_Remote = new ArrayList<Boolean>();
        ArrayList<Boolean> o_MidiCommDeviceSelected_Trigger = new ArrayList<Boolean>();

        // Collect timecode generator target devices
        ArrayList<MidiDevice_Midi> o_MidiDevices_Midi_Remote = new ArrayList<MidiDevice_Midi>();
        ArrayList<MidiDevice_Midi> o_MidiDevices_Midi_Trigger = new ArrayList<MidiDevice_Midi>();

        // Collect midi devices and hardware devices for remote objects
        for (int intDevice = 0; intDevice < s_MidiDeviceWrapper_TableModel_Remote.size(); intDevice++) {
            o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(intDevice);
            if (o_MidiDeviceWrapper != null) {
                if (o_MidiDeviceWrapper instanceof MidiDevice_Comm) {
                    o_MidiDevice_Comm = (MidiDevice_Comm) o_MidiDeviceWrapper;
                    o_MidiCommDeviceInterface = o_MidiDevice_Comm.getMidiCommDeviceInterface();
                    o_MidiCommDeviceInterfaces.add(o_MidiCommDeviceInterface);
                    if (o_MidiDeviceWrapper.getSelected()) {
                        o_MidiCommDeviceSelected_Remote.add(Boolean.TRUE);
                    } else {
                        o_MidiCommDeviceSelected_Remote.add(Boolean.FALSE);
                    }
                } else {
                    if (o_MidiDeviceWrapper instanceof MidiTimecodeGenerator.LoopbackDevice) {
                        o_LoopbackDevice = (MidiTimecodeGenerator.LoopbackDevice) o_MidiDeviceWrapper;
                        boolLoopbackSelected = o_MidiDeviceWrapper.getSelected();
                    }
                    if (o_MidiDeviceWrapper.getSelected()) {
                        if (o_MidiDeviceWrapper instanceof MidiDevice_Midi) {
                            o_MidiDevices_Midi_Remote.add((MidiDevice_Midi) o_MidiDeviceWrapper);
                        }
                    }
                }
            }
        }

        // Collect midi devices and hardware devices for trigger objects
        for (int intDevice = 0; intDevice < s_MidiDeviceWrapper_TableModel_Trigger.size(); intDevice++) {
            o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(intDevice);
            if (o_MidiDeviceWrapper != null) {
                if (o_MidiDeviceWrapper instanceof MidiDevice_Comm) {
                    o_MidiDevice_Comm = (MidiDevice_Comm) o_MidiDeviceWrapper;
                    o_MidiCommDeviceInterface = o_MidiDevice_Comm.getMidiCommDeviceInterface();
                    // The same interface object can be wrapped in both tables, as readExternal
                    // builds it, so it is added only if the remote pass has not already listed it;
                    // each interface is then written once.
                    if (o_MidiCommDeviceInterfaces.contains(o_MidiCommDeviceInterface) == false) {
                        o_MidiCommDeviceInterfaces.add(o_MidiCommDeviceInterface);
                    }
                    if (o_MidiDeviceWrapper.getSelected()) {
                        o_MidiCommDeviceSelected_Trigger.add(Boolean.TRUE);
                    } else {
                        o_MidiCommDeviceSelected_Trigger.add(Boolean.FALSE);
                    }
                } else {
                    if (o_MidiDeviceWrapper.getSelected()) {
                        if (o_MidiDeviceWrapper instanceof MidiDevice_Midi) {
                            o_MidiDevices_Midi_Trigger.add((MidiDevice_Midi) o_MidiDeviceWrapper);
                        }
                    }
                }
            }
        }

        // Save software version
        out.writeInt(SOFTWAREVERSION);

        // Save selected remote device IDs
        out.writeInt(s_SelectedDeviceIDs_Remote.size());
        for (int intInfo = 0; intInfo < s_SelectedDeviceIDs_Remote.size(); intInfo++) {
            out.writeUTF(s_SelectedDeviceIDs_Remote.get(intInfo));
        }

        // Save selected trigger device IDs
        out.writeInt(s_SelectedDeviceIDs_Trigger.size());
        for (int intInfo = 0; intInfo < s_SelectedDeviceIDs_Trigger.size(); intInfo++) {
            out.writeUTF(s_SelectedDeviceIDs_Trigger.get(intInfo));
        }

        String stringID = null;
        String stringClassPath = null;
        boolean boolIsConnected = false;
        String stringConnectionParameters = null;

        // Save hardware control devices
        out.writeInt(o_MidiCommDeviceInterfaces.size());
        // Control device details
        for (int intInterface = 0; intInterface < o_MidiCommDeviceInterfaces.size(); intInterface++) {
            o_MidiCommDeviceInterface = o_MidiCommDeviceInterfaces.get(intInterface);
            stringID = o_MidiCommDeviceInterface.getID();
            // The runtime class name is stored so readExternal can find the matching hardware type
            // through MidiCommDeviceType.getDMXHardwareType and make a new instance.
            stringClassPath = o_MidiCommDeviceInterface.getClass().getName();
            boolIsConnected = o_MidiCommDeviceInterface.getIsConnected();
            stringConnectionParameters = o_MidiCommDeviceInterface.getConnectionParameters();
            boolSelected_Remote = o_MidiCommDeviceSelected_Remote.get(intInterface).booleanValue();
            boolSelected_Trigger = o_MidiCommDeviceSelected_Trigger.get(intInterface).booleanValue();

            out.writeUTF(stringID);
            out.writeUTF(stringClassPath);
            out.writeBoolean(boolIsConnected);
            out.writeUTF(stringConnectionParameters);
            out.writeBoolean(boolSelected_Remote);
            out.writeBoolean(boolSelected_Trigger);

            // Write additional details and settings
            // Internal buffer
            ByteArrayOutputStream o_ByteBuffer = new ByteArrayOutputStream();
            o_ByteBuffer.reset();
            // Redirect object stream to byte buffer
            ObjectOutput o_AdditionalOutput = new ObjectOutputStream(o_ByteBuffer);
            // Store additional details
            o_MidiCommDeviceInterface.writeExternal(o_AdditionalOutput);
            // Force flush to get the correct buffer size
            o_AdditionalOutput.flush();
            o_ByteBuffer.flush();

            // Write number of additional bytes
            int intByteBufferSize = o_ByteBuffer.size();
            out.writeInt(intByteBufferSize);
            // Write additional bytes by extracting byte buffer to object output stream
            out.write(o_ByteBuffer.toByteArray());

            // Close additional output streams
            o_AdditionalOutput.close();
            o_ByteBuffer.close();

            // Control device details (end)
        }

        // Loopback devices
        if (o_LoopbackDevice == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
        }
        out.writeBoolean(boolLoopbackSelected);
    }

    /**
     * Rebuilds state from a stream laid out as writeExternal writes it; the whole load runs under
     * s_SyncMidiDevices.
     */
    public static void readExternal(ObjectInput in) throws IOException {

        // Read software version
        in.readInt();
        String stringInfoID = null;
        int intDeviceCount = 0;
        int intInfo = 0;

        synchronized (s_SyncMidiDevices) {

            // The lists are cleared first, so after the load they hold only the IDs from this
            // stream, ready for checkLoaded or checkConnectInfoID to match against devices.
            s_SelectedDeviceIDs_Remote.clear();
            s_SelectedDeviceIDs_Trigger.clear();

            // Read selected remote device info IDs
            intDeviceCount = in.readInt();
            for (intInfo = 0; intInfo < intDeviceCount; intInfo++) {
                stringInfoID = in.readUTF();
                s_SelectedDeviceIDs_Remote.add(stringInfoID);
            }

            // Read selected trigger device info IDs
            intDeviceCount = in.readInt();
            for (intInfo = 0; intInfo < intDeviceCount; intInfo++) {
                stringInfoID = in.readUTF();
                s_SelectedDeviceIDs_Trigger.add(stringInfoID);
            }

            MidiCommDeviceInterface o_MidiCommDeviceInterface = null;
            MidiCommDeviceType o_MidiCommDeviceType = null;
            MidiDevice_Comm o_MidiDevice_Comm = null;
            String stringID = null;
            String stringClassPath = null;
            boolean boolIsConnected = false;
            String stringConnectionParameters = null;
            boolean boolSelected_Remote = false;
            boolean boolSelected_Trigger = false;

            // Read hardware control devices
            intDeviceCount = in.readInt();
            // Each record is read in full before the type lookup, so the stream stays in step
            // whether or not the type is known.
            for (int intInterface = 0; intInterface < intDeviceCount; intInterface++) {

                // Read general details
                stringID = in.readUTF();
                stringClassPath = in.readUTF();
                boolIsConnected = in.readBoolean();
                stringConnectionParameters = in.readUTF();
                boolSelected_Remote = in.readBoolean();
                boolSelected_Trigger = in.readBoolean();

                // Create new device from class path
                o_MidiCommDeviceType = MidiCommDeviceType.getDMXHardwareType(stringClassPath);
                if (o_MidiCommDeviceType != null) {

                    o_MidiCommDeviceInterface = o_MidiCommDeviceType.getNewInstanceOfHardwareInterface();

                    // Read number of bytes of additional hardware details
                    int intByteCountHardware = in.readInt();
                    if (intByteCountHardware > 0) {

                        // Found some additional details
                        // Read additional details into memory
                        // If no hardware then skip the reading of the additional details

                        if (o_MidiCommDeviceInterface != null) {

                            // Read block of information into memory
                            byte[] o_ArrayByte = new byte[intByteCountHardware];
                            // readFully fills the whole array or throws, so the nested stream sees
                            // exactly this interface's bytes and no more.
                            in.readFully(o_ArrayByte);
                            ByteArrayInputStream o_ByteArrayInputStream = new ByteArrayInputStream(o_ArrayByte);
                            // Constructing the ObjectInputStream consumes the header that
                            // writeExternal's nested ObjectOutputStream put at the start of these
                            // bytes.
                            ObjectInput o_AdditionalInput = new ObjectInputStream(o_ByteArrayInputStream);

                            // Read in object information
                            try {
                                // Exceptions from the interface's own readExternal are swallowed;
                                // the instance keeps whatever state it had, and the outer stream
                                // is still positioned correctly because the whole block was
                                // already read.
                                o_MidiCommDeviceInterface.readExternal(o_AdditionalInput);
                            } catch (Exception ex) {
                            }

                            // Close streams
                            o_AdditionalInput.close();
                            o_ByteArrayInputStream.close();
                        } else {
                            in.skip(intByteCountHardware);
                        }
                    }

                    if (o_MidiCommDeviceInterface != null) {

                        // Create device wrapper for MIDI
                        o_MidiCommDeviceInterface.setID(stringID);

                        // The same device from before the load is removed and closed, as the bin
                        // button does, so only the loaded one is found by this ID.
                        MidiDeviceWrapper o_MidiDeviceWrapper_Old = getMidiDeviceWrapper_Remote(stringID);
                        if (o_MidiDeviceWrapper_Old != null) {
                            removeMidiDeviceWrapper_Remote(o_MidiDeviceWrapper_Old);
                            o_MidiDeviceWrapper_Old.close();
                        }
                        o_MidiDeviceWrapper_Old = getMidiDeviceWrapper_Trigger(stringID);
                        if (o_MidiDeviceWrapper_Old != null) {
                            removeMidiDeviceWrapper_Trigger(o_MidiDeviceWrapper_Old);
                            o_MidiDeviceWrapper_Old.close();
                        }

                        // Add device wrapper to devices list on remote panel
                        o_MidiDevice_Comm = new MidiDevice_Comm(o_MidiCommDeviceInterface, 1);
                        addMidiDeviceWrapper_Remote(o_MidiDevice_Comm);
                        // The flag is set on the wrapper object straight away, while adding it to
                        // the table goes through invokeLater.
                        o_MidiDevice_Comm.setSelected(boolSelected_Remote);

                        // Add device wrapper to devices list on trigger panel
                        o_MidiDevice_Comm = new MidiDevice_Comm(o_MidiCommDeviceInterface, 0);
                        addMidiDeviceWrapper_Trigger(o_MidiDevice_Comm);
                        o_MidiDevice_Comm.setSelected(boolSelected_Trigger);

                        // Attempt to connect selected hardware
                        if (boolIsConnected) {

                            o_MidiCommDeviceInterface.connect(stringConnectionParameters);
                            o_MidiCommDeviceInterface.requestCheckHardware();
                        }
                    }
                } else {
                    // Unknown hardware type: skip its additional details
                    int intByteCountHardware = in.readInt();
                    if (intByteCountHardware > 0) {
                        in.skip(intByteCountHardware);
                    }
                }
            }

            // Timecode and audio loopback devices

            MidiTimecodeGenerator.LoopbackDevice o_LoopbackDevice = null;
            boolean boolLoopbackSelected = false;
            int intCountLoppbackDevices = 0;

            // The count and the flag are both always read to keep the stream in step; a positive
            // count creates one loopback device from the shared timecode generator, adds it to the
            // remote table and applies the saved flag.
            intCountLoppbackDevices = in.readInt();
            boolLoopbackSelected = in.readBoolean();
            if (intCountLoppbackDevices > 0) {
                o_LoopbackDevice = SPITTrigger_MidiObject.s_MidiTimecodeGenerator.createLoopbackDevice();
                addMidiDeviceWrapper_Remote(o_LoopbackDevice);
                o_LoopbackDevice.setSelected(boolLoopbackSelected);
            }
        }
    }

    // Check loaded connection info IDs on each selected device
    public static void checkLoaded() {
        // Each non-empty ID list is copied before the walk, so any change made to the shared list
        // while wrappers are being selected does not disturb the IDs being matched. An empty list
        // skips its table entirely.
        synchronized (s_SyncMidiDevices) {
            if (s_SelectedDeviceIDs_Remote.size() > 0) {
                ArrayList<String> o_LoadedIDs = new ArrayList<String>(s_SelectedDeviceIDs_Remote.size());
                o_LoadedIDs.addAll(s_SelectedDeviceIDs_Remote);
                for (int intDevice = 0; intDevice < s_MidiDeviceWrapper_TableModel_Remote.size(); intDevice++) {
                    MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(intDevice);
                    if (o_MidiDeviceWrapper != null) {
                        checkConnectInfoID(o_MidiDeviceWrapper, o_LoadedIDs);
                    }
                }
            }
            if (s_SelectedDeviceIDs_Trigger.size() > 0) {
                ArrayList<String> o_LoadedIDs = new ArrayList<String>(s_SelectedDeviceIDs_Trigger.size());
                o_LoadedIDs.addAll(s_SelectedDeviceIDs_Trigger);
                for (int intDevice = 0; intDevice < s_MidiDeviceWrapper_TableModel_Trigger.size(); intDevice++) {
                    MidiDeviceWrapper o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(intDevice);
                    if (o_MidiDeviceWrapper != null) {
                        checkConnectInfoID(o_MidiDeviceWrapper, o_LoadedIDs);
                    }
                }
            }
        }
    }

    // Send MIDI message events...
    // - Send to all "remote" devices except the excluded one
    public static void sendMidiMessage_Remote(MIDI_MessageObject p_MIDI_MessageObject, MidiDeviceWrapper p_ExludeLastReceivedDevice) {
        if (p_MIDI_MessageObject == null) {
            return;
        }
        MidiDeviceWrapper o_MidiDeviceWrapper = null;
        synchronized (s_SyncMidiDevices) {
            for (int intReceiver = 0; intReceiver < s_MidiDeviceWrapper_TableModel_Remote.size(); intReceiver++) {
                o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice(intReceiver);
                if (o_MidiDeviceWrapper != null) {
                    // Compares references, not IDs, so a different wrapper object with the same ID
                    // still receives the message.
                    if (p_ExludeLastReceivedDevice != o_MidiDeviceWrapper) {
                        o_MidiDeviceWrapper.send(p_MIDI_MessageObject, -1);
                    }
                }
            }
        }
    }

    // - Send to selected trigger devices in the container if container is not null
    // - Otherwise send to all selected trigger devices
    public static void sendMidiMessage_Trigger(MIDI_MessageObject p_MIDI_MessageObject, MidiMessageSender.MidiMessageDeviceContainer p_MidiMessageDeviceContainer) {
        if (p_MIDI_MessageObject == null) {
            return;
        }
        if (p_MidiMessageDeviceContainer == null) {
            sendMidiMessage_Trigger(p_MIDI_MessageObject);
        } else {
            // Send to selected devices...
            synchronized (s_SyncMidiDevices) {
                String stringMidiDeviceID = null;
                MidiDeviceWrapper o_MidiDeviceWrapper = null;
                for (int intReceiver = 0; intReceiver < p_MidiMessageDeviceContainer.getMidiDeviceCount(); intReceiver++) {
                    stringMidiDeviceID = p_MidiMessageDeviceContainer.getMidiDeviceID(intReceiver);
                    if (stringMidiDeviceID != null) {
                        o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(stringMidiDeviceID);
                        if (o_MidiDeviceWrapper != null) {
                            if (o_MidiDeviceWrapper.getSelected()) {
                                o_MidiDeviceWrapper.send(p_MIDI_MessageObject, -1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the whole trigger table in index order and sends only to wrappers whose selection flag
     * is set.
     */
    public static void sendMidiMessage_Trigger(MIDI_MessageObject p_MIDI_MessageObject) {
        if (p_MIDI_MessageObject == null) {
            return;
        }
        // Send to selected devices on trigger panel
        MidiDeviceWrapper o_MidiDeviceWrapper = null;
        synchronized (s_SyncMidiDevices) {
            for (int intReceiver = 0; intReceiver < s_MidiDeviceWrapper_TableModel_Trigger.size(); intReceiver++) {
                o_MidiDeviceWrapper = s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice(intReceiver);
                if (o_MidiDeviceWrapper != null) {
                    if (o_MidiDeviceWrapper.getSelected()) {
                        o_MidiDeviceWrapper.send(p_MIDI_MessageObject, -1);
                    }
                }
            }
        }
    }

    // Midi message listeners
    public static void addMidiMessageListener(MidiMessageListener p_MidiMessageListener) {
        if (p_MidiMessageListener == null) {
            return;
        }
        synchronized (s_SyncMessageListener) {
            if (s_MessageListeners.contains(p_MidiMessageListener)) {
                return;
            }
            s_MessageListeners.add(p_MidiMessageListener);
        }
    }

    public static void removeMidiMessageListener(MidiMessageListener p_MidiMessageListener) {
        if (p_MidiMessageListener == null) {
            return;
        }
        synchronized (s_SyncMessageListener) {
            s_MessageListeners.remove(p_MidiMessageListener);
        }
    }

    // Midi timecode receiver listeners
    public static void addMidiTimecodeReceiverListener(MidiTimecode.ReceiverListener p_ReceiverListener) {
        if (p_ReceiverListener == null) {
            return;
        }
        synchronized (s_SyncMessageListener) {
            if (s_TimecodeReceiverListeners.contains(p_ReceiverListener)) {
                return;
            }
            s_TimecodeReceiverListeners.add(p_ReceiverListener);
        }
    }

    public static void removeMidiTimecodeReceiverListener(MidiTimecode.ReceiverListener p_ReceiverListener) {
        if (p_ReceiverListener == null) {
            return;
        }
        synchronized (s_SyncMessageListener) {
            s_TimecodeReceiverListeners.remove(p_ReceiverListener);
        }
    }

    /**
     * Copies both listener lists under the listener lock, then parses and dispatches under the
     * event lock; listeners can therefore add or remove listeners during a callback without
     * changing the current loop, and the listener lock is not held while they run.
     */
    public static void notifyMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {
        if (p_MidiMessageBytes == null) {
            return;
        }

        ArrayList<MidiMessageListener> o_MessageListeners;
        ArrayList<MidiTimecode.ReceiverListener> o_TimecodeReceiverListeners;
        synchronized (s_SyncMessageListener) {
            // Nothing is parsed while neither message nor timecode listeners are registered.
            if ((s_MessageListeners.size() <= 0) && (s_TimecodeReceiverListeners.size() <= 0)) {
                return;
            }
            o_MessageListeners = new ArrayList<MidiMessageListener>(s_MessageListeners.size());
            o_MessageListeners.addAll(s_MessageListeners);
            o_TimecodeReceiverListeners = new ArrayList<MidiTimecode.ReceiverListener>(s_TimecodeReceiverListeners.size());
            o_TimecodeReceiverListeners.addAll(s_TimecodeReceiverListeners);
        }
        synchronized (s_SyncMessageEvent) {

            // Parse received message
            s_Message_Received.setMessageBytes(p_MidiMessageBytes);

            // Forward valid timecode
            if (s_Message_Received.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE) {
                MidiTimecode o_MidiTimeCode = s_Message_Received.getMidiTimecode();
                long longMilliseconds = o_MidiTimeCode.getTimeReceived_Actual();
                MidiTimecode.ReceiverListener o_TimecodeReceiverListener = null;
                for (int intListener = 0; intListener < o_TimecodeReceiverListeners.size(); intListener++) {
                    o_TimecodeReceiverListener = o_TimecodeReceiverListeners.get(intListener);
                    if (o_TimecodeReceiverListener != null) {
                        o_TimecodeReceiverListener.eventTimecodeReceived(longMilliseconds);
                    }
                }
            }

            // Notify message listeners
            MidiMessageListener o_MidiMessageListener = null;
            for (int intListener = 0; intListener < o_MessageListeners.size(); intListener++) {
                o_MidiMessageListener = o_MessageListeners.get(intListener);
                if (o_MidiMessageListener != null) {
                    // Every listener gets the same shared s_Message_Received object, together with
                    // the wrapper passed in, which is not checked for null here.
                    o_MidiMessageListener.eventMidiMessageReceived(p_MidiDeviceWrapper, s_Message_Received);
                }
            }
        }
    }
    // Midi message listeners (end)

    // Static message receiver
    public static MidiMessageListener s_MessageListener = new MidiMessageListener() {

        public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {

            notifyMidiMessageReceived(p_MidiDeviceWrapper, p_MidiMessageBytes);
        }

        public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject) {
        }
    };

    // Static message sender
    public static MidiMessageSender s_MessageSender = new MidiMessageSender() {

        public void sendMidiMessage_Trigger(MIDI_MessageObject p_MIDI_MessageObject, MidiMessageDeviceContainer p_MidiMessageDeviceContainer) {

            // Send messages out to target trigger devices
            MIDI_Devices.sendMidiMessage_Trigger(p_MIDI_MessageObject, p_MidiMessageDeviceContainer);
        }

        public void sendMidiMessage_Remote(MIDI_MessageObject p_MIDI_MessageObject, MidiDeviceWrapper p_ExludeLastReceivedDevice) {

            // Send messages to remote devices
            MIDI_Devices.sendMidiMessage_Remote(p_MIDI_MessageObject, p_ExludeLastReceivedDevice);
        }
    };
}
