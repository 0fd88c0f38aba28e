/*
 * Builds and runs the main Swing window of a MIDI client that connects to an auto-detected SPIT
 * server, mirrors the server's types and objects into MIDI trigger and remote tables, and lets the
 * user assign MIDI devices and messages to them. The constructor wires everything in a fixed
 * order: first the members and the s_SelfReference singleton, then the component tree, then the
 * shared table models from the QuavaNex classes, the ini settings, server detection and,
 * optionally, the last saved project. Server and detection callbacks update shared flags
 * (connection lost, manually disconnected, connect automatically) that decide whether a newly
 * detected server is joined on its own. Settings persist in a small name=value ini file in the
 * user's home, while projects are serialized into .smc files whose stream order save and load must
 * share. refreshGUI and refreshButtons re-derive enabled states, labels, title and borders from
 * this state and are called after most changes.
 */
package StartPackage;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MIDI_Devices;
import QuavaNex.MidiCommDeviceType;
import QuavaNex.MidiDeviceWrapper;
import QuavaNex.MidiDevice_Comm;
import QuavaNex.MidiDevice_Midi;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITTrigger_MidiObject;
import QuavaNex.SPITType_MidiObject;
import QuavaNex.SPIT_MidiObject;

import MidiHardwarePackage.MidiCommDeviceInterface;

import OSCheckerPackage.OSChecker;

import SPITActionPackage.SPIT_ActionPlayer;

import CalreVia.JLabel_ResizeFrame;
import CalreVia.JPanel_MidiMessage;
import CalreVia.JPanel_MidiTriggerPosition;
import CalreVia.MidiClient_Help;
import CalreVia.MidiCommDeviceSelection;
import CalreVia.MidiDevices_TableModel;

import SPITClientPackage.SPIT_Client;
import SPITClientPackage.SPIT_ClientSocket;
import SPITClientPackage.SPIT_Object;
import SPITClientPackage.SPIT_Type;

import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_ClientListener;
import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_Type_Interface;

import ServerAutoDetectPackage.ServerAutoDetect;
import ServerAutoDetectPackage.ServerAutoDetect_Client;

import ServerAutoDetect_Swing_Package.DetectedServer_TableModel;

import SwingFramePackage.JOptionDialog;

import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;
import ToolsPackage.FileSelection_2;
import ToolsPackage.TimeTools;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class MidiClient_StartFrame extends JFrame
        implements SPIT_ClientListener, ServerAutoDetect.ServerAutoDetect_Listener, SPIT_ActionPlayer.TimeCodeListener, SPIT_Type_Interface.SPIT_Type_Listener, SPIT_Object_Interface.SPIT_Object_Listener, ComponentListener, PropertyChangeListener {
    // ===============================================================
    // region public static members/constants/enums
    public final static File s_IniFile = new File(checkIniDirectory() + File.separator + "MidiClient.ini");

    /**
     * Separates the name, value and description fields of each ini line. readIniFile splits on it,
     * so a value that itself contains it is cut at its first occurrence.
     */
    public final static String INIFILE_FIELDSEPERATOR = "=";
    /**
     * Frame icon, loaded from the class path when the class loads; initComponentsFurther passes
     * its image to setIconImage.
     */
    public static ImageIcon s_ImageIcon = new ImageIcon(MidiClient_StartFrame.class.getResource("/IconsPackage/LiveShow_Icon_Midi.png"));
    /**
     * Message of the yes/no/cancel question that close() shows before the process ends. Like the
     * other LiveLanguageString texts here, it is a public static String rather than a constant.
     */
    @LiveLanguageString
    public static String PROJECT_SAVE = "<html>Do you want to save the MIDI settings?<br>Please remember that this file belongs to the project of the server.<br>If you copy the server project to another computer,<br>you will also need to copy this file . </html>";
    /**
     * Title of the save question in close() and of the save chooser in saveProject().
     */
    @LiveLanguageString
    public static String PROJECT_SAVETITEL =  "Save MIDI Settings";
    /**
     * Title of the open chooser in loadProject().
     */
    @LiveLanguageString
    public static String PROJECT_LOADTITEL =  "Load MIDI Settings";


    /**
     * Appended to the last server project name to suggest a file name, and also given to the
     * chooser filters in both saveProject() and loadProject().
     */
    public static String s_FileSuffix = ".smc";
    /**
     * Directory of the last successfully saved or loaded project. It starts as "" in initMembers,
     * may be replaced by readIniFile, and is persisted by writeIniFile.
     */
    public static String s_LastOpenDirectoryName;

    /**
     * Bare file name, without directory, of the last saved or loaded project; the constructor
     * joins it with s_LastOpenDirectoryName to reload that file at start.
     */
    public static String s_LastSelectedFileName;

    /**
     * Shown in red in the server computer label by refreshGUI while disconnected and
     * m_ConnectionLost is set.
     */
    @LiveLanguageString
    public static String SPIT_CLIENT_CONNECTIONLOST = "The connection is lost";
    @LiveLanguageString
    public static String CONFIRM_FILEEXISTS = "Do you want to overwrite the existing file?";
    @LiveLanguageString
    public static String CONFIRM_FILEEXISTSTITLE = "The file exists";
    /**
     * Green frame border that refreshButtons puts on jPanel_Frame while either MIDI message panel
     * is in learning mode.
     */
    public static Border s_BorderLearning = new LineBorder(Color.GREEN, 3);

    /**
     * Setting this null border in refreshButtons removes the learning border once learning ends.
     */
    public static Border s_BorderNormal = null;
    // endregion
    // ===============================================================

    // ===============================================================
    // region members
    public String m_FileName;
    /**
     * Message of the question checkMidiDevices_NotConnected asks when saved device IDs have no
     * matching send device.
     */
    @LiveLanguageString
    public static String CHECKMIDIDEVICES_NOTCONNECTED = "<html>Do you want to save the MIDI settings?<br>Please remember that this file belongs to the project of the server.<br>If you copy the server project to another computer,<br>you will also need to copy this file. </html>";
    @LiveLanguageString
    public static String CHECKMIDIDEVICES_NOTCONNECTED_TITLE = "Not Connected Midi devices";
    /**
     * Text of the first tab header; refreshGUI re-applies all three tab texts to the header labels
     * on every refresh.
     */
    @LiveLanguageString
    public static String TAB_Connection = "Connection ";
    /**
     * Header component that initComponentsFurther installs at tab index 0, replacing the plain
     * title given by addTab.
     */
    protected JLabel m_JLabel_TabConnection;
    @LiveLanguageString
    public static String TAB_Trigger = "Send ";
    protected JLabel m_JLabel_TabTrigger;
    @LiveLanguageString
    public static String TAB_Remote = "Remote ";
    protected JLabel m_JLabel_TabRemote;
    /**
     * Finds servers on the network and calls back eventDetectedServer_Added and
     * eventDetectedServer_Removed. It is started in the constructor and after each disconnect, and
     * stopped on connect and on close.
     */
    private ServerAutoDetect_Client m_ServerAutoDetect_Client;
    /**
     * Backs the server combo box; it is registered as its own listener on the detection client, so
     * its list follows detection without going through this frame.
     */
    private DetectedServer_TableModel m_DetectedServer_TableModel;
    /**
     * Persisted setting; when false, a detected SPIT server is never joined automatically.
     */
    private boolean m_ConnectAutomatically;
    /**
     * Set from the flag eventDisconnected receives and cleared by connect() and eventConnected. It
     * only changes how refreshGUI labels the disconnected state.
     */
    private boolean m_ConnectionLost;
    /**
     * Name of the project currently open on the server, "" when none is open or before any server
     * message.
     */
    private String m_SPITServer_ProjectName;
    /**
     * Last server project name seen, persisted in the ini file. saveProject() and loadProject()
     * use it to suggest "<name>.smc".
     */
    private String m_LastSPITServer_ProjectName;
    /**
     * Set by disconnect() and cleared by eventConnected. While it is set, automatic reconnection
     * in eventDetectedServer_Added stays off until the user connects by hand.
     */
    private boolean m_ManuallyDisconnected;
    /**
     * Persisted setting that the constructor reads to decide whether to reload the last project
     * file.
     */
    private boolean m_LoadLastProject;
    /**
     * True only while refreshGUI runs; the checkbox handlers return early while it is set, so
     * refreshing the boxes cannot change the settings or write the ini file.
     */
    private boolean m_IsRefreshingGUI;
    private Border m_SelectedBorder;
    /**
     * Help window created once in initComponentsFurther and shown by showHelp.
     */
    private MidiClient_Help m_MidiClient_Help;
    /**
     * Type whose MIDI message and devices are edited on the trigger tab. This frame is a property
     * listener of this object only while it is selected.
     */
    private SPITType_MidiObject m_SelectedSPITType_MidiObject;
    /**
     * Set by close() just before shutdown, so an eventDisconnected arriving during shutdown does
     * not restart server detection.
     */
    private boolean m_Closed;
    // endregion
    // ===============================================================


    // ===============================================================
    // region public static methods

    public static MidiClient_StartFrame s_SelfReference;

    /**
     * Returns the absolute path of the .MidiClient folder in the user's home and creates the
     * folder if it is missing. It falls back to the home directory only when mkdir throws; when
     * mkdir merely returns false, the .MidiClient path is still returned.
     */
    public static String checkIniDirectory() {
        File o_Directory = new File(System.getProperty("user.home") + File.separator + ".MidiClient");
        if (o_Directory.exists() == false) {
            try {
                o_Directory.mkdir();
            } catch (Exception e) {
                o_Directory = new File(System.getProperty("user.home"));
            }
        }
        return o_Directory.getAbsolutePath();
    }

    /**
     * Static hook that lets other classes refresh the buttons and the learning border after a
     * learning state changes. Before the frame exists it does nothing.
     */
    public static void changedIsLearning() {
        if (s_SelfReference == null) return;
        s_SelfReference.refreshButtons();
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region constructor
    /**
     * Creates the main frame of the MIDI client
     */
    public MidiClient_StartFrame() {
        m_SelectedBorder = new LineBorder(Color.BLUE, 2);
        // initMembers must run first: it sets s_SelfReference and creates the detection client,
        // and initComponentsFurther and the listener registrations below both use them.
        initMembers();
        // Builds the component tree. initComponentsFurther then replaces the placeholder table
        // models and tab titles, so it must come second.
        initComponents();
        initComponentsFurther();
        LiveLanguage.setDefaultLanguageFileBaseName("Midi_Client");
        // Passes s_SelfReference, which initMembers has already set to this frame.
        LiveLanguage.addLanguageListener(s_SelfReference, null);
        addComponentListener(this);
        // Runs after initMembers' defaults, so saved values override them. It also runs before
        // detection starts, so automatic connect decisions already see the saved flags.
        readIniFile();
        // From here on, server types and objects reach the MIDI tables through the
        // eventSPIT_Type_* and eventSPIT_Object_* callbacks.
        SPIT_Type.addSPIT_Type_Listener(s_SelfReference);
        SPIT_Object.addSPIT_Object_Listener(s_SelfReference);
        // Detection callbacks can arrive from now on and may start an automatic connection.
        m_ServerAutoDetect_Client.startDetection(s_SelfReference);
        // Syncs the checkboxes, labels and title with the settings just read.
        refreshGUI();
        MidiDevice_Midi.fetchMidiDevices();
        MidiCommDeviceType.refreshDMXHardwareTypes();
        // Reloads the remembered project only when the load-at-start setting is on and the file
        // joined from the last directory and name still exists. A failed load is not reported
        // here.
        if (m_LoadLastProject) {
            File o_FileLastLoaded = new File(s_LastOpenDirectoryName + File.separator + s_LastSelectedFileName);
            if (o_FileLastLoaded.exists()) {
                loadProject(o_FileLastLoaded);
            }
        }
        // Routes generated timecode for trigger objects to the shared MIDI sender and shows it in
        // the trigger message panel; incoming timecode is shown in the remote message panel.
        SPITTrigger_MidiObject.s_MidiTimecodeGenerator.setMidiMessageSender(MIDI_Devices.s_MessageSender);
        SPITTrigger_MidiObject.s_MidiTimecodeGenerator.addMidiTimecodeSenderListener(jPanel_MidiMessage_Trigger);
        MIDI_Devices.addMidiTimecodeReceiverListener(jPanel_MidiMessge_Remote);

        // Queued on the event queue, so MIDI device auto-detection starts only after the current
        // event, including this construction, has finished.
        EventQueueHandler.invokeLater(new Runnable() {
            public void run() {
                MidiDevice_Midi.startAutoDetect_MidiDevices();
            }
        });
        // The frame always opens on the connection tab.
        jTabbedPane1.setSelectedIndex(0);
        refreshGUI();
        refreshButtons();
        // Places the frame at the top-left corner at its preferred size, which initComponents set
        // explicitly.
        setBounds(0, 0, getPreferredSize().width, getPreferredSize().height);
        // ---------------------------------------------------------------
        // region log streams
        try {
            // Redirects standard output and error to logOut.txt and logErr.txt in the ini
            // directory. Old logs are deleted first, so each run starts fresh, and anything
            // printed earlier went to the original streams. If opening a file throws, the
            // exception is swallowed and the streams not yet replaced stay as they were.
            String stringFileUserDirectory = checkIniDirectory();
            File o_FileOut = new File(stringFileUserDirectory + File.separator + "logOut.txt");
            if (o_FileOut.exists() == true) {
                o_FileOut.delete();
            }
            File o_FileErr = new File(stringFileUserDirectory + File.separator + "logErr.txt");
            if (o_FileErr.exists() == true) {
                o_FileErr.delete();
            }
            System.setOut(new PrintStream(o_FileOut));
            System.setErr(new PrintStream(o_FileErr));
        } catch (Exception e1) {
        }
        // endregion
        // ---------------------------------------------------------------
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region public methods

    private void initMembers() {
        // Sets defaults, and readIniFile later overwrites the persisted ones. s_SelfReference is
        // set before anything else because the registrations below pass it as the listener.
        s_SelfReference = this;
        m_Closed = false;
        // Passes the task ID "#spit#", which eventDetectedServer_Added compares against before
        // connecting automatically.
        m_ServerAutoDetect_Client = new ServerAutoDetect_Client("#spit#", 15110);
        m_ServerAutoDetect_Client.addServerAutoDetectListener(s_SelfReference);
        // The new client is not stored here; it is reached afterwards through
        // SPIT_Client.s_SelfReference, as the next line shows.
        new SPIT_Client("SPIT_MIDIClient");
        SPIT_Client.s_SelfReference.addSPITClientListener(this);
        // Uses empty strings rather than null, so the length() checks in saveProject and
        // loadProject and the equals test in eventServer_SPITProject work before any server
        // message.
        m_SPITServer_ProjectName = "";
        m_LastSPITServer_ProjectName = "";
        SPIT_ActionPlayer.addTimeCodeListener(s_SelfReference);
        s_LastOpenDirectoryName = "";
        s_LastSelectedFileName = "";
        // Loading the last project and connecting automatically both start on, until the ini file
        // says otherwise.
        m_LoadLastProject = true;
        m_IsRefreshingGUI = false;
        m_ManuallyDisconnected = false;
        m_ConnectionLost = false;
        m_ConnectAutomatically = true;
        m_SelectedSPITType_MidiObject = null;
    }

    /**
     * Builds the whole component tree in GUI-builder style with GridBagLayout. Its 4x4 table
     * models are placeholders that initComponentsFurther replaces. The three addTab calls fix tab
     * indices 0, 1 and 2, and setTabComponentAt depends on those indices.
     */
    private void initComponents() {

        jPanel_Frame = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel_Server = new javax.swing.JPanel();
        jLabel_ServerProjectName = new javax.swing.JLabel();
        jLabel_ServerComputerName = new javax.swing.JLabel();
        jLabel_ServerName = new javax.swing.JLabel();
        jComboBox_DetectedServer = new javax.swing.JComboBox<>();
        jButton_Connect = new javax.swing.JButton();
        jButton_Disconnect = new javax.swing.JButton();
        jCheckBox_LoadLastProject = new javax.swing.JCheckBox();
        jCheckBox_AutomaticConnect = new javax.swing.JCheckBox();
        jLabel_SelectServer = new javax.swing.JLabel();
        jLabel_Server = new javax.swing.JLabel();
        jLabel_ServerProject = new javax.swing.JLabel();
        jPanel_RemoteMIDIDevices = new javax.swing.JPanel();
        jLabel_RemoteMidiLogo = new javax.swing.JLabel();
        jButton_SettingsExtraDeviceRemote = new javax.swing.JButton();
        jButton_LoadExtraDeviceRemote = new javax.swing.JButton();
        jButton_RemoveExtraDeviceRemote = new javax.swing.JButton();
        jLabel_MidiInRemote = new javax.swing.JLabel();
        jScrollPane_RemoteMidiDevices = new javax.swing.JScrollPane();
        jTable_RemoteMidiDevices = new javax.swing.JTable();
        jPanel_TriggerMIDIDevices = new javax.swing.JPanel();
        jLabel_TriggerMidiLogo = new javax.swing.JLabel();
        jButton_SettingsExtraDevice = new javax.swing.JButton();
        jButton_LoadExtraDevice = new javax.swing.JButton();
        jButton_RemoveExtraDevice = new javax.swing.JButton();
        jLabel_MidiOutTrigger = new javax.swing.JLabel();
        jScrollPane_TriggerMidiDevices = new javax.swing.JScrollPane();
        jTable_TriggerMidiDevices = new javax.swing.JTable();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel_TriggerSend = new javax.swing.JPanel();
        jScrollPane_Types = new javax.swing.JScrollPane();
        jTable_SPITType_MidiObjects = new javax.swing.JTable();
        jScrollPane_Objects = new javax.swing.JScrollPane();
        jTableSPITTrigger_MidiObjects = new javax.swing.JTable();
        jLabel_SPIT_TypeHeader = new javax.swing.JLabel();
        jLabel_SPIT_ObjectHeader = new javax.swing.JLabel();
        jTextField_TypeFilter = new javax.swing.JTextField();
        jLabel_TypeFilter = new javax.swing.JLabel();
        jTextField_ObjectFilter = new javax.swing.JTextField();
        jLabel_ObjectFilter = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel_MidiTriggerPosition1 = new JPanel_MidiTriggerPosition();
        jPanel_MidiMessage_Trigger = new JPanel_MidiMessage();
        jScrollPane_SPITTrigger__MidiDevices = new javax.swing.JScrollPane();
        jTable_SPITType_MidiDevices = new javax.swing.JTable();
        jButton_SweepMidiDevices = new javax.swing.JButton();
        jPanel_RemoteReceive = new javax.swing.JPanel();
        jScrollPane_RemoteObjects = new javax.swing.JScrollPane();
        jTable_SPITRemote_MidiObjects = new javax.swing.JTable();
        jLabel_SPIT_ObjectHeader1 = new javax.swing.JLabel();
        jPanel_MidiMessge_Remote = new JPanel_MidiMessage();
        jTextField_RemoteFilter = new javax.swing.JTextField();
        jLabel_RemoteFilter = new javax.swing.JLabel();
        jPanel_Buttons = new javax.swing.JPanel();
        jButton_Load = new javax.swing.JButton();
        jButton_Save = new javax.swing.JButton();
        jButton_Help = new javax.swing.JButton();
        jLabel_ProjectTime = new javax.swing.JLabel();
        jLabel_ResizeFrame1 = new JLabel_ResizeFrame();

        // The window does not close by itself: formWindowClosing calls close(), which can cancel
        // when the user cancels the save question.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("MIDI Client");
        setMinimumSize(new java.awt.Dimension(600, 400));
        setPreferredSize(new java.awt.Dimension(900, 750));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel_Frame.setMinimumSize(new java.awt.Dimension(500, 300));
        jPanel_Frame.setPreferredSize(new java.awt.Dimension(800, 500));
        jPanel_Frame.setLayout(new java.awt.GridBagLayout());

        jTabbedPane1.setMinimumSize(new java.awt.Dimension(660, 100));
        jTabbedPane1.setPreferredSize(new java.awt.Dimension(660, 400));

        jPanel_Server.setPreferredSize(new java.awt.Dimension(700, 500));
        jPanel_Server.setLayout(new java.awt.GridBagLayout());

        jLabel_ServerProjectName.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel_ServerProjectName.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel_ServerProjectName.setText("Server's Project");
        jLabel_ServerProjectName.setToolTipText("");
        // Connection tab grid: row 0 holds the select label; row 1 the server combo, with the
        // connect and disconnect buttons in columns 4 and 5; rows 2 and 3 the server and project
        // labels; rows 4 and 5 the checkboxes; row 7 the separator; rows 9 and 10 the send and
        // receive device panels.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 3, 3);
        jPanel_Server.add(jLabel_ServerProjectName, gridBagConstraints);

        jLabel_ServerComputerName.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel_ServerComputerName.setText("ServerComputerName");
        jLabel_ServerComputerName.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 3, 3, 3);
        jPanel_Server.add(jLabel_ServerComputerName, gridBagConstraints);

        jLabel_ServerName.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel_ServerName.setText("ServerName");
        jLabel_ServerName.setToolTipText("");
        jLabel_ServerName.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 3, 3);
        jPanel_Server.add(jLabel_ServerName, gridBagConstraints);

        // Model and renderer are replaced in initComponentsFurther by the detected server list and
        // its renderer.
        jComboBox_DetectedServer.setToolTipText("");
        jComboBox_DetectedServer.setMinimumSize(new java.awt.Dimension(56, 24));
        jComboBox_DetectedServer.setName(""); // NOI18N
        jComboBox_DetectedServer.setPreferredSize(new java.awt.Dimension(56, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 3);
        jPanel_Server.add(jComboBox_DetectedServer, gridBagConstraints);

        jButton_Connect.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Connect.png"))
        );
        jButton_Connect.setToolTipText("");
        jButton_Connect.setContentAreaFilled(false);
        jButton_Connect.setHorizontalAlignment(SwingConstants.LEFT);
        jButton_Connect.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Connect.setMaximumSize(new java.awt.Dimension(130, 24));
        jButton_Connect.setMinimumSize(new java.awt.Dimension(130, 24));
        jButton_Connect.setPreferredSize(new java.awt.Dimension(130, 24));
        jButton_Connect.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed_Small.png"))
        );
        // Each listener only forwards to a handler method in the event region further down.
        jButton_Connect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ConnectActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Server.add(jButton_Connect, gridBagConstraints);

        jButton_Disconnect.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Disconnect.png"))
        );
        jButton_Disconnect.setToolTipText("");
        jButton_Disconnect.setContentAreaFilled(false);
        jButton_Disconnect.setHorizontalAlignment(SwingConstants.LEFT);
        jButton_Disconnect.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Disconnect.setMaximumSize(new java.awt.Dimension(130, 24));
        jButton_Disconnect.setMinimumSize(new java.awt.Dimension(130, 24));
        jButton_Disconnect.setPreferredSize(new java.awt.Dimension(130, 24));
        jButton_Disconnect.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed_Small.png"))
        );
        jButton_Disconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_DisconnectActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Server.add(jButton_Disconnect, gridBagConstraints);

        jCheckBox_LoadLastProject.setText("load last project at start");
        jCheckBox_LoadLastProject.setToolTipText("");
        jCheckBox_LoadLastProject.setMaximumSize(new java.awt.Dimension(250, 24));
        jCheckBox_LoadLastProject.setMinimumSize(new java.awt.Dimension(250, 24));
        jCheckBox_LoadLastProject.setPreferredSize(new java.awt.Dimension(250, 24));
        jCheckBox_LoadLastProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_LoadLastProjectActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 3);
        jPanel_Server.add(jCheckBox_LoadLastProject, gridBagConstraints);

        jCheckBox_AutomaticConnect.setText("connect automatically");
        jCheckBox_AutomaticConnect.setToolTipText("");
        jCheckBox_AutomaticConnect.setMaximumSize(new java.awt.Dimension(250, 24));
        jCheckBox_AutomaticConnect.setMinimumSize(new java.awt.Dimension(250, 24));
        jCheckBox_AutomaticConnect.setPreferredSize(new java.awt.Dimension(250, 24));
        jCheckBox_AutomaticConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_AutomaticConnectActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 3, 3);
        jPanel_Server.add(jCheckBox_AutomaticConnect, gridBagConstraints);

        jLabel_SelectServer.setText("Select Server:");
        jLabel_SelectServer.setToolTipText("");
        jLabel_SelectServer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 3, 3);
        jPanel_Server.add(jLabel_SelectServer, gridBagConstraints);

        jLabel_Server.setText("Server:");
        jLabel_Server.setToolTipText("");
        jLabel_Server.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 3, 3);
        jPanel_Server.add(jLabel_Server, gridBagConstraints);

        jLabel_ServerProject.setText("Server-Project:");
        jLabel_ServerProject.setToolTipText("");
        jLabel_ServerProject.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 3, 3);
        jPanel_Server.add(jLabel_ServerProject, gridBagConstraints);

        // Receive device panel: logo, title and the settings, add and remove buttons in row 0,
        // with the device table spanning columns 1 to 4 in row 1.
        jPanel_RemoteMIDIDevices.setMinimumSize(new java.awt.Dimension(500, 120));
        jPanel_RemoteMIDIDevices.setOpaque(false);
        jPanel_RemoteMIDIDevices.setPreferredSize(new java.awt.Dimension(500, 120));
        jPanel_RemoteMIDIDevices.setLayout(new java.awt.GridBagLayout());

        jLabel_RemoteMidiLogo.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Midi_In.png"))
        );
        jLabel_RemoteMidiLogo.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteMIDIDevices.add(jLabel_RemoteMidiLogo, gridBagConstraints);

        jButton_SettingsExtraDeviceRemote.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit.png"))
        );
        jButton_SettingsExtraDeviceRemote.setToolTipText("Load extra Midi device");
        jButton_SettingsExtraDeviceRemote.setContentAreaFilled(false);
        jButton_SettingsExtraDeviceRemote.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_SettingsExtraDeviceRemote.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDeviceRemote.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDeviceRemote.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDeviceRemote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SettingsExtraDeviceRemoteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteMIDIDevices.add(jButton_SettingsExtraDeviceRemote, gridBagConstraints);

        jButton_LoadExtraDeviceRemote.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_Plus.png"))
        );
        jButton_LoadExtraDeviceRemote.setToolTipText("Load extra Midi device");
        jButton_LoadExtraDeviceRemote.setContentAreaFilled(false);
        jButton_LoadExtraDeviceRemote.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_LoadExtraDeviceRemote.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDeviceRemote.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDeviceRemote.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDeviceRemote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_LoadExtraDeviceRemoteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteMIDIDevices.add(jButton_LoadExtraDeviceRemote, gridBagConstraints);

        jButton_RemoveExtraDeviceRemote.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Delete.png"))
        );
        jButton_RemoveExtraDeviceRemote.setToolTipText("Load extra Midi device");
        jButton_RemoveExtraDeviceRemote.setContentAreaFilled(false);
        jButton_RemoveExtraDeviceRemote.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_RemoveExtraDeviceRemote.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDeviceRemote.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDeviceRemote.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDeviceRemote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveExtraDeviceRemoteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 6);
        jPanel_RemoteMIDIDevices.add(jButton_RemoveExtraDeviceRemote, gridBagConstraints);

        jLabel_MidiInRemote.setBackground(new java.awt.Color(0, 0, 0));
        jLabel_MidiInRemote.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel_MidiInRemote.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_MidiInRemote.setText("Receive");
        jLabel_MidiInRemote.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel_RemoteMIDIDevices.add(jLabel_MidiInRemote, gridBagConstraints);

        jTable_RemoteMidiDevices.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model; initComponentsFurther sets
        // MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote instead.
        jTable_RemoteMidiDevices.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTable_RemoteMidiDevices.setFillsViewportHeight(true);
        jScrollPane_RemoteMidiDevices.setViewportView(jTable_RemoteMidiDevices);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteMIDIDevices.add(jScrollPane_RemoteMidiDevices, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Server.add(jPanel_RemoteMIDIDevices, gridBagConstraints);

        // Send device panel, built like the receive panel and placed in the row above it.
        jPanel_TriggerMIDIDevices.setMinimumSize(new java.awt.Dimension(500, 120));
        jPanel_TriggerMIDIDevices.setOpaque(false);
        jPanel_TriggerMIDIDevices.setPreferredSize(new java.awt.Dimension(500, 120));
        jPanel_TriggerMIDIDevices.setLayout(new java.awt.GridBagLayout());

        jLabel_TriggerMidiLogo.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Midi_Out.png"))
        );
        jLabel_TriggerMidiLogo.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerMIDIDevices.add(jLabel_TriggerMidiLogo, gridBagConstraints);

        jButton_SettingsExtraDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit.png"))
        );
        jButton_SettingsExtraDevice.setToolTipText("Load extra Midi device");
        jButton_SettingsExtraDevice.setContentAreaFilled(false);
        jButton_SettingsExtraDevice.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_SettingsExtraDevice.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDevice.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDevice.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_SettingsExtraDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SettingsExtraDeviceActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerMIDIDevices.add(jButton_SettingsExtraDevice, gridBagConstraints);

        jButton_LoadExtraDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_Plus.png"))
        );
        jButton_LoadExtraDevice.setToolTipText("Load extra Midi device");
        jButton_LoadExtraDevice.setContentAreaFilled(false);
        jButton_LoadExtraDevice.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_LoadExtraDevice.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDevice.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDevice.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_LoadExtraDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_LoadExtraDeviceActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerMIDIDevices.add(jButton_LoadExtraDevice, gridBagConstraints);

        jButton_RemoveExtraDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Delete.png"))
        );
        jButton_RemoveExtraDevice.setToolTipText("Load extra Midi device");
        jButton_RemoveExtraDevice.setContentAreaFilled(false);
        jButton_RemoveExtraDevice.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_RemoveExtraDevice.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDevice.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDevice.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_RemoveExtraDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveExtraDeviceActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 6);
        jPanel_TriggerMIDIDevices.add(jButton_RemoveExtraDevice, gridBagConstraints);

        jLabel_MidiOutTrigger.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel_MidiOutTrigger.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_MidiOutTrigger.setText("Send");
        jLabel_MidiOutTrigger.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel_TriggerMIDIDevices.add(jLabel_MidiOutTrigger, gridBagConstraints);

        jTable_TriggerMidiDevices.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model, replaced by the shared send device model.
        jTable_TriggerMidiDevices.setModel(new javax.swing.table.DefaultTableModel(
                        new Object[][]{
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null}
                        },
                        new String[]{
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
                )
        );
        jTable_TriggerMidiDevices.setFillsViewportHeight(true);
        jScrollPane_TriggerMidiDevices.setViewportView(jTable_TriggerMidiDevices);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerMIDIDevices.add(jScrollPane_TriggerMidiDevices, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Server.add(jPanel_TriggerMIDIDevices, gridBagConstraints);

        jSeparator1.setMinimumSize(new java.awt.Dimension(10, 10));
        jSeparator1.setPreferredSize(new java.awt.Dimension(10, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Server.add(jSeparator1, gridBagConstraints);

        // Tab index 0; the connection header label is installed at this index.
        jTabbedPane1.addTab("connection", jPanel_Server);

        // Trigger tab: the types table sits above the objects table on the left, and their weighty
        // values of 0.7 and 0.3 split extra height between them. Filter fields sit beside their
        // headers, and jPanel1 on the right holds the position selector, message editor, device
        // table and sweep button.
        jPanel_TriggerSend.setMinimumSize(new java.awt.Dimension(635, 500));
        jPanel_TriggerSend.setPreferredSize(new java.awt.Dimension(700, 500));
        jPanel_TriggerSend.setLayout(new java.awt.GridBagLayout());

        jScrollPane_Types.setMinimumSize(new java.awt.Dimension(100, 100));
        jScrollPane_Types.setPreferredSize(new java.awt.Dimension(400, 290));

        jTable_SPITType_MidiObjects.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model, replaced by SPITType_MidiObject's shared table model.
        jTable_SPITType_MidiObjects.setModel(new javax.swing.table.DefaultTableModel(
                        new Object[][]{
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null}
                        },
                        new String[]{
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
                )
        );
        jTable_SPITType_MidiObjects.setFillsViewportHeight(true);
        jTable_SPITType_MidiObjects.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTable_SPITType_MidiObjects.setRowHeight(20);
        // Single selection, because one selected type is bound to the message editor and the
        // device table.
        jTable_SPITType_MidiObjects.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane_Types.setViewportView(jTable_SPITType_MidiObjects);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jScrollPane_Types, gridBagConstraints);

        jScrollPane_Objects.setMinimumSize(new java.awt.Dimension(100, 100));
        jScrollPane_Objects.setPreferredSize(new java.awt.Dimension(400, 290));

        jTableSPITTrigger_MidiObjects.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model, replaced by the shared trigger object model.
        jTableSPITTrigger_MidiObjects.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTableSPITTrigger_MidiObjects.setFillsViewportHeight(true);
        jTableSPITTrigger_MidiObjects.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableSPITTrigger_MidiObjects.setRowHeight(20);
        jTableSPITTrigger_MidiObjects.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane_Objects.setViewportView(jTableSPITTrigger_MidiObjects);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jScrollPane_Objects, gridBagConstraints);

        jLabel_SPIT_TypeHeader.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel_SPIT_TypeHeader.setText("Trigger Types");
        jLabel_SPIT_TypeHeader.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jLabel_SPIT_TypeHeader, gridBagConstraints);

        jLabel_SPIT_ObjectHeader.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel_SPIT_ObjectHeader.setText("Trigger Objects");
        jLabel_SPIT_ObjectHeader.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jLabel_SPIT_ObjectHeader, gridBagConstraints);

        jTextField_TypeFilter.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField_TypeFilter.setToolTipText("");
        jTextField_TypeFilter.setMinimumSize(new java.awt.Dimension(100, 20));
        jTextField_TypeFilter.setPreferredSize(new java.awt.Dimension(60, 20));
        // Filtering runs on every key release, so the table narrows while the user types.
        jTextField_TypeFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_TypeFilterKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jTextField_TypeFilter, gridBagConstraints);

        jLabel_TypeFilter.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Search.png"))
        );
        jLabel_TypeFilter.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jLabel_TypeFilter, gridBagConstraints);

        jTextField_ObjectFilter.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField_ObjectFilter.setToolTipText("");
        jTextField_ObjectFilter.setMinimumSize(new java.awt.Dimension(100, 20));
        jTextField_ObjectFilter.setPreferredSize(new java.awt.Dimension(60, 20));
        jTextField_ObjectFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_ObjectFilterKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jTextField_ObjectFilter, gridBagConstraints);

        jLabel_ObjectFilter.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Search.png"))
        );
        jLabel_ObjectFilter.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jLabel_ObjectFilter, gridBagConstraints);

        jPanel1.setMinimumSize(new java.awt.Dimension(400, 400));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 400));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel_MidiTriggerPosition1.setMaximumSize(new java.awt.Dimension(300, 55));
        jPanel_MidiTriggerPosition1.setMinimumSize(new java.awt.Dimension(300, 55));
        jPanel_MidiTriggerPosition1.setPreferredSize(new java.awt.Dimension(300, 55));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 3, 3, 3);
        jPanel1.add(jPanel_MidiTriggerPosition1, gridBagConstraints);

        // Message editor that refreshGUI binds to the selected type and trigger position.
        jPanel_MidiMessage_Trigger.setMinimumSize(new java.awt.Dimension(400, 290));
        jPanel_MidiMessage_Trigger.setName(""); // NOI18N
        jPanel_MidiMessage_Trigger.setPreferredSize(new java.awt.Dimension(400, 290));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jPanel_MidiMessage_Trigger, gridBagConstraints);

        jScrollPane_SPITTrigger__MidiDevices.setMinimumSize(new java.awt.Dimension(60, 100));
        jScrollPane_SPITTrigger__MidiDevices.setPreferredSize(new java.awt.Dimension(300, 100));

        // Placeholder model, replaced by the model that lists the devices of the selected type.
        jTable_SPITType_MidiDevices.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTable_SPITType_MidiDevices.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTable_SPITType_MidiDevices.setFillsViewportHeight(true);
        jTable_SPITType_MidiDevices.setRowHeight(20);
        jScrollPane_SPITTrigger__MidiDevices.setViewportView(jTable_SPITType_MidiDevices);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jScrollPane_SPITTrigger__MidiDevices, gridBagConstraints);

        // Enabled by refreshGUI only when the selected type has at least one device.
        jButton_SweepMidiDevices.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_Sweep.png"))
        );
        jButton_SweepMidiDevices.setToolTipText("<html>Delete all assigned Midi-Devices</html>");
        jButton_SweepMidiDevices.setContentAreaFilled(false);
        jButton_SweepMidiDevices.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton_SweepMidiDevices.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_SweepMidiDevices.setMaximumSize(new java.awt.Dimension(24, 24));
        jButton_SweepMidiDevices.setMinimumSize(new java.awt.Dimension(24, 24));
        jButton_SweepMidiDevices.setPreferredSize(new java.awt.Dimension(24, 24));
        jButton_SweepMidiDevices.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))
        );
        jButton_SweepMidiDevices.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SweepMidiDevicesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(jButton_SweepMidiDevices, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_TriggerSend.add(jPanel1, gridBagConstraints);

        // Tab index 1; the trigger header label is installed at this index.
        jTabbedPane1.addTab("Client Trigger", jPanel_TriggerSend);

        // Remote tab: the remote objects table with its filter above it, and the message editor in
        // column 3.
        jPanel_RemoteReceive.setMinimumSize(new java.awt.Dimension(700, 350));
        jPanel_RemoteReceive.setLayout(new java.awt.GridBagLayout());

        jScrollPane_RemoteObjects.setMinimumSize(new java.awt.Dimension(100, 290));
        jScrollPane_RemoteObjects.setPreferredSize(new java.awt.Dimension(452, 290));

        jTable_SPITRemote_MidiObjects.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model, replaced by the shared remote object model.
        jTable_SPITRemote_MidiObjects.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTable_SPITRemote_MidiObjects.setFillsViewportHeight(true);
        jTable_SPITRemote_MidiObjects.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTable_SPITRemote_MidiObjects.setRowHeight(20);
        jTable_SPITRemote_MidiObjects.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane_RemoteObjects.setViewportView(jTable_SPITRemote_MidiObjects);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteReceive.add(jScrollPane_RemoteObjects, gridBagConstraints);

        jLabel_SPIT_ObjectHeader1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel_SPIT_ObjectHeader1.setText("REMOTE Objects");
        jLabel_SPIT_ObjectHeader1.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 30);
        jPanel_RemoteReceive.add(jLabel_SPIT_ObjectHeader1, gridBagConstraints);

        jPanel_MidiMessge_Remote.setMinimumSize(new java.awt.Dimension(400, 290));
        jPanel_MidiMessge_Remote.setName(""); // NOI18N
        jPanel_MidiMessge_Remote.setPreferredSize(new java.awt.Dimension(400, 290));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteReceive.add(jPanel_MidiMessge_Remote, gridBagConstraints);

        jTextField_RemoteFilter.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField_RemoteFilter.setToolTipText("");
        jTextField_RemoteFilter.setMinimumSize(new java.awt.Dimension(100, 20));
        jTextField_RemoteFilter.setPreferredSize(new java.awt.Dimension(60, 20));
        jTextField_RemoteFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField_RemoteFilterKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteReceive.add(jTextField_RemoteFilter, gridBagConstraints);

        jLabel_RemoteFilter.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Search.png"))
        );
        jLabel_RemoteFilter.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_RemoteReceive.add(jLabel_RemoteFilter, gridBagConstraints);

        // Tab index 2; the remote header label is installed at this index.
        jTabbedPane1.addTab("Server Remote", jPanel_RemoteReceive);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Frame.add(jTabbedPane1, gridBagConstraints);

        // Bottom bar: load, save and help buttons, the project time label that eventTimeCode
        // fills, and the resize grip.
        jPanel_Buttons.setLayout(new java.awt.GridBagLayout());

        jButton_Load.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectLoad.png"))
        );
        jButton_Load.setToolTipText("");
        jButton_Load.setContentAreaFilled(false);
        jButton_Load.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton_Load.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Load.setMaximumSize(new java.awt.Dimension(36, 36));
        jButton_Load.setMinimumSize(new java.awt.Dimension(36, 36));
        jButton_Load.setPreferredSize(new java.awt.Dimension(36, 36));
        jButton_Load.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))
        );
        jButton_Load.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_LoadActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jButton_Load, gridBagConstraints);

        jButton_Save.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectSave.png"))
        );
        jButton_Save.setToolTipText("");
        jButton_Save.setContentAreaFilled(false);
        jButton_Save.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton_Save.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Save.setMaximumSize(new java.awt.Dimension(36, 36));
        jButton_Save.setMinimumSize(new java.awt.Dimension(36, 36));
        jButton_Save.setPreferredSize(new java.awt.Dimension(36, 36));
        jButton_Save.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))
        );
        jButton_Save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SaveActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jButton_Save, gridBagConstraints);

        jButton_Help.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Help.png"))
        );
        jButton_Help.setToolTipText("");
        jButton_Help.setContentAreaFilled(false);
        jButton_Help.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton_Help.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Help.setMaximumSize(new java.awt.Dimension(36, 36));
        jButton_Help.setMinimumSize(new java.awt.Dimension(36, 36));
        jButton_Help.setPreferredSize(new java.awt.Dimension(36, 36));
        jButton_Help.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))
        );
        jButton_Help.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_HelpActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jButton_Help, gridBagConstraints);

        // Shows "---" until eventTimeCode writes a time; the server project events reset it to
        // "---".
        jLabel_ProjectTime.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel_ProjectTime.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_ProjectTime.setText("---");
        jLabel_ProjectTime.setToolTipText("");
        jLabel_ProjectTime.setMaximumSize(new java.awt.Dimension(150, 17));
        jLabel_ProjectTime.setMinimumSize(new java.awt.Dimension(150, 17));
        jLabel_ProjectTime.setPreferredSize(new java.awt.Dimension(150, 17));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jLabel_ProjectTime, gridBagConstraints);

        // The text is a placeholder; setContainer in initComponentsFurther ties the grip to this
        // frame.
        jLabel_ResizeFrame1.setText("jLabel_ResizeFrame1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        jPanel_Buttons.add(jLabel_ResizeFrame1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel_Frame.add(jPanel_Buttons, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // jPanel_Frame fills the content pane; refreshButtons marks learning mode by changing its
        // border.
        getContentPane().add(jPanel_Frame, gridBagConstraints);

        // Packs to the preferred sizes; the constructor later sets the frame bounds explicitly.
        pack();
    }

    /**
     * binds the table models, tab headers, listeners and popup tooltips to the generated components
     */
    private void initComponentsFurther(){
        // The resize grip gets this frame as the container it resizes.
        jLabel_ResizeFrame1.setContainer( this );
        m_MidiClient_Help = new MidiClient_Help();
        setIconImage( s_ImageIcon.getImage() );
        m_DetectedServer_TableModel = new DetectedServer_TableModel();
        // The combo box model listens to detection on its own, so its list updates independently
        // of this frame's callbacks.
        m_ServerAutoDetect_Client.addServerAutoDetectListener( m_DetectedServer_TableModel );

        // -------------------------------------------------------------------
        // region tab headers
        m_JLabel_TabConnection = new JLabel( new ImageIcon( getClass().getResource( "/IconsPackage/Tab_Connect.png" ) ) );
        // Header labels replace the default tab titles, and refreshGUI rewrites their text on each
        // refresh. The indices used below must match the addTab order in initComponents.
        m_JLabel_TabConnection.setText( TAB_Connection );
        m_JLabel_TabConnection.setBorder( null );
        m_JLabel_TabConnection.setSize( 32, 32 );
        m_JLabel_TabTrigger = new JLabel( new ImageIcon( getClass().getResource( "/IconsPackage/Tab_Trigger.png" ) ) );
        m_JLabel_TabTrigger.setText( TAB_Trigger );
        m_JLabel_TabTrigger.setBorder( null );
        m_JLabel_TabRemote = new JLabel( new ImageIcon( getClass().getResource( "/IconsPackage/Tab_RemoteServer.png" ) ) );
        m_JLabel_TabRemote.setText( TAB_Remote );
        m_JLabel_TabRemote.setBorder( null );
        jTabbedPane1.setTabComponentAt( 0, m_JLabel_TabConnection );
        jTabbedPane1.setTabComponentAt( 1, m_JLabel_TabTrigger );
        jTabbedPane1.setTabComponentAt( 2, m_JLabel_TabRemote );
        // On Linux the tab foreground is set to white.
        if( OSChecker.getIsLinux() == true ){
            jTabbedPane1.setForeground( Color.WHITE );
        }
        // Every tab switch refreshes the device buttons and the learning border.
        jTabbedPane1.addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged( ChangeEvent e ) {
                refreshButtons();
            }
        } );
        // endregion
        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        // region midi device tables
        jTable_RemoteMidiDevices.setModel( MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote );
        // finishJTable runs after setModel, so the model configures the table it now backs.
        MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.finishJTable( jTable_RemoteMidiDevices );
        // Skips intermediate drag events and events without a row, then recomputes which device
        // buttons the new selection allows.
        jTable_RemoteMidiDevices.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
                refreshButtons();
            }
        } );
        TableColumnModel o_TableColumnModel = jTable_RemoteMidiDevices.getColumnModel();
        // Caps only the opened column of the receive table at 90 pixels.
        o_TableColumnModel.getColumn( MidiDevices_TableModel.COLUMNINDEX_OPENED ).setMaxWidth( 90 );

        jTable_TriggerMidiDevices.setModel( MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger );
        MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.finishJTable( jTable_TriggerMidiDevices );
        jTable_TriggerMidiDevices.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
                refreshButtons();
            }
        } );

        // Device table for the selected type; its column header is hidden below.
        jTable_SPITType_MidiDevices.setModel( MIDI_Devices.s_SPIType_MidiDevices_TableModel );
        MIDI_Devices.s_SPIType_MidiDevices_TableModel.finishJTable( jTable_SPITType_MidiDevices );
        jTable_SPITType_MidiDevices.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
            }
        } );
        jScrollPane_SPITTrigger__MidiDevices.getColumnHeader().setVisible( false );
        // endregion
        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        // region detected servers
        jComboBox_DetectedServer.setModel( m_DetectedServer_TableModel.getListModel() );
        // The seven renderer flags are passed to DetectedServer_ListCellRenderer as given.
        jComboBox_DetectedServer.setRenderer( new DetectedServer_TableModel.DetectedServer_ListCellRenderer( false, false, true, true, true, true, true ) );
        m_ServerAutoDetect_Client.addServerAutoDetectListener( s_SelfReference );
        // endregion
        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        // region SPIT object tables
        jTable_SPITType_MidiObjects.setModel( SPITType_MidiObject.s_SPITType_MidiObjectTableModel );
        SPITType_MidiObject.s_SPITType_MidiObjectTableModel.finishJTable( jTable_SPITType_MidiObjects );
        // A new type selection becomes m_SelectedSPITType_MidiObject, which moves the property
        // listener, applies the current position and rebinds the message editor.
        jTable_SPITType_MidiObjects.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
                setSelectedSPITType_MididObject( getSelectedSPITType_MidiObject() );
                refreshGUI();
            }
        } );

        jTableSPITTrigger_MidiObjects.setModel( SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel );
        SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.finishJTable( jTableSPITTrigger_MidiObjects );
        // Selecting a trigger object selects that object's type in the types table. That fires the
        // types listener above, which makes the type the edited one. Nothing happens when no
        // object resolves from the selection.
        jTableSPITTrigger_MidiObjects.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
                SPITTrigger_MidiObject o_SPITTrigger_MidiObject = ( SPITTrigger_MidiObject )SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.getSelectedElement( jTableSPITTrigger_MidiObjects );
                if( o_SPITTrigger_MidiObject == null ) return;
                // select the type the chosen object belongs to
                SPITType_MidiObject o_SPITType_MidiObject = SPITType_MidiObject.getSPITType_MidiObject( o_SPITTrigger_MidiObject.getSPIT_Type().getID() );
                SPITType_MidiObject.s_SPITType_MidiObjectTableModel.setSelectedElement( jTable_SPITType_MidiObjects, o_SPITType_MidiObject );
            }
        } );

        jTable_SPITRemote_MidiObjects.setModel( SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel );
        SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.finishJTable( jTable_SPITRemote_MidiObjects );
        // Remote selection only needs refreshGUI, which reads the selected remote object straight
        // from the table.
        jTable_SPITRemote_MidiObjects.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                if( e.getValueIsAdjusting() == true ) return;
                if( e.getFirstIndex() < 0 ) return;
                refreshGUI();
            }
        } );
        // endregion
        // -------------------------------------------------------------------

        jPanel_MidiTriggerPosition1.addPropertyChangeListener( this );

        // -------------------------------------------------------------------
        // region popup tooltips
        jButton_Connect.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        // The shared PopUpToolTip menu becomes the right-click popup of these buttons and
        // checkboxes.
        jButton_Disconnect.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jButton_Save.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jButton_Load.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jButton_Help.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jButton_LoadExtraDevice.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jCheckBox_AutomaticConnect.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jCheckBox_LoadLastProject.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        jButton_SweepMidiDevices.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
        // endregion
        // -------------------------------------------------------------------
    }


    /**
     * Rewrites the settings file from scratch as five lines of name=value=description, e.g.
     * "LoadProjectAtStartup=true=load last project filename". It returns without writing while
     * readIniFile runs, and writers are serialized on s_SyncWriteIni.
     */
    public void writeIniFile() {
        if (s_ReadIni_Active == true) return;
        synchronized (s_SyncWriteIni) {

            File o_FileOutput = null;
            FileWriter o_FileWriter = null;
            BufferedWriter o_BufferedWriter = null;
            try {
                o_FileOutput = s_IniFile;
                // If the old file cannot be deleted, the method returns and the old settings stay
                // on disk unchanged.
                if ((o_FileOutput.exists() == true)) {
                    // ---------------------------------------------------------------
                    // region file existiert
                    if( o_FileOutput.delete() == false ) return;
                    // endregion
                    // ---------------------------------------------------------------
                }
                o_FileOutput.createNewFile();
                // Writing starts only once the new file exists.
                if (o_FileOutput.exists() == false) return;
                o_FileWriter = new FileWriter(o_FileOutput);
                o_BufferedWriter = new BufferedWriter(o_FileWriter);

                String stringPropertyName;
                String stringPropertyValue;
                String stringLine;

                // The line order is free, because readIniFile matches lines by name and not by
                // position.
                stringPropertyName = "LastOpenedDirectory";
                stringPropertyValue = s_LastOpenDirectoryName;
                stringLine = stringPropertyName + INIFILE_FIELDSEPERATOR + stringPropertyValue + INIFILE_FIELDSEPERATOR + "Last opened MidiClient project directory";
                o_BufferedWriter.write(stringLine);
                o_BufferedWriter.newLine();

                stringPropertyName = "LastOpenedFile";
                stringPropertyValue = s_LastSelectedFileName;
                stringLine = stringPropertyName + INIFILE_FIELDSEPERATOR + stringPropertyValue + INIFILE_FIELDSEPERATOR + "Last opened MidiClient project filename";
                o_BufferedWriter.write(stringLine);
                o_BufferedWriter.newLine();

                // Booleans are written as "true" or "false", and readIniFile compares them without
                // regard to case.
                stringPropertyName = "LoadProjectAtStartup";
                if (m_LoadLastProject == true) {
                    stringPropertyValue = "true";
                } else {
                    stringPropertyValue = "false";
                }
                stringLine = stringPropertyName + INIFILE_FIELDSEPERATOR + stringPropertyValue + INIFILE_FIELDSEPERATOR + "load last project filename";
                o_BufferedWriter.write(stringLine);
                o_BufferedWriter.newLine();

                stringPropertyName = "LastServerProjectName";
                stringPropertyValue = m_LastSPITServer_ProjectName;
                stringLine = stringPropertyName + INIFILE_FIELDSEPERATOR + stringPropertyValue + INIFILE_FIELDSEPERATOR + "Last opened MidiClient project filername";
                o_BufferedWriter.write(stringLine);
                o_BufferedWriter.newLine();

                stringPropertyName = "ConnectAutomatically";
                if (m_ConnectAutomatically == true) {
                    stringPropertyValue = "true";
                } else {
                    stringPropertyValue = "false";
                }
                stringLine = stringPropertyName + INIFILE_FIELDSEPERATOR + stringPropertyValue + INIFILE_FIELDSEPERATOR + "connect automatically to detected server";
                o_BufferedWriter.write(stringLine);
                o_BufferedWriter.newLine();

            } catch (IOException e) {
            }

            // Closing the BufferedWriter flushes its buffered lines; errors while writing or
            // closing are swallowed.
            try {
                if (o_BufferedWriter != null) o_BufferedWriter.close();
                if (o_FileWriter != null) o_FileWriter.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Set by readIniFile while it runs, so writeIniFile calls during a read are dropped rather
     * than rewriting the file being read.
     */
    public static boolean s_ReadIni_Active = false;
    /**
     * Lock that writeIniFile holds while it deletes and rewrites the file.
     */
    public static final Object s_SyncWriteIni = new Object();

    /**
     * Reads the settings file line by line and assigns each known name; unknown names are ignored.
     * It returns true when at least one known name with a non-empty value was read, and false when
     * the file is missing or nothing matched.
     */
    public boolean readIniFile() {


        File o_FileIni = s_IniFile;
        // A missing file leaves all defaults from initMembers in place.
        if (o_FileIni.exists() == false) return false;
        s_ReadIni_Active = true;

        boolean boolIni = false;
        FileReader o_FileReaderIni = null;
        BufferedReader o_BufferedReader = null;
        try {
            o_FileReaderIni = new FileReader(o_FileIni);
            o_BufferedReader = new BufferedReader(o_FileReaderIni);

            String stringLine;
            String[] stringValuePair;

            stringLine = o_BufferedReader.readLine();


            while (stringLine != null) {
                // Example: "LastOpenedFile=show.smc=Last opened MidiClient project filename"
                // splits into three parts. Part 0 is the name and part 1 the value, and the
                // description is ignored. A line without "=" gives one part and is skipped below.
                stringValuePair = stringLine.split(INIFILE_FIELDSEPERATOR);
                if (stringValuePair == null) {
                    stringLine = o_BufferedReader.readLine();
                    continue;
                }
                if (stringValuePair.length < 2) {
                    stringLine = o_BufferedReader.readLine();
                    continue;
                }
                // An empty value, as in "LastOpenedFile==...", is skipped, so the current default
                // stays.
                if (stringValuePair[1].trim().length() > 0) {

                    String stringPropertyName = stringValuePair[0].trim();
                    String stringPropertyValue = stringValuePair[1].trim();
                    // -------------------------------------------------------------------
                    // region LastOpenedDirectory
                    if (stringPropertyName.equals("LastOpenedDirectory") == true) {
                        s_LastOpenDirectoryName = stringPropertyValue;
                        boolIni = true;
                    } else

                        // -------------------------------------------------------------------
                        // region LastOpenedFile
                        if (stringPropertyName.trim().equals("LastOpenedFile")) {
                            s_LastSelectedFileName = stringPropertyValue;
                            boolIni = true;
                        } else
                            // -------------------------------------------------------------------
                            // region LoadProjectAtStartup
                            if (stringPropertyName.trim().equals("LoadProjectAtStartup")) {
                                // Any value other than "true", in any case, turns loading at start
                                // off.
                                if ("true".equals(stringPropertyValue.toLowerCase()) == true) {
                                    m_LoadLastProject = true;
                                } else {
                                    m_LoadLastProject = false;
                                }
                                boolIni = true;
                            } else

                                // -------------------------------------------------------------------
                                // region LastServerProjectName
                                if (stringPropertyName.trim().equals("LastServerProjectName")) {
                                    // Restores the name that saveProject() and loadProject() turn
                                    // into the suggested file name.
                                    m_LastSPITServer_ProjectName = stringPropertyValue;
                                    boolIni = true;
                                } else
                                    // -------------------------------------------------------------------
                                    // region ConnectAutomatically
                                    if (stringPropertyName.trim().equals("ConnectAutomatically")) {
                                        // Any value other than "true" turns automatic connecting
                                        // off.
                                        if ("true".equals(stringPropertyValue.toLowerCase())) {
                                            m_ConnectAutomatically = true;
                                        } else {
                                            m_ConnectAutomatically = false;
                                        }
                                        boolIni = true;
                                    }
                }
                stringLine = o_BufferedReader.readLine();
            }

        } catch (IOException e) {
        }

        try {
            if (o_BufferedReader != null) o_BufferedReader.close();
            if (o_FileReaderIni != null) o_FileReaderIni.close();
        } catch (IOException e) {
        }
        // Reached both normally and after an IOException, because the catch blocks do not return.
        s_ReadIni_Active = false;
        return boolIni;
    }



    /**
     * Makes the given type the edited one. It stops listening to the old type, applies the
     * position selected in the position panel to the new one and starts listening to it, so
     * propertyChange gets its "midiDeviceChanged" events. null clears the selection, and passing
     * the current object again does nothing.
     */
    public void setSelectedSPITType_MididObject( SPITType_MidiObject p_SPITType_MidiObject ){
        if( m_SelectedSPITType_MidiObject == p_SPITType_MidiObject ) return;
        if( m_SelectedSPITType_MidiObject != null ) {
            m_SelectedSPITType_MidiObject.removePropertyChangeListener(s_SelfReference);
        }
        m_SelectedSPITType_MidiObject = p_SPITType_MidiObject;
        if( m_SelectedSPITType_MidiObject != null ) {
            m_SelectedSPITType_MidiObject.setMidiObjectPosition(jPanel_MidiTriggerPosition1.getSelectedPosition());
            m_SelectedSPITType_MidiObject.addPropertyChangeListener(s_SelfReference);
        }
        // The type device table's rows depend on the selected type, so it is repainted before
        // refreshGUI rebinds the editor.
        jTable_SPITType_MidiDevices.repaint();
        refreshGUI();
    }

    /**
     *
     * @return the selected SPITType_MidiObject
     */
    public SPITType_MidiObject getSelectedSPITType_MidiObject(){
        // Returns whatever the type table model reports as selected in the types table, which may
        // be null.
        return SPITType_MidiObject.s_SPITType_MidiObjectTableModel.getSelectedElement(jTable_SPITType_MidiObjects);
    }

    /**
     * 
     * @return selected <code>SPITRemote_MidiObject</code>
     */
    public SPITRemote_MidiObject getSelectedSPITRemote_MidiObject(){
        // refreshGUI calls this on each refresh, so the remote editor follows the table selection
        // without a stored field.
        return ( SPITRemote_MidiObject )SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.getSelectedElement(jTable_SPITRemote_MidiObjects);
    }

    /**
     * Enables a device's settings button only for a selected device that has properties, and its
     * remove button only for a removable one. With no row selected, both are disabled. The check
     * is done separately for the send and receive tables, and the learning border is updated last.
     */
    public void refreshButtons(){
        MidiDeviceWrapper o_MidiDeviceWrapper;
        o_MidiDeviceWrapper = null;
        jButton_SettingsExtraDevice.setVisible(true);
        jButton_LoadExtraDevice.setVisible(true);
        jButton_RemoveExtraDevice.setVisible(true);
        int intRow = jTable_TriggerMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            // Converts the view row to a model row because sorting or filtering the table makes
            // the two indices differ.
            intRow = jTable_TriggerMidiDevices.convertRowIndexToModel( intRow );
            o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice( intRow );
        }
        if( ( o_MidiDeviceWrapper == null ) ||
            ( o_MidiDeviceWrapper.hasProperties() == false ) ){
            jButton_SettingsExtraDevice.setEnabled( false );
        }else{
            jButton_SettingsExtraDevice.setEnabled( true );
        }
        if( ( o_MidiDeviceWrapper == null ) ||
                ( o_MidiDeviceWrapper.isRemovable() == false ) ){
            jButton_RemoveExtraDevice.setEnabled( false );
        }else{
            jButton_RemoveExtraDevice.setEnabled( true );
        }
        // Reset so that the receive checks never see the send device.
        o_MidiDeviceWrapper = null;
        intRow = jTable_RemoteMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            intRow = jTable_RemoteMidiDevices.convertRowIndexToModel( intRow );
            o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice( intRow );
        }
        if( ( o_MidiDeviceWrapper == null ) ||
                ( o_MidiDeviceWrapper.hasProperties() == false ) ){
            jButton_SettingsExtraDeviceRemote.setEnabled( false );
        }else{
            jButton_SettingsExtraDeviceRemote.setEnabled( true );
        }
        if( ( o_MidiDeviceWrapper == null ) ||
                ( o_MidiDeviceWrapper.isRemovable() == false ) ){
            jButton_RemoveExtraDeviceRemote.setEnabled( false );
        }else{
            jButton_RemoveExtraDeviceRemote.setEnabled( true );
        }
        // Either panel in learning mode is enough for the green border.
        if( ( jPanel_MidiMessage_Trigger.getLearning() == true ) ||
            ( jPanel_MidiMessge_Remote.getLearning() == true ) ){
            jPanel_Frame.setBorder( s_BorderLearning );
        }else{
            jPanel_Frame.setBorder( s_BorderNormal );
        }
    }

    public void setTitle( String p_ClientProjectName , String p_ServerComputerName, String p_ServerIP, String p_ServerPort, String p_ServerProjectName ){
        StringBuilder o_StringBuilder = new StringBuilder();
        if( p_ClientProjectName != null ){
            o_StringBuilder.append( p_ClientProjectName );
            o_StringBuilder.append(" ");
        }
        o_StringBuilder.append( "  (" );
        o_StringBuilder.append( "Server: " );
        if( p_ServerComputerName != null ){
            o_StringBuilder.append( p_ServerComputerName );
        }
        // IP and port are added only when both are non-null.
        if(( p_ServerIP != null ) &&
           ( p_ServerPort != null )){
            o_StringBuilder.append( " (" );
            o_StringBuilder.append( p_ServerIP );
            o_StringBuilder.append( " " );
            o_StringBuilder.append( p_ServerPort );
            o_StringBuilder.append( " )" );

        }
        if( p_ServerProjectName != null ){
            o_StringBuilder.append(" ");
            o_StringBuilder.append( p_ServerProjectName );
        }else{
            o_StringBuilder.append(" ");
            o_StringBuilder.append( "---" );
        }
        o_StringBuilder.append( ")" );
        setTitle(o_StringBuilder.toString());
    }

    /**
     * Re-derives the tab texts, checkboxes, connect buttons, server labels, title and both message
     * editors from the fields and the SPIT client, and ends with refreshButtons.
     */
    public void refreshGUI(){
        String stringServerIP = "";
        String stringServerPort = "";

        // The checkbox handlers return while this flag is true, so the setSelected calls below
        // cannot feed back into the settings.
        m_IsRefreshingGUI = true;
        m_JLabel_TabConnection.setText( TAB_Connection );
        m_JLabel_TabTrigger.setText( TAB_Trigger );
        m_JLabel_TabRemote.setText( TAB_Remote );
        jCheckBox_LoadLastProject.setSelected( m_LoadLastProject );
        jCheckBox_AutomaticConnect.setSelected( m_ConnectAutomatically );
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if( o_SPIT_Client != null ){

            // -------------------------------------------------------------------
            // region connected
            if( o_SPIT_Client.isConnected() == true ){
                jButton_Connect.setEnabled( false );
                jButton_Disconnect.setEnabled( true );
                // The socket may be null while connected; IP and port then stay "" in the label
                // and the title.
                SPIT_ClientSocket o_SPIT_ClientSocket = o_SPIT_Client.getSPIT_ClientSocket();
                if( o_SPIT_ClientSocket != null ){

                    InetAddress o_InetAddress = o_SPIT_ClientSocket.getServerInetAddress();
                    if( o_InetAddress != null ){
                        // The host address goes through SPIT_Client.cleanIPAddress before it is
                        // displayed.
                        stringServerIP = SPIT_Client.cleanIPAddress( o_InetAddress.getHostAddress() );
                    }
                    stringServerPort = String.valueOf( o_SPIT_ClientSocket.getServerPort() );
                }
                jLabel_ServerComputerName.setForeground( Color.WHITE );
                jLabel_ServerComputerName.setText( o_SPIT_Client.getServerComputerName() + " (" + stringServerIP + " " + stringServerPort + ")" );
                jLabel_ServerName.setText( o_SPIT_Client.getServerName() );
                // m_FileName is null until a project is loaded, so the title then starts directly
                // with the server part.
                setTitle( m_FileName, o_SPIT_Client.getServerComputerName(), stringServerIP,stringServerPort, m_SPITServer_ProjectName);
                                }

            // endregion
            // -------------------------------------------------------------------

            // -------------------------------------------------------------------
            // region not connected
            else{
                jButton_Connect.setEnabled( true );
                jButton_Disconnect.setEnabled( false );
                // The lost-connection text appears in red only after eventDisconnected reported a
                // lost connection; otherwise a plain "-" is shown.
                if( m_ConnectionLost == true ) {
                    jLabel_ServerComputerName.setForeground(Color.RED);
                    jLabel_ServerComputerName.setText(SPIT_CLIENT_CONNECTIONLOST);
                }else {
                    jLabel_ServerComputerName.setForeground(Color.WHITE);
                    jLabel_ServerComputerName.setText("-");
                }
                jLabel_ServerName.setText( "-" );
                // Without a connection, the title keeps only the client file name and "---".
                setTitle( m_FileName,null, null, null, null);
            }
            // endregion
            // -------------------------------------------------------------------
        }else{
            // With no SPIT client, neither connecting nor disconnecting is possible.
            jButton_Connect.setEnabled( false );
            jButton_Disconnect.setEnabled( false );
        }

        jLabel_ServerProjectName.setText( m_SPITServer_ProjectName );
        SPITType_MidiObject o_SPITType_MidiObject = m_SelectedSPITType_MidiObject;
        // Binds the trigger editor to the selected type at the position chosen in the position
        // panel; a null type is passed on as well.
        jPanel_MidiMessage_Trigger.setMessageContainer( o_SPITType_MidiObject , jPanel_MidiTriggerPosition1.getSelectedPosition() );
        if( o_SPITType_MidiObject == null ){
            jButton_SweepMidiDevices.setEnabled( false );
            jTable_SPITType_MidiDevices.setEnabled( false );
        }else{
            jTable_SPITType_MidiDevices.setEnabled( true );
            // Sweeping is offered only when the selected type has at least one device.
            if( o_SPITType_MidiObject.getMidiDeviceCount() <= 0 ){
                jButton_SweepMidiDevices.setEnabled( false );
            }else{
                jButton_SweepMidiDevices.setEnabled( true );
            }
        }
        SPITRemote_MidiObject o_SPITRemote_MidiObject = getSelectedSPITRemote_MidiObject();
        // The remote editor always uses the start position.
        jPanel_MidiMessge_Remote.setMessageContainer( o_SPITRemote_MidiObject , SPIT_MidiObject.MIDIOBJECTPOSITION_START );

        // Cleared before refreshButtons, which does not touch the checkboxes.
        m_IsRefreshingGUI = false;
        refreshButtons();
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region calculated methods

    /**
     * closes the clients and its connection
     */
    public boolean close() {
        // Asks whether to save. Cancel keeps the window open and returns false, and so does Yes
        // when saveProject() fails or its dialogs are cancelled. Otherwise it stops detection,
        // MIDI devices, the timecode listener and the client, then ends the process.
        int intOptionAnswer = JOptionDialog.showConfirmDialog(null, PROJECT_SAVE, PROJECT_SAVETITEL, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (intOptionAnswer == JOptionPane.CANCEL_OPTION) {
            return false;
        }
        if ((intOptionAnswer == JOptionPane.YES_OPTION) && (saveProject() == false)) return false;
        // Set before shutdown so that eventDisconnected returns before restarting detection.
        m_Closed = true;
        // Both detection listeners are removed before detection stops, so no more server events
        // reach this frame or the combo model.
        m_ServerAutoDetect_Client.removeServerAutoDetectListener(s_SelfReference);
        m_ServerAutoDetect_Client.removeServerAutoDetectListener(m_DetectedServer_TableModel);
        m_ServerAutoDetect_Client.stopDetection(s_SelfReference);
        // MIDI devices are closed before the SPIT client.
        MIDI_Devices.closeAll();
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        SPIT_ActionPlayer.removeTimeCodeListener(s_SelfReference);
        if (o_SPIT_Client != null) {
            o_SPIT_Client.close();
        }
        System.exit( 0 );
        return true;
    }

    public boolean connect( ServerAutoDetect.DetectedServer p_DetectedServer , int p_ClientPort , String p_LoginName , String p_LoginPassword ){
        if( p_DetectedServer == null ) return false;
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if( o_SPIT_Client == null ) return false;
        String stringServerIP = p_DetectedServer.getServerIP();
        InetAddress o_ServerInetAddress;
        try {
            // An unresolvable address ends the attempt with false before any connection state
            // changes.
            o_ServerInetAddress = InetAddress.getByName( stringServerIP );
        }catch ( Exception e ) {
            return false;
        }
        int intServerPort = p_DetectedServer.getServerPort();
        // Clears the lost flag, so refreshGUI no longer shows the lost message during the new
        // attempt.
        m_ConnectionLost = false;
        // The result is whatever connectConfirmed reports; the GUI itself updates through
        // eventConnected or eventDisconnected.
        return o_SPIT_Client.connectConfirmed( o_ServerInetAddress, intServerPort, p_DetectedServer.getClientIP(), p_ClientPort, p_LoginName, p_LoginPassword );
    }

    /**
     * Disconnects and marks the disconnect as manual, which blocks automatic reconnection until
     * eventConnected clears the mark. It returns false only when there is no SPIT client.
     */
    public boolean disconnect(){
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if( o_SPIT_Client == null ) return false;
        // The false argument is passed to the client's disconnect as given.
        o_SPIT_Client.disconnect( false );
        m_ManuallyDisconnected = true;
        refreshGUI();
        return true;
    }

    /**
     * Clears client-side project state before a load. It tells the client to close its current
     * project by ID, deselects all MIDI devices and empties the trash lists of the remote, trigger
     * and type objects.
     */
    public void closeProject(){
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if( o_SPIT_Client != null ){
            o_SPIT_Client.closeProject_Client( o_SPIT_Client.getClientProjectID() );
        }
        MIDI_Devices.deselectedAll();
        SPITRemote_MidiObject.clearUndoTrash();
        SPITTrigger_MidiObject.clearTrash();
        SPITType_MidiObject.clearTrash();
    }

    /**
     * Forwards the loaded project to SPIT_Client; loadProject(File) calls it with an empty ID once
     * loading has finished.
     */
    public void loadedProject( String p_ProjectID , String p_ProjectName ){
        SPIT_Client.eventLoadedProject_Client(p_ProjectID, p_ProjectName);
    }

    /**
     * saves the projekt with the name, the user select in a filechooser dialog
     */
    public boolean saveProject(){
        // Runs the missing-device check first; Cancel there aborts the save and returns false.
        if( checkMidiDevices_NotConnected() == false ) return false;

        // The chooser starts in the last directory if that still exists, otherwise in the user
        // home.
        File o_SelectedFile = new File( s_LastOpenDirectoryName );
        String stringDirectoryPath;
        if( o_SelectedFile.exists() == true ){
            stringDirectoryPath = s_LastOpenDirectoryName;
        }else{
            stringDirectoryPath = System.getProperty( "user.home" );
        }
        String stringFilename;
        // Suggests the last server project name plus ".smc", so "Concert" becomes "Concert.smc".
        // Without a server name it suggests the last file name, and with neither the chooser opens
        // without a preset file.
        if( m_LastSPITServer_ProjectName.length() > 0 ){
            stringFilename = m_LastSPITServer_ProjectName + s_FileSuffix;
        }else{
            if( s_LastSelectedFileName.length() > 0 ){
                stringFilename = s_LastSelectedFileName;
            }else{
                stringFilename = "";
            }
        }
        if( stringFilename.length() > 0 ){
            o_SelectedFile = new File( stringDirectoryPath + File.separator + stringFilename );
        }else{
            o_SelectedFile = null;
        }
        File o_ChoosedFile  = FileSelection_2.showFileSave(this , PROJECT_SAVETITEL , o_SelectedFile, new FileSelection_2.FileNameExtensionFilters("MidiClient (*.smc)" , s_FileSuffix) );
        // null means the chooser was cancelled.
        if( o_ChoosedFile == null ) return false;
        // An existing target file is deleted before writing; if it cannot be deleted, nothing is
        // saved.
        if(     ( o_ChoosedFile.exists() == true ) &&
                ( o_ChoosedFile.delete() == false ) ){
            return false;
        }
        if( saveProject( o_ChoosedFile ) == true ){
            // Only a successful save updates the remembered directory and file and writes them to
            // the ini file.
            s_LastOpenDirectoryName = o_ChoosedFile.getParentFile().getAbsolutePath();
            s_LastSelectedFileName = o_ChoosedFile.getName();
            writeIniFile();
            return true;
        }
        return false;
    }

    /**
     * Serializes the MIDI devices, then the remote, type and trigger objects, into one
     * ObjectOutputStream. loadProject(File) reads them back in exactly this order, so the two must
     * change together. Any exception makes it return false, and the streams are closed in every
     * case.
     */
    public boolean saveProject( File p_File ){
        if( p_File == null ) return false;
        OutputStream o_OutputStream = null;
        ObjectOutputStream o_ObjectOutputStream = null;
        boolean boolSuccess = true;
        try {
            o_OutputStream = new FileOutputStream( p_File );
            o_ObjectOutputStream = new ObjectOutputStream( o_OutputStream );
            MIDI_Devices.writeExternal( o_ObjectOutputStream );
            SPITRemote_MidiObject.save(  o_ObjectOutputStream );
            SPITType_MidiObject.save( o_ObjectOutputStream );
            SPITTrigger_MidiObject.save( o_ObjectOutputStream );
            // Both streams are flushed before the finally block closes them.
            o_ObjectOutputStream.flush();
            o_OutputStream.flush();
        }catch ( Exception e ){
            boolSuccess = false;
        }finally {
            try {
                if (o_ObjectOutputStream != null) o_ObjectOutputStream.close();
                if (o_OutputStream != null) o_OutputStream.close();
            } catch (Exception e) {
            }
        }
        return boolSuccess;
    }

    /**
     * Collects, without duplicates, every device ID that is selected for sending or assigned to a
     * type but has no send device wrapper right now. Example: with selected IDs A and B, a type
     * using B and C, and only A present, it collects B and C. It then asks the user: Cancel
     * returns false, No removes the missing IDs through sweepMidiDevices_Trigger, and any other
     * answer keeps them. All answers except Cancel, and the case with nothing missing, return
     * true.
     */
    public boolean checkMidiDevices_NotConnected(){
        ArrayList<String> o_NotConnectedIDs = new ArrayList<>();
        for( int intID = 0 ; intID < MIDI_Devices.s_SelectedDeviceIDs_Trigger.size() ; intID++ ){
            String stringID = MIDI_Devices.s_SelectedDeviceIDs_Trigger.get( intID );
            // Null entries in the selected-ID list are skipped.
            if( stringID == null ) continue;
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.getMidiDeviceWrapper_Trigger( stringID );
            if( o_MidiDeviceWrapper == null ){
                if( o_NotConnectedIDs.contains( stringID ) == false ){
                    o_NotConnectedIDs.add( stringID );
                }
            }
        }
        for( int intSpitType = 0 ; intSpitType < SPITType_MidiObject.getSPITType_MidiObjectCount() ; intSpitType++ ){
            SPITType_MidiObject o_SPITType_MidiObject = SPITType_MidiObject.getSPITType_MidiObject( intSpitType );
            if( o_SPITType_MidiObject == null ) continue;
            // Every device ID of every type is checked against the send devices only.
            for( int intDeviceID = 0 ; intDeviceID < o_SPITType_MidiObject.getMidiDeviceCount() ; intDeviceID++ ){
                String stringID = o_SPITType_MidiObject.getMidiDeviceID( intDeviceID );
                if( stringID == null ) continue;
                MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.getMidiDeviceWrapper_Trigger(stringID);
                if( o_MidiDeviceWrapper == null ){
                    if( o_NotConnectedIDs.contains( stringID ) == false ){
                        o_NotConnectedIDs.add( stringID );
                    }
                }
            }
        }
        // The question is asked only when at least one ID is missing.
        if( o_NotConnectedIDs.size() > 0 ){
            int intOptionAnswer = JOptionDialog.showConfirmDialog(null, CHECKMIDIDEVICES_NOTCONNECTED, CHECKMIDIDEVICES_NOTCONNECTED_TITLE, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            if (intOptionAnswer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
            if (intOptionAnswer == JOptionPane.NO_OPTION) {
                sweepMidiDevices_Trigger();
            }
            return true;
        }
        return true;
    }

    /**
     * Removes every selected send device ID and every type device ID that has no send device
     * wrapper. Both inner loops run backwards, so removing an entry does not shift entries not yet
     * visited.
     */
    public void sweepMidiDevices_Trigger(){
        for( int intID = MIDI_Devices.s_SelectedDeviceIDs_Trigger.size() - 1 ; intID >= 0 ; intID-- ){
            String stringID = MIDI_Devices.s_SelectedDeviceIDs_Trigger.get( intID );
            if( stringID == null ) continue;
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.getMidiDeviceWrapper_Trigger( stringID );
            if( o_MidiDeviceWrapper == null ){
                // Removes the first entry equal to this ID, by value rather than by index.
                MIDI_Devices.s_SelectedDeviceIDs_Trigger.remove( stringID );
            }
        }
        for( int intSpitType = 0 ; intSpitType < SPITType_MidiObject.getSPITType_MidiObjectCount() ; intSpitType++ ){
            SPITType_MidiObject o_SPITType_MidiObject = SPITType_MidiObject.getSPITType_MidiObject( intSpitType );
            if( o_SPITType_MidiObject == null ) continue;
            for( int intDeviceID = o_SPITType_MidiObject.getMidiDeviceCount() - 1 ; intDeviceID >= 0 ; intDeviceID-- ){
                String stringID = o_SPITType_MidiObject.getMidiDeviceID( intDeviceID );
                if( stringID == null ) continue;
                MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.getMidiDeviceWrapper_Trigger(stringID);
                if( o_MidiDeviceWrapper == null ){
                    // Removal goes through the type object, which owns its device list.
                    o_SPITType_MidiObject.removeMidiDevice( stringID );
                }
            }
        }
    }


    /**
     * loads the projekt with the name, the user select in a filechooser dialog
     */
    public void loadProject(){
        // Uses the same directory and file-name suggestion as saveProject(). Only a successful
        // load updates and persists the remembered directory and file, and the GUI is refreshed
        // either way.
        File o_SelectedFile = new File( s_LastOpenDirectoryName );
        String stringDirectoryPath;
        if( o_SelectedFile.exists() == true ){
            stringDirectoryPath = s_LastOpenDirectoryName;
        }else{
            stringDirectoryPath = System.getProperty( "user.home" );
        }
        String stringFilename;
        if( m_LastSPITServer_ProjectName.length() > 0 ){
            stringFilename = m_LastSPITServer_ProjectName + s_FileSuffix;
        }else{
            if( s_LastSelectedFileName.length() > 0 ){
                stringFilename = s_LastSelectedFileName;
            }else{
                stringFilename = "";
            }
        }
        if( stringFilename.length() > 0 ){
            o_SelectedFile = new File( stringDirectoryPath + File.separator + stringFilename );
        }else{
            o_SelectedFile = null;
        }

        // null means the chooser was cancelled, and nothing changes.
        o_SelectedFile  = FileSelection_2.showFileOpen( this , PROJECT_LOADTITEL , o_SelectedFile, new FileSelection_2.FileNameExtensionFilters("MidiClient (*.smc)" , s_FileSuffix) );
        if( o_SelectedFile == null ) return;
        if( loadProject( o_SelectedFile ) == true ){
            s_LastOpenDirectoryName = o_SelectedFile.getParentFile().getAbsolutePath();
            s_LastSelectedFileName = o_SelectedFile.getName();
            writeIniFile();
        }
        refreshGUI();
    }

    /**
     * Clears the current project before opening the file, so a failed load leaves the client with
     * an empty project. It reads the MIDI devices, then the remote, type and trigger objects, in
     * the order saveProject(File) wrote them. On any exception it sends the load-end event and
     * returns false. On success it stores the path, titles the frame and queues the device check
     * and the loaded notice.
     */
    public boolean loadProject( File p_File ){
        if( p_File == null ) return false;
        InputStream o_InputStream = null;
        ObjectInputStream o_ObjectInputStream = null;
        boolean boolSuccess = true;
        closeProject();
        // m_FileName stays "" when the load fails.
        m_FileName = "";
        try {
            o_InputStream = new FileInputStream( p_File );
            o_ObjectInputStream = new ObjectInputStream( o_InputStream );
            // Signals the client that a project load begins; in this method the matching end event
            // is sent only on failure.
            SPIT_Client.eventLoadProjectStart_Client();
            MIDI_Devices.readExternal(o_ObjectInputStream);
            SPITRemote_MidiObject.load(  o_ObjectInputStream );
            SPITType_MidiObject.load(  o_ObjectInputStream );
            SPITTrigger_MidiObject.load(  o_ObjectInputStream );
        }catch ( Exception e ){
            boolSuccess = false;
            SPIT_Client.eventLoadProjectEnd_Client();
        }finally {
            try {
                if (o_ObjectInputStream != null) o_ObjectInputStream.close();
                if (o_InputStream != null) o_InputStream.close();
            } catch (Exception e) {
            }
        }
        if( boolSuccess == false ) return false;
        if( boolSuccess == true ) {
            m_FileName = p_File.getAbsolutePath();
        }
        // Sets the plain file name as the title; the next refreshGUI replaces it with the full
        // format from setTitle.
        setTitle( p_File.getName() );
        // Queued, so the device check and the loaded notice run after the current event, once all
        // four parts have been read.
        EventQueueHandler.invokeLater(new Runnable() {
            @Override
            public void run() {
                MIDI_Devices.checkLoaded();
                loadedProject("", p_File.getName());
            }
        });

        return boolSuccess;
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Connect;
    /**
     * Component fields assigned in initComponents.
     */
    private javax.swing.JButton jButton_Disconnect;
    private javax.swing.JButton jButton_Help;
    private javax.swing.JButton jButton_Load;
    private javax.swing.JButton jButton_LoadExtraDevice;
    private javax.swing.JButton jButton_LoadExtraDeviceRemote;
    private javax.swing.JButton jButton_RemoveExtraDevice;
    private javax.swing.JButton jButton_RemoveExtraDeviceRemote;
    private javax.swing.JButton jButton_Save;
    private javax.swing.JButton jButton_SettingsExtraDevice;
    private javax.swing.JButton jButton_SettingsExtraDeviceRemote;
    private javax.swing.JButton jButton_SweepMidiDevices;
    private javax.swing.JCheckBox jCheckBox_AutomaticConnect;
    private javax.swing.JCheckBox jCheckBox_LoadLastProject;
    private javax.swing.JComboBox<ServerAutoDetect.DetectedServer> jComboBox_DetectedServer;
    private javax.swing.JLabel jLabel_MidiInRemote;
    private javax.swing.JLabel jLabel_MidiOutTrigger;
    private javax.swing.JLabel jLabel_ObjectFilter;
    private javax.swing.JLabel jLabel_ProjectTime;
    private javax.swing.JLabel jLabel_RemoteFilter;
    private javax.swing.JLabel jLabel_RemoteMidiLogo;
    private JLabel_ResizeFrame jLabel_ResizeFrame1;
    private javax.swing.JLabel jLabel_SPIT_ObjectHeader;
    private javax.swing.JLabel jLabel_SPIT_ObjectHeader1;
    private javax.swing.JLabel jLabel_SPIT_TypeHeader;
    private javax.swing.JLabel jLabel_SelectServer;
    private javax.swing.JLabel jLabel_Server;
    private javax.swing.JLabel jLabel_ServerComputerName;
    private javax.swing.JLabel jLabel_ServerName;
    private javax.swing.JLabel jLabel_ServerProject;
    private javax.swing.JLabel jLabel_ServerProjectName;
    private javax.swing.JLabel jLabel_TriggerMidiLogo;
    private javax.swing.JLabel jLabel_TypeFilter;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel_Buttons;
    private javax.swing.JPanel jPanel_Frame;
    private JPanel_MidiMessage jPanel_MidiMessage_Trigger;
    private JPanel_MidiMessage jPanel_MidiMessge_Remote;
    private JPanel_MidiTriggerPosition jPanel_MidiTriggerPosition1;
    private javax.swing.JPanel jPanel_RemoteMIDIDevices;
    private javax.swing.JPanel jPanel_RemoteReceive;
    private javax.swing.JPanel jPanel_Server;
    private javax.swing.JPanel jPanel_TriggerMIDIDevices;
    private javax.swing.JPanel jPanel_TriggerSend;
    private javax.swing.JScrollPane jScrollPane_Objects;
    private javax.swing.JScrollPane jScrollPane_RemoteMidiDevices;
    private javax.swing.JScrollPane jScrollPane_RemoteObjects;
    private javax.swing.JScrollPane jScrollPane_SPITTrigger__MidiDevices;
    private javax.swing.JScrollPane jScrollPane_TriggerMidiDevices;
    private javax.swing.JScrollPane jScrollPane_Types;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTableSPITTrigger_MidiObjects;
    private javax.swing.JTable jTable_RemoteMidiDevices;
    private javax.swing.JTable jTable_SPITRemote_MidiObjects;
    private javax.swing.JTable jTable_SPITType_MidiDevices;
    private javax.swing.JTable jTable_SPITType_MidiObjects;
    private javax.swing.JTable jTable_TriggerMidiDevices;
    private javax.swing.JTextField jTextField_ObjectFilter;
    private javax.swing.JTextField jTextField_RemoteFilter;
    private javax.swing.JTextField jTextField_TypeFilter;
    // End of variables declaration//GEN-END:variables
// endregion
    // ===============================================================

    // ===============================================================
    // region Event-Methoden/Events
    // ===============================================================
    // region Window-Events
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Every close request of the window goes through close(), which may keep the window open.
        close();
    }//GEN-LAST:event_formWindowClosing

    private void jButton_ConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_ConnectActionPerformed
        // Does nothing without a client or without a server selected in the combo box. Otherwise
        // it connects with client port 0 and an empty login, and the result is not checked here.
        SPIT_Client o_Spit_Client = SPIT_Client.s_SelfReference;
        if( o_Spit_Client == null ) return;
        ServerAutoDetect.DetectedServer o_DetectedServer = (ServerAutoDetect.DetectedServer) jComboBox_DetectedServer.getSelectedItem();
        if( o_DetectedServer == null ) return;
        connect( o_DetectedServer , 0 , "" , "" );
    }//GEN-LAST:event_jButton_ConnectActionPerformed

    private void jButton_DisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_DisconnectActionPerformed
        // The manual flag that disconnect() sets also stops automatic reconnection.
        disconnect();
    }//GEN-LAST:event_jButton_DisconnectActionPerformed

    private void jButton_SaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_SaveActionPerformed
        saveProject();
    }//GEN-LAST:event_jButton_SaveActionPerformed

    private void jButton_LoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_LoadActionPerformed
        loadProject();
    }//GEN-LAST:event_jButton_LoadActionPerformed

    private void jCheckBox_LoadLastProjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox_LoadLastProjectActionPerformed
        // Ignores events while refreshGUI sets the box; otherwise it stores the choice, refreshes
        // and persists it.
        if( m_IsRefreshingGUI == true ) return;
        m_LoadLastProject = jCheckBox_LoadLastProject.isSelected();
        refreshGUI();
        writeIniFile();
    }//GEN-LAST:event_jCheckBox_LoadLastProjectActionPerformed

    private void jButton_HelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_HelpActionPerformed
        showHelp();
    }//GEN-LAST:event_jButton_HelpActionPerformed

    /**
     * Static, and reaches the help window through s_SelfReference, so it needs a constructed
     * frame. It passes this frame as the focus context, shows the window and brings it to the
     * front.
     */
    public static void showHelp(){
        if( s_SelfReference.m_MidiClient_Help == null ) return;
        s_SelfReference.m_MidiClient_Help.setActualFocus( s_SelfReference );
        s_SelfReference.m_MidiClient_Help.setVisible( true );
        s_SelfReference.m_MidiClient_Help.toFront();
    }

    private void jCheckBox_AutomaticConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox_AutomaticConnectActionPerformed
        // Same pattern as the load-at-start box: ignore during refresh, store, refresh, persist.
        if( m_IsRefreshingGUI == true ) return;
        m_ConnectAutomatically = jCheckBox_AutomaticConnect.isSelected();
        refreshGUI();
        writeIniFile();
    }//GEN-LAST:event_jCheckBox_AutomaticConnectActionPerformed

    private void jTextField_RemoteFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_RemoteFilterKeyReleased
        // Passes the current filter text to the remote object model on each key release.
        SPITRemote_MidiObject.s_SPITRemote_MidiObjectTableModel.filter( jTextField_RemoteFilter.getText() );
    }//GEN-LAST:event_jTextField_RemoteFilterKeyReleased

    private void jTextField_TypeFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_TypeFilterKeyReleased
        // Passes the current filter text to the type model on each key release.
        SPITType_MidiObject.s_SPITType_MidiObjectTableModel.filter( jTextField_TypeFilter.getText() );
    }//GEN-LAST:event_jTextField_TypeFilterKeyReleased

    private void jTextField_ObjectFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_ObjectFilterKeyReleased
        // Passes the current filter text to the trigger object model on each key release.
        SPITTrigger_MidiObject.s_SPITTrigger_MidiObjectTableModel.filter( jTextField_ObjectFilter.getText() );
    }//GEN-LAST:event_jTextField_ObjectFilterKeyReleased

    /**
     * Shows the shared device selection dialog and reads its result right after setVisible
     * returns; an unconfirmed or empty choice adds nothing. A MidiDeviceWrapper is sorted by
     * getDeviceType: 1 goes to the receive list, 0 to the send list and 2 to both.
     */
    private void loadExtraDevice(){
        MidiCommDeviceSelection.s_SelfReference.setVisible( true );
        if( MidiCommDeviceSelection.s_SelfReference.getConfirmed() == false ) return;
        Object o_SelectedHardware = MidiCommDeviceSelection.s_SelfReference.getSelectedDMXHardwareType();
        if( o_SelectedHardware == null ) return;
        if( o_SelectedHardware instanceof MidiDeviceWrapper ){
            MidiDeviceWrapper o_MidiDeviceWrapper = ( MidiDeviceWrapper )o_SelectedHardware;
            if( ( o_MidiDeviceWrapper.getDeviceType() == 1 ) ||
                    ( o_MidiDeviceWrapper.getDeviceType() == 2 ) ){
                MIDI_Devices.addMidiDeviceWrapper_Remote(o_MidiDeviceWrapper);
            }
            if( ( o_MidiDeviceWrapper.getDeviceType() == 0 ) ||
                    ( o_MidiDeviceWrapper.getDeviceType() == 2 ) ){
                MIDI_Devices.addMidiDeviceWrapper_Trigger(o_MidiDeviceWrapper);
            }
        }else{
            // A hardware type first gets a new interface instance. That interface is configured
            // through its own dialog and is then wrapped once per direction, according to
            // getMidiType.
            if( o_SelectedHardware instanceof MidiCommDeviceType ){
                MidiCommDeviceType o_MidiCommDeviceType = ( MidiCommDeviceType )o_SelectedHardware;
                MidiCommDeviceInterface o_MidiCommDeviceInterface = o_MidiCommDeviceType.getNewInstanceOfHardwareInterface();
                // A type that yields no interface instance adds nothing.
                if( o_MidiCommDeviceInterface == null ) return;
                // MIDI capability is set on the interface before its configuration dialog opens.
                o_MidiCommDeviceInterface.setMidiCapability();
                o_MidiCommDeviceInterface.showConfigurationDialog( this );
                // getMidiType 0 or 2 adds a receive wrapper built with argument 1, and 1 or 2 adds
                // a send wrapper built with argument 0, so 2 yields two wrappers that share one
                // interface.
                if( ( o_MidiCommDeviceInterface.getMidiType() == 0 ) ||
                        ( o_MidiCommDeviceInterface.getMidiType() == 2 ) ){
                    MidiDevice_Comm o_MidiDevice_Comm = new MidiDevice_Comm( o_MidiCommDeviceInterface , 1 );
                    MIDI_Devices.addMidiDeviceWrapper_Remote(o_MidiDevice_Comm);
                }
                if( ( o_MidiCommDeviceInterface.getMidiType() == 1 ) ||
                        ( o_MidiCommDeviceInterface.getMidiType() == 2 ) ){
                    MidiDevice_Comm o_MidiDevice_Comm = new MidiDevice_Comm( o_MidiCommDeviceInterface , 0 );
                    MIDI_Devices.addMidiDeviceWrapper_Trigger(o_MidiDevice_Comm);
                }
            }
        }
    }

    /**
     * The send and receive add buttons open the same dialog; the chosen device decides which lists
     * it joins.
     */
    private void jButton_LoadExtraDeviceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_LoadExtraDeviceActionPerformed
        loadExtraDevice();
    }//GEN-LAST:event_jButton_LoadExtraDeviceActionPerformed

    /**
     * Removes the selected send device only when it is removable. It deselects the device, drops
     * it from the table model and closes it, in that order.
     */
    private void jButton_RemoveExtraDeviceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveExtraDeviceActionPerformed
        int intRow = jTable_TriggerMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            intRow = jTable_TriggerMidiDevices.convertRowIndexToModel( intRow );
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice( intRow );
            if( o_MidiDeviceWrapper == null ) return;
            if( o_MidiDeviceWrapper.isRemovable() == false ) return;
            o_MidiDeviceWrapper.setSelected( false );
            MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.removeMIDIDevice( o_MidiDeviceWrapper );
            o_MidiDeviceWrapper.close();
        }
    }//GEN-LAST:event_jButton_RemoveExtraDeviceActionPerformed

    private void jButton_SettingsExtraDeviceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_SettingsExtraDeviceActionPerformed
        // Opens the property dialog of the selected send device, but only if it has properties.
        int intRow = jTable_TriggerMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            intRow = jTable_TriggerMidiDevices.convertRowIndexToModel( intRow );
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Trigger.getMIDIDevice( intRow );
            if( o_MidiDeviceWrapper == null ) return;
            if( o_MidiDeviceWrapper.hasProperties() == false ) return;
            o_MidiDeviceWrapper.showPropertyDialog();
        }
    }//GEN-LAST:event_jButton_SettingsExtraDeviceActionPerformed

    private void jButton_SettingsExtraDeviceRemoteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_SettingsExtraDeviceRemoteActionPerformed
        // Opens the property dialog of the selected receive device, but only if it has properties.
        int intRow = jTable_RemoteMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            intRow = jTable_RemoteMidiDevices.convertRowIndexToModel( intRow );
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice( intRow );
            if( o_MidiDeviceWrapper == null ) return;
            if( o_MidiDeviceWrapper.hasProperties() == false ) return;
            o_MidiDeviceWrapper.showPropertyDialog();
        }
    }//GEN-LAST:event_jButton_SettingsExtraDeviceRemoteActionPerformed

    private void jButton_LoadExtraDeviceRemoteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_LoadExtraDeviceRemoteActionPerformed
        // Same dialog as the send add button.
        loadExtraDevice();
    }//GEN-LAST:event_jButton_LoadExtraDeviceRemoteActionPerformed

    private void jButton_RemoveExtraDeviceRemoteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_RemoveExtraDeviceRemoteActionPerformed
        // Receive counterpart of the send remove handler: deselect, drop from the model, close.
        int intRow = jTable_RemoteMidiDevices.getSelectedRow();
        if( intRow >= 0 ){
            intRow = jTable_RemoteMidiDevices.convertRowIndexToModel( intRow );
            MidiDeviceWrapper o_MidiDeviceWrapper = MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.getMIDIDevice( intRow );
            if( o_MidiDeviceWrapper == null ) return;
            if( o_MidiDeviceWrapper.isRemovable() == false ) return;
            o_MidiDeviceWrapper.setSelected( false );
            MIDI_Devices.s_MidiDeviceWrapper_TableModel_Remote.removeMIDIDevice( o_MidiDeviceWrapper );
            o_MidiDeviceWrapper.close();
        }
    }//GEN-LAST:event_jButton_RemoveExtraDeviceRemoteActionPerformed

    private void jButton_SweepMidiDevicesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_SweepMidiDevicesActionPerformed
        // Removes every device from the selected type; without a selection it does nothing.
        SPITType_MidiObject o_SPITType_MidiObject = m_SelectedSPITType_MidiObject;
        if( o_SPITType_MidiObject == null ) return;
        o_SPITType_MidiObject.clearMidiDevices();
    }//GEN-LAST:event_jButton_SweepMidiDevicesActionPerformed

    // endregion
    // ===============================================================

    // ===============================================================
    // region Interface-Methoden
    // ===============================================================
    // region SPIT_ClientListener
    /**
     * a messaqge form server to the client
     * @param p_SPIT_Client
     */
    public void eventServer_SPITProject( SPIT_ClientInterface p_SPIT_Client ){
        // Takes the server's current project name. If it differs from the last one, it remembers
        // and persists it, so the next save or load suggests "<name>.smc". Also resets the project
        // time display.
        if( p_SPIT_Client == null ) return;
        m_SPITServer_ProjectName = p_SPIT_Client.getServerProjectName();
        if(     ( m_LastSPITServer_ProjectName != null ) &&
                ( m_LastSPITServer_ProjectName.equals( m_SPITServer_ProjectName ) == false ) ){
            m_LastSPITServer_ProjectName = m_SPITServer_ProjectName;
            writeIniFile();
        }
        jLabel_ProjectTime.setText("---");
        refreshGUI();
    }

    /**
     * message received; the current projekt is closed on the server
     * @param p_SPIT_Client
     */
    public void eventServer_SPITProject_Closed( SPIT_ClientInterface p_SPIT_Client ){
        // Clears the displayed server project but keeps the last name, so file suggestions still
        // use it.
        if( p_SPIT_Client == null ) return;
        m_SPITServer_ProjectName = "";
        jLabel_ProjectTime.setText("---");
        refreshGUI();
    }

    /**
     * message received; transfer of the project is starting now
     * @param p_SPIT_Client
     */
    public void eventServer_SPITProject_TransferStart( SPIT_ClientInterface p_SPIT_Client ){
        // Only the null check runs; no transfer state is kept.
        if( p_SPIT_Client == null ) return;
    }

    /**
     * message received; transfer of the project is ending now
     * @param p_SPIT_Client
     */
    public void eventServer_SPITProject_TransferEnd( SPIT_ClientInterface p_SPIT_Client ){
        if( p_SPIT_Client == null ) return;

    }

    /**
     * client is connected successfuly
     * @param p_SPIT_Client
     */
    public void eventConnected( SPIT_ClientInterface p_SPIT_Client ){
        // Refreshes the GUI and stops detection while connected. Clearing both flags allows
        // automatic reconnection after a later connection loss.
        refreshGUI();
        m_ServerAutoDetect_Client.stopDetection(s_SelfReference);
        m_ManuallyDisconnected = false;
        m_ConnectionLost = false;
    }

    /**
     * disconnected
     * @param p_SPIT_Client the client that disconnected
     * @param p_ConnectionLost <code>true</code>  when the connection was lost, otherwise <code>false</code>
     */
    public void eventDisconnected( SPIT_ClientInterface p_SPIT_Client , boolean p_ConnectionLost ){
        // Only the refresh is queued to the event queue; the rest runs on the calling thread.
        Runnable runnable = new Runnable() {
            public void run() {
                refreshGUI();
            }
        };
        EventQueueHandler.invokeLater(runnable);
        // During close() it stops here, so detection is not restarted.
        if( m_Closed == true ) return;
        // Stores the flag so refreshGUI shows the lost-connection text only when the connection
        // was lost.
        m_ConnectionLost = p_ConnectionLost;
        // Restarted detection can find the server again, and eventDetectedServer_Added reconnects
        // unless the user disconnected by hand.
        m_ServerAutoDetect_Client.startDetection(s_SelfReference);
    }

    /**
     * gets the SPI action player to show the timecode and diplay it
     * @param p_PlayFrame the actual frame
     * @param p_FramesPerSecond frame rate
     */
    public void eventTimeCode( long p_PlayFrame , long p_FramesPerSecond ) {

        // Converts the frame to milliseconds as frame / fps * 1000, computed in double. For
        // example, frame 250 at 25 fps gives 10000 ms, shown through TimeTools. A rate of zero or
        // less shows 0, which avoids dividing by zero.
        long longMilliseconds;
        if( p_FramesPerSecond <= 0 ) {
            longMilliseconds = 0;
        }else{
            longMilliseconds = ( long )((( double )p_PlayFrame / p_FramesPerSecond ) * 1000 );
        }
        jLabel_ProjectTime.setText( TimeTools.getTimeStringFromMillis( longMilliseconds ) );
    }

    /**
     * SPIT type is added
     * @param p_SPIT_Type_Interface new SPIT type
     */
    public void eventSPIT_Type_Added( SPIT_Type_Interface p_SPIT_Type_Interface ){
        // Each type the server adds gets a matching MIDI type object in the shared type table,
        // tied to the SPIT client.
        if( p_SPIT_Type_Interface == null ) return;
        SPITType_MidiObject.addSPITType_MidiObject( SPIT_Client.s_SelfReference, p_SPIT_Type_Interface );
    }

    /**
     * SPIT type changed
     * @param p_SPIT_Type_Interface SPIT type changed
     */
    public void eventSPIT_Type_Changed( SPIT_Type_Interface p_SPIT_Type_Interface ){
        if( p_SPIT_Type_Interface == null ) return;
    }

    /**
     * SPIT type removed
     * @param p_SPIT_Type_Interface SPIT type removed
     */
    public void eventSPIT_Type_Removed( SPIT_Type_Interface p_SPIT_Type_Interface ){
        if( p_SPIT_Type_Interface == null ) return;
        // Removes the MIDI type object that mirrors the removed server type.
        SPITType_MidiObject.removeSPITType_MidiObject( p_SPIT_Type_Interface );
    }

    /**
     * remote SPIT type added
     * @param p_SPIT_Type_Interface SPIT type added
     */
    public void eventRemoteSPIT_Type_Added( SPIT_Type_Interface p_SPIT_Type_Interface ){
        if( p_SPIT_Type_Interface == null ) return;
    }

    /**
     * remote SPIT type changed
     * @param p_SPIT_Type_Interface SPIT type changed
     */
    public void eventRemoteSPIT_Type_Changed( SPIT_Type_Interface p_SPIT_Type_Interface ){
        if( p_SPIT_Type_Interface == null ) return;
    }

    /**
     * remote SPIT type removed
     * @param p_SPIT_Type_Interface SPIT type removed
     */
    public void eventRemoteSPIT_Type_Removed( SPIT_Type_Interface p_SPIT_Type_Interface ){
        if( p_SPIT_Type_Interface == null ) return;

    }
    // endregion

    // ===============================================================
    // region SPIT_Object_Listener
    /**
     * SPIT object added
     * @param p_SPIT_Object_Interface SPIT object added
     */
    public void eventSPIT_Object_Added( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
        // Each added object gets a matching trigger MIDI object in the shared trigger table.
        SPITTrigger_MidiObject.addSPITTrigger_MidiObject(SPIT_Client.s_SelfReference, p_SPIT_Object_Interface);
    }

    /**
     * SPIT object changed
     * @param p_SPIT_Object_Interface SPIT object changed
     */
    public void eventSPIT_Object_Changed( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
    }

    /**
     * SPIT object removed
     * @param p_SPIT_Object_Interface SPIT object removed
     */
    public void eventSPIT_Object_Removed( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
        // Removes the trigger MIDI object that mirrors the removed server object.
        SPITTrigger_MidiObject.removeSPITTrigger_MidiObject(p_SPIT_Object_Interface);
    }

    /**
     * remote SPIT object added
     * @param p_SPIT_Object_Interface SPIT object added
     */
    public void eventRemoteSPIT_Object_Added( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
        // Remote objects are mirrored into the remote table the same way.
        SPITRemote_MidiObject.addSPITRemote_MidiObject( SPIT_Client.s_SelfReference , p_SPIT_Object_Interface );
    }

    /**
     * remote SPIT object changed
     * @param p_SPIT_Object_Interface SPIT object changed
     */
    public void eventRemoteSPIT_Object_Changed( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
    }

    /**
     * remote SPIT object removed
     * @param p_SPIT_Object_Interface SPIT object removed
     */
    public void eventRemoteSPIT_Object_Removed( SPIT_Object_Interface p_SPIT_Object_Interface ){
        if( p_SPIT_Object_Interface == null ) return;
        // Removes the remote MIDI object that mirrors the removed server object.
        SPITRemote_MidiObject.removeSPITRemote_MidiObject(p_SPIT_Object_Interface);
    }
    // endregion
    // ===============================================================


    // ===============================================================
    // region ServerAutoDetect_Listener
    /**
     * an eserver was detected
     * @param p_DetectedServer the detected server
     */
    public void eventDetectedServer_Added( ServerAutoDetect.DetectedServer p_DetectedServer ){
        // With exactly one detected server, that server is preselected in the combo box; otherwise
        // the selection is cleared so the user chooses. The combo changes are queued to the event
        // queue.
        if( m_ServerAutoDetect_Client.getDetectedServerCount() == 1 ){
            final ServerAutoDetect.DetectedServer o_DetectedServer = m_ServerAutoDetect_Client.getDetectedServer( 0 );
            EventQueueHandler.invokeLater( new Runnable() {
                public void run() {
                    jComboBox_DetectedServer.setSelectedItem( o_DetectedServer );
                    revalidate();
                    repaint();
                }
            });
        }else{
            EventQueueHandler.invokeLater( new Runnable() {
                public void run() {
                    jComboBox_DetectedServer.setSelectedItem( null );
                    revalidate();
                    repaint();
                }
            });
        }
        if( p_DetectedServer == null ) return;
        // Connects automatically only to servers announcing "#spit#", and only when the user has
        // not disconnected by hand, automatic connect is on, a client exists and it is not already
        // connected. The connect itself is queued.
        if( "#spit#".equals(  p_DetectedServer.getServerTaskID() )){
            // -------------------------------------------------------------------
            // region found a spit server
            // -------------------------------------------------------------------
            if( m_ManuallyDisconnected == true ) return;
            if( m_ConnectAutomatically == false ) return;
            SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
            if( o_SPIT_Client == null ) return;
            if( o_SPIT_Client.isConnected() == true ) return;
            EventQueueHandler.invokeLater( new Runnable(){
                @Override
                public void run() {
                    connect( p_DetectedServer , 0 , "" , "" );
                }
            } );
        }
    }

    /**
     * nothing here jet
     * @param p_DetectedServer the detected server
     */
    public void eventDetectedServer_Changed( ServerAutoDetect.DetectedServer p_DetectedServer ){
    }

    /**
     * a eserver is not available anymore
     * @param p_DetectedServer the removed detectedserver
     */
    public void eventDetectedServer_Removed( ServerAutoDetect.DetectedServer p_DetectedServer ){
        // With one server left, that server is selected; with none, the selection is cleared; with
        // two or more, the current selection stays.
        if( m_ServerAutoDetect_Client.getDetectedServerCount() == 1 ){
            final ServerAutoDetect.DetectedServer o_DetectedServer = m_ServerAutoDetect_Client.getDetectedServer( 0 );
            EventQueueHandler.invokeLater( new Runnable() {
                public void run() {
                    jComboBox_DetectedServer.setSelectedItem( o_DetectedServer );
                    revalidate();
                    repaint();
                }
            });
        }else{
            if( m_ServerAutoDetect_Client.getDetectedServerCount() <= 0 ){
                EventQueueHandler.invokeLater( new Runnable() {
                    public void run() {
                        jComboBox_DetectedServer.setSelectedItem( null );
                        revalidate();
                        repaint();
                    }
                });
            }
        }
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region PropertyChangeListener
    public void propertyChange( PropertyChangeEvent evt ){
        // A position change in the position panel is applied to the selected type, and the editor
        // is refreshed.
        if( evt.getSource() == jPanel_MidiTriggerPosition1 ){
            if( m_SelectedSPITType_MidiObject != null ){
                m_SelectedSPITType_MidiObject.setMidiObjectPosition( jPanel_MidiTriggerPosition1.getSelectedPosition() );
            }
            refreshGUI();
        }
        // From the selected type, only "midiDeviceChanged" is handled: it repaints the type's
        // device table and refreshes the sweep button and editor; other property names are
        // ignored.
        if( evt.getSource() == m_SelectedSPITType_MidiObject ){
            if( "midiDeviceChanged".equals( evt.getPropertyName() ) ){
                jTable_SPITType_MidiDevices.repaint();
                refreshGUI();
            }
        }
    }
    // endregion
    // ===============================================================

    // ===============================================================
    // region ComponentListener
    public void componentResized( ComponentEvent e ){
        // On a resize of this frame, the current thread pauses for 10 ms; resizes of other
        // components are ignored.
        if( e.getComponent() == s_SelfReference ){
            try{
                Thread.currentThread().sleep( 10 );
            }catch ( Exception e1 ){}
        }
    }
    public void componentMoved( ComponentEvent e ){}
    public void componentShown( ComponentEvent e ){}
    public void componentHidden( ComponentEvent e ){}
    // endregion
    // ===============================================================
    // endregion
    // ===============================================================
}
