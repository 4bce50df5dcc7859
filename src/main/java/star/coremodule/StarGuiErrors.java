package star.coremodule;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.openide.awt.NotificationDisplayer;

/**
 * Shows errors to the user.
 */
public final class StarGuiErrors
{
    private static Logger logger = Logger.getLogger(StarGuiErrors.class.getName());

    /** Logs the message with the error at SEVERE and notifies the user of it. */
    public static void showErrorNotification(String message, Throwable error)
    {
        logger.log(Level.SEVERE, message, error);
        NotificationDisplayer.getDefault().notify(message, UIManager.getIcon("OptionPane.errorIcon"),
                String.valueOf(error), null, NotificationDisplayer.Priority.HIGH);
    }
}
