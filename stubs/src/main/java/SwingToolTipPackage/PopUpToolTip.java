// Replacement of the maker's SwingToolTipPackage library: PopUpToolTip, one shared popup that shows a tooltip text on right click.
package SwingToolTipPackage;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * One shared popup, set with setComponentPopupMenu on many components. On a right click it shows
 * the tooltip text of the component clicked: for a JLabel_RightClickToolTip its right-click text,
 * for a JTable that of the cell's renderer, for any other component its tooltip text. Without a
 * text nothing opens.
 */
public class PopUpToolTip extends JPopupMenu
{

  // Members
  //------------------------------------------------------------------------------------------------
  private static PopUpToolTip s_SelfReference;

  private final JLabel m_JLabel;

  // Constructor
  //------------------------------------------------------------------------------------------------
  private PopUpToolTip()
  {
    m_JLabel = new JLabel();
    m_JLabel.setBorder(new EmptyBorder(4, 6, 4, 6));
    add(m_JLabel);
  }

  /**
   * The shared popup (made at the first call, on the event thread).
   */
  public static PopUpToolTip getSelfReference()
  {
    if (s_SelfReference == null)
      s_SelfReference = new PopUpToolTip();
    return s_SelfReference;
  }

  // Popup
  //------------------------------------------------------------------------------------------------
  @Override
  public void show(Component p_Invoker, int p_X, int p_Y)
  {
    String stringText = getText(p_Invoker, p_X, p_Y);
    if ((stringText == null) || (stringText.length() == 0))
      return;

    m_JLabel.setText(stringText);
    pack();
    super.show(p_Invoker, p_X, p_Y);
  }

  /**
   * The text for the point clicked on the component.
   */
  private static String getText(Component p_Component, int p_X, int p_Y)
  {
    Component o_Component = p_Component;
    if (p_Component instanceof JTable)
    {
      JTable o_JTable = (JTable) p_Component;
      Point  o_Point  = new Point(p_X, p_Y);
      int intRow    = o_JTable.rowAtPoint(o_Point);
      int intColumn = o_JTable.columnAtPoint(o_Point);
      if ((intRow < 0) || (intColumn < 0))
        return null;
      o_Component = o_JTable.prepareRenderer(o_JTable.getCellRenderer(intRow, intColumn), intRow, intColumn);
    }

    if (o_Component instanceof JLabel_RightClickToolTip)
      return ((JLabel_RightClickToolTip) o_Component).getToolTipText_RightClick();
    if (o_Component instanceof JComponent)
      return ((JComponent) o_Component).getToolTipText();
    return null;
  }
}
