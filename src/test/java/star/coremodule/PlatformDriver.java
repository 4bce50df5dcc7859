/*
 * Drives the platform in a child JVM for the installer tests. It runs the platform's main, waits
 * until the main window shows and the UI is ready, then prints marker lines that the tests search
 * for. Next it acts on driver.action: an empty action only prints, uninstall calls the installer's
 * uninstalled, and every other action closes the main window while a second thread answers the
 * dialog that appears.
 */
package star.coremodule;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.netbeans.TopSecurityManager;
import org.netbeans.core.startup.Main;
import org.openide.filesystems.FileUtil;
import org.openide.windows.WindowManager;

/**
 * Starts the platform and, once its window is up, does what driver.action asks as a user would.
 */
public final class PlatformDriver
{
    public static void main(String[] args) throws Exception
    {
        Main.main(args);
        while (!WindowManager.getDefault().getMainWindow().isShowing())
        {
            LockSupport.parkNanos(100_000_000L);
        }
        CountDownLatch ready = new CountDownLatch(1);
        WindowManager.getDefault().invokeWhenUIReady(ready::countDown);
        ready.await();
        EventQueue.invokeAndWait(() -> System.out.println("DRIVER ready, look and feel " + UIManager.getLookAndFeel().getName()));
        String action = System.getProperty("driver.action");
        // driver.action must be set; a missing property throws here.
        if (action.equals("uninstall"))
        {
            new StarCoreModuleInstaller().uninstalled();
        }
        else if (!action.isEmpty())
        {
            if (action.equals("reset"))
            {
                // Runs the reset action through its menu entry on the event thread, as a user's
                // click would.
                String reset = "Menu/Tools/star-coremodule-actions-ResetUserSettingsAction.shadow";
                EventQueue.invokeAndWait(() -> FileUtil.getConfigObject(reset, Action.class).actionPerformed(null));
            }
            // ok and reset press the dialog's default button, while any other action, such as
            // cancel, closes the dialog instead.
            new Thread(() -> answer(action.equals("ok") || action.equals("reset"))).start();
            close(WindowManager.getDefault().getMainWindow());
            // Gives the exit time to end the JVM; if it does not end, the marker below is printed.
            Thread.sleep(5000);
        }
        System.out.println("DRIVER still running");
        Thread.sleep(500);
        TopSecurityManager.exit(0);
    }

    private static void answer(boolean ok)
    {
        while (true)
        {
            for (Window window : Window.getWindows())
            {
                if (window instanceof Dialog && window.isShowing())
                {
                    System.out.println("DRIVER dialog shown");
                    EventQueue.invokeLater(ok ? ((JDialog) window).getRootPane().getDefaultButton()::doClick : () -> close(window));
                    return;
                }
            }
            LockSupport.parkNanos(100_000_000L);
        }
    }

    private static void close(Window window)
    {
        EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }
}
