package star.coremodule;

import star.common.StarCommandParser;
import star.common.StarManager;

/**
 * Starts and ends the session manager of the command line in force.
 */
public class ApplicationManager
{
    private static final ApplicationManager _singleton = new ApplicationManager();

    private StarManager manager;
    private boolean exiting;

    /** Returns the application manager. */
    public static ApplicationManager getSingleton()
    {
        return _singleton;
    }

    /**
     * Returns the session manager, starting the one of the command line in force on the first call.
     */
    public synchronized StarManager getManager()
    {
        if (manager == null)
        {
            StarCommandParser parser = StarCommandParser.getCurrent();
            manager = parser.getManager();
            manager.start(parser.getServerCommand());
        }
        return manager;
    }

    /** Records whether the user confirmed the exit. */
    public void setExiting(boolean exiting)
    {
        this.exiting = exiting;
    }

    /** Ends the started session manager with the recorded answer and forgets it. */
    public synchronized void exit()
    {
        if (manager != null)
        {
            manager.exit(exiting);
            manager = null;
        }
    }
}
