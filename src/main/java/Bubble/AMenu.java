/*
 * Full-screen menu canvas that keeps a list of text labels, draws them with AFont over background
 * button images, and turns key and touch input into a selected row or a command passed to the
 * parent CommandListener. A worker thread repaints every 100 ms while the canvas is shown and
 * waits while it is hidden; showNotify and hideNotify switch it through threadFlag1. showNotify
 * also loads the background images and starts the looping menu music, and hideNotify stops the
 * music and drops the images, so paint relies on the canvas having been shown first. midlet.menuNo
 * picks the layout that paint, drawMenu1 and the pointer handlers use.
 */
package Bubble;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class AMenu extends Canvas implements Runnable
{
    WelcomeCanvas welcome;
    PlumberTheBumber midlet;
    Thread main_thread1;
    private boolean threadFlag1;
    
    /**
     * Capacity of items; the array is never grown, so append throws ArrayIndexOutOfBoundsException
     * once count reaches 30.
     */
    public int maxx,maxy,maxitem=30;
    public Player bgPlayer;
      
    String title;
    CommandListener parent;
    /**
     * Number of filled slots in items, and the modulus that wraps the selection in keyPressed.
     */
    int count=1;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int currentSelect=1, curStart=0, anchor=Graphics.TOP|Graphics.LEFT;
    
    MenuItem[] items = new MenuItem[maxitem];
    Command leftcmd, rightcmd;
    Command SELECT_COMMAND = List.SELECT_COMMAND;
    /**
     * Field initializers run before the constructor sets maxy, so this is 0 and the row spacing in
     * paint reduces to strgap.
     */
    public int	displacing = maxy / 5;
    public int	starty1 = 50;
    public int	button = 15;
    public int	menutxtINCy = 16;
    int button_x =56;
    /**
     * Row pitch for touch hit-testing; it equals the drawn pitch of 2 * (strgap + displacing) = 50
     * while displacing is 0.
     */
    int gap=50;
    int buttonHeight=50;	
    int buttonHeight1=50;
    int leftButtonWidth=90;
    int rightButtonWidth=90;
    int bottomY=20;
    int submenuY=150;
    int strgap=25;
    int hg3=45,menuXDEC=11;
    
    Image bg;
    Image button_sel;
    Image button_unsel;
    public Image selectbtn = null;
    public Image backbtn = null;
    public Image exitbtn = null;
    /**
     * Every construction creates a PipesCanvas bound to this menu; the second constructor then
     * replaces it with the one passed in.
     */
    public PipesCanvas pipesCanvas = new PipesCanvas(this);
    public boolean temp = false;
            
    public Player player;
    public int soundId;
    /**
     * Point where the current touch started; pointerDragged measures drag distance from it and
     * does not move it.
     */
    int x1,y1;
    boolean pressFlag,dragFlag,showPlaySoundFlag;
    
    /**
     * Called from showNotify; any failure is printed, and the images not yet loaded stay null.
     */
    public void loadImage(){
	try{
             bg = Image.createImage("/menuback.jpg");
	     button_sel = Image.createImage("/button_select.png");
	     button_unsel = Image.createImage("/button_unselect.png");
      	}catch(Exception e){System.out.println("AMenu canvas error in there    22................4444444.");}

   }
     
    /**
     * Called from hideNotify so the large images are released while another screen is shown; the
     * next showNotify reloads them.
     */
    public void nullImage(){
	bg = null;
        button_sel=null;
	button_unsel=null;
	System.gc();
    }
   
    public void keyPressed(int keyCode) {
        // Game-action keys move the selection with wraparound: with count 5, UP from 0 gives ((-1
        // % 5) + 5) % 5 = 4, and DOWN from 4 gives 0. A count of 0 makes both throw
        // ArithmeticException.
        switch(getGameAction(keyCode)){
            case Canvas.UP:
                currentSelect = ((currentSelect - 1) % count + count) % count;
                repaint();
	break;
	case Canvas.RIGHT:
	    repaint();
	break;
	case Canvas.LEFT:
	    repaint();
	break;
	case Canvas.DOWN:
	    currentSelect = (currentSelect + 1) % count;
	    repaint();
	break;
	case FIRE:
	    parent.commandAction(List.SELECT_COMMAND, this);
	break;
        }
	// The raw code is checked apart from the game action, so -6 and -7 fire the left and right
	// soft-key commands, when set, even if the same key also maps to a game action.
	switch(keyCode){
	    case -7:
		if(rightcmd!=null)
		    parent.commandAction(rightcmd, this);
	    break;
	    case -6:
		if(leftcmd != null)
		    parent.commandAction(leftcmd, this);
	    break;
	}   
    }
 
    public void keyRepeated(int keyCode) {
	// Holding a key repeats the same move or command.
	keyPressed(keyCode);
    }
    
    public void pointerPressed(int x,int y){
	// Presses in the bottom-left corner (x 25 to 90, within buttonHeight of the bottom) or in the
	// bottom-right corner act as the left or right soft key.
	x1=x;y1=y;
	pressFlag = true;
	System.out.println("amenux : "+x+" "+y);
	if(x1>=25 && x1<=leftButtonWidth && y1>=maxy-buttonHeight){
	    keyPressed(midlet.LEFT_COMMAND);
	}
	if(x1>=maxx-rightButtonWidth  && y1>=maxy-buttonHeight){
	    keyPressed(midlet.RIGHT_COMMAND);     
	}
    }
    public void pointerDragged(int x,int y){ 
	// Menus 4 and 5 accept drags only below submenuY, the others only below starty1. Moving more
	// than 20 px from the press point sends -2 (upward) or -1 (downward) to keyPressed and clears
	// pressFlag so the release does not also select. Because y1 stays fixed, every later drag
	// event past the threshold sends the key again.
	if(midlet.menuNo==4 || midlet.menuNo==5){
	    if(y>submenuY && y<maxy-bottomY){
		if(y1-y>20){
		    pressFlag = false;
		    keyPressed(-2);
		}else if(y-y1>20){
		    pressFlag = false;
		    keyPressed(-1);
		}
	    }
	}else{
	    if(y>starty1 && y<maxy-bottomY){
		if(y1-y>20){
		    pressFlag = false;
		    keyPressed(-2);
		}else if(y-y1>20){
		    pressFlag = false;
		    keyPressed(-1);
		}
	    }
	}
    }
    public void pointerReleased(int x,int y){
	// A tap that was not turned into a drag selects the row under it and passes
	// midlet.LEFT_COMMAND to keyPressed.
	int totalY,k; 
	if(midlet.menuNo==6 || midlet.menuNo==2 ){
	    if((pressFlag == true)&&(y>submenuY && y<maxy-buttonHeight)){
		pressFlag = false;
		// Row index comes from the release point. With submenuY 150 and gap 50, y 230 gives 80 /
		// 50 = row 1, so curStart + 1 is selected and the left command runs. Below the last row
		// nothing is picked.
		totalY = (y - (submenuY));
		k = totalY / gap;
		if(curStart+k < count){
		    currentSelect=(curStart+k);
		    keyPressed(midlet.LEFT_COMMAND);
		}
	    }
	}else{
	    if((pressFlag == true)&&(y>starty1 && y<maxy-buttonHeight1)){
		pressFlag = false;
		// Rows start at starty1 + gap = 100. y 180 gives 80 / 50 = row 1; y 70 gives -30 / 50,
		// which Java truncates to 0, so the band above the first row still picks curStart.
		totalY = (y - (starty1+gap));
		k = totalY / gap;
		if(curStart+k < count){
		    currentSelect=(curStart+k);
		    keyPressed(midlet.LEFT_COMMAND);
		}
	    }
	}
    }

    public AMenu(PlumberTheBumber midlet, CommandListener parent, String title, Image backImage){
	// Starts the repaint thread, which waits until showNotify sets threadFlag1, and makes this the
	// current screen; maxx and maxy stay 0 until the last two assignments run.
	try{
	    this.midlet	 = midlet;	    
	    this.parent	 = parent;
            setFullScreenMode(true);	
	    main_thread1		= new Thread(this);
	    main_thread1.start();
	    midlet.setScreen(this);
            this.maxx = midlet.width;
	    this.maxy = midlet.height;
        }catch(Exception e){System.out.println("amenu constract");}
     }
    
    public AMenu(PipesCanvas pipesCanvas){
	// Sets only pipesCanvas; midlet, parent and the thread stay unset, so paint, input and
	// show/hide handling need the other constructor.
	this.pipesCanvas = pipesCanvas;
	System.out.println("conststructor");
    }
    
public void paint(Graphics g) {
    PlumberTheBumber.backLightOn();
	int j = 0, i;
	try {
            // The soft-key images are loaded once and kept; exitbtn is set to null below when the
            // right command is not EXIT, and a later paint reloads it.
            if(selectbtn==null){
		selectbtn = Image.createImage("/select.png");
	    }
	    if(exitbtn==null){
		exitbtn = Image.createImage("/exit.png");
	    }
	    if(backbtn==null){
		backbtn = Image.createImage("/back.png");
	    }
       
	    g.drawImage(bg, 0, 0, anchor);
	    drawMenu1(g);
            if(title != null){
		// midlet.start is shared scratch state: it is set here from the title and overwritten for
		// each label below.
		midlet.start = (short)((maxx - (title.length() * 9)) / 4);
	        g.setClip(0, 0, maxx, maxy);
	    }
	    g.setFont(font);
	    g.setColor(255, 255, 255);
		// Any exception in this block is swallowed, so the soft keys after it are still drawn.
		if(count < 0){
		    g.drawString("No Data", (maxx-g.getFont().stringWidth(title))/2+1,
			    (maxy-strgap)/2+1, anchor);
		}else{
                     int showstart, showend;
		     // The quotient is 0 when all rows need more than maxx - 2*strgap - 5 pixels. Then at
		     // most (maxx - strgap - 5) / (strgap + displacing) rows are shown, starting no later
		     // than currentSelect. With maxx 352, strgap 25 and displacing 0, this happens from 12
		     // items up, and the window holds 12 rows.
		     if(((maxx-(2*strgap)-5) / (count*(strgap+displacing)))<=0){
			  showstart = count - (maxx - strgap - 5) / (strgap + displacing);
			  showstart = showstart < 0 ? 0 : showstart; 
			  showstart = showstart > currentSelect ? currentSelect : showstart;
			  showend = showstart + (maxx - strgap - 5) / (strgap + displacing);
		     }else{
		        showstart = 0;
			showend = count;
		     }
		    // Submenus 2 and 6 list rows from submenuY; j steps by 2, so rows sit 2 * (strgap +
		    // displacing) = 50 px apart, the same as gap in pointerReleased.
		    if(midlet.menuNo==2 || midlet.menuNo == 6){
			for(i = (showstart)	; i < (showend); i++){    
		            if(currentSelect==i){
			        // Labels are centred on 6 px per character: with maxx 352, a 4-letter label
			        // starts at (352 - 24) / 2 = 164.
			        midlet.start = (short)((maxx - (items[i].label.length() * 6)) / 2);
			        AFont.drawString(g, items[i].label, midlet.start, submenuY+j*(strgap+displacing)+menutxtINCy, anchor);
			        g.setClip(0, 0, maxx, maxy); 
			    }else{
			        midlet.start = (short)((maxx - (items[i].label.length() * 6)) / 2);
			        AFont.drawString(g, items[i].label, midlet.start, submenuY+j*(strgap+displacing)+menutxtINCy, anchor);
			    }
			    j+=2;
			}   
		    }else{
		// displaying the items from start to end********
			for(i=(showstart); i<(showend); i++){    
			    if(currentSelect==i){
			        midlet.start = (short)((maxx - (items[i].label.length() * 6)) / 2);
			        // The main menu shifts labels left by menuXDEC and starts one gap below
			        // starty1, so the first row is at 100 + menutxtINCy.
			        AFont.drawString(g, items[i].label, midlet.start-menuXDEC, starty1+gap+j*(strgap+displacing)+menutxtINCy, anchor);
			        g.setClip(0, 0, maxx, maxy);	
		            }else{
			        midlet.start = (short)((maxx - (items[i].label.length() * 6)) / 2);
			        AFont.drawString(g, items[i].label, midlet.start-menuXDEC, starty1+gap+j*(strgap+displacing)+menutxtINCy, anchor);
		            }
			    midlet.start = 0;
		            j+=2; 
		        }
		    }
		}
	} catch (Exception e){} 
	// The left soft key is drawn only for a command labelled OK in any letter case.
	if(leftcmd!=null && leftcmd.getLabel().toUpperCase().equals("OK")){
	    g.drawImage(selectbtn, 0, midlet.height, Graphics.BOTTOM|Graphics.LEFT);
	}
	if(rightcmd!=null){
	    if(rightcmd.getLabel().toUpperCase().equals("EXIT")){
		g.drawImage(exitbtn, midlet.width, midlet.height, Graphics.BOTTOM|Graphics.RIGHT);
	    }else{
	        exitbtn=null;
		g.drawImage(backbtn, midlet.width, midlet.height, Graphics.BOTTOM|Graphics.RIGHT);
	    }
        }   
    }
    
    // draws the button backgrounds of the current menu, highlighting the selected one
    public void drawMenu1(Graphics g){
	// Menu 1 has five fixed button slots spaced gap apart from starty1 + gap; a selection outside
	// 0 to 4 highlights none of them.
	if(midlet.menuNo==1){
	  g.drawImage(button_unsel,button_x,starty1+gap,anchor);
          g.drawImage(button_unsel,button_x,starty1+2*gap,anchor);
	  g.drawImage(button_unsel,button_x,starty1+3*gap,anchor);
	  g.drawImage(button_unsel,button_x,starty1+4*gap,anchor);
	  g.drawImage(button_unsel,button_x,starty1+5*gap,anchor);
          if(currentSelect==0){
              g.drawImage(button_sel,button_x,starty1+gap,anchor);
          }else if(currentSelect==1){
              g.drawImage(button_sel,button_x,starty1+2*gap,anchor);
          }else if(currentSelect==2){
              g.drawImage(button_sel,button_x,starty1+3*gap,anchor);
          }else if(currentSelect==3){
              g.drawImage(button_sel,button_x,starty1+4*gap,anchor);
	   }else if(currentSelect==4){
	       g.drawImage(button_sel,button_x,starty1+5*gap,anchor);
           }
      }
      // Menus 2 and 6 show two buttons, and any selection other than 0 highlights the second.
      if(midlet.menuNo==2){
          g.drawImage(button_unsel,button_x,starty1+2*gap,anchor);
          g.drawImage(button_unsel,button_x,starty1+3*gap,anchor);
	  if(currentSelect==0){
	      g.drawImage(button_sel,button_x,starty1+2*gap,anchor);
	  }else{
	      g.drawImage(button_sel,button_x,starty1+3*gap,anchor);
	  }
      }
      if(midlet.menuNo==6){
          g.drawImage(button_unsel,button_x,starty1+2*gap,anchor);
          g.drawImage(button_unsel,button_x,starty1+3*gap,anchor);
	  if(currentSelect==0){
	      g.drawImage(button_sel,button_x,starty1+2*gap,anchor);
	  }else{
	      g.drawImage(button_sel,button_x,starty1+3*gap,anchor);
          }
      }
   }
    
    public void scrollBar(Graphics g, int scrollx, int scrollupy, int scrolldowny, int count, int maxdisplayableitems, int curstart, int curend, int currentselect, int height1){
	// Draws only when count exceeds maxdisplayableitems. The thumb offset scales curstart over the
	// hidden rows: track 100, thumb 20, 12 items with 8 shown and curstart 2 give 80 * 2 / 4 = 40.
	// When curend is the last index and within maxdisplayableitems of currentselect, the thumb is
	// pinned to the bottom.
	try{
	    int scrolldiff = scrolldowny - height1;
	    int v, t;
	    v = 0;
	    t = count - maxdisplayableitems;
	    if(t > 0){
	        v = scrolldiff * curstart / t;
		if(curend - currentselect < maxdisplayableitems){
		    if(curend == count - 1) 
			v = scrolldiff;
		}
	        g.setColor(0, 0, 0);
		g.fillRect(scrollx - 2, scrollupy, 6, scrolldowny);
		g.setColor(255, 255, 255);
	        g.drawRect(scrollx - 2, scrollupy, 6, scrolldowny);
		g.fillRect(scrollx - 1, scrollupy + v + 1, 5, height1 - 1);
	    }
	}catch(Exception e){
	    e.printStackTrace(); 
	}
    }
	
    public void removeCommand(Command c){
	if(c == leftcmd)
	    leftcmd = null;
	else if(c == rightcmd)
	    rightcmd = null;
    }
    
    public void addCommand(Command c, int pos){
	// Commands are held here, not added to the Canvas: pos 0 sets the left soft key and any other
	// value the right, replacing the previous one.
	if(pos == 0)
	    leftcmd = c;
	else
	    rightcmd = c;
    }
 
    public void setCommandListener(CommandListener cls) { 
     }
    
    public void append(String label){
	items[count] = new MenuItem();
	items[count].label = label;
	count++;
    }
    
    public void setTitle(String str){
	System.out.println("set title");	
	title=str;
    }
    public void append(String label, Image img){
	append(label);
    }
    
    public int getSelectedIndex(){
	return currentSelect;
    }
    
    public void setSelectedIndex(int i, boolean flag){
        currentSelect=i; 
    }
    
    public int size(){
	return count;
    }
    
    public void delete(int i){
	// Indexes at or above count are ignored. Later items shift down one slot; the old last slot
	// keeps its reference until overwritten.
	if(i >= count || count <= 0)
	       return;
	    for(int j = i; j < count - 1; j++)
	    items[j] = items[j + 1];
	    count--;
	    repaint();
    }
    
    public void deleteAll(){
	// Deleting from the end shifts nothing; each call still repaints.
	int size = count;
	for(int i = size - 1; i >= 0; i--)
        delete(i);
    }
    
    class MenuItem{
	public String label;
        public Image icon;
    }
 
    /////// Sound ////////
    public void showNotify(){
	loadImage();
	// Discarding the welcome screen's player first leaves only the menu music playing.
	midlet.welcome.discardPlayer();
	System.out.println("Amenu=showNotify()");
	playSound1(0);
	try{
	    // Setting the flag before notify lets run() leave its indefinite wait and resume the 100
	    // ms repaint loop.
	    threadFlag1 = true;	
	    synchronized(this){
		 notify();
	     }
	  }catch (Exception e){};
    }
  
    public void hideNotify(){
	try{
	    System.out.println("Amenu=hideNotify()");
	   
	    stopSound(0);
	}catch(Exception e){}
	nullImage();
	System.gc();	
	try{	
            // With the flag cleared, run() falls into its indefinite wait on the next pass.
            threadFlag1 = false;
        }catch(Exception e){}
    }
	
    private void initSound(int soundId){
	try{
	    // Only id 0 builds a player, a MIDI resource looped indefinitely by setLoopCount(-1); any
	    // other id leaves player null after discardPlayer.
	    switch (soundId){
		case 0:
		    try{
			player = Manager.createPlayer(getClass().getResourceAsStream("/sound/0.mid"), "audio/midi");
			player.setLoopCount(-1);
	            }catch(Exception exe){}
		    break;
	    }
	}catch(Exception exe){}
    }

    public boolean playSound1(int soundId){
	try{
	    // Each call closes the previous player and builds a new one, so the music restarts from
	    // the beginning. Playback starts only when midlet.midletsound is on, and a failure there
	    // is shown as an Alert. The result is always true.
	    discardPlayer();
            initSound(soundId);
	    if(midlet.midletsound) {
	        try{
			switch (soundId){
				case 0:
				    player.stop();
				    if(player.getState() == Player.STARTED) 
	                                break;
				    player.start();
					break;
			}
                }catch(Exception exception){
		        Alert alert=new Alert("sound");
			alert.setString("error1 in"+exception);
			midlet.display.setCurrent(alert);
	        }
	    }
        }catch(Exception exe){
	    Alert alert=new Alert("sound");
            alert.setString("error1 in"+exe);
        }
	return true;
    }

    public boolean stopSound(int soundId){
	// Does nothing when sound is off; with a null player the exception is swallowed.
	if(midlet.midletsound){
	    System.out.println(" Amenu=stopSound="+midlet.midletsound);
            try{
		switch(soundId){
			case 0:
			    if(player.getState() != Player.STARTED)
				break;
			    player.stop();
		    break;
		}
            }catch (Exception exe){}
        }
	return true;
    }
    public void discardPlayer(){
	try {
	    System.out.println("discardplayer");
	    try{
		 // When player is already null, the exception from close is swallowed and player stays null.
		 player.close();
		 player=null;
	     }catch(Exception exe){
	    }
	}catch(Exception ex){
		player = null;
	}
    }

  public void run() {
	Thread currentThread = Thread.currentThread();
	// main_thread1 is only assigned in the constructor, so this loop runs for the object's
	// lifetime.
	while(currentThread == main_thread1){
	    if (threadFlag1) {
		 try{
		     synchronized(this){
	                  // A notify from showNotify can end this wait early; otherwise it paces
	                  // repaints at about ten per second.
	                  this.wait(100);
        	     }
		 }catch(Exception e){};
		repaint();
	    } else {
		try {
		  synchronized(this){
		     // Rechecking the flag while holding the lock keeps a notify sent after the outer
		     // check from being missed.
		     if(!threadFlag1)
			 this.wait();
		    }
		} catch (Exception e){}   
	    }
	}
    }
}
