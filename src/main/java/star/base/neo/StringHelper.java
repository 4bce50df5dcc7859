package star.base.neo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for coded strings.
 */
public final class StringHelper
{
    /**
     * Decodes the %XX escapes (UTF-8) of a string, or null; every other character, '+' included, stays.
     */
    public static String decode(String coded)
    {
        return (coded == null) ? null : URLDecoder.decode(coded.replace("+", "%2B")
                .replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), StandardCharsets.UTF_8);
    }
}
