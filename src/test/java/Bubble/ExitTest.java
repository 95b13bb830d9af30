/*
 * Highlights the fifth menu item, presses FIRE (-5), then polls up to 50 times at 100 ms until the
 * emulator drops the MIDlet's context, showing that the item ended it.
 */
package Bubble;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own.
 */
public class ExitTest
{
    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        PlumberTheBumber midlet = Running.midlet();
        Running.highlight(4);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Running.access().keyPressed(-5);
        for(int i = 0; i < 50 && MIDletBridge.getMIDletContext(midlet) != null; i++)
            Thread.sleep(100);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
