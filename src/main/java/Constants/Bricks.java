/*
 * Holds the seven brick shapes as 4x4 masks stored row by row, so cell (row, column) sits at index
 * row*4 + column and 1 marks an occupied cell. Piece picks one mask at random and keeps the array
 * itself as its shape. Each Piece builds its own Bricks, so a rotation that rewrites a mask in
 * place never reaches another piece.
 */
package Constants;

import java.util.ArrayList;

public class Bricks {
    /**
     * Piece draws an index with nextInt(7), so this list must hold at least seven masks.
     */
    public ArrayList<int[]> allPossibleBricks = new ArrayList<>();

    public Bricks(){
        allPossibleBricks.add(
                new int[]{
                        0,1,1,0,
                        0,1,1,0,
                        0,0,0,0,
                        0,0,0,0,
                }
        );
        allPossibleBricks.add(
                new int[]{
                        0,0,1,0,
                        1,1,1,0,
                        0,0,0,0,
                        0,0,0,0,
                }
        );

        allPossibleBricks.add(
                new int[]{
                        1,0,0,0,
                        1,1,0,0,
                        0,1,0,0,
                        0,0,0,0,
                }
        );

        // Vertical bar in column 2; Piece's rotation turns it into a full row 0.
        allPossibleBricks.add(
                new int[]{
                        0,0,1,0,
                        0,0,1,0,
                        0,0,1,0,
                        0,0,1,0,
                }
        );

        allPossibleBricks.add(
                new int[]{
                        0,1,0,0,
                        1,1,1,0,
                        0,0,0,0,
                        0,0,0,0,
                }
        );

        allPossibleBricks.add(
                new int[]{
                        0,1,0,0,
                        0,1,0,0,
                        0,1,1,0,
                        0,0,0,0,
                }
        );

        //1 1 1 1
        //0 0 0 0
        //0 0 0 0
        //0 0 0 0
        allPossibleBricks.add(
                new int[]{
                        1,1,1,1,
                        0,0,0,0,
                        0,0,0,0,
                        0,0,0,0
                }
        );
    }

}
