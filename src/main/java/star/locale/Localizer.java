package star.locale;

import star.locale.annotation.StarField;

/**
 * Gives the user-visible texts that classes declare with {@link StarField}.
 */
public final class Localizer
{
    private static final StackWalker _walker = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /** Returns the text of the {@link StarField} on the calling class's field named key. */
    public static String getField(String key)
    {
        try
        {
            return _walker.getCallerClass().getDeclaredField(key).getAnnotation(StarField.class).value();
        }
        catch (NoSuchFieldException ex)
        {
            throw new IllegalArgumentException(key, ex);
        }
    }
}
