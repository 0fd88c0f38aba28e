/*
 * Runs a dialog where the user picks a MIDI comm device: either a hardware type chosen from a
 * tree, or a loopback device. One shared instance is built when the class loads and is kept in
 * s_SelfReference. Because that instance is modal, a caller's setVisible(true) blocks until Apply
 * or Cancel hides it; the caller then reads getConfirmed and getSelectedDMXHardwareType. A tree
 * selection goes through jTree_HardwareTypesValueChanged into setSelectedDMXHardwareType, which
 * fills the info labels and calls refreshButtons to enable or disable Apply.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import QuavaNex.MidiCommDeviceType;
import QuavaNex.SPITTrigger_MidiObject;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MidiCommDeviceSelection extends javax.swing.JDialog
{
  /**
   * Static fields initialise in textual order, and the constructor called for s_SelfReference
   * reads s_Icon in initComponentsFurther. So s_Icon must stay above that field, or getImage would
   * be called on null during class loading.
   */
  public static Icon s_Icon = new javax.swing.ImageIcon(MidiCommDeviceSelection.class.getResource("/IconsPackage/USBPlug.png"));
  /** The own Instance of this Class */
  public static MidiCommDeviceSelection s_SelfReference = new MidiCommDeviceSelection(true);
  /** hand out the own object Reference */
  static public MidiCommDeviceSelection getSelfReference()
  {
    // Returns the most recently constructed dialog, since every constructor call overwrites
    // s_SelfReference with itself.
    return s_SelfReference;
  }

  /**
   * Only hides the dialog; it is not disposed, so the same instance and its widgets can be shown
   * again later.
   */
  static public void closeProject()
  {
    if (s_SelfReference != null)
      s_SelfReference.setVisible(false);
  }

  static public void close()
  {
    if (s_SelfReference != null)
    {
      closeProject();
      // Detaches the popup menu shared by both buttons, undoing what initMembers attached; this
      // runs after hiding so the dialog is already off screen.
      s_SelfReference.jButton_Apply.setComponentPopupMenu(null);
      s_SelfReference.jButton_Cancel.setComponentPopupMenu(null);
    }
  } // close


  //------------------------------------------------------
  // constructor
  //------------------------------------------------------

  public MidiCommDeviceSelection(boolean p_Modal)
  {
    // A null Frame gives the dialog no owner window; modality comes straight from the parameter.
    super((Frame) null, p_Modal);
    // Assigned before any init step, so the shared field already points at this object while the
    // widgets are built; a second construction replaces the shared instance.
    s_SelfReference = this;

    // Order matters: initComponents creates every widget, and initMembers dereferences the tree,
    // buttons and radio buttons, so swapping them would throw a NullPointerException.
    initComponents();
    initMembers();
    initComponentsFurther();

  } // constructor

  //------------------------------------------------------
  // initMembers
  //------------------------------------------------------
  private void initMembers()
  {
    m_Confirmed = false;
    // Runs before getTreeModel so the model installed on the next line reflects the refreshed
    // device types.
    MidiCommDeviceType.refreshDMXHardwareTypes();
    jTree_HardwareTypes.setModel(MidiCommDeviceType.getTreeModel());
    jTree_HardwareTypes.setCellRenderer(MidiCommDeviceType.getTreeCellRenderer());
    // Single selection keeps the lead selection path equal to the one selected node, which is the
    // only path jTree_HardwareTypesValueChanged reads.
    TreeSelectionModel o_TreeSelectionModel = new DefaultTreeSelectionModel();
    o_TreeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree_HardwareTypes.setSelectionModel(o_TreeSelectionModel);

    LiveLanguage.addLanguageListener(this, null);

    // Both buttons receive the same popup instance from PopUpToolTip; close() sets them back to
    // null.
    jButton_Apply.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
    jButton_Cancel.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());

    // Comm mode starts with no type chosen, so Apply starts disabled.
    refreshButtons();
  } // initMembers


  /**
   * True only after Apply was pressed during the current showing; Cancel and every componentShown
   * reset it to false.
   */
  public boolean getConfirmed()
  {
    return m_Confirmed;
  }

  /**
   * The result type depends on the mode. In Comm mode it is the chosen MidiCommDeviceType, or null
   * if none is picked. In Loopback mode it is whatever createLoopbackDevice returns, and that
   * method is invoked again on every call. If neither radio is selected, it returns null. Callers
   * must therefore test the runtime type.
   */
  public Object getSelectedDMXHardwareType()
  {
    // Apply is disabled while this field is null in Comm mode, so a confirmed Comm result is
    // non-null.
    if (jRadioButton_HardwareComm.isSelected())
      return m_SelectedHardwareType;
    if (jRadioButton_HarwareLoopback.isSelected())
    {
      return SPITTrigger_MidiObject.s_MidiTimecodeGenerator.createLoopbackDevice();
    }
    return null;
  }

  /**
   * The single place that changes the selected type. A non-null type fills the manufacturer logo,
   * interface icon and interface name; null blanks all three. In both cases the Apply state is
   * recomputed afterwards.
   */
  private void setSelectedDMXHardwareType(MidiCommDeviceType p_DMXHardwareType)
  {
    m_SelectedHardwareType = p_DMXHardwareType;
    if (m_SelectedHardwareType != null)
    {
      jLabel_Manufactureer.setIcon(m_SelectedHardwareType.getIconLogo());
      jLabel_HardwareIcon.setIcon(m_SelectedHardwareType.getIconInterface());
      jLabel_HardwareInfo.setText(m_SelectedHardwareType.getInterfaceName());
    }
    else
    {
      m_SelectedHardwareType = null;
      jLabel_Manufactureer.setIcon(null);
      jLabel_HardwareIcon.setIcon(null);
      jLabel_HardwareInfo.setText("");
    }
    // Must run after the field is updated, because refreshButtons reads m_SelectedHardwareType.
    refreshButtons();
  } // setSelectedDMXHardwareType

  /**
   * Apply is enabled when Loopback is selected, or when a type is chosen in any other mode.
   * Example: Comm selected and the tree selection cleared gives a null type, so Apply is disabled;
   * switching to Loopback enables it again without any tree choice.
   */
  private void refreshButtons()
  {
    if (jRadioButton_HarwareLoopback.isSelected())
      jButton_Apply.setEnabled(true);
    else if (m_SelectedHardwareType != null)
      jButton_Apply.setEnabled(true);
    else
      jButton_Apply.setEnabled(false);
  } // refreshButtons

  //------------------------------------------------------
  // initComponents
  //------------------------------------------------------
  private void initComponents()// GEN-BEGIN:initComponents
  {
    // Builds the widget tree. jPanel1 rows are: 0 Loopback radio, 1 Comm radio, 2 heading label, 3
    // info panel in column 0 beside the tree in columns 1–2, 4 Apply in column 1 and Cancel in
    // column 2.
    buttonGroup_Hardware = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    jScrollPane_HardwareTypes = new javax.swing.JScrollPane();
    jTree_HardwareTypes = new javax.swing.JTree();
    jLabel_HardwareSelect = new javax.swing.JLabel();
    jButton_Cancel = new javax.swing.JButton();
    jButton_Apply = new javax.swing.JButton();
    jPanel_HardwareInfo = new javax.swing.JPanel();
    jLabel_HardwareIcon = new javax.swing.JLabel();
    jLabel_Manufactureer = new javax.swing.JLabel();
    jLabel_HardwareInfo = new javax.swing.JLabel();
    jRadioButton_HarwareLoopback = new javax.swing.JRadioButton();
    jRadioButton_HardwareComm = new javax.swing.JRadioButton();

    setTitle("Select Hardware Interface");
    // Stays above other windows, so the modal chooser is not hidden behind the main window.
    setAlwaysOnTop(true);
    setIconImage(null);
    setMinimumSize(new java.awt.Dimension(500, 400));
    setPreferredSize(new java.awt.Dimension(370, 600));
    getContentPane().setLayout(new java.awt.GridBagLayout());

    jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));
    jPanel1.setLayout(new java.awt.GridBagLayout());

    jScrollPane_HardwareTypes.setMaximumSize(null);
    jScrollPane_HardwareTypes.setMinimumSize(null);

    jTree_HardwareTypes.setMaximumSize(new java.awt.Dimension(30000, 30000));
    jTree_HardwareTypes.setPreferredSize(new java.awt.Dimension(250, 48));
    // With the root hidden and root handles shown, the root's children appear as top-level
    // expandable entries.
    jTree_HardwareTypes.setRootVisible(false);
    jTree_HardwareTypes.setRowHeight(26);
    jTree_HardwareTypes.setShowsRootHandles(true);
    // A click anywhere in the tree switches to Comm mode (see jTree_HardwareTypesMouseClicked).
    jTree_HardwareTypes.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        jTree_HardwareTypesMouseClicked(evt);
      }
    });
    jTree_HardwareTypes.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
    {
      public void valueChanged(javax.swing.event.TreeSelectionEvent evt)
      {
        jTree_HardwareTypesValueChanged(evt);
      }
    });
    jScrollPane_HardwareTypes.setViewportView(jTree_HardwareTypes);

    java.awt.GridBagConstraints gridBagConstraints;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jScrollPane_HardwareTypes, gridBagConstraints);

    jLabel_HardwareSelect.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_HardwareSelect.setText("Select COMM Hardware");
    jLabel_HardwareSelect.setToolTipText("");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jLabel_HardwareSelect, gridBagConstraints);

    jButton_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit_Cancel.png"))); // NOI18N
    jButton_Cancel.setToolTipText("Cancel");
    jButton_Cancel.setActionCommand("Remove DMXUniverse");
    jButton_Cancel.setContentAreaFilled(false);
    jButton_Cancel.setMargin(new java.awt.Insets(-1, -1, -1, -1));
    jButton_Cancel.setMaximumSize(new java.awt.Dimension(125, 23));
    jButton_Cancel.setMinimumSize(new java.awt.Dimension(32, 32));
    jButton_Cancel.setPreferredSize(new java.awt.Dimension(32, 32));
    jButton_Cancel.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))); // NOI18N
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButton_CancelActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.weightx = 0.25;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jButton_Cancel, gridBagConstraints);

    jButton_Apply.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit_OK.png"))); // NOI18N
    jButton_Apply.setToolTipText("add Hardware");
    jButton_Apply.setActionCommand("Remove DMXUniverse");
    jButton_Apply.setContentAreaFilled(false);
    jButton_Apply.setMargin(new java.awt.Insets(-1, -1, -1, -1));
    jButton_Apply.setMaximumSize(new java.awt.Dimension(125, 23));
    jButton_Apply.setMinimumSize(new java.awt.Dimension(32, 32));
    jButton_Apply.setPreferredSize(new java.awt.Dimension(32, 32));
    jButton_Apply.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))); // NOI18N
    jButton_Apply.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButton_ApplyActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.weightx = 0.25;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jButton_Apply, gridBagConstraints);

    // White panel whose three labels stack in rows 1–3: manufacturer logo, interface icon,
    // interface name; setSelectedDMXHardwareType fills them.
    jPanel_HardwareInfo.setBackground(new java.awt.Color(255, 255, 255));
    jPanel_HardwareInfo.setMinimumSize(new java.awt.Dimension(50, 50));
    jPanel_HardwareInfo.setLayout(new java.awt.GridBagLayout());

    jLabel_HardwareIcon.setBackground(new java.awt.Color(255, 255, 254));
    jLabel_HardwareIcon.setForeground(new java.awt.Color(0, 0, 1));
    jLabel_HardwareIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_HardwareIcon.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jLabel_HardwareIcon.setPreferredSize(new java.awt.Dimension(100, 100));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.33;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_HardwareInfo.add(jLabel_HardwareIcon, gridBagConstraints);

    jLabel_Manufactureer.setBackground(new java.awt.Color(255, 255, 255));
    jLabel_Manufactureer.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    jLabel_Manufactureer.setForeground(new java.awt.Color(0, 0, 1));
    jLabel_Manufactureer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_Manufactureer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jLabel_Manufactureer.setPreferredSize(new java.awt.Dimension(100, 100));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.33;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_HardwareInfo.add(jLabel_Manufactureer, gridBagConstraints);

    jLabel_HardwareInfo.setBackground(new java.awt.Color(255, 255, 254));
    jLabel_HardwareInfo.setForeground(new java.awt.Color(0, 0, 1));
    jLabel_HardwareInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_HardwareInfo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jLabel_HardwareInfo.setPreferredSize(new java.awt.Dimension(100, 100));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.33;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_HardwareInfo.add(jLabel_HardwareInfo, gridBagConstraints);

    // Placed in column 0 of row 3, level with the tree, and sharing that row's vertical weight.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jPanel_HardwareInfo, gridBagConstraints);

    // Both radios share one ButtonGroup, so selecting one deselects the other.
    buttonGroup_Hardware.add(jRadioButton_HarwareLoopback);
    jRadioButton_HarwareLoopback.setText("Loopback Interface");
    jRadioButton_HarwareLoopback.setToolTipText("");
    // Only the Loopback radio has a listener. Since the group deselects Loopback whenever Comm is
    // chosen, this item event fires on a switch in either direction, so refreshButtons runs for
    // both.
    jRadioButton_HarwareLoopback.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent evt)
      {
        jRadioButton_HarwareLoopbackItemStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(10, 3, 3, 3);
    jPanel1.add(jRadioButton_HarwareLoopback, gridBagConstraints);

    buttonGroup_Hardware.add(jRadioButton_HardwareComm);
    // Comm is the default mode. Loopback was not selected, so no item event fires here;
    // initMembers calls refreshButtons afterwards to set the initial Apply state.
    jRadioButton_HardwareComm.setSelected(true);
    jRadioButton_HardwareComm.setText("Comm Hardware");
    jRadioButton_HardwareComm.setToolTipText("");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jRadioButton_HardwareComm, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(jPanel1, gridBagConstraints);

    // Sizes the dialog from the preferred sizes set above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  //------------------------------------------------------
  // initComponentsFurther
  //------------------------------------------------------
  private void initComponentsFurther()
  {
    // Sets the colour behind jPanel1 on the content pane, which initComponents left at its
    // default.
    getContentPane().setBackground(Color.DARK_GRAY);
    addComponentListener(new ComponentAdapter()
    {

      // Resets the flag on each showing, so an Apply from an earlier showing is not reported for
      // this one.
      public void componentShown(ComponentEvent evt)
      {
        m_Confirmed = false;
      }
    });
    // The cast holds because s_Icon is created as an ImageIcon.
    setIconImage(((javax.swing.ImageIcon) s_Icon).getImage());


  } // initComponentsFurther



/**
 * Runs on every tree selection change. The lead path is null when the selection is cleared, which
 * clears the chosen type. Every node in the model must be a DMXHardwareTypeTreeNode, or the cast
 * throws ClassCastException. A node whose source object is not a MidiCommDeviceType also clears
 * the choice, which disables Apply in Comm mode.
 */
private void jTree_HardwareTypesValueChanged(javax.swing.event.TreeSelectionEvent evt)//GEN-FIRST:event_jTree_HardwareTypesValueChanged
{//GEN-HEADEREND:event_jTree_HardwareTypesValueChanged
  TreePath o_TreePath = evt.getNewLeadSelectionPath();

  if (o_TreePath == null)
  {
    setSelectedDMXHardwareType(null);
    return;
  }
  Object o_SourceObject = ((MidiCommDeviceType.DMXHardwareTypeTreeNode) o_TreePath.getLastPathComponent()).getSourceObject();

  if (o_SourceObject instanceof MidiCommDeviceType)
    setSelectedDMXHardwareType((MidiCommDeviceType) o_SourceObject);
  else
    setSelectedDMXHardwareType(null);
}//GEN-LAST:event_jTree_HardwareTypesValueChanged

/**
 * Hides without confirming. Because the dialog is modal, the blocked setVisible(true) in the
 * caller then returns and getConfirmed reports false.
 */
private void jButton_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_CancelActionPerformed
  m_Confirmed = false;
  setVisible(false);
}//GEN-LAST:event_jButton_CancelActionPerformed

/**
 * Only reachable while refreshButtons has Apply enabled, so a valid type or Loopback mode is in
 * place when the caller sees true.
 */
private void jButton_ApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_ApplyActionPerformed
  m_Confirmed = true;
  setVisible(false);
}//GEN-LAST:event_jButton_ApplyActionPerformed

/**
 * Example: in Loopback mode the user clicks a device node. The selection event stores the type,
 * and Apply stays enabled because Loopback is selected. This click then selects Comm, which
 * deselects Loopback and fires its item event; refreshButtons sees the stored type and keeps Apply
 * enabled.
 */
private void jTree_HardwareTypesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTree_HardwareTypesMouseClicked
  jRadioButton_HardwareComm.setSelected(true);  
}//GEN-LAST:event_jTree_HardwareTypesMouseClicked

/**
 * Re-evaluates Apply on both selection and deselection of Loopback.
 */
private void jRadioButton_HarwareLoopbackItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton_HarwareLoopbackItemStateChanged
  refreshButtons();
}//GEN-LAST:event_jRadioButton_HarwareLoopbackItemStateChanged

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroup_Hardware;
  private javax.swing.JButton jButton_Apply;
  private javax.swing.JButton jButton_Cancel;
  private javax.swing.JLabel jLabel_HardwareIcon;
  private javax.swing.JLabel jLabel_HardwareInfo;
  private javax.swing.JLabel jLabel_HardwareSelect;
  private javax.swing.JLabel jLabel_Manufactureer;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel_HardwareInfo;
  private javax.swing.JRadioButton jRadioButton_HardwareComm;
  private javax.swing.JRadioButton jRadioButton_HarwareLoopback;
  private javax.swing.JScrollPane jScrollPane_HardwareTypes;
  private javax.swing.JTree jTree_HardwareTypes;
  // End of variables declaration//GEN-END:variables
  private MidiCommDeviceType m_SelectedHardwareType;
  /**
   * Read by callers via getConfirmed after the modal dialog closes; it is reset on each showing.
   */
  private boolean m_Confirmed;
}
