/*
 * Builds the game window: it picks a random background, adds the music panel and creates one or
 * two GamePanelV boards, depending on soloMode. It then routes key presses to the piece currently
 * falling on each board, which is the last entry of that board's pieces list. Player 1 always uses
 * Space, D, Q, S and Z. Player 2 uses Shift and the arrow keys, but only when there are two
 * boards.
 */
package Vue;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public class GamePLayV extends JFrame implements KeyListener {

	private Image backgroundImage;
	private ArrayList<String> imagePaths = new ArrayList<>();
	private Random random = new Random();
	private boolean soloMode = false;
	public GamePanelV player1Panel;
	public GamePanelV player2Panel;
	MusicPanel musicPanel;

	/**
	 * Solo mode places a single board at x 390; otherwise the two boards sit at x 130 and 750, and
	 * both get the same level.
	 */
	public GamePLayV(boolean soloMode, String level, String selectedMusique) {
		this.soloMode = soloMode;

		// Create a layered pane
		JLayeredPane layeredPane = new JLayeredPane();
		layeredPane.setPreferredSize(new Dimension(1280, 720));

		// Add image paths to the ArrayList
		imagePaths.add("/resources/tetris-bg.jpg");
		imagePaths.add("/resources/tetris-bg1.jpg");
		imagePaths.add("/resources/tetris-bg2.jpg");
		imagePaths.add("/resources/tetris-bg3.jpg");

		// Get a random index within the range of imagePaths
		int randomIndex = random.nextInt(imagePaths.size());
		String selectedImagePath = imagePaths.get(randomIndex);

		// Create and set the background image
		try {
			// If loading throws, the stack trace is printed and backgroundImage stays null.
			backgroundImage = new ImageIcon(getClass().getResource(selectedImagePath)).getImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Créer le panneau de lecture de musique
		musicPanel = new MusicPanel();
		musicPanel.setCurrentMusicName(selectedMusique);
		musicPanel.setBounds(505, 25, 300, 25);
		layeredPane.add(musicPanel, JLayeredPane.PALETTE_LAYER);

		add(musicPanel);

		if (! soloMode) {
			
			// The boolean true marks player 1's board and false marks player 2's.
			player1Panel = new GamePanelV(this, 130, 80,true, soloMode, level);
			add(player1Panel);

			player2Panel = new GamePanelV(this, 750, 80,false, soloMode, level);
			add(player2Panel);
		}

		else {
			System.out.println("solo mode yes");
			player1Panel = new GamePanelV(this, 390, 80,true, soloMode, level);
			add(player1Panel);
		}
		add(layeredPane);
		setFocusable(true);
		requestFocus();
		addKeyListener(this);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
	}




	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) 
	{	int keyCode = e.getKeyCode();
		
		// Escape is forwarded to player1Panel's own key handler.
		switch (keyCode) {
		case KeyEvent.VK_SPACE:
	        player1Panel.pieces.getLast().allDown();
			break;
		case KeyEvent.VK_D:
			player1Panel.pieces.getLast().right();
			break;
		case KeyEvent.VK_Q:
			player1Panel.pieces.getLast().left();
			break;
		case KeyEvent.VK_S:
			player1Panel.pieces.getLast().down();
			break;
		case KeyEvent.VK_Z:
			player1Panel.pieces.getLast().rotate();
			break;
		case KeyEvent.VK_ESCAPE:
			player1Panel.keyPressed(e);
			break;
		}
		
		 // player2Panel is null in solo mode, so this guard keeps its keys from being read.
		 if (!soloMode) {
		switch (keyCode) {
		case KeyEvent.VK_SHIFT:
	        player2Panel.pieces.getLast().allDown();
	        break;
	    case KeyEvent.VK_RIGHT:
	        player2Panel.pieces.getLast().right();
	        break;
	    case KeyEvent.VK_LEFT:
	        player2Panel.pieces.getLast().left();
	        break;
	    case KeyEvent.VK_DOWN:
	        player2Panel.pieces.getLast().down();
	        break;
	    case KeyEvent.VK_UP:
	        player2Panel.pieces.getLast().rotate();
	        break;
		}
		 }
		// Focus is requested again after every key so the frame keeps receiving key events.
		requestFocus(true);
	}

	public void keyReleased(KeyEvent e) {
	}

}
