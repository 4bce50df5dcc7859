/*
 * Stand-in for the session manager process: it prints what it is given instead of starting a server.
 */
package star.common;

/**
 * Stand-in for the session manager of a command line.
 */
public class StarManager
{
    private final String applicationTag;

    /** Holds the application tag of the command line, or null. */
    public StarManager(String applicationTag)
    {
        this.applicationTag = applicationTag;
    }

    /** Returns the application tag, or null. */
    public String getApplicationTag()
    {
        return applicationTag;
    }

    /** Prints that the manager started with the server command. */
    public void start(String[] serverCommand)
    {
        System.out.println("StarManager started: " + String.join(" ", serverCommand));
    }

    /** Prints that the manager exits and whether the application exits. */
    public void exit(boolean exiting)
    {
        System.out.println("StarManager exit: " + exiting);
    }
}
