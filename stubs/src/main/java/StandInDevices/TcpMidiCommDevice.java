/*
 * Stand-in for comm MIDI hardware (a MIDI interface on a serial or USB port): a
 * MidiHardwarePackage.MidiCommDeviceInterface whose "hardware" is a loopback TCP port. The
 * connection parameters are "127.0.0.1:PORT"; connect opens a TCP client socket there (loopback
 * only), send writes the raw MIDI bytes, and the bytes read from there are split into MIDI messages
 * and reported to the listeners. Any TCP tool that listens on that port plays the hardware.
 */
package StandInDevices;

import MidiHardwarePackage.MidiCommDeviceInterface;
import MidiHardwarePackage.MidiCommDeviceListener;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;

import javax.swing.JOptionPane;

public class TcpMidiCommDevice implements MidiCommDeviceInterface
{
	// ##################################################
	// Static Fields
	// ##################################################

	/** To extend the saved settings in future versions a version number is needed. */
	public static final int SOFTWAREVERSION = 1;

	public static final String DEFAULT_CONNECTIONPARAMETERS = "127.0.0.1:15300";

	/** Milliseconds to wait for the TCP peer to accept the connection. */
	private static final int CONNECT_TIMEOUT = 2000;

	// ##################################################
	// Members
	// ##################################################

	private String m_ID;
	private String m_ConnectionParameters;
	private int m_MidiType;
	private Socket m_Socket;
	private OutputStream m_OutputStream;
	private boolean m_IsConnected;
	private ArrayList<MidiCommDeviceListener> m_MidiCommDeviceListeners;
	/** Guards m_Socket, m_OutputStream and m_IsConnected. */
	private final Object m_SyncConnection = new Object();
	private final Object m_SyncListeners = new Object();

	// ##################################################
	// Constructor
	// ##################################################

	public TcpMidiCommDevice()
	{
		initMembers();
	}

	private void initMembers()
	{
		m_ID = UUID.randomUUID().toString();
		m_ConnectionParameters = DEFAULT_CONNECTIONPARAMETERS;
		m_MidiType = 2;
		m_Socket = null;
		m_OutputStream = null;
		m_IsConnected = false;
		m_MidiCommDeviceListeners = new ArrayList<MidiCommDeviceListener>();
	}

	// ##################################################
	// Identity
	// ##################################################

	@Override
	public String getID()
	{
		return m_ID;
	}

	@Override
	public void setID(String p_ID)
	{
		if (p_ID == null)
			return;
		m_ID = p_ID;
	}

	@Override
	public String getInterfaceName()
	{
		return "TCP MIDI Port";
	}

	@Override
	public String getManufacturerName()
	{
		return "Loopback TCP";
	}

	@Override
	public String getMidiInterfaceDescription()
	{
		return "raw MIDI bytes over TCP " + m_ConnectionParameters;
	}

	// ##################################################
	// MIDI capability
	// ##################################################

	/** A TCP connection carries both directions, so the device is input and output. */
	@Override
	public void setMidiCapability()
	{
		m_MidiType = 2;
	}

	@Override
	public int getMidiType()
	{
		return m_MidiType;
	}

	// ##################################################
	// Listeners
	// ##################################################

	@Override
	public void addMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener)
	{
		if (p_MidiCommDeviceListener == null)
			return;
		synchronized (m_SyncListeners)
		{
			if (m_MidiCommDeviceListeners.contains(p_MidiCommDeviceListener))
				return;
			m_MidiCommDeviceListeners.add(p_MidiCommDeviceListener);
		}
	}

	@Override
	public void removeMidiCommDeviceListener(MidiCommDeviceListener p_MidiCommDeviceListener)
	{
		synchronized (m_SyncListeners)
		{
			m_MidiCommDeviceListeners.remove(p_MidiCommDeviceListener);
		}
	}

	/** The listeners are copied first, so a listener may remove itself while it is notified. */
	private ArrayList<MidiCommDeviceListener> getListeners()
	{
		synchronized (m_SyncListeners)
		{
			return new ArrayList<MidiCommDeviceListener>(m_MidiCommDeviceListeners);
		}
	}

	private void fireMidiMessageReceived(byte[] p_MidiMessageBytes)
	{
		for (MidiCommDeviceListener o_Listener : getListeners())
			o_Listener.eventMidiMessageReceived(this, p_MidiMessageBytes);
	}

	private void fireConnectionStatus(boolean p_IsConnected)
	{
		for (MidiCommDeviceListener o_Listener : getListeners())
			o_Listener.eventMidiConnectionStatus(this, p_IsConnected);
	}

	private void fireClosed()
	{
		for (MidiCommDeviceListener o_Listener : getListeners())
			o_Listener.eventMidiCommDeviceInterfaceClosed(this);
	}

	// ##################################################
	// Connection
	// ##################################################

	/**
	 * Connects to "127.0.0.1:PORT" (or "localhost:PORT"); any other host is refused. An existing
	 * connection is ended first.
	 */
	@Override
	public void connect(String p_ConnectionParameters)
	{
		if (p_ConnectionParameters == null)
			return;
		disconnect();
		m_ConnectionParameters = p_ConnectionParameters.trim();

		int intPort;
		try
		{
			int intColon = m_ConnectionParameters.lastIndexOf(':');
			String stringHost = m_ConnectionParameters.substring(0, intColon).trim();
			if (!stringHost.equals("127.0.0.1") && !stringHost.equalsIgnoreCase("localhost"))
			{
				System.out.println("TcpMidiCommDevice: only 127.0.0.1 is allowed, not " + stringHost);
				fireConnectionStatus(false);
				return;
			}
			intPort = Integer.parseInt(m_ConnectionParameters.substring(intColon + 1).trim());
		}
		catch (Exception e)
		{
			System.out.println("TcpMidiCommDevice: bad connection parameters " + m_ConnectionParameters);
			fireConnectionStatus(false);
			return;
		}

		Socket o_Socket = new Socket();
		try
		{
			o_Socket.connect(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), intPort), CONNECT_TIMEOUT);
			o_Socket.setTcpNoDelay(true);
			synchronized (m_SyncConnection)
			{
				m_Socket = o_Socket;
				m_OutputStream = o_Socket.getOutputStream();
				m_IsConnected = true;
			}
		}
		catch (IOException e)
		{
			System.out.println("TcpMidiCommDevice: no connection to " + m_ConnectionParameters + ": " + e.getMessage());
			try
			{
				o_Socket.close();
			}
			catch (IOException ex) { }
			fireConnectionStatus(false);
			return;
		}

		Thread o_ReaderThread = new Thread(() -> readMidi(o_Socket), "TcpMidiCommDevice " + m_ConnectionParameters);
		o_ReaderThread.setDaemon(true);
		o_ReaderThread.start();
		fireConnectionStatus(true);
	}

	/** Ends the connection without closing the device; reports the loss if it was connected. */
	private void disconnect()
	{
		Socket o_Socket;
		synchronized (m_SyncConnection)
		{
			o_Socket = m_Socket;
			m_Socket = null;
			m_OutputStream = null;
			m_IsConnected = false;
		}
		if (o_Socket == null)
			return;
		try
		{
			o_Socket.close();
		}
		catch (IOException e) { }
		fireConnectionStatus(false);
	}

	@Override
	public String getConnectionParameters()
	{
		return m_ConnectionParameters;
	}

	@Override
	public boolean getIsConnected()
	{
		return m_IsConnected;
	}

	@Override
	public void requestCheckHardware()
	{
		fireConnectionStatus(m_IsConnected);
	}

	@Override
	public void send(byte[] p_MidiMessageBytes)
	{
		if (p_MidiMessageBytes == null)
			return;
		OutputStream o_OutputStream = m_OutputStream;
		if (o_OutputStream == null)
			return;
		try
		{
			o_OutputStream.write(p_MidiMessageBytes);
			o_OutputStream.flush();
		}
		catch (IOException e)
		{
			System.out.println("TcpMidiCommDevice: send failed: " + e.getMessage());
			disconnect();
		}
	}

	/**
	 * Asks for the loopback address of the "hardware" and connects to it. Cancel keeps the settings.
	 */
	@Override
	public void showConfigurationDialog(Component p_Owner)
	{
		Object o_Answer = JOptionPane.showInputDialog(p_Owner, "Loopback TCP address of the MIDI hardware (127.0.0.1:PORT):", getInterfaceName(), JOptionPane.QUESTION_MESSAGE, null, null, m_ConnectionParameters);
		if (o_Answer == null)
			return;
		connect(o_Answer.toString());
	}

	@Override
	public void close()
	{
		disconnect();
		fireClosed();
	}

	// ##################################################
	// Reading: split the byte stream into MIDI messages
	// ##################################################

	/**
	 * Runs in the reader thread of one socket until the socket ends. A status byte starts a
	 * message, which is reported once its data bytes (by the status) are there; F0 .. F7 is one
	 * system exclusive message; real time bytes (F8 .. FF) are reported at once, even inside
	 * another message. Data bytes without a status byte are dropped.
	 */
	private void readMidi(Socket p_Socket)
	{
		ByteArrayOutputStream o_Message = new ByteArrayOutputStream();
		int intDataBytesNeeded = -1; // -1: no message started; -2: inside system exclusive
		try
		{
			InputStream o_InputStream = p_Socket.getInputStream();
			int intByte;
			while ((intByte = o_InputStream.read()) >= 0)
			{
				if (intByte >= 0xF8)
				{
					fireMidiMessageReceived(new byte[] { (byte) intByte });
					continue;
				}
				if (intByte >= 0x80)
				{
					if ((intByte == 0xF7) && (intDataBytesNeeded == -2))
					{
						o_Message.write(intByte);
						fireMidiMessageReceived(o_Message.toByteArray());
						o_Message.reset();
						intDataBytesNeeded = -1;
						continue;
					}
					o_Message.reset();
					o_Message.write(intByte);
					intDataBytesNeeded = getDataByteCount(intByte);
				}
				else
				{
					if (intDataBytesNeeded == -1)
						continue;
					o_Message.write(intByte);
					if (intDataBytesNeeded == -2)
						continue;
					intDataBytesNeeded--;
				}
				if (intDataBytesNeeded == 0)
				{
					fireMidiMessageReceived(o_Message.toByteArray());
					o_Message.reset();
					intDataBytesNeeded = -1;
				}
			}
		}
		catch (IOException e) { }

		// Only a connection that was not ended by disconnect is reported as lost here.
		boolean boolLost = false;
		synchronized (m_SyncConnection)
		{
			if (m_Socket == p_Socket)
			{
				m_Socket = null;
				m_OutputStream = null;
				m_IsConnected = false;
				boolLost = true;
			}
		}
		try
		{
			p_Socket.close();
		}
		catch (IOException e) { }
		if (boolLost)
			fireConnectionStatus(false);
	}

	/** Data bytes that follow a status byte; -2 for system exclusive, -1 for a stray F7. */
	private static int getDataByteCount(int p_StatusByte)
	{
		switch (p_StatusByte & 0xF0)
		{
		case 0xC0:
		case 0xD0:
			return 1;
		case 0xF0:
			break;
		default:
			return 2;
		}
		switch (p_StatusByte)
		{
		case 0xF0:
			return -2;
		case 0xF1:
		case 0xF3:
			return 1;
		case 0xF2:
			return 2;
		case 0xF7:
			return -1;
		default:
			return 0;
		}
	}

	// ##################################################
	// Settings
	// ##################################################

	@Override
	public void writeExternal(ObjectOutput p_ObjectOutput) throws IOException
	{
		p_ObjectOutput.writeInt(SOFTWAREVERSION);
		p_ObjectOutput.writeUTF(m_ConnectionParameters);
	}

	@Override
	public void readExternal(ObjectInput p_ObjectInput) throws IOException, ClassNotFoundException
	{
		p_ObjectInput.readInt();
		m_ConnectionParameters = p_ObjectInput.readUTF();
	}
}
