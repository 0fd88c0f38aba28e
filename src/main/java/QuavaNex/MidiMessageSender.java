package QuavaNex;

/**
 * Sends MIDI messages to the trigger (output) or remote (input) devices.
 */
public interface MidiMessageSender
{
    /**
     * Sends to the selected trigger devices whose IDs the container lists; a null container
     * sends to every selected trigger device.
     */
    public void sendMidiMessage_Trigger(MIDI_MessageObject p_MIDI_MessageObject, MidiMessageDeviceContainer p_MidiMessageDeviceContainer);

    /**
     * Sends to every remote device except p_ExludeLastReceivedDevice.
     */
    public void sendMidiMessage_Remote(MIDI_MessageObject p_MIDI_MessageObject, MidiDeviceWrapper p_ExludeLastReceivedDevice);

    /**
     * Holds the IDs of the devices a message goes to.
     */
    public interface MidiMessageDeviceContainer
    {
        public int getMidiDeviceCount();

        public String getMidiDeviceID(int p_Index);
    }
}
