// Replacement of the maker's SwingToolTipPackage library: JLabel_RightClickToolTip, a label with its own right-click tooltip text.
package SwingToolTipPackage;

import javax.swing.JLabel;

/**
 * A JLabel that carries, besides its hover tooltip, a text that PopUpToolTip shows on a right
 * click, also where the label only paints a table cell.
 */
public class JLabel_RightClickToolTip extends JLabel
{

  // Members
  //------------------------------------------------------------------------------------------------
  private String m_ToolTipText_RightClick;

  // Right-click text
  //------------------------------------------------------------------------------------------------
  /**
   * @param p_Text  the text, or null for none
   */
  public void setToolTipText_RightClick(String p_Text)
  {
    m_ToolTipText_RightClick = p_Text;
  }

  public String getToolTipText_RightClick()
  {
    return m_ToolTipText_RightClick;
  }
}
