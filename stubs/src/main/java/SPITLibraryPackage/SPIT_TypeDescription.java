// Replacement of the maker's SPIT client library: SPIT_TypeDescription, the text that names a type.
package SPITLibraryPackage;

/**
 * Texts that describe SPIT types.
 */
public class SPIT_TypeDescription
{
  /** the word shown for a type, e.g. as a column header */
  public static String DEFAULTNAME = "Type";
}
