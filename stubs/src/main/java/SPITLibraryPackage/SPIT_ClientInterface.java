// Replacement of the maker's SPIT client library: SPIT_ClientInterface, what a connected client tells about its server.
package SPITLibraryPackage;

/**
 * The server facts a client holds while it is connected.
 */
public interface SPIT_ClientInterface
{
  /** @return the name of the project open on the server, "" when none is open */
  public String getServerProjectName();

  /** @return the frames per second of the server's project */
  public long getServerFramesPerSecond();

  /** @return the time between two play steps of the server in milliseconds */
  public long getServerStepTime();
}
