/*
 * A falling brick that keeps a 4x4 mask from Bricks and rebuilds its cells as Case objects at
 * pixel offsets from x, y whenever it moves or rotates. Its own thread, started by
 * PieceController, calls down every FPSTime milliseconds and notifies the observers the controller
 * attached so the view redraws. Each rebuild asks GridGame.collision whether the piece is blocked;
 * once blocked on an earlier check, down writes it into the board and has the controller start the
 * next piece, which stops this thread. right, left, rotate and allDown move it from outside that
 * thread.
 */
package Modele;

import Constants.Bricks;
import Constants.Constants;

import Controllers.PieceController;

import Vue.GamePLayV;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class Piece extends Observable implements Observer, Runnable {

    int nbCase;
    boolean blocked = false;
    /**
     * Counts consecutive blocked reports; down places the piece only once this is at least 1.
     */
    int blockedTime = 0;

    public void setBlocked(boolean blocked) {
        // true increments the count even if already blocked, false resets it, so sliding off a
        // ledge restarts the wait.
        if(blocked)
            blockedTime++;
        else blockedTime = 0;
        this.blocked = blocked;
    }

    public Color color;
    /**
     * volatile so the run loop sees a stop() made from another thread.
     */
    private volatile boolean exit = false;
    private GamePLayV gamePLayV;
    long startTime;
    public Case[] grid;
    /**
     * Pixel position of the mask's top-left cell; 100 starts the piece in column 4.
     */
    int x = 100;
    int y = 0;
    int tempY = 0;
    int vY = 0;
    int[] pieceInfo;
    /**
     * Indexes 0 to 15 of the extreme cells: row is index / 4, column is index % 4.
     */
    public int maxTop = 16;
    public int maxBottom = 0;
    public int maxLeft = 3;
    public int maxRight = 4;
    int width;
    int height;
    /**
     * Landing y used by allDown; it stays 0 if setMinY was never called.
     */
    int minY;

    public void setMinY(int minY){
        this.minY = minY;
    }

    public boolean eventInProgress = false;
    PieceController pieceController;
    GridGame gridGame;

    public Piece(int width, int height, PieceController pieceController, GridGame gridGame, GamePLayV gamePLayV){
        this.gamePLayV = gamePLayV;
        this.width = width;
        this.height = height;
        this.pieceController = pieceController;
        this.gridGame = gridGame;
        startTime = System.currentTimeMillis();

        new Constants();
        // Constructing Constants first fills the static colour list, so the random pick never
        // sees an empty list.
        color = Constants.colors.get(new Random().nextInt(Constants.colors.size()));
        Random rand = new Random();
        int randomBrickNumber = rand.nextInt(7);
        Bricks bricks = new Bricks();
        // The mask comes from a fresh Bricks and belongs to this piece alone, so rotation may
        // rewrite it in place.
        pieceInfo = bricks.allPossibleBricks.get(randomBrickNumber);
        grid = new Case[16]; //toujours 16 parce que la grille est fixe
        updatePiece();
    }

    public void right(){
        eventInProgress = true;
        if(gridGame.collisionDroite(this)){
            return;
        }
        // With maxX 375 a right edge at 325 moves to 350, column 14, and one at 350 stays;
        // updatePiece still runs and refreshes the blocked state.
        if(grid[maxRight].x + Case.taille < Case.maxX ){
            System.out.println("tu peux aller à droite");
            x+=Case.taille;
        }
        updatePiece();
    }

    public void left(){
        eventInProgress = true;
        if(gridGame.collisionGauche(this)){
            return;
        }
        // The left edge cell must stay at x >= 0 after the move.
        if(grid[maxLeft].x - Case.taille >= 0){
            System.out.println("tu peux aller à gauche");
            x-=Case.taille;
        }
        updatePiece();
    }

    public void rotate(){
        eventInProgress = true;
        // Rotation is refused while either side touches a wall or a block.
        if(gridGame.collisionGauche(this))
            return;
        if(gridGame.collisionDroite(this))
            return;
        swapRowsAndColumns();
    }

    /**
     * synchronized with allDown so the tick thread and an outside hard drop cannot both place the
     * piece.
     */
    public synchronized void down(){

        // A piece is placed only on a tick after it was first found blocked, leaving one tick to
        // still slide it sideways. A stopped piece is placed no more: it was placed, or its game
        // ended.
        if(blocked && blockedTime >= 1 && !exit){
            System.out.println("Nice");
            gridGame.addToGrid(this);
            pieceController.addPiece(gamePLayV);
        }
        if(blocked){
            return;
        }
        eventInProgress = true;
        // With maxY 500 a bottom cell at 450 moves to 475, row 19, while one at 475 stays.
        if(grid[maxBottom].y + Case.taille < Case.maxY){
            y+=Case.taille;
        }
        tempY = y;
        updatePiece();
    }

    /**
     * Drops straight to minY, then places the piece and spawns the next in one call; a blocked
     * piece is left for down to place.
     */
    public synchronized void allDown(){
        if(blocked)return;
        eventInProgress = true;
        y = minY;
        tempY = y;
        updatePiece();
        gridGame.addToGrid(this);
        pieceController.addPiece(gamePLayV);
    }

    public boolean collision(){

        // False only when x lies strictly between 0 and maxX and y is above 425 pixels.
        if(x > 0 && x < Case.maxX && y < 300 + 125) {
            return false;
        }
        return true;

    }

    public void printBlock(){
        for (int i = 0; i < 16; i++) {
            if(grid[i] != null){
                System.out.print("1 ");
            }else{
                System.out.print("0 ");
            }
            if(i % 4 == 0){

            }
        }
    }

    /**
     * Rotates the cell references one slot toward index 0: slot i takes slot i + 1 and slot 15
     * takes the saved slot 0.
     */
    public void shift(){
        //je dois faire une copie, sinon je perd une reférence
        Case firstOne = null;
        for (int i = 0; i < 16; i++) {
            Case temp;
            if(i == 0){
                firstOne = grid[0];
            }
            if(i == 15){
                temp = firstOne;
            }else{
                temp = grid[i+1];
            }
            //a la fin, le 15 aura comme reference le 0.
            grid[i] = temp;
        }
    }

    /**
     * Rotated row r, column c takes source row c, column (2 - r) mod 4, so columns 0 to 2 turn as
     * a 3x3 block and column 3 becomes row 3; the bar at indexes 2, 6, 10, 14 becomes row 0.
     */
    public void swapRowsAndColumns() {
        int[] rotatedMatrix = new int[pieceInfo.length]; // Initialize a new array for the rotated matrix

        int tempMaxLeft = 3;

        // Perform the actual rotation
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                rotatedMatrix[row * 4 + column] = pieceInfo[((2 - row + 4) % 4) + column * 4];
            }
        }
        int[] temp = new int[pieceInfo.length];
        for (int i = 0; i < 4; i++) {
            System.out.print(pieceInfo[i] + " ");
        }
        try{
            // The old mask is saved before the rotation overwrites pieceInfo, so the catch can
            // restore it.
            System.arraycopy(pieceInfo, 0, temp, 0, pieceInfo.length);
            System.arraycopy(rotatedMatrix, 0, pieceInfo, 0, pieceInfo.length);
            for (int i = 0; i < 4; i++) {
                System.out.print(pieceInfo[i] + " ");
            }

            gridGame.collisionDroite(this);
            gridGame.collisionGauche(this);
            updatePiece();
            // A rotated cell on a placed block, or off the board, puts the old shape back.
            for (int i = 0; i < grid.length; i++) {
                if(grid[i] != null && gridGame.grid[grid[i].y / Case.taille][grid[i].x / Case.taille] != 0)
                    throw new IllegalStateException("rotation sur un bloc posé");
            }

        }catch(Exception e){
            // Any exception after the write, including an index off the board from updatePiece or
            // the overlap check, brings back the saved mask and rebuilds the cells.
            System.arraycopy(temp, 0, pieceInfo, 0, pieceInfo.length);
            for (int i = 0; i < 4; i++) {
                System.out.print(pieceInfo[i] + " ");
            }
            updatePiece();
        }
    }

    public void setPieceController(PieceController pieceController){
        this.pieceController = pieceController;
    }

    /**
     * Rebuilds all 16 slots from the mask, a new Case for each 1 and null for each 0, and
     * recomputes the extremes.
     */
    public void updatePiece(){
        // Sentinels: maxTop 16 is row 4 and maxRight 4 is column 0, so the first cell found
        // replaces them; strict comparisons keep the first index on ties. The T brick, cells 1, 4,
        // 5, 6, gives maxTop 1, maxBottom 4, maxLeft 4, maxRight 6.
        maxTop = 16;
        maxBottom = 0;
        maxLeft = 3;
        maxRight = 4;
        for (int i = 0; i < pieceInfo.length; i++) {
            if(pieceInfo[i] == 1){
                int yCalc = y + (i/4)*Case.taille;
                // width and height become Case.maxX and maxY, the bounds the moves check against.
                grid[i] = new Case(x + (i%4)*Case.taille, yCalc, width, height);
                //this car je suis un Observer
                grid[i].addObserver(this);
                if(i%4 < maxLeft%4)
                    maxLeft = i;
                if(i%4 > maxRight%4)//3 > 2 true else false
                    maxRight = i;
                if(i/4 < maxTop/4)
                    maxTop = i;
                if(i/4 > maxBottom/4)
                    maxBottom = i;
            }else{
                grid[i] = null;
            }
        }
        eventInProgress = false;
        collision();
        // Runs on every rebuild, so each move re-evaluates blocked and blockedTime.
        gridGame.collision(this);

    }

    /**
     * Called when an observed Case notifies: rebuild, then pass the change on to this piece's own
     * observers.
     */
    @Override
    public void update(Observable o, Object arg) {
        updatePiece();
        setChanged();
        notifyObservers();
    }

    /**
     * Polls the clock until stop(); each time more than FPSTime ms have passed it steps down once
     * and notifies observers. FPSTime is reread every pass, so a speed change from destroyLines
     * applies to the next step.
     */
    @Override
    public void run() {
       long startTime = System.currentTimeMillis();

        while(!exit){
            if(System.currentTimeMillis() - startTime > pieceController.gamePanelV.FPSTime){
                startTime = System.currentTimeMillis();
                System.out.println("dans le run FPSTIME == " + pieceController.gamePanelV.FPSTime);
                System.out.println(pieceController.gamePanelV.score);
                down();
                // Reaching maxY marks the piece blocked directly, so the next tick's down places
                // it.
                if(grid[maxBottom].y + Case.taille >= Case.maxY) {
                    blocked = true;
                    blockedTime+=1;
                    System.out.println("maj blocked time");
                }
                gamePLayV.requestFocus();
                setChanged(); // Mark the object as changed
                notifyObservers();
            }
        }

    }

    /**
     * Ends the run loop after its current pass and keeps down from placing the piece again.
     */
    public void stop(){
        exit = true;
    }
}
