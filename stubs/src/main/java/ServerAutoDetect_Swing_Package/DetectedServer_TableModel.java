// Replacement of the maker's server auto detection Swing library: DetectedServer_TableModel, the detected servers as table, list (combo box) and cell renderer.
package ServerAutoDetect_Swing_Package;

import ServerAutoDetectPackage.ServerAutoDetect;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.table.AbstractTableModel;
import java.awt.Component;
import java.util.ArrayList;

/**
 * Lists the detected servers it hears of as a ServerAutoDetect_Listener: as table model and,
 * through getListModel(), as model of a combo box.
 */
public class DetectedServer_TableModel extends AbstractTableModel implements ServerAutoDetect.ServerAutoDetect_Listener
{
  /** the fields shown, in the order of the columns and of the renderer's seven switches */
  public static final String[] COLUMN_NAMES = { "Task", "Client IP", "Server", "Computer", "Server IP", "Port", "Project" };

  /**
   * @return the field of the server for the column
   */
  public static String getValue(ServerAutoDetect.DetectedServer p_DetectedServer, int p_Column)
  {
    switch (p_Column)
    {
      case 0: return p_DetectedServer.getServerTaskID();
      case 1: return p_DetectedServer.getClientIP();
      case 2: return p_DetectedServer.getServerName();
      case 3: return p_DetectedServer.getServerComputerName();
      case 4: return p_DetectedServer.getServerIP();
      case 5: return String.valueOf(p_DetectedServer.getServerPort());
      default: return p_DetectedServer.getServerProjectName();
    }
  }

  // ===============================================================
  // region list model
  /**
   * The combo box model; it tells its list when a server changed.
   */
  public static class DetectedServer_ListModel extends DefaultComboBoxModel<ServerAutoDetect.DetectedServer>
  {
    void changed(int p_Index)
    {
      fireContentsChanged(this, p_Index, p_Index);
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region renderer
  /**
   * Shows a detected server in one line with the fields switched on.
   */
  public static class DetectedServer_ListCellRenderer extends DefaultListCellRenderer
  {
    private final boolean[] m_ShowFields;

    /**
     * @param p_ShowTaskID, p_ShowClientIP, p_ShowServerName, p_ShowComputerName, p_ShowServerIP,
     *        p_ShowServerPort, p_ShowProjectName  which fields are shown
     */
    public DetectedServer_ListCellRenderer(boolean p_ShowTaskID, boolean p_ShowClientIP, boolean p_ShowServerName, boolean p_ShowComputerName,
            boolean p_ShowServerIP, boolean p_ShowServerPort, boolean p_ShowProjectName)
    {
      m_ShowFields = new boolean[] { p_ShowTaskID, p_ShowClientIP, p_ShowServerName, p_ShowComputerName, p_ShowServerIP, p_ShowServerPort, p_ShowProjectName };
    }

    @Override
    public Component getListCellRendererComponent(JList<?> p_JList, Object p_Value, int p_Index, boolean p_IsSelected, boolean p_CellHasFocus)
    {
      String stringText = " ";
      if (p_Value instanceof ServerAutoDetect.DetectedServer)
      {
        StringBuilder o_StringBuilder = new StringBuilder();
        for (int intField = 0; intField < m_ShowFields.length; intField++)
        {
          if (m_ShowFields[intField] == false) continue;
          String stringValue = getValue((ServerAutoDetect.DetectedServer) p_Value, intField);
          if (stringValue.length() == 0) continue;
          if (o_StringBuilder.length() > 0) o_StringBuilder.append("  ");
          o_StringBuilder.append(stringValue);
        }
        stringText = o_StringBuilder.toString();
      }
      return super.getListCellRendererComponent(p_JList, stringText, p_Index, p_IsSelected, p_CellHasFocus);
    }
  }
  // endregion
  // ===============================================================

  private final ArrayList<ServerAutoDetect.DetectedServer> m_DetectedServers;
  private final DetectedServer_ListModel                   m_ListModel;

  public DetectedServer_TableModel()
  {
    m_DetectedServers = new ArrayList<ServerAutoDetect.DetectedServer>();
    m_ListModel = new DetectedServer_ListModel();
  }

  /** @return the model of a combo box listing the detected servers */
  public DetectedServer_ListModel getListModel()
  {
    return m_ListModel;
  }

  // ===============================================================
  // region table model
  public int getRowCount()
  {
    return m_DetectedServers.size();
  }

  public int getColumnCount()
  {
    return COLUMN_NAMES.length;
  }

  @Override
  public String getColumnName(int p_Column)
  {
    return COLUMN_NAMES[p_Column];
  }

  public Object getValueAt(int p_Row, int p_Column)
  {
    return getValue(m_DetectedServers.get(p_Row), p_Column);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region ServerAutoDetect_Listener (on the Swing event thread)
  public void eventDetectedServer_Added(ServerAutoDetect.DetectedServer p_DetectedServer)
  {
    if (m_DetectedServers.contains(p_DetectedServer) == true) return;
    m_DetectedServers.add(p_DetectedServer);
    fireTableRowsInserted(m_DetectedServers.size() - 1, m_DetectedServers.size() - 1);
    m_ListModel.addElement(p_DetectedServer);
  }

  public void eventDetectedServer_Changed(ServerAutoDetect.DetectedServer p_DetectedServer)
  {
    int intIndex = m_DetectedServers.indexOf(p_DetectedServer);
    if (intIndex < 0) return;
    fireTableRowsUpdated(intIndex, intIndex);
    m_ListModel.changed(m_ListModel.getIndexOf(p_DetectedServer));
  }

  public void eventDetectedServer_Removed(ServerAutoDetect.DetectedServer p_DetectedServer)
  {
    int intIndex = m_DetectedServers.indexOf(p_DetectedServer);
    if (intIndex < 0) return;
    m_DetectedServers.remove(intIndex);
    fireTableRowsDeleted(intIndex, intIndex);
    m_ListModel.removeElement(p_DetectedServer);
  }
  // endregion
  // ===============================================================
}
