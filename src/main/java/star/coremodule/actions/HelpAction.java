package star.coremodule.actions;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

/**
 * The help of the application, asked for the window that was activated last.
 */
public class HelpAction
{
    /** Records the window that was activated last. */
    public static class WindowActivatedDetector implements AWTEventListener
    {
        private static WindowActivatedDetector _detector = null;
        private static Window _lastActivated = null;

        /** Starts recording the activated windows. */
        public static void install()
        {
            _detector = new WindowActivatedDetector();
            Toolkit.getDefaultToolkit().addAWTEventListener(_detector, AWTEvent.WINDOW_EVENT_MASK);
        }

        /** Stops recording the activated windows. */
        public static void uninstall()
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(_detector);
            _detector = null;
            _lastActivated = null;
        }

        @Override
        public void eventDispatched(AWTEvent event)
        {
            if (event.getID() == WindowEvent.WINDOW_ACTIVATED)
            {
                _lastActivated = ((WindowEvent) event).getWindow();
            }
        }
    }
}
