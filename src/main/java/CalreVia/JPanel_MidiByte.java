package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.UIManager;

/**
 * Small Panel which show a Midi Byte and allow manual change. 
 */
public class JPanel_MidiByte extends javax.swing.JPanel {

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private String m_Name;                                   // Name which is shown on label
    
    /**
     * Kept within m_ByteMinValue..m_ByteMaxValue by setByteInt and the bound setters. Read it as
     * unsigned (& 0xFF) before any comparison.
     */
    private byte         m_Byte;                             // The Byte Value
    private int          m_ByteMinValue;                     // Accepted Minimum Value for Byte
    private int          m_ByteMaxValue;                     // Accepted Maximum Value for Byte
    
    private boolean      m_ShowByteValue;                    // Show Value as Byte (hex) or Integer (no hex)
    private Color        m_ColorBytes;                       // Color used to show Byte Value
    private Color        m_ColorIntegers;                    // Color used to show integer Value
    /**
     * Used only for display and parsing in integer mode; m_Byte never includes it.
     */
    private int          m_OffsetInteger;                    // Offset added on display to show Integer Value
    
    private ArrayList<ByteChangeListener>   m_ByteChangeListeners;
    private final Object                    m_SyncListener    = new Object();
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public interface ByteChangeListener {
        /**
         * Called whenever Byte Value changes via manual interaction.
         * Will not be called if set-Functions are used.
         * 
         * @param   p_Source    JPanel_MidiByte which was changed
         * @param   p_OldValue  Old Byte value
         * @param   p_NewValue  New Byte value
         */
        public void eventManuallyChanged(JPanel_MidiByte p_Source, byte p_OldValue, byte p_NewValue);
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /** Creates new form JPanel_MidiByte */
    public JPanel_MidiByte() {
        // initMembers must run before refreshGUI, which reads m_Name, m_Byte and the display
        // settings set there.
        initMembers();
        
        initComponents();
        initComponentsFurther();

        LiveLanguage.addLanguageListener(this,null);
        
        // Runs last to replace the placeholder "00" and "jLabel1" from initComponents with m_Name
        // and the formatted byte.
        refreshGUI();
    }

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        m_ByteChangeListeners  = new ArrayList<ByteChangeListener>();
        
        m_ShowByteValue     = true;
        m_Byte              = 0x00;
        m_ByteMinValue      = 0x00;
        m_ByteMaxValue      = 0xFF;
        m_OffsetInteger     = 0;
        m_ColorBytes        = UIManager.getColor("TextField.foreground");
        m_ColorIntegers     = Color.BLUE;
        m_Name              = "ByteField";
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Get a String from a Byte value.
     * sample: 00
     * sample: 16
     * sample: 0A
     * sample: FF
     * sample: FE
     * 
     * @param   p_Byte  Byte Value from which a String should be created
     * @return          Generated String.
     */
    public static String getStringFromByte(byte p_Byte) {
        // For a byte argument %X prints the unsigned value, so (byte)0xFE gives "FE" and 0x0A
        // gives "0A".
        return String.format("%02X", p_Byte);
    }
        
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Get a Byte value from a String.
     * sample: 00     => 0
     * sample: 16     => 0x16
     * sample: 0A     => 0x0A
     * sample: FF     => 0xFF
     * sample: FE     => 0xFE
     * sample: 100    => 0x00 (only the lowest 8 bits are kept)
     * sample: WB     => Exception: no hex
     * 
     * @param   p_ByteString        String from which Byte Value should be created
     * @return                      Created Byte Value
     * @throws NumberFormatException    Thrown if String is not correct
     */
    public static byte getByteFromString(String p_ByteString) throws NumberFormatException {
        int intResult;
        
        try {
            intResult   = Integer.parseInt(p_ByteString, 16);
            // Only the low 8 bits are kept: "100" gives 0x00, "1FF" gives 0xFF. A signed input
            // such as "-1", which parseInt accepts, also gives 0xFF.
            intResult   = intResult & 0xFF;

            return (byte)intResult;
        }
        catch (Exception e) {
            // Null, empty or non-hex text all end here, so callers only ever see a
            // NumberFormatException.
            throw new NumberFormatException("Not a byte: "+p_ByteString);
        }
    }
        
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public static String getStringIntFromByte(byte p_Byte) {
        // The mask prevents sign extension, so (byte)0xFE gives "254" and not "-2".
        return String.valueOf(p_Byte & 0xFF);
    }
        
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // This method is called from within the constructor to initialize the form.
    private void initComponents() {

        jTextField_Byte = new javax.swing.JTextField();
        jButton_Plus = new javax.swing.JButton();
        jButton_Minus = new javax.swing.JButton();
        jLabel_Name = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(150, 24));
        setPreferredSize(new java.awt.Dimension(150, 24));
        setLayout(new java.awt.GridBagLayout());

        jTextField_Byte.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_Byte.setText("00");
        jTextField_Byte.setToolTipText("");
        jTextField_Byte.setMinimumSize(new java.awt.Dimension(40, 24));
        jTextField_Byte.setName("");
        jTextField_Byte.setPreferredSize(new java.awt.Dimension(40, 24));
        jTextField_Byte.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_ByteFocusLost(evt);
            }
        });
        jTextField_Byte.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_ByteKeyPressed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jTextField_Byte, gridBagConstraints);

        jButton_Plus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Icon_Plus.png"))); // NOI18N
        jButton_Plus.setToolTipText("");
        jButton_Plus.setContentAreaFilled(false);
        jButton_Plus.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Plus.setMaximumSize(new java.awt.Dimension(24, 24));
        jButton_Plus.setMinimumSize(new java.awt.Dimension(24, 24));
        jButton_Plus.setPreferredSize(new java.awt.Dimension(24, 24));
        jButton_Plus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_PlusActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jButton_Plus, gridBagConstraints);

        jButton_Minus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Icon_Minus.png"))); // NOI18N
        jButton_Minus.setToolTipText("");
        jButton_Minus.setContentAreaFilled(false);
        jButton_Minus.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Minus.setMaximumSize(new java.awt.Dimension(24, 24));
        jButton_Minus.setMinimumSize(new java.awt.Dimension(24, 24));
        jButton_Minus.setPreferredSize(new java.awt.Dimension(24, 24));
        jButton_Minus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_MinusActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jButton_Minus, gridBagConstraints);

        jLabel_Name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Name.setText("jLabel1");
        jLabel_Name.setMaximumSize(new java.awt.Dimension(80, 24));
        jLabel_Name.setMinimumSize(new java.awt.Dimension(80, 24));
        jLabel_Name.setName("");
        jLabel_Name.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        add(jLabel_Name, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void initComponentsFurther() {
        // Clear the default Tooltips of the Components
        jTextField_Byte.setToolTipText(null);
        jButton_Plus.setToolTipText(null);
        jButton_Minus.setToolTipText(null);

        jTextField_Byte.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }     
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Refresh GUI.
     * Show name of field, show Value according to settings (Byte or Integer)
     */
    private void refreshGUI() {
        jLabel_Name.setText(m_Name);
        
        if (m_ShowByteValue == true) {
            jTextField_Byte.setText(getStringFromByte(m_Byte));
            jTextField_Byte.setForeground(m_ColorBytes);
        }
        else {
            // The offset is applied on display only, so byte 0x00 with offset 1 shows "1". Parsing
            // the text subtracts it again.
            jTextField_Byte.setText(String.valueOf((m_Byte & 0xFF) + m_OffsetInteger));
            jTextField_Byte.setForeground(m_ColorIntegers);
        }
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Decide if Byte-Values (canged to Hex.) or 
     * Integer-Values (no Hex.) should be shown.
     *
     * @param p_ShowByteValues Use Byte-Values instead Integer-Values
     */
    public void setByteValues(boolean p_ShowByteValues) {
        // When the mode is unchanged there is no refresh and no event.
        if (m_ShowByteValue == p_ShowByteValues) {
            return;
        }
        m_ShowByteValue = p_ShowByteValues;

        refreshGUI();

        // m_ShowByteValue has just been flipped, so its negation is the old value.
        firePropertyChange("byteValues",!m_ShowByteValue, p_ShowByteValues);
    }
    
    /**
     * Get Boolean if values are shown are Byte-Values 
     * (otherwise they are shown as Integer Values)
     * @return Boolean if Byte Values should be shown instead of integer Values
     */
    public boolean getBytesValues() {
        return m_ShowByteValue;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set an integer to be added to Value if shown as Integer.
     * 
     * This is a nice way to show Bytes started counting by 1.
     * 
     * Together with Color Settings for integers this allows 
     * nice views of settings.
     *
     * @param p_Offset Number to add on display to Integer.
     */
    public void setByteOffsetInteger(int p_Offset) {
        if (m_OffsetInteger == p_Offset) {
            return; 
        }
        int oldValue = m_OffsetInteger;

        m_OffsetInteger = p_Offset;
        
        refreshGUI();

        firePropertyChange("byteOffsetInteger", oldValue, m_OffsetInteger);
    }
    
    /**
     * Get Number which is added to integer value for beeing shown
     * 
     * @return      Number which is added to integer value
     */
    public int getByteOffsetInteger() {
        return m_OffsetInteger;
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set Minimum Value for shown Value.
     * 
     * Allows to set 0 (Byte) to e.g. 24 (Integer) without 
     * beeing able to edit below.
     * SET Value if needed to achive MIN Value!
     *
     * @param p_ByteMinValue    Minimum Byte Value allowed in edit field
     */
    public void setByteMinValue(int p_ByteMinValue) {
        // Bounds are clamped to 0..255, the range of an unsigned byte.
        if (p_ByteMinValue < 0) {
            p_ByteMinValue = 0;
        }
        if (p_ByteMinValue > 255) {
            p_ByteMinValue = 255;
        }

        int     oldValueMin = getByteMinValue();
        byte    oldValue;
        
        m_ByteMinValue = p_ByteMinValue;

        // Compare as unsigned 0..255. A plain byte compare would treat 0x80..0xFF as negative and
        // so always below the minimum.
        if ((m_Byte & 0xFF) < m_ByteMinValue) {
            oldValue    = m_Byte;
            m_Byte      = (byte)(m_ByteMinValue&0xFF);
            refreshGUI();
            
            // Moving the byte to fit a new minimum counts as a manual change, so
            // ByteChangeListeners are told even though a set-function was called.
            notifyManuallyChanged(oldValue);
        }
        
        firePropertyChange("byteMinValue",oldValueMin,m_ByteMinValue);

        if (m_ByteMaxValue < m_ByteMinValue) {
            // Raising the maximum ends the mutual call with setByteMaxValue after one step, since
            // min then equals max. Example: min 0, max 10, setByteMinValue(20) sets min 20, lifts
            // the byte to 20, then sets max 20. setByteMaxValue then finds neither the byte above
            // 20 nor min above max, and stops.
            setByteMaxValue(m_ByteMinValue);
        }
    }

    /**
     * Get the minimum byte Value allowed for this field (default: 0).
     * 
     * @return      Minimum byte Value allowed to be edited in this field
     */
    public int getByteMinValue() {
        return m_ByteMinValue;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set Maximum Value for shown Value.
     *
     * @param p_ByteMaxValue    Maximum Byte Value allowed in edit field
     */
    public void setByteMaxValue(int p_ByteMaxValue) {
        if (p_ByteMaxValue < 0) {
            p_ByteMaxValue = 0;
        }
        if (p_ByteMaxValue > 255) {
            p_ByteMaxValue = 255;
        }

        int     oldValueMax = getByteMaxValue();
        byte    oldValue;

        m_ByteMaxValue = p_ByteMaxValue;
        
        if ((m_Byte & 0xFF) > m_ByteMaxValue) {
            oldValue    = m_Byte;
            m_Byte      = (byte)(m_ByteMaxValue&0xFF);
            refreshGUI();
            
            // As in setByteMinValue, listeners hear about the forced move.
            notifyManuallyChanged(oldValue);
        }
        
        firePropertyChange("byteMaxValue",oldValueMax,m_ByteMaxValue);
        
        if (m_ByteMinValue > m_ByteMaxValue) {
            // This mirrors setByteMinValue. Lowering the minimum to the new maximum keeps min <=
            // max, which setByteInt relies on. It stops after one nested call because the two
            // bounds are then equal.
            setByteMinValue(m_ByteMaxValue);
        }
    }
    
    /**
     * Get the maximum byte Value allowed for this field (default: 255).
     * 
     * @return      Maximum byte Value allowed to be edited in this field
     */
    public int getByteMaxValue() {
        return m_ByteMaxValue;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set the new Byte Value manually (visualize, notify amount of listeners) 
     * 
     * @param p_Byte New manually set Byte
     */
    public void setByteManually(byte p_Byte) {
        byte oldValue = m_Byte;
        
        // Mask first so that bytes 0x80..0xFF arrive as 128..255 and are not read as negatives and
        // clamped up to the minimum.
        setByteInt(p_Byte & 0x00FF);
        
        // Compare after clamping. A request outside the bounds that leaves the stored byte
        // unchanged notifies no one.
        if (oldValue != m_Byte) {
            notifyManuallyChanged(oldValue);
        }
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set the new Byte Value manually (visualize, notify amount of listeners) 
     * 
     * @param p_Int New manually set Byte as Integer
     */
    public void setByteIntManually(int p_Int) {
        byte oldValue = m_Byte;
        
        setByteInt(p_Int);
        
        if (oldValue != m_Byte) {
            notifyManuallyChanged(oldValue);
        }
    }
        
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set Byte Value (visualize accoring to set Byte values). (Clipped to bounds)
     * 
     * @param p_Byte Byte Value which should be shown
     */
    public void setByte(byte p_Byte) {
        setByteInt(p_Byte &0x00FF);
    }

    /**
     * Get Byte Value.
     * 
     * @return Currently set Byte Value
     */
    public byte getByte() {
        return m_Byte;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set Integer Value (visualize according to set Byte values). (Clipped to bounds)
     * 
     * @param p_Int Int Value which should be shown
     */
    public void setByteInt(int p_Int) {
        byte    oldValueByte    = m_Byte;
        int     oldValueInt     = m_Byte & 0x00FF;
        
        // This relies on min <= max, which the two bound setters maintain.
        if (p_Int < m_ByteMinValue) {
            p_Int = m_ByteMinValue;
        }
        else if (p_Int > m_ByteMaxValue) {
            p_Int = m_ByteMaxValue;
        }
        
        m_Byte = (byte)(p_Int&0x00FF);

        refreshGUI();
        
        // firePropertyChange sends nothing when old and new values are equal. ByteChangeListeners
        // are not called here; only the ...Manually setters and forced moves by the bound setters
        // call them.
        firePropertyChange("byteInt",oldValueInt,m_Byte & 0x00FF);
        firePropertyChange("byte",oldValueByte,m_Byte);
    }

    /**
     * Get Integer Value of the set Byte (0 to 255).
     * 
     * @return Currently set Byte Value as Integer
     */
    public int getByteInt() {
        return m_Byte & 0x00FF;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set the name which should be shown on Panel
     * 
     * @param p_Name New name to be set
     */
    public void setByteLabel(String p_Name) {
        // A null name is ignored and the current label kept.
        if (p_Name == null) {
            return;
        }
        
        String oldValue = m_Name;
        
        m_Name = p_Name;
        
        firePropertyChange("byteLabel",oldValue,m_Name);
        
        refreshGUI();
    }
    
    /**
     * Get the Name which is shown on panel
     * 
     * @return Name set to be shown on panel
     */
    public String getByteLabel() {
        return m_Name;
    }
    
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Handler for Focus Loss on TextField. If Value is set correctly, notify amount of listeners.
    private void jTextField_ByteFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_ByteFocusLost
        try {
            int     intByteValue;
            
            if (m_ShowByteValue) {
                // Hex input keeps only its low 8 bits, so "1FF" becomes 0xFF before clamping.
                intByteValue        = getByteFromString(jTextField_Byte.getText()) & 0x00FF;
            }
            else {
                intByteValue    = Integer.parseInt(jTextField_Byte.getText());
                // This undoes the display offset, so with offset 1 a typed "1" stores 0. Values
                // outside min..max are clamped by setByteInt, not rejected.
                intByteValue    = intByteValue - m_OffsetInteger;
            }
            
            // setByteInt always rewrites the text, so accepted input comes back normalised, e.g.
            // "a" shows as "0A".
            setByteIntManually( intByteValue);
        }
        catch (Exception e) {
            // Restore View
            refreshGUI();
        }
    }//GEN-LAST:event_jTextField_ByteFocusLost

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Handler for Key Pressed on TextField. If Value is set correctly, notify amount of listeners.
    private void jTextField_ByteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_ByteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                int     intByteValue;
                
                if (m_ShowByteValue) {
                    intByteValue        = getByteFromString(jTextField_Byte.getText()) & 0x00FF;
                }
                else {
                    intByteValue    = Integer.parseInt(jTextField_Byte.getText());
                    intByteValue    = intByteValue - m_OffsetInteger;
                }

                setByteIntManually( intByteValue);
            }
            catch (Exception e) {
                // Restore View
                refreshGUI();
            }
        }
    }//GEN-LAST:event_jTextField_ByteKeyPressed

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Button increase Byte by 1.
    private void jButton_PlusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_PlusActionPerformed
        int intValue = m_Byte & 0x00FF;
        
        // Work on the unsigned int so that 255 + 1 becomes 256 and is clamped to the maximum
        // instead of wrapping to 0. If the value stays put, no listener fires.
        intValue++;
        
        setByteIntManually(intValue);
    }//GEN-LAST:event_jButton_PlusActionPerformed

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Button decrease Byte by 1.    
    private void jButton_MinusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_MinusActionPerformed
        int intValue = m_Byte & 0x00FF;
        
        // 0 - 1 gives -1, which clamps to the minimum rather than wrapping to 255.
        intValue--;
        
        setByteIntManually(intValue);
    }//GEN-LAST:event_jButton_MinusActionPerformed

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    @Override
    public void setEnabled(boolean p_Enabled) {
        // JPanel.setEnabled does not reach child components, so each control is switched by hand.
        // The name label is left as is.
        jTextField_Byte.setEnabled(p_Enabled);
        jButton_Minus.setEnabled(p_Enabled);
        jButton_Plus.setEnabled(p_Enabled);
        
        super.setEnabled(p_Enabled);
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Add ByteChangeListener to be notified if a manual change happens.
     * 
     * @param p_ByteChangeListener Listener to be added
     */
    public void addByteChangeListener(ByteChangeListener p_ByteChangeListener) {
        if (p_ByteChangeListener == null) {
            return;
        }
        
        synchronized(m_SyncListener) {
            // Each listener is kept only once, so it is never called twice for one change.
            if (m_ByteChangeListeners.contains(p_ByteChangeListener)) {
                return;
            }
            m_ByteChangeListeners.add(p_ByteChangeListener);
        }
    }
    
    /**
     * Remove ByteChangeListener to be notified if a manual change happens.
     * 
     * @param p_ByteChangeListener Listener to be removed
     */
    public void removeByteChangeListener(ByteChangeListener p_ByteChangeListener) {
        if (p_ByteChangeListener == null) {
            return;
        }
        
        synchronized(m_SyncListener) {
            m_ByteChangeListeners.remove(p_ByteChangeListener);
        }
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Notify amount of listeners
     * 
     * @param p_OldValue Old set byte value
     */
    private void notifyManuallyChanged(byte p_OldValue) {
        ArrayList<ByteChangeListener>   o_ByteChangeListeners;
        ByteChangeListener              o_ByteChangeListener;
        int                             intListener;

        // copy list
        synchronized(m_SyncListener) {
            if (m_ByteChangeListeners.size() <= 0) {
                return;
            }

            // Listeners are called on a copy, outside the lock. A listener may then add or remove
            // listeners during its callback without disturbing the loop, and m_SyncListener is not
            // held while it runs.
            o_ByteChangeListeners = new ArrayList<ByteChangeListener>(m_ByteChangeListeners.size());
            o_ByteChangeListeners.addAll(m_ByteChangeListeners);
        }

        // Call List
        for (intListener = 0; intListener < o_ByteChangeListeners.size(); intListener++) {
            o_ByteChangeListener = o_ByteChangeListeners.get(intListener);

            // The new value is read from m_Byte at call time, so listeners get the value after
            // clamping.
            o_ByteChangeListener.eventManuallyChanged(this, p_OldValue, m_Byte);
        }
    }
        

    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Minus;
    private javax.swing.JButton jButton_Plus;
    private javax.swing.JLabel jLabel_Name;
    private javax.swing.JTextField jTextField_Byte;
    // End of variables declaration//GEN-END:variables

}
