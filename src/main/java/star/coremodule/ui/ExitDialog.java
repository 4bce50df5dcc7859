package star.coremodule.ui;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Asks the user to confirm the exit.
 */
public final class ExitDialog
{
    @StarField("Do you want to exit?")
    private static final String EXIT_QUESTION = Localizer.getField("EXIT_QUESTION");

    /** Asks the user to confirm the exit, OK or Cancel. */
    public static boolean showDialog()
    {
        NotifyDescriptor question = new NotifyDescriptor.Confirmation(EXIT_QUESTION, NotifyDescriptor.OK_CANCEL_OPTION);
        return DialogDisplayer.getDefault().notify(question) == NotifyDescriptor.OK_OPTION;
    }
}
