/*
 * Runs the platform in a separate JVM for each test, with a temporary folder as the user
 * directory, and checks the printed output and messages.log for expected lines. A null action runs
 * the platform's main headless; any other action runs PlatformDriver with driver.action set. The
 * options a test passes become system properties of that JVM. Only the look-and-feel test runs in
 * the test JVM itself.
 */
package star.coremodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the installer, each through the platform that calls it, in a JVM of its own.
 */
public class StarCoreModuleInstallerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the platform, headless without action, and returns what it printed and logged. */
    private String run(String action, String... options) throws Exception
    {
        File user = folder.getRoot();
        List<String> command = new ArrayList<String>(List.of(options));
        // Puts java, its options and the class path ahead of the test's options, so those -D
        // options come before the main class added below.
        command.addAll(0, List.of(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.net=ALL-UNNAMED",
                "-Dnetbeans.user=" + user, "-cp", System.getProperty("surefire.test.class.path"),
                (action == null) ? "-Djava.awt.headless=true" : "-Ddriver.action=" + action));
        command.add((action == null) ? "org.netbeans.core.startup.Main" : PlatformDriver.class.getName());
        File output = new File(user, "output.txt");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        // Kills the child if it is still running after 120 seconds, before the assertion fails.
        process.destroyForcibly();
        assertTrue("the platform did not end by itself", ended);
        // The process output comes first, then the platform log that the child wrote under var/log
        // in the user directory.
        return Files.readString(output.toPath()) + Files.readString(new File(user, "var/log/messages.log").toPath());
    }

    private static void assertLine(String output, String line)
    {
        // Matches whole lines, so a marker that is only part of a longer line does not count.
        assertTrue(line + " in:\n" + output, output.lines().anyMatch(line::equals));
    }

    @Test
    public void guiStartStartsManagerAndSceneGraph() throws Exception
    {
        // An empty lock file in the user directory, which the run is expected to remove.
        File lock = folder.newFile("lock");
        String output = run("");
        assertLine(output, "DRIVER ready, look and feel StarMetal");
        assertLine(output, "StarManager started: -Xclient -client -host localhost:0 -new");
        assertLine(output, "SsgProcessor initialized");
        assertTrue(output.contains("INFO [star.common.StartupAndFinish]: Java GUI started"));
        // Splitting gives one piece more than there are matches, so this expects exactly eight
        // "Unable to load" messages.
        assertEquals(8, output.split("StarCoreModuleInstaller\\]: Unable to load ").length - 1);
        assertFalse(lock.exists());
    }

    @Test
    public void unknownApplicationIsShownAndTheWindowStays() throws Exception
    {
        // No enum value has this tag; the test expects the error to be logged and the driver to
        // keep going.
        String output = run("", "-Dstar.application=Bogus");
        assertTrue(output.contains("SEVERE [star.coremodule.StarGuiErrors]: Unknown error"));
        assertLine(output, "DRIVER still running");
    }

    @Test
    public void lookAndFeelIsStarMetalWithTheDefaultFontFamily()
    {
        StarCoreModuleInstaller.setLookAndFeel();
        assertEquals("StarMetal", UIManager.getLookAndFeel().getID());
        UIDefaults defaults = UIManager.getDefaults();
        for (Object key : Collections.list(defaults.keys()))
        {
            Font font = defaults.getFont(key);
            // Every font in the defaults must be of the default family, not only the fonts under
            // the keys that putDefaults sets.
            assertTrue(key.toString(), font == null || font.getFamily().equals(StarMetalLookAndFeel.getDefaultFontName()));
        }
    }

    @Test
    public void configurationAppliesLocalAndSaveWritesTheDefaultServerCommand() throws Exception
    {
        File config = folder.newFile("local.cfg");
        File saved = new File(folder.getRoot(), "saved");
        Files.writeString(config.toPath(), "-local");
        // The config file holds -local, and the run is expected to start the manager with -new
        // alone and save that as the configuration.
        assertLine(run("", "-Dstar.config=" + config, "-Dstar.config-save=" + saved), "StarManager started: -new");
        assertEquals("-new", Files.readString(saved.toPath()).trim());
    }

    @Test
    public void remoteSessionTakesPortOverHostAndGivesLocatorRecentHosts() throws Exception
    {
        Files.writeString(folder.newFile("StarSettings.properties").toPath(), "recentHosts=a,b\ndebugSessionLocator=true\n");
        // The port option is expected to replace the port of the host option, so 5000 becomes
        // 6000.
        String output = run("", "-Dstar.host=h:5000", "-Dstar.port=6000");
        assertLine(output, "StarManager started: -Xclient -client -host h:6000 -new");
        assertTrue(output, output.contains("Session locator hosts: [a, b]"));
    }

    @Test
    public void openFileStartsManagerWithThePath() throws Exception
    {
        // The path goes in as Base64, and the manager is expected to start with it decoded, space
        // included.
        String encoded = Base64.getEncoder().encodeToString("/data/my case.sim".getBytes(StandardCharsets.UTF_8));
        assertLine(run("", "-Dstarccm.openfile=" + encoded, "-Dstar.local"), "StarManager started: /data/my case.sim");
    }

    @Test
    public void batchRunsTheProgramWithItsArguments() throws Exception
    {
        File lock = folder.newFile("lock");
        // The batch arguments are one string, expected to be split as the tokenizer splits them,
        // with the quoted name kept as one argument.
        String output = run(null, "-Dstar.main=star.common.StarBatch", "-Dstar.batch.args=run 'my case.sim' -np 2");
        assertTrue(output, output.contains("StarBatch\n[run]\n[my case.sim]\n[-np]\n[2]\n"));
        assertFalse(lock.exists());
    }

    @Test
    public void batchOfUnknownProgramPrintsTheErrorAndEnds() throws Exception
    {
        // A name separated by slashes is expected to be reported with dots.
        assertLine(run(null, "-Dstar.main=no/such/Main"), "java.lang.ClassNotFoundException: no.such.Main");
    }

    @Test
    public void cancelKeepsTheProgramRunning() throws Exception
    {
        String output = run("cancel");
        assertLine(output, "DRIVER dialog shown");
        assertLine(output, "DRIVER still running");
        // After cancel, SsgProcessor must not report that it finished.
        assertFalse(output.contains("SsgProcessor finished"));
    }

    @Test
    public void okAfterResetDeletesTheSettings() throws Exception
    {
        File settings = folder.newFile("StarSettings.properties");
        String output = run("reset");
        assertLine(output, "SsgProcessor finished");
        // OK ends the JVM within the driver's five-second wait, so its last marker is never
        // printed.
        assertFalse(output.contains("DRIVER still running"));
        assertFalse(settings.exists());
    }

    @Test
    public void uninstallEndsTheManagerAndLogsTheFinish() throws Exception
    {
        File settings = folder.newFile("StarSettings.properties");
        String output = run("uninstall");
        assertLine(output, "StarManager exit: false");
        assertTrue(output, output.matches("(?s).*INFO \\[star.common.StartupAndFinish\\]: Java GUI finished after \\d+ ms.*"));
        // Uninstall alone leaves the settings file in place, unlike reset followed by OK.
        assertTrue(settings.exists());
    }
}
