/*
 * Drives games started from the menu with simulated keys and checks the effects on board, queue,
 * sound and threads. Pieces are held still by startStill and only allowed to fall by shortening
 * FPSTime. gameLoops finds the game threads by their stack frames, so the escape test can check
 * that they end.
 */
package Vue;

import static Vue.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sound.sampled.Clip;
import javax.swing.SwingUtilities;

import Modele.Case;
import Modele.Piece;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GameTest {

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * A piece's cells as "x,y" pixel strings, skipping null entries, so two shapes compare as
	 * sets.
	 */
	static Set<String> cells(Piece piece) {
		return Arrays.stream(piece.grid).filter(Objects::nonNull).map(c -> c.x + "," + c.y).collect(Collectors.toSet());
	}

	static boolean empty(int[] row) {
		return Arrays.stream(row).allMatch(v -> v == 0);
	}

	/** The threads running a board's game loop or its falling piece. */
	static Set<Thread> gameLoops() {
		// A thread counts if any frame of its stack is a run method of GamePanelV or Piece.
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals("run")
						&& (f.getClassName().equals("Vue.GamePanelV") || f.getClassName().equals("Modele.Piece"))))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	@Test
	void soloGameReplacesTheMenuWindow() throws Exception {
		MenuPanel menu = startMenu();
		GamePLayV game = startGame(menu, "J1 SOLO");

		assertEquals("Game Play", game.getTitle());
		assertFalse(menu.frame.isDisplayable());
		assertNull(game.player2Panel);
		assertEquals(3, game.player1Panel.nextBlocks.size());
		assertEquals("Title Theme", all(game, MusicPanel.class).get(0).currentMusicName);

		GamePanelV board = game.player1Panel;
		// The board is painted into an image on the event thread, and the centre pixel of its info
		// panel must be yellow.
		BufferedImage image = new BufferedImage(board.getWidth(), board.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> board.paint(image.getGraphics()));
		Rectangle info = board.infoPanel.getBounds();
		assertEquals(Color.YELLOW.getRGB(), image.getRGB((int) info.getCenterX(), (int) info.getCenterY()));
	}

	@Test
	void pieceMovesRotatesDropsAndTheNextOneFalls() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 SOLO");
		GamePanelV board = game.player1Panel;
		Piece piece = board.pieces.getLast();
		int left = piece.grid[piece.maxLeft].x;
		int bottom = piece.grid[piece.maxBottom].y;

		// Q moves left, D right, and S down, each by one cell of Case.taille pixels; Z rotates.
		press(game, KeyEvent.VK_Q);
		assertEquals(left - Case.taille, piece.grid[piece.maxLeft].x);
		press(game, KeyEvent.VK_D);
		assertEquals(left, piece.grid[piece.maxLeft].x);
		press(game, KeyEvent.VK_S);
		assertEquals(bottom + Case.taille, piece.grid[piece.maxBottom].y);
		Set<String> before = cells(piece);
		press(game, KeyEvent.VK_Z);
		assertNotEquals(before, cells(piece));

		Piece next = board.nextBlocks.getFirst();
		sleep(300);
		press(game, KeyEvent.VK_SPACE);
		// The first queued piece becomes the falling one, and the queue is filled back to three.
		assertSame(next, board.pieces.getLast());
		assertFalse(empty(board.gridGame.grid[19]));
		assertEquals(3, board.nextBlocks.size());

		int top = next.grid[next.maxTop].y;
		board.FPSTime = 100;
		// With 100 ms per step the piece has to fall at least two cells before waitFor gives up
		// after 10 seconds.
		waitFor(() -> next.grid[next.maxTop].y >= top + 2 * Case.taille);
	}

	@Test
	void droppedPieceCompletingARowClearsItAndScores() throws Exception {
		GamePLayV game = startStill(startMenu(), "J1 SOLO");
		GamePanelV board = game.player1Panel;
		Piece piece = board.pieces.getLast();
		int[][] grid = board.gridGame.grid;
		Arrays.fill(grid[19], 1);
		// maxBottom / 4 * 4 is the first index of the shape's row of four holding the lowest cell;
		// with maxBottom 9 it is 8, so cells 8 to 11 are checked. The row-19 cells under them are
		// emptied, so the drop completes the row.
		for (int i = piece.maxBottom / 4 * 4; i < piece.maxBottom / 4 * 4 + 4; i++)
			if (piece.grid[i] != null)
				grid[19][piece.grid[i].x / 25] = 0;
		// A block above the row to clear is expected to drop into row 19.
		grid[18][14] = 3;
		sleep(300);

		press(game, KeyEvent.VK_SPACE);

		assertEquals(1, board.score);
		assertEquals(3, grid[19][14]);
		// Clearing a row starts the grid's sound clip.
		assertTrue(((Clip) field(board.gridGame, "soundClip")).isRunning());
	}

	@Test
	void difficileStartsWithTheFiveBottomRowsPartlyFilled() throws Exception {
		MenuPanel menu = startMenu();
		menu.level = "Difficile";
		int[][] grid = startStill(menu, "J1 SOLO").player1Panel.gridGame.grid;

		for (int row = 0; row < 20; row++)
			assertEquals(row < 15, empty(grid[row]), "ligne " + row);
		assertTrue(Arrays.stream(grid).skip(15).flatMapToInt(Arrays::stream).anyMatch(v -> v == 0));
	}

	@Test
	void escapeShowsTheMenuInTheGameWindowAndTheGameLeftBehindStops() throws Exception {
		// Threads left over from earlier tests are taken out, so only this game's threads are
		// counted.
		Set<Thread> others = gameLoops();
		GamePLayV game = startGame(startMenu(), "J1 VS J2");
		GamePanelV[] boards = { game.player1Panel, game.player2Panel };
		Set<Thread> loops = waitFor(() -> {
			Set<Thread> started = gameLoops();
			started.removeAll(others);
			// Two boards, each with a loop thread and a piece thread, make four.
			return started.size() == 4 ? started : null;
		});

		press(game, KeyEvent.VK_ESCAPE);

		MenuPanel menu = all(game, MenuPanel.class).get(0);
		assertTrue(menu.isShowing());
		waitFor(() -> loops.stream().noneMatch(Thread::isAlive));
		int[] tops = new int[2];
		for (int i = 0; i < 2; i++) {
			// Even at 50 ms per step no piece moves after escape, so the stopped threads really
			// stopped the fall.
			boards[i].FPSTime = 50;
			tops[i] = boards[i].pieces.getLast().grid[boards[i].pieces.getLast().maxTop].y;
		}
		sleep(400);
		for (int i = 0; i < 2; i++)
			assertEquals(tops[i], boards[i].pieces.getLast().grid[boards[i].pieces.getLast().maxTop].y);

		// The menu shown inside the game window still changes the music, and a new game opens in a
		// new window while this one is disposed.
		chooseOptions(menu, "Stardust Diving", "Normal");
		assertEquals("Stardust Diving", game.musicPanel.currentMusicName);
		GamePLayV next = startGame(menu, "J1 SOLO");
		assertNotSame(game, next);
		assertFalse(game.isDisplayable());
	}
}
