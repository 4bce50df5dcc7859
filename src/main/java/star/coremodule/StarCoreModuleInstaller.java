package star.coremodule;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jdesktop.swingx.util.OS;
import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInstall;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

import star.base.neo.CommandTokenizer;
import star.base.neo.NeoSessionLocator;
import star.base.neo.StringHelper;
import star.common.ServerConfiguration;
import star.common.StarBatch;
import star.common.StarBenchmark;
import star.common.StarCommandParser;
import star.common.StarMpiStressTest;
import star.common.StarSettings;
import star.common.StartupAndFinish;
import star.common.ui.SimulationProcessNodeManager;
import star.coremodule.actions.HelpAction;
import star.coremodule.actions.ResetUserSettingsAction;
import star.coremodule.ui.ExitDialog;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;
import star.vis.scenegraph.SsgProcessor;

/**
 * Manages the lifecycle of the Star application, triggering methods on restored, closed and uninstalled.
 */
public class StarCoreModuleInstaller extends ModuleInstall
{
    private static boolean _initialized = false;
    private static StartupAndFinish _startFinish = null;

    private static final String STAR_OPENFILE = "starccm.openfile";         // File to open on startup
    private static final String STAR_HOST = "star.host";                     // Hostname passed to start up server on
    private static final String STAR_PORT = "star.port";                     // Port number passed to start up server on
    private static final String STAR_LOCAL = "star.local";                   // Start up local server value
    /**
     * This is read and decoded once at class load, so a later change to star.main does not switch
     * between batch and GUI.
     */
    private static final String STAR_MAIN = getCodedProperty("star.main");   // Major mode to launch (none if GUI)

    @StarField("Unknown error")
    private static final String EDT_ERROR = Localizer.getField("EDT_ERROR");

    /** Java property for setting the clipboard timeout. */
    private static final String CLIPBOARD_TIMEOUT_PROPERTY_KEY = "sun.awt.datatransfer.timeout";

    /** Default time to wait on the clipboard to respond. */
    private static final String DEFAULT_CLIPBOARD_TIMEOUT = "100";

    private static final List<String> FONT_STYLES = List.of("Roman", "Bold", "Italic", "BoldItalic", "JPN_Roman", "JPN_Bold", "JPN_Italic", "JPN_BoldItalic");

    /**
     * %1$s takes the style name, so "Bold" gives a path ending in "_Global_Bold.ttf".
     */
    private static final String FONT_PATH = "/com/siemens/typography/global/SiemensSans_Global_%1$s.ttf";

    /** Logger for capturing error messages. */
    private static Logger logger = Logger.getLogger(StarCoreModuleInstaller.class.getName());

    /** Logger tag name to identify source of message in logs. */
    public static final String JAVA_GUI_TAG = "Java GUI";

    /**
     * Checks whether the STAR_MAIN property was set.
     *
     * @return true if the property was set.
     */
    private static boolean batch()
    {
        return (STAR_MAIN != null);
    }

    /**
     * Initializes the normal (NetBeans GUI) applications for the Java GUI JVM.
     */
    public static void initializeOnce()
    {
        // The flag is set before any setup, so a later call returns at once even if a step below
        // throws.
        if(!_initialized)
        {
            _initialized = true;
            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Intentionally empty
                }
            });

            new StarCoreIO(); // install the star socket based I/O streams

            new StarCoreErrorManager(); // create our own error manager that handles exceptions correctly

            deleteLock(); // Delete any old lock file to allow the instance to start

            // Installs the window activated detector
            HelpAction.WindowActivatedDetector.install();
            
            // Disabling tool tips before Look and Feel initialization.
            if(Boolean.getBoolean("star.disableToolTips"))
            {
                ToolTipManager.sharedInstance().setEnabled(false);
            }

            // Disabling lightweight popups for tool tips
            ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
            // And disabling lightweight popups by default for other components too
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);

            // Setting dynamic layout; any failure is ignored
            try
            {
                Toolkit.getDefaultToolkit().setDynamicLayout(true);
            }
            catch(Throwable ex)
            {
            }

            // Setting noerasebackground
            System.setProperty("sun.awt.noerasebackground", "true");

            // Set a shorter timeout for the clipboard, only if a timeout isn't
            // already specified.
            if (System.getProperty(CLIPBOARD_TIMEOUT_PROPERTY_KEY) == null)
            {
                // A timeout the user has already set is left unchanged.
                System.setProperty(CLIPBOARD_TIMEOUT_PROPERTY_KEY,
                        DEFAULT_CLIPBOARD_TIMEOUT);
            }

            // This is finished and cleared in uninstalled().
            _startFinish = new StartupAndFinish();
            _startFinish.start(JAVA_GUI_TAG);

            String configLoad = getCodedProperty("star.config");
            ServerConfiguration config = null;
            if (configLoad != null)
            {
                config = StarSettings.getSingleton().loadServerConfiguration(configLoad);
            }
            
            if(config != null)
            {
                // Apply command line options from the specified configuration file
                StarCommandParser scp = new StarCommandParser(config.getCommand());
                scp.apply();
            }

            // This saves the default server command, not the one loaded from star.config above.
            String configSave = getCodedProperty("star.config-save");
            if (configSave != null)
            {
                // Load default command line options into configuration file
                config = new ServerConfiguration(new StarCommandParser().getServerCommand());
                StarSettings.getSingleton().saveServerConfiguration(configSave, config);
            }

            String encodedFileName = getCodedProperty(STAR_OPENFILE);
            String decoded = null;
            if (encodedFileName != null && !encodedFileName.isEmpty())
            {
                try
                {
                    // The return value of Base64.getDecoder().decode(encodedFileName) is a byte array.
                    // It needs to be parsed to String.
                    decoded = new String(Base64.getDecoder().decode(encodedFileName), "UTF-8").trim();
                }
                catch (UnsupportedEncodingException ex)
                {
                    System.out.println("UTF-8 encoding is not supported.");
                }
            }
            String fileName = (decoded == null) ? encodedFileName : decoded;
            // The server opens the given file in place of a new simulation.
            String sessionFile = (fileName == null || fileName.isEmpty()) ? "-new" : fileName;

            String hostPortString = System.getProperty(STAR_HOST, "localhost");
            String portString = "0";

            // Trial to parse localhost:port if string contains character :
            String[] hostAndPort = hostPortString.split(":");
            if (hostAndPort.length == 2)
            {
                hostPortString = hostAndPort[0];
                portString = hostAndPort[1];
            }
            String hostName = hostPortString;   //Put hostPortString into the final Object in order to use it in EdtUtils
            // A star.port value takes precedence over a port parsed from star.host. A non-numeric
            // value throws NumberFormatException.
            int port = Integer.valueOf(System.getProperty(STAR_PORT, portString));
            // Only the presence of the property matters; any value, even an empty one, selects a
            // local server.
            boolean local = getCodedProperty(STAR_LOCAL) != null;

            // For a remote session the locator is started on its own thread, so startup does not
            // wait for it.
            if (!local)
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        // Starting the session locator
                        startLocator();
                    }
                }.start();
            }

            // Installing WindowsSnapWorkAround to work around the snapping bug
            WindowsSnapWorkAround.install();

            // Switching to Platform Look and feel for Windows, Star Metal for *nix
            setLookAndFeel();

            // Update the UI
            SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());

            // This is deferred to the event thread so that it runs after the look and feel and the
            // UI update above.
            EdtUtils.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        StarCommandParser parser;
                        String starApp = System.getProperty("star.application");
                        if (starApp == null)
                        {
                            if (!local)
                            {
                                // A remote session connects as a client to hostName:port, both for
                                // the server and for JavaGUI.
                                parser = new StarCommandParser(new String[] {"-Xclient", "-client", "-host", hostName+":"+port, sessionFile, ":", "JavaGUI","-client", "-host", hostName+":"+port});
                            }
                            else
                            {
                                parser = new StarCommandParser(new String[] {sessionFile, ":", "JavaGUI","-rsh","none","-mpi","ibmmpi_cmbt","-cnp","1","-launch","none"});
                            }
                            starApp = parser.getManager().getApplicationTag();
                        }

                        ApplicationCharacteristics character = ApplicationCharacteristics.Factory.valueOf(starApp);

                        // A GUI replay skips creating the application manager.
                        if (ApplicationCharacteristics.GUI_REPLAY != character)
                        {
                            ApplicationManager.getSingleton().getManager();
                        }

                        // The tree is refreshed again here, after the manager has been created.
                        SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());

                        SsgProcessor.initialize();
                    }
                    catch(Exception e)
                    {
                        // Any exception is shown to the user and not rethrown, so the event thread
                        // keeps running.
                        StarGuiErrors.showErrorNotification(EDT_ERROR, e);
                    }
                }
            });
        }
    }

    /**
     * Registers the Siemens Sans global fonts and style guide LookAndFeel.
     */
    public static void setLookAndFeel()
    {
        // Installing the Siemens Sans global fonts
        registerSiemensSansGlobalFonts();
        // Fonts are registered before the look and feel is set so that the look and feel can
        // resolve the default font family.
        if (OS.isWindows())
        {
            setWindowsLookAndFeel();
        }
        else
        {
            setStarMetalLookAndFeel();
        }
        // This runs after the look and feel is set, so it also rewrites the fonts that the look
        // and feel has just installed.
        renameFontsToDefaultName();
    }

    /**
     * Sets a Windows LookAndFeel and adds StarMetalLookAndFeel default values.
     */
    private static void setWindowsLookAndFeel()
    {
        try
        {
            // Setting the system LookAndFeel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Filling UIDefaults for StarMetalLookAndFeel
            StarMetalLookAndFeel.putDefaults(UIManager.getDefaults());
            // The Windows look and feel stays active, with StarMetalLookAndFeel defaults layered
            // over it.
            UIManager.getDefaults().putDefaults(StarMetalLookAndFeel.getClassDefaults());
        }
        catch(Exception ex)
        {
            // If the system look and feel cannot be set, StarMetal is used instead.
            setStarMetalLookAndFeel();
        }
    }

    /**
     * Sets a StarMetalLookAndFeel.
     */
    private static void setStarMetalLookAndFeel()
    {
        // If this fails, the current look and feel is kept.
        try
        {
            UIManager.setLookAndFeel(new StarMetalLookAndFeel());
        }
        catch(UnsupportedLookAndFeelException ex)
        {
        }
    }

    /**
     * Registers the Siemens Sans global fonts for the graphics environment.
     */
    private static void registerSiemensSansGlobalFonts()
    {
        FontLoader loader = new FontLoader();

        FONT_STYLES.stream()
                .map(s -> String.format(FONT_PATH, s))
                .forEach(f -> loadFont(loader, f));
    }

    private static void loadFont(FontLoader loader, String fontPath)
    {
        try (InputStream fontStream = StarCoreModuleInstaller.class.getResourceAsStream(fontPath))
        {
            loader.loadFont(Font.TRUETYPE_FONT, fontStream);
        }
        catch (FontFormatException | IOException ex)
        {
            // A font that fails to load is only logged, and the remaining styles are still loaded.
            logger.log(Level.WARNING, "Unable to load " + fontPath, ex);
        }
    }

    /**
     * Passes the recent hosts to the session locator and sets its debug mode.
     */
    private static void startLocator()
    {
        Vector<String> hosts = new Vector<String>();
        // An empty recent-hosts setting gives one empty host entry, because "".split(",") returns
        // [""].
        Collections.addAll(hosts, StarSettings.getSingleton().getRecentHosts().split(","));
        NeoSessionLocator.getSingleton().setKnownHosts(hosts);
        NeoSessionLocator.getSingleton().setDebug(StarSettings.getSingleton().isDebugSessionLocator());
    }

    /**
     * Deletes the obsolete lock file.
     */
    private static void deleteLock()
    {
        // Delete any old lock file to allow the instance to start
        File lockfile = InstalledFileLocator.getDefault().locate("lock", null, false);
        if (lockfile != null && lockfile.exists())
        {
            // The result of delete is ignored.
            lockfile.delete();
        }
    }

    private static String getCodedProperty(String prop)
    {
        return StringHelper.decode(System.getProperty(prop));
    }

    /**
     * Redirects standard output to a buffered stream, then runs the batch mode or the GUI.
     */
    @Override
    public void restored()
    {
        FileOutputStream fdOut = new FileOutputStream(FileDescriptor.out);
        // Autoflush makes each println reach the descriptor at once despite the 128-byte buffer.
        System.setOut(new PrintStream(new BufferedOutputStream(fdOut, 128), true));

        if (batch())
        {
            runBatch();
        }
        else
        {
            // The look and feel and the main window belong to the event thread, after the platform's own.
            WindowManager.getDefault().invokeWhenUIReady(StarCoreModuleInstaller::initializeOnce);
        }
    }

    @Override
    public void close()
    {
        if (batch())
        {
            return;
        }
        SimulationProcessNodeManager.getSingleton().closeViews();
        WindowManager.getDefault().getMainWindow().removeComponentListener(WindowsSnapWorkAround.instance);
        WindowsSnapWorkAround.uninstall();
        ResetUserSettingsAction resetAction = SystemAction.get(ResetUserSettingsAction.class);
        resetAction.deleteUserSettingFiles();

        SsgProcessor.finish();
    }

    @Override
    public boolean closing()
    {
        // Batch runs close without asking the user.
        if (batch())
        {
            return true;
        }

        boolean exiting = ExitDialog.showDialog();
        // The choice is recorded even when the user cancels the exit.
        ApplicationManager.getSingleton().setExiting(exiting);

        return exiting;
    }

    @Override
    public void uninstalled()
    {
        if (batch())
        {
            return;
        }
        // close() is called directly here, so views and settings files are released before the
        // application manager exits.
        close();
        ApplicationManager.getSingleton().exit();

        // Uninstalls the window activated detector
        HelpAction.WindowActivatedDetector.uninstall();
        // This is only reached outside batch mode, where initializeOnce() has already created
        // _startFinish.
        _startFinish.finish();
        _startFinish = null;
    }

    /**
     * Runs the batch command specified in the star.main property. 
     */
    public void runBatch()
    {
        try
        {
            String batcharg = System.getProperty("star.batch.args");
            String starMain = getCodedProperty("star.main");
            String startest = getCodedProperty("star.startest");

            if (starMain == null)
            {
                System.err.println("-Dstar.main is not set");
            }
            deleteLock(); // Delete any old lock file to allow the instance to start

            // When star.startest is set, no batch class is run.
            if (startest == null)
            {
                String[] args = new String[0];

                if (batcharg != null)
                {
                    // With a zero-length array, toArray allocates a new array sized to the token
                    // count.
                    args = new CommandTokenizer(batcharg).getCommand().toArray(args);
                }

                if (starMain.equals("star.common.StarBatch"))
                {
                    StarBatch.main(args);
                }
                else if (starMain.equals("star.common.StarBenchmark"))
                {
                    StarBenchmark.main(args);
                }
                else if (starMain.equals("star.common.StarMpiStressTest"))
                {
                    StarMpiStressTest.main(args);
                }
                else
                {
                    // A slash-separated name such as "a/b/Main" becomes "a.b.Main" for
                    // Class.forName.
                    String starClass = starMain.replace("/", ".");
                    Class<?> klass = Class.forName(starClass);
                    Class<?>[] parameterTypes = new Class[] {String[].class};
                    // getDeclaredMethod finds only a main declared by this class itself, not one
                    // it inherits.
                    Method main = klass.getDeclaredMethod("main", parameterTypes);
                    // The arguments are wrapped in Object[] so the whole String[] reaches main as
                    // its single parameter instead of being spread out as separate arguments. The
                    // null receiver requires main to be static.
                    main.invoke(null, new Object[] {args});
                }
            }
        }
        catch(Throwable t)
        {
            // Any failure, including one thrown inside the invoked main, is only printed;
            // restored() returns normally.
            t.printStackTrace();
        }
    }

    /**
     * Switches every Look and Feel default font whose family differs from the default font name
     * to the default font, keeping its style and size.
     */
    private static void renameFontsToDefaultName()
    {
        UIDefaults defaults = UIManager.getDefaults();
        // we can't swap out the font while iterating the entry set, so list out the values "to do"
        ArrayList<Object> fontList = new ArrayList<Object>();

        Enumeration<Object> keys = defaults.keys();
        String fontName = StarMetalLookAndFeel.getDefaultFontName();

        while(keys.hasMoreElements())
        {
            // Every default is probed, and getFont returns null for entries that hold no Font, so
            // only font entries are collected.
            String key = keys.nextElement().toString();
            Font font = defaults.getFont(key);

            if(font != null)
            {
                if(!font.getFamily().equals(fontName))
                {
                    fontList.add(key);
                    // Keys and fonts are added in alternating pairs, because putDefaults reads its
                    // array as key, value, key, value; two changed entries give [k1, f1, k2, f2].
                    fontList.add(new Font(fontName, font.getStyle(), font.getSize()));
                }
            }
        }

        // swap in the sanitized font
        defaults.putDefaults(fontList.toArray());
    }
}
