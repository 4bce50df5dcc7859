package star.common.ui;

import org.openide.util.Mutex;
import org.openide.windows.TopComponent;

/**
 * Manages the views of the simulations in the window system.
 */
public class SimulationProcessNodeManager
{
    private static final SimulationProcessNodeManager _singleton = new SimulationProcessNodeManager();

    /** Returns the manager. */
    public static SimulationProcessNodeManager getSingleton()
    {
        return _singleton;
    }

    /** Closes the views open in the window system. */
    public void closeViews()
    {
        Mutex.EVENT.writeAccess(() ->
        {
            for (TopComponent view : TopComponent.getRegistry().getOpened())
            {
                view.close();
            }
        });
    }
}
