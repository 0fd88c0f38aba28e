// Replacement of the maker's SPIT client library: SPIT_Object, a show object, kept in one registry by ID; it hands the server's play messages to its action.
package SPITClientPackage;

import SPITActionPackage.SPIT_ActionStatus;
import SPITActionPackage.SPIT_Action_Interface;
import SPITLibraryPackage.SPIT_Object_Interface;
import SPITLibraryPackage.SPIT_Type_Interface;
import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A show object. All objects, those read from a project file and those the server announced, are
 * kept in one registry by ID: an object the server announces with a known ID takes the server's
 * values into the known instance.
 */
public class SPIT_Object implements SPIT_Object_Interface
{
  public static final int SOFTWAREVERSION = 1;

  /** play message kinds of the server */
  static final int PLAY_START = 0;
  static final int PLAY_STEP = 1;
  static final int PLAY_END = 2;

  // ===============================================================
  // region static registry and listeners
  private static final LinkedHashMap<String, SPIT_Object> s_SPIT_Objects = new LinkedHashMap<String, SPIT_Object>();
  private static final ArrayList<SPIT_Object_Listener> s_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>();

  public static void addSPIT_Object_Listener(SPIT_Object_Listener p_SPIT_Object_Listener)
  {
    synchronized (s_SPIT_Object_Listeners)
    {
      if (s_SPIT_Object_Listeners.contains(p_SPIT_Object_Listener) == false) s_SPIT_Object_Listeners.add(p_SPIT_Object_Listener);
    }
  }

  public static void removeSPIT_Object_Listener(SPIT_Object_Listener p_SPIT_Object_Listener)
  {
    synchronized (s_SPIT_Object_Listeners)
    {
      s_SPIT_Object_Listeners.remove(p_SPIT_Object_Listener);
    }
  }

  /** @return the object with this ID, null when none is known */
  public static SPIT_Object getSPIT_Object(String p_ID)
  {
    synchronized (s_SPIT_Objects)
    {
      return s_SPIT_Objects.get(p_ID);
    }
  }

  /** @return a copy of the list of the known objects */
  static ArrayList<SPIT_Object> getSPIT_Objects_Safe()
  {
    synchronized (s_SPIT_Objects)
    {
      return new ArrayList<SPIT_Object>(s_SPIT_Objects.values());
    }
  }

  /**
   * An object the server announced or changed: a known ID takes the server's values and becomes
   * confirmed, otherwise a new object is registered. Listeners hear ...Changed or ...Added.
   */
  static SPIT_Object receivedFromServer(String p_ID, boolean p_Remote, String p_SPITTypeID, String p_Name, String p_Remark,
          byte p_ValueUse, int p_ValueFactor, long p_FrameStart, int p_PlayValue)
  {
    SPIT_Object o_SPIT_Object = getSPIT_Object(p_ID);
    boolean boolNew = (o_SPIT_Object == null);
    if (boolNew == true) o_SPIT_Object = new SPIT_Object();
    boolean boolWasConfirmed = o_SPIT_Object.m_Confirmed;
    o_SPIT_Object.m_ID = p_ID;
    o_SPIT_Object.m_Remote = p_Remote;
    o_SPIT_Object.m_SPITTypeID = p_SPITTypeID;
    o_SPIT_Object.m_Name = p_Name;
    o_SPIT_Object.m_Remark = p_Remark;
    o_SPIT_Object.m_ValueUse = p_ValueUse;
    o_SPIT_Object.m_ValueFactor = p_ValueFactor;
    o_SPIT_Object.m_FrameStart = p_FrameStart;
    o_SPIT_Object.m_SPIT_ActionStatus.setPlayValue(p_PlayValue);
    o_SPIT_Object.m_Confirmed = true;
    if (boolNew == true)
    {
      synchronized (s_SPIT_Objects)
      {
        s_SPIT_Objects.put(p_ID, o_SPIT_Object);
      }
      fireEvent(o_SPIT_Object, 0);
      return o_SPIT_Object;
    }
    if (boolWasConfirmed == false) o_SPIT_Object.m_SinglePropertyChangeSupport.firePropertyChange("confirmed", false, true);
    o_SPIT_Object.m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", null, o_SPIT_Object);
    fireEvent(o_SPIT_Object, 1);
    return o_SPIT_Object;
  }

  /**
   * Closes objects: each ends its play, leaves the registry and fires "closed".
   * @param p_ConfirmedOnly  <code>true</code>: only the objects the server announced
   */
  static void closeSPIT_Objects(boolean p_ConfirmedOnly)
  {
    for (SPIT_Object o_SPIT_Object : getSPIT_Objects_Safe())
    {
      if ((p_ConfirmedOnly == true) && (o_SPIT_Object.m_Confirmed == false)) continue;
      o_SPIT_Object.endPlay();
      synchronized (s_SPIT_Objects)
      {
        if (s_SPIT_Objects.get(o_SPIT_Object.m_ID) == o_SPIT_Object) s_SPIT_Objects.remove(o_SPIT_Object.m_ID);
      }
      o_SPIT_Object.m_SinglePropertyChangeSupport.firePropertyChange("closed", null, o_SPIT_Object);
    }
  }

  /** the server is gone: every object ends its play and becomes unconfirmed */
  static void unconfirmSPIT_Objects()
  {
    for (SPIT_Object o_SPIT_Object : getSPIT_Objects_Safe())
    {
      o_SPIT_Object.endPlay();
      if (o_SPIT_Object.m_Confirmed == false) continue;
      o_SPIT_Object.m_Confirmed = false;
      o_SPIT_Object.m_SinglePropertyChangeSupport.firePropertyChange("confirmed", true, false);
    }
  }

  /**
   * @param p_Event  0 added, 1 changed
   */
  private static void fireEvent(SPIT_Object p_SPIT_Object, int p_Event)
  {
    ArrayList<SPIT_Object_Listener> o_SPIT_Object_Listeners;
    synchronized (s_SPIT_Object_Listeners)
    {
      o_SPIT_Object_Listeners = new ArrayList<SPIT_Object_Listener>(s_SPIT_Object_Listeners);
    }
    for (SPIT_Object_Listener o_SPIT_Object_Listener : o_SPIT_Object_Listeners)
    {
      if (p_SPIT_Object.m_Remote == true)
      {
        if (p_Event == 0) o_SPIT_Object_Listener.eventRemoteSPIT_Object_Added(p_SPIT_Object);
        else o_SPIT_Object_Listener.eventRemoteSPIT_Object_Changed(p_SPIT_Object);
      }
      else
      {
        if (p_Event == 0) o_SPIT_Object_Listener.eventSPIT_Object_Added(p_SPIT_Object);
        else o_SPIT_Object_Listener.eventSPIT_Object_Changed(p_SPIT_Object);
      }
    }
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region members and constructor
  private String                      m_ID;
  private String                      m_Name;
  private String                      m_Remark;
  private String                      m_SPITTypeID;
  private boolean                     m_Remote;
  private byte                        m_ValueUse;
  private int                         m_ValueFactor;
  private long                        m_FrameStart;
  private boolean                     m_Confirmed;
  private boolean                     m_Playing;
  private SPIT_ActionStatus           m_SPIT_ActionStatus;
  private SPIT_Action_Interface       m_SPIT_Action_Interface;
  private Object                      m_ActionObject;
  private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;

  /** an empty, unconfirmed object; readExternal fills and registers it */
  public SPIT_Object()
  {
    initMembers();
  }

  private void initMembers()
  {
    m_ID = "";
    m_Name = "";
    m_Remark = "";
    m_SPITTypeID = "";
    m_Remote = false;
    m_ValueUse = 0;
    m_ValueFactor = 1000000;
    m_FrameStart = 0;
    m_Confirmed = false;
    m_Playing = false;
    m_SPIT_ActionStatus = new SPIT_ActionStatus();
    m_SPIT_Action_Interface = null;
    m_ActionObject = null;
    m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region playing
  /**
   * A play message of the server: takes the play state and calls the action (none set: nothing
   * is called).
   * @param p_PlayKind  PLAY_START, PLAY_STEP or PLAY_END
   */
  void play(int p_PlayKind, int p_PlayValue, long p_PlayFrameInside, boolean p_IsPlayPrePosition, boolean p_PlayerIsRunning)
  {
    m_SPIT_ActionStatus.setPlayState(p_PlayValue, p_PlayFrameInside, p_IsPlayPrePosition, p_PlayerIsRunning);
    m_Playing = (p_PlayKind != PLAY_END);
    SPIT_Action_Interface o_SPIT_Action_Interface = m_SPIT_Action_Interface;
    if (o_SPIT_Action_Interface == null) return;
    if (p_PlayKind == PLAY_START) o_SPIT_Action_Interface.playStarted(this, m_SPIT_ActionStatus, m_ActionObject);
    else if (p_PlayKind == PLAY_STEP) o_SPIT_Action_Interface.play(this, m_SPIT_ActionStatus, m_ActionObject);
    else o_SPIT_Action_Interface.playEnd(this, m_SPIT_ActionStatus, m_ActionObject);
  }

  /** ends a play the server can no longer end */
  private void endPlay()
  {
    if (m_Playing == false) return;
    play(PLAY_END, m_SPIT_ActionStatus.getPlayValue(), m_SPIT_ActionStatus.getPlayFrameInside(), false, false);
  }
  // endregion
  // ===============================================================

  // ===============================================================
  // region SPIT_Object_Interface
  public String getID()
  {
    return m_ID;
  }

  public String getName()
  {
    return m_Name;
  }

  /** renames the object here in the client */
  public void setName(String p_Name)
  {
    m_Name = p_Name;
    m_SinglePropertyChangeSupport.firePropertyChange("paramchanged", null, this);
  }

  public String getRemark()
  {
    return m_Remark;
  }

  public SPIT_Type_Interface getSPIT_Type()
  {
    return SPIT_Type.getSPIT_Type(m_SPITTypeID);
  }

  public String getSPITTypeID()
  {
    return m_SPITTypeID;
  }

  public byte getValueUse()
  {
    return m_ValueUse;
  }

  public int getValueFactor()
  {
    return m_ValueFactor;
  }

  public SPIT_ActionStatus getSPIT_ActionStatus()
  {
    return m_SPIT_ActionStatus;
  }

  public long getFrameStart()
  {
    return m_FrameStart;
  }

  public boolean getConfirmed()
  {
    return m_Confirmed;
  }

  public SPIT_Action_Interface getSPIT_Action_Interface()
  {
    return m_SPIT_Action_Interface;
  }

  public void setSPIT_Action_Interface(SPIT_Action_Interface p_SPIT_Action_Interface, Object p_ActionObject)
  {
    m_SPIT_Action_Interface = p_SPIT_Action_Interface;
    m_ActionObject = p_ActionObject;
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
    out.writeUTF(m_Remark);
    out.writeUTF(m_SPITTypeID);
    out.writeBoolean(m_Remote);
    out.writeByte(m_ValueUse);
    out.writeInt(m_ValueFactor);
    out.writeLong(m_FrameStart);
  }

  /**
   * Reads an object written by writeExternal. It stays unconfirmed and becomes the registry's
   * object of its ID, so the server's announcement of that ID later reaches this instance.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    in.readInt(); // software version
    m_ID = in.readUTF();
    m_Name = in.readUTF();
    m_Remark = in.readUTF();
    m_SPITTypeID = in.readUTF();
    m_Remote = in.readBoolean();
    m_ValueUse = in.readByte();
    m_ValueFactor = in.readInt();
    m_FrameStart = in.readLong();
    m_Confirmed = false;
    synchronized (s_SPIT_Objects)
    {
      s_SPIT_Objects.put(m_ID, this);
    }
  }
  // endregion
  // ===============================================================
}
