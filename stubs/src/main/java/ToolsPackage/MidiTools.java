// Replacement of the maker's ToolsPackage library: MidiTools turns typed byte text such as "90 3C 7F" into MIDI bytes.
package ToolsPackage;

/**
 * Byte text to bytes.
 */
public class MidiTools
{

  // Text to bytes
  //------------------------------------------------------------------------------------------------
  /**
   * Reads values separated by blanks, e.g. "90 3C 7F" gives {0x90, 0x3C, 0x7F}.
   *
   * @param p_ByteString  the text; blanks around it are allowed
   * @param p_Hex         true: each value is hex ("7F"); false: each value is decimal ("127")
   * @return              the bytes, or null if the text is empty or a value is no byte (0 to 255)
   */
  public static byte[] getBytesFromString(String p_ByteString, boolean p_Hex)
  {
    if (p_ByteString == null)
      return null;

    String stringBytes = p_ByteString.trim();
    if (stringBytes.length() == 0)
      return null;

    String[] stringValues = stringBytes.split("\\s+");
    byte[]   o_Bytes      = new byte[stringValues.length];
    for (int intByte = 0; intByte < stringValues.length; intByte++)
    {
      int intValue;
      try
      {
        intValue = Integer.parseInt(stringValues[intByte], p_Hex ? 16 : 10);
      }
      catch (NumberFormatException e)
      {
        return null;
      }
      if ((intValue < 0) || (intValue > 0xFF))
        return null;
      o_Bytes[intByte] = (byte) intValue;
    }
    return o_Bytes;
  }
}
