// Replacement of the maker's SPIT client library: SPITRemote, sends a client's remote requests (trigger, value, fade step) for remote objects to the server.
package SPITRemotePackage;

import SPITClientPackage.SPIT_Client;
import SPITClientPackage.SPIT_Type;
import SPITLibraryPackage.SPIT_ClientInterface;
import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_Type_Interface;

import java.util.ArrayList;

/**
 * Remote requests of a client. The server applies them and sends the object's new state back,
 * which arrives as eventRemoteSPIT_Object_Changed and "paramchanged".
 */
public class SPITRemote
{
  // ===============================================================
  // region remote types
  /** @return the remote types known, read from a file or announced by the server */
  private static ArrayList<SPIT_Type> getRemoteSPIT_Types()
  {
    ArrayList<SPIT_Type> o_SPIT_Types = SPIT_Type.getSPIT_Types_Safe();
    ArrayList<SPIT_Type> o_RemoteSPIT_Types = new ArrayList<SPIT_Type>();
    for (SPIT_Type o_SPIT_Type : o_SPIT_Types)
    {
      if (o_SPIT_Type.getRemote() == true) o_RemoteSPIT_Types.add(o_SPIT_Type);
    }
    return o_RemoteSPIT_Types;
  }

  public static int getRemoteSPIT_TypeCount()
  {
    return getRemoteSPIT_Types().size();
  }

  /** @return the remote type at this index, null when there is none */
  public static SPIT_Type_Interface getRemoteSPIT_Type(int p_Index)
  {
    ArrayList<SPIT_Type> o_RemoteSPIT_Types = getRemoteSPIT_Types();
    if ((p_Index < 0) || (p_Index >= o_RemoteSPIT_Types.size())) return null;
    return o_RemoteSPIT_Types.get(p_Index);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region remote requests
  /** triggers the object on the server */
  public static void playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_Client, SPIT_Object_Interface p_SPIT_Object_Interface)
  {
    if ((p_SPIT_Client instanceof SPIT_Client) == false) return;
    ((SPIT_Client) p_SPIT_Client).send("TRIGGER", p_SPIT_Object_Interface.getID());
  }

  /**
   * sets the object's value on the server
   * @param p_Value  0..1000000
   */
  public static void playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_Client, SPIT_Object_Interface p_SPIT_Object_Interface, int p_Value)
  {
    if ((p_SPIT_Client instanceof SPIT_Client) == false) return;
    ((SPIT_Client) p_SPIT_Client).send("VALUE", p_SPIT_Object_Interface.getID(), String.valueOf(p_Value));
  }

  /**
   * one fade step of the object's value on the server
   * @param p_Delta     the step, 0..1000000
   * @param p_Increase  <code>true</code> up, <code>false</code> down
   */
  public static void playClientRemoteSPIT_Object(SPIT_ClientInterface p_SPIT_Client, SPIT_Object_Interface p_SPIT_Object_Interface, int p_Delta, boolean p_Increase)
  {
    if ((p_SPIT_Client instanceof SPIT_Client) == false) return;
    ((SPIT_Client) p_SPIT_Client).send("FADE", p_SPIT_Object_Interface.getID(), String.valueOf(p_Delta), p_Increase ? "1" : "0");
  }
  // endregion
  // ===============================================================
}
