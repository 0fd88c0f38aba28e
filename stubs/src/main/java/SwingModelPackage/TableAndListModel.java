// Replacement of the maker's SwingModelPackage library: TableAndListModel, a list of rows that is also a Swing table model.
package SwingModelPackage;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * A list of elements, one table row each. Subclasses give the cells through getValue / setValue
 * and the columns through getColumnCount, getColumnName and so on.
 *
 * The list may be changed from any thread. The table, though, reads its own copy of the rows
 * (m_ArrayList_Rows), which is only touched on the Swing event thread: after each change that
 * copy is brought in line with the list there, and the matching table events are fired there. So
 * the table never sees a row count its events did not announce.
 *
 * Members that take a model index (get) read the list; members the table calls with its row
 * numbers (getRowCount, getValueAt, setValueAt, getElementAt and the selection members) read the
 * rows. Both hold the same elements in the same order once the event thread has caught up.
 */
public abstract class TableAndListModel<T> extends AbstractTableModel
{

  // Members
  //------------------------------------------------------------------------------------------------
  private final boolean      m_AllowDuplicates;
  private final ArrayList<T> m_ArrayList;
  /**
   * The table's rows; event thread only.
   */
  private final ArrayList<T> m_ArrayList_Rows;
  private final Runnable     m_Runnable_RefreshRows;

  // Constructor
  //------------------------------------------------------------------------------------------------
  /**
   * @param p_AllowDuplicates  false: add refuses (returns false for) an element the list already
   *                           holds; true: the same element may be added more than once
   */
  public TableAndListModel(boolean p_AllowDuplicates)
  {
    m_AllowDuplicates = p_AllowDuplicates;
    m_ArrayList = new ArrayList<T>();
    m_ArrayList_Rows = new ArrayList<T>();
    m_Runnable_RefreshRows = new Runnable()
    {
      @Override
      public void run()
      {
        refreshRows();
      }
    };
  }

  // Cells (given by the subclasses)
  //------------------------------------------------------------------------------------------------
  public abstract Object getValue(T p_Element, int p_Column);

  public abstract void setValue(T p_Element, Object p_Value, int p_Column);

  @Override
  public int getRowCount()
  {
    return m_ArrayList_Rows.size();
  }

  @Override
  public Object getValueAt(int p_Row, int p_Column)
  {
    return getValue(m_ArrayList_Rows.get(p_Row), p_Column);
  }

  @Override
  public void setValueAt(Object p_Value, int p_Row, int p_Column)
  {
    setValue(m_ArrayList_Rows.get(p_Row), p_Value, p_Column);
  }

  // List
  //------------------------------------------------------------------------------------------------
  public boolean add(T p_Element)
  {
    synchronized (m_ArrayList)
    {
      if ((m_AllowDuplicates == false) && (m_ArrayList.contains(p_Element) == true))
        return false;
      m_ArrayList.add(p_Element);
    }
    onEventThread(m_Runnable_RefreshRows);
    return true;
  }

  public boolean remove(T p_Element)
  {
    boolean boolRemoved;
    synchronized (m_ArrayList)
    {
      boolRemoved = m_ArrayList.remove(p_Element);
    }
    if (boolRemoved == true)
      onEventThread(m_Runnable_RefreshRows);
    return boolRemoved;
  }

  public void clear()
  {
    synchronized (m_ArrayList)
    {
      m_ArrayList.clear();
    }
    onEventThread(m_Runnable_RefreshRows);
  }

  /**
   * p_Index is a model index.
   */
  public T get(int p_Index)
  {
    synchronized (m_ArrayList)
    {
      return m_ArrayList.get(p_Index);
    }
  }

  public int size()
  {
    synchronized (m_ArrayList)
    {
      return m_ArrayList.size();
    }
  }

  public boolean contains(T p_Element)
  {
    synchronized (m_ArrayList)
    {
      return m_ArrayList.contains(p_Element);
    }
  }

  /**
   * A copy of the list, safe to walk while others change the list.
   */
  public ArrayList<T> getElementArrayList_Safe()
  {
    synchronized (m_ArrayList)
    {
      return new ArrayList<T>(m_ArrayList);
    }
  }

  /**
   * The element of a table row; p_Row is a model row (see JTable.convertRowIndexToModel).
   * Event thread only.
   */
  public T getElementAt(int p_Row)
  {
    return m_ArrayList_Rows.get(p_Row);
  }

  /**
   * Repaints the element's row.
   */
  public void changedElement(final T p_Element)
  {
    onEventThread(new Runnable()
    {
      @Override
      public void run()
      {
        int intRow = m_ArrayList_Rows.indexOf(p_Element);
        if (intRow >= 0)
          fireTableRowsUpdated(intRow, intRow);
      }
    });
  }

  // Event thread
  //------------------------------------------------------------------------------------------------
  private void onEventThread(Runnable p_Runnable)
  {
    if (SwingUtilities.isEventDispatchThread() == true)
      p_Runnable.run();
    else
      SwingUtilities.invokeLater(p_Runnable);
  }

  /**
   * Brings the table's rows in line with the list: rows whose element left the list are deleted,
   * elements new to the list are appended, each with its table event.
   */
  private void refreshRows()
  {
    ArrayList<T> o_ArrayList_New = getElementArrayList_Safe();
    int intRow = 0;
    while (intRow < m_ArrayList_Rows.size())
    {
      if (o_ArrayList_New.remove(m_ArrayList_Rows.get(intRow)) == true)
      {
        intRow++;
      }
      else
      {
        m_ArrayList_Rows.remove(intRow);
        fireTableRowsDeleted(intRow, intRow);
      }
    }
    for (T o_Element : o_ArrayList_New)
    {
      m_ArrayList_Rows.add(o_Element);
      intRow = m_ArrayList_Rows.size() - 1;
      fireTableRowsInserted(intRow, intRow);
    }
  }

  // JTable
  //------------------------------------------------------------------------------------------------
  /**
   * Sets this model and the sorter on the table, and the filter (may be null) on the sorter.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void finishJTable(JTable p_JTable, TableRowSorter p_TableRowSorter, RowFilter p_RowFilter)
  {
    p_JTable.setModel(this);
    p_JTable.setRowSorter(p_TableRowSorter);
    if (p_RowFilter != null)
      p_TableRowSorter.setRowFilter(p_RowFilter);
  }

  /**
   * The element of the table's selected row (the first one), or null.
   */
  public T getSelectedElement(JTable p_JTable)
  {
    int intRowView = p_JTable.getSelectedRow();
    if (intRowView < 0)
      return null;
    return m_ArrayList_Rows.get(p_JTable.convertRowIndexToModel(intRowView));
  }

  /**
   * Selects the element's row alone and scrolls to it. An element the table does not show
   * (null, not in the list, or filtered out) leaves nothing selected.
   */
  public void setSelectedElement(JTable p_JTable, T p_Element)
  {
    int intRowView = getRowView(p_JTable, p_Element);
    if (intRowView < 0)
    {
      p_JTable.clearSelection();
      return;
    }
    p_JTable.setRowSelectionInterval(intRowView, intRowView);
    p_JTable.scrollRectToVisible(p_JTable.getCellRect(intRowView, 0, true));
  }

  /**
   * Adds the element's row to the selection, if the table shows it.
   */
  public void addSelectedElement(JTable p_JTable, T p_Element)
  {
    int intRowView = getRowView(p_JTable, p_Element);
    if (intRowView >= 0)
      p_JTable.addRowSelectionInterval(intRowView, intRowView);
  }

  /**
   * Takes the element's row out of the selection, if the table shows it.
   */
  public void removeSelectedElement(JTable p_JTable, T p_Element)
  {
    int intRowView = getRowView(p_JTable, p_Element);
    if (intRowView >= 0)
      p_JTable.removeRowSelectionInterval(intRowView, intRowView);
  }

  /**
   * The view row of the element, or -1.
   */
  private int getRowView(JTable p_JTable, T p_Element)
  {
    int intRowModel = m_ArrayList_Rows.indexOf(p_Element);
    if (intRowModel < 0)
      return -1;
    return p_JTable.convertRowIndexToView(intRowModel);
  }
}
