/*
 * Runs the command-line helpers in the test JVM: the tokenizer's quote rules, the decoder's odd
 * inputs, and how apply turns server options into system properties.
 */
package star.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import star.base.neo.CommandTokenizer;
import star.base.neo.StringHelper;

/**
 * The rules of command lines: tokens, coded properties and the parser.
 */
public class CommandLineTest
{
    @Test
    public void tokenizerSplitsAtWhitespaceAndQuotesHoldTokensTogether()
    {
        // a\" b\" shows bare and quoted parts joining into one token, a b, and '' gives an empty
        // token.
        assertEquals(List.of("run", "my case.sim", "it's", "", "a b", "-np", "2"),
                new CommandTokenizer("  run\t'my case.sim' \"it's\" '' a\" b\"  -np 2 ").getCommand());
    }

    @Test
    public void decodeKeepsNullPlusAndBadEscapesAndDecodesUtf8Escapes()
    {
        assertNull(StringHelper.decode(null));
        // '+' is kept as %2B, and %zz and the trailing %4 lack two hex digits, so they come out
        // literally.
        assertEquals("a+b/c= d é %zz %4", StringHelper.decode("a+b/c=%20d %C3%A9 %zz %4"));
    }

    @Test
    public void applySetsValuedAndLoneOptions()
    {
        // Only the tokens before ':' count; -testlocal is followed by an option, so it gets "".
        new StarCommandParser(new String[] {"-testport", "7", "-testlocal", "-testhost", "x", ":", "JavaGUI"}).apply();
        assertEquals("7", System.getProperty("star.testport"));
        assertEquals("", System.getProperty("star.testlocal"));
        assertEquals("x", System.getProperty("star.testhost"));
    }
}
