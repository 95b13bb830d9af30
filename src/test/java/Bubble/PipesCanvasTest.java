/*
 * Plays the pipes game on the running MIDlet: solves level 1 through key presses and checks the
 * score and stored best, then tests turn, flow and turnPiece on small hand-made boards set
 * straight into the canvas. newGame returns to the menu and picks New Game, so every test starts
 * from level 1 with score 0.
 */
package Bubble;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pipes game behind New Game, on the running MIDlet.
 */
public class PipesCanvasTest
{
    static final int DOWN = -2, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;
    static PlumberTheBumber midlet;
    static PipesCanvas pipes;

    @BeforeClass
    public static void start() throws Exception
    {
        midlet = Running.midlet();
        pipes = midlet.pipesCanvas;
    }

    static void newGame() throws Exception
    {
        midlet.set(1);
        Running.settle();
        Running.highlight(0);
        Running.press(FIRE);
        assertSame(pipes, Running.current());
    }

    @Test
    public void playingTheFirstLevelScoresAndKeepsTheBest() throws Exception
    {
        // Resets the stored best so that the 100 earned below becomes the new best.
        BubbleIO.write("0", 1, true);
        newGame();
        assertEquals(1, pipes.level);
        assertEquals(0, pipes.score);
        // startLevel never leaves a level solved.
        assertFalse(pipes.flow());

        // turn every piece, cursor key by cursor key, until it stands as the level has it solved
        int[][] solved = pipes.readLevel(1);
        for(int r = 0; r < solved.length && pipes.level == 1; r++) {
            for(int c = 0; c < solved[r].length && pipes.level == 1; c++) {
                // DOWN and RIGHT wrap, so at most one pass over the rows or columns reaches the
                // piece.
                for(int i = 0; i < solved.length && pipes.curRow != r; i++) Running.press(DOWN);
                for(int i = 0; i < solved[r].length && pipes.curCol != c; i++) Running.press(RIGHT);
                // At most four turns bring a piece back to its solved form; the loop stops once
                // the level changes, because board is replaced then.
                for(int t = 0; t < 4 && pipes.level == 1 && pipes.board[r][c] != solved[r][c]; t++)
                    Running.press(FIRE);
            }
        }
        assertEquals(2, pipes.level);
        assertEquals(100, pipes.score);
        assertEquals("100", BubbleIO.read(1));
        assertEquals(100, pipes.best);
        // Level 2 starts scrambled as well.
        assertFalse(pipes.flow());

        Running.press(RIGHT_SOFT);
        assertSame(midlet.menu, Running.current());
        newGame();
        assertEquals(1, pipes.level);
        assertEquals(0, pipes.score);
        // best survives the new game because setMode reloads it from the store.
        assertEquals(100, pipes.best);
    }

    @Test
    public void aQuarterTurnMovesEachOpeningClockwise()
    {
        assertEquals(PipesCanvas.OPEN_RIGHT, PipesCanvas.turn(PipesCanvas.OPEN_UP));
        assertEquals(PipesCanvas.OPEN_UP, PipesCanvas.turn(PipesCanvas.OPEN_LEFT));
        // 0x3 (up, right) turns into 0x6 (right, down).
        assertEquals(0x6, PipesCanvas.turn(0x3));
        assertEquals(0xa, PipesCanvas.turn(0x5));
        assertEquals(0xb, PipesCanvas.turn(PipesCanvas.turn(PipesCanvas.turn(PipesCanvas.turn(0xb)))));
    }

    @Test
    public void piecesJoinOnlyWhereBothAreOpen() throws Exception
    {
        newGame();
        pipes.tapRow = 0;
        pipes.drainRow = 0;
        // 0xa is open left and right, so two of them in a row join the tap to the drain.
        pipes.board = new int[][]{{0xa, 0xa}};
        assertTrue(pipes.flow());
        // 0x5 is open up and down, so water stops at its closed left side.
        pipes.board = new int[][]{{0xa, 0x5}};
        assertFalse(pipes.flow());
        assertTrue(pipes.filled[0][0]);
        assertFalse(pipes.filled[0][1]);
        // the water fills a bend that opens to it, but a bend does not reach the drain
        pipes.board = new int[][]{{0xa, 0xc}};
        assertFalse(pipes.flow());
        assertTrue(pipes.filled[0][1]);
        // The first piece is closed to the tap, so nothing fills.
        pipes.board = new int[][]{{0x5, 0xa}};
        assertFalse(pipes.flow());
        assertFalse(pipes.filled[0][0]);
    }

    @Test
    public void aTurnThatLeavesTheBoardUnjoinedClearsNothing() throws Exception
    {
        newGame();
        pipes.tapRow = 0;
        pipes.drainRow = 1;
        // Turning (0,1) makes row 0 straight, but the drain is on row 1, whose up-down pieces
        // never fill.
        pipes.board = new int[][]{{0xa, 0x5}, {0x5, 0x5}};
        pipes.turnPiece(0, 1);
        assertEquals(0xa, pipes.board[0][1]);
        assertEquals(1, pipes.level);
        assertEquals(0, pipes.score);
    }

    @Test
    public void clearingTheLastLevelWinsAndTheBackButtonLeaves() throws Exception
    {
        newGame();
        // Level 3 is set so that the clear asks for a level readLevel does not find, which leads
        // to a win.
        pipes.level = 3;
        pipes.tapRow = 0;
        pipes.drainRow = 0;
        pipes.board = new int[][]{{0xa, 0x5}};
        // Taps column 1, row 0, turning 0x5 into 0xa and joining the row.
        Running.tap(pipes.boardX + pipes.cell + 5, pipes.boardY + 5);
        assertTrue(pipes.won);
        assertEquals(100, pipes.score);

        Running.tap(midlet.width - 5, midlet.height - 5);
        assertSame(midlet.menu, Running.current());
    }

    @Test
    public void aLowerScoreLeavesTheBest()
    {
        int best = Integer.parseInt(BubbleIO.read(1));
        // True only when the score beats the stored best; the lower score leaves the stored value
        // at best + 200.
        assertTrue(midlet.notifyScore(best + 200, PipesCanvas.LEVEL_CLEARED));
        assertFalse(midlet.notifyScore(best + 100, PipesCanvas.LEVEL_CLEARED));
        assertEquals(String.valueOf(best + 200), BubbleIO.read(1));
    }
}
