package star.coremodule;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket-based standard streams: System.out and System.err write into a loopback socket, and a
 * daemon thread copies what arrives to the standard output that was in force before.
 */
public class StarCoreIO
{
    /** Connects the standard streams through a loopback socket. */
    public StarCoreIO()
    {
        PrintStream console = System.out;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback))
        {
            Socket writer = new Socket(loopback, server.getLocalPort());
            Socket reader = server.accept();
            Thread copier = new Thread(() -> copy(reader, console), "StarCoreIO");
            copier.setDaemon(true);
            copier.start();
            PrintStream stream = new PrintStream(writer.getOutputStream(), true);
            System.setOut(stream);
            System.setErr(stream);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private static void copy(Socket reader, PrintStream console)
    {
        try (InputStream in = reader.getInputStream())
        {
            in.transferTo(console);
        }
        catch (IOException ex)
        {
            // The socket was closed: nothing more arrives.
        }
    }
}
