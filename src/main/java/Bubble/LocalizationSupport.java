/*
 * Fetches a text by key from the running midlet's shared TextReader, reached through its singleton
 * instance.
 */
package Bubble;

/**
 * Texts for commands and forms. They stand in /Game.txt under their keys and are looked up in the
 * midlet's TextReader, so keys ignore case.
 */
public class LocalizationSupport
{
    public static String getMessage(String key)
    {
        return PlumberTheBumber.getInstance().txt.get(key);
    }
}
