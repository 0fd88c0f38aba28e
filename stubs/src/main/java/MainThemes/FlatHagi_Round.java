// Replacement of the maker's MainThemes library: FlatHagi_Round, the program's dark look, handed on to FlatLaf's FlatDarkLaf.
package MainThemes;

import com.formdev.flatlaf.FlatDarkLaf;

/**
 * The dark look and feel of the program.
 */
public class FlatHagi_Round
{

  // Setup
  //------------------------------------------------------------------------------------------------
  /**
   * Installs FlatLaf's dark look as the Swing look and feel.
   *
   * @return  true when it is installed
   */
  public static boolean setup()
  {
    return FlatDarkLaf.setup();
  }
}
