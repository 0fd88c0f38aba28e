// Replacement of the maker's SPIT client library: SPIT_ActionPlayer, hands the server's play time (time code) to its listeners.
package SPITActionPackage;

import java.util.ArrayList;

/**
 * Hands the server's play time (time code) to its TimeCodeListeners.
 */
public class SPIT_ActionPlayer
{
  // ===============================================================
  // region listeners
  private static final ArrayList<TimeCodeListener> s_TimeCodeListeners = new ArrayList<TimeCodeListener>();

  /**
   * Hears the play time of the server. Comes on the Swing event thread.
   */
  public interface TimeCodeListener
  {
    /**
     * @param p_PlayFrame        the play time of the server in frames
     * @param p_FramesPerSecond  the frames per second of the server's project
     */
    public void eventTimeCode(long p_PlayFrame, long p_FramesPerSecond);
  }

  public static void addTimeCodeListener(TimeCodeListener p_TimeCodeListener)
  {
    synchronized (s_TimeCodeListeners)
    {
      if (s_TimeCodeListeners.contains(p_TimeCodeListener) == false) s_TimeCodeListeners.add(p_TimeCodeListener);
    }
  }

  public static void removeTimeCodeListener(TimeCodeListener p_TimeCodeListener)
  {
    synchronized (s_TimeCodeListeners)
    {
      s_TimeCodeListeners.remove(p_TimeCodeListener);
    }
  }

  /** tells all TimeCodeListeners the play time of the server */
  public static void fireTimeCode(long p_PlayFrame, long p_FramesPerSecond)
  {
    ArrayList<TimeCodeListener> o_TimeCodeListeners;
    synchronized (s_TimeCodeListeners)
    {
      o_TimeCodeListeners = new ArrayList<TimeCodeListener>(s_TimeCodeListeners);
    }
    for (TimeCodeListener o_TimeCodeListener : o_TimeCodeListeners)
    {
      o_TimeCodeListener.eventTimeCode(p_PlayFrame, p_FramesPerSecond);
    }
  }
  // endregion
  // ===============================================================
}
