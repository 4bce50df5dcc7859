/*
 * Stand-in for the solver's batch program: it prints its name and arguments instead of running.
 */
package star.common;

/**
 * Stand-in for the solver's batch program.
 */
public final class StarBatch
{
    /** Prints the name of the program and each argument. */
    public static void main(String[] args)
    {
        print("StarBatch", args);
    }

    static void print(String name, String[] args)
    {
        System.out.println(name);
        for (String arg : args)
        {
            System.out.println("[" + arg + "]");
        }
    }
}
