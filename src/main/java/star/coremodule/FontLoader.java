package star.coremodule;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registers fonts read from streams with the local graphics environment.
 */
public class FontLoader
{
    /** Creates the font from the stream and registers it. */
    public void loadFont(int type, InputStream stream) throws FontFormatException, IOException
    {
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(type, stream));
    }
}
