/*
 * Drives the running MIDlet through the emulator and checks the main menu and the screens behind
 * it: labels and soft keys, wrap-around movement, Help text wrapped into DataForm lines and
 * scrolled, About Us, the sound toggle kept in a record store, the player-name form, and AMenu's
 * drawing. Each test first returns to the main menu and settles, so no test depends on the screen
 * another one left. Other state, such as the sound setting and the stored record, carries over
 * between tests in the same JVM.
 */
package Bubble;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu and the screens behind it, on the running MIDlet.
 */
public class MenuTest
{
    /**
     * Key codes as the emulator delivers them; the soft keys and directions are negative.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static PlumberTheBumber midlet;

    @BeforeClass
    public static void start() throws Exception
    {
        midlet = Running.midlet();
    }

    // each test starts on the main menu, as Back leaves it
    @Before
    public void home() throws Exception
    {
        // Switches the screen, then waits so the switch has happened before the test starts.
        midlet.set(1);
        Running.settle();
    }

    /**
     * Fails at once if five DOWN presses never reach the item.
     */
    static void highlight(int item) throws Exception
    {
        Running.highlight(item);
        assertEquals(item, midlet.menu.getSelectedIndex());
    }

    static String line(int i)
    {
        // Trimmed because a line can keep a trailing space, as the last line does in the DataForm
        // test.
        return midlet.frm.lineStr[i].trim();
    }

    @Test
    public void splashLeadsToTheMainMenu() throws Exception
    {
        assertSame(midlet.menu, Running.current());
        // The second label shows the action, which flips with the current sound setting.
        String[] labels = {"New Game", midlet.midletsound ? "Sound Off" : "Sound On", "Help", "AboutUs", "Exit"};
        assertEquals(labels.length, midlet.menu.size());
        for(int i = 0; i < labels.length; i++)
            assertEquals(labels[i], midlet.menu.items[i].label);
        assertEquals("OK", midlet.menu.leftcmd.getLabel());
        assertEquals("EXIT", midlet.menu.rightcmd.getLabel().toUpperCase());
    }

    @Test
    public void upAndDownWrapAround() throws Exception
    {
        highlight(0);
        Running.press(UP);
        assertEquals(4, midlet.menu.getSelectedIndex());
        Running.press(DOWN);
        assertEquals(0, midlet.menu.getSelectedIndex());
        Running.press(DOWN);
        assertEquals(1, midlet.menu.getSelectedIndex());

        // below the last button nothing is picked
        Running.tap(midlet.width / 2, midlet.height - 56);
        assertEquals(1, midlet.menu.getSelectedIndex());
        assertSame(midlet.menu, Running.current());
    }

    @Test
    public void helpShowsWrappedTextScrollsAndGoesBack() throws Exception
    {
        highlight(2);
        Running.press(FIRE);
        assertSame(midlet.frm, Running.current());
        assertEquals(4, midlet.menuNo);
        String text = "";
        // The width a line may fill: the form width less one "M" and the view_width.
        int stdWidth = midlet.frm.width - AFont.stringWidth("M") - midlet.frm.view_width;
        for(int i = 0; i < midlet.frm.lineCount; i++) {
            assertTrue(AFont.stringWidth(line(i)) <= stdWidth);
            text += line(i) + " ";
        }
        assertEquals(midlet.txt.get("Help"), text.trim());
        // The Help text runs past one screen, so there is something to scroll.
        assertTrue(midlet.frm.lineEnd < midlet.frm.lineCount);

        Running.press(DOWN);
        assertEquals(1, midlet.frm.startLine);
        Running.press(UP, UP);
        assertEquals(0, midlet.frm.startLine);

        Running.press(RIGHT_SOFT);
        assertSame(midlet.menu, Running.current());
        // Back restores menuNo 1 and keeps the Help item highlighted.
        assertEquals(1, midlet.menuNo);
        assertEquals(2, midlet.menu.getSelectedIndex());
    }

    @Test
    public void dataFormBreaksAtReturnsAndCutsAWordWiderThanALine() throws Exception
    {
        DataForm form = new DataForm("T", midlet);
        // Both \r and \n break a line; only the last line keeps the trailing space.
        form.setMessage("one two\rthree\nfour");
        assertEquals(3, form.lineCount);
        assertEquals("one two", form.lineStr[0]);
        assertEquals("three", form.lineStr[1]);
        assertEquals("four ", form.lineStr[2]);

        // Forty W's are wider than a line, so the word is cut into two lines that rejoin to the
        // word plus a space.
        String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        form.setMessage(word);
        assertEquals(2, form.lineCount);
        assertEquals(word + " ", form.lineStr[0] + form.lineStr[1]);
        assertTrue(AFont.stringWidth(form.lineStr[0]) <= form.width - AFont.stringWidth("M") - form.view_width);

        // A tilde is kept as written.
        form.setMessage("a~b");
        assertEquals("a~b ", form.lineStr[0]);
    }

    @Test
    public void aboutUsShowsItsLinesAndTheBackButtonReturns() throws Exception
    {
        highlight(3);
        Running.press(LEFT_SOFT);
        assertSame(midlet.frm, Running.current());
        String[] lines = {"Developed by:", "Bluewren Games Ltd., Sampletown", "Application Name:",
                "Plumber The Bumber", "Version:", "1.0"};
        assertEquals(lines.length, midlet.frm.lineCount);
        for(int i = 0; i < lines.length; i++)
            assertEquals(lines[i], line(i));

        // A tap at the bottom-right corner hits the back button.
        Running.tap(midlet.width - 5, midlet.height - 5);
        assertSame(midlet.menu, Running.current());
        assertEquals(3, midlet.menu.getSelectedIndex());
    }

    @Test
    public void theHelpAboutListOpensAboutUs() throws Exception
    {
        // menuNo 6 builds the Help/About list, whose second item opens About Us as menuNo 5.
        midlet.menuNo = 6;
        midlet.addToMenu();
        midlet.menu.setSelectedIndex(0, true);
        Running.press(DOWN, FIRE);
        assertSame(midlet.frm, Running.current());
        assertEquals(5, midlet.menuNo);
        assertEquals("Developed by:", line(0));
    }

    @Test
    public void soundFlipsItsLabelAndIsStored() throws Exception
    {
        boolean before = midlet.midletsound;
        highlight(1);
        Running.press(FIRE);
        assertEquals(!before, midlet.midletsound);
        assertEquals(before ? "Sound On" : "Sound Off", midlet.menu.items[1].label);
        assertEquals(1, midlet.menu.getSelectedIndex());

        RecordStore store = RecordStore.openRecordStore("Digeebird", false);
        // The store holds one record: the sound flag written as a boolean.
        assertEquals(1, store.getNumRecords());
        byte[] stored = store.getRecord(1);
        store.closeRecordStore();
        assertEquals(!before, new DataInputStream(new ByteArrayInputStream(stored)).readBoolean());

        // the next start reads it back on the splash screen
        midlet.midletsound = before;
        midlet.welcome.showNotify();
        assertEquals(!before, midlet.midletsound);
    }

    @Test
    public void playerNameReturnsTheFieldItsFormShows() throws Exception
    {
        TextField field = midlet.playerName();
        Running.settle();
        assertSame(midlet.form1, Running.current());
        assertSame(field, midlet.form1.get(1));

        // An empty name raises an alert; once a name is set, the same command returns to the menu
        // and keeps the text.
        Running.access().commandAction(midlet.getResetCommand(), midlet.form1);
        Running.settle();
        assertTrue(Running.current() instanceof Alert);
        assertEquals("please enter your name!", ((Alert)Running.current()).getString());

        field.setString("Ann");
        Running.access().commandAction(midlet.getResetCommand(), midlet.form1);
        Running.settle();
        assertSame(midlet.menu, Running.current());
        assertEquals("Ann", field.getString());
    }

    @Test
    public void appendWithAnImageAddsOneItemAndAllAreDrawn() throws Exception
    {
        AMenu menu = midlet.menu;
        menu.deleteAll();
        menu.append("Extra", Image.createImage(1, 1));
        // An item given an image still counts as one item.
        assertEquals(1, menu.size());
        menu.append("More");

        Image shot = Image.createImage(midlet.width, midlet.height);
        menu.loadImage();
        menu.paint(shot.getGraphics());
        // the second row's text, and its button beside it
        int y = menu.starty1 + menu.gap + 2 * menu.strgap + menu.menutxtINCy + 5;
        int x = (midlet.width - "More".length() * 6) / 2 - menu.menuXDEC + 2;
        assertEquals(0xFFFFFF, pixel(shot, x, y));
        assertEquals(0x465A6E, pixel(shot, menu.button_x + 2, y));
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB; the mask drops the alpha byte so colours compare as plain RGB.
        return rgb[0] & 0xFFFFFF;
    }
}
