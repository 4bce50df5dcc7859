package star.common;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import star.base.neo.CommandTokenizer;

/**
 * The user's settings, a properties file in the user directory, and the server configurations.
 */
public class StarSettings
{
    private static StarSettings _singleton;

    private final File file = new File(System.getProperty("netbeans.user", System.getProperty("user.home")),
            "StarSettings.properties");
    private final Properties properties = new Properties();

    private StarSettings()
    {
        if (file.isFile())
        {
            try
            {
                properties.load(new StringReader(Files.readString(file.toPath())));
            }
            catch (IOException ex)
            {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /** Returns the user's settings, read once from the settings file. */
    public static synchronized StarSettings getSingleton()
    {
        if (_singleton == null)
        {
            _singleton = new StarSettings();
        }
        return _singleton;
    }

    /** Returns the settings file. */
    public File getFile()
    {
        return file;
    }

    /** Returns the hosts connected to recently, comma-separated; "" when unset. */
    public String getRecentHosts()
    {
        return properties.getProperty("recentHosts", "");
    }

    /** Tells whether the session locator writes debug output; false when unset. */
    public boolean isDebugSessionLocator()
    {
        return Boolean.parseBoolean(properties.getProperty("debugSessionLocator"));
    }

    /** Reads the server configuration in the file name, one command line; null without the file. */
    public ServerConfiguration loadServerConfiguration(String name)
    {
        try
        {
            File config = new File(name);
            return config.isFile() ? new ServerConfiguration(
                    new CommandTokenizer(Files.readString(config.toPath())).getCommand().toArray(new String[0])) : null;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Writes a server configuration to the file name as one command line. */
    public void saveServerConfiguration(String name, ServerConfiguration config)
    {
        List<String> tokens = new ArrayList<String>();
        for (String token : config.getCommand())
        {
            boolean plain = token.matches("[^\\s'\"]+");
            tokens.add(plain ? token : token.contains("\"") ? "'" + token + "'" : '"' + token + '"');
        }
        try
        {
            Files.writeString(new File(name).toPath(), String.join(" ", tokens) + System.lineSeparator());
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
