package star.common;

/**
 * A named server configuration: the command line that starts a session.
 */
public class ServerConfiguration
{
    private final String[] command;

    /** Holds a command line. */
    public ServerConfiguration(String[] command)
    {
        this.command = command;
    }

    /** Returns the command line. */
    public String[] getCommand()
    {
        return command;
    }
}
