/*
 * Checks the menu window: its buttons and submenu, the title image, the looping music, the hover
 * sound and grow effect, the Options dialog and the quit prompt. Which clip plays is told by
 * comparing its frame length with that of the expected WAV resource. Private clips are read by
 * reflection through TestSupport.field.
 */
package Vue;

import static Vue.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuTest {

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * The frame count of a resource identifies which sound a clip holds without reading its data.
	 */
	static int frames(String resource) throws Exception {
		return (int) AudioSystem.getAudioInputStream(MenuTest.class.getResource(resource)).getFrameLength();
	}

	static void assertPlaying(Clip clip, String resource) throws Exception {
		assertTrue(clip.isRunning());
		assertEquals(frames(resource), clip.getFrameLength());
	}

	static List<String> visibleButtons(MenuPanel menu) {
		return all(menu, JButton.class).stream().filter(JButton::isVisible).map(JButton::getText).toList();
	}

	/**
	 * A synthetic mouse event at (5, 5) is dispatched on the event thread, so listeners run as for
	 * a real pointer.
	 */
	static void mouse(JButton button, int id) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.dispatchEvent(
				new MouseEvent(button, id, System.currentTimeMillis(), 0, 5, 5, 0, false)));
	}

	@Test
	void startOpensTheMenuWithItsLoopingMusic() throws Exception {
		MenuPanel menu = startMenu();

		assertEquals(List.of("Nouvelle Partie", "Options", "Quitter"), visibleButtons(menu));
		// A positive icon width shows the title image was loaded.
		assertTrue(all(menu, JLabel.class).get(0).getIcon().getIconWidth() > 0);
		assertSame(SwingUtilities.getWindowAncestor(menu), menu.frame);
		assertPlaying((Clip) field(menu, "clipMusique"), "/resources/Title_theme.wav");
	}

	@Test
	void nouvellePartieOpensTheSubMenuAndHoverPlaysAndGrows() throws Exception {
		MenuPanel menu = startMenu();

		click(button(menu, "Nouvelle Partie"));
		assertEquals(List.of("Retour", "J1 SOLO", "J1 VS J2"), visibleButtons(menu));
		click(button(menu, "Retour"));
		assertEquals(List.of("Nouvelle Partie", "Options", "Quitter"), visibleButtons(menu));

		JButton options = button(menu, "Options");
		mouse(options, MouseEvent.MOUSE_ENTERED);
		Clip first = (Clip) field(menu, "clipClic");
		assertPlaying(first, "/resources/soundOnClick.wav");
		// The font grows over time, so the check polls until its size exceeds 16.
		waitFor(() -> options.getFont().getSize2D() > 16);
		assertTrue(options.getFont().isBold());

		// Leaving and entering again must close the first click clip and open a new one.
		mouse(options, MouseEvent.MOUSE_EXITED);
		mouse(options, MouseEvent.MOUSE_ENTERED);
		assertFalse(first.isOpen());
		assertPlaying((Clip) field(menu, "clipClic"), "/resources/soundOnClick.wav");
	}

	@Test
	void optionsSwitchTheMusicAndTheNextGameUsesMusicAndLevel() throws Exception {
		MenuPanel menu = startMenu();

		chooseOptions(menu, "Fight Your Friends", "Difficile");

		// The menu music switches at once, and the music panel shows the new name.
		assertPlaying((Clip) field(menu, "clipMusique"), "/resources/Fight Your Friends.wav");
		assertEquals("Fight Your Friends", all(menu, MusicPanel.class).get(0).currentMusicName);

		// The game opened afterwards takes over both the music and the level.
		GamePLayV game = startGame(menu, "J1 SOLO");
		assertEquals("Fight Your Friends", all(game, MusicPanel.class).get(0).currentMusicName);
		assertEquals("Difficile", game.player1Panel.level);
	}

	@Test
	void quitterNonLeavesTheMenuAsItWas() throws Exception {
		MenuPanel menu = startMenu();
		List<Object> messages = new ArrayList<>();

		// Answering Non must leave the window open and the main buttons unchanged.
		Thread answering = answer(messages, JOptionPane.NO_OPTION);
		click(button(menu, "Quitter"));
		answering.join();

		assertEquals(List.of("Voulez-vous vraiment quitter ?"), messages);
		assertTrue(menu.isShowing());
		assertEquals(List.of("Nouvelle Partie", "Options", "Quitter"), visibleButtons(menu));
	}
}
