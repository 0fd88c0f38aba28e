/*
 * A non-modal help dialog that shows a fixed HTML text in a read-only editor pane inside a scroll
 * pane. The constructor builds the components first and only then calls refreshGUI, which copies
 * the two static strings into the title and the pane. The caller then uses setActualFocus to
 * refresh the texts again and place the window over its own component. refreshGUI reads the static
 * strings each time it runs, so new values assigned to them appear on the next refresh or
 * placement.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import java.awt.Component;

/**
 * Help window of the MIDI client: a short text on the tabs Connection, Send and Remote. It is
 * not modal and is only hidden when closed, so it keeps its place for the next call.
 */
public class MidiClient_Help extends javax.swing.JDialog {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @LiveLanguageString
    public static String HELP_TITLE = "MIDI Client - Help";
    /**
     * This is rendered as HTML because the pane's content type is text/html, so it must stay valid
     * markup. Swing's HTML support handles only a subset of CSS, so inline styles beyond simple
     * ones such as the font family and padding may be ignored.
     */
    @LiveLanguageString
    public static String HELP_TEXT  = "<html><body style='font-family:sans-serif; padding:6px'>"
        + "<h2>MIDI Client</h2>"
        + "<p>The MIDI client joins the objects of the show server to MIDI. When the server plays an object, "
        + "MIDI goes out (Send). When MIDI comes in, the server plays an object (Remote).</p>"
        
        + "<h3>Connection</h3>"
        + "<ul>"
        + "<li>Servers found on this computer are listed in <b>Select Server</b>. Choose one and press <b>Connect</b>; "
        + "<b>Disconnect</b> ends the connection. With <b>connect automatically</b> the client joins a server as soon as "
        + "it is found, unless you disconnected by hand.</li>"
        + "<li>The MIDI ports are listed in two tables: <b>Send</b> (outputs) and <b>Receive</b> (inputs). "
        + "Tick <b>Open</b> to open a port.</li>"
        + "<li>The <b>+</b> button adds an extra device: the timecode loopback input or a comm hardware device. "
        + "The pencil opens the settings of the selected extra device, the bin removes it.</li>"
        + "<li><b>Save</b> and <b>Load</b> keep all settings in a .smc file that belongs to the server project. "
        + "With <b>load last project at start</b> the last file is loaded when the client starts.</li>"
        + "</ul>"
        
        + "<h3>Send</h3>"
        + "<ul>"
        + "<li>Select a type in <b>Trigger Types</b>. Choose <b>Start</b>, <b>Middle</b> or <b>End</b>: the message sent "
        + "when an object of this type starts playing, while it plays, or when it ends.</li>"
        + "<li>Set the message in the message panel, or type it into a MIDI cell of the table as hex bytes "
        + "(e.g. <tt>90 3C 7F</tt>) or as <tt>MTC hh:mm:ss</tt> for MIDI timecode from that time. "
        + "A start message of MIDI timecode runs timecode from the object's time.</li>"
        + "<li><b>Send the value of the trigger object</b> puts the object's play value into the message.</li>"
        + "<li>Tick the output ports the type sends to; the sweep button clears them.</li>"
        + "<li><b>Learn</b>: the next message that comes in is taken, together with the matching output port. "
        + "The window has a green frame while learning.</li>"
        + "</ul>"
        
        + "<h3>Remote</h3>"
        + "<ul>"
        + "<li>Select an object in <b>REMOTE Objects</b> and set the message that plays it, in the message panel or in "
        + "its MIDI cell. <b>Learn</b> takes the next message that comes in.</li>"
        + "<li>For objects that are only triggered, <b>Trigger when</b> compares the received value with the "
        + "threshold. For objects with a value, <b>Value</b> sends the received value, <b>Fade</b> steps the value "
        + "up or down by the percent given.</li>"
        + "<li>An object with MIDI timecode plays when the received time reaches its start time, or the manual "
        + "time when <b>Manual timecode</b> is ticked.</li>"
        + "</ul>"
        
        + "<p>Type into the search fields to show only the rows whose group, type, name or MIDI text contain it.</p>"
        + "</body></html>";
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /** Creates the help window (hidden). */
    public MidiClient_Help() {
        // A null owner and false make a free-standing, non-modal dialog, so the caller's window
        // stays usable while the help is open.
        super((java.awt.Frame) null, false);
        
        initMembers();
        
        // This must run before refreshGUI, because refreshGUI calls setText on jEditorPane_Help
        // and would throw a NullPointerException while the field is still null.
        initComponents();
        
        LiveLanguage.addLanguageListener(this, null);
        
        refreshGUI();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // This method is called from within the constructor to initialize the form.
    private void initComponents() {

        jScrollPane_Help = new javax.swing.JScrollPane();
        jEditorPane_Help = new javax.swing.JEditorPane();

        // With HIDE_ON_CLOSE the dialog object survives closing, and its size and position are
        // kept for the next time it is made visible.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 300));
        // pack() at the end uses this preferred size, so the dialog first opens at 600 by 650
        // pixels and can shrink down to the 400 by 300 minimum.
        setPreferredSize(new java.awt.Dimension(600, 650));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jEditorPane_Help.setEditable(false);
        // The content type is set here, before refreshGUI calls setText, so the help string is
        // parsed as HTML instead of being shown as plain text with its tags.
        jEditorPane_Help.setContentType("text/html");
        jScrollPane_Help.setViewportView(jEditorPane_Help);

        // A single grid cell with BOTH fill and weights of 1.0 gives all of the resized space to
        // the scroll pane, leaving a 3-pixel margin on each side.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(jScrollPane_Help, gridBagConstraints);

        pack();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Show the texts of the current language.
     */
    private void refreshGUI() {
        setTitle(HELP_TITLE);
        jEditorPane_Help.setText(HELP_TEXT);
        // Moving the caret to 0 after replacing the text makes the view open at the top of the
        // help, not at the position where setText left the caret.
        jEditorPane_Help.setCaretPosition(0);
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Place the help window over the given component (the caller's window).
     * 
     * @param p_Component   Component to show the help at (null: centre of the screen)
     */
    public void setActualFocus(Component p_Component) {
        // The texts are refreshed before placing the window, so a string changed since the last
        // call is shown when the window is placed.
        refreshGUI();
        
        // With a null component the window is centred on the screen. This only positions the
        // window; the caller still has to make it visible.
        setLocationRelativeTo(p_Component);
    }
    
    
    // Variables declaration - do not modify
    private javax.swing.JEditorPane jEditorPane_Help;
    private javax.swing.JScrollPane jScrollPane_Help;
    // End of variables declaration
}
