package star.coremodule;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The application's look and feel: Metal with the application's fonts and delegates.
 */
public class StarMetalLookAndFeel extends MetalLookAndFeel
{
    private static final String[] FONT_KEYS = {"Button.font", "Label.font", "TextField.font", "Menu.font", "MenuItem.font"};

    /** Returns the family of the application's fonts. */
    public static String getDefaultFontName()
    {
        return Font.DIALOG;
    }

    /** Puts the component defaults into the table: the control and menu fonts. */
    public static void putDefaults(UIDefaults table)
    {
        FontUIResource font = new FontUIResource(getDefaultFontName(), Font.PLAIN, 12);
        for (String key : FONT_KEYS)
        {
            table.put(key, font);
        }
    }

    /** Returns the UI delegates that this look and feel sets, key and class name in turn. */
    public static Object[] getClassDefaults()
    {
        return new Object[] {"ToolTipUI", "javax.swing.plaf.basic.BasicToolTipUI"};
    }

    @Override
    public String getName()
    {
        return "StarMetal";
    }

    @Override
    public String getID()
    {
        return "StarMetal";
    }

    @Override
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);
        putDefaults(table);
    }

    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);
        table.putDefaults(getClassDefaults());
    }
}
