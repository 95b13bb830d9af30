package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * DataForm is a form to display values, this form can be draw by default on 
 * canvas, don't need to implement canvas paint() method to draw it. Paint
 * method is in build in paint method is in this class just otu the form on
 * the screen. Strign given by setMessage method will be broke down in multiple
 * line if they are taking more than one line on the screen. 
 */
public class DataForm extends Canvas
{
    String msg; // this msg string

    int lineCount;
    int startLine, endLine,lineEnd,curIndex, width, height;

    Image background;
    Image up, down;

    /**
     * Starts with five slots. checkLength adds five more whenever lineCount reaches the length, so
     * lineStr[lineCount] stays a valid index after each check.
     */
    String[] lineStr = {null, null, null, null, null};


    /** Creates a new instance of DataForm */

    
   
    PlumberTheBumber midlet;
 // refrence to midlet file
    boolean draw_back; //a back button is drawn if this value is true
    boolean draw_next_or_ok; // a next/ok button is drawn if this value is true
    boolean draw_ok; //a ok button is drawn if this value is true
    boolean draw_title; //bar title display if this flag is true


    
    /**
     * setScreen must run before the next two lines because it assigns the midlet's width and
     * height (352 x 416), which are then copied here.
     */
    public DataForm(String caption, PlumberTheBumber midlet)
    {
        this.midlet = midlet;
        midlet.setScreen(this);
        width = this.midlet.width;
        height = this.midlet.height;
        setFullScreenMode (true);
    }

 
    public void setBackground(Image back)
    {
        background = back;
    }

    public void setTitle(String text, boolean show)
    {
        title = text;
        draw_title = show;
    }

    public void drawBack(boolean show)
    {        
        draw_back = show;
    }

    public void drawNextOrOk(boolean show)
    {
        draw_next_or_ok = show;
    }

    String defaultStr = " ";  // 'default string' to display
    int spaceHeight = 4; // some extra space between two paragraph
    int endCount;
    int[] backColor = {255, 255, 255};
    int[] foreColor = {0, 0, 0};
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
     int rectRound1 = 20;
    int rectRound2 = 20;
    int rectX = 20;
    int rectY = 70;
    int rectWidth = 313;
    int rectHeight = 295;
    int strHeight = 20;
    int currentYValue = 80;
    int rightButtonWidth = 90,buttonHeight = 20;
    int strback_x = 0;
    int strback_y = 17;
    int view_str = -50;
    int up_x = 25,up_y = 80;
    int down_x = 25,down_y = -60;
    int view_width = 50;
    int title_x = 7;
    /**
     * Paint order is background, rounded panel, buttons, text, then scroll arrows, so each later
     * layer covers the earlier ones. With no lines, defaultStr is shown. One line is drawn on its
     * own. With more lines, drawing starts from startLine.
     */
    public void paint(Graphics g)
    {
        PlumberTheBumber.backLightOn();
        
        int currentY;
        int i;

        
        currentY = currentYValue;
        g.setFont(font);
        

        if(background != null) {
            
             g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(backColor[0], backColor[1], backColor[2]);
            g.fillRect(0, 0, rectWidth, rectHeight);
        }
           g.setColor(155,94,207);
         g.fillRoundRect(rectX, rectY, rectWidth, rectHeight, rectRound1, rectRound2);
         
     // back button
        if(draw_back) {
            g.drawImage(midlet.menu.backbtn, midlet.width, midlet.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
      
        //next or ok button
        if(draw_next_or_ok) {
           midlet.start=1;
           AFont.drawString(g,"NEXT", midlet.start, height-5, Graphics.TOP | Graphics.LEFT);
            
        }

        // drawing the lines
        g.setFont(font);
        if(lineCount == 0) {
            g.setColor(foreColor[0], foreColor[1], foreColor[2]);
                        
            g.drawString(defaultStr, (width - font.stringWidth (defaultStr)) / 2,
                        currentY + (spaceHeight / 2), Graphics.TOP | Graphics.LEFT);
        } else if(lineCount == 1) {
            AFont.drawString(g, lineStr[0], (width - AFont.stringWidth(lineStr[0])) / 2, currentY , Graphics.TOP | Graphics.LEFT);
            lineEnd = lineCount;
        } else {
// With height 416 and view_str -50, a line is drawn only while currentY + 20 < 366. Starting at y
// 80, that allows 14 lines (y 80 to 340) per screen.
g.setColor(foreColor[0], foreColor[1], foreColor[2]);
            // stops at the first line that no longer fits on the screen
            for(i = startLine; i < lineCount && currentY+strHeight < height+view_str;i++) {
                if(midlet.menuNo==5){
                    
                AFont.drawString(g, 
                        lineStr[i],
                        (width - AFont.stringWidth(lineStr[i])) / 2, currentY , 
                        Graphics.TOP | Graphics.LEFT);
            }
                else{AFont.drawString(g, lineStr[i], rectX+4, currentY, Graphics.TOP | Graphics.LEFT);}
            currentY += strHeight;
            }
            // lineEnd is the index after the last line drawn. The down arrow and keyPressed use it
            // to decide whether lines remain below.
            lineEnd = i;
            
        }
        tmp_y = currentY;
        
      if(startLine > 0) {

          // up and down are loaded in showNotify and cleared in hideNotify, so arrows can be drawn
          // only while the form is shown.
          g.drawImage(up, (width - up.getWidth())-up_x, up_y,
                  Graphics.TOP | Graphics.LEFT);
        }
      if(lineEnd < lineCount) {
          
          g.drawImage(down, (width - down.getWidth())-down_x, (height - down.getHeight())+down_y,
              Graphics.TOP | Graphics.LEFT);
          }
         


    }

    /**
     * set the background color of the screen, when no background image is set
     */
    public void setBackgroundColor(int color1, int color2, int color3)
    {
        backColor[0] = color1;
        backColor[1] = color2;
        backColor[2] = color3;
    }

    /**
     * set the color of the string or charactors
     * @param color1 value must be range from 0 to 255 in both in integer
     */
    public void setForegroundColor(int color1, int color2, int color3)
    {
        foreColor[0] = color1;
        foreColor[1] = color2;
        foreColor[2] = color3;
        
    }

    /**
     * A tap in the bottom-right rectangle, x >= 262 and y >= 396 on a 352 x 416 screen, is handled
     * as right soft key -7.
     */
    public void pointerPressed (int x, int y) 
    {
       x1 = x;
       y1 = y;
       pressFlag = true;
       if(x1>=width-rightButtonWidth && y1>=height-buttonHeight){
       keyPressed(midlet.RIGHT_COMMAND); } 

       
       
    }

    int x1, y1;
    boolean pressFlag, dragFlag;

    /**
     * Only the help (4) and about (5) screens scroll by dragging. y1 is set only on press, so
     * every drag event more than 20 pixels from the press point scrolls one more line.
     */
    public void pointerDragged(int x, int y) { //if menuno = information then drag means scrolling
     if(midlet.menuNo == 4 || midlet.menuNo == 5){
                        
       
        if(y1-y > 20 )
         {
             pressFlag = false;
             keyPressed(-2);
            }
         else if(y-y1>20){
         pressFlag = false;
         keyPressed(-1);
            }
       }
 
    }

    
   int tmp_y;
    /**
     * Word wraps msg into lineStr. counter marks where the pending word starts, tempWidth is that
     * word's width so far, and curWidth is the width already placed on the current line. '\r' or
     * '\n' forces a break. A word that overflows moves to a new line when the line already holds a
     * space. Otherwise the word itself is cut at the overflowing character.
     */
    public void setMessage(String msg)
    {
        int counter, tempWidth, curWidth, stdWidth;
        char[] strData;
        boolean space;

        counter = 0;space = false; //space is said to be false because no space is found in the msg
       tempWidth = 0;
        // The first line starts with 10 pixels already counted, so it wraps a little earlier than
        // lines after a forced break, which start at 0.
        curWidth = 10;
        // Usable width is the screen minus one "M" and view_width: 352 - width("M") - 50.
        stdWidth = width - AFont.stringWidth("M") - view_width; //share of view_width to be reduced to prevent the msg sliding on the screen

        startLine = 0;
        lineCount = 0;
        lineStr[lineCount] = "";
        // The added space makes the space branch flush the last word. A null msg becomes the text
        // "null " by string concatenation. An empty msg yields one line holding " ".
        msg += " ";

        strData = msg.toCharArray();

        //getting the line seprate according to defined width or string finished.
        for(int i = 0; i < strData.length; i++)
        {
            tempWidth += AFont.charWidth(strData[i]);
            System.out.println(strData[i]);

     // line break
            if(strData[i] == '\r' || strData[i] == '\n')
            {
                lineStr[lineCount] += new String(strData, counter, i - counter);
                lineCount++;
                checkLength(lineCount);
                lineStr[lineCount] = "";
                curWidth = tempWidth = 0;
                counter = i + 1;
                space = false;
            }
            else if(strData[i] == ' ') //space found
            {
                lineStr[lineCount] += new String(strData, counter, i - counter) + " ";
                tempWidth = 0;
                curWidth = AFont.stringWidth(lineStr[lineCount]);
                counter = i + 1;
                space = true;
            }
            else if(tempWidth + curWidth > stdWidth) //string taking more than one line
            {
                if(space) {
                    lineCount++;
                    checkLength(lineCount);
                    lineStr[lineCount] = new String(strData, counter, i - counter);
                    space = false;
                } else {
                    lineStr[lineCount] += new String(strData, counter, i - counter);
                    lineCount++;
                    checkLength(lineCount);
                    lineStr[lineCount] = "";
                }

                // The overflowing character opens the pending word, so counter points at it and it
                // is copied once, with the next slice.
                tempWidth = AFont.charWidth(strData[i]);
                curWidth = AFont.stringWidth(lineStr[lineCount]);
                counter = i;
            }
         }

        // Turns the last line index into a count. For example, "AB CD" without wrapping gives
        // lineStr[0] = "AB CD " and lineCount 1. A message ending in a line break adds an empty
        // last line.
        lineCount++;
        checkLength(lineCount);
        endLine = lineCount;
    }

    /**
     * grows the array lineStr by five entries when it is full
     */
    public void checkLength(int lineCount) {
        // Grows only on an exact match. That is enough because every lineCount increment is
        // followed by this check.
        if(lineCount == lineStr.length) {
            String[] temp = new String[lineStr.length + 5];
            System.arraycopy(lineStr, 0, temp, 0, lineStr.length);
            lineStr = temp;
            System.gc();
        }
    }

  //keys operations
    public void keyPressed(int keyCode) {
        //scrolling from down
        if(getGameAction(keyCode) == Canvas.DOWN) {
            // Scrolling down is allowed only while lines remain below the last one drawn.
            // Scrolling up stops at the first line.
            if(endLine > lineEnd) {
                startLine++;
            }
        }
        //scrolling from up
        else if(getGameAction(keyCode) == Canvas.UP) {
            if(startLine > 0) {
                startLine--;
            }
        }
         else if(keyCode == midlet.RIGHT_COMMAND) { //right command pressed
          if(draw_back) {
            if(midlet.menuNo == 4) {
            midlet.menuNo = 1;
              midlet.menu.setSelectedIndex(2, true);
            }
              if(midlet.menuNo == 5) {
            midlet.menuNo = 1;
            midlet.menu.setSelectedIndex(3, true);
                }
              midlet.addToMenu();
              
              midlet.display.setCurrent(midlet.menu);
            }
                       
       }
       repaint();
    }



    /**
     * Position of the first space in msg, or -1 when there is none.
     */
    int getIndex(String msg)
    {
        for(int i = 0; i < msg.length(); i ++) {
            if(msg.charAt(i) == ' ') {
                return i;
            }
        }

        return -1;
    }

    String title;


    /**
     * Images are loaded each time the form is shown and dropped when it is hidden, keeping them
     * out of memory while other screens run.
     */
    public void showNotify() {
        createImage();
    }

    public void hideNotify() {
        NullImage();
        System.gc();
    }
     
    public void NullImage(){
        background =null;
        up=null;
        down=null;
    }
    
    /**
     * A failure leaves images loaded before it in place and later ones null.
     */
    public void createImage(){
        try{
        up = Image.createImage("/up.png");
        down = Image.createImage("/down.png");
        background = Image.createImage("/menuback.jpg");
        }
        catch(Exception e){System.out.println("Image error in dataform");}
    
}
}
