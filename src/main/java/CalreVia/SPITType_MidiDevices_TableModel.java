/*
 * Shows the known MIDI device wrappers in a three-column table: a checkbox for whether the device
 * belongs to the MIDI object currently selected in the start frame, then the device's interface
 * name and manufacturer. Devices enter and leave through addMIDIDevice and removeMIDIDevice, which
 * subscribe or unsubscribe this model as the wrapper's property listener and notify every object
 * in the shared SPITType_MidiObject table model. Property events from wrappers refresh their row
 * or, on close, schedule removal. finishJTable has to be called once per JTable to attach the
 * sorter, editors and renderers. m_SyncObject guards list access, while notification loops run
 * outside it.
 */
package CalreVia;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import QuavaNex.MidiDeviceWrapper;
import QuavaNex.SPITType_MidiObject;

import StartPackage.MidiClient_StartFrame;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import ToolsPackage.EventQueueHandler;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SPITType_MidiDevices_TableModel extends TableAndListModel<MidiDeviceWrapper> implements PropertyChangeListener
  {
  public static final int COLUMNCOUNT = 3;
  public static final int COLUMNINDEX_OPENED = 0;
  public static final int COLUMNINDEX_NAME = 1;
  public static final int COLUMNINDEX_VENDOR = 2;

  @LiveLanguageString
  public static String COLUMN_OPENED = "Open";
  @LiveLanguageString
  public static String COLUMN_NAME = "Name";
  @LiveLanguageString
  public static String COLUMN_VENDOR = "Vendor";
  @LiveLanguageString
  public static String COLUMN_DESCRIPTION = "Description";
  
  public static double FRAMESPERSECOND = 44100.0d;

  //member
  private final Object m_SyncObject = new Object();

  public SPITType_MidiDevices_TableModel()
    {
    super(false);
    initMembers();
    // The header fields are static and non-final, and getColumnName reads them on every call, so
    // changed values show up on the next header paint.
    LiveLanguage.addLanguageListener(this, null);
    }
  
  private void initMembers()
    {
    }
  
  public void finishJTable(JTable p_JTable)
    {
    // A null table is ignored. Column lookups below use view positions, which match the
    // COLUMNINDEX constants only while columns are still in model order.
    if (p_JTable == null) return;
    TableRowSorter o_TableRowSorter = new TableRowSorter<>(this);
    super.finishJTable(p_JTable, o_TableRowSorter, null);

    // do special column settings
    TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
    TableColumn o_TableColumn =  o_TableColumnModel.getColumn(COLUMNINDEX_OPENED);
    if (o_TableColumn != null)
      {
      // Minimum, maximum and preferred width are all 40 and resizing is off, so the checkbox
      // column keeps a fixed width.
      o_TableColumn.setMinWidth(40);
      o_TableColumn.setMaxWidth(40);
      o_TableColumn.setPreferredWidth(40);
      o_TableColumn.setResizable(false);

      // The same instance serves as both editor and renderer for the checkbox column.
      TableCellEditorRenderer_CheckBox o_TableCellEditorRenderer_CheckBox=new TableCellEditorRenderer_CheckBox();
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_CheckBox);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_CheckBox);
      }

    o_TableColumn =  o_TableColumnModel.getColumn(COLUMNINDEX_NAME);
    if (o_TableColumn != null)
      {
      // Name and vendor each get their own renderer, which also colors rows of unconnected
      // devices.
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String=new SPITType_MidiDevicesCellRenderer();
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
      }
    o_TableColumn =  o_TableColumnModel.getColumn(COLUMNINDEX_VENDOR);
    if (o_TableColumn != null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String=new SPITType_MidiDevicesCellRenderer();
      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
      }
    
    p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }

  @Override
  public void clear()
    {
    // Clearing under the same lock keeps it from interleaving with add, remove or lookup.
    synchronized (m_SyncObject)
      {
      super.clear();
      }
    }

  /**
   * Case-insensitive order, so "abc" versus "ABD" is negative. If either side is null, the pair
   * counts as equal.
   */
  public static class StringComparator_Normal implements Comparator<String> 
    {
    @Override
    public int compare(String o1, String o2) 
      {
      if (o1==null) return 0;
      if (o2==null) return 0;
      return o1.compareToIgnoreCase(o2);
      }
    }

  /**
   * Compares trimmed integer values: " 10" versus "9" gives 10 against 9, which is positive, while
   * plain text order would put "10" first. A null or non-integer string on either side gives 0.
   */
  public static class StringComparator_NumericInteger implements Comparator<String> 
    {
    @Override
    public int compare(String o1, String o2) 
      {
      if (o1==null) return 0;
      if (o2==null) return 0;
      Integer int1;
      Integer int2;
      try
        {
        int1=Integer.valueOf(o1.trim());
        int2=Integer.valueOf(o2.trim());
        }
      catch(Exception e1)
        {
        return 0;
        }
      return int1.compareTo(int2);
      }
    }

  /**
   * Returns false for null or for a wrapper the list already contains; otherwise adds it,
   * subscribes to its property events and returns true.
   */
  public boolean addMIDIDevice(MidiDeviceWrapper p_MidiDeviceWrapper)
    {
    if (p_MidiDeviceWrapper==null) return false;
    synchronized (m_SyncObject)
      {
      if (contains(p_MidiDeviceWrapper)) return false;
      add(p_MidiDeviceWrapper);
      p_MidiDeviceWrapper.addPropertyChangeListener(this);
      }
    // size() is re-read on each pass, and null entries are skipped when telling each MIDI object
    // about the new device.
    for (int intObject=0;intObject<SPITType_MidiObject.s_SPITType_MidiObjectTableModel.size();intObject++)
      {
      SPITType_MidiObject o_SPITType_MidiObject = SPITType_MidiObject.s_SPITType_MidiObjectTableModel.getSPITType_MidiObject(intObject);
      if (o_SPITType_MidiObject==null) continue;
      o_SPITType_MidiObject.eventMidiDeviceAdded(p_MidiDeviceWrapper);
      } // for
    return true;
    }
  
  /**
   * Returns true for any non-null wrapper, even one not in the list, and still notifies every MIDI
   * object of the removal.
   */
  public boolean removeMIDIDevice(MidiDeviceWrapper p_MidiDeviceWrapper)
    {
    if (p_MidiDeviceWrapper==null) return false;
    synchronized (m_SyncObject)
      {
      remove(p_MidiDeviceWrapper);
      p_MidiDeviceWrapper.removePropertyChangeListener(this);
      }
    for (int intObject=0;intObject<SPITType_MidiObject.s_SPITType_MidiObjectTableModel.size();intObject++)
      {
      SPITType_MidiObject o_SPITType_MidiObject = SPITType_MidiObject.s_SPITType_MidiObjectTableModel.getSPITType_MidiObject(intObject);
      if (o_SPITType_MidiObject==null) continue;
      o_SPITType_MidiObject.eventMidiDeviceRemoved(p_MidiDeviceWrapper);
      } // for
    return true;
    }
  
  public MidiDeviceWrapper getMIDIDevice(int p_Index)
    {
    // Direct index access without taking the lock.
    return get(p_Index);
    }
  
  /**
   * Matches the underlying device by identity (==), not equals, and returns the first hit or null.
   */
  public MidiDeviceWrapper getMIDIDevice(Object p_MidiDevice)
    {
    if (p_MidiDevice==null) return null;
    synchronized (m_SyncObject)
      {
      for (int intMidiDevice=0;intMidiDevice<size();intMidiDevice++)
        {
        MidiDeviceWrapper o_MidiDeviceWrapper = get(intMidiDevice);
        if (o_MidiDeviceWrapper==null) continue;
        Object o_MidiDevice = o_MidiDeviceWrapper.getMidiDevice();
        if (o_MidiDevice==p_MidiDevice) return o_MidiDeviceWrapper;
        } // for
      }
    return null;
    }
  
  /**
   * Matches by equals on the wrapper's ID; returns the first hit, or null for a null ID or no
   * match.
   */
  public MidiDeviceWrapper getMIDIDevice(String p_MidiDeviceID)
    {
    if (p_MidiDeviceID==null) return null;
    synchronized (m_SyncObject)
      {
      for (int intMidiDevice=0;intMidiDevice<size();intMidiDevice++)
        {
        MidiDeviceWrapper o_MidiDeviceWrapper = get(intMidiDevice);
        if (o_MidiDeviceWrapper==null) continue;
        o_MidiDeviceWrapper.getMidiDevice();
        if (p_MidiDeviceID.equals(o_MidiDeviceWrapper.getID())) return o_MidiDeviceWrapper;
        } // for
      }
    return null;
    }

// new Methods and Functions of this instance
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
      case COLUMNINDEX_OPENED:
        return COLUMN_OPENED;
      case COLUMNINDEX_NAME:
        return COLUMN_NAME;
      case COLUMNINDEX_VENDOR:
        return COLUMN_VENDOR;
      }
    // Any index outside the three columns gets an empty header.
    return "";
    }

  @Override
  public Class<?> getColumnClass(int columnIndex)
    {
    switch (columnIndex)
      {
      case COLUMNINDEX_OPENED:
        return Boolean.class;
      case COLUMNINDEX_NAME:
        return String.class;
      case COLUMNINDEX_VENDOR:
        return String.class;
      }
    // Unknown columns fall back to String so the default text handling applies.
    return String.class;
    }

  /**
   * The checkbox value is not stored; it is worked out on each call from the start frame's current
   * selection. It is true only when a MIDI object is selected and contains this device, and false
   * for a null wrapper. Name and vendor give "" for a null wrapper, and unknown columns give "".
   */
  @Override
  public Object getValue(MidiDeviceWrapper p_MidiDeviceWrapper,int columnIndex)
    {
    String stringValue = "";

    synchronized (m_SyncObject)
      {
      switch (columnIndex)
        {
        case COLUMNINDEX_OPENED:
          {
          if (p_MidiDeviceWrapper==null) return false;
          SPITType_MidiObject o_SPITType_MidiObject = MidiClient_StartFrame.s_SelfReference.getSelectedSPITType_MidiObject();
          if (o_SPITType_MidiObject==null) return false;
          if (o_SPITType_MidiObject.containsMidiDevice(p_MidiDeviceWrapper)==false) return false;
          return true;
          }
        case COLUMNINDEX_NAME:
          stringValue = (p_MidiDeviceWrapper==null) ? "" : p_MidiDeviceWrapper.getInterfaceName();
          break;
        case COLUMNINDEX_VENDOR:
          stringValue = (p_MidiDeviceWrapper==null) ? "" : p_MidiDeviceWrapper.getManufacturerName();
          break;
        }
      }
    return stringValue;
    }

  @Override
  public boolean isCellEditable(int row, int col)
    { //Note that the data/cell address is constant,
      //no matter where the cell appears onscreen.
    switch (col)
      {
      case COLUMNINDEX_OPENED:
        return true;
      default:
        return false;
      }
    }

  @Override
  public void setValue(MidiDeviceWrapper p_MidiDeviceWrapper, Object value, int col)
    {
    // Without a selected MIDI object, an edit changes nothing.
    SPITType_MidiObject o_SPITType_MidiObject = MidiClient_StartFrame.s_SelfReference.getSelectedSPITType_MidiObject();
    if (o_SPITType_MidiObject==null) return;

    synchronized (m_SyncObject)
      {
      if (p_MidiDeviceWrapper==null) return;
      }

    switch (col)
      {
      case COLUMNINDEX_OPENED:
        // Ticking adds the device to the selected MIDI object and unticking removes it. This
        // model's own list is untouched, and the new state shows because getValue queries the
        // object again.
        if ((value instanceof Boolean)==false) return;
        boolean boolSelected = (Boolean)value;
        if (boolSelected)
          {
          o_SPITType_MidiObject.addMidiDevice(p_MidiDeviceWrapper);
          }
        else
          {
          o_SPITType_MidiObject.removeMidiDevice(p_MidiDeviceWrapper);
          }
      default:
        return;
      }//switch
    }


// PropertyChangeListener Methods
  @Override
  public void propertyChange(PropertyChangeEvent evt)
    {
    // Only events whose source is a MIDI device wrapper are handled. Selection and connection
    // changes repaint that row through changedElement.
    if (evt.getSource() instanceof MidiDeviceWrapper)
      {
      MidiDeviceWrapper o_MidiDeviceWrapper = (MidiDeviceWrapper)evt.getSource();
      if ("propertyselectionChanged".equals(evt.getPropertyName()))
        {
        changedElement(o_MidiDeviceWrapper);
        }
      else if ("propertyclosed".equals(evt.getPropertyName()))
        {
        // Removal is posted through EventQueueHandler.invokeLater instead of being run inside this
        // callback. The wrapper is unsubscribed and MIDI objects are notified after the handler
        // returns.
        EventQueueHandler.invokeLater(new Runnable()
          {
          @Override
          public void run()
            {
            removeMIDIDevice((MidiDeviceWrapper)evt.getSource());
            }
          });
        }
      else if ("propertyconnection".equals(evt.getPropertyName()))
        {
        changedElement(o_MidiDeviceWrapper);
        }
      }//if
    }//method

  /**
   * Starts from the base string rendering and then, when the table's model is this class, gives
   * rows of unconnected devices a dark red background.
   */
  public static class SPITType_MidiDevicesCellRenderer extends TableCellEditorRenderer_String
    {
    public static Color s_NotConfirmedColor = new Color(100, 0, 0);
    public static Color s_FIXEDColor = new Color(0, 100, 0);

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column)
      {
      MidiDeviceWrapper o_MidiDeviceWrapper = null;
      // schon mal die allgemeinen Einstellungen
      JComponent o_JComponent = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // jetzt der spezielle BackGroundColor
      if ((table.getModel() instanceof SPITType_MidiDevices_TableModel)==false) return o_JComponent;
      SPITType_MidiDevices_TableModel o_SPITType_MidiDevices_TableModel = (SPITType_MidiDevices_TableModel)table.getModel();
      // jetzt das Objekt für diese Zeile
      try
        {
        // The row sorter can reorder the view, so the row must be mapped to the model index before
        // fetching the wrapper. Otherwise another device's state would color this row.
        final int intRowModel = table.convertRowIndexToModel(row);
        o_MidiDeviceWrapper = o_SPITType_MidiDevices_TableModel.getElementAt(intRowModel);
        if (o_MidiDeviceWrapper.getIsConnected()==false)
          {
          o_JComponent.setBackground(s_NotConfirmedColor);
          }
        }
      catch (Exception e)
        {
        // Any failure while fetching the wrapper or reading its state, such as a null element,
        // leaves the cell with only the base rendering.
        o_MidiDeviceWrapper = null;
        }
      return o_JComponent;
      }//method
    }//class
  }//class
