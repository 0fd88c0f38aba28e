// Replacement of the maker's SwingFramePackage library: JOptionDialog, option dialogs that carry the program's icon in their title bar.
package SwingFramePackage;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Option dialogs as JOptionPane makes them, with the icon set by setTitlePaneIcon in the title
 * bar.
 */
public class JOptionDialog
{

  // Members
  //------------------------------------------------------------------------------------------------
  private static ImageIcon s_TitlePaneIcon;

  // Title pane icon
  //------------------------------------------------------------------------------------------------
  public static void setTitlePaneIcon(ImageIcon p_ImageIcon)
  {
    s_TitlePaneIcon = p_ImageIcon;
  }

  // Dialogs
  //------------------------------------------------------------------------------------------------
  /**
   * Same as JOptionPane.showConfirmDialog with these parameters.
   *
   * @return  the chosen option (e.g. JOptionPane.YES_OPTION); a dialog closed without a choice
   *          counts as Cancel where Cancel is offered, else JOptionPane.CLOSED_OPTION
   */
  public static int showConfirmDialog(Component p_Parent, Object p_Message, String p_Title, int p_OptionType, int p_MessageType)
  {
    JOptionPane o_JOptionPane = new JOptionPane(p_Message, p_MessageType, p_OptionType);
    JDialog     o_JDialog     = o_JOptionPane.createDialog(p_Parent, p_Title);
    if (s_TitlePaneIcon != null)
      o_JDialog.setIconImage(s_TitlePaneIcon.getImage());
    o_JDialog.setVisible(true);
    o_JDialog.dispose();

    Object o_Value = o_JOptionPane.getValue();
    if (o_Value instanceof Integer)
      return (Integer) o_Value;
    if (p_OptionType == JOptionPane.YES_NO_CANCEL_OPTION)
      return JOptionPane.CANCEL_OPTION;
    return JOptionPane.CLOSED_OPTION;
  }
}
