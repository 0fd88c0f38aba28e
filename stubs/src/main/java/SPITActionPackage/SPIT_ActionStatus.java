// Replacement of the maker's SPIT client library: SPIT_ActionStatus, the play state of a show object as the server sent it.
package SPITActionPackage;

/**
 * The play state of one object: play value, frame inside the object, pre-position and running flags.
 */
public class SPIT_ActionStatus
{
  private int     m_PlayValue;
  private long    m_PlayFrameInside;
  private boolean m_IsPlayPrePosition;
  private boolean m_PlayerIsRunning;

  public SPIT_ActionStatus()
  {
    initMembers();
  }

  private void initMembers()
  {
    m_PlayValue = 0;
    m_PlayFrameInside = 0;
    m_IsPlayPrePosition = false;
    m_PlayerIsRunning = false;
  }

  /** @return the play value, 0..1000000 */
  public int getPlayValue()
  {
    return m_PlayValue;
  }

  /** @return the frame of the play time inside the object */
  public long getPlayFrameInside()
  {
    return m_PlayFrameInside;
  }

  /** @return <code>true</code> when the server only positions the object without playing it */
  public boolean getIsPlayPrePosition()
  {
    return m_IsPlayPrePosition;
  }

  /** @return <code>true</code> while the server's player runs */
  public boolean getPlayerIsRunning()
  {
    return m_PlayerIsRunning;
  }

  public void setPlayValue(int p_PlayValue)
  {
    m_PlayValue = p_PlayValue;
  }

  /** takes the state of a play message of the server */
  public void setPlayState(int p_PlayValue, long p_PlayFrameInside, boolean p_IsPlayPrePosition, boolean p_PlayerIsRunning)
  {
    m_PlayValue = p_PlayValue;
    m_PlayFrameInside = p_PlayFrameInside;
    m_IsPlayPrePosition = p_IsPlayPrePosition;
    m_PlayerIsRunning = p_PlayerIsRunning;
  }
}
