package Vue;

import Constants.Constants;

import Controllers.PieceController;

import Modele.Case;
import Modele.GridGame;
import Modele.Piece;

import Utils.Position;
import Utils.TextBubbleBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

/**
 * One player's board. It draws the falling piece, its shadow, the fixed cells and the info column,
 * and a separate thread drives repainting and the game-over check.
 */
public class GamePanelV extends JPanel implements Runnable, KeyListener {

	public ArrayList<Piece> pieces; // liste de toutes les pieces qui apparaissent durant le jeu
	public ArrayList<Piece> nextBlocks; // liste 'next blocks'
	private GamePLayV gamePLayV;
	private MusicPanel musicPanel;
	private String currentMusicName;
	/**
	 * 15 columns and 20 rows of 25 px give 375 x 500 px.
	 */
	int width = Case.taille * 15; // largeur de la surface de jeu
	int height = Case.taille * 20; // hauteur de la surface de jeu
	public int score = 0;
	boolean eventInProgress = false; // vérifie si l'évenement en cours, le bloc bougeant, etc.
	boolean playerBol;
	ArrayList<Position> oldBlocks;
	PieceController pieceController;// contrôle des touches du clavier
	JPanel gamePanel;
	JPanel infoPanel;
	Constants constants;
	GridGame gridGame;
	public int FPSTime =1000; 
	boolean soloMode;
	public String level;
	/**
	 * volatile so returnToMenu, on the Swing thread, ends the game loop.
	 */
	private volatile boolean exit = false;

	public GamePanelV(GamePLayV gamePLayV, int x, int y, boolean playerBol, boolean soloMode, String level) {

		setFocusable(true);
		this.level = level;
		this.soloMode = soloMode;

		this.playerBol = playerBol;
		// The extra 100 px to the right of x = 375 hold the next pieces, score and time.
		setBounds(x, y, width + 100, height);

		gamePanel = new JPanel();
		gamePanel.setBounds(x, y, width, height);

		infoPanel = new JPanel();
		infoPanel.setBounds(x, y, width, height);
		infoPanel.setBackground(Color.yellow);
		add(gamePanel);
		add(infoPanel);
		
		currentMusicName = "Title Theme";
		musicPanel = gamePLayV.musicPanel;
		
		oldBlocks = new ArrayList<Position>();
		constants = new Constants(); // on crée les constantes pour l'application
		gridGame = new GridGame(this, level); // on crée la grille de jeu
		pieces = new ArrayList<Piece>(); // liste de tous les blocs
		nextBlocks = new ArrayList<Piece>();// liste des blocs suivants
		// pieceController is still null here. Each next piece gets its own controller in the loop
		// below.
		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));
		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));
		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));
		this.gamePLayV= gamePLayV;
		pieces.add(new Piece(width, height, null, gridGame,this.gamePLayV));
		// After that loop, this field refers to the last next piece's controller, not the falling
		// piece's.
		pieceController = new PieceController(this, pieces.getLast(), gridGame);
		pieces.getLast().setPieceController(pieceController);

		for (int i = 0; i < nextBlocks.size(); i++) {
			pieceController = new PieceController(this, nextBlocks.get(i), gridGame);
			nextBlocks.get(i).setPieceController(pieceController);
		}

		Component c1 = new Component(pieces.getLast()); // on crée un composant qui va suivre la dernière pièce
		pieces.getLast().addObserver(c1); // pour notifier c1 quand la pièce est déplacée
		// Only the falling piece gets a thread. Next pieces are not started here.
		new Thread(pieces.getLast()).start();
		add(c1); // on met c1 dans le pannel

		AbstractBorder brdr = new TextBubbleBorder(Color.BLACK, 2, 16, 0);
		setBorder(brdr);

		setBackground(Color.black);
		setDoubleBuffered(true);

		addKeyListener(this); // et le listener est celui qui prend les touches
		requestFocus();

		Thread thread = new Thread(this); // on crée un thread, il va contrôler le jeu
		thread.start();

	}
	
	public void setMusicName(String musicName) {
	        currentMusicName = musicName;
	    }


	/**
	 * Paints black over every cell recorded during the previous paint, then empties the list so
	 * each cell is erased once.
	 */
	public void clean(Graphics2D g2) { // méthode pour effacer les blocs dessinés précédemment
		for (int i = 0; i < oldBlocks.size(); i++) {
			g2.setColor(Color.black);
			g2.fill3DRect(oldBlocks.get(i).x, oldBlocks.get(i).y, Case.taille, Case.taille, false);

		}
		oldBlocks.clear();
	}

	public void paintComponent(Graphics g) { // le chef d'orchestre de tout ce qui se passe sur le pannel
		super.paintComponent(g);
		int blockSize = Case.taille; // Taille des cases de la grille
		// With 25 px cells, 375 / 25 + 1 = 16 lines, including the right edge at x = 375.
		int numColumns = width / blockSize + 1; // Nombre de cases sur l'axe horizontal
		for (int col = 0; col < numColumns; col++) {
			int x = col * blockSize;
			g.drawLine(x, 0, x, getHeight());
		}
		int numRows = (getHeight()) / blockSize; // Nombre de cases sur l'axe vertical
		for (int row = 0; row < numRows; row++) {
			int y = row * blockSize;
			g.drawLine(0, y, width, y);
		}

		// A copy, so that disposing it leaves Swing's context whole for the border and children.
		Graphics2D g2 = (Graphics2D) g.create();

		clean(g2); // on supprime les 'pixels'
		// TODO Verifier si la case est vide
		int count = 0; // pour avoir le nombre total de carré dans la pièce
		// The piece grid is read 4 cells per row, so i / 4 is the cell's row and maxBottom / 4 the
		// piece's bottom row.
		for (int i = 0; i < pieces.getLast().grid.length; i++) { // on regarde tous les ensembles de coordonnées
			if (pieces.getLast().grid[i] != null) { // si il y a qqch dans cette case
				count++;
				Color color = pieces.getLast().color; // on sauvegarde la couleur du bloc
				g2.setColor(color); // et la met

				g2.fill3DRect(pieces.getLast().grid[i].x, pieces.getLast().grid[i].y, Case.taille, Case.taille, true); // et le
																											// dessine

				oldBlocks.add(new Position(pieces.getLast().grid[i].x, pieces.getLast().grid[i].y)); // on enregistre les
																							// coordonnées de pixels

				int minY = gridGame.getFirstBlock(pieces.getLast()); // la première case pleine de la colonne
				// Example: minY 400 and maxBottom 13 (bottom row 3) give 400 - 75 = 325.
				pieces.getLast().setMinY(minY - ((pieces.getLast().maxBottom / 4) * Case.taille)); // on donne la position y max pour le bloc
																				// actuel

				Color transparentColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 128);
				g2.setColor(transparentColor);
				try {
					System.out.println("minY == "+minY);
					System.out.println("minY - (c.getLast().maxBottom/4 - i/4)*25 == " + minY);
					// Shadow cell: with bottom row 3 and i = 5 (row 1), it is drawn (3 - 1) * 25 =
					// 50 px above minY.
					g2.fill3DRect(pieces.getLast().grid[i].x, minY - (((pieces.getLast().maxBottom / 4) - (i / 4)) * Case.taille),
							Case.taille, Case.taille, true);
				} catch (Exception ex) {// si c'est dehors

				} // on déssine l'ombre
				// 475 is the top of the last row (500 - 25). This position is recorded for clean()
				// rather than the shadow's actual y.
				oldBlocks.add(new Position(pieces.getLast().grid[i].x, 475 - ((pieces.getLast().maxBottom / 4) - (i / 4)) * Case.taille)); // on
																														// enrgistre

			}
		}

		// Second pass over the same cells. Its opaque gray shadow covers the translucent one drawn
		// above.
		for (int i = 0; i < pieces.getLast().grid.length; i++) { // on regarde tous les ensembles de coordonnées
			if (pieces.getLast().grid[i] != null) { // si il y a qqch dans cette case
				count++;
				Color color = pieces.getLast().color; // on sauvegarde la couleur du bloc
				g2.setColor(color); // et la met

				g2.fill3DRect(pieces.getLast().grid[i].x, pieces.getLast().grid[i].y, Case.taille, Case.taille, true); // et le dessine

				oldBlocks.add(new Position(pieces.getLast().grid[i].x, pieces.getLast().grid[i].y)); // on enregistre les
																							// coordonnées de pixels

				int minY = gridGame.getFirstBlock(pieces.getLast()); // la première case pleine de la colonne

				pieces.getLast().setMinY(minY - ((pieces.getLast().maxBottom / 4) * Case.taille)); // on donne la position y max pour le bloc
																				// actuel

				g2.setColor(Color.gray);
				try {
					g2.fill3DRect(pieces.getLast().grid[i].x, minY - (((pieces.getLast().maxBottom / 4) - (i / 4)) * Case.taille),
							Case.taille, Case.taille, true);
				} catch (Exception ex) {// si c'est dehors

				} // on déssine l'ombre
				oldBlocks.add(new Position(pieces.getLast().grid[i].x, 475 - ((pieces.getLast().maxBottom / 4) - (i / 4)) * Case.taille)); // on
																														// enrgistre

			}

		}

		// on met en place tous les objets de la grille

		for (int i = 0; i < gridGame.grid.length; i++) { // on va ligne par ligne
			for (int j = 0; j < gridGame.grid[i].length; j++) { // et dans chaque ligne

				// 0 marks an empty cell. A value n takes colour n - 1 from the list.
				if (gridGame.grid[i][j] != 0) { // s'il y a la valeur dans la grille
					g2.setColor(Constants.colors.get(gridGame.grid[i][j] - 1)); // on prend la couleur qui y correspond
					// Column j maps to x and row i to y.
					g2.fill3DRect(j * Case.taille, i * Case.taille, Case.taille, Case.taille, true); // et on dessine le carré
				} // i = ligne j= colonne

			}
		}

		// informations sur le joueur
		infoPanel.setBackground(Color.YELLOW); // on mets la couleur
		g2.drawString("Blocks suivants : ", 375, 10);
		g2.drawString("Score : ", 375, 350);
		// The stored score is shown multiplied by 100.
		g2.drawString(String.valueOf(score*100), 400, 380);
				
		g2.drawString("Temps : ", 375, 400);
		// Elapsed since MenuPanel.time. Example: 125000 ms shows 02:05. Minutes wrap at 60.
		long timePassed = System.currentTimeMillis() - MenuPanel.time;
		int min = (int) (timePassed / 1000 / 60) % 60;
		int sec = (int) (timePassed / 1000) % 60;
		String time = min < 10 ? "0" + min : "" + min;
		time += sec < 10 ? ":0" + sec : ":" + sec;
		g2.drawString(time, 400, 430);

		for (int k = 0; k < nextBlocks.size(); k++) {

			Piece piece = nextBlocks.get(k);
			for (int i = 0; i < piece.grid.length; i++) { // on regarde tous les ensembles de coordonnées
				if (piece.grid[i] != null) {
					count++;
					Color color = piece.color; // on sauvegarde la couleur du bloc
					g2.setColor(color); // et la met
					// Next pieces are shifted 275 px right and 100 px lower per slot, so slot 2
					// starts at +220.
					int pixelX = 275 + (piece.grid[i].x); // Convertir les coordonnées en pixels en x
					int pixelY = (piece.grid[i].y) + (k * 100) + 20; // Convertir les coordonnées en pixels en y
					g2.fill3DRect(pixelX, pixelY, Case.taille, Case.taille, true); // et le dessine
				}
			}
		}
		
		g2.dispose();
		eventInProgress = false;
	}

	public void checkGameOver() {
		// Game over when the rows left (topRow) are at most the piece's row span. Example: maxTop 1,
		// maxBottom 13 gives 3 - 0 = 3. An empty list skips the check.
		if (!pieces.isEmpty() && gridGame.topRow <= pieces.getLast().maxBottom / 4 - pieces.getLast().maxTop / 4) {
			System.out.println("gridGame.h == " + gridGame.topRow);
			System.out.println("c.getLast().maxBottom / 3 - c.getLast().maxTop / 3 == "
					+ (pieces.getLast().maxBottom / 3 - pieces.getLast().maxTop / 3));
			gameOver(!playerBol);
		}
	}

	public void gameOver(boolean player1Won) {
		JFrame popupFrame = new JFrame();
		if (soloMode) {
			System.out.println("on rentre dans la fonction game over et on affiche pop up 'game over'");
			// Falling pieces are stopped before the blocking dialogs.
			gamePLayV.player1Panel.pieces.getLast().stop();

			JOptionPane.showMessageDialog(popupFrame, "Vous avez perdu!");

		} else {
			// Déterminer le résultat pour le joueur 1
			String player1Result = player1Won ? "Gagné" : "Perdu";

			// Déterminer le résultat pour le joueur 2 en fonction du résultat du joueur 1
			String player2Result = player1Won ? "Perdu" : "Gagné";

			// Afficher le popup avec les résultats
			gamePLayV.player1Panel.pieces.getLast().stop();
			gamePLayV.player2Panel.pieces.getLast().stop();
			JOptionPane.showMessageDialog(popupFrame, "Joueur 1 : " + player1Result + "\nJoueur 2 : " + player2Result,
					"Résultats", JOptionPane.INFORMATION_MESSAGE);
		}
		popupFrame.setLocation(0, 0);

		// Yes restarts every board of the game. No ends the whole JVM.
		int choice = JOptionPane.showConfirmDialog(this, "Voulez-vous recommencer ?", "Nouvelle partie",
				JOptionPane.YES_NO_OPTION);
		if (choice == JOptionPane.YES_OPTION) {
			gamePLayV.player1Panel.restartGame();
			if (!soloMode)
				gamePLayV.player2Panel.restartGame();
		} else {
			System.exit(0);
		}

	}

	/**
	 * Rebuilds this board's grid and pieces, resets topRow to 20 and the score, and starts the new
	 * falling piece. The board's loop thread goes on, so no other one is started.
	 */
	public void restartGame() {
		// Supprimer toutes les pièces actuelles
		pieces.clear();
		nextBlocks.clear();

		// Remettre à zéro la grille de jeu
		gridGame = new GridGame(this, level);

		// réinitiliase

		gridGame.topRow = 20;

		// The falling piece is created with a null controller and gets its own one on the next
		// lines.
		pieces.add(new Piece(width, height, null, gridGame, gamePLayV));

		pieceController = new PieceController(this, pieces.getLast(), gridGame);
		pieces.getLast().setPieceController(pieceController);

		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));
		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));
		nextBlocks.add(new Piece(width, height, pieceController, gridGame, gamePLayV));

		for (int i = 0; i < nextBlocks.size(); i++) {
			pieceController = new PieceController(this, nextBlocks.get(i), gridGame);
			nextBlocks.get(i).setPieceController(pieceController);
		}
		// Réinitialiser le score et d'autres variables de jeu si nécessaire
		score = 0;
		gridGame.topRow = 20;

		new Thread(pieces.getLast()).start();

		System.out.println("restart 2");
		System.out.println("restart");

		revalidate();
		repaint();
	}
	
	private void returnToMenu() {
		// The game left behind stops, as in gameOver, with its loops, and takes no more keys.
		gamePLayV.player1Panel.pieces.getLast().stop();
		gamePLayV.player1Panel.exit = true;
		if (!soloMode) {
			gamePLayV.player2Panel.pieces.getLast().stop();
			gamePLayV.player2Panel.exit = true;
		}
		gamePLayV.removeKeyListener(gamePLayV);
		JFrame topLevelFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		topLevelFrame.getContentPane().removeAll();
		topLevelFrame.getContentPane().add(new MenuPanel(musicPanel));
		topLevelFrame.getContentPane().revalidate();
		topLevelFrame.getContentPane().repaint();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Escape replaces the whole frame content with the menu.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			returnToMenu();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Loops with no pause, checking game over and requesting a repaint each pass, until pieces is null
	 * or the game is left.
	 */
	public void run() { // on contrôle ici le game loop
		while (pieces != null && !exit) { // tant que les objets existent
			checkGameOver();
			repaint();
		}

	}
}
