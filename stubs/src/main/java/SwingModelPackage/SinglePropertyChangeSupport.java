// Replacement of the maker's SwingModelPackage library: SinglePropertyChangeSupport, property change listeners each held once.
package SwingModelPackage;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Holds property change listeners, each one once, and fires events from one source to them. Every
 * fire reaches the listeners, also when the old and the new value are equal.
 */
public class SinglePropertyChangeSupport
{

  // Members
  //------------------------------------------------------------------------------------------------
  private final Object                            m_Source;
  private final ArrayList<PropertyChangeListener> m_ArrayList_Listeners;

  // Constructor
  //------------------------------------------------------------------------------------------------
  /**
   * @param p_Source  the source of all events fired here
   */
  public SinglePropertyChangeSupport(Object p_Source)
  {
    m_Source = p_Source;
    m_ArrayList_Listeners = new ArrayList<PropertyChangeListener>();
  }

  // Listeners
  //------------------------------------------------------------------------------------------------
  public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
    synchronized (m_ArrayList_Listeners)
    {
      if (m_ArrayList_Listeners.contains(p_PropertyChangeListener) == false)
        m_ArrayList_Listeners.add(p_PropertyChangeListener);
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
  {
    synchronized (m_ArrayList_Listeners)
    {
      m_ArrayList_Listeners.remove(p_PropertyChangeListener);
    }
  }

  public void clear()
  {
    synchronized (m_ArrayList_Listeners)
    {
      m_ArrayList_Listeners.clear();
    }
  }

  // Fire
  //------------------------------------------------------------------------------------------------
  public void firePropertyChange(String p_PropertyName, Object p_OldValue, Object p_NewValue)
  {
    fire(new PropertyChangeEvent(m_Source, p_PropertyName, p_OldValue, p_NewValue));
  }

  public void fireIndexedPropertyChange(String p_PropertyName, int p_Index, Object p_OldValue, Object p_NewValue)
  {
    fire(new IndexedPropertyChangeEvent(m_Source, p_PropertyName, p_OldValue, p_NewValue, p_Index));
  }

  private void fire(PropertyChangeEvent p_PropertyChangeEvent)
  {
    // Listeners may add or remove listeners while they are called, so a copy is walked.
    ArrayList<PropertyChangeListener> o_ArrayList_Listeners;
    synchronized (m_ArrayList_Listeners)
    {
      o_ArrayList_Listeners = new ArrayList<PropertyChangeListener>(m_ArrayList_Listeners);
    }
    for (PropertyChangeListener o_PropertyChangeListener : o_ArrayList_Listeners)
      o_PropertyChangeListener.propertyChange(p_PropertyChangeEvent);
  }
}
