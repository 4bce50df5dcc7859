package star.vis;

import javax.swing.SwingUtilities;

/**
 * Runs work on the event dispatch thread.
 */
public final class EdtUtils
{
    /** Runs the runnable later on the event dispatch thread. */
    public static void invokeLater(Runnable runnable)
    {
        SwingUtilities.invokeLater(runnable);
    }
}
