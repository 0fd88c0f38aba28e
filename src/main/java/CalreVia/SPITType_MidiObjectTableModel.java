/*
 * Backs a Swing table that lists SPITType_MidiObject rows in five columns: group name, type name,
 * and the MIDI message at the start, continuous and end positions. Only the three MIDI columns
 * accept edits; setValue parses the typed text either as an MTC time (text starting with "mtc") or
 * as message bytes, writes it into the row and calls notifyChangedOutside. addSPITType_MidiObject
 * registers this model as a property listener on both the row and its SPIT_Type_Interface, so
 * propertyChange can refresh that row and queue a re-sort when either one reports a change.
 * finishJTable must run before filter has any effect, because it creates the row filter and
 * installs the sorter, comparator and cell renderers. Lookups, additions, removals and cell reads
 * share one lock object.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MIDI_MessageObject;
import QuavaNex.SPITType_MidiObject;
import QuavaNex.SPIT_MidiObject;

import SPITLibraryPackage.SPIT_TypeDescription;
import SPITLibraryPackage.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

import SwingTextPackage.TextComparator;

import SwingToolTipPackage.JLabel_RightClickToolTip;
import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;
import ToolsPackage.MidiTools;
import ToolsPackage.TimeTools;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SPITType_MidiObjectTableModel extends TableAndListModel<SPITType_MidiObject> implements PropertyChangeListener
{

  // Constants
  //------------------------------------------------------------------------------------------------
  public static final int COLUMNCOUNT = 5;
  /**
   * Column positions used by every switch below; COLUMNCOUNT must stay equal to the number of
   * these indices (five) or getColumnName and getValue fall through to an empty value.
   */
  public static final int COLUMNINDEX_SPITTYPEGROUPNAME    = 0;
  public static final int COLUMNINDEX_SPITTYPENAME         = 1;
  public static final int COLUMNINDEX_MIDI_0               = 2;
  public static final int COLUMNINDEX_MIDI_1               = 3;
  public static final int COLUMNINDEX_MIDI_2               = 4;
  /**
   * Header texts are static and not final, so getColumnName returns whatever these fields hold at
   * the moment it is called.
   */
  @LiveLanguageString
  public static       String COLUMN_SPITTYPEGROUPNAME = "Group";
  @LiveLanguageString
  public static       String COLUMN_SPITTYPENAME      = SPIT_TypeDescription.DEFAULTNAME;
  @LiveLanguageString
  public static       String COLUMN_MIDI_0            = "MIDI at start";
  @LiveLanguageString
  public static       String COLUMN_MIDI_1            = "MIDI continous";
  @LiveLanguageString
  public static       String COLUMN_MIDI_2            = "MIDI at end";

  // Members
  //------------------------------------------------------------------------------------------------
  private TableRowSorter m_TableRowSorter;
  /**
   * Stays null until finishJTable creates it, so filter calls made before then are ignored.
   */
  private SPITRowFilter  m_SPITRowFilter;
  /**
   * Lock shared by clear, the ID lookup, add, remove, getValue and the row check in setValue; Java
   * monitors are reentrant, so methods holding it can call each other without deadlock.
   */
  private final Object        m_SyncObject     = new Object();
  /**
   * Reused by getValue to build the MTC text; it is only touched while m_SyncObject is held, so
   * two cell reads cannot interleave their text.
   */
  private       StringBuilder m_StringBuilder;

  // Constructor
  //------------------------------------------------------------------------------------------------
  public SPITType_MidiObjectTableModel()
  {
    super(false);
    initMembers();
    // The model itself is the PropertyChangeListener that gets registered here.
    LiveLanguage.addLanguageListener(this, null);
  }

  // Initialization
  //------------------------------------------------------------------------------------------------
  private void initMembers()
  {
    // The sorter wraps this model; its name comparator and row filter are only attached later, in
    // finishJTable.
    m_TableRowSorter = new TableRowSorter(this);
    m_StringBuilder = new StringBuilder();
  }

  // JTable
  //------------------------------------------------------------------------------------------------
  public void finishJTable(JTable p_JTable)
  {
    // A null table leaves the sorter without filter or comparator and installs no renderers.
    if (p_JTable == null)
      return;

    // Names are sorted with the text comparator.
    m_TableRowSorter.setComparator(COLUMNINDEX_SPITTYPENAME, new TextComparator.StringComparator_Normal());

    // Each call creates a fresh filter and replaces the previous one, so any filter string set
    // before is lost until filter is called again.
    m_SPITRowFilter = new SPITRowFilter(this);
    super.finishJTable(p_JTable, m_TableRowSorter, m_SPITRowFilter);

    TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
    TableColumn o_TableColumn;

    // The group and name columns use SPITType_MidiObjectRenderer, which tints rows whose type is
    // missing or unconfirmed; each column gets its own instance, which acts as both editor and
    // renderer.
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_SPITTYPEGROUPNAME);
    if (o_TableColumn != null)
    {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new SPITType_MidiObjectRenderer();
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }

    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_SPITTYPENAME);
    if (o_TableColumn != null)
    {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new SPITType_MidiObjectRenderer();
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }

    // The three MIDI columns use the plain string renderer with no tint and a preferred width of
    // 90 pixels.
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_MIDI_0);
    if (o_TableColumn != null)
    {
      o_TableColumn.setPreferredWidth(90);
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_MIDI_1);
    if (o_TableColumn != null)
    {
      o_TableColumn.setPreferredWidth(90);
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_MIDI_2);
    if (o_TableColumn != null)
    {
      o_TableColumn.setPreferredWidth(90);
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }

    p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());
  }

  // List
  //------------------------------------------------------------------------------------------------
  @Override
  public void clear()
  {
    // Holding the lock across the loop and super.clear keeps other lookups and additions from
    // seeing a half-cleared list.
    synchronized (m_SyncObject)
    {
      // Each row is removed as removeSPITType_MidiObject does, so its listeners are detached too.
      for (SPITType_MidiObject o_SPITType_MidiObject : getElementArrayList_Safe())
        removeSPITType_MidiObject(o_SPITType_MidiObject);
      // Runs after the loop so that every row has already had both of its listeners removed before
      // the list itself is emptied.
      super.clear();
    }
  }

  /**
   * Forwards the text to the row filter, which stores it lower-cased and fires a table data change
   * so rows are filtered again.
   */
  public void filter(String p_FilterString)
  {
    if (m_SPITRowFilter == null)
      return;

    m_SPITRowFilter.setFilterString(p_FilterString);
  }

  public boolean contains(String p_ID)
  {
    // This guard matters because getSPITType_MidiObject calls equals on the ID and would throw on
    // null once it reaches a non-null row.
    if (p_ID == null)
      return false;

    SPITType_MidiObject o_SPITType_MidiObject = getSPITType_MidiObject(p_ID);
    if (o_SPITType_MidiObject == null)
      return false;

    return true;
  }

  /**
   * Linear scan under the lock that returns the first row whose getID equals p_ID, skipping null
   * rows; it returns null when nothing matches or the list is empty.
   */
  public SPITType_MidiObject getSPITType_MidiObject(final String p_ID)
  {
    synchronized (m_SyncObject)
    {
      for (int intType = 0; intType < size(); intType++)
      {
        SPITType_MidiObject o_SPITType_MidiObject = get(intType);
        if (o_SPITType_MidiObject == null)
          continue;

        if (p_ID.equals(o_SPITType_MidiObject.getID()))
        {
          return o_SPITType_MidiObject;
        }
      }
      return null;
    }
  }

  /**
   * Returns false for a null row or when a row with the same ID is already listed, so each ID
   * appears at most once; true means the row was added and both listeners were attached.
   */
  public boolean addSPITType_MidiObject(SPITType_MidiObject p_SPITType_MidiObject)
  {
    if (p_SPITType_MidiObject == null)
      return false;

    if (p_SPITType_MidiObject instanceof SPITType_MidiObject == false)
      return false;

    synchronized (m_SyncObject)
    {
      // contains takes the same lock again, which works because the lock is reentrant; doing the
      // check and the add under one hold keeps two callers from adding the same ID.
      if (contains(p_SPITType_MidiObject.getID()) == true)
        return false;

      add(p_SPITType_MidiObject);
      // Listening on the type as well as the row lets propertyChange react to "paramchanged" and
      // "confirmed" from the type and to "midiObjectChanged" from the row.
      SPIT_Type_Interface o_SPIT_Type_Interface = p_SPITType_MidiObject.getSPIT_Type_Interface();
      if (o_SPIT_Type_Interface != null)
        o_SPIT_Type_Interface.addPropertyChangeListener(this);

      p_SPITType_MidiObject.addPropertyChangeListener(this);
    }

    return true;
  }

  /**
   * The result reports only whether the list held the row; both listeners are detached in any
   * case, even when the row was not listed.
   */
  public boolean removeSPITType_MidiObject(SPITType_MidiObject p_SPITType_MidiObject)
  {
    if (p_SPITType_MidiObject == null)
      return false;

    boolean boolRemoved = false;

    synchronized (m_SyncObject)
    {
      boolRemoved = remove(p_SPITType_MidiObject);

      SPIT_Type_Interface o_SPIT_Type_Interface = p_SPITType_MidiObject.getSPIT_Type_Interface();
      if (o_SPIT_Type_Interface != null)
        o_SPIT_Type_Interface.removePropertyChangeListener(this);

      p_SPITType_MidiObject.removePropertyChangeListener(this);
    }

    return boolRemoved;
  }

  /**
   * Null table or null row is ignored; otherwise selection is delegated to the base model.
   */
  public void addSelectedSPITType_MidiObject(JTable p_JTable, SPITType_MidiObject p_SPITType_MidiObject)
  {
    if (p_JTable == null)
      return;

    if (p_SPITType_MidiObject == null)
      return;

    super.addSelectedElement(p_JTable, p_SPITType_MidiObject);
  }

  public void removeSelectedSPITType_MidiObject(JTable p_JTable, SPITType_MidiObject p_SPITType_MidiObject)
  {
    if (p_JTable == null)
      return;

    if (p_SPITType_MidiObject == null)
      return;

    super.removeSelectedElement(p_JTable, p_SPITType_MidiObject);
  }

  /**
   * Index-based access used by the row filter, which passes model row indices and not view
   * indices.
   */
  public SPITType_MidiObject getSPITType_MidiObject(int p_Index)
  {
    return get(p_Index);
  }

  //
  // Table
  //------------------------------------------------------------------------------------------------------------------
  @Override
  public int getColumnCount()
  {
    return COLUMNCOUNT;
  }

  @Override
  public String getColumnName(int col)
  {
    switch (col)
    {
      case COLUMNINDEX_SPITTYPEGROUPNAME:
        return COLUMN_SPITTYPEGROUPNAME;
      case COLUMNINDEX_SPITTYPENAME:
        return COLUMN_SPITTYPENAME;
      case COLUMNINDEX_MIDI_0:
        return COLUMN_MIDI_0;
      case COLUMNINDEX_MIDI_1:
        return COLUMN_MIDI_1;
      case COLUMNINDEX_MIDI_2:
        return COLUMN_MIDI_2;
    }
    // Any index outside 0 to 4 gets an empty header.
    return "";
  }

  /**
   * Returns the text shown in a cell, or "" for a null row, a missing type in the name columns, a
   * missing message object or a message that is not set.
   */
  @Override
  public Object getValue(SPITType_MidiObject p_SPITType_MidiObject, int columnIndex)
  {
    String stringValue = "";

    MIDI_MessageObject o_MIDI_MessageObject           = null;
    MIDI_MessageObject o_MIDI_MessageObject_Start     = null;
    SPIT_Type_Interface      o_SPIT_Type_Interface    = null;

    synchronized (m_SyncObject)
    {
      if (p_SPITType_MidiObject == null)
        return stringValue;

      o_SPIT_Type_Interface = p_SPITType_MidiObject.getSPIT_Type_Interface();

      // The start message is fetched for every column, but only the MIDI_0 branch uses it.
      o_MIDI_MessageObject_Start = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);

      switch (columnIndex)
      {

        case COLUMNINDEX_SPITTYPEGROUPNAME:
          if (o_SPIT_Type_Interface == null)
            return "";
          stringValue = o_SPIT_Type_Interface.getGroupName();
          break;

        case COLUMNINDEX_SPITTYPENAME:
          if (o_SPIT_Type_Interface == null)
            return "";
          stringValue = o_SPIT_Type_Interface.getName();
          break;

        case COLUMNINDEX_MIDI_0:
        {
          if (o_MIDI_MessageObject_Start == null)
          {
            stringValue = "";
            break;
          }
          // Only a set message shows text; a timecode sub type becomes "MTC " followed by the
          // manual trigger time when manual timecode is on, and just "MTC " when it is off, while
          // any other sub type shows its message byte string.
          if (o_MIDI_MessageObject_Start.isSet() == true)
          {
            // Sub type 3 is shown as MIDI timecode
            if (o_MIDI_MessageObject_Start.getTypeSub() == MIDI_MessageObject.TYPESUB_TIMECODE)
            {
              // Emptying the shared builder first keeps text from an earlier cell out of this one.
              m_StringBuilder.delete(0, m_StringBuilder.length());
              m_StringBuilder.append("MTC ");
              if (o_MIDI_MessageObject_Start.getUseTimecodeManual() == true)
              {
                long longTime = o_MIDI_MessageObject_Start.getMidiTimecode().getTimeTrigger();
                m_StringBuilder.append(TimeTools.getTimeStringFromMillis(longTime));
              }
              stringValue = m_StringBuilder.toString();
            }
            else
            {
              stringValue = o_MIDI_MessageObject_Start.getMessageBytesString();
            }
          }
          else
          {
            stringValue = "";
          }
          break;
        }

        case COLUMNINDEX_MIDI_1:
        {
          // The continuous and end columns never show the MTC form; they only show the byte string
          // of a set message.
          o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
          if (o_MIDI_MessageObject == null)
          {
            stringValue = "";
            break;
          }
          if (o_MIDI_MessageObject.isSet() == true)
            stringValue = o_MIDI_MessageObject.getMessageBytesString();
          else
            stringValue = "";
          break;
        }

        case COLUMNINDEX_MIDI_2:
        {
          o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_END);
          if (o_MIDI_MessageObject == null)
          {
            stringValue = "";
            break;
          }
          if (o_MIDI_MessageObject.isSet() == true)
            stringValue = o_MIDI_MessageObject.getMessageBytesString();
          else
            stringValue = "";
          break;
        }

      }
    }

    return stringValue;
  }

  /**
   * Only the three MIDI columns are editable; the row index plays no part in the decision.
   */
  @Override
  public boolean isCellEditable(int row, int col)
  {
    switch (col)
    {
      case COLUMNINDEX_SPITTYPEGROUPNAME:
        return false;
      case COLUMNINDEX_SPITTYPENAME:
        return false;
      case COLUMNINDEX_MIDI_0:
        return true;
      case COLUMNINDEX_MIDI_1:
        return true;
      case COLUMNINDEX_MIDI_2:
        return true;
    }
    return false;
  }

  @Override
  public void setValue(SPITType_MidiObject p_SPITType_MidiObject, Object value, int col)
  {
    // Non-String values such as null are dropped without changing anything.
    if ((value instanceof String) == false)
      return;

    // The lock is only held for the null and type checks; the edits below run outside
    // m_SyncObject.
    synchronized (m_SyncObject)
    {
      if (p_SPITType_MidiObject == null)
        return;

      SPIT_Type_Interface o_SPIT_Type_Interface = p_SPITType_MidiObject.getSPIT_Type_Interface();
      if (o_SPIT_Type_Interface == null)
        return;
    }

    switch (col)
    {
      case COLUMNINDEX_SPITTYPEGROUPNAME:
        break;

      case COLUMNINDEX_SPITTYPENAME:
        break;

      case COLUMNINDEX_MIDI_0:
      {
        // Only the start column trims the input, so "  mtc" is taken as timecode here but, in the
        // other two columns, its leading spaces make the "mtc" check fail and it goes to the byte
        // parser.
        String stringValue = ((String) value).trim();
        MIDI_MessageObject o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
        if (o_MIDI_MessageObject == null)
          return;

        // The prefix check ignores case; text after the first three characters is parsed as a
        // time, so "MTC 00:01:00" passes " 00:01:00" to TimeTools and turns manual timecode on,
        // while a bare "mtc" only turns manual timecode off and leaves the stored trigger as it
        // was.
        if (stringValue.toLowerCase().startsWith("mtc") == true)
        {
          if (stringValue.length() > 3)
          {
            long longTime = TimeTools.getMillisecondsFromString(stringValue.substring(3, stringValue.length()));
            p_SPITType_MidiObject.setManuallyMidiTimecode_Trigger(longTime, SPIT_MidiObject.MIDIOBJECTPOSITION_START);
            p_SPITType_MidiObject.setManuallyUseTimecodeManual(true);
          }
          else
          {
            p_SPITType_MidiObject.setManuallyUseTimecodeManual(false);
          }
        }
        else
        {
          // Any other text is turned into message bytes by MidiTools and stored at the start
          // position.
          byte[] o_Bytes = MidiTools.getBytesFromString(stringValue, true);
          p_SPITType_MidiObject.setMessageBytes(o_Bytes, SPIT_MidiObject.MIDIOBJECTPOSITION_START);
        }
        // Called after either branch, so every accepted edit of this column is reported for the
        // start position.
        p_SPITType_MidiObject.notifyChangedOutside(SPIT_MidiObject.MIDIOBJECTPOSITION_START);
        break;
      }

      case COLUMNINDEX_MIDI_1:
      {
        String stringValue = (String) value;
        MIDI_MessageObject o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
        if (o_MIDI_MessageObject == null)
          return;

        if (stringValue.toLowerCase().startsWith("mtc") == true)
        {
          long longTime;
          // Unlike the start column, a bare "mtc" here stores a trigger of -1 rather than changing
          // the manual timecode flag.
          if (stringValue.length() > 3)
            longTime = TimeTools.getMillisecondsFromString(stringValue.substring(3, stringValue.length()));
          else
            longTime = -1;
          p_SPITType_MidiObject.setManuallyMidiTimecode_Trigger(longTime, SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
        }
        else
        {
          byte[] o_Bytes = MidiTools.getBytesFromString(stringValue, true);
          p_SPITType_MidiObject.setMessageBytes(o_Bytes, SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
        }
        p_SPITType_MidiObject.notifyChangedOutside(SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS);
        break;
      }

      case COLUMNINDEX_MIDI_2:
      {
        // Same handling as the continuous column, applied to the end position.
        String stringValue = (String) value;
        MIDI_MessageObject o_MIDI_MessageObject = p_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_END);
        if (o_MIDI_MessageObject == null)
          return;

        if (stringValue.toLowerCase().startsWith("mtc") == true)
        {
          long longTime;
          if (stringValue.length() > 3)
            longTime = TimeTools.getMillisecondsFromString(stringValue.substring(3, stringValue.length()));
          else
            longTime = -1;
          p_SPITType_MidiObject.setManuallyMidiTimecode_Trigger(longTime, SPIT_MidiObject.MIDIOBJECTPOSITION_END);
        }
        else
        {
          byte[] o_Bytes = MidiTools.getBytesFromString(stringValue, true);
          p_SPITType_MidiObject.setMessageBytes(o_Bytes, SPIT_MidiObject.MIDIOBJECTPOSITION_END);
        }
        p_SPITType_MidiObject.notifyChangedOutside(SPIT_MidiObject.MIDIOBJECTPOSITION_END);
        break;
      }
    }
  }

  /**
   * Events from a type are mapped back to their row by ID, while events from a row are used
   * directly; any other property name or source is ignored.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getSource() instanceof SPIT_Type_Interface)
    {
      SPIT_Type_Interface o_SPIT_Type_Interface = (SPIT_Type_Interface) evt.getSource();

      if ("paramchanged".equals(evt.getPropertyName()) == true)
      {
        // Finds only the row whose own getID equals the type's getID, so a row is refreshed from
        // type events only when the two IDs match.
        SPITType_MidiObject o_SPITType_MidiObject = getSPITType_MidiObject(o_SPIT_Type_Interface.getID());
        if (o_SPITType_MidiObject != null)
        {
          // Refreshes the row first and then queues a sort so that its new values place it
          // correctly.
          changedElement(o_SPITType_MidiObject);
          sort();
        }
        return;
      }

      // A change in confirmation is handled like a parameter change, which lets the renderer
      // repaint the unconfirmed tint.
      if ("confirmed".equals(evt.getPropertyName()) == true)
      {
        SPITType_MidiObject o_SPITType_MidiObject = getSPITType_MidiObject(o_SPIT_Type_Interface.getID());
        if (o_SPITType_MidiObject != null)
        {
          changedElement(o_SPITType_MidiObject);
          sort();
        }
        return;
      }
    }
    else if (evt.getSource() instanceof SPITType_MidiObject)
    {
      SPITType_MidiObject o_SPITType_MidiObject = (SPITType_MidiObject)evt.getSource();

      if ("midiObjectChanged".equals(evt.getPropertyName()) == true)
      {
        changedElement(o_SPITType_MidiObject);
        sort();
        return;
      }
    }
  }

  /**
   * The sort is posted to the event queue through EventQueueHandler, so callers on other threads
   * do not sort directly; an empty model is skipped and any exception during sorting is swallowed.
   */
  public void sort()
  {
    EventQueueHandler.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          if (size() > 0)
            m_TableRowSorter.sort();
        } catch (Exception e)
        {
        }
      }
    });
  }

  //
  // Class RowFilter
  //##################################################################################################################
  public static class SPITRowFilter extends RowFilter<SPITType_MidiObject, Integer>
  {

    // Members
    //----------------------------------------------------------------------------------------------------------------
    private SPITType_MidiObjectTableModel m_SPITType_MidiObjectTableModel;
    /**
     * Null until setFilterString runs, and stored lower-cased after that; both null and empty let
     * every row through.
     */
    private String m_FilterString;

    // Constructor
    //----------------------------------------------------------------------------------------------------------------
    public SPITRowFilter(SPITType_MidiObjectTableModel p_SPITType_MidiObjectTableModel)
    {
      // The model reference is kept so include can read rows and setFilterString can trigger a
      // refresh.
      initMembers();
      m_SPITType_MidiObjectTableModel = p_SPITType_MidiObjectTableModel;
    }

    // Initialization
    //----------------------------------------------------------------------------------------------------------------
    private void initMembers()
    {
      m_FilterString = null;
    }

    public void setFilterString(String p_FilterString)
    {
      // Null is stored as "", so passing null clears the filter.
      if (p_FilterString == null)
        m_FilterString = "";
      else
        m_FilterString = p_FilterString.toLowerCase();
      // Firing a data change makes the sorter run include again over all rows.
      if (m_SPITType_MidiObjectTableModel != null)
        m_SPITType_MidiObjectTableModel.fireTableDataChanged();
    }

    // Methods
    //----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean include(Entry entry)
    {
      // Without a model every row is hidden.
      if (m_SPITType_MidiObjectTableModel == null)
        return false;

      if (m_FilterString == null)
        return true;
      if (m_FilterString.length() <= 0)
        return true;

      // The entry identifier is the model row index, which getSPITType_MidiObject(int) expects.
      int intRow = (Integer) entry.getIdentifier();

      SPITType_MidiObject o_SPITType_MidiObject = m_SPITType_MidiObjectTableModel.getSPITType_MidiObject(intRow);
      // Rows that are null or have no type are hidden whenever the filter text is not empty.
      if (o_SPITType_MidiObject == null)
        return false;

      SPIT_Type_Interface o_SPIT_Type_Interface = o_SPITType_MidiObject.getSPIT_Type_Interface();
      if (o_SPIT_Type_Interface == null)
        return false;

      // Group and name are lower-cased before the substring test, so filter "Drum", stored as
      // "drum", matches the group "Drums".
      if (o_SPIT_Type_Interface.getGroupName().toLowerCase().contains(m_FilterString) == true)
        return true;

      if (o_SPIT_Type_Interface.getName().toLowerCase().contains(m_FilterString) == true)
        return true;

      // The three byte strings are not lower-cased, so whether they match depends on the letter
      // case getMessageBytesString produces; all three message objects are dereferenced here, so
      // each row must have all three positions.
      if (o_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_START).getMessageBytesString().contains(m_FilterString) == true)
        return true;

      if (o_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_CONTINOUS).getMessageBytesString().contains(m_FilterString) == true)
        return true;

      if (o_SPITType_MidiObject.getMIDI_MessageObject(SPIT_MidiObject.MIDIOBJECTPOSITION_END).getMessageBytesString().contains(m_FilterString) == true)
        return true;

      return false;
    }
  }

  //
  // Class SPITType_MidiObjectRenderer
  //##################################################################################################################
  public static class SPITType_MidiObjectRenderer extends TableCellEditorRenderer_String
  {
    // Members
    //----------------------------------------------------------------------------------------------------------------
    private static final Border DEFAULT_NO_FOCUS_BORDER = new EmptyBorder(2, 2, 2, 2);
    protected Border m_NoFocusBorder = DEFAULT_NO_FOCUS_BORDER;
    /**
     * Public and static, so a change to this color affects every renderer instance; the default is
     * a dark red.
     */
    public static Color s_NotConfirmedColor = new Color(100, 0, 0);

    // Table
    //----------------------------------------------------------------------------------------------------------------
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // The cast relies on the base renderer returning a JLabel_RightClickToolTip.
      JLabel_RightClickToolTip o_JLabel = (JLabel_RightClickToolTip) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Tinting and tooltips apply only when the table is backed by this model.
      if (table.getModel() instanceof SPITType_MidiObjectTableModel)
      {
        SPITType_MidiObject o_SPITType_MidiObject;
        SPITType_MidiObjectTableModel o_TableModel = (SPITType_MidiObjectTableModel) table.getModel();

        try
        {
          // The view row must be converted to a model row because sorting and filtering reorder
          // rows; any failure is treated as a missing row.
          int intRowModel = table.convertRowIndexToModel(row);
          o_SPITType_MidiObject = o_TableModel.getElementAt(intRowModel);
        } catch (Exception e)
        {
          o_SPITType_MidiObject = null;
        }

        if (o_SPITType_MidiObject != null)
        {
          SPIT_Type_Interface o_SPIT_Type_Interface = o_SPITType_MidiObject.getSPIT_Type_Interface();
          // A row with no type counts as unconfirmed and gets the same tint.
          if (o_SPIT_Type_Interface == null || o_SPIT_Type_Interface.getConfirmed() == false)
          {
            o_JLabel.setBackground(s_NotConfirmedColor);
          }

          String stringToolTip = o_SPITType_MidiObject.getToolTipText();
          // getToolTipText must return a non-null string here; an empty one clears both the hover
          // tooltip and the right-click tooltip.
          if (stringToolTip.length()>0)
          {
            o_JLabel.setToolTipText(stringToolTip);
            o_JLabel.setToolTipText_RightClick(stringToolTip);
          }
          else
          {
            o_JLabel.setToolTipText(null);
            o_JLabel.setToolTipText_RightClick(null);
          }
        }
        else
        {
          // A row that could not be resolved is also shown with the unconfirmed color.
          o_JLabel.setBackground(s_NotConfirmedColor);
        }
      }

      return o_JLabel;
    }
  }
}
//
// E O F
//######################################################################################################################
