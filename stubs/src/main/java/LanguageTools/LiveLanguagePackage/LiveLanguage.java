// Replacement of the maker's LanguageTools library: LiveLanguage keeps the language file name and the objects whose texts it serves.
package LanguageTools.LiveLanguagePackage;

import java.util.ArrayList;

/**
 * Keeps the base name of the language files and the objects whose @LiveLanguageString texts
 * follow the language. No language file ships with this program, so the language never changes
 * and the English texts written in the code stay.
 */
public class LiveLanguage
{

  // Members
  //------------------------------------------------------------------------------------------------
  private static       String              s_DefaultLanguageFileBaseName = "";
  private static final ArrayList<Object>   s_ArrayList_Listeners         = new ArrayList<Object>();
  private static final ArrayList<Runnable> s_ArrayList_Runnables         = new ArrayList<Runnable>();

  // Language file
  //------------------------------------------------------------------------------------------------
  /**
   * @param p_BaseName  base name of the language files, e.g. "Midi_Client"
   */
  public static void setDefaultLanguageFileBaseName(String p_BaseName)
  {
    s_DefaultLanguageFileBaseName = p_BaseName;
  }

  // Listeners
  //------------------------------------------------------------------------------------------------
  /**
   * Adds an object (once) whose class holds @LiveLanguageString fields.
   *
   * @param p_Listener                  the object
   * @param p_Runnable_LanguageChanged  run after a change of the language, or null for nothing
   */
  public static void addLanguageListener(Object p_Listener, Runnable p_Runnable_LanguageChanged)
  {
    synchronized (s_ArrayList_Listeners)
    {
      if (s_ArrayList_Listeners.contains(p_Listener) == true)
        return;
      s_ArrayList_Listeners.add(p_Listener);
      s_ArrayList_Runnables.add(p_Runnable_LanguageChanged);
    }
  }
}
