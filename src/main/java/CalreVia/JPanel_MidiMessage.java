/*
 * Edits one MIDI message held by a MIDI_MessageObject.MessageContainer. For a SPITType_MidiObject
 * that is the message at the position given to setMessageContainer, for a SPIT_MidiObject its own
 * message; a SPITRemote_MidiObject gets the operator, threshold and value-use controls instead of
 * the Send checkbox. refreshGUI is the one path that writes every control from the container: each
 * edit handler writes through a container setter and then calls refreshGUI, and m_IsRefreshingGUI
 * keeps the controls' own events from writing back during that refresh. Learn registers the panel
 * with MIDI_Devices until one message arrives, which is copied on the receiving thread and applied
 * on the event thread. Timecode times sent or received and container property changes are both
 * queued to the event thread, the time label with at most one refresh pending.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MIDI_Devices;
import QuavaNex.MIDI_MessageObject;
import QuavaNex.MidiDeviceWrapper;
import QuavaNex.MidiMessageListener;
import QuavaNex.MidiTimecode;
import QuavaNex.MidiTimecodeGenerator;
import QuavaNex.SPITRemote_MidiObject;
import QuavaNex.SPITType_MidiObject;
import QuavaNex.SPIT_MidiObject;

import StartPackage.MidiClient_StartFrame;

import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;
import ToolsPackage.MidiTools;
import ToolsPackage.TimeTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * Panel which shows and edits one MIDI message of a MessageContainer: the message of a trigger
 * type at a position (Send) or of a remote object (Remote), with the settings that say how it is
 * used. Learn takes the next MIDI message received. The time of the MIDI timecode sent or
 * received is shown at the bottom.
 */
public class JPanel_MidiMessage extends javax.swing.JPanel implements MidiTimecode.ReceiverListener, MidiTimecodeGenerator.SenderListener, MidiMessageListener, PropertyChangeListener {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @LiveLanguageString
    public static String LABEL_MESSAGE              = "Message";
    @LiveLanguageString
    public static String LABEL_BYTES                = "Bytes";
    @LiveLanguageString
    public static String LABEL_CHANNEL              = "Channel";
    @LiveLanguageString
    public static String LABEL_DATA1                = "Data 1";
    @LiveLanguageString
    public static String LABEL_DATA2                = "Data 2";
    @LiveLanguageString
    public static String LABEL_NOTE                 = "Note";
    @LiveLanguageString
    public static String LABEL_VELOCITY             = "Velocity";
    @LiveLanguageString
    public static String LABEL_PRESSURE             = "Pressure";
    @LiveLanguageString
    public static String LABEL_CONTROLLER           = "Controller";
    @LiveLanguageString
    public static String LABEL_VALUE                = "Value";
    @LiveLanguageString
    public static String LABEL_PROGRAM              = "Program";
    @LiveLanguageString
    public static String LABEL_LSB                  = "LSB";
    @LiveLanguageString
    public static String LABEL_MSB                  = "MSB";
    @LiveLanguageString
    public static String LABEL_LEARN                = "Learn";
    @LiveLanguageString
    public static String LABEL_USETRIGGEROBJECTVALUE = "Send the value of the trigger object";
    @LiveLanguageString
    public static String LABEL_OPERATOR             = "Trigger when";
    @LiveLanguageString
    public static String LABEL_VALUEUSAGE           = "Value use";
    @LiveLanguageString
    public static String LABEL_TIMECODE             = "Timecode";
    @LiveLanguageString
    public static String LABEL_TIMECODEMANUAL       = "Manual, at";
    @LiveLanguageString
    public static String LABEL_TIME                 = "Time";
    @LiveLanguageString
    public static String LABEL_PERCENT              = "%";
    
    /**
     * Items of jComboBox_Message; refreshGUI lists them in an order that must match the
     * MESSAGEINDEX_ constants and s_Commands.
     */
    @LiveLanguageString
    public static String MESSAGE_NONE               = "---";
    @LiveLanguageString
    public static String MESSAGE_NOTEOFF            = "Note Off";
    @LiveLanguageString
    public static String MESSAGE_NOTEON             = "Note On";
    @LiveLanguageString
    public static String MESSAGE_POLYPRESSURE       = "Poly Pressure";
    @LiveLanguageString
    public static String MESSAGE_CONTROLCHANGE      = "Control Change";
    @LiveLanguageString
    public static String MESSAGE_PROGRAMCHANGE      = "Program Change";
    @LiveLanguageString
    public static String MESSAGE_CHANNELPRESSURE    = "Channel Pressure";
    @LiveLanguageString
    public static String MESSAGE_PITCHBEND          = "Pitch Bend";
    @LiveLanguageString
    public static String MESSAGE_TIMECODE           = "MIDI Timecode";
    @LiveLanguageString
    public static String MESSAGE_SYSEX              = "System Exclusive";
    @LiveLanguageString
    public static String MESSAGE_OTHER              = "Other";
    
    /**
     * Items of jComboBox_Operator; the selected index is stored as the container's operator, so
     * this order gives operator values 0 to 5, with 0 (always) disabling the threshold field.
     */
    @LiveLanguageString
    public static String OPERATOR_ALWAYS            = "always";
    @LiveLanguageString
    public static String OPERATOR_LESS              = "value < threshold";
    @LiveLanguageString
    public static String OPERATOR_LESSEQUAL         = "value <= threshold";
    @LiveLanguageString
    public static String OPERATOR_GREATER           = "value > threshold";
    @LiveLanguageString
    public static String OPERATOR_GREATEREQUAL      = "value >= threshold";
    @LiveLanguageString
    public static String OPERATOR_EQUAL             = "value = threshold";
    
    /**
     * Items of jComboBox_ValueUsage: index 0 is stored as usage 0, index 1 as usage 1, and any
     * stored usage other than 0 is shown as index 1.
     */
    @LiveLanguageString
    public static String VALUEUSAGE_VALUE           = "Value";
    @LiveLanguageString
    public static String VALUEUSAGE_FADE            = "Fade (step up/down)";
    
    @LiveLanguageString
    public static String TOOLTIP_LEARN              = "Take the next MIDI message received (on Send also the output port of its device)";
    @LiveLanguageString
    public static String TOOLTIP_BYTES              = "The message as hex bytes, e.g. 90 3C 7F (Enter to take it)";
    @LiveLanguageString
    public static String TOOLTIP_THRESHOLD          = "Threshold in % of the value range";
    @LiveLanguageString
    public static String TOOLTIP_INDECREASEPC       = "Fade step in % of the value range";
    @LiveLanguageString
    public static String TOOLTIP_TRIGGERTIME        = "Trigger time, e.g. 00:01:05.000 (Enter to take it)";
    @LiveLanguageString
    public static String TOOLTIP_TIME               = "Time of the MIDI timecode sent or received";
    
    // Index of the message kinds in jComboBox_Message
    private static final int MESSAGEINDEX_NONE      = 0;
    private static final int MESSAGEINDEX_TIMECODE  = 8;
    private static final int MESSAGEINDEX_SYSEX     = 9;
    /**
     * Indexes 1 to 7, between MESSAGEINDEX_NONE and MESSAGEINDEX_TIMECODE, are the channel
     * messages; the checks "index > NONE and index < s_Commands.length (8)" select exactly these.
     */
    private static final int MESSAGEINDEX_OTHER     = 10;
    
    // Command of the channel messages at index 1..7 of jComboBox_Message
    private static final int[] s_Commands           = { 0x00, 0x80, 0x90, 0xA0, 0xB0, 0xC0, 0xD0, 0xE0 };
    
    // Message set when System Exclusive is chosen: F0, manufacturer 7D (non-commercial), device
    // 7F (all), sub IDs 01 01, value 00, F7.
    private static final byte[] s_SysexDefault      = { (byte) 0xF0, 0x7D, 0x7F, 0x01, 0x01, 0x00, (byte) 0xF7 };
    
    /**
     * Panels learning now; SPIT_MidiObject is learning while there is one.
     */
    private static int s_LearningCount = 0;
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private MIDI_MessageObject.MessageContainer m_MessageContainer;     // Container edited (null: none)
    /**
     * Used by getMIDI_MessageObject only for a SPITType_MidiObject; it is also pushed into that
     * type in setMessageContainer.
     */
    private int             m_Position;                                 // Position of the message in the container
    /**
     * True from setLearning(true) until a message is learned or learning is stopped; while true
     * the panel is registered with MIDI_Devices and counted in s_LearningCount.
     */
    private boolean         m_Learning;                                 // Waiting for a message to learn
    /**
     * Each edit handler returns at once while this is set, because selecting a combo item fires
     * the same action listener a user choice does; without it a refresh would write its values
     * back into the container.
     */
    private boolean         m_IsRefreshingGUI;                          // Set while refreshGUI writes the controls
    
    /**
     * Written by showTime on the threads reporting timecode and read on the event thread; a
     * negative value is shown as "---".
     */
    private volatile long   m_TimeToShow;                               // Timecode time last sent or received
    /**
     * Read and written only inside synchronized (m_SyncTime).
     */
    private boolean         m_TimeRefreshPending;                       // A refresh of the time label is queued
    private final Object    m_SyncTime = new Object();
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /** Creates new form JPanel_MidiMessage */
    public JPanel_MidiMessage() {
        // Order: members first, then the controls are created, then configured, and refreshGUI
        // fills in the texts and disables everything because no container is set yet.
        initMembers();
        
        initComponents();
        initComponentsFurther();
        
        LiveLanguage.addLanguageListener(this, null);
        
        refreshGUI();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        m_MessageContainer      = null;
        m_Position              = SPIT_MidiObject.MIDIOBJECTPOSITION_START;
        m_Learning              = false;
        m_IsRefreshingGUI       = false;
        m_TimeToShow            = -1;
        m_TimeRefreshPending    = false;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // This method is called from within the constructor to initialize the form.
    private void initComponents() {
        // The texts set in this method are overwritten by refreshGUI with the LiveLanguageString
        // fields.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel_Message = new javax.swing.JLabel();
        jComboBox_Message = new javax.swing.JComboBox<String>();
        jToggleButton_Learn = new javax.swing.JToggleButton();
        jPanel_MidiByte_Channel = new JPanel_MidiByte();
        jPanel_MidiByte_Data1 = new JPanel_MidiByte();
        jPanel_MidiByte_Data2 = new JPanel_MidiByte();
        jLabel_Bytes = new javax.swing.JLabel();
        jTextField_Bytes = new javax.swing.JTextField();
        jCheckBox_UseTriggerObjectValue = new javax.swing.JCheckBox();
        jLabel_Operator = new javax.swing.JLabel();
        jComboBox_Operator = new javax.swing.JComboBox<String>();
        jTextField_Threshold = new javax.swing.JTextField();
        jLabel_ThresholdPercent = new javax.swing.JLabel();
        jLabel_ValueUsage = new javax.swing.JLabel();
        jComboBox_ValueUsage = new javax.swing.JComboBox<String>();
        jTextField_InDecreasePC = new javax.swing.JTextField();
        jLabel_InDecreasePercent = new javax.swing.JLabel();
        jLabel_Timecode = new javax.swing.JLabel();
        jCheckBox_TimecodeManual = new javax.swing.JCheckBox();
        jTextField_TriggerTime = new javax.swing.JTextField();
        jLabel_TimeHeader = new javax.swing.JLabel();
        jLabel_Time = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // Row 0: message kind and Learn
        jLabel_Message.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Message.setText("Message");
        jLabel_Message.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Message, gridBagConstraints);

        // This listener also fires when refreshGUI selects an index, which
        // jComboBox_MessageActionPerformed ignores through m_IsRefreshingGUI.
        jComboBox_Message.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_MessageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Column 1 takes all spare width, so the combo boxes and fields in it widen with the
        // panel.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_Message, gridBagConstraints);

        jToggleButton_Learn.setText("Learn");
        jToggleButton_Learn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton_LearnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jToggleButton_Learn, gridBagConstraints);

        // Rows 1 to 3: channel and data bytes
        jPanel_MidiByte_Channel.setPreferredSize(new java.awt.Dimension(200, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jPanel_MidiByte_Channel, gridBagConstraints);

        jPanel_MidiByte_Data1.setPreferredSize(new java.awt.Dimension(200, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jPanel_MidiByte_Data1, gridBagConstraints);

        jPanel_MidiByte_Data2.setPreferredSize(new java.awt.Dimension(200, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jPanel_MidiByte_Data2, gridBagConstraints);

        // Row 4: all bytes as hex text
        jLabel_Bytes.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Bytes.setText("Bytes");
        jLabel_Bytes.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Bytes, gridBagConstraints);

        jTextField_Bytes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeBytesText();
            }
        });
        // Enter and focus loss both take the text; when the text equals the stored bytes
        // takeBytesText returns early, so taking it twice changes nothing.
        jTextField_Bytes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                takeBytesText();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jTextField_Bytes, gridBagConstraints);

        // Row 5 (Send): use the value of the trigger object
        jCheckBox_UseTriggerObjectValue.setText("Send the value of the trigger object");
        jCheckBox_UseTriggerObjectValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_UseTriggerObjectValueActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jCheckBox_UseTriggerObjectValue, gridBagConstraints);

        // Row 6 (Remote): operator and threshold
        jLabel_Operator.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Operator.setText("Trigger when");
        jLabel_Operator.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Operator, gridBagConstraints);

        jComboBox_Operator.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_OperatorActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_Operator, gridBagConstraints);

        jTextField_Threshold.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextField_Threshold.setPreferredSize(new java.awt.Dimension(80, 24));
        jTextField_Threshold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeThresholdText();
            }
        });
        jTextField_Threshold.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                takeThresholdText();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
        add(jTextField_Threshold, gridBagConstraints);

        jLabel_ThresholdPercent.setText("%");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 3, 3);
        add(jLabel_ThresholdPercent, gridBagConstraints);

        // Row 7 (Remote): value usage and in/decrease percent
        jLabel_ValueUsage.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_ValueUsage.setText("Value use");
        jLabel_ValueUsage.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_ValueUsage, gridBagConstraints);

        jComboBox_ValueUsage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_ValueUsageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_ValueUsage, gridBagConstraints);

        jTextField_InDecreasePC.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextField_InDecreasePC.setPreferredSize(new java.awt.Dimension(80, 24));
        jTextField_InDecreasePC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeInDecreasePCText();
            }
        });
        jTextField_InDecreasePC.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                takeInDecreasePCText();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
        add(jTextField_InDecreasePC, gridBagConstraints);

        jLabel_InDecreasePercent.setText("%");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 3, 3);
        add(jLabel_InDecreasePercent, gridBagConstraints);

        // Row 8: manual timecode and its trigger time
        jLabel_Timecode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Timecode.setText("Timecode");
        jLabel_Timecode.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Timecode, gridBagConstraints);

        jCheckBox_TimecodeManual.setText("Manual, at");
        jCheckBox_TimecodeManual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_TimecodeManualActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jCheckBox_TimecodeManual, gridBagConstraints);

        jTextField_TriggerTime.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_TriggerTime.setPreferredSize(new java.awt.Dimension(110, 24));
        jTextField_TriggerTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeTriggerTimeText();
            }
        });
        jTextField_TriggerTime.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                takeTriggerTimeText();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jTextField_TriggerTime, gridBagConstraints);

        // Row 9: time of the timecode sent or received
        jLabel_TimeHeader.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_TimeHeader.setText("Time");
        jLabel_TimeHeader.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_TimeHeader, gridBagConstraints);

        jLabel_Time.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel_Time.setText("---");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The last row takes all spare height, so the rows above stay packed at the top of the
        // panel.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Time, gridBagConstraints);
    }

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initComponentsFurther() {
        // Channel shown 1..16, data bytes 00..7F as hex
        jPanel_MidiByte_Channel.setByteLabel(LABEL_CHANNEL);
        jPanel_MidiByte_Channel.setByteValues(false);
        jPanel_MidiByte_Channel.setByteOffsetInteger(1);
        // 0x0F because the channel is the low four bits of the status byte; data bytes stop at
        // 0x7F because MIDI data bytes have the top bit clear.
        jPanel_MidiByte_Channel.setByteMaxValue(0x0F);
        jPanel_MidiByte_Data1.setByteMaxValue(0x7F);
        jPanel_MidiByte_Data2.setByteMaxValue(0x7F);
        
        // A manual change in any of the three byte panels rebuilds the whole channel message from
        // all three with the command of the selected kind; for None, Timecode, SysEx and Other
        // nothing is written.
        JPanel_MidiByte.ByteChangeListener o_ByteChangeListener = new JPanel_MidiByte.ByteChangeListener() {
            public void eventManuallyChanged(JPanel_MidiByte p_Source, byte p_OldValue, byte p_NewValue) {
                if (m_IsRefreshingGUI) {
                    return;
                }
                int intIndex = jComboBox_Message.getSelectedIndex();
                if ((intIndex > MESSAGEINDEX_NONE) && (intIndex < s_Commands.length)) {
                    setShortMessage(s_Commands[intIndex]);
                }
            }
        };
        jPanel_MidiByte_Channel.addByteChangeListener(o_ByteChangeListener);
        jPanel_MidiByte_Data1.addByteChangeListener(o_ByteChangeListener);
        jPanel_MidiByte_Data2.addByteChangeListener(o_ByteChangeListener);
        
        jToggleButton_Learn.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_Bytes.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_Threshold.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_InDecreasePC.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_TriggerTime.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jLabel_Time.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Show and edit the message of a container.
     * 
     * @param p_MessageContainer    Container to edit (null: nothing to edit, the panel is disabled)
     * @param p_Position            Position of the message in the container (0 start, 1 continuous, 2 end)
     */
    public void setMessageContainer(MIDI_MessageObject.MessageContainer p_MessageContainer, int p_Position) {
        // Only a change of container stops learning and moves the property listener; the same
        // container with a new position keeps both.
        if (m_MessageContainer != p_MessageContainer) {
            // Learning is for the container it was started on.
            setLearning(false);
            
            if (m_MessageContainer != null) {
                // Detached so that changes to the old container no longer queue refreshes of this
                // panel.
                m_MessageContainer.removePropertyChangeListener(this);
            }
            
            m_MessageContainer = p_MessageContainer;
            
            if (m_MessageContainer != null) {
                m_MessageContainer.addPropertyChangeListener(this);
            }
        }
        
        m_Position = p_Position;
        
        // A type's container members act on its current position.
        if (p_MessageContainer instanceof SPITType_MidiObject) {
            // The type's setters act on its current position, so the position is set here before
            // any edit; it is written only when it differs.
            SPITType_MidiObject o_SPITType_MidiObject = (SPITType_MidiObject) p_MessageContainer;
            if (o_SPITType_MidiObject.getMidiObjectPosition() != p_Position) {
                o_SPITType_MidiObject.setMidiObjectPosition(p_Position);
            }
        }
        
        refreshGUI();
    }
    
    public MIDI_MessageObject.MessageContainer getMessageContainer() {
        return m_MessageContainer;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * The message shown: the type's message at the position, or the object's message.
     */
    private MIDI_MessageObject getMIDI_MessageObject() {
        // The type check comes first, so a container that is a SPITType_MidiObject gets the
        // message at m_Position; any other container, or none, gives null.
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        
        if (o_MessageContainer instanceof SPITType_MidiObject) {
            return ((SPITType_MidiObject) o_MessageContainer).getMIDI_MessageObject(m_Position);
        }
        if (o_MessageContainer instanceof SPIT_MidiObject) {
            return ((SPIT_MidiObject) o_MessageContainer).getMIDI_MessageObject();
        }
        return null;
    }
    
    /**
     * Index in jComboBox_Message of the kind of a message.
     */
    private static int getMessageIndex(MIDI_MessageObject p_MIDI_MessageObject) {
        // A null or unset message shows as the first item, none.
        if ((p_MIDI_MessageObject == null) || (p_MIDI_MessageObject.isSet() == false)) {
            return MESSAGEINDEX_NONE;
        }
        // Timecode is checked before the type and the status byte, so a timecode message always
        // gets its own item.
        if (p_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE) {
            return MESSAGEINDEX_TIMECODE;
        }
        if (p_MIDI_MessageObject.getType() == 2) {
            return MESSAGEINDEX_SYSEX;
        }
        
        // Example: status 0x93 gives (0x93 >> 4) - 7 = 9 - 7 = 2, Note On; statuses from 0xF0 up
        // that are neither timecode nor type 2 give Other.
        int intStatus = p_MIDI_MessageObject.getMessageBytes()[0] & 0xFF;
        if (intStatus < 0xF0) {
            // 0x80 gives 1, ... 0xE0 gives 7
            return (intStatus >> 4) - 7;
        }
        return MESSAGEINDEX_OTHER;
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Show the container's message and settings.
     */
    private void refreshGUI() {
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        MIDI_MessageObject  o_MIDI_MessageObject = getMIDI_MessageObject();
        boolean boolEnabled = (o_MessageContainer != null);
        boolean boolRemote  = (o_MessageContainer instanceof SPITRemote_MidiObject);
        
        // Set before the first control is written and cleared at the very end, so every listener
        // fired in between sees it.
        m_IsRefreshingGUI = true;
        
        // ---- texts (they may change with the language)
        jLabel_Message.setText(LABEL_MESSAGE);
        jLabel_Bytes.setText(LABEL_BYTES);
        jToggleButton_Learn.setText(LABEL_LEARN);
        jCheckBox_UseTriggerObjectValue.setText(LABEL_USETRIGGEROBJECTVALUE);
        jLabel_Operator.setText(LABEL_OPERATOR);
        jLabel_ValueUsage.setText(LABEL_VALUEUSAGE);
        jLabel_Timecode.setText(LABEL_TIMECODE);
        jCheckBox_TimecodeManual.setText(LABEL_TIMECODEMANUAL);
        jLabel_TimeHeader.setText(LABEL_TIME);
        jLabel_ThresholdPercent.setText(LABEL_PERCENT);
        jLabel_InDecreasePercent.setText(LABEL_PERCENT);
        jToggleButton_Learn.setToolTipText(TOOLTIP_LEARN);
        jTextField_Bytes.setToolTipText(TOOLTIP_BYTES);
        jTextField_Threshold.setToolTipText(TOOLTIP_THRESHOLD);
        jTextField_InDecreasePC.setToolTipText(TOOLTIP_INDECREASEPC);
        jTextField_TriggerTime.setToolTipText(TOOLTIP_TRIGGERTIME);
        jLabel_Time.setToolTipText(TOOLTIP_TIME);
        
        // setComboBoxItems replaces a model only when its texts differ, so an unchanged language
        // keeps the combo models and their selection.
        setComboBoxItems(jComboBox_Message, new String[] { MESSAGE_NONE, MESSAGE_NOTEOFF, MESSAGE_NOTEON, MESSAGE_POLYPRESSURE,
            MESSAGE_CONTROLCHANGE, MESSAGE_PROGRAMCHANGE, MESSAGE_CHANNELPRESSURE, MESSAGE_PITCHBEND, MESSAGE_TIMECODE,
            MESSAGE_SYSEX, MESSAGE_OTHER });
        setComboBoxItems(jComboBox_Operator, new String[] { OPERATOR_ALWAYS, OPERATOR_LESS, OPERATOR_LESSEQUAL,
            OPERATOR_GREATER, OPERATOR_GREATEREQUAL, OPERATOR_EQUAL });
        setComboBoxItems(jComboBox_ValueUsage, new String[] { VALUEUSAGE_VALUE, VALUEUSAGE_FADE });
        
        // ---- message
        int     intMessageIndex = getMessageIndex(o_MIDI_MessageObject);
        boolean boolChannel     = (intMessageIndex > MESSAGEINDEX_NONE) && (intMessageIndex < s_Commands.length);
        boolean boolTimecode    = (intMessageIndex == MESSAGEINDEX_TIMECODE);
        
        // This fires jComboBox_MessageActionPerformed, which returns because m_IsRefreshingGUI is
        // set.
        jComboBox_Message.setSelectedIndex(intMessageIndex);
        
        // The byte panels are written only for channel messages; for other kinds they keep their
        // last values and are disabled further down.
        if (boolChannel) {
            byte[] o_Bytes = o_MIDI_MessageObject.getMessageBytes();
            // Example: bytes 93 3C 7F give channel 3 (shown as 4 with the offset of 1), data 1 3C
            // and data 2 7F; a message with fewer bytes gets 0 for each byte it lacks.
            jPanel_MidiByte_Channel.setByteInt(o_Bytes[0] & 0x0F);
            jPanel_MidiByte_Data1.setByteInt(o_Bytes.length > 1 ? (o_Bytes[1] & 0x7F) : 0);
            jPanel_MidiByte_Data2.setByteInt(o_Bytes.length > 2 ? (o_Bytes[2] & 0x7F) : 0);
        }
        refreshDataLabels(intMessageIndex);
        
        // With no message the field is emptied; otherwise it shows the stored bytes as text, which
        // takeBytesText compares against.
        jTextField_Bytes.setText(o_MIDI_MessageObject == null ? "" : o_MIDI_MessageObject.getMessageBytesString());
        
        // ---- Send
        jCheckBox_UseTriggerObjectValue.setVisible(boolRemote == false);
        // The boolEnabled check short-circuits, so the container is never read when it is null.
        jCheckBox_UseTriggerObjectValue.setSelected(boolEnabled && o_MessageContainer.getUseTriggerObjectValue());
        
        // ---- Remote
        jLabel_Operator.setVisible(boolRemote);
        jComboBox_Operator.setVisible(boolRemote);
        jTextField_Threshold.setVisible(boolRemote);
        jLabel_ThresholdPercent.setVisible(boolRemote);
        jLabel_ValueUsage.setVisible(boolRemote);
        jComboBox_ValueUsage.setVisible(boolRemote);
        jTextField_InDecreasePC.setVisible(boolRemote);
        jLabel_InDecreasePercent.setVisible(boolRemote);
        
        // Stays 0 for non-remote containers, so their operator and value-use controls, hidden
        // anyway, follow the value-use 0 rules below.
        int intValueUse = 0;
        if (boolRemote) {
            intValueUse = ((SPIT_MidiObject) o_MessageContainer).getValueUse();
            
            int intOperator = o_MessageContainer.getSPITOperator();
            // A stored operator outside 0 to 5 selects no item (-1).
            jComboBox_Operator.setSelectedIndex(((intOperator >= 0) && (intOperator <= 5)) ? intOperator : -1);
            // The threshold is stored as a fraction and shown as a percent: 0.25 is shown as
            // "25.00".
            jTextField_Threshold.setText(getPercentString(o_MessageContainer.getSPITTreshhold_Float() * 100f));
            jComboBox_ValueUsage.setSelectedIndex(o_MessageContainer.getSPITValueUsage() == 0 ? 0 : 1);
            // Unlike the threshold, the fade step is stored as a percent and shown unscaled.
            jTextField_InDecreasePC.setText(getPercentString(o_MessageContainer.getSPITInDecreasePC()));
        }
        
        // ---- timecode
        boolean boolTimecodeManual = boolTimecode && o_MIDI_MessageObject.getUseTimecodeManual();
        jCheckBox_TimecodeManual.setSelected(boolTimecodeManual);
        // A negative trigger time means none and shows an empty field; a trigger time is shown
        // only for timecode messages.
        long longTimeTrigger = (o_MIDI_MessageObject == null) ? -1 : o_MIDI_MessageObject.getMidiTimecode_Trigger();
        jTextField_TriggerTime.setText((boolTimecode && (longTimeTrigger >= 0)) ? TimeTools.getTimeStringFromMillis(longTimeTrigger) : "");
        
        // ---- enabled
        jComboBox_Message.setEnabled(boolEnabled);
        jToggleButton_Learn.setEnabled(boolEnabled);
        jToggleButton_Learn.setSelected(m_Learning);
        jPanel_MidiByte_Channel.setEnabled(boolEnabled && boolChannel);
        jPanel_MidiByte_Data1.setEnabled(boolEnabled && boolChannel);
        // Data 2 is enabled only for kinds with two data bytes, so Program Change and Channel
        // Pressure disable it.
        jPanel_MidiByte_Data2.setEnabled(boolEnabled && boolChannel && (getDataLength(intMessageIndex) > 1));
        jTextField_Bytes.setEnabled(boolEnabled);
        jCheckBox_UseTriggerObjectValue.setEnabled(boolEnabled && (intMessageIndex != MESSAGEINDEX_NONE) && (boolTimecode == false));
        // Value use 0 enables operator and threshold; any other value use enables value usage and
        // the fade step instead.
        jComboBox_Operator.setEnabled(boolEnabled && (intValueUse == 0));
        // Reads the operator just selected above: with "always" (index 0) the threshold has no
        // effect and is disabled.
        jTextField_Threshold.setEnabled(boolEnabled && (intValueUse == 0) && (jComboBox_Operator.getSelectedIndex() != 0));
        jComboBox_ValueUsage.setEnabled(boolEnabled && (intValueUse != 0));
        // Likewise the fade step is disabled while value usage is plain value (index 0).
        jTextField_InDecreasePC.setEnabled(boolEnabled && (intValueUse != 0) && (jComboBox_ValueUsage.getSelectedIndex() != 0));
        jCheckBox_TimecodeManual.setEnabled(boolEnabled && boolTimecode);
        jTextField_TriggerTime.setEnabled(boolEnabled && boolTimecodeManual);
        
        m_IsRefreshingGUI = false;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Fill a combo box with the items given, unless it already holds them.
     */
    private static void setComboBoxItems(javax.swing.JComboBox<String> p_JComboBox, String[] p_Items) {
        // Equal only when the count and each text match in order, e.g. after a language change one
        // different text makes boolSame false; an empty combo never matches a non-empty list.
        boolean boolSame = (p_JComboBox.getItemCount() == p_Items.length);
        for (int intItem = 0; boolSame && (intItem < p_Items.length); intItem++) {
            boolSame = p_Items[intItem].equals(p_JComboBox.getItemAt(intItem));
        }
        if (boolSame) {
            return;
        }
        
        // A new model resets the selection, which refreshGUI sets again right after each call.
        p_JComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(p_Items));
    }
    
    /**
     * Name the data bytes after the kind of message.
     */
    private void refreshDataLabels(int p_MessageIndex) {
        String stringData1 = LABEL_DATA1;
        String stringData2 = LABEL_DATA2;
        
        // Indexes 1 to 7 get names for their kind; the others keep the generic Data 1 and Data 2,
        // and Program Change and Channel Pressure keep the generic name only for data 2, which is
        // disabled.
        switch (p_MessageIndex) {
            case 1:
            case 2:
                stringData1 = LABEL_NOTE;
                stringData2 = LABEL_VELOCITY;
                break;
            case 3:
                stringData1 = LABEL_NOTE;
                stringData2 = LABEL_PRESSURE;
                break;
            case 4:
                stringData1 = LABEL_CONTROLLER;
                stringData2 = LABEL_VALUE;
                break;
            case 5:
                stringData1 = LABEL_PROGRAM;
                break;
            case 6:
                stringData1 = LABEL_PRESSURE;
                break;
            case 7:
                stringData1 = LABEL_LSB;
                stringData2 = LABEL_MSB;
                break;
        }
        
        // The channel label is set again each time so that a language change reaches it too.
        jPanel_MidiByte_Channel.setByteLabel(LABEL_CHANNEL);
        jPanel_MidiByte_Data1.setByteLabel(stringData1);
        jPanel_MidiByte_Data2.setByteLabel(stringData2);
    }
    
    /**
     * Number of data bytes of a channel message (Program Change and Channel Pressure have one).
     */
    private static int getDataLength(int p_MessageIndex) {
        // Indexes 5 and 6 (Program Change, Channel Pressure) have one data byte; all others count
        // as two, which for non-channel kinds only feeds an enabled flag that is already false.
        if ((p_MessageIndex == 5) || (p_MessageIndex == 6)) {
            return 1;
        }
        return 2;
    }
    
    private static String getPercentString(float p_Percent) {
        // Locale.ROOT gives a dot whatever the user's locale: 12.5 becomes "12.50".
        return String.format(Locale.ROOT, "%.2f", p_Percent);
    }
    
    private static float getPercentFromString(String p_Text) throws NumberFormatException {
        // A comma is accepted as decimal separator: " 12,5 " gives 12.5; any other text throws
        // NumberFormatException, which every caller catches.
        return Float.parseFloat(p_Text.trim().replace(',', '.'));
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Edits: each goes through the container's setters, then the panel shows the result.
    
    /**
     * Write the channel message of the command given, with the channel and data bytes shown.
     */
    private void setShortMessage(int p_Command) {
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        // The channel goes into the low four bits: Note On 0x90 with channel 3 gives status 0x93.
        byte byteStatus = (byte) (p_Command | jPanel_MidiByte_Channel.getByteInt());
        byte[] o_Bytes;
        
        // The kind index is found back from the command: (0xC0 >> 4) - 7 = 5, Program Change, so
        // the message is two bytes, status and data 1.
        if (getDataLength(((p_Command >> 4) - 7)) == 1) {
            o_Bytes = new byte[] { byteStatus, jPanel_MidiByte_Data1.getByte() };
        }
        else {
            o_Bytes = new byte[] { byteStatus, jPanel_MidiByte_Data1.getByte(), jPanel_MidiByte_Data2.getByte() };
        }
        
        // Written through the container, which for a type acts on the position set in
        // setMessageContainer; the refresh then shows what was stored.
        o_MessageContainer.setMessageBytes(o_Bytes);
        
        refreshGUI();
    }
    
    private void jComboBox_MessageActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        // Choosing the kind already stored does nothing, so the channel and data bytes are kept.
        int intIndexOld = getMessageIndex(getMIDI_MessageObject());
        int intIndex    = jComboBox_Message.getSelectedIndex();
        if (intIndex == intIndexOld) {
            return;
        }
        
        if (intIndex == MESSAGEINDEX_NONE) {
            o_MessageContainer.setMessageBytes(null);
        }
        else if (intIndex < s_Commands.length) {
            // Coming from no channel message: full second data byte (e.g. velocity 127)
            if ((intIndexOld <= MESSAGEINDEX_NONE) || (intIndexOld >= s_Commands.length)) {
                jPanel_MidiByte_Data2.setByteInt(0x7F);
            }
            setShortMessage(s_Commands[intIndex]);
        }
        else if (intIndex == MESSAGEINDEX_TIMECODE) {
            // The same timecode message as "MTC" typed in a MIDI cell
            MIDI_MessageObject o_MIDI_MessageObject = new MIDI_MessageObject();
            // The timecode message is built by MIDI_MessageObject itself, and its bytes are then
            // stored.
            o_MIDI_MessageObject.setManuallyMIDI_ElementShort(MIDI_MessageObject.s_MIDI_ElementShort_Timecode);
            o_MessageContainer.setMessageBytes(o_MIDI_MessageObject.getMessageBytes());
        }
        else if (intIndex == MESSAGEINDEX_SYSEX) {
            // A copy is stored so that the container never shares the static default array.
            o_MessageContainer.setMessageBytes(s_SysexDefault.clone());
        }
        
        // Other has no branch, so choosing it leaves the message as it was and this refresh
        // selects the stored kind again.
        refreshGUI();
    }
    
    private void takeBytesText() {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
        if ((o_MessageContainer == null) || (o_MIDI_MessageObject == null)) {
            return;
        }
        
        // Compared without case against the stored text, so an untouched field, or a focus loss
        // right after Enter, writes nothing.
        String stringText = jTextField_Bytes.getText().trim();
        if (stringText.equalsIgnoreCase(o_MIDI_MessageObject.getMessageBytesString())) {
            return;
        }
        
        // The refresh below shows the bytes the container then holds, whatever the parsed text
        // gave.
        o_MessageContainer.setMessageBytes(MidiTools.getBytesFromString(stringText, true));
        
        refreshGUI();
    }
    
    private void jCheckBox_UseTriggerObjectValueActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        o_MessageContainer.setUseTriggerObjectValue(jCheckBox_UseTriggerObjectValue.isSelected());
        
        refreshGUI();
    }
    
    private void jComboBox_OperatorActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        // No selection (-1) writes nothing.
        if ((o_MessageContainer == null) || (jComboBox_Operator.getSelectedIndex() < 0)) {
            return;
        }
        
        // The selected index is stored directly as the operator value, so the item order sets the
        // values.
        o_MessageContainer.setSPITOperator(jComboBox_Operator.getSelectedIndex());
        
        refreshGUI();
    }
    
    private void takeThresholdText() {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        // On invalid text nothing is stored and the refresh below writes the stored threshold back
        // into the field.
        try {
            float floatPercent = getPercentFromString(jTextField_Threshold.getText());
            
            // The threshold is a fraction of the value range: 50 % is 0.5
            o_MessageContainer.setSPITThreshhold(floatPercent / 100f);
        }
        catch (NumberFormatException e) {
            // Restore View
        }
        
        refreshGUI();
    }
    
    private void jComboBox_ValueUsageActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if ((o_MessageContainer == null) || (jComboBox_ValueUsage.getSelectedIndex() < 0)) {
            return;
        }
        
        o_MessageContainer.setSPITValueUsage(jComboBox_ValueUsage.getSelectedIndex());
        
        refreshGUI();
    }
    
    private void takeInDecreasePCText() {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        try {
            // Stored as typed, in percent, without the division by 100 that the threshold gets;
            // invalid text is replaced by the refresh below.
            o_MessageContainer.setSPITInDecreasePC(getPercentFromString(jTextField_InDecreasePC.getText()));
        }
        catch (NumberFormatException e) {
            // Restore View
        }
        
        refreshGUI();
    }
    
    private void jCheckBox_TimecodeManualActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            return;
        }
        
        // Only enabled for timecode messages; the refresh then enables or disables the trigger
        // time field.
        o_MessageContainer.setUseTimecodeManual(jCheckBox_TimecodeManual.isSelected());
        
        refreshGUI();
    }
    
    private void takeTriggerTimeText() {
        if (m_IsRefreshingGUI) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        MIDI_MessageObject o_MIDI_MessageObject = getMIDI_MessageObject();
        if ((o_MessageContainer == null) || (o_MIDI_MessageObject == null)) {
            return;
        }
        
        // Any exception from parsing leaves the trigger time as it was; an unchanged time is not
        // written again.
        try {
            long longTime = TimeTools.getMillisecondsFromString(jTextField_TriggerTime.getText());
            
            if (longTime != o_MIDI_MessageObject.getMidiTimecode_Trigger()) {
                o_MessageContainer.setMidiTimecode_Trigger(longTime);
            }
        }
        catch (Exception e) {
            // Restore View
        }
        
        refreshGUI();
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Learning
    
    private void jToggleButton_LearnActionPerformed(java.awt.event.ActionEvent evt) {
        if (m_IsRefreshingGUI) {
            return;
        }
        
        // Learning starts only when there is a container; otherwise setLearning(false) and its
        // refresh release the toggle again.
        setLearning(jToggleButton_Learn.isSelected() && (m_MessageContainer != null));
    }
    
    /**
     * Start or stop waiting for a MIDI message to learn. While any panel learns, the MIDI objects
     * ignore what comes in and the main window shows a green frame.
     */
    private void setLearning(boolean p_Learning) {
        // No change of state still refreshes, so the toggle button shows m_Learning again after a
        // press that changed nothing.
        if (m_Learning == p_Learning) {
            refreshGUI();
            return;
        }
        
        m_Learning = p_Learning;
        
        if (m_Learning) {
            // The equality check above lets each panel add itself at most once, so the count is
            // the number of panels learning.
            s_LearningCount++;
            MIDI_Devices.addMidiMessageListener(this);
        }
        else {
            s_LearningCount--;
            MIDI_Devices.removeMidiMessageListener(this);
        }
        
        // SPIT_MidiObject learns while at least one panel does, and stops only when the last one
        // stops.
        SPIT_MidiObject.setIsLearning(s_LearningCount > 0);
        MidiClient_StartFrame.changedIsLearning();
        
        refreshGUI();
    }
    
    /**
     * @return  true while the panel waits for a MIDI message to learn
     */
    public boolean getLearning() {
        return m_Learning;
    }
    
    /**
     * Set a learned message into the container (event thread).
     */
    private void learnMessage(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MessageBytes, boolean p_Timecode, long p_Milliseconds) {
        // A message queued before learning stopped is dropped.
        if (m_Learning == false) {
            return;
        }
        MIDI_MessageObject.MessageContainer o_MessageContainer = m_MessageContainer;
        if (o_MessageContainer == null) {
            setLearning(false);
            return;
        }
        
        // Written through the container's setters like any manual edit.
        o_MessageContainer.setMessageBytes(p_MessageBytes);
        
        if (p_Timecode) {
            // A received timecode becomes the trigger time.
            o_MessageContainer.setMidiTimecode_Trigger(p_Milliseconds);
            // Manual timecode is switched on so that the learned time is used as the trigger.
            o_MessageContainer.setUseTimecodeManual(true);
        }
        
        // On Send the type also sends to the output port of the device the message came from.
        if (o_MessageContainer instanceof SPITType_MidiObject) {
            ((SPITType_MidiObject) o_MessageContainer).setLearnedMidiDevice(p_MidiDeviceWrapper);
        }
        
        // Learning stops after one message, which also unregisters the panel from MIDI_Devices.
        setLearning(false);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // MidiMessageListener (registered only while learning)
    
    public void eventMidiMessageReceived(MidiDeviceWrapper p_MidiDeviceWrapper, byte[] p_MidiMessageBytes) {
    }
    
    /**
     * Runs on the thread that delivers MIDI; all it needs is put in final copies before
     * learnMessage is queued on the event thread. The byte-array overload above is empty, so
     * learning uses only this one.
     */
    public void eventMidiMessageReceived(final MidiDeviceWrapper p_MidiDeviceWrapper, MIDI_MessageObject p_MIDI_MessageObject) {
        // Ignores events arriving after learning stopped and messages that are null or unset.
        if ((m_Learning == false) || (p_MIDI_MessageObject == null) || (p_MIDI_MessageObject.isSet() == false)) {
            return;
        }
        
        final boolean   boolTimecode = (p_MIDI_MessageObject.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE);
        final long      longMilliseconds;
        
        if (boolTimecode) {
            // Quarter frames are taken once eight of them give a complete time.
            if ((p_MIDI_MessageObject.getType() == 1) && (p_MIDI_MessageObject.getMidiTimecode().getQuarterReceived_Completed() == false)) {
                return;
            }
            // The time received becomes the trigger time in learnMessage.
            longMilliseconds = p_MIDI_MessageObject.getMidiTimecode().getTimeReceived_Actual();
        }
        else {
            longMilliseconds = -1;
        }
        
        // The received object is reused for the next message: copy now.
        final byte[] o_MessageBytes = p_MIDI_MessageObject.getMessageBytes().clone();
        
        EventQueueHandler.invokeLater(new Runnable() {
            public void run() {
                learnMessage(p_MidiDeviceWrapper, o_MessageBytes, boolTimecode, longMilliseconds);
            }
        });
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Timecode sent or received: shown in jLabel_Time (one refresh queued at a time)
    
    public void eventTimecodeReceived(long longMilliseconds) {
        showTime(longMilliseconds);
    }
    
    public void eventTimecodeSent(long longMilliseconds) {
        showTime(longMilliseconds);
    }
    
    private void showTime(long p_Milliseconds) {
        // Written before the pending check, so a queued refresh shows the newest time. Example:
        // times 1000, 1040 and 1080 arrive before the event thread runs; the first queues a
        // refresh, the others only write here, and the label shows 1080.
        m_TimeToShow = p_Milliseconds;
        
        synchronized (m_SyncTime) {
            if (m_TimeRefreshPending) {
                return;
            }
            m_TimeRefreshPending = true;
        }
        
        EventQueueHandler.invokeLater(new Runnable() {
            public void run() {
                synchronized (m_SyncTime) {
                    // Cleared before the time is read, so a time written after the read queues a
                    // new refresh instead of being lost.
                    m_TimeRefreshPending = false;
                }
                long longTime = m_TimeToShow;
                // The label shows "---" for a negative time, e.g. the -1 set at construction.
                jLabel_Time.setText(longTime < 0 ? "---" : TimeTools.getTimeStringFromMillis(longTime));
            }
        });
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // PropertyChangeListener: the container was changed (e.g. in a table)
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from a container that is no longer edited are ignored.
        if (evt.getSource() != m_MessageContainer) {
            return;
        }
        
        // The refresh always runs on the event thread through the queue, whichever thread reported
        // the change.
        EventQueueHandler.invokeLater(new Runnable() {
            public void run() {
                refreshGUI();
            }
        });
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Variables declaration - do not modify
    private javax.swing.JCheckBox jCheckBox_TimecodeManual;
    private javax.swing.JCheckBox jCheckBox_UseTriggerObjectValue;
    private javax.swing.JComboBox<String> jComboBox_Message;
    private javax.swing.JComboBox<String> jComboBox_Operator;
    private javax.swing.JComboBox<String> jComboBox_ValueUsage;
    private javax.swing.JLabel jLabel_Bytes;
    private javax.swing.JLabel jLabel_InDecreasePercent;
    private javax.swing.JLabel jLabel_Message;
    private javax.swing.JLabel jLabel_Operator;
    private javax.swing.JLabel jLabel_ThresholdPercent;
    private javax.swing.JLabel jLabel_Time;
    private javax.swing.JLabel jLabel_TimeHeader;
    private javax.swing.JLabel jLabel_Timecode;
    private javax.swing.JLabel jLabel_ValueUsage;
    private JPanel_MidiByte jPanel_MidiByte_Channel;
    private JPanel_MidiByte jPanel_MidiByte_Data1;
    private JPanel_MidiByte jPanel_MidiByte_Data2;
    private javax.swing.JTextField jTextField_Bytes;
    private javax.swing.JTextField jTextField_InDecreasePC;
    private javax.swing.JTextField jTextField_Threshold;
    private javax.swing.JTextField jTextField_TriggerTime;
    private javax.swing.JToggleButton jToggleButton_Learn;
    // End of variables declaration
}
