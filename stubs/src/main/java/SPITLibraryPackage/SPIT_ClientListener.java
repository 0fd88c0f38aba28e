// Replacement of the maker's SPIT client library: SPIT_ClientListener, events of a client's connection and of the server's project.
package SPITLibraryPackage;

/**
 * Hears a SPIT client. All events come on the Swing event thread.
 */
public interface SPIT_ClientListener
{
  /** the server announced its project (name, frames per second, step time) */
  public void eventServer_SPITProject(SPIT_ClientInterface p_SPIT_Client);

  /** the project on the server was closed */
  public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_SPIT_Client);

  /** the server starts sending the types and objects of its project */
  public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_SPIT_Client);

  /** the server has sent all types and objects of its project */
  public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_SPIT_Client);

  /** the client is connected to a server */
  public void eventConnected(SPIT_ClientInterface p_SPIT_Client);

  /**
   * @param p_SPIT_Client     the client
   * @param p_ConnectionLost  <code>true</code> when the server went away, <code>false</code> when the client ended it
   */
  public void eventDisconnected(SPIT_ClientInterface p_SPIT_Client, boolean p_ConnectionLost);
}
