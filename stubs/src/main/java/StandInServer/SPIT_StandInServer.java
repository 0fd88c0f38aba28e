// Stand-in for the show-control server (a host program that drives other machines): a plain server of one project file, for the client's SPIT library replacement, on loopback only.
package StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in show server. It reads a project file (see stubs/sample/SampleShow.txt), answers
 * detection questions on UDP 127.0.0.1:15110 and serves clients on a TCP port of 127.0.0.1 with
 * the line protocol of the client library (SPITClientPackage.SPIT_ClientSocket). Typed commands
 * on standard input play and stop objects, move the play time, close and open the project.
 * Every request of a client and its effect is printed.
 * <pre>
 * java -cp target/MidiClient.jar StandInServer.SPIT_StandInServer [projectFile] [tcpPort]
 * </pre>
 * Tests can run it in their JVM: new SPIT_StandInServer(file, 0), start(), the command methods, stop().
 */
public class SPIT_StandInServer
{
  public static final String TASKID = "#spit#";
  public static final int DETECTPORT = 15110;
  public static final int DEFAULTPORT = 15111;
  public static final String SERVERNAME = "Stand-In Show Server";
  public static final String HELP = "commands: play <id|name> [value 0..1000000] | stop [<id|name>] | time <seconds|hh:mm:ss.mmm> | close | open | list | quit";

  // ===============================================================
  // region project items
  /** a type or an object of the project */
  public static class ShowItem
  {
    public boolean m_IsType;
    public boolean m_Remote;
    public String  m_ID;
    public String  m_TypeID;
    public String  m_Name;
    public String  m_GroupOrRemark;
    public int     m_ValueUse;
    public long    m_FrameStart;
    public int     m_ValueFactor;
    /** play value 0..1000000 */
    public int     m_PlayValue;
    /** playing: the play time (ms) the object started at, -1 when not playing */
    public long    m_PlayStartMillis = -1;

    String toLine()
    {
      if (m_IsType) return join("TYPE", m_ID, m_Remote ? "1" : "0", m_Name, m_GroupOrRemark);
      return join("OBJECT", m_ID, m_Remote ? "1" : "0", m_TypeID, m_Name, m_GroupOrRemark, String.valueOf(m_ValueUse),
              String.valueOf(m_ValueFactor), String.valueOf(m_FrameStart), String.valueOf(m_PlayValue));
    }

    @Override
    public String toString()
    {
      if (m_IsType) return (m_Remote ? "remote type " : "type ") + m_ID + " '" + m_Name + "' group '" + m_GroupOrRemark + "'";
      return (m_Remote ? "remote " : "object ") + m_ID + " '" + m_Name + "' type " + m_TypeID + " value use " + m_ValueUse
              + " frame start " + m_FrameStart + " value " + m_PlayValue + (m_PlayStartMillis >= 0 ? " PLAYING" : "");
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region members and constructor
  private final File           m_ProjectFile;
  private final int            m_RequestedTcpPort;
  private final int            m_DetectPort;
  private String               m_ComputerName;
  private boolean              m_ProjectOpen;
  private String               m_ProjectName;
  private long                 m_FramesPerSecond;
  private long                 m_StepTime;
  private ArrayList<ShowItem>  m_ShowItems;
  private long                 m_PlayMillis;
  private ServerSocket         m_ServerSocket;
  private DatagramSocket       m_DatagramSocket;
  private ArrayList<PrintWriter> m_ClientWriters;
  private volatile boolean     m_Running;

  /**
   * @param p_ProjectFile  the project file
   * @param p_TcpPort      the TCP port for clients, 0 for a free one
   */
  public SPIT_StandInServer(File p_ProjectFile, int p_TcpPort)
  {
    this(p_ProjectFile, p_TcpPort, DETECTPORT);
  }

  public SPIT_StandInServer(File p_ProjectFile, int p_TcpPort, int p_DetectPort)
  {
    m_ProjectFile = p_ProjectFile;
    m_RequestedTcpPort = p_TcpPort;
    m_DetectPort = p_DetectPort;
    initMembers();
  }

  private void initMembers()
  {
    m_ComputerName = "localhost";
    try
    {
      m_ComputerName = Files.readAllLines(new File("/etc/hostname").toPath()).get(0).trim();
    }
    catch (Exception e)
    {
    }
    m_ProjectOpen = false;
    m_ProjectName = "";
    m_FramesPerSecond = 25;
    m_StepTime = 40;
    m_ShowItems = new ArrayList<ShowItem>();
    m_PlayMillis = 0;
    m_ClientWriters = new ArrayList<PrintWriter>();
    m_Running = false;
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region start and stop
  /** opens the project, the client port, the detection port and the step timer */
  public void start() throws IOException
  {
    readProject();
    m_ServerSocket = new ServerSocket(m_RequestedTcpPort, 50, InetAddress.getByName("127.0.0.1"));
    m_Running = true;
    try
    {
      m_DatagramSocket = new DatagramSocket(m_DetectPort, InetAddress.getByName("127.0.0.1"));
      startThread("detection", this::runDetection);
    }
    catch (IOException e)
    {
      print("detection port " + m_DetectPort + " not free, clients cannot find this server: " + e.getMessage());
    }
    startThread("accept", this::runAccept);
    startThread("steps", this::runSteps);
    print(SERVERNAME + " on " + m_ComputerName + ": clients on 127.0.0.1:" + getTcpPort() + ", detection on 127.0.0.1:" + m_DetectPort);
  }

  /** closes all ports and connections */
  public void stop()
  {
    m_Running = false;
    try
    {
      if (m_ServerSocket != null) m_ServerSocket.close();
    }
    catch (IOException e)
    {
    }
    if (m_DatagramSocket != null) m_DatagramSocket.close();
    synchronized (this)
    {
      for (PrintWriter o_PrintWriter : m_ClientWriters) o_PrintWriter.close();
      m_ClientWriters.clear();
    }
    print("stopped");
  }

  /** @return the TCP port clients connect to */
  public int getTcpPort()
  {
    return m_ServerSocket.getLocalPort();
  }

  private void startThread(String p_Name, Runnable p_Runnable)
  {
    Thread o_Thread = new Thread(p_Runnable, "SPIT_StandInServer " + p_Name);
    o_Thread.setDaemon(true);
    o_Thread.start();
  }

  private static void print(String p_Text)
  {
    System.out.println("[server] " + p_Text);
  }

  private static String join(String... p_Fields)
  {
    StringBuilder o_StringBuilder = new StringBuilder();
    for (String stringField : p_Fields)
    {
      if (o_StringBuilder.length() > 0) o_StringBuilder.append('\t');
      o_StringBuilder.append(stringField.replace('\t', ' '));
    }
    return o_StringBuilder.toString();
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region project file
  /**
   * Reads the project file: lines "key;fields", '#' starts a comment. Keys: project;name,
   * fps;n, steptime;ms, type|remotetype;ID;group;name,
   * object|remote;ID;typeID;name;remark;valueUse;frameStart;valueFactor
   */
  private synchronized void readProject() throws IOException
  {
    List<String> o_Lines = Files.readAllLines(m_ProjectFile.toPath(), StandardCharsets.UTF_8);
    ArrayList<ShowItem> o_ShowItems = new ArrayList<ShowItem>();
    m_ProjectName = m_ProjectFile.getName();
    for (String stringLine : o_Lines)
    {
      if (stringLine.trim().length() == 0 || stringLine.trim().startsWith("#")) continue;
      String[] o_Fields = stringLine.split(";", -1);
      for (int intField = 0; intField < o_Fields.length; intField++) o_Fields[intField] = o_Fields[intField].trim();
      String stringKey = o_Fields[0].toLowerCase();
      if ("project".equals(stringKey)) m_ProjectName = o_Fields[1];
      else if ("fps".equals(stringKey)) m_FramesPerSecond = Long.parseLong(o_Fields[1]);
      else if ("steptime".equals(stringKey)) m_StepTime = Long.parseLong(o_Fields[1]);
      else if ("type".equals(stringKey) || "remotetype".equals(stringKey))
      {
        ShowItem o_ShowItem = new ShowItem();
        o_ShowItem.m_IsType = true;
        o_ShowItem.m_Remote = "remotetype".equals(stringKey);
        o_ShowItem.m_ID = o_Fields[1];
        o_ShowItem.m_GroupOrRemark = o_Fields[2];
        o_ShowItem.m_Name = o_Fields[3];
        o_ShowItems.add(o_ShowItem);
      }
      else if ("object".equals(stringKey) || "remote".equals(stringKey))
      {
        ShowItem o_ShowItem = new ShowItem();
        o_ShowItem.m_Remote = "remote".equals(stringKey);
        o_ShowItem.m_ID = o_Fields[1];
        o_ShowItem.m_TypeID = o_Fields[2];
        o_ShowItem.m_Name = o_Fields[3];
        o_ShowItem.m_GroupOrRemark = o_Fields[4];
        o_ShowItem.m_ValueUse = Integer.parseInt(o_Fields[5]);
        o_ShowItem.m_FrameStart = Long.parseLong(o_Fields[6]);
        o_ShowItem.m_ValueFactor = Integer.parseInt(o_Fields[7]);
        o_ShowItems.add(o_ShowItem);
      }
      else throw new IOException("unknown line in " + m_ProjectFile + ": " + stringLine);
    }
    m_ShowItems = o_ShowItems;
    m_PlayMillis = 0;
    m_ProjectOpen = true;
    print("project '" + m_ProjectName + "' open: " + m_ShowItems.size() + " types and objects, " + m_FramesPerSecond + " fps, step " + m_StepTime + " ms");
  }

  private long getPlayFrame()
  {
    return m_PlayMillis * m_FramesPerSecond / 1000;
  }

  /** @return the object or type with this ID, else the first with this name (case ignored) */
  private ShowItem findItem(String p_IDOrName)
  {
    for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_ID.equals(p_IDOrName)) return o_ShowItem;
    for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_Name.equalsIgnoreCase(p_IDOrName)) return o_ShowItem;
    return null;
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region sending
  /** sends a line to every client */
  private synchronized void sendAll(String p_Line)
  {
    for (PrintWriter o_PrintWriter : new ArrayList<PrintWriter>(m_ClientWriters))
    {
      o_PrintWriter.println(p_Line);
      if (o_PrintWriter.checkError()) m_ClientWriters.remove(o_PrintWriter);
    }
  }

  /** sends the open project to one client */
  private synchronized void sendProject(PrintWriter p_PrintWriter)
  {
    if (m_ProjectOpen == false) return;
    p_PrintWriter.println(join("PROJECT", m_ProjectName, String.valueOf(m_FramesPerSecond), String.valueOf(m_StepTime)));
    p_PrintWriter.println("TRANSFERSTART");
    for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_IsType) p_PrintWriter.println(o_ShowItem.toLine());
    for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_IsType == false) p_PrintWriter.println(o_ShowItem.toLine());
    p_PrintWriter.println("TRANSFEREND");
    p_PrintWriter.println(join("TIMECODE", String.valueOf(getPlayFrame())));
  }

  private void sendPlay(String p_Message, ShowItem p_ShowItem, boolean p_Running)
  {
    long longFrameInside = Math.max(0, (m_PlayMillis - p_ShowItem.m_PlayStartMillis) * m_FramesPerSecond / 1000);
    sendAll(join(p_Message, p_ShowItem.m_ID, String.valueOf(p_ShowItem.m_PlayValue), String.valueOf(longFrameInside), "0", p_Running ? "1" : "0"));
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region commands
  /**
   * Plays an object: a trigger object starts playing (steps follow while it runs); a remote
   * object takes the value, which goes to the clients.
   * @param p_Value  0..1000000
   * @return <code>false</code> when there is no such object
   */
  public synchronized boolean play(String p_IDOrName, int p_Value)
  {
    ShowItem o_ShowItem = findItem(p_IDOrName);
    if ((m_ProjectOpen == false) || (o_ShowItem == null) || o_ShowItem.m_IsType) return false;
    o_ShowItem.m_PlayValue = Math.max(0, Math.min(1000000, p_Value));
    if (o_ShowItem.m_Remote)
    {
      sendAll(o_ShowItem.toLine());
      print("remote object " + o_ShowItem.m_ID + " '" + o_ShowItem.m_Name + "' set to " + o_ShowItem.m_PlayValue);
      return true;
    }
    o_ShowItem.m_PlayStartMillis = m_PlayMillis;
    sendAll(join("TIMECODE", String.valueOf(getPlayFrame())));
    sendPlay("PLAYSTART", o_ShowItem, true);
    print("playing " + o_ShowItem.m_ID + " '" + o_ShowItem.m_Name + "' value " + o_ShowItem.m_PlayValue + " from frame " + getPlayFrame());
    return true;
  }

  public boolean play(String p_IDOrName)
  {
    return play(p_IDOrName, 1000000);
  }

  /**
   * Stops a playing object, or all when p_IDOrName is null.
   * @return <code>false</code> when nothing was stopped
   */
  public synchronized boolean stopPlay(String p_IDOrName)
  {
    ShowItem o_Wanted = (p_IDOrName == null) ? null : findItem(p_IDOrName);
    boolean boolStopped = false;
    for (ShowItem o_ShowItem : m_ShowItems)
    {
      if (o_ShowItem.m_PlayStartMillis < 0) continue;
      if ((p_IDOrName != null) && (o_ShowItem != o_Wanted)) continue;
      sendPlay("PLAYEND", o_ShowItem, false);
      o_ShowItem.m_PlayStartMillis = -1;
      boolStopped = true;
      print("stopped " + o_ShowItem.m_ID + " '" + o_ShowItem.m_Name + "'");
    }
    return boolStopped;
  }

  /** moves the play time; the clients get the time code and playing objects their new frame inside */
  public synchronized void setTime(long p_Milliseconds)
  {
    m_PlayMillis = Math.max(0, p_Milliseconds);
    sendAll(join("TIMECODE", String.valueOf(getPlayFrame())));
    for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_PlayStartMillis >= 0) sendPlay("PLAY", o_ShowItem, true);
    print("play time " + m_PlayMillis + " ms = frame " + getPlayFrame());
  }

  /** closes the project: playing objects end, the clients hear it is closed */
  public synchronized void closeProject()
  {
    if (m_ProjectOpen == false) return;
    stopPlay(null);
    m_ProjectOpen = false;
    sendAll("CLOSED");
    print("project '" + m_ProjectName + "' closed");
  }

  /** (re)opens the project from its file and sends it to the clients */
  public synchronized void openProject() throws IOException
  {
    closeProject();
    readProject();
    for (PrintWriter o_PrintWriter : new ArrayList<PrintWriter>(m_ClientWriters)) sendProject(o_PrintWriter);
  }

  /** @return the project's types and objects, one a line */
  public synchronized String list()
  {
    StringBuilder o_StringBuilder = new StringBuilder();
    o_StringBuilder.append("project '").append(m_ProjectName).append(m_ProjectOpen ? "' open" : "' closed").append(", play frame ").append(getPlayFrame())
            .append(", clients ").append(m_ClientWriters.size());
    if (m_ProjectOpen) for (ShowItem o_ShowItem : m_ShowItems) o_StringBuilder.append("\n  ").append(o_ShowItem);
    return o_StringBuilder.toString();
  }

  /**
   * Runs one typed command.
   * @return <code>false</code> for quit
   */
  public boolean command(String p_Line)
  {
    String stringLine = p_Line.trim();
    int intBlank = stringLine.indexOf(' ');
    String stringCommand = (intBlank < 0 ? stringLine : stringLine.substring(0, intBlank)).toLowerCase();
    String stringRest = (intBlank < 0 ? "" : stringLine.substring(intBlank + 1).trim());
    try
    {
      switch (stringCommand)
      {
        case "":
          return true;
        case "play":
          boolean boolPlayed;
          synchronized (this)
          {
            if (findItem(stringRest) != null) boolPlayed = play(stringRest);
            else
            {
              // the last word is the value
              int intLast = stringRest.lastIndexOf(' ');
              boolPlayed = (intLast > 0) && play(stringRest.substring(0, intLast).trim(), Integer.parseInt(stringRest.substring(intLast + 1)));
            }
          }
          if (boolPlayed == false) print("no object '" + stringRest + "'");
          return true;
        case "stop":
          if (stopPlay(stringRest.length() == 0 ? null : stringRest) == false) print("nothing playing" + (stringRest.length() > 0 ? " named '" + stringRest + "'" : ""));
          return true;
        case "time":
          setTime(parseTime(stringRest));
          return true;
        case "close":
          closeProject();
          return true;
        case "open":
          openProject();
          return true;
        case "list":
          print(list());
          return true;
        case "quit":
        case "exit":
          return false;
        default:
          print(HELP);
          return true;
      }
    }
    catch (Exception e)
    {
      print("failed: " + e.getMessage() + "\n" + HELP);
      return true;
    }
  }

  /** @return milliseconds of "seconds" or "hh:mm:ss.mmm" (also "mm:ss") */
  private static long parseTime(String p_Text)
  {
    String[] o_Parts = p_Text.trim().split(":");
    double doubleSeconds = 0;
    for (String stringPart : o_Parts) doubleSeconds = doubleSeconds * 60 + Double.parseDouble(stringPart);
    return Math.round(doubleSeconds * 1000);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region threads
  /** answers detection questions of the task "#spit#" */
  private void runDetection()
  {
    byte[] o_Buffer = new byte[2048];
    while (m_Running)
    {
      try
      {
        DatagramPacket o_DatagramPacket = new DatagramPacket(o_Buffer, o_Buffer.length);
        m_DatagramSocket.receive(o_DatagramPacket);
        String[] o_Fields = new String(o_DatagramPacket.getData(), 0, o_DatagramPacket.getLength(), StandardCharsets.UTF_8).split("\t", -1);
        if ((o_Fields.length < 2) || ("DETECT".equals(o_Fields[0]) == false) || (TASKID.equals(o_Fields[1]) == false)) continue;
        String stringProjectName;
        synchronized (this)
        {
          stringProjectName = m_ProjectOpen ? m_ProjectName : "";
        }
        byte[] o_Answer = join("SERVER", TASKID, SERVERNAME, m_ComputerName, String.valueOf(getTcpPort()), stringProjectName,
                o_DatagramPacket.getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
        m_DatagramSocket.send(new DatagramPacket(o_Answer, o_Answer.length, o_DatagramPacket.getSocketAddress()));
      }
      catch (IOException e)
      {
        if (m_DatagramSocket.isClosed()) return;
      }
    }
  }

  private void runAccept()
  {
    while (m_Running)
    {
      try
      {
        final Socket o_Socket = m_ServerSocket.accept();
        startThread("client", () -> runClient(o_Socket));
      }
      catch (IOException e)
      {
        if (m_ServerSocket.isClosed()) return;
      }
    }
  }

  /** serves one client: its greeting, the project, then its requests */
  private void runClient(Socket p_Socket)
  {
    String stringClient = p_Socket.getInetAddress().getHostAddress() + ":" + p_Socket.getPort();
    PrintWriter o_PrintWriter = null;
    try
    {
      BufferedReader o_BufferedReader = new BufferedReader(new InputStreamReader(p_Socket.getInputStream(), StandardCharsets.UTF_8));
      o_PrintWriter = new PrintWriter(new OutputStreamWriter(p_Socket.getOutputStream(), StandardCharsets.UTF_8), true);
      String stringLine;
      while ((stringLine = o_BufferedReader.readLine()) != null)
      {
        String[] o_Fields = stringLine.split("\t", -1);
        synchronized (this)
        {
          if ("HELLO".equals(o_Fields[0]))
          {
            stringClient = stringClient + " (" + (o_Fields.length > 1 ? o_Fields[1] : "") + ")";
            print("client " + stringClient + " connected" + (o_Fields.length > 2 && o_Fields[2].length() > 0 ? ", login '" + o_Fields[2] + "'" : ""));
            o_PrintWriter.println(join("SERVER", SERVERNAME, m_ComputerName));
            sendProject(o_PrintWriter);
            m_ClientWriters.add(o_PrintWriter);
          }
          else if ("PROJECTREQUEST".equals(o_Fields[0]))
          {
            print("client " + stringClient + " asks for the project" + (m_ProjectOpen ? "" : " (none open)"));
            sendProject(o_PrintWriter);
          }
          else if ("TRIGGER".equals(o_Fields[0]) || "VALUE".equals(o_Fields[0]) || "FADE".equals(o_Fields[0]))
          {
            remoteRequest(stringClient, o_Fields);
          }
          else print("client " + stringClient + ": unknown request " + stringLine);
        }
      }
    }
    catch (IOException e)
    {
    }
    synchronized (this)
    {
      m_ClientWriters.remove(o_PrintWriter);
    }
    try
    {
      p_Socket.close();
    }
    catch (IOException e)
    {
    }
    print("client " + stringClient + " disconnected");
  }

  /** applies a remote request of a client to a remote object and sends its new state to the clients */
  private synchronized void remoteRequest(String p_Client, String[] p_Fields)
  {
    ShowItem o_ShowItem = findItem(p_Fields[1]);
    if ((m_ProjectOpen == false) || (o_ShowItem == null) || o_ShowItem.m_IsType)
    {
      print("client " + p_Client + ": " + p_Fields[0] + " " + p_Fields[1] + ": no such object");
      return;
    }
    int intOldValue = o_ShowItem.m_PlayValue;
    String stringRequest;
    if ("TRIGGER".equals(p_Fields[0]))
    {
      // a trigger switches the object on and off
      o_ShowItem.m_PlayValue = (intOldValue > 0) ? 0 : 1000000;
      stringRequest = "remote trigger";
    }
    else if ("VALUE".equals(p_Fields[0]))
    {
      o_ShowItem.m_PlayValue = Math.max(0, Math.min(1000000, Integer.parseInt(p_Fields[2])));
      stringRequest = "remote value " + p_Fields[2];
    }
    else
    {
      int intDelta = Integer.parseInt(p_Fields[2]);
      boolean boolIncrease = "1".equals(p_Fields[3]);
      o_ShowItem.m_PlayValue = Math.max(0, Math.min(1000000, intOldValue + (boolIncrease ? intDelta : -intDelta)));
      stringRequest = "remote fade " + (boolIncrease ? "+" : "-") + intDelta;
    }
    print("client " + p_Client + ": " + stringRequest + " of " + o_ShowItem.m_ID + " '" + o_ShowItem.m_Name + "': value " + intOldValue + " -> " + o_ShowItem.m_PlayValue);
    sendAll(o_ShowItem.toLine());
  }

  /** while objects play: the play time runs on, every step the clients get time code and play steps */
  private void runSteps()
  {
    while (m_Running)
    {
      try
      {
        Thread.sleep(Math.max(1, m_StepTime));
      }
      catch (InterruptedException e)
      {
        return;
      }
      synchronized (this)
      {
        boolean boolPlaying = false;
        for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_PlayStartMillis >= 0) boolPlaying = true;
        if (boolPlaying == false) continue;
        m_PlayMillis += m_StepTime;
        sendAll(join("TIMECODE", String.valueOf(getPlayFrame())));
        for (ShowItem o_ShowItem : m_ShowItems) if (o_ShowItem.m_PlayStartMillis >= 0) sendPlay("PLAY", o_ShowItem, true);
      }
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region main
  /**
   * @param args  [projectFile] [tcpPort]; default stubs/sample/SampleShow.txt and 15111
   */
  public static void main(String[] args) throws IOException
  {
    File o_ProjectFile = new File(args.length > 0 ? args[0] : "stubs/sample/SampleShow.txt");
    int intTcpPort = (args.length > 1) ? Integer.parseInt(args[1]) : DEFAULTPORT;
    SPIT_StandInServer o_Server = new SPIT_StandInServer(o_ProjectFile, intTcpPort);
    o_Server.start();
    print(HELP);
    BufferedReader o_BufferedReader = new BufferedReader(new InputStreamReader(System.in));
    String stringLine;
    while ((stringLine = o_BufferedReader.readLine()) != null)
    {
      if (o_Server.command(stringLine) == false) break;
    }
    o_Server.stop();
  }
  // endregion
  // ===============================================================
}
