// Replacement of the maker's SPIT client library: SPIT_ClientSocket, the TCP connection of a client to a server (a line based text protocol).
package SPITClientPackage;

import javax.swing.SwingUtilities;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One TCP connection to a server. Every message is one line of UTF-8 text, its fields separated by
 * tabs; the first field names the message.
 * <pre>
 * client -> server: HELLO clientName login password | PROJECTREQUEST
 *                   | TRIGGER objectID | VALUE objectID value | FADE objectID delta increase(1/0)
 * server -> client: SERVER serverName computerName            (the answer to HELLO)
 *                   PROJECT projectName framesPerSecond stepTime | TRANSFERSTART | TRANSFEREND | CLOSED
 *                   TYPE typeID remote(1/0) name groupName
 *                   OBJECT objectID remote(1/0) typeID name remark valueUse valueFactor frameStart playValue
 *                   PLAYSTART|PLAY|PLAYEND objectID playValue frameInside prePosition(1/0) running(1/0)
 *                   TIMECODE playFrame
 * </pre>
 * The lines read after the answer to HELLO are handed to the client on the Swing event thread.
 */
public class SPIT_ClientSocket
{
  public static final int TIMEOUT = 3000;

  private final SPIT_Client    m_SPIT_Client;
  private final Socket         m_Socket;
  private final BufferedReader m_BufferedReader;
  private final PrintWriter    m_PrintWriter;

  /**
   * Opens the connection.
   * @param p_ClientIP    the local address to use, "" for any
   * @param p_ClientPort  the local port to use, 0 for any
   */
  SPIT_ClientSocket(SPIT_Client p_SPIT_Client, InetAddress p_ServerIP, int p_ServerPort, String p_ClientIP, int p_ClientPort) throws IOException
  {
    m_SPIT_Client = p_SPIT_Client;
    m_Socket = new Socket();
    if ((p_ClientIP != null) && (p_ClientIP.length() > 0)) m_Socket.bind(new InetSocketAddress(InetAddress.getByName(p_ClientIP), p_ClientPort));
    m_Socket.connect(new InetSocketAddress(p_ServerIP, p_ServerPort), TIMEOUT);
    m_BufferedReader = new BufferedReader(new InputStreamReader(m_Socket.getInputStream(), StandardCharsets.UTF_8));
    m_PrintWriter = new PrintWriter(new OutputStreamWriter(m_Socket.getOutputStream(), StandardCharsets.UTF_8), true);
  }

  public InetAddress getServerInetAddress()
  {
    return m_Socket.getInetAddress();
  }

  public int getServerPort()
  {
    return m_Socket.getPort();
  }

  /** sends one message; tabs and line breaks inside a field become blanks */
  void send(String... p_Fields)
  {
    StringBuilder o_StringBuilder = new StringBuilder();
    for (int intField = 0; intField < p_Fields.length; intField++)
    {
      if (intField > 0) o_StringBuilder.append('\t');
      o_StringBuilder.append(p_Fields[intField].replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
    }
    synchronized (m_PrintWriter)
    {
      m_PrintWriter.println(o_StringBuilder);
    }
  }

  /** @return the fields of the next line, waiting at most TIMEOUT; null when the connection ended */
  String[] readAnswer() throws IOException
  {
    m_Socket.setSoTimeout(TIMEOUT);
    String stringLine = m_BufferedReader.readLine();
    m_Socket.setSoTimeout(0);
    if (stringLine == null) return null;
    return stringLine.split("\t", -1);
  }

  /** reads all further lines in a thread and hands them to the client on the Swing event thread */
  void startReading()
  {
    Thread o_Thread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          String stringLine;
          while ((stringLine = m_BufferedReader.readLine()) != null)
          {
            final String[] o_Fields = stringLine.split("\t", -1);
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                m_SPIT_Client.received(SPIT_ClientSocket.this, o_Fields);
              }
            });
          }
        }
        catch (IOException e)
        {
        }
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            m_SPIT_Client.ended(SPIT_ClientSocket.this);
          }
        });
      }
    }, "SPIT_ClientSocket");
    o_Thread.setDaemon(true);
    o_Thread.start();
  }

  void close()
  {
    try
    {
      m_Socket.close();
    }
    catch (IOException e)
    {
    }
  }
}
