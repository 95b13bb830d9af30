/*
 * Loads /reader.txt and checks lookups: keys match regardless of case, line breaks inside a value
 * are dropped, three names are read, and an absent key gives null.
 */
package Bubble;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextReaderTest
{
    @Test
    public void readsNamedValuesIgnoringCaseAndNewlines()
    {
        TextReader txt = new TextReader("/reader.txt");
        assertEquals("12", txt.get("MUSIC"));
        assertEquals("first linesecond line", txt.get("two words"));
        assertEquals("x", txt.get("Last"));
        assertEquals(3, txt.name.size());
        assertNull(txt.get("missing"));
    }
}
