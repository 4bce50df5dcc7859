package star.common;

import java.util.Arrays;

/**
 * A command line of the form "server command : application tag", the last one parsed being the
 * one in force.
 */
public class StarCommandParser
{
    private static StarCommandParser _current = new StarCommandParser();

    private final String[] serverCommand;
    private final StarManager manager;

    /** Holds the default server command "-new", without putting it in force. */
    public StarCommandParser()
    {
        this.serverCommand = new String[] {"-new"};
        this.manager = new StarManager(null);
    }

    /** Parses a command line and puts it in force. */
    public StarCommandParser(String[] args)
    {
        int separator = Arrays.asList(args).indexOf(":");
        int end = (separator < 0) ? args.length : separator;
        this.serverCommand = Arrays.copyOf(args, end);
        this.manager = new StarManager((end + 1 < args.length) ? args[end + 1] : null);
        _current = this;
    }

    /** Returns the command line in force. */
    public static StarCommandParser getCurrent()
    {
        return _current;
    }

    /** Returns the tokens before the ":". */
    public String[] getServerCommand()
    {
        return serverCommand;
    }

    /** Returns the manager part of the command line. */
    public StarManager getManager()
    {
        return manager;
    }

    /**
     * Makes the options of the server command take effect as system properties: "-name value"
     * sets "star.name" to the value, a lone "-name" sets it to "".
     */
    public void apply()
    {
        for (int i = 0; i < serverCommand.length; i++)
        {
            String option = serverCommand[i];
            if (option.startsWith("-"))
            {
                boolean valued = i + 1 < serverCommand.length && !serverCommand[i + 1].startsWith("-");
                System.setProperty("star." + option.substring(1), valued ? serverCommand[++i] : "");
            }
        }
    }
}
