/*
 * Lets the user pick one of three positions relative to a MIDI trigger object, using three radio
 * buttons in one button group under an icon label. Clicking a button goes through its item
 * listener into setSelectedPosition, which stores the value, re-selects the matching button in
 * refreshGUI and fires a PROP_SELECTION property change. Calling setSelectedPosition from code
 * takes the same path, so both routes keep the stored position and the visible selection in step.
 * Other components can follow the choice by registering a PropertyChangeListener for
 * PROP_SELECTION.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import QuavaNex.SPIT_MidiObject;

/**
 * Small Panel to allow selection of position relative to midi trigger.
 */
public class JPanel_MidiTriggerPosition extends javax.swing.JPanel {

    /**
     * Property name used with firePropertyChange whenever the selected position is set; listeners
     * should register for this name.
     */
    public static final String PROP_SELECTION   = "selection";
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    public  int m_SelectedPosition; // Selected Relative position
    
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /** Creates new form JPanel_MidiTriggerPosition */
    public JPanel_MidiTriggerPosition() {
        // Members must be set before refreshGUI runs at the end of the constructor, because
        // refreshGUI reads m_SelectedPosition to choose the radio button.
        initMembers();
        
        initComponents();
        
        LiveLanguage.addLanguageListener(this,null);

        initComponentsFurther();
        
        // Selecting the Start button here fires its item listener, which calls setSelectedPosition
        // with the value already stored; old and new are equal, so no property change is fired.
        refreshGUI();
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initMembers() {
        // Start is the default, so a new panel shows the first radio button selected.
        m_SelectedPosition      = SPIT_MidiObject.MIDIOBJECTPOSITION_START;
    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    // This method is called from within the constructor to initialize the form.
    private void initComponents() {

        // The button group makes the three radio buttons mutually exclusive: selecting one
        // deselects the previously selected one.
        buttonGroup_Position = new javax.swing.ButtonGroup();
        jLabel_MidiTriggerObject = new javax.swing.JLabel();
        jRadioButton_Start = new javax.swing.JRadioButton();
        jRadioButton_Middle = new javax.swing.JRadioButton();
        jRadioButton_End = new javax.swing.JRadioButton();

        setMaximumSize(new java.awt.Dimension(131, 51));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(131, 51));
        setLayout(new java.awt.GridBagLayout());

        jLabel_MidiTriggerObject.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_MidiTriggerObject.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/MidiTriggerObject.png"))); // NOI18N
        jLabel_MidiTriggerObject.setIconTextGap(0);
        // The icon label spans all three columns of row 0, so the buttons below line up under the
        // start, middle and end of the pictured trigger object.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel_MidiTriggerObject, gridBagConstraints);

        buttonGroup_Position.add(jRadioButton_Start);
        jRadioButton_Start.setToolTipText("");
        jRadioButton_Start.setContentAreaFilled(false);
        jRadioButton_Start.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton_StartItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Each button has weightx 1.0, so extra horizontal space is split evenly among the three
        // columns.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jRadioButton_Start, gridBagConstraints);

        buttonGroup_Position.add(jRadioButton_Middle);
        jRadioButton_Middle.setToolTipText("");
        jRadioButton_Middle.setContentAreaFilled(false);
        jRadioButton_Middle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton_MiddleItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jRadioButton_Middle, gridBagConstraints);

        buttonGroup_Position.add(jRadioButton_End);
        jRadioButton_End.setToolTipText("");
        jRadioButton_End.setContentAreaFilled(false);
        // Text is placed left of the End button and it is anchored east, so it sits at the right
        // edge as a mirror of the Start button.
        jRadioButton_End.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jRadioButton_End.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton_EndItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jRadioButton_End, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void initComponentsFurther() {

    }
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void jRadioButton_StartItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton_StartItemStateChanged
        // The button group also fires an item event on the button being deselected; this check
        // ignores that event so only the newly selected button sets the position.
        if (jRadioButton_Start.isSelected() == false) {
            return;
        }

        setSelectedPosition(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
    }//GEN-LAST:event_jRadioButton_StartItemStateChanged

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void jRadioButton_MiddleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton_MiddleItemStateChanged
        if (jRadioButton_Middle.isSelected() == false) {
            return;
        }

        // The middle button maps to MIDIOBJECTPOSITION_CONTINOUS, not to a constant named for the
        // middle.
        setSelectedPosition(SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
    }//GEN-LAST:event_jRadioButton_MiddleItemStateChanged

    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    private void jRadioButton_EndItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton_EndItemStateChanged
        if (jRadioButton_End.isSelected() == false) {
            return;
        }

        setSelectedPosition(SPIT_MidiObject.MIDIOBJECTPOSITION_END);
    }//GEN-LAST:event_jRadioButton_EndItemStateChanged

    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Redraw GUI according to set values.
     */
    private void refreshGUI() {
        // A value matching none of the three cases leaves the buttons as they are. Setting an
        // already selected button again fires no item event, so calling this from the item
        // handlers does not loop.
        switch (m_SelectedPosition) {
            case SPIT_MidiObject.MIDIOBJECTPOSITION_START:
                jRadioButton_Start.setSelected(true);
                break;
            case SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS:
                jRadioButton_Middle.setSelected(true);
                break;
            case SPIT_MidiObject.MIDIOBJECTPOSITION_END:
                jRadioButton_End.setSelected(true);
                break;
        }
    }
    
    
    // ---------- ---------- ---------- ---------- ---------- ---------- ----------
    /**
     * Set the rel. position.
     * 
     * @param p_SelectedPosition Position to select (0: start, 1: middle, 2: end), other values are ignored
     */
    public void setSelectedPosition(int p_SelectedPosition) {
        // Values other than the three position constants return here, so neither the field, the
        // buttons nor the listeners change.
        if ((p_SelectedPosition != SPIT_MidiObject.MIDIOBJECTPOSITION_START) &&
            (p_SelectedPosition != SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS) &&
            (p_SelectedPosition != SPIT_MidiObject.MIDIOBJECTPOSITION_END)) {
            return;
        }
        
        int oldValue = m_SelectedPosition;

        m_SelectedPosition = p_SelectedPosition;
        
        // The GUI is refreshed before the event is fired, so property listeners that inspect the
        // buttons see them already matching the new value.
        refreshGUI();
        
        // For int values that are equal, firePropertyChange sends nothing, so re-selecting the
        // current position notifies no one.
        firePropertyChange(PROP_SELECTION,oldValue,m_SelectedPosition);
    }
    
    /**
     * Get the relative position selected
     * @return Selected position (0: start, 1: middle, 2: end)
     */
    public int getSelectedPosition() {
        // The value is the last one accepted by setSelectedPosition, or Start if none has been
        // set.
        return m_SelectedPosition;
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup_Position;
    private javax.swing.JLabel jLabel_MidiTriggerObject;
    private javax.swing.JRadioButton jRadioButton_End;
    private javax.swing.JRadioButton jRadioButton_Middle;
    private javax.swing.JRadioButton jRadioButton_Start;
    // End of variables declaration//GEN-END:variables

}
