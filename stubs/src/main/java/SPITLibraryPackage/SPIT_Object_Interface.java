// Replacement of the maker's SPIT client library: SPIT_Object_Interface, a show object of the server.
package SPITLibraryPackage;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;

import java.beans.PropertyChangeListener;
import java.io.Externalizable;

/**
 * A show object. Its listeners hear "paramchanged" (values or play value changed), "confirmed"
 * (the server announced or no longer holds it) and "closed" (it is gone).
 */
public interface SPIT_Object_Interface extends Externalizable
{
  public String getID();

  public String getName();

  public void setName(String p_Name);

  public String getRemark();

  /** @return the type of this object, null when it is not known */
  public SPIT_Type_Interface getSPIT_Type();

  public String getSPITTypeID();

  /** @return 0 trigger only, 1 value, 2 fade */
  public byte getValueUse();

  /** @return the value factor, 1000000 means 1.0 */
  public int getValueFactor();

  /** @return the play state the server sent last, never null */
  public SPIT_ActionStatus getSPIT_ActionStatus();

  /** @return the start frame of the object on the server's time line */
  public long getFrameStart();

  /** @return <code>true</code> when the connected server announced this object */
  public boolean getConfirmed();

  public SPIT_Action_Interface getSPIT_Action_Interface();

  /**
   * @param p_SPIT_Action_Interface  called when the server plays this object, null for none
   * @param p_ActionObject           handed back to every call of the action
   */
  public void setSPIT_Action_Interface(SPIT_Action_Interface p_SPIT_Action_Interface, Object p_ActionObject);

  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

  /**
   * Hears objects the server announces. Trigger objects come as eventSPIT_Object_..., remote
   * objects as eventRemoteSPIT_Object_.... All events come on the Swing event thread.
   */
  public interface SPIT_Object_Listener
  {
    public void eventSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface);

    public void eventSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface);

    public void eventSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface);

    public void eventRemoteSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object_Interface);

    public void eventRemoteSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object_Interface);

    public void eventRemoteSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object_Interface);
  }
}
