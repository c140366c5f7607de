/*
 * Keeps the 20-row by 15-column board of placed cells, where 0 is empty and other values are
 * colour codes, and answers the collision questions a moving Piece asks. Each Piece rebuild calls
 * collision to set the piece's blocked flag, while left and right moves query collisionGauche and
 * collisionDroite. When a piece lands, addToGrid converts its pixel coordinates to cells by
 * dividing by Case.taille, then destroyLines removes full rows, raises the panel's score and
 * shortens its FPSTime tick. topRow records the highest row filled so far, which PieceController
 * reads for game over.
 */
package Modele;

import Constants.Constants;

import Vue.GamePanelV;

import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class GridGame {
    /**
     * Initialised before the constructor body runs; null if loading failed, which playSound
     * tolerates.
     */
    Clip soundClip = loadAudio("/resources/sound.wav");
    public int[][] grid = new int[20][15];
    /**
     * Starts at 20, one past the last row, so any placed cell lowers it; addToGrid uses Math.min
     * and nothing here raises it again.
     */
    public int topRow = 20;
    Constants constants;
    private GamePanelV gamePanelV;
    public GridGame(GamePanelV gamePanelV, String level){
        // The hard level pre-fills the bottom five rows; this runs before gamePanelV is set, which
        // generateGrid does not need.
        if(level.equals("Difficile")){
            generateGrid(5);
        }
        this.gamePanelV = gamePanelV;
        constants = new Constants();
    }

    public void generateGrid(int nbLine){
        Random random = new Random();
        //je cherche a remplir plus de lignes qu'il n'y en a dans la grille, donc on retourne
        if(nbLine >= 20){
            return;
        }
        System.out.println("hello from generateGrid");
        System.out.println("from 19 to " + (20-nbLine));
        // Fills rows 19 down to 20 - nbLine, e.g. nbLine 5 fills rows 19 to 15; values 0 to 4
        // leave some cells empty, so these rows are rarely complete.
        for (int i = 19; i >= 20 - nbLine; i--) {
            for (int j = 0; j < 15; j++) {
                grid[i][j] = random.nextInt(5);
            }
        }
    }

    /**
     * Prints only row x of the board between two separator lines.
     */
    public void printGrid(int x, int y){
        System.out.println("--------------------------");
        for(int i = 0; i < grid.length; i++){
            for(int j = 0; j < grid[i].length; j++){
                if(i == x){
                    System.out.print(grid[i][j] +" ");
                }
                if(i == x && j == grid[i].length - 1){
                    System.out.println("");
                }
            }
        }
        System.out.println("--------------------------");
    }

    public void addToGrid(Piece piece){
        for (int i = 0; i < piece.grid.length; i++) {
            Case c = piece.grid[i];
            if(c != null){
                // A cell at x 100, y 450 lands in column 4, row 18, holding its colour code 1 to
                // 7.
                grid[c.y / Case.taille][c.x / Case.taille] = 1 + Constants.colors.indexOf(piece.color);
                topRow = Math.min(topRow, c.y/Case.taille);
            }
        }
        // Full rows are cleared right after placement so the next piece sees the compacted board.
        destroyLines();
    }


    public boolean collisionDroite(Piece piece){
        // Returns true at column 14, the last one, or when a placed cell sits right of any row of
        // the piece. Per row the scan runs leftward and stops at the first occupied cell, the
        // row's right edge, which is below column 14 after this test, so x + 1 stays in range.
        if(piece.grid[piece.maxRight].x / Case.taille >= 14)
            return true;
        for (int i = piece.maxTop / 4; i <= piece.maxBottom / 4; i++) {
            for (int j = piece.maxRight % 4; j >= 0; j--) {
                if(piece.grid[i*4 + j] == null)
                    continue;
                int x = piece.grid[i*4+j].x / Case.taille;
                int y = piece.grid[i*4+j].y / Case.taille;
                if(grid[y][x + 1] != 0)
                    return true;
                break;
            }
        }
        return false;
    }


    /**
     * Tests the left side, mirroring collisionDroite with the scan running from column 0.
     */
    public boolean collisionGauche(Piece piece) {
        if (piece.grid[piece.maxRight].x / Case.taille < 0)
            return true;
        for (int i = piece.maxTop / 4; i <= piece.maxBottom / 4; i++) {
            // The scan from column 0 stops at each row's leftmost cell; at column 0 there is no
            // neighbour to test, and Piece.left keeps its own wall check.
            for (int j = 0; j <= piece.maxRight % 4; j++) {
                if (piece.grid[i * 4 + j] == null)
                    continue;
                int x = piece.grid[i * 4 + j].x / Case.taille;
                int y = piece.grid[i * 4 + j].y / Case.taille;
                if(x > 0)
                    if(grid[y][x - 1] != 0)
                        return true;
                break;
            }
        }
        return false;
    }


    /**
     * Shifts rows 0 to till - 1 down by one, overwriting row till, then clears row 0: fallGrid(19)
     * drops the board one row and discards row 19.
     */
    public void fallGrid(int till){
        for (int i = till; i > 0; i--) {
            for (int j = 0; j < 15; j++) {
                grid[i][j] = grid[i-1][j];
            }
        }
        for (int j = 0; j < 15; j++)
            grid[0][j] = 0;
    }

    /**
     * Any failure while loading is printed and turned into a null Clip.
     */
    public Clip loadAudio(String chemin){
        try{
            AudioInputStream audioStream = AudioSystem.getAudioInputStream(getClass().getResource(chemin));

            Clip clip = AudioSystem.getClip();

            clip.open(audioStream);
            return clip;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void destroyLines(){

        // Scans bottom to top; a row is full when the inner loop reaches j == 15 without meeting
        // an empty cell.
        for (int i = 19; i >= 0; i--) {
            int j;
            for (j = 0; j < 15; j++) {
                if(grid[i][j] == 0)
                    break;
            }
            if(j == 15){
                playSound(soundClip);
                fallGrid(i);
                gamePanelV.score+=1;
                System.out.println("gamePanelV.score == " + gamePanelV.score);
                // Rows above fell into row i, so i++ cancels the loop's i-- and row i is tested
                // again; two stacked full rows are both removed.
                i++;
            }
        }
        // Piece.run waits FPSTime ms between steps, so a lower value falls faster; score 32 gives
        // 400, and below 5 FPSTime is left unchanged.
        if(gamePanelV.score >= 75){
            gamePanelV.FPSTime = 100;
        }else if(gamePanelV.score >= 45){
            gamePanelV.FPSTime = 200;
        }else if(gamePanelV.score >= 35){
            gamePanelV.FPSTime = 300;
        }else if(gamePanelV.score >= 30){
            gamePanelV.FPSTime = 400;
        }else if(gamePanelV.score >= 25){
            gamePanelV.FPSTime = 500;
        }else if(gamePanelV.score >= 20){
            gamePanelV.FPSTime = 600;
        }else if(gamePanelV.score >= 15){
            gamePanelV.FPSTime = 700;
        }else if(gamePanelV.score >= 10){
            gamePanelV.FPSTime = 800;
        }else if(gamePanelV.score >= 5){
            gamePanelV.FPSTime = 900;
        }

    }

    public void playSound(Clip clip){
        if(clip != null){
            // Rewinding to frame 0 lets the clip replay from the start on each cleared row.
            clip.setFramePosition(0);
            clip.start();
        }
    }

    /**
     * Marks the piece blocked when it reaches the bottom limit or any cell has a placed cell
     * directly beneath; otherwise clears blocked, which resets Piece.blockedTime.
     */
    public void collision(Piece piece){
        //will try to update the piece

        if(piece.grid[piece.maxBottom].y >= 300 + 175 + (3-piece.maxBottom/4)*Case.taille){
            piece.setBlocked(true);
            return;
        }
        for(int i = 0; i < piece.grid.length; i++ ){
            Case c = piece.grid[i];
            if(c != null){
                int yCoord = c.y / Case.taille;
                // On row 19 there is no row below, so the cell's own row is tested instead.
                if(yCoord + 1 < 20)
                    yCoord++;
                if(grid[yCoord][c.x / Case.taille ] != 0){
                    piece.setBlocked(true);
                    return;
                }
            }
        }
        piece.setBlocked(false);
    }


    /**
     * Returns a pixel y for the piece, the smallest candidate over its cells, or 475 when no cell
     * finds a placed block.
     */
    public int getFirstBlock(Piece piece){
        int y = 175 + 300;
        for (int i = 0; i < 4; i++) {
            for (int j = 3; j >= 0; j--) {
                if(piece.grid[j*4 + i] != null){
                    int x = Math.max(piece.grid[j*4+i].x / Case.taille, 0);
                    int yy = 300 + 175;
                    // k runs upward from row 19 to the piece's top row, so the last hit, the
                    // highest filled cell in that span, decides yy.
                    for (int k = 19; k >= Math.max(piece.y / Case.taille, 0); k--){
                        if(grid[k][x] != 0){
                            // A block at row 18, a cell in mask row 1 and lowest mask row 1 give
                            // (17 + 1 - 1) * 25 = 425.
                            yy = (k-1 + piece.maxBottom / 4 - j) * Case.taille ;
                        }
                    }
                    y = Math.min(y, yy);
                }
            }
        }
        return y;
    }

}
