/*
 * Runs the game's menus and settings: on first start it shows a welcome canvas, and afterwards a
 * single AMenu is rebuilt in place by addToMenu according to menuNo, the state every screen shares
 * to say which menu is showing. commandAction dispatches each OK or select press on menuNo and the
 * selected row, starting the PipesCanvas game, toggling sound, or filling the shared DataForm with
 * help text from the TextReader or with fixed about text. The sound choice is saved as one boolean
 * in a record store, and the best score goes through BubbleIO in notifyScore.
 */
package Bubble;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PlumberTheBumber extends MIDlet
    implements CommandListener, Observer {


    javax.microedition.lcdui.TextField textfield;
    public boolean midletPaused = false;
    private javax.microedition.lcdui.Alert alertLanguage;



    /**
     * Left x position for the NEXT label that DataForm draws; DataForm sets it to 1 each time it
     * draws that label.
     */
    short start = 32;
    
    int size;
     boolean countinous_flag = false;
    boolean count_flag;
    
    javax.microedition.lcdui.Form form1;
    int optionSelector;
    /**
     * Which screen is active: 1 main menu, 2 sound ON/OFF list, 4 help text, 5 about text, 6
     * Help/AboutUs list. commandAction and addToMenu branch on it, and DataForm reads 4 and 5 for
     * drag scrolling and centring.
     */
    public int menuNo;
    javax.microedition.media.Player player;
    /**
     * Built during field initialisation, before the constructor body runs: DataForm's constructor
     * calls setScreen, which fills width and height (352 by 416), and DataForm copies them next.
     * Those two fields have no initialiser of their own, so nothing later resets them.
     */
    DataForm frm = new DataForm("INFORMATION", this);
    WelcomeCanvas welcome;
    public AMenu menu;
    /**
     * Reads every #key:value entry of /Game.txt once, when this object is constructed; the Help
     * screen later asks it for "Help".
     */
    TextReader txt = new TextReader("/Game.txt");
    private javax.microedition.lcdui.Command backCommand;
    private javax.microedition.lcdui.Command cancelCommand;
    private javax.microedition.lcdui.Command exitCommand;
    private javax.microedition.lcdui.Command pauseCommand;
    private javax.microedition.lcdui.Command resumeCommand;
    private javax.microedition.lcdui.Command resetCommand;
    private javax.microedition.lcdui.Command okCommand;
    private javax.microedition.lcdui.Alert alert;
    private javax.microedition.lcdui.List listMenu;
    private javax.microedition.lcdui.Form formAbout;
    private javax.microedition.lcdui.StringItem stringItemHaveFun;
    private javax.microedition.lcdui.StringItem stringItemAuthor;
    private javax.microedition.lcdui.StringItem stringItemVersion;
    private javax.microedition.lcdui.Spacer spacer40;
    private javax.microedition.lcdui.Form formHelp;
    private javax.microedition.lcdui.StringItem strItemHelp;
    private javax.microedition.lcdui.Form formSettings;
    private javax.microedition.lcdui.Spacer spacer;
    private javax.microedition.lcdui.ChoiceGroup choiceLanguage;

    /**
     * Static, so all log calls share one buffer until clearLog swaps in a new one.
     */
    private static StringBuffer logger = new StringBuffer();
    public static final String[] aboutText
            = {
        "", "",
        "Bluewren Games",
        "",
        "",
        "",
        "http://www.bluewren.example"};
    public static final Font
            largeFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD, Font.SIZE_LARGE),
            mediumFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM),
            smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public  TextField txtPlayerName; 
    
public PipesCanvas pipesCanvas;
   /**
    * Current sound setting. commandAction toggles or sets it, writes it to record 1 of the
    * "Digeebird" store, and addToMenu uses it to label the second main-menu row.
    */
   public  boolean midletsound;
    public byte[] arr;
       
    boolean PlaySoundFlag = true;

//  Midlet calling method

    public PlumberTheBumber() {
        // Set before anything else so that getInstance returns this object to code running after
        // construction.
        instance = this;
        display = Display.getDisplay(this);
        BubbleIO.saveRecord("BubbleTrix", 0, 0);
        try {
            // The fontImage field's null initialiser runs before this body, so it doesn't undo
            // this load; if loading fails the exception is only printed and fontImage stays null.
            fontImage = Image.createImage("/font.png");

        } catch (Exception e) {
            System.out.println("error txt image in puyo midlet");
        }
    }
        Image fontImage = null;
/**
 * Called by startApp only on the first start; pipesCanvas stays null until then, and the New Game
 * entry relies on it.
 */
public void initialize() {
       
        pipesCanvas=new PipesCanvas(this);
        pipesCanvas.setCommandListener(this);
    }

    public void startMIDlet() {
        Display display = getDisplay();
        welcome = new WelcomeCanvas(this);
      
        setScreen(welcome);
        display.setCurrent(welcome);
    }

    public void resumeMIDlet() {
        countinous_flag = false;
    }

    public static void backLightOn() {
    }
     int curWindow;

    /**
     * With a non-null alert, Display shows the alert first and switches to nextDisplayable once
     * the alert is dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }

    }
    int index;

    /**
     * Only OK/select, exit, back and reset presses are handled; any other command falls through
     * doing nothing. Menu choices depend on both menuNo and the row read from the menu.
     */
    public void commandAction(Command command, Displayable displayable) {

        if (command == okCommand || command == menu.SELECT_COMMAND) {
            // Stored in a field rather than a local because set(1) later reselects this row when
            // the main menu is rebuilt.
            index = menu.getSelectedIndex();
            switch (menuNo) {

                case 1: {
                     switch (index) {
                         case 0: {////////////New Game ///////////
                             // Starts a game: the player is discarded, the game canvas is put into
                             // mode 2 and shown, and row 0 is reselected for the return to the
                             // menu.
                             menu.discardPlayer();
                             pipesCanvas.setMode(2);
                             display.setCurrent(pipesCanvas);
                             menu.setSelectedIndex(0,true);               
                                }break;
                  
                        case 1: {
                            // Flips the sound setting and serialises it with writeBoolean, which
                            // yields a one-byte array to store.
                            midletsound = !midletsound;
                            try {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                DataOutputStream os = new DataOutputStream(bos);
                                try {
                                    os.writeBoolean(midletsound);
                                } catch (Exception e) {
                                }
                                byte bRecord[] = bos.toByteArray();
                                RecordStore myRec = RecordStore.openRecordStore(
                                        "Digeebird", true);
                                System.out.println("total record : " + myRec.getNumRecords());
                                // Record IDs in RMS start at 1, so the first addRecord creates ID
                                // 1 and every later save overwrites that same record.
                                if (myRec.getNumRecords() == 0) {
                                    myRec.addRecord(bRecord, 0, bRecord.length);
                                } else {
                                    myRec.setRecord(1, bRecord, 0, bRecord.length);
                                }
                                try {
                                    bos.flush();
                                    bos.close();
                                    myRec.closeRecordStore();
                                } catch (Exception e) {
                                }
                                if (midletsound) {
                                    menu.playSound1(menu.soundId);
                                    PlaySoundFlag = false;
                                } else {
                                    menu.playSound1(menu.soundId);
                                    PlaySoundFlag = false;
                                }


                                optionSelector = index;
                                menu.setSelectedIndex(index, true);
                                // Rebuilds the main menu so the second row shows "Sound Off" or
                                // "Sound On" for the new setting.
                                addToMenu();


                            } catch (RecordStoreException ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                        
                        //////////Help///////////
                        case 2: {
                        // menuNo 4 marks this as the help screen for DataForm, where drags scroll
                        // and its back key returns to the main menu with row 2 selected.
                        menuNo=4;
                        frm.setBackgroundColor(16, 52, 68);
                        frm.setTitle("HELP", true);
                        frm.setForegroundColor(255, 255, 255);
                        // If Game.txt has no Help entry, get returns null, and DataForm's
                        // setMessage, which appends a space to its argument, shows the text
                        // "null".
                        frm.setMessage(txt.get("Help"));
                        frm.drawBack(true);
                        frm.draw_ok=false;
                        menu.setSelectedIndex(2, true);
                        display.setCurrent(frm);
                    }
                    index = 2;
                    break;
                        /////About Us/////////
                      case 3: { 
                        // menuNo 5 makes DataForm centre each line and lets its back key restore
                        // row 3.
                        menuNo=5;
                        frm.setBackgroundColor(16, 52, 68);
                        frm.setTitle("ABOUT US", true);
                        frm.setForegroundColor(255, 255, 255);
                        // Each '\r' ends a line in DataForm.setMessage, so every label and value
                        // appears on its own line.
                        frm.setMessage("Developed by:\r"+"Bluewren Games Ltd., Sampletown"
                                +"\r"+"Application Name:\r"+"Plumber The Bumber " +"\r"+"Version:\r"+"1.0");
                        frm.drawBack(true);
                        frm.draw_ok=false;
                        menu.setSelectedIndex(3, true);
                        display.setCurrent(frm);
                    }
                    break;
                        ////////Exit/////////
                      case 4: {
                         exitMIDlet();
                           }
                      break;
                    }
                }
                break;
                    
                // Sound ON/OFF list: row 0 sets sound on and calls playSound1, and row 1 calls
                // stopSound and sets it off. Both return menuNo to 1 and rebuild the main menu
                // before the choice is saved.
                case 2: {
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        DataOutputStream os = new DataOutputStream(bos);
                        try {
                            System.out.println("3-midletsound===================" + midletsound);
                            switch (index) {                           
                                case 0: {
                                    menuNo = 1;
                                    optionSelector = 1 + index;
                                    menu.setSelectedIndex(1, true);
                                    addToMenu();
                                    midletsound = true;
                                    os.writeBoolean(true);
                                    menu.playSound1(menu.soundId);
                                }
                                break;
                                case 1: {
                                    menuNo = 1;
                                    optionSelector = index;
                                    menu.setSelectedIndex(1, true);
                                    addToMenu();
                                    menu.stopSound(menu.soundId);
                                    midletsound = false;
                                    os.writeBoolean(false);
                                }
                                break;
                            }
                        } catch (Exception e) {
                        }
                        // Saved the same way as the main-menu toggle, into the single record of
                        // "Digeebird".
                        byte bRecord[] = bos.toByteArray();
                        RecordStore myRec = RecordStore.openRecordStore(
                                "Digeebird", true);
                        System.out.println("total record : " + myRec.getNumRecords());
                        if (myRec.getNumRecords() == 0) {
                            myRec.addRecord(bRecord, 0, bRecord.length);
                        } else {
                            myRec.setRecord(1, bRecord, 0, bRecord.length);
                        }
                        try {
                            bos.flush();
                            bos.close();
                            myRec.closeRecordStore();
                        } catch (Exception e) {
                        }
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                }
                break;

                // Help and AboutUs stand at 2 and 3 in the main menu, which opens them.
                case 6: {
                    // Re-enters commandAction as the main menu. That branch rereads the row from
                    // menu.getSelectedIndex(), so the selection is moved first: row 0 (Help)
                    // becomes 2 and row 1 (AboutUs) becomes 3.
                    menuNo = 1;
                    menu.setSelectedIndex(index + 2, true);
                    commandAction(command, displayable);
                }
            }
        } else if (command == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (command == backCommand) {
            // Back from the menu-based screens rebuilds and shows the main menu; other menuNo
            // values ignore it.
            if (menuNo == 1||menuNo==2||menuNo==6) {
                set(1);
               
            }
        }
        else if (command == resetCommand) {
            // resetCommand belongs to the name form built by playerName. An empty name shows a
            // modal alert, after which Display returns to the form.
            if (textfield.getString().length() == 0) {
                // This replaces the alert field, so later getAlert calls return this alert instead
                // of building the reset-scores one.
                alert = new Alert("sorry for intrruption", "please enter your name!", null, null);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            } else {
                // The name stays in the field that playerName returned.
                set(1);
            }
        }
    }
/////////Menu Appending///// 

    public void addToMenu() {
        // Clears the list and refills it for menuNo 1, 2 or 6, re-adding the commands and this
        // listener; any other menuNo leaves the list empty.
        menu.deleteAll();
        if(menuNo==1){
            size=menu.size();
        menu.deleteAll();
        try {
                menu.append("New Game");
                // The label names the action, the opposite of the current state: with sound on,
                // the row reads "Sound Off".
                if (midletsound) {
                    menu.append("Sound Off");
                } else {
                    menu.append("Sound On");
                }
                menu.append("Help");
                menu.append("AboutUs");
                menu.append("Exit");

                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getExitCommand(), 1);
                menu.setCommandListener(this);
        } catch (Exception e) {
            System.out.println("we are in getListmenu in midlet");
        }
       }else if(menuNo==2){
            size=menu.size();
            menu.deleteAll();
             try {
                menu.append("ON");
                menu.append("OFF");
                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getBackCommand(), 1);
                menu.setCommandListener(this);
            } catch (Exception e) {
            }
        }else if(menuNo==6){
            size=menu.size();
            menu.deleteAll();
             try {
                menu.append("Help");
                menu.append("AboutUs");
                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getBackCommand(), 1);
                menu.setCommandListener(this);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Always removes index 0, since each delete shifts the remaining items down; size is read once
     * before the loop.
     */
    public void deleteAll() {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            menu.delete(0);
        }
    }

    /**
     * Like the other getters below, builds its object on the first call and returns that same
     * instance afterwards.
     */
    public javax.microedition.lcdui.Form getFormHelp() {
        if (formHelp == null) {
            formHelp = new javax.microedition.lcdui.Form(LocalizationSupport.getMessage("MAIN_MENU_HELP"), new Item[]{getStrItemHelp()});
            formHelp.addCommand(getBackCommand());
            formHelp.setCommandListener(this);}
        return formHelp;
    }
    public StringItem getStrItemHelp() {
        if (strItemHelp == null) {
            strItemHelp = new StringItem("", LocalizationSupport.getMessage("HELP"));
        }
        return strItemHelp;
    }
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command(LocalizationSupport.getMessage("COMMAND_OK"), javax.microedition.lcdui.Command.OK, 1);
        }
        return okCommand;
    }
     public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new javax.microedition.lcdui.Command(LocalizationSupport.getMessage("COMMAND_BACK"), javax.microedition.lcdui.Command.BACK, 0);
        }
        return backCommand;
    }
      public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command(LocalizationSupport.getMessage("COMMAND_EXIT"), javax.microedition.lcdui.Command.EXIT, 1);
        }
        return exitCommand;
    }
    
        /**
         * Same label and type as okCommand but a distinct object, which is how commandAction tells
         * the name form's confirmation apart from a menu OK.
         */
        public Command getResetCommand() {
        if (resetCommand == null) {
            resetCommand = new Command(LocalizationSupport.getMessage("COMMAND_OK"), javax.microedition.lcdui.Command.OK, 1);
        }
        return resetCommand;
    }
    /**
     * Built with okCommand, so pressing it goes through the menu-selection branch of
     * commandAction.
     */
    public Alert getAlert() {
        if (alert == null) {
            alert = new Alert(" !!! ", "Are you sure to reset the high scores?", null, null);
            alert.addCommand(getOkCommand());
            alert.setCommandListener(this);
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }
// Helper methods------------------------------------------------------------- 
    int width, height;
    int LEFT_COMMAND, RIGHT_COMMAND;
    int totalMenuItems = 34;

    /**
     * Fixes the layout at 352 by 416 regardless of the canvas, and records soft-key codes -6 and
     * -7. DataForm treats RIGHT_COMMAND as its back key and maps taps in its bottom-right corner
     * to it.
     */
    public void setScreen(Canvas canvas) {

        canvas.setFullScreenMode(true);
        width=352;
        height=416;
        LEFT_COMMAND=-6;RIGHT_COMMAND=-7;
    }
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    /**
     * Only display 1 is handled: the menu is created on first use, set to the main menu, and the
     * last selected row in index is restored.
     */
    public void set(int display) {
        curWindow=display-1;
        switch (display) {
            case 1:
                if (menu == null) {
                    menu = new AMenu(this, this, null, null);
                }
                menuNo = 1;
                addToMenu();
                menu.setSelectedIndex(index, true);
                System.out.println("countinous=" + index);
                getDisplay().setCurrent(menu);
        }
    }
     /**
      * A resume after pauseApp only clears countinous_flag; screens are built just on the first
      * start.
      */
     public void startApp() {
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }
    public void pauseApp() {
        midletPaused = true;
    }
    public void destroyApp(boolean unconditional) {
    }

  
   


/**
 * Builds a new name form each call and returns the field it shows: the local textfield ends with
 * the try block, so the return reads the field.
 */
public TextField playerName(){
    try{
       form1 =new javax.microedition.lcdui.Form("Enter your name");
       form1.append("Enter Your Name ");
       TextField textfield = this.textfield;
       this.textfield = new javax.microedition.lcdui.TextField("", "", 32, javax.microedition.lcdui.TextField.ANY);
       form1.append(this.textfield);
       form1.addCommand(getResetCommand());
       // Confirming goes to commandAction's resetCommand branch, which checks this new field for
       // an empty name.
       display.setCurrent(form1);
       form1.setCommandListener(this);
    }
    catch(Exception e){
        System.out.println("player name in midlet");
    }
    return textfield;
}

public Display display; 
// singleton instance
private static PlumberTheBumber instance;
public static PlumberTheBumber getInstance() {
    return instance;
    
}      

/**
 * Prints the entry and also keeps it, newline-terminated, for getLogContents.
 */
public static void log(String entry) {
        System.out.println(entry);
        logger.append(entry).append('\n');
    }
    public static void clearLog() {
        logger = new StringBuffer();
    }
    public static String getLogContents() {
        return logger.toString();
    }
/**
 * Keeps the best score in record 1 of "BubbleTrix", which the constructor seeds with "0". True when
 * point beats it.
 */
public boolean notifyScore(int point, byte eventType) {
        // Strictly greater wins: with "120" stored, 150 writes "150" and returns true, while 120
        // returns false. Stored text that isn't a decimal integer makes parseInt throw.
        if (point > Integer.parseInt(BubbleIO.read(1))) {
            BubbleIO.write(String.valueOf(point), 1, true);
            return true;
        }
        return false;
    }



  

}
