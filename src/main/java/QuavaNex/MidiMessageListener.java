package QuavaNex;

/**
 * Receiver of incoming MIDI messages. A device wrapper hands on the raw bytes it received; the
 * registry in MIDI_Devices parses them once and hands the parsed message to its listeners.
 */
public interface MidiMessageListener
{
    /**
     * Raw bytes of one message (status byte first) as received by p_MidiDeviceWrapper.
     */
    public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes);

    /**
     * The parsed message. The object is shared and overwritten by the next message, so a
     * listener copies what it needs before returning.
     */
    public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject);
}
