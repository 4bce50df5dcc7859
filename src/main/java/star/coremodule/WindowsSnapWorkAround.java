package star.coremodule;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.openide.windows.WindowManager;

/**
 * Puts the main window back to its last normal bounds when it is restored after it was maximized,
 * where the window manager snaps it elsewhere.
 */
public class WindowsSnapWorkAround extends ComponentAdapter
{
    /** The listener on the main window, while it is installed. */
    public static WindowsSnapWorkAround instance = null;

    private Rectangle normalBounds;
    private boolean maximized;

    /** Adds the listener to the main window. */
    public static void install()
    {
        instance = new WindowsSnapWorkAround();
        WindowManager.getDefault().getMainWindow().addComponentListener(instance);
    }

    /** Drops the listener and the bounds it recorded. */
    public static void uninstall()
    {
        instance = null;
    }

    @Override
    public void componentMoved(ComponentEvent event)
    {
        Frame frame = (Frame) event.getComponent();
        if (!maximized && frame.getExtendedState() == Frame.NORMAL)
        {
            normalBounds = frame.getBounds();
        }
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        Frame frame = (Frame) event.getComponent();
        if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0)
        {
            maximized = true;
        }
        else if (frame.getExtendedState() == Frame.NORMAL)
        {
            if (maximized && normalBounds != null)
            {
                frame.setBounds(normalBounds);
            }
            maximized = false;
            normalBounds = frame.getBounds();
        }
    }
}
