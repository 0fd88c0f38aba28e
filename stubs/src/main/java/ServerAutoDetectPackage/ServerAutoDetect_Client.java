// Replacement of the maker's server auto detection library: ServerAutoDetect_Client, finds servers of a task by asking over UDP on loopback.
package ServerAutoDetectPackage;

import javax.swing.SwingUtilities;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Finds servers: while any owner wants detection, it sends the question "DETECT&lt;tab&gt;taskID"
 * every second over UDP to the detection port of 127.0.0.1 (or of the host the system property
 * ServerAutoDetect.PROPERTY_HOST names; never a broadcast). A server of the task answers
 * "SERVER taskID serverName computerName tcpPort projectName clientIP" (tab separated). A server
 * that has not answered for 3 seconds is removed. Listeners hear it on the Swing event thread.
 */
public class ServerAutoDetect_Client
{
  public static final int QUERY_INTERVAL = 1000;
  public static final int ANSWER_TIMEOUT = 3000;

  private final String                                             m_TaskID;
  private final int                                                m_Port;
  private final ArrayList<Object>                                  m_Owners;
  private final ArrayList<ServerAutoDetect.ServerAutoDetect_Listener> m_Listeners;
  private final ArrayList<ServerAutoDetect.DetectedServer>         m_DetectedServers;
  private volatile DatagramSocket                                  m_DatagramSocket;

  /**
   * @param p_TaskID  the task of the servers to find, e.g. "#spit#"
   * @param p_Port    the UDP port the servers answer on
   */
  public ServerAutoDetect_Client(String p_TaskID, int p_Port)
  {
    m_TaskID = p_TaskID;
    m_Port = p_Port;
    m_Owners = new ArrayList<Object>();
    m_Listeners = new ArrayList<ServerAutoDetect.ServerAutoDetect_Listener>();
    m_DetectedServers = new ArrayList<ServerAutoDetect.DetectedServer>();
    m_DatagramSocket = null;
  }

  // ===============================================================
  // region listeners
  public void addServerAutoDetectListener(ServerAutoDetect.ServerAutoDetect_Listener p_Listener)
  {
    synchronized (m_Listeners)
    {
      if (m_Listeners.contains(p_Listener) == false) m_Listeners.add(p_Listener);
    }
  }

  public void removeServerAutoDetectListener(ServerAutoDetect.ServerAutoDetect_Listener p_Listener)
  {
    synchronized (m_Listeners)
    {
      m_Listeners.remove(p_Listener);
    }
  }

  /**
   * @param p_Event  0 added, 1 changed, 2 removed
   */
  private void fireEvent(ServerAutoDetect.DetectedServer p_DetectedServer, int p_Event)
  {
    ArrayList<ServerAutoDetect.ServerAutoDetect_Listener> o_Listeners;
    synchronized (m_Listeners)
    {
      o_Listeners = new ArrayList<ServerAutoDetect.ServerAutoDetect_Listener>(m_Listeners);
    }
    for (ServerAutoDetect.ServerAutoDetect_Listener o_Listener : o_Listeners)
    {
      if (p_Event == 0) o_Listener.eventDetectedServer_Added(p_DetectedServer);
      else if (p_Event == 1) o_Listener.eventDetectedServer_Changed(p_DetectedServer);
      else o_Listener.eventDetectedServer_Removed(p_DetectedServer);
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region detected servers
  public int getDetectedServerCount()
  {
    synchronized (m_DetectedServers)
    {
      return m_DetectedServers.size();
    }
  }

  public ServerAutoDetect.DetectedServer getDetectedServer(int p_Index)
  {
    synchronized (m_DetectedServers)
    {
      if ((p_Index < 0) || (p_Index >= m_DetectedServers.size())) return null;
      return m_DetectedServers.get(p_Index);
    }
  }

  /** an answer of a server (on the Swing event thread) */
  private void receivedAnswer(String[] p_Fields, String p_ServerIP)
  {
    if ((p_Fields.length < 7) || ("SERVER".equals(p_Fields[0]) == false) || (m_TaskID.equals(p_Fields[1]) == false)) return;
    int intServerPort;
    try
    {
      intServerPort = Integer.parseInt(p_Fields[4]);
    }
    catch (NumberFormatException e)
    {
      return;
    }
    ServerAutoDetect.DetectedServer o_DetectedServer = null;
    synchronized (m_DetectedServers)
    {
      for (ServerAutoDetect.DetectedServer o_Known : m_DetectedServers)
      {
        if (o_Known.getServerIP().equals(p_ServerIP) && (o_Known.getServerPort() == intServerPort)) o_DetectedServer = o_Known;
      }
    }
    if (o_DetectedServer != null)
    {
      if (o_DetectedServer.setValues(p_Fields[2], p_Fields[3], p_Fields[6], p_Fields[5]) == true) fireEvent(o_DetectedServer, 1);
      return;
    }
    o_DetectedServer = new ServerAutoDetect.DetectedServer(p_Fields[1], p_ServerIP, intServerPort);
    o_DetectedServer.setValues(p_Fields[2], p_Fields[3], p_Fields[6], p_Fields[5]);
    synchronized (m_DetectedServers)
    {
      m_DetectedServers.add(o_DetectedServer);
    }
    fireEvent(o_DetectedServer, 0);
  }

  /** removes the servers that have not answered for ANSWER_TIMEOUT (on the Swing event thread) */
  private void removeSilentServers()
  {
    long longNow = System.currentTimeMillis();
    ArrayList<ServerAutoDetect.DetectedServer> o_Removed = new ArrayList<ServerAutoDetect.DetectedServer>();
    synchronized (m_DetectedServers)
    {
      for (ServerAutoDetect.DetectedServer o_DetectedServer : m_DetectedServers)
      {
        if (longNow - o_DetectedServer.m_LastAnswer > ANSWER_TIMEOUT) o_Removed.add(o_DetectedServer);
      }
      m_DetectedServers.removeAll(o_Removed);
    }
    for (ServerAutoDetect.DetectedServer o_DetectedServer : o_Removed)
    {
      fireEvent(o_DetectedServer, 2);
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region detection
  /** detection runs while at least one owner wants it */
  public synchronized void startDetection(Object p_Owner)
  {
    if (m_Owners.contains(p_Owner) == false) m_Owners.add(p_Owner);
    if (m_DatagramSocket != null) return;
    final DatagramSocket o_DatagramSocket;
    final InetAddress o_HostAddress;
    try
    {
      o_HostAddress = InetAddress.getByName(System.getProperty(ServerAutoDetect.PROPERTY_HOST, "127.0.0.1"));
      o_DatagramSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
      o_DatagramSocket.setSoTimeout(200);
    }
    catch (IOException e)
    {
      System.err.println("ServerAutoDetect_Client: no detection: " + e);
      return;
    }
    // servers known from before get a new time to answer
    synchronized (m_DetectedServers)
    {
      for (ServerAutoDetect.DetectedServer o_DetectedServer : m_DetectedServers)
      {
        o_DetectedServer.m_LastAnswer = System.currentTimeMillis();
      }
    }
    m_DatagramSocket = o_DatagramSocket;
    Thread o_Thread = new Thread(new Runnable()
    {
      public void run()
      {
        runDetection(o_DatagramSocket, o_HostAddress);
      }
    }, "ServerAutoDetect_Client");
    o_Thread.setDaemon(true);
    o_Thread.start();
  }

  /** detection stops when no owner wants it any more; the servers found stay listed */
  public synchronized void stopDetection(Object p_Owner)
  {
    m_Owners.remove(p_Owner);
    if (m_Owners.size() > 0) return;
    if (m_DatagramSocket == null) return;
    m_DatagramSocket.close();
    m_DatagramSocket = null;
  }

  private void runDetection(DatagramSocket p_DatagramSocket, InetAddress p_HostAddress)
  {
    byte[] o_Query = ("DETECT\t" + m_TaskID).getBytes(StandardCharsets.UTF_8);
    byte[] o_Buffer = new byte[2048];
    long longLastQuery = 0;
    while (p_DatagramSocket.isClosed() == false)
    {
      try
      {
        long longNow = System.currentTimeMillis();
        if (longNow - longLastQuery >= QUERY_INTERVAL)
        {
          longLastQuery = longNow;
          p_DatagramSocket.send(new DatagramPacket(o_Query, o_Query.length, p_HostAddress, m_Port));
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              if (p_DatagramSocket == m_DatagramSocket) removeSilentServers();
            }
          });
        }
        DatagramPacket o_DatagramPacket = new DatagramPacket(o_Buffer, o_Buffer.length);
        p_DatagramSocket.receive(o_DatagramPacket);
        final String[] o_Fields = new String(o_DatagramPacket.getData(), 0, o_DatagramPacket.getLength(), StandardCharsets.UTF_8).split("\t", -1);
        final String stringServerIP = o_DatagramPacket.getAddress().getHostAddress();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            if (p_DatagramSocket == m_DatagramSocket) receivedAnswer(o_Fields, stringServerIP);
          }
        });
      }
      catch (SocketTimeoutException e)
      {
      }
      catch (IOException e)
      {
        if (p_DatagramSocket.isClosed() == true) return;
      }
    }
  }
  // endregion
  // ===============================================================
}
