// Replacement of the maker's UserJVMOptionsPackage library: UserJVMOptionsChecker compares wanted JVM options with those of the running JVM.
package UserJVMOptionsPackage;

import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the options the JVM was started with. It only reports: it neither restarts the JVM nor
 * exits.
 */
public class UserJVMOptionsChecker
{

  // Memory
  //------------------------------------------------------------------------------------------------
  /**
   * A share of the physical memory in MB, e.g. 0.10F of 16384 MB gives 1638.
   */
  public static long calculateMemorySizeMBOfPercent(float p_Share)
  {
    com.sun.management.OperatingSystemMXBean o_OperatingSystemMXBean =
        (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    long longMemoryMB = o_OperatingSystemMXBean.getTotalMemorySize() / (1024 * 1024);
    return (long) (longMemoryMB * p_Share);
  }

  // Options
  //------------------------------------------------------------------------------------------------
  /**
   * Each entry is one wanted option: the key followed by its value, e.g. "-Xms" and "1638m" give
   * "-Xms1638m", "-Dfile.encoding=" and "UTF-8" give "-Dfile.encoding=UTF-8", and "-XX:+UseG1GC"
   * with "" stays "-XX:+UseG1GC". An option is missing when the running JVM's input arguments do
   * not hold it exactly; the missing ones are printed.
   *
   * @param p_MapOptions   key to value, as above
   * @param p_PrintStream  where to print the missing options; null prints to System.err
   * @return               the missing options (empty when all are set)
   */
  public static List<String> checkOptions(HashMap<String, String> p_MapOptions, PrintStream p_PrintStream)
  {
    PrintStream o_PrintStream = (p_PrintStream != null) ? p_PrintStream : System.err;
    List<String> o_ListArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();

    ArrayList<String> o_ArrayList_Missing = new ArrayList<String>();
    for (Map.Entry<String, String> o_Entry : p_MapOptions.entrySet())
    {
      String stringOption = o_Entry.getKey() + o_Entry.getValue();
      if (o_ListArguments.contains(stringOption) == false)
        o_ArrayList_Missing.add(stringOption);
    }

    if (o_ArrayList_Missing.size() > 0)
      o_PrintStream.println("JVM options missing (the program runs without them): " + String.join(" ", o_ArrayList_Missing));
    return o_ArrayList_Missing;
  }
}
