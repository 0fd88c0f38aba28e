// Replacement of the maker's server auto detection library: ServerAutoDetect, a detected server and the listener of detection.
package ServerAutoDetectPackage;

/**
 * What server detection finds. The detection itself is ServerAutoDetect_Client.
 */
public class ServerAutoDetect
{
  /** the system property that names the host asked (a host of this machine); default 127.0.0.1 */
  public static final String PROPERTY_HOST = "spit.detect.host";

  /**
   * Hears detected servers. All events come on the Swing event thread.
   */
  public interface ServerAutoDetect_Listener
  {
    public void eventDetectedServer_Added(DetectedServer p_DetectedServer);

    public void eventDetectedServer_Changed(DetectedServer p_DetectedServer);

    public void eventDetectedServer_Removed(DetectedServer p_DetectedServer);
  }

  /**
   * A server that answered the detection.
   */
  public static class DetectedServer
  {
    private String m_ServerTaskID;
    private String m_ServerName;
    private String m_ServerComputerName;
    private String m_ServerIP;
    private int    m_ServerPort;
    private String m_ClientIP;
    private String m_ServerProjectName;
    long           m_LastAnswer;

    DetectedServer(String p_ServerTaskID, String p_ServerIP, int p_ServerPort)
    {
      m_ServerTaskID = p_ServerTaskID;
      m_ServerIP = p_ServerIP;
      m_ServerPort = p_ServerPort;
      m_ServerName = "";
      m_ServerComputerName = "";
      m_ClientIP = "";
      m_ServerProjectName = "";
      m_LastAnswer = System.currentTimeMillis();
    }

    /**
     * Takes the values of an answer.
     * @return <code>true</code> when a value changed
     */
    boolean setValues(String p_ServerName, String p_ServerComputerName, String p_ClientIP, String p_ServerProjectName)
    {
      boolean boolChanged = (m_ServerName.equals(p_ServerName) == false) || (m_ServerComputerName.equals(p_ServerComputerName) == false)
              || (m_ClientIP.equals(p_ClientIP) == false) || (m_ServerProjectName.equals(p_ServerProjectName) == false);
      m_ServerName = p_ServerName;
      m_ServerComputerName = p_ServerComputerName;
      m_ClientIP = p_ClientIP;
      m_ServerProjectName = p_ServerProjectName;
      m_LastAnswer = System.currentTimeMillis();
      return boolChanged;
    }

    /** @return the task the server serves, e.g. "#spit#" */
    public String getServerTaskID()
    {
      return m_ServerTaskID;
    }

    public String getServerName()
    {
      return m_ServerName;
    }

    public String getServerComputerName()
    {
      return m_ServerComputerName;
    }

    public String getServerIP()
    {
      return m_ServerIP;
    }

    /** @return the TCP port the server serves clients on */
    public int getServerPort()
    {
      return m_ServerPort;
    }

    /** @return the address of this machine the server saw the question come from */
    public String getClientIP()
    {
      return m_ClientIP;
    }

    public String getServerProjectName()
    {
      return m_ServerProjectName;
    }

    @Override
    public String toString()
    {
      return m_ServerName + " (" + m_ServerIP + " " + m_ServerPort + ")";
    }
  }
}
