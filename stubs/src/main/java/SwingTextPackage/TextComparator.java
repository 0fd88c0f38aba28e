// Replacement of the maker's SwingTextPackage library: TextComparator, text comparators for table sorters.
package SwingTextPackage;

import java.util.Comparator;

/**
 * Holder of text comparators.
 */
public class TextComparator
{

  //
  // Class StringComparator_Normal
  //##################################################################################################################
  /**
   * Alphabetical order that ignores case ("abc" before "ABD").
   */
  public static class StringComparator_Normal implements Comparator<String>
  {
    @Override
    public int compare(String p_String1, String p_String2)
    {
      return p_String1.compareToIgnoreCase(p_String2);
    }
  }
}
