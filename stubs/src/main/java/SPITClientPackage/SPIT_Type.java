// Replacement of the maker's SPIT client library: SPIT_Type, a type of show objects, kept in one registry by ID.
package SPITClientPackage;

import SPITLibraryPackage.SPIT_Type_Interface;
import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A type of show objects. All types, those read from a project file and those the server
 * announced, are kept in one registry by ID: a type the server announces with a known ID takes
 * the server's values into the known instance.
 */
public class SPIT_Type implements SPIT_Type_Interface
{
  public static final int SOFTWAREVERSION = 1;

  // ===============================================================
  // region static registry and listeners
  private static final LinkedHashMap<String, SPIT_Type> s_SPIT_Types = new LinkedHashMap<String, SPIT_Type>();
  private static final ArrayList<SPIT_Type_Listener> s_SPIT_Type_Listeners = new ArrayList<SPIT_Type_Listener>();

  public static void addSPIT_Type_Listener(SPIT_Type_Listener p_SPIT_Type_Listener)
  {
    synchronized (s_SPIT_Type_Listeners)
    {
      if (s_SPIT_Type_Listeners.contains(p_SPIT_Type_Listener) == false) s_SPIT_Type_Listeners.add(p_SPIT_Type_Listener);
    }
  }

  /** @return the type with this ID, null when none is known */
  public static SPIT_Type getSPIT_Type(String p_ID)
  {
    synchronized (s_SPIT_Types)
    {
      return s_SPIT_Types.get(p_ID);
    }
  }

  /** @return a copy of the list of the known types, in the order they became known */
  public static ArrayList<SPIT_Type> getSPIT_Types_Safe()
  {
    synchronized (s_SPIT_Types)
    {
      return new ArrayList<SPIT_Type>(s_SPIT_Types.values());
    }
  }

  /**
   * A type the server announced: a known ID takes the server's values and becomes confirmed,
   * otherwise a new type is registered. Listeners hear ...Changed or ...Added.
   */
  static SPIT_Type receivedFromServer(String p_ID, boolean p_Remote, String p_Name, String p_GroupName)
  {
    SPIT_Type o_SPIT_Type = getSPIT_Type(p_ID);
    if (o_SPIT_Type == null)
    {
      o_SPIT_Type = new SPIT_Type();
      o_SPIT_Type.m_ID = p_ID;
      o_SPIT_Type.m_Remote = p_Remote;
      o_SPIT_Type.m_Name = p_Name;
      o_SPIT_Type.m_GroupName = p_GroupName;
      o_SPIT_Type.m_Confirmed = true;
      synchronized (s_SPIT_Types)
      {
        s_SPIT_Types.put(p_ID, o_SPIT_Type);
      }
      fireEvent(o_SPIT_Type, 0);
      return o_SPIT_Type;
    }
    boolean boolWasConfirmed = o_SPIT_Type.m_Confirmed;
    o_SPIT_Type.m_Remote = p_Remote;
    o_SPIT_Type.m_Name = p_Name;
    o_SPIT_Type.m_GroupName = p_GroupName;
    o_SPIT_Type.m_Confirmed = true;
    if (boolWasConfirmed == false) o_SPIT_Type.m_SinglePropertyChangeSupport.firePropertyChange("confirmed", false, true);
    o_SPIT_Type.m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", null, o_SPIT_Type);
    fireEvent(o_SPIT_Type, 1);
    return o_SPIT_Type;
  }

  /**
   * Closes types: each leaves the registry and fires "closed".
   * @param p_ConfirmedOnly  <code>true</code>: only the types the server announced
   */
  static void closeSPIT_Types(boolean p_ConfirmedOnly)
  {
    for (SPIT_Type o_SPIT_Type : getSPIT_Types_Safe())
    {
      if ((p_ConfirmedOnly == true) && (o_SPIT_Type.m_Confirmed == false)) continue;
      synchronized (s_SPIT_Types)
      {
        if (s_SPIT_Types.get(o_SPIT_Type.m_ID) == o_SPIT_Type) s_SPIT_Types.remove(o_SPIT_Type.m_ID);
      }
      o_SPIT_Type.m_SinglePropertyChangeSupport.firePropertyChange("closed", null, o_SPIT_Type);
    }
  }

  /** the server is gone: every type becomes unconfirmed */
  static void unconfirmSPIT_Types()
  {
    for (SPIT_Type o_SPIT_Type : getSPIT_Types_Safe())
    {
      if (o_SPIT_Type.m_Confirmed == false) continue;
      o_SPIT_Type.m_Confirmed = false;
      o_SPIT_Type.m_SinglePropertyChangeSupport.firePropertyChange("confirmed", true, false);
    }
  }

  /**
   * @param p_Event  0 added, 1 changed
   */
  private static void fireEvent(SPIT_Type p_SPIT_Type, int p_Event)
  {
    ArrayList<SPIT_Type_Listener> o_SPIT_Type_Listeners;
    synchronized (s_SPIT_Type_Listeners)
    {
      o_SPIT_Type_Listeners = new ArrayList<SPIT_Type_Listener>(s_SPIT_Type_Listeners);
    }
    for (SPIT_Type_Listener o_SPIT_Type_Listener : o_SPIT_Type_Listeners)
    {
      if (p_SPIT_Type.m_Remote == true)
      {
        if (p_Event == 0) o_SPIT_Type_Listener.eventRemoteSPIT_Type_Added(p_SPIT_Type);
        else o_SPIT_Type_Listener.eventRemoteSPIT_Type_Changed(p_SPIT_Type);
      }
      else
      {
        if (p_Event == 0) o_SPIT_Type_Listener.eventSPIT_Type_Added(p_SPIT_Type);
        else o_SPIT_Type_Listener.eventSPIT_Type_Changed(p_SPIT_Type);
      }
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region members and constructor
  private String                      m_ID;
  private String                      m_Name;
  private String                      m_GroupName;
  private boolean                     m_Remote;
  private boolean                     m_Confirmed;
  private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;

  /** an empty, unconfirmed type; readExternal fills and registers it */
  public SPIT_Type()
  {
    initMembers();
  }

  private void initMembers()
  {
    m_ID = "";
    m_Name = "";
    m_GroupName = "";
    m_Remote = false;
    m_Confirmed = false;
    m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region SPIT_Type_Interface
  public String getID()
  {
    return m_ID;
  }

  public String getName()
  {
    return m_Name;
  }

  public String getGroupName()
  {
    return m_GroupName;
  }

  /** @return <code>true</code> for a type of remote objects */
  public boolean getRemote()
  {
    return m_Remote;
  }

  public boolean getConfirmed()
  {
    return m_Confirmed;
  }

  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
    m_SinglePropertyChangeSupport.addPropertyChangeListener(p_PropertyChangeListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
    m_SinglePropertyChangeSupport.removePropertyChangeListener(p_PropertyChangeListener);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(SOFTWAREVERSION);
    out.writeUTF(m_ID);
    out.writeUTF(m_Name);
    out.writeUTF(m_GroupName);
    out.writeBoolean(m_Remote);
  }

  /**
   * Reads a type written by writeExternal. It stays unconfirmed and becomes the registry's type
   * of its ID, so the server's announcement of that ID later reaches this instance.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    in.readInt(); // software version
    m_ID = in.readUTF();
    m_Name = in.readUTF();
    m_GroupName = in.readUTF();
    m_Remote = in.readBoolean();
    m_Confirmed = false;
    synchronized (s_SPIT_Types)
    {
      s_SPIT_Types.put(m_ID, this);
    }
  }
  // endregion
  // ===============================================================
}
