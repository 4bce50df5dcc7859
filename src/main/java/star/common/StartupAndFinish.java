package star.common;

import java.util.logging.Logger;

/**
 * Logs the start and the finish of a part of the application, with the time between them.
 */
public class StartupAndFinish
{
    private static Logger logger = Logger.getLogger(StartupAndFinish.class.getName());

    private String tag;
    private long startMillis;

    /** Notes the time and logs that the tagged part started. */
    public void start(String tag)
    {
        this.tag = tag;
        startMillis = System.currentTimeMillis();
        logger.info(tag + " started");
    }

    /** Logs that the part finished and after how long. */
    public void finish()
    {
        logger.info(tag + " finished after " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
