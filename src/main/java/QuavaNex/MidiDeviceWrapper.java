package QuavaNex;

import java.beans.PropertyChangeListener;

/**
 * One MIDI input, output or both, as the device tables show it: a javax.sound.midi port
 * (MidiDevice_Midi), a comm hardware interface (MidiDevice_Comm) or the timecode loopback input
 * (MidiTimecodeGenerator.LoopbackDevice).
 * Property change events: "propertyselectionChanged", "propertyclosed", "propertyconnection".
 */
public interface MidiDeviceWrapper
{
    public String getID();

    public String getInterfaceName();

    public String getManufacturerName();

    public String getDescription();

    /**
     * 0 output (trigger), 1 input (remote), 2 both.
     */
    public int getDeviceType();

    public boolean getSelected();

    public void setSelected(boolean p_Selected);

    public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

    public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

    /**
     * The wrapped device object, or null when there is none.
     */
    public Object getMidiDevice();

    /**
     * The listener that gets the bytes this device receives.
     */
    public void setMidiMessageListener(MidiMessageListener p_MessageListener);

    public void send(MIDI_MessageObject p_MIDI_MessageObject, long p_TimeStamp);

    public boolean isRemovable();

    public boolean hasProperties();

    public void showPropertyDialog();

    public boolean getIsConnected();

    public void close();
}
