/*
 * Runs one pipes puzzle on a Canvas. setMode(2) resets the game and calls startLevel, which loads
 * a level through readLevel and scrambles it until flow reports no connection. Each key or tap
 * either moves the cursor or calls turnPiece, which rotates a piece and reruns flow to rebuild
 * filled; on a connection it scores and loads the next level. paint reads board, filled and the
 * cursor, and shows a win text once startLevel finds no further level. The right soft key and the
 * back button both send the midlet's back command to the stored listener.
 */
package Bubble;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * The pipes game behind New Game. The board is a grid of pieces, each open on some of its four
 * sides. Water comes in from a tap on the left edge and must reach a drain on the right edge;
 * FIRE or a tap turns the piece under the cursor a quarter turn.
 */
public class PipesCanvas extends Canvas
{
    // openings of a piece, one bit per side
    static final int OPEN_UP = 1, OPEN_RIGHT = 2, OPEN_DOWN = 4, OPEN_LEFT = 8;
    /**
     * Passed with the running score to the observer's notifyScore each time a level is solved.
     */
    static final byte LEVEL_CLEARED = 1;

    PlumberTheBumber midlet;
    AMenu menu;
    Observer observer;
    CommandListener listener;
    Random random = new Random();

    /**
     * cell is the side of one square in pixels; boardX and boardY place the grid's top-left
     * corner, and boardX is recomputed for each level to centre it.
     */
    int cell = 48, boardX, boardY = 60;
    int level, score, best;
    int tapRow, drainRow, curRow, curCol;
    /**
     * board holds each piece's opening bits; filled is rebuilt by every flow() call and marks the
     * pieces the water reached.
     */
    int[][] board;
    boolean[][] filled;
    /**
     * Set only when startLevel finds no level; after that, board taps and game keys are ignored.
     */
    boolean won;

    public PipesCanvas(PlumberTheBumber midlet)
    {
        this.midlet = midlet;
        // The midlet also serves as the observer told of each cleared level.
        observer = midlet;
        midlet.setScreen(this);
    }

    /**
     * AMenu builds one in a field initializer, before its midlet is set; that one is never shown.
     */
    public PipesCanvas(AMenu menu)
    {
        // Only menu is set here; midlet and observer stay null.
        this.menu = menu;
    }

    public void setCommandListener(CommandListener cls)
    {
        super.setCommandListener(cls);
        // Kept so that keyPressed can call commandAction directly to go back.
        listener = cls;
    }

    /**
     * Mode 2 starts a new game: the first level, score 0.
     */
    public void setMode(int mode)
    {
        // Other modes change nothing. best is reloaded on every new game from record 1, which
        // holds decimal text.
        if(mode == 2) {
            level = 1;
            score = 0;
            won = false;
            best = Integer.parseInt(BubbleIO.read(1));
            startLevel();
        }
    }

    /**
     * Level n stands in /Game.txt as "#Leveln:tapRow,drainRow,row,row,...", each row a string of
     * hex digits, one piece each, its openings in the solved position. Sets tapRow and drainRow;
     * returns null when there is no such level.
     */
    int[][] readLevel(int n)
    {
        String data = midlet.txt.get("Level" + n);
        if(data == null)
            return null;
        Vector parts = new Vector();
        int from = 0, to;
        // Splits on every comma; the text after the last comma is added below, so "2,3,ab" gives
        // three parts.
        while((to = data.indexOf(',', from)) >= 0) {
            parts.addElement(data.substring(from, to).trim());
            from = to + 1;
        }
        parts.addElement(data.substring(from).trim());
        // The first two parts are row indices, not pieces.
        tapRow = Integer.parseInt((String)parts.elementAt(0));
        drainRow = Integer.parseInt((String)parts.elementAt(1));
        // One board row per part after the first two, each as long as its string: "a5c" gives
        // pieces 0xa, 0x5 and 0xc.
        int[][] pieces = new int[parts.size() - 2][];
        for(int r = 0; r < pieces.length; r++) {
            String row = (String)parts.elementAt(r + 2);
            pieces[r] = new int[row.length()];
            for(int c = 0; c < row.length(); c++)
                pieces[r][c] = Character.digit(row.charAt(c), 16);
        }
        return pieces;
    }

    /**
     * Reads the current level and turns its pieces out of place until the water no longer
     * reaches the drain. Past the last level the game is won.
     */
    void startLevel()
    {
        int[][] pieces = readLevel(level);
        if(pieces == null) {
            won = true;
            return;
        }
        board = pieces;
        // Scrambles at least once and repeats the whole scramble while the random turns still
        // leave a path, so a level never starts solved.
        do {
            for(int r = 0; r < board.length; r++)
                for(int c = 0; c < board[r].length; c++)
                    for(int t = random.nextInt(4); t > 0; t--)
                        board[r][c] = turn(board[r][c]);
        } while(flow());
        // Centres the grid: with a width of 360 and six 48-pixel columns, boardX is (360 - 288) /
        // 2 = 36.
        boardX = (midlet.width - board[0].length * cell) / 2;
        curRow = tapRow;
        curCol = 0;
    }

    // a quarter turn clockwise: up becomes right, right down, down left and left up
    static int turn(int piece)
    {
        // The left shift moves each bit one side on, and >> 3 brings the left bit back as up. For
        // 8: (16 | 1) & 15 = 1; for 0x3 (up, right): 6 & 15 = 6 (right, down).
        return ((piece << 1) | (piece >> 3)) & 15;
    }

    /**
     * Follows the water from the tap and marks the pieces it fills. True when it runs out through
     * the drain.
     */
    boolean flow()
    {
        // A fresh grid on every call, so no marks from an earlier board or turn survive.
        filled = new boolean[board.length][board[0].length];
        fill(tapRow, 0, OPEN_LEFT);
        int last = board[0].length - 1;
        // The drain piece must be reached and also open to the right: a bend 0xc (down, left) at
        // the drain fills but gives false.
        return filled[drainRow][last] && (board[drainRow][last] & OPEN_RIGHT) != 0;
    }

    // Water comes into the piece at r, c through the side from. It fills the piece when that side
    // is open, and runs on through the piece's other openings.
    void fill(int r, int c, int from)
    {
        // r is checked before board[r] is read. The filled check ends the recursion, so each piece
        // is entered at most once.
        if(r < 0 || r >= board.length || c < 0 || c >= board[r].length || filled[r][c]
                || (board[r][c] & from) == 0)
            return;
        filled[r][c] = true;
        // Each opening sends the water into the neighbour through that neighbour's opposite side;
        // the checks above drop moves off the board or into a closed side.
        if((board[r][c] & OPEN_UP) != 0) fill(r - 1, c, OPEN_DOWN);
        if((board[r][c] & OPEN_RIGHT) != 0) fill(r, c + 1, OPEN_LEFT);
        if((board[r][c] & OPEN_DOWN) != 0) fill(r + 1, c, OPEN_UP);
        if((board[r][c] & OPEN_LEFT) != 0) fill(r, c - 1, OPEN_RIGHT);
    }

    /**
     * Turns a piece. When the water then reaches the drain, the level is cleared: the score rises,
     * the observer is told, and the next level starts.
     */
    void turnPiece(int r, int c)
    {
        board[r][c] = turn(board[r][c]);
        if(flow()) {
            score += 100;
            // When notifyScore returns true, best follows the score.
            if(observer.notifyScore(score, LEVEL_CLEARED))
                best = score;
            level++;
            // Replaces board, or sets won past the last level.
            startLevel();
        }
        repaint();
    }

    public void keyPressed(int keyCode)
    {
        // the right soft key goes back to the menu through the midlet's back command
        if(keyCode == midlet.RIGHT_COMMAND) {
            listener.commandAction(midlet.getBackCommand(), this);
            return;
        }
        // After a win, only the back key above still acts.
        if(won)
            return;
        int rows = board.length, cols = board[0].length;
        switch(getGameAction(keyCode)) {
            case UP:
                // Adding rows before subtracting keeps the remainder non-negative, so UP from row
                // 0 with 5 rows gives row 4.
                curRow = (curRow + rows - 1) % rows;
                break;
            case DOWN:
                curRow = (curRow + 1) % rows;
                break;
            case LEFT:
                curCol = (curCol + cols - 1) % cols;
                break;
            case RIGHT:
                curCol = (curCol + 1) % cols;
                break;
            case FIRE:
                turnPiece(curRow, curCol);
                break;
        }
        repaint();
    }

    /**
     * A tap on the back button acts as the right soft key; a tap on a piece turns it.
     */
    public void pointerPressed(int x, int y)
    {
        // The back button image is drawn in the bottom-right corner, so its hit box is its own
        // size measured from that corner.
        if(x >= midlet.width - midlet.menu.backbtn.getWidth()
                && y >= midlet.height - midlet.menu.backbtn.getHeight()) {
            keyPressed(midlet.RIGHT_COMMAND);
        } else if(!won && x >= boardX && y >= boardY) {
            // For example, y = boardY + 100 with cell 48 gives row 2.
            int r = (y - boardY) / cell, c = (x - boardX) / cell;
            if(r < board.length && c < board[0].length) {
                curRow = r;
                curCol = c;
                turnPiece(r, c);
            }
        }
    }

    public void paint(Graphics g)
    {
        PlumberTheBumber.backLightOn();
        g.setColor(16, 52, 68);
        g.fillRect(0, 0, midlet.width, midlet.height);
        AFont.drawString(g, "SCORE " + score, 130, 20, Graphics.TOP | Graphics.LEFT);
        AFont.drawString(g, "BEST " + best, 250, 20, Graphics.TOP | Graphics.LEFT);
        if(won) {
            AFont.drawString(g, "YOU WIN", (midlet.width - AFont.stringWidth("YOU WIN")) / 2, 180,
                    Graphics.TOP | Graphics.LEFT);
            String total = "SCORE " + score;
            AFont.drawString(g, total, (midlet.width - AFont.stringWidth(total)) / 2, 210,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            AFont.drawString(g, "LEVEL " + level, 10, 20, Graphics.TOP | Graphics.LEFT);
            // m is half a cell and w a quarter: with cell 48, each arm is 12 pixels wide and
            // starts 24 - 6 = 18 pixels into the cell.
            int cols = board[0].length, m = cell / 2, w = cell / 4;
            // the tap and the drain, outside the board's left and right edges
            g.setColor(0x3399FF);
            g.fillRect(boardX - 12, boardY + tapRow * cell + m - w / 2, 12, w);
            g.setColor(0x888888);
            g.fillRect(boardX + cols * cell, boardY + drainRow * cell + m - w / 2, 12, w);
            for(int r = 0; r < board.length; r++) {
                for(int c = 0; c < cols; c++) {
                    int x = boardX + c * cell, y = boardY + r * cell, p = board[r][c];
                    g.setColor(0x284A5A);
                    g.drawRect(x, y, cell, cell);
                    // Reached pieces take the tap's colour and the others grey, as the last flow()
                    // left filled.
                    g.setColor(filled[r][c] ? 0x3399FF : 0xAAAAAA);
                    // The centre square joins the arms; a piece with no openings shows only its
                    // outline.
                    if(p != 0) g.fillRect(x + m - w / 2, y + m - w / 2, w, w);
                    if((p & OPEN_UP) != 0) g.fillRect(x + m - w / 2, y, w, m);
                    if((p & OPEN_RIGHT) != 0) g.fillRect(x + m, y + m - w / 2, m, w);
                    if((p & OPEN_DOWN) != 0) g.fillRect(x + m - w / 2, y + m, w, m);
                    if((p & OPEN_LEFT) != 0) g.fillRect(x, y + m - w / 2, m, w);
                }
            }
            g.setColor(0xFFFF00);
            // Inset by 1 pixel so the cursor frame does not hide the grid lines.
            g.drawRect(boardX + curCol * cell + 1, boardY + curRow * cell + 1, cell - 2, cell - 2);
        }
        // Anchored at its bottom-right corner, which matches the hit box in pointerPressed.
        g.drawImage(midlet.menu.backbtn, midlet.width, midlet.height, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
