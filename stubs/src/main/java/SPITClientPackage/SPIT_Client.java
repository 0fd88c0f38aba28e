// Replacement of the maker's SPIT client library: SPIT_Client, the client of a show server; connects, receives the server's project and play messages, sends remote requests.
package SPITClientPackage;

import SPITActionPackage.SPIT_ActionPlayer;
import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_ClientListener;

import javax.swing.SwingUtilities;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * The client of one show server at a time. The protocol is described in SPIT_ClientSocket. All
 * listener events come on the Swing event thread.
 */
public class SPIT_Client implements SPIT_ClientInterface
{
  // ===============================================================
  // region static
  /** the client made last */
  public static SPIT_Client s_SelfReference;

  /**
   * @param p_IPAddress  an address as InetAddress shows it, e.g. "/127.0.0.1" or "fe80::1%lo"
   * @return the address without leading slash and without scope
   */
  public static String cleanIPAddress(String p_IPAddress)
  {
    if (p_IPAddress == null) return "";
    String stringIPAddress = p_IPAddress.trim();
    if (stringIPAddress.startsWith("/")) stringIPAddress = stringIPAddress.substring(1);
    int intScope = stringIPAddress.indexOf('%');
    if (intScope >= 0) stringIPAddress = stringIPAddress.substring(0, intScope);
    return stringIPAddress;
  }

  /** a client project is being loaded from a file: it has no ID and name until it is loaded */
  public static void eventLoadProjectStart_Client()
  {
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return;
    o_SPIT_Client.m_ClientProjectID = "";
    o_SPIT_Client.m_ClientProjectName = "";
  }

  /** loading a client project ended without success: the server sends its project again */
  public static void eventLoadProjectEnd_Client()
  {
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return;
    o_SPIT_Client.send("PROJECTREQUEST");
  }

  /**
   * A client project was loaded from a file; its types and objects are in the registry,
   * unconfirmed. The server sends its project again, which confirms those it holds.
   */
  public static void eventLoadedProject_Client(String p_ProjectID, String p_ProjectName)
  {
    SPIT_Client o_SPIT_Client = s_SelfReference;
    if (o_SPIT_Client == null) return;
    o_SPIT_Client.m_ClientProjectID = p_ProjectID;
    o_SPIT_Client.m_ClientProjectName = p_ProjectName;
    o_SPIT_Client.send("PROJECTREQUEST");
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region members and constructor
  private String                         m_ClientName;
  private ArrayList<SPIT_ClientListener> m_SPIT_ClientListeners;
  private SPIT_ClientSocket              m_SPIT_ClientSocket;
  private String                         m_ServerName;
  private String                         m_ServerComputerName;
  private String                         m_ServerProjectName;
  private long                           m_ServerFramesPerSecond;
  private long                           m_ServerStepTime;
  private String                         m_ClientProjectID;
  private String                         m_ClientProjectName;

  public SPIT_Client(String p_ClientName)
  {
    s_SelfReference = this;
    m_ClientName = p_ClientName;
    initMembers();
  }

  private void initMembers()
  {
    m_SPIT_ClientListeners = new ArrayList<SPIT_ClientListener>();
    m_SPIT_ClientSocket = null;
    m_ServerName = "";
    m_ServerComputerName = "";
    m_ServerProjectName = "";
    m_ServerFramesPerSecond = 25;
    m_ServerStepTime = 40;
    m_ClientProjectID = "";
    m_ClientProjectName = "";
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region listeners
  public void addSPITClientListener(SPIT_ClientListener p_SPIT_ClientListener)
  {
    synchronized (m_SPIT_ClientListeners)
    {
      if (m_SPIT_ClientListeners.contains(p_SPIT_ClientListener) == false) m_SPIT_ClientListeners.add(p_SPIT_ClientListener);
    }
  }

  /**
   * @param p_Event  0 connected, 1 disconnected, 2 disconnected (lost), 3 project, 4 project closed,
   *                 5 transfer start, 6 transfer end
   */
  private void fireEvent(final int p_Event)
  {
    final ArrayList<SPIT_ClientListener> o_SPIT_ClientListeners;
    synchronized (m_SPIT_ClientListeners)
    {
      o_SPIT_ClientListeners = new ArrayList<SPIT_ClientListener>(m_SPIT_ClientListeners);
    }
    Runnable o_Runnable = new Runnable()
    {
      public void run()
      {
        for (SPIT_ClientListener o_SPIT_ClientListener : o_SPIT_ClientListeners)
        {
          switch (p_Event)
          {
            case 0: o_SPIT_ClientListener.eventConnected(SPIT_Client.this); break;
            case 1: o_SPIT_ClientListener.eventDisconnected(SPIT_Client.this, false); break;
            case 2: o_SPIT_ClientListener.eventDisconnected(SPIT_Client.this, true); break;
            case 3: o_SPIT_ClientListener.eventServer_SPITProject(SPIT_Client.this); break;
            case 4: o_SPIT_ClientListener.eventServer_SPITProject_Closed(SPIT_Client.this); break;
            case 5: o_SPIT_ClientListener.eventServer_SPITProject_TransferStart(SPIT_Client.this); break;
            default: o_SPIT_ClientListener.eventServer_SPITProject_TransferEnd(SPIT_Client.this); break;
          }
        }
      }
    };
    // on the Swing event thread at once, so the events keep the order of the server's messages
    if (SwingUtilities.isEventDispatchThread() == true) o_Runnable.run();
    else SwingUtilities.invokeLater(o_Runnable);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region connection
  /**
   * Connects to a server and waits for its answer.
   * @param p_ClientIP    the local address to use, "" for any
   * @param p_ClientPort  the local port to use, 0 for any
   * @return <code>true</code> when the server answered; eventConnected follows
   */
  public boolean connectConfirmed(InetAddress p_ServerIP, int p_ServerPort, String p_ClientIP, int p_ClientPort, String p_Login, String p_Password)
  {
    if (isConnected() == true) return false;
    SPIT_ClientSocket o_SPIT_ClientSocket = null;
    try
    {
      o_SPIT_ClientSocket = new SPIT_ClientSocket(this, p_ServerIP, p_ServerPort, p_ClientIP, p_ClientPort);
      o_SPIT_ClientSocket.send("HELLO", m_ClientName, p_Login, p_Password);
      String[] o_Fields = o_SPIT_ClientSocket.readAnswer();
      if ((o_Fields == null) || (o_Fields.length < 3) || ("SERVER".equals(o_Fields[0]) == false))
      {
        o_SPIT_ClientSocket.close();
        return false;
      }
      m_ServerName = o_Fields[1];
      m_ServerComputerName = o_Fields[2];
    }
    catch (IOException e)
    {
      if (o_SPIT_ClientSocket != null) o_SPIT_ClientSocket.close();
      return false;
    }
    m_ServerProjectName = "";
    m_SPIT_ClientSocket = o_SPIT_ClientSocket;
    fireEvent(0);
    o_SPIT_ClientSocket.startReading();
    return true;
  }

  /**
   * Ends the connection: playing objects end, all types and objects become unconfirmed.
   * @param p_ConnectionLost  <code>true</code> when the server went away
   */
  public void disconnect(boolean p_ConnectionLost)
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return;
    m_SPIT_ClientSocket = null;
    o_SPIT_ClientSocket.close();
    m_ServerProjectName = "";
    SPIT_Object.unconfirmSPIT_Objects();
    SPIT_Type.unconfirmSPIT_Types();
    fireEvent(p_ConnectionLost ? 2 : 1);
  }

  /** ends the connection for good */
  public void close()
  {
    disconnect(false);
  }

  public boolean isConnected()
  {
    return m_SPIT_ClientSocket != null;
  }

  public SPIT_ClientSocket getSPIT_ClientSocket()
  {
    return m_SPIT_ClientSocket;
  }

  public String getServerName()
  {
    return m_ServerName;
  }

  public String getServerComputerName()
  {
    return m_ServerComputerName;
  }

  /** sends a message to the connected server; nothing happens when none is connected */
  public void send(String... p_Fields)
  {
    SPIT_ClientSocket o_SPIT_ClientSocket = m_SPIT_ClientSocket;
    if (o_SPIT_ClientSocket == null) return;
    o_SPIT_ClientSocket.send(p_Fields);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region client project
  public String getClientProjectID()
  {
    return m_ClientProjectID;
  }

  /**
   * Closes the client project: all its types and objects fire "closed" and leave the registry.
   */
  public void closeProject_Client(String p_ProjectID)
  {
    if (m_ClientProjectID.equals(p_ProjectID) == false) return;
    SPIT_Object.closeSPIT_Objects(false);
    SPIT_Type.closeSPIT_Types(false);
    m_ClientProjectID = "";
    m_ClientProjectName = "";
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region SPIT_ClientInterface
  public String getServerProjectName()
  {
    return m_ServerProjectName;
  }

  public long getServerFramesPerSecond()
  {
    return m_ServerFramesPerSecond;
  }

  public long getServerStepTime()
  {
    return m_ServerStepTime;
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region messages of the server (on the Swing event thread)
  /** the connection ended by the server's side */
  void ended(SPIT_ClientSocket p_SPIT_ClientSocket)
  {
    if (p_SPIT_ClientSocket != m_SPIT_ClientSocket) return;
    disconnect(true);
  }

  /** a message of the server */
  void received(SPIT_ClientSocket p_SPIT_ClientSocket, String[] p_Fields)
  {
    if (p_SPIT_ClientSocket != m_SPIT_ClientSocket) return;
    try
    {
      String stringMessage = p_Fields[0];
      if ("PROJECT".equals(stringMessage))
      {
        m_ServerProjectName = p_Fields[1];
        m_ServerFramesPerSecond = Long.parseLong(p_Fields[2]);
        m_ServerStepTime = Long.parseLong(p_Fields[3]);
        fireEvent(3);
      }
      else if ("TRANSFERSTART".equals(stringMessage))
      {
        fireEvent(5);
      }
      else if ("TRANSFEREND".equals(stringMessage))
      {
        fireEvent(6);
      }
      else if ("TYPE".equals(stringMessage))
      {
        SPIT_Type.receivedFromServer(p_Fields[1], "1".equals(p_Fields[2]), p_Fields[3], p_Fields[4]);
      }
      else if ("OBJECT".equals(stringMessage))
      {
        SPIT_Object.receivedFromServer(p_Fields[1], "1".equals(p_Fields[2]), p_Fields[3], p_Fields[4], p_Fields[5],
                Byte.parseByte(p_Fields[6]), Integer.parseInt(p_Fields[7]), Long.parseLong(p_Fields[8]), Integer.parseInt(p_Fields[9]));
      }
      else if ("PLAYSTART".equals(stringMessage) || "PLAY".equals(stringMessage) || "PLAYEND".equals(stringMessage))
      {
        SPIT_Object o_SPIT_Object = SPIT_Object.getSPIT_Object(p_Fields[1]);
        if (o_SPIT_Object == null) return;
        int intPlayKind = "PLAYSTART".equals(stringMessage) ? SPIT_Object.PLAY_START : ("PLAY".equals(stringMessage) ? SPIT_Object.PLAY_STEP : SPIT_Object.PLAY_END);
        o_SPIT_Object.play(intPlayKind, Integer.parseInt(p_Fields[2]), Long.parseLong(p_Fields[3]), "1".equals(p_Fields[4]), "1".equals(p_Fields[5]));
      }
      else if ("TIMECODE".equals(stringMessage))
      {
        SPIT_ActionPlayer.fireTimeCode(Long.parseLong(p_Fields[1]), m_ServerFramesPerSecond);
      }
      else if ("CLOSED".equals(stringMessage))
      {
        m_ServerProjectName = "";
        SPIT_Object.closeSPIT_Objects(true);
        SPIT_Type.closeSPIT_Types(true);
        fireEvent(4);
      }
    }
    catch (RuntimeException e)
    {
      System.err.println("SPIT_Client: bad message from the server: " + String.join(" ", p_Fields) + " (" + e + ")");
    }
  }
  // endregion
  // ===============================================================
}
