// Replacement of the maker's ToolsPackage library: FileSelection_2 shows a file chooser limited to one file suffix.
package ToolsPackage;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Save and open dialogs on a JFileChooser. Both return the chosen file, or null when the user
 * cancels.
 */
public class FileSelection_2
{

  // Dialogs
  //------------------------------------------------------------------------------------------------
  /**
   * Save dialog. A name typed without the filter's suffix gets it added, e.g. "Show" becomes
   * "Show.smc".
   *
   * @param p_Parent      parent of the dialog
   * @param p_Title       title of the dialog
   * @param p_PresetFile  file shown at the start (its folder is opened), or null
   * @param p_Filter      the suffix the dialog is limited to
   */
  public static File showFileSave(Component p_Parent, String p_Title, File p_PresetFile, FileNameExtensionFilters p_Filter)
  {
    JFileChooser o_JFileChooser = createFileChooser(p_Title, p_PresetFile, p_Filter);
    if (o_JFileChooser.showSaveDialog(p_Parent) != JFileChooser.APPROVE_OPTION)
      return null;

    File o_File = o_JFileChooser.getSelectedFile();
    if (p_Filter.accept(o_File) == false)
      o_File = new File(o_File.getParentFile(), o_File.getName() + p_Filter.getSuffix());
    return o_File;
  }

  /**
   * Open dialog. Same parameters as showFileSave.
   */
  public static File showFileOpen(Component p_Parent, String p_Title, File p_PresetFile, FileNameExtensionFilters p_Filter)
  {
    JFileChooser o_JFileChooser = createFileChooser(p_Title, p_PresetFile, p_Filter);
    if (o_JFileChooser.showOpenDialog(p_Parent) != JFileChooser.APPROVE_OPTION)
      return null;

    return o_JFileChooser.getSelectedFile();
  }

  private static JFileChooser createFileChooser(String p_Title, File p_PresetFile, FileNameExtensionFilters p_Filter)
  {
    JFileChooser o_JFileChooser = new JFileChooser();
    o_JFileChooser.setDialogTitle(p_Title);
    o_JFileChooser.setAcceptAllFileFilterUsed(false);
    o_JFileChooser.setFileFilter(p_Filter);
    if (p_PresetFile != null)
      o_JFileChooser.setSelectedFile(p_PresetFile);
    return o_JFileChooser;
  }

  //
  // Class FileNameExtensionFilters
  //##################################################################################################################
  /**
   * Shows folders and files whose name ends with the suffix (any case).
   */
  public static class FileNameExtensionFilters extends FileFilter
  {
    private final String m_Description;
    private final String m_Suffix;

    /**
     * @param p_Description  text in the chooser's filter box, e.g. "MidiClient (*.smc)"
     * @param p_Suffix       suffix with its dot, e.g. ".smc"
     */
    public FileNameExtensionFilters(String p_Description, String p_Suffix)
    {
      m_Description = p_Description;
      m_Suffix      = p_Suffix;
    }

    public String getSuffix()
    {
      return m_Suffix;
    }

    @Override
    public boolean accept(File p_File)
    {
      if (p_File.isDirectory() == true)
        return true;
      return p_File.getName().toLowerCase().endsWith(m_Suffix.toLowerCase());
    }

    @Override
    public String getDescription()
    {
      return m_Description;
    }
  }
}
