/*
 * Replacement of the maker's MIDI hardware library: the listener a MidiCommDeviceInterface reports
 * its received MIDI messages, its connection state and its closing to.
 */
package MidiHardwarePackage;

public interface MidiCommDeviceListener
{
	/** One complete MIDI message (status byte first) came in from the hardware. */
	public void eventMidiMessageReceived(MidiCommDeviceInterface p_MidiCommDeviceInterface, byte[] p_MIDIDMessageBytes);

	/** The connection to the hardware was made or lost. */
	public void eventMidiConnectionStatus(MidiCommDeviceInterface p_MidiCommDeviceInterface, boolean p_IsConnected);

	/** The device was closed. */
	public void eventMidiCommDeviceInterfaceClosed(MidiCommDeviceInterface p_MidiCommDeviceInterface);
}
