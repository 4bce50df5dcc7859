/*
 * Stand-in for the solver's benchmark program: it prints its name and arguments instead of running.
 */
package star.common;

/**
 * Stand-in for the solver's benchmark program.
 */
public final class StarBenchmark
{
    /** Prints the name of the program and each argument. */
    public static void main(String[] args)
    {
        StarBatch.print("StarBenchmark", args);
    }
}
