/*
 * Starts the MIDlet once per JVM in MicroEmulator's Headless mode with an in-memory record store,
 * and waits for the main menu. Tests then reach it through press, tap and highlight, and each of
 * these calls settle so that the events and the paints they cause have run before the test looks
 * at the screen.
 */
package Bubble;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless, once per JVM, and hands key presses and taps to
 * its current screen through the emulator's display, as a player's keys reach it.
 */
class Running
{
    static PlumberTheBumber midlet;

    static synchronized PlumberTheBumber midlet() throws Exception
    {
        if(midlet == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Bubble.PlumberTheBumber"});
            midlet = PlumberTheBumber.getInstance();
            // Waits up to ten seconds for the splash screen to hand over to the menu.
            for(int i = 0; i < 100 && !(current() instanceof AMenu); i++)
                Thread.sleep(100);
            settle();
        }
        return midlet;
    }

    static Displayable current()
    {
        return midlet.display.getCurrent();
    }

    static DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void press(int... keyCodes) throws Exception
    {
        for(int i = 0; i < keyCodes.length; i++) {
            access().keyPressed(keyCodes[i]);
            settle();
        }
    }

    // moves the main menu's highlight down, as far as the item
    static void highlight(int item) throws Exception
    {
        // Five presses cover the five items, since DOWN wraps.
        for(int i = 0; i < 5 && midlet.menu.getSelectedIndex() != item; i++)
            press(-2);
    }

    static void tap(int x, int y) throws Exception
    {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        settle();
    }

    // waits until the events put before it, the screen changes they put and their paints have run
    static void settle() throws Exception
    {
        for(int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(done::countDown);
            // Each wait gives up after five seconds without failing, and the test's own assertions
            // catch what is missing.
            done.await(5, TimeUnit.SECONDS);
        }
        // Flushes repaints so that paint code has run against the new state.
        access().serviceRepaints();
    }
}
