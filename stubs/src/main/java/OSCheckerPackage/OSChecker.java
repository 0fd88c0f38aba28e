// Replacement of the maker's OSCheckerPackage library: OSChecker tells which operating system runs the program.
package OSCheckerPackage;

/**
 * Reads the system property "os.name".
 */
public class OSChecker
{

  // Operating system
  //------------------------------------------------------------------------------------------------
  public static boolean getIsLinux()
  {
    return System.getProperty("os.name").toLowerCase().contains("linux");
  }
}
