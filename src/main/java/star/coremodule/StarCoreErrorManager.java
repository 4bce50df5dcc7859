package star.coremodule;

import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Handles the exceptions that no code catches by showing them to the user.
 */
public class StarCoreErrorManager implements Thread.UncaughtExceptionHandler
{
    @StarField("Unexpected error")
    private static final String UNCAUGHT_ERROR = Localizer.getField("UNCAUGHT_ERROR");

    /** Makes this the default handler of uncaught exceptions. */
    public StarCoreErrorManager()
    {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        StarGuiErrors.showErrorNotification(UNCAUGHT_ERROR, ex);
    }
}
