/*
 * Stand-in for a javax.sound.midi MIDI port (a MIDI interface or a virtual MIDI cable of the
 * operating system): a MidiDeviceProvider, registered in
 * META-INF/services/javax.sound.midi.spi.MidiDeviceProvider, that offers one loopback cable.
 * Like the ports the operating system offers, the cable shows as two devices of the same name: the
 * output side (receivers: what is sent to it goes into the cable) and the input side (transmitters:
 * what comes out of the cable). Every message sent to a receiver of the output side is handed, on
 * the cable's own thread, to the receivers of all transmitters of the input side while both sides
 * are open. Every lookup returns the same two device objects.
 */
package StandInDevices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

public class LoopbackMidiDeviceProvider extends MidiDeviceProvider
{
	// ##################################################
	// Static Fields
	// ##################################################

	public static final String NAME = "Loopback MIDI Cable";

	/** The input side: its transmitters give out what was sent to the output side. */
	public static final LoopbackMidiPort s_Port_In = new LoopbackMidiPort(true);
	/** The output side: its receivers take the messages into the cable. */
	public static final LoopbackMidiPort s_Port_Out = new LoopbackMidiPort(false);

	/** The cable delivers on its own thread, as a driver does. */
	private static final ExecutorService s_CableThread = Executors.newSingleThreadExecutor(p_Runnable -> {
		Thread o_Thread = new Thread(p_Runnable, NAME);
		o_Thread.setDaemon(true);
		return o_Thread;
	});

	// ##################################################
	// MidiDeviceProvider
	// ##################################################

	@Override
	public MidiDevice.Info[] getDeviceInfo()
	{
		return new MidiDevice.Info[] { s_Port_Out.getDeviceInfo(), s_Port_In.getDeviceInfo() };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info p_Info)
	{
		if (p_Info == s_Port_Out.getDeviceInfo())
			return s_Port_Out;
		if (p_Info == s_Port_In.getDeviceInfo())
			return s_Port_In;
		throw new IllegalArgumentException("not a loopback cable device: " + p_Info);
	}

	// ##################################################
	// One side of the cable
	// ##################################################

	public static class LoopbackMidiPort implements MidiDevice
	{
		private final boolean m_IsInput;
		private final MidiDevice.Info m_Info;
		private boolean m_IsOpen;
		private final ArrayList<Receiver> m_Receivers = new ArrayList<Receiver>();
		private final ArrayList<Transmitter> m_Transmitters = new ArrayList<Transmitter>();
		private final Object m_Sync = new Object();

		private LoopbackMidiPort(boolean p_IsInput)
		{
			m_IsInput = p_IsInput;
			m_Info = new LoopbackInfo(p_IsInput ? "input side: what comes out of the cable" : "output side: what goes into the cable");
			m_IsOpen = false;
		}

		@Override
		public MidiDevice.Info getDeviceInfo()
		{
			return m_Info;
		}

		@Override
		public void open()
		{
			m_IsOpen = true;
		}

		/** Closes all receivers and transmitters taken from this side. */
		@Override
		public void close()
		{
			ArrayList<AutoCloseable> o_Ends = new ArrayList<AutoCloseable>();
			synchronized (m_Sync)
			{
				m_IsOpen = false;
				o_Ends.addAll(m_Receivers);
				o_Ends.addAll(m_Transmitters);
			}
			for (AutoCloseable o_End : o_Ends)
			{
				try
				{
					o_End.close();
				}
				catch (Exception e) { }
			}
		}

		@Override
		public boolean isOpen()
		{
			return m_IsOpen;
		}

		@Override
		public long getMicrosecondPosition()
		{
			return -1;
		}

		@Override
		public int getMaxReceivers()
		{
			return m_IsInput ? 0 : -1;
		}

		@Override
		public int getMaxTransmitters()
		{
			return m_IsInput ? -1 : 0;
		}

		@Override
		public Receiver getReceiver() throws MidiUnavailableException
		{
			if (m_IsInput)
				throw new MidiUnavailableException(NAME + ": the input side has no receivers");
			Receiver o_Receiver = new CableReceiver(this);
			synchronized (m_Sync)
			{
				m_Receivers.add(o_Receiver);
			}
			return o_Receiver;
		}

		@Override
		public List<Receiver> getReceivers()
		{
			synchronized (m_Sync)
			{
				return new ArrayList<Receiver>(m_Receivers);
			}
		}

		@Override
		public Transmitter getTransmitter() throws MidiUnavailableException
		{
			if (!m_IsInput)
				throw new MidiUnavailableException(NAME + ": the output side has no transmitters");
			Transmitter o_Transmitter = new CableTransmitter(this);
			synchronized (m_Sync)
			{
				m_Transmitters.add(o_Transmitter);
			}
			return o_Transmitter;
		}

		@Override
		public List<Transmitter> getTransmitters()
		{
			synchronized (m_Sync)
			{
				return new ArrayList<Transmitter>(m_Transmitters);
			}
		}

		/** Input side: hands the message to the receivers of all its transmitters. */
		private void deliver(MidiMessage p_MidiMessage, long p_TimeStamp)
		{
			if (!m_IsOpen)
				return;
			for (Transmitter o_Transmitter : getTransmitters())
			{
				Receiver o_Receiver = o_Transmitter.getReceiver();
				if (o_Receiver != null)
					o_Receiver.send(p_MidiMessage, p_TimeStamp);
			}
		}

		private void removeEnd(Object p_End)
		{
			synchronized (m_Sync)
			{
				m_Receivers.remove(p_End);
				m_Transmitters.remove(p_End);
			}
		}
	}

	private static class LoopbackInfo extends MidiDevice.Info
	{
		private LoopbackInfo(String p_Description)
		{
			super(NAME, "Stand-in", p_Description, "1.0");
		}
	}

	/** A receiver of the output side: puts each message into the cable. */
	private static class CableReceiver implements Receiver
	{
		private LoopbackMidiPort m_Port;

		private CableReceiver(LoopbackMidiPort p_Port)
		{
			m_Port = p_Port;
		}

		@Override
		public void send(MidiMessage p_MidiMessage, long p_TimeStamp)
		{
			LoopbackMidiPort o_Port = m_Port;
			if ((o_Port == null) || !o_Port.isOpen() || (p_MidiMessage == null))
				return;
			MidiMessage o_MidiMessage = (MidiMessage) p_MidiMessage.clone();
			s_CableThread.execute(() -> s_Port_In.deliver(o_MidiMessage, p_TimeStamp));
		}

		@Override
		public void close()
		{
			LoopbackMidiPort o_Port = m_Port;
			m_Port = null;
			if (o_Port != null)
				o_Port.removeEnd(this);
		}
	}

	/** A transmitter of the input side: gives what comes out of the cable to its receiver. */
	private static class CableTransmitter implements Transmitter
	{
		private LoopbackMidiPort m_Port;
		private Receiver m_Receiver;

		private CableTransmitter(LoopbackMidiPort p_Port)
		{
			m_Port = p_Port;
			m_Receiver = null;
		}

		@Override
		public void setReceiver(Receiver p_Receiver)
		{
			m_Receiver = p_Receiver;
		}

		@Override
		public Receiver getReceiver()
		{
			return m_Receiver;
		}

		@Override
		public void close()
		{
			LoopbackMidiPort o_Port = m_Port;
			m_Port = null;
			m_Receiver = null;
			if (o_Port != null)
				o_Port.removeEnd(this);
		}
	}
}
