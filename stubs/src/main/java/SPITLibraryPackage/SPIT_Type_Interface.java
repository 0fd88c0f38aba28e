// Replacement of the maker's SPIT client library: SPIT_Type_Interface, a type of the server's show objects.
package SPITLibraryPackage;

import java.beans.PropertyChangeListener;
import java.io.Externalizable;

/**
 * A type of show objects. Its listeners hear "paramchanged" (values taken from the server),
 * "confirmed" (the server announced or no longer holds it) and "closed" (it is gone).
 */
public interface SPIT_Type_Interface extends Externalizable
{
  public String getID();

  public String getName();

  public String getGroupName();

  /** @return <code>true</code> when the connected server announced this type */
  public boolean getConfirmed();

  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener);

  /**
   * Hears types the server announces. Trigger types come as eventSPIT_Type_..., remote types as
   * eventRemoteSPIT_Type_.... All events come on the Swing event thread.
   */
  public interface SPIT_Type_Listener
  {
    public void eventSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface);

    public void eventSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface);

    public void eventSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface);

    public void eventRemoteSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type_Interface);

    public void eventRemoteSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type_Interface);

    public void eventRemoteSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type_Interface);
  }
}
