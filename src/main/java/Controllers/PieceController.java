/*
 * Hands play from a finished piece to the next one. addPiece stops the current piece's thread and
 * ends the game if the board is stacked too high for that shape. Otherwise it takes the head of
 * the panel's nextBlocks queue, starts its thread, refills the queue and attaches a Component
 * observer so the panel redraws it. Piece.down and Piece.allDown call it right after writing the
 * piece into GridGame.
 */
package Controllers;

import Modele.GridGame;
import Modele.Piece;

import Vue.Component;
import Vue.GamePLayV;
import Vue.GamePanelV;

public class PieceController {
    public GamePanelV gamePanelV;
    public Piece piece;
    public GridGame gridGame;
    public PieceController(GamePanelV gamePanelV, Piece piece, GridGame gridGame){
        this.gamePanelV = gamePanelV;
        this.piece = piece;
        this.gridGame = gridGame;
    }

    public void addPiece(GamePLayV gamePLayV){
        gamePanelV.pieces.getLast().stop();
        //game over
        if(gridGame.topRow <= gamePanelV.pieces.getLast().maxBottom / 4 - gamePanelV.pieces.getLast().maxTop / 4){
            System.out.println("GAME OVER !!!!!!!!!!!!!");
            return;
        }
        Piece nextPiece = gamePanelV.nextBlocks.getFirst();
        gamePanelV.pieces.add(nextPiece);
        //il a juste besoin d'un block pour etre déplacer
        new Thread(nextPiece).start();
        gamePanelV.nextBlocks.remove(0);
        // 375 by 500 become Case.maxX and maxY, 15 by 20 cells of 25 pixels, matching the GridGame
        // board.
        gamePanelV.nextBlocks.addLast(new Piece(375, 500, this, gridGame, gamePLayV));
        Component component = new Component(gamePanelV.pieces.getLast());
        gamePanelV.pieces.getLast().addObserver(component);
        gamePanelV.add( component );
        gamePanelV.requestFocus();  // Le focus doit toujours revenir au niveau du jeu !
    }



}
