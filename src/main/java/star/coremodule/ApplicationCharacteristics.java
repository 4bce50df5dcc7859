package star.coremodule;

/**
 * The kinds of application that the Java GUI runs, each named by a tag.
 */
public enum ApplicationCharacteristics
{
    JAVA_GUI("JavaGUI"),
    GUI_REPLAY("GUIReplay");

    private final String tag;

    ApplicationCharacteristics(String tag)
    {
        this.tag = tag;
    }

    /** Finds the kind of application for a tag. */
    public static class Factory
    {
        /** Returns the kind of application named by the tag. */
        public static ApplicationCharacteristics valueOf(String tag)
        {
            for (ApplicationCharacteristics character : values())
            {
                if (character.tag.equals(tag))
                {
                    return character;
                }
            }
            throw new IllegalArgumentException("Unknown application: " + tag);
        }
    }
}
