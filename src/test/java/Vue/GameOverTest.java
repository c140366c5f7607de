/*
 * Plays whole games through TestSupport up to a top-out, then checks what follows: the game loop
 * notices the top-out, dialogs name the loser, and restarts work. The helpers give pieces fixed
 * shapes and build a stack that leaves one column empty, so a drop ends the game without clearing
 * a row. The dialogs are answered from another thread while the key presses run on the event
 * thread.
 */
package Vue;

import static Vue.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import Constants.Bricks;
import Controllers.PieceController;
import Modele.GridGame;
import Modele.Piece;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GameOverTest {

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/** Gives the piece one of the bricks: 3 is an upright bar four rows high, 6 a flat bar. */
	static void shape(Piece piece, int brick) throws Exception {
		// The values are copied into the piece's own pieceInfo array rather than replacing it; 16
		// ints make the 4 by 4 shape.
		System.arraycopy(new Bricks().allPossibleBricks.get(brick), 0, (int[]) field(piece, "pieceInfo"), 0, 16);
		piece.updatePiece();
	}

	/** Empties the board, then fills its rows from fromRow down, all but the last column. */
	static void stack(GamePanelV board, int fromRow) {
		for (int row = 0; row < 20; row++)
			Arrays.fill(board.gridGame.grid[row], 0, 14, row >= fromRow ? 1 : 0);
		// topRow is set to 20 because no placed piece is recorded yet.
		board.gridGame.topRow = 20;
	}

	/** Drops an upright bar onto a stack four rows below the top: the board tops out. */
	static void topOut(GamePLayV game, GamePanelV board, int dropKey) throws Exception {
		shape(board.pieces.getLast(), 3);
		stack(board, 4);
		sleep(300);
		press(game, dropKey);
	}

	@Test
	void theTopOutThatEndsThePieceQueueIsSeenByTheGameLoop() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 SOLO");
		GamePanelV board = game.player1Panel;
		// After four drops, the falling piece's controller points at an earlier piece, which the
		// assertNotSame below checks.
		for (int i = 0; i < 4; i++) {
			sleep(300);
			press(game, KeyEvent.VK_SPACE);
		}
		Piece falling = board.pieces.getLast();
		// The controller is read by reflection to reach the piece it holds.
		Piece older = ((PieceController) field(falling, "pieceController")).piece;
		assertNotSame(falling, older);
		shape(older, 3);
		shape(falling, 6);
		shape(board.nextBlocks.getFirst(), 6);
		stack(board, 4);
		sleep(300);

		press(game, KeyEvent.VK_SPACE); // the flat bar lands on row 3, which no flat bar tops out

		waitFor(() -> board.pieces.getLast() != falling);
		sleep(300);
		// No option dialog may appear: this top-out must not end the game.
		assertTrue(showing(JOptionPane.class).isEmpty());
	}

	@Test
	void duoNamesTheBoardThatToppedOutAsTheLoser() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 VS J2");
		List<Object> messages = new ArrayList<>();
		// Each top-out brings two dialogs, a result to acknowledge and then a yes to restart.
		Thread answering = answer(messages, JOptionPane.OK_OPTION, JOptionPane.YES_OPTION);

		topOut(game, game.player2Panel, KeyEvent.VK_SHIFT);
		answering.join();

		// Player 2's board topped out, so player 1 is named the winner.
		assertEquals("Joueur 1 : Gagné\nJoueur 2 : Perdu", messages.get(0));
	}

	@Test
	void eachGameOverAfterARestartShowsOneDialog() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 SOLO");
		GamePanelV board = game.player1Panel;
		List<Object> messages = new ArrayList<>();
		// Two game overs, with two answers each.
		Thread answering = answer(messages, JOptionPane.OK_OPTION, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION,
				JOptionPane.YES_OPTION);

		GridGame first = board.gridGame;
		topOut(game, board, KeyEvent.VK_SPACE);
		// A new GridGame holding a single piece shows the restart is done before the second
		// top-out.
		waitFor(() -> board.gridGame != first && board.pieces.size() == 1);
		topOut(game, board, KeyEvent.VK_SPACE);
		answering.join();
		// The pause gives any extra dialog time to show, so the final check would catch it.
		sleep(1000);

		assertEquals(List.of("Vous avez perdu!", "Voulez-vous recommencer ?", "Vous avez perdu!",
				"Voulez-vous recommencer ?"), messages);
		assertTrue(showing(JOptionPane.class).isEmpty());
	}

	@Test
	void ouiAfterADuoStartsANewMatchOnBothBoards() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 VS J2");
		GamePanelV other = game.player1Panel;
		sleep(300);
		press(game, KeyEvent.VK_SPACE);
		// The score is set so the reset after oui can be seen.
		other.score = 3;
		Thread answering = answer(new ArrayList<>(), JOptionPane.OK_OPTION, JOptionPane.YES_OPTION);

		topOut(game, game.player2Panel, KeyEvent.VK_SHIFT);
		answering.join();
		waitFor(() -> other.pieces.size() == 1);

		assertEquals(0, other.score);
		assertTrue(Arrays.stream(other.gridGame.grid).flatMapToInt(Arrays::stream).allMatch(v -> v == 0));
		Piece piece = other.pieces.getLast();
		int top = piece.grid[piece.maxTop].y;
		// A short FPSTime proves the new piece on the other board falls again, not only that it
		// exists.
		other.FPSTime = 100;
		waitFor(() -> piece.grid[piece.maxTop].y > top);
	}
}
