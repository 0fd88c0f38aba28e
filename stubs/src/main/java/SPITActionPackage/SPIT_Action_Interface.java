// Replacement of the maker's SPIT client library: SPIT_Action_Interface, what a client does when the server plays an object.
package SPITActionPackage;

import SPITLibraryPackage.SPIT_Object_Interface;

/**
 * Set on an object with SPIT_Object_Interface.setSPIT_Action_Interface. When the server plays the
 * object, playStarted comes once, play on every step while it runs, and playEnd when it ends.
 * All calls come on the Swing event thread.
 */
public interface SPIT_Action_Interface
{
  public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);

  public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);

  public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_ActionObject);
}
