package star.coremodule.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

import star.common.StarSettings;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Marks the user settings to be reset, that is deleted when the application closes.
 */
public class ResetUserSettingsAction extends CallableSystemAction
{
    @StarField("Reset User Settings")
    private static final String NAME = Localizer.getField("NAME");

    private static boolean _reset;

    @Override
    public void performAction()
    {
        _reset = true;
    }

    /** Deletes the user settings file when the settings are marked for reset. */
    public void deleteUserSettingFiles()
    {
        if (_reset)
        {
            StarSettings.getSingleton().getFile().delete();
        }
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous()
    {
        return false;
    }
}
