/*
 * Checks the grid rules directly on GridGame and Piece: moves that stop at walls and filled cells,
 * rotations that are undone, placing, clearing rows, and speed-ups with score. One board is built
 * once for all tests, and each test gets a fresh GridGame on it. Pieces are made outside the
 * board's queue and placed by pixel, with 25 pixels to a cell.
 */
package Modele;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import Constants.Bricks;
import Constants.Constants;
import Vue.GamePLayV;
import Vue.GamePanelV;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RulesTest {
	static GamePLayV game;
	static GamePanelV board;
	GridGame gridGame;

	@BeforeAll
	static void startBoard() {
		// The board comes from a real game window; its falling piece is stopped at once, so only
		// the test changes the grid.
		game = new GamePLayV(true, "Normal", "Title Theme");
		board = game.player1Panel;
		board.pieces.getLast().stop();
	}

	@AfterAll
	static void stopBoard() {
		board.pieces = null;
		game.dispose();
	}

	@BeforeEach
	void newGrid() {
		// destroyLines changes the board's score and FPSTime, so both are reset here to keep the
		// tests apart.
		gridGame = new GridGame(board, "Normal");
		board.score = 0;
		board.FPSTime = 1000;
	}

	/** A piece of the given brick at the given pixel position, not started. */
	Piece piece(int brick, int x, int y) {
		// The piece gets a copy of the brick, so rotating it leaves the shared table alone; x and
		// y are pixels, and updatePiece computes its cells from them.
		Piece piece = new Piece(375, 500, null, gridGame, null);
		piece.pieceInfo = new Bricks().allPossibleBricks.get(brick).clone();
		piece.x = x;
		piece.y = y;
		piece.updatePiece();
		return piece;
	}

	@Test
	void movesStopAtTheWallsAndAtFilledCells() {
		Piece square = piece(0, 100, 0); // columns 5 and 6, rows 0 and 1
		for (int i = 0; i < 20; i++)
			square.left();
		assertEquals(0, square.grid[square.maxLeft].x);
		for (int i = 0; i < 20; i++)
			square.right();
		// Column 14 is the rightmost, so the board is 15 cells wide, which the placed row below
		// also shows.
		assertEquals(14 * 25, square.grid[square.maxRight].x);

		square = piece(0, 100, 0);
		// Each blocker shares only one row with the square, yet it still stops the move, so the
		// square stays in columns 5 and 6 (x 125 and 150).
		gridGame.grid[1][4] = 1;
		gridGame.grid[0][7] = 1;
		square.left();
		assertEquals(125, square.grid[square.maxLeft].x);
		square.right();
		assertEquals(150, square.grid[square.maxRight].x);
	}

	@Test
	void rotationIsPutBackWhenItWouldLeaveTheBoardOrCoverABlock() {
		int[] upright = new Bricks().allPossibleBricks.get(3); // a bar in the shape's third column
		Piece free = piece(3, 100, 0);
		free.rotate();
		assertFalse(Arrays.equals(upright, free.pieceInfo));

		Piece againstWall = piece(3, -50, 0); // the bar stands in column 0
		againstWall.rotate();
		assertArrayEquals(upright, againstWall.pieceInfo);
		assertEquals(0, againstWall.grid[againstWall.maxLeft].x);

		Piece underBlock = piece(3, 100, 0); // turned, the bar would lie on row 0 over columns 4 to 7
		gridGame.grid[0][4] = 1;
		underBlock.rotate();
		assertArrayEquals(upright, underBlock.pieceInfo);
	}

	@Test
	void placedPieceFillsItsCellsWithItsColour() {
		Piece square = piece(0, 100, 17 * 25);
		gridGame.addToGrid(square);

		// A cell stores 1 + the colour's index in Constants.colors, so 0 can mean empty.
		int colour = 1 + Constants.colors.indexOf(square.color);
		for (int row = 17; row <= 18; row++)
			assertArrayEquals(new int[] { 0, 0, 0, 0, 0, colour, colour, 0, 0, 0, 0, 0, 0, 0, 0 }, gridGame.grid[row]);
		// topRow follows the highest filled row, here the square's upper row.
		assertEquals(17, gridGame.topRow);
	}

	@Test
	void fullRowsAreClearedAndTheRowsAboveFall() {
		Arrays.fill(gridGame.grid[18], 2);
		Arrays.fill(gridGame.grid[19], 2);
		gridGame.grid[17][3] = 4;
		gridGame.grid[16][3] = 5;

		// Rows 18 and 19 are full, so two lines go: the score rises by 2, and the blocks in rows
		// 16 and 17 drop two rows, to 18 and 19.
		gridGame.destroyLines();

		assertEquals(2, board.score);
		assertEquals(4, gridGame.grid[19][3]);
		assertEquals(5, gridGame.grid[18][3]);
		for (int row = 0; row < 20; row++)
			assertEquals(row >= 18 ? 1 : 0, Arrays.stream(gridGame.grid[row]).filter(v -> v != 0).count(), "ligne " + row);
	}

	@Test
	void fallSpeedsUpAtEachScoreThreshold() {
		// Each pair is a score and the FPSTime expected after destroyLines on an empty grid. The
		// step gets 100 ms shorter every 5 points up to 35, then at 45 and at 75; for example, 44
		// still gives 300.
		int[][] scoreToFps = { { 4, 1000 }, { 5, 900 }, { 10, 800 }, { 15, 700 }, { 20, 600 }, { 25, 500 },
				{ 30, 400 }, { 35, 300 }, { 44, 300 }, { 45, 200 }, { 74, 200 }, { 75, 100 } };
		for (int[] pair : scoreToFps) {
			// FPSTime is reset before each case, so no case starts from the speed the one before
			// left.
			board.FPSTime = 1000;
			board.score = pair[0];
			gridGame.destroyLines();
			assertEquals(pair[1], board.FPSTime, "score " + pair[0]);
		}
	}
}
