/*
 * Runs a 2048-style puzzle on a 4×4 Matrix driven by button clicks. Each direction button first
 * starts the game if needed, then packs every row or column toward that side, merges equal
 * neighbours in one pass, rescores from the tiles and calls newCase to spawn a tile or end the
 * game. undoBoard is shared between moves: newCase compares against it to skip spawning after a
 * move that changed nothing, and copies the board into it after each spawn. show redraws
 * everything from the current fields.
 */
package cyridex.gmud.exv2.expand.minigame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import cyridex.gmud.exv2.Direction;
import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.expand.Matrix;
import cyridex.gmud.exv2.ui.NotificationScreen;
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen;
import cyridex.gmud.exv2.ui.core.NewButton;


/**
 * This Screen handles the moves, the scoring and the drawing of the 2048-like mini-game.
 */
public class Q2048Screen extends ButtonControlledScreen {

    /**
     * Entries are 39 pixels apart, the same spacing as the cell positions drawn in show.
     */
    final int[] line = {0, 39, 78, 117, 156};//Lines' start position
    boolean isStart = false;//Whether the game has been started.
    String maxTileText = "";
    Direction direction = Direction.DOWN;
    int step = 0;
    int score = 0;//The score.
    int maxTile = 2;//The maximum tile.
    /**
     * Read as get(column, row): the handlers use the first index as the position within row j, and
     * show draws it along x.
     */
    Matrix board;
    /**
     * Starts at -1, which no cell of board holds, so the first newCase never finds the two equal.
     */
    Matrix undoBoard;

    public Q2048Screen() {
        isStart = false;
        board = new Matrix(4, 4);
        undoBoard = new Matrix(4, 4);
        board.fill(0);
        undoBoard.fill(-1);
    }

    @Override
    protected void onButtonDown(NewButton btn) {

    }

    @Override
    public void onButtonClick(NewButton btn) {
        switch (btn) {
            case NB_LEFT:
                startIfNeeded();
                // i is the column and j the row; each row's nonzero tiles are copied in order into
                // temp from index 0, so 0,2,0,2 becomes 2,2,0,0 before merging.
                int i=0,j;
                for (j=0 ; j<4; j++) {
                    int k=0;
                    int [] temp = new int[4];
                    Arrays.fill(temp, 0);
                    for (i=0; i<4; i++){
                        if( board.get(i, j)!=0 ) {
                            temp[k] = board.get(i, j);
                            k++;
                        }
                    }
                    board.fillrow(j, temp);
                }
                // Merge equal neighbours and shift the rest of the row towards the merged tile
                for (j=0 ; j<4; j++) {
                    // After a merge the scan moves on, so a merged tile is not merged again:
                    // 4,4,4,4 becomes 8,4,4,0 at i=0, then 8,8,0,0 at i=1. Equal zeros also match,
                    // but doubling 0 changes nothing.
                    for (i = 0; i < 3; i++) {
                        if (board.get(i, j) == board.get(i + 1, j)) {
                            board.set(i, j, 2 * board.get(i, j));
                            board.set(i + 1, j, 0);
                            for (int k = i + 1; k < 3; k++) {
                                board.set(k, j, board.get(k + 1, j));
                                board.set(k + 1, j, 0);
                            }
                        }
                    }
                }
                updateScore();
                newCase();
                break;
            case NB_UP:
                startIfNeeded();
                // Same as left along columns: j runs down column i, so tiles gather at j=0, the
                // top row in show.
                for (i = 0 ; i < 4; i++) {
                    int k=0;
                    int [] temp = new int[4];
                    Arrays.fill(temp, 0);
                    for (j=0; j<4; j++){
                        if( board.get(i, j)!=0 ) {
                            temp[k] = board.get(i, j);
                            k++;
                        }
                    }
                    board.fillcolumn(i, temp);
                }
                for (i = 0 ; i < 4; i++) {
                    for (j = 0; j < 3; j++) {
                        if (board.get(i, j) == board.get(i, j + 1)) {
                            board.set(i, j, 2 * board.get(i, j));
                            board.set(i, j + 1, 0);
                            for (int k = j + 1; k < 3; k++) {
                                board.set(i, k, board.get(i, k + 1));
                                board.set(i, k + 1, 0);
                            }
                        }
                    }
                }
                updateScore();
                newCase();
                break;
            case NB_RIGHT:
                startIfNeeded();
                // Mirror of left: temp fills from index 3 downward, so 2,0,2,0 becomes 0,0,2,2,
                // and merging then scans from i=3 toward 0.
                for (j=0 ; j<4; j++) {
                    int k=3;
                    int [] temp = new int[4];
                    Arrays.fill(temp, 0);
                    for (i=3; i>=0; i--){
                        if( board.get(i, j)!=0 ) {
                            temp[k] = board.get(i, j);
                            k--;
                        }
                    }
                    board.fillrow(j, temp);
                }
                for (j=0 ; j<4; j++) {
                    for (i = 3; i > 0; i--) {
                        if (board.get(i, j) == board.get(i - 1, j)) {
                            board.set(i, j, 2 * board.get(i, j));
                            board.set(i - 1, j, 0);
                            for (int k = i - 1; k > 0; k--) {
                                board.set(k, j, board.get(k - 1, j));
                                board.set(k - 1, j, 0);
                            }
                        }
                    }
                }
                updateScore();
                newCase();
                break;
            case NB_DOWN:
                startIfNeeded();
                // Down mirrors up: each column is packed toward j=3 and merged from j=3 upward.
                for (i = 0 ; i < 4; i++) {
                    int k=3;
                    int [] temp = new int[4];
                    Arrays.fill(temp, 0);
                    for (j=3; j>=0; j--){
                        if( board.get(i, j)!=0 ) {
                            temp[k] = board.get(i, j);
                            k--;
                        }
                    }
                    board.fillcolumn(i, temp);
                }
                for (i = 0 ; i < 4; i++) {
                    for (j=3; j>0; j--) {
                        if (board.get(i, j) == board.get(i, j-1)) {
                            board.set(i, j, 2 * board.get(i, j));
                            board.set(i, j - 1, 0);
                            for (int k = j - 1; k > 0; k--) {
                                board.set(i, k, board.get(i, k - 1));
                                board.set(i, k - 1, 0);
                            }
                        }
                    }
                }
                updateScore();
                newCase();
                break;
            case NB_ENTER:
                startIfNeeded();
                break;
            case NB_BACK:
            case NB_MENU:
                // Only the flag is cleared; board and score stay, so any later press here runs
                // startIfNeeded again.
                isStart = false;
                getGame().popToRootScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Called at the top of every direction handler, so the first press both spawns the opening
     * tiles and makes its move.
     */
    protected void startIfNeeded() {
        if (!isStart) {
            newCase();
            // The first newCase copied the board into undoBoard; without this reset the second
            // call would find them equal with empty cells and return without adding a tile.
            undoBoard.fill(-1);
            newCase();
            isStart = true;
        }
    }

    /**
     * The score is the sum of all tiles above 2, not of the merges made. For example, tiles 8, 4,
     * 2, 2 give 12. maxTileValue starts at 2, so maxTile never drops below 2.
     */
    void updateScore() {
        int maxTileValue = 2;
        int tileSum = 0;
        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++) {
                if (board.get(i,j)>maxTileValue) maxTileValue = board.get(i,j);
                if (board.get(i,j)>2) tileSum += board.get(i,j);
            }
        maxTile = maxTileValue;
        // Set only once the largest tile exceeds 255, e.g. 256; otherwise the previous text is
        // kept.
        if (maxTile>255) maxTileText = "最大数字："+maxTile;
        score=tileSum;
        // The best score is written into the shared game data as soon as the current sum beats it,
        // not only at game end.
        if (score > Game.Companion.getData().q2048_best) Game.Companion.getData().q2048_best = score;
    }

    /**
     * Check board's status to add (or not) a new tile. Also handles the end of this game.
     */
    void newCase()
    {
        ArrayList<Integer> emptySpaces = new ArrayList<>();
        // Any cell at or below 0 counts as empty; indices are positions in the flat data array.
        for (int i=0; i<board.getData().length; i++)
            if (board.getData()[i] <= 0) emptySpaces.add(i);
        // undoBoard holds the board as it was after the last tile spawned. An unchanged board with
        // an empty cell means the move shifted and merged nothing, so no tile is added; an
        // unchanged full board ends the game below.
        if (board.equals(undoBoard) && !emptySpaces.isEmpty()) return;
        int index = -1;
        // Each empty cell has an equal chance; index stays -1 only when no cell is empty, so any
        // full board ends the game in the branch below.
        if (!emptySpaces.isEmpty()) index = (int)(Math.random() * emptySpaces.size());
        if (index < 0) {
            getGame().popToRootScreen();
            // The running total across games grows by this game's score, and the notification
            // shows both.
            getGame().getData().q2048_sum += score;
            new NotificationScreen(String.format(Locale.getDefault(), "你获得了%d分,你在2048游戏中总计获得了%d分。",
                    score, getGame().getData().q2048_sum)).pushToGame();
            return;
        } else {
            // The flat index splits into row index/4 and column index%4, passed to set as (column,
            // row); index 6 gives r=1, c=2.
            int r = emptySpaces.get(index)/4;
            int c = emptySpaces.get(index)%4;
            // p is 0, 1 or 2 with equal chance, so a new tile is 4 one time in three and 2
            // otherwise.
            int p = (int)(Math.random()*3);
            if (p == 0) board.set(c, r, 4);
            else board.set(c, r, 2);
        }
        // Saved only after a tile is placed, so the next call compares against the board including
        // that tile.
        undoBoard.clonefrom(board);
    }

    @Override
    public void show() {
        BLGGraphics g = getGame().getGraphics();
        g.clear(Gmud.getBgColor());
        int[] pos = {15, 54, 93, 132};
        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                g.drawText(int2String(board.get(i,j)),pos[i],pos[j], FontSize.FT_16PX);
        g.drawText("SCORE:"+score, 24, 162, FontSize.FT_16PX);
        g.drawText("BEST:"+Game.Companion.getData().q2048_best, 180, 162, FontSize.FT_16PX);
        // Cuts a 32×48 frame at column step%4 and the direction's row and draws it scaled to
        // 64×96; step 5 picks source x 32.
        g.drawTexture(Gmud.mc.getPixmap(), 204, 24, 64, 96, step % 4 * 32,
                direction.maincharTileY() * 48, 32, 48);
        g.drawText(maxTileText, 157, 1, FontSize.FT_12PX);
    }

    /**
     * Zero and negative values give no digits, so empty cells draw blank.
     */
    String int2String(int In){
        String Out="";
        if (In>0) Out=String.valueOf(In);
        return Out;
    }

    /**
     * Leaves the game and notifies like newCase's ending, but does not add the score to q2048_sum.
     */
    void cancel()
    {
        isStart = false;
        getGame().popToRootScreen();
        new NotificationScreen("你在2048游戏中获得了" + score + "分。").pushToGame();
    }
}
