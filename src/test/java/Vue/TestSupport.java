/*
 * Runs the game as Main does and helps the tests reach into it: it finds windows and components,
 * clicks buttons, presses keys on the event thread, answers option dialogs from a background
 * thread, and reads private fields. waitFor polls every helper that waits on the interface.
 * closeAll runs after each test, disposing the windows and stopping the pieces of each board, so
 * threads don't carry over.
 */
package Vue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the game as Main does, finds its windows and widgets, answers its dialogs and stops the
 * games a test started.
 */
final class TestSupport {
	private TestSupport() {
	}

	static MenuPanel startMenu() {
		Main.main(new String[0]);
		// Several windows may be open, so the last MenuPanel found among those showing is taken.
		return waitFor(() -> showing(MenuPanel.class).stream().reduce((a, b) -> b).orElse(null));
	}

	static GamePLayV startGame(MenuPanel menu, String button) throws Exception {
		click(button(menu, button));
		return waitFor(() -> showingWindow(GamePLayV.class));
	}

	/** A game started from the menu, its pieces held still until the test lets them fall. */
	static GamePLayV startStill(MenuPanel menu, String button) throws Exception {
		GamePLayV game = startGame(menu, button);
		for (GamePanelV board : all(game, GamePanelV.class))
			board.FPSTime = 60_000;
		return game;
	}

	/** Opens Options, picks the music and the level, and validates. */
	static void chooseOptions(MenuPanel menu, String music, String level) throws Exception {
		// Posted with invokeLater, so this thread doesn't wait on the click's handler, which opens
		// the dialog.
		SwingUtilities.invokeLater(button(menu, "Options")::doClick);
		JDialog dialog = waitFor(() -> showingWindow(JDialog.class));
		SwingUtilities.invokeAndWait(() -> {
			// The first combo box is taken as the music and the second as the level.
			List<JComboBox> combos = all(dialog, JComboBox.class);
			combos.get(0).setSelectedItem(music);
			combos.get(1).setSelectedItem(level);
		});
		click(button(dialog, "Valider"));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Searches depth first, with a parent listed before its children.
	 */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container container)
				found.addAll(all(container, type));
		}
		return found;
	}

	static <T> List<T> showing(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Window window : Window.getWindows())
			if (window.isShowing())
				found.addAll(all(window, type));
		return found;
	}

	static <T extends Window> T showingWindow(Class<T> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return type.cast(window);
		return null;
	}

	static JButton button(Container root, String text) {
		// The first button with exactly this text is returned; none found throws
		// NoSuchElementException.
		return all(root, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
	}

	static void click(JButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static void press(GamePLayV game, int keyCode) throws Exception {
		// keyPressed is called directly on the event thread, so no keyboard focus is needed.
		SwingUtilities.invokeAndWait(() -> game.keyPressed(
				new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Answers the next option dialogs in turn, from another thread, and records their messages. */
	static Thread answer(List<Object> messages, int... options) {
		Thread thread = new Thread(() -> {
			for (int option : options) {
				JOptionPane pane = waitFor(() -> showing(JOptionPane.class).stream().findFirst().orElse(null));
				messages.add(pane.getMessage());
				// The dialog's value is only set once it is showing, and the thread then waits for
				// it to close before the next answer.
				sleep(300); // once shown, the dialog resets its value; an answer before that is lost
				SwingUtilities.invokeLater(() -> pane.setValue(option));
				waitFor(() -> !pane.isShowing());
			}
		});
		thread.start();
		return thread;
	}

	static <T> T waitFor(Supplier<T> what) {
		// Polls every 20 ms for up to 10 seconds; null and Boolean.FALSE mean "not yet", and any
		// other value is returned.
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			T value = what.get();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			sleep(20);
		}
		throw new AssertionError("attendu en vain");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt is rethrown unchecked, so lambdas and the answering thread can call
			// sleep.
			throw new RuntimeException(e);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not at its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Closes every window, then stops the pieces and the loop of every board. */
	static void closeAll() throws Exception {
		List<GamePanelV> boards = new ArrayList<>();
		// Boards are collected before their windows are disposed, since they are found through
		// those windows.
		for (Window window : Window.getWindows()) {
			if (window instanceof GamePLayV game)
				boards.addAll(all(game, GamePanelV.class));
			window.dispose();
		}
		// An empty runnable waits until events already queued on the event thread have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		for (GamePanelV board : boards) {
			// A board whose pieces are already null was stopped before and is skipped.
			if (board.pieces == null)
				continue;
			board.pieces.forEach(piece -> piece.stop());
			board.pieces = null;
		}
	}
}
