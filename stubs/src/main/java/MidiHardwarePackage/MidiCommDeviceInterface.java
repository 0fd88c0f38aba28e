/*
 * Replacement of the maker's MIDI hardware library: the interface of a MIDI device that is reached
 * through a communication port (serial, USB, network) instead of javax.sound.midi. Implementations
 * are found through java.util.ServiceLoader (see QuavaNex.MidiCommDeviceType); they need a public
 * constructor without parameters.
 */
package MidiHardwarePackage;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public interface MidiCommDeviceInterface
{
	// ##################################################
	// Identity
	// ##################################################

	/** The ID that is saved with the project; a new device gets a random one. */
	public String getID();

	public void setID(String p_ID);

	public String getInterfaceName();

	public String getManufacturerName();

	public String getMidiInterfaceDescription();

	// ##################################################
	// MIDI capability
	// ##################################################

	/** Finds out which directions the hardware offers; read the result with getMidiType. */
	public void setMidiCapability();

	/** 0 input only, 1 output only, 2 input and output. */
	public int getMidiType();

	// ##################################################
	// Listeners
	// ##################################################

	public void addMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener);

	public void removeMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener);

	// ##################################################
	// Connection
	// ##################################################

	/** Connects to the hardware described by the connection parameters. */
	public void connect(String p_ConnectionParameters);

	/** The parameters of the current or last connection; never null. */
	public String getConnectionParameters();

	public boolean getIsConnected();

	/** Checks the hardware now and reports the connection state to the listeners. */
	public void requestCheckHardware();

	/** Sends the raw bytes of one MIDI message to the hardware. */
	public void send(byte[] p_MidiMessageBytes);

	/** Shows the settings of the device (modal); p_Owner may be null. */
	public void showConfigurationDialog(Component p_Owner);

	/** Ends the connection and reports eventMidiCommDeviceInterfaceClosed to the listeners. */
	public void close();

	// ##################################################
	// Settings
	// ##################################################

	public void writeExternal(ObjectOutput p_ObjectOutput) throws IOException;

	public void readExternal(ObjectInput p_ObjectInput) throws IOException, ClassNotFoundException;
}
