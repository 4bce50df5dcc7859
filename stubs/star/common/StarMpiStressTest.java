/*
 * Stand-in for the solver's MPI stress-test program: it prints its name and arguments instead of running.
 */
package star.common;

/**
 * Stand-in for the solver's MPI stress-test program.
 */
public final class StarMpiStressTest
{
    /** Prints the name of the program and each argument. */
    public static void main(String[] args)
    {
        StarBatch.print("StarMpiStressTest", args);
    }
}
