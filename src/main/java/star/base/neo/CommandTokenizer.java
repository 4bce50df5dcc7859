package star.base.neo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a command line into tokens at whitespace; single or double quotes hold a token together
 * and are dropped.
 */
public class CommandTokenizer
{
    private static final Pattern TOKEN = Pattern.compile("(?:[^\\s'\"]+|'[^']*'|\"[^\"]*\")+");
    private static final Pattern QUOTED = Pattern.compile("'([^']*)'|\"([^\"]*)\"");

    private final List<String> command = new ArrayList<String>();

    /** Splits the command line. */
    public CommandTokenizer(String line)
    {
        Matcher matcher = TOKEN.matcher(line);
        while (matcher.find())
        {
            command.add(QUOTED.matcher(matcher.group()).replaceAll("$1$2"));
        }
    }

    /** Returns the tokens in order. */
    public List<String> getCommand()
    {
        return command;
    }
}
