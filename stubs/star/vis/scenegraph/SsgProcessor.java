/*
 * Stand-in for the scene-graph renderer: it prints its start and finish instead of rendering.
 */
package star.vis.scenegraph;

/**
 * Stand-in for the scene-graph renderer.
 */
public final class SsgProcessor
{
    /** Prints that the renderer started. */
    public static void initialize()
    {
        System.out.println("SsgProcessor initialized");
    }

    /** Prints that the renderer finished. */
    public static void finish()
    {
        System.out.println("SsgProcessor finished");
    }
}
