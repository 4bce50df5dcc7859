package star.base.neo;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * Looks for sessions on the hosts that it knows.
 */
public class NeoSessionLocator
{
    private static final NeoSessionLocator _singleton = new NeoSessionLocator();
    private static Logger logger = Logger.getLogger(NeoSessionLocator.class.getName());

    private Vector<String> knownHosts = new Vector<String>();

    /** Returns the session locator. */
    public static NeoSessionLocator getSingleton()
    {
        return _singleton;
    }

    /** Sets the hosts to look for sessions on. */
    public void setKnownHosts(Vector<String> hosts)
    {
        knownHosts = hosts;
    }

    /** Turns the debug output on or off; turned on, it logs the hosts known. */
    public void setDebug(boolean debug)
    {
        if (debug)
        {
            logger.info("Session locator hosts: " + knownHosts);
        }
    }
}
