// Replacement of the maker's LiveCommSerial library: CommSerialPortConnection loads the native serial port library when one is present.
package LiveCommSerial;

/**
 * No native serial library ships with this program: loadLibrary reports that and returns. It
 * never throws, since its caller only catches Exception and an Error would stop the start.
 */
public class CommSerialPortConnection
{

  // Native library
  //------------------------------------------------------------------------------------------------
  /**
   * Loads the native library of that name (e.g. "liveSHOW_Midi" is libliveSHOW_Midi.so on Linux)
   * from java.library.path.
   *
   * @return  true when it is loaded
   */
  public static boolean loadLibrary(String p_LibraryName)
  {
    try
    {
      System.loadLibrary(p_LibraryName);
      return true;
    }
    catch (Throwable e)
    {
      System.out.println("No native serial library \"" + p_LibraryName + "\" found (none ships with this program): " + e.getMessage());
      return false;
    }
  }
}
