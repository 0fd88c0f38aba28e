// Replacement of the maker's ToolsPackage library: EventQueueHandler queues work on the Swing event thread.
package ToolsPackage;

import javax.swing.SwingUtilities;

/**
 * Queues a Runnable on the Swing event thread. It is always queued, also when the caller already
 * runs on that thread, so the caller's own work finishes first.
 */
public class EventQueueHandler
{

  // Event queue
  //------------------------------------------------------------------------------------------------
  public static void invokeLater(Runnable p_Runnable)
  {
    SwingUtilities.invokeLater(p_Runnable);
  }
}
