package Vue;

import javax.swing.JFrame;

/**
 * Starts the game: the menu window with its music panel.
 */
public class Main {
	public static void main(String[] args) {
		JFrame frame = new JFrame("PolyTris");
		frame.setSize(1280, 720);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		MusicPanel musicPanel = new MusicPanel();
		MenuPanel menuPanel = new MenuPanel(musicPanel);
		menuPanel.frame = frame;
		musicPanel.setBounds(505, 25, 300, 25);
		menuPanel.add(musicPanel);
		frame.add(menuPanel);
		frame.setVisible(true);
	}
}
