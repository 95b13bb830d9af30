package Bubble;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font drawn from one horizontal strip image. The glyph for ch uses wd index ch - 33 and
 * starts at x = pos[index] in the strip. Each pos entry is the previous pos plus the previous
 * width: 'H' is index 39, width 10, at x 307, and the next glyph starts at 317.
 */
public class AFont
{
    static final int
	SMALL_BLACK		= 0,
	SMALL_WHITE		= 1,
	BIG_GREEN		= 2,
	BIG_RED			= 3,
	BIG_WHITE		= 4;

    // table of character widths
    static byte[] wd =
    {
	3,6,10,9,15,10,3,6,6,7,9,4,6,4,7,9,7,9,9,9,8,9,9,9,9,3,4,9,9,9,6,12,
	9,9,9,10,8,8,10,10,5,6,8,9,11,10,11,9,11,9,9,9,10,9,14,9,9,8,5,7,5,
	10,11,4,8,8,8,8,8,7,8,8,3,4,8,3,11,8,8,8,8,7,7,6,8,7,11,9,9,7,6,3,6
    };

    // table of starting positions for each character in the font
    //   image
    static short[] pos =
    {
	0,3,9,19,28,43,53,56,62,68,75,84,88,94,98,105,114,121,130,139,
	148,156,165,174,183,192,195,199,208,217,226,232,244,253,
	262,271,281,289,297,307,317,322,328,336,345,356,366,377,
	386,397,406,415,424,434,443,457,466,475,483,488,495,500,
	510,521,525,533,541,549,557,565,572,580,588,591,595,
	603,606,617,625,633,641,649,656,663,669,677,684,695,704,713,720,726,729
    };

    static Image font_image;

    // Current font
    static int current_font = 0;

    // Pixel advance for a space
    static int SPACE_WIDTH = 6;

    // Pixel advance for a tab
    static int TAB_WIDTH = 8;

    // Horizontal centering flag
    static int HCENTER = 1;

    /**
     * A load failure is ignored, leaving font_image null.
     */
    static
    {
	try
	{
	    font_image = Image.createImage("/font.png");
	}
	catch(Exception e){};
    }
    
    private PlumberTheBumber midlet;
    public AFont(PlumberTheBumber midlet)
    {
        this.midlet = midlet;
    }
	
    // Returns the height of a character
    static int getHeight()
    {
	// Only the small fonts report a height. For any other font, BOTTOM and VCENTER alignment leave
	// y unchanged.
	if(current_font == SMALL_BLACK || current_font == SMALL_WHITE)
	    return 15;
	else
	    return 0;
    }

    // Returns the pixel advance for a given character
    static int charWidth(char ch)
    {
	// '!' to '}' use the table, which ends before '~'. Any other character besides space and tab
	// advances 0 and draws nothing.
	if(ch > ' ' && ch < '~')
	    return wd[ch - 33];
	else if(ch == ' ')
	    return SPACE_WIDTH;
	else if(ch == '\t')
	    return TAB_WIDTH;
	else
	    return 0;
    }

    // Returns the pixel advance for a given string
    static int stringWidth(String str)
    {
	int wd = 0;
	int len = str.length();

	for(int i = 0; i < len; i++)
	    wd += charWidth(str.charAt(i));
	
	return wd;
    }

    // Draws a string in the set current font to the graphics context at the
    //   given coordinates.  Alignment is specified by the horiz and vert
    //   params, and may be RIGHT/LEFT, HCENTER/BOTTOM/TOP/VCENTER
    // g = graphics context to draw to
    // str = string to draw
    // x,y = coordinates to draw at
    // align = alignment
    static void drawString(Graphics g, String str, int x, int y, int align)
    {
	int halign=0, valign=0;

	// LEFT is tested first, so it wins over RIGHT or HCENTER when several are set. Likewise TOP
	// wins over BOTTOM and VCENTER.
	if((align & Graphics.LEFT) != 0)
	    halign = 1;
	else if((align & Graphics.RIGHT) != 0)
	    halign = 2;
	else if((align & Graphics.HCENTER) != 0)
	    halign = 3;

	if((align & Graphics.TOP) != 0)
	    valign = 1;
	else if((align & Graphics.BOTTOM) != 0)
	    valign = 2;
	else if((align & Graphics.VCENTER) != 0)
	    valign = 3;

	switch(halign)
	{
	case 2:
	    x -= stringWidth(str);
	    break;
	case 3:
	    // Half the width rounds down: "Hi" is 10 + 3 = 13 pixels wide and moves x left by 6.
	    x -= (stringWidth(str) / 2);
	    break;
	}

	switch(valign)
	{
	case 2:
	    y -= getHeight();
	    break;
	case 3:
	    y -= (getHeight() / 2);
	    break;
	}
		
	drawString1(g, str, x, y);
    }

    // Internal use only, please. Use drawString() above instead.
    // Draws a string in the set current font to the graphics context at the
    //   given coordinates.  This string is always top-left aligned.
    // g = graphics context to draw to
    // str = string to draw
    // x,y = coordinates to draw at
    public static void drawString1(Graphics g, String str, int x, int y)
    {
	int curx = x;
	int len = str.length();

	for(int i = 0; i < len; i++)
	    curx += drawChar(g, str.charAt(i), curx, y);

	// drawChar leaves the clip narrowed to the last glyph, so widen it again or later drawing is
	// cut off.
	g.setClip(0, 0, 1000, 1000);
    }

    // draw specified character, and return width of character
    static int drawChar(Graphics g, char ch, int x, int y)
    {
	if(ch > ' ' && ch < '~')
	{
	    int index;
	    
	    // Clip to this glyph's cell, then draw the whole strip shifted left by the glyph's start
	    // so only that glyph shows.
	    g.setClip(x, y, wd[(index=ch-'!')], font_image.getHeight());
	    g.drawImage(font_image, x - pos[index], y,  Graphics.LEFT | Graphics.TOP);
	    
	    return wd[ch - '!'];
	}
	else
	    return charWidth(ch);
    }
}
