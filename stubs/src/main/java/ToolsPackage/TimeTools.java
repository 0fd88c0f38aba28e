// Replacement of the maker's ToolsPackage library: TimeTools turns milliseconds into "HH:mm:ss.SSS" text and back.
package ToolsPackage;

/**
 * Time text of the form "HH:mm:ss.SSS", e.g. 65000 ms gives "00:01:05.000". Hours have at least
 * two digits and are not wrapped at 24; a negative time starts with "-".
 */
public class TimeTools
{

  // Milliseconds to text
  //------------------------------------------------------------------------------------------------
  public static String getTimeStringFromMillis(long p_Milliseconds)
  {
    String stringSign = "";
    long   longMilliseconds = p_Milliseconds;
    if (longMilliseconds < 0)
    {
      stringSign = "-";
      longMilliseconds = -longMilliseconds;
    }

    long longHours   = longMilliseconds / 3600000;
    long longMinutes = (longMilliseconds / 60000) % 60;
    long longSeconds = (longMilliseconds / 1000) % 60;
    long longMillis  = longMilliseconds % 1000;

    return String.format("%s%02d:%02d:%02d.%03d", stringSign, longHours, longMinutes, longSeconds, longMillis);
  }

  // Text to milliseconds
  //------------------------------------------------------------------------------------------------
  /**
   * Reads "hh:mm:ss" with an optional fraction of one to three digits ("hh:mm:ss.S" to
   * "hh:mm:ss.SSS"). Blanks around the text are allowed, so " 00:01:05.000" gives 65000.
   *
   * @throws NumberFormatException  if the text is no such time
   */
  public static long getMillisecondsFromString(String p_TimeString) throws NumberFormatException
  {
    String stringTime = p_TimeString.trim();
    long longSign = 1;
    if (stringTime.startsWith("-") == true)
    {
      longSign = -1;
      stringTime = stringTime.substring(1);
    }

    String[] stringParts   = stringTime.split(":", -1);
    if (stringParts.length != 3)
      throw new NumberFormatException("Not a time: " + p_TimeString);
    String[] stringSeconds = stringParts[2].split("\\.", -1);
    if (stringSeconds.length > 2)
      throw new NumberFormatException("Not a time: " + p_TimeString);

    long longMillis = 0;
    if (stringSeconds.length == 2)
    {
      // ".5" is half a second: the fraction is filled up to three digits.
      if ((stringSeconds[1].length() < 1) || (stringSeconds[1].length() > 3))
        throw new NumberFormatException("Not a time: " + p_TimeString);
      longMillis = getDigits((stringSeconds[1] + "00").substring(0, 3), p_TimeString);
    }

    long longHours   = getDigits(stringParts[0], p_TimeString);
    long longMinutes = getDigits(stringParts[1], p_TimeString);
    long longSeconds = getDigits(stringSeconds[0], p_TimeString);

    return longSign * (longHours * 3600000 + longMinutes * 60000 + longSeconds * 1000 + longMillis);
  }

  /**
   * Digits only: Long.parseLong alone would also take signs such as "+5" or "-5".
   */
  private static long getDigits(String p_Digits, String p_TimeString) throws NumberFormatException
  {
    if (p_Digits.matches("[0-9]+") == false)
      throw new NumberFormatException("Not a time: " + p_TimeString);
    return Long.parseLong(p_Digits);
  }
}
