import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper shared by both programs: finds the windows that the program opens, presses their
 * menu items and buttons, and answers the modal dialogs that the code shows, as a person would.
 */
public class Ui {

	/** Runs code on the event thread and returns its result. */
	public static <T> T edt(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return result.get();
	}

	/** Waits until the event thread has handled what was pressed before, dialogs included. */
	public static void idle() throws Exception {
		edt(() -> null);
	}

	/** The showing frame with this title, waiting for it to open. */
	public static JFrame frame(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())) return (JFrame) w;
			return null;
		});
	}

	/** The button or menu item with this text in a window, menus included. */
	public static AbstractButton button(Component root, String text) throws Exception {
		return edt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
	}

	/** Presses it as a click would, without waiting: its action may open a modal dialog. */
	public static void press(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void press(Component root, String text) throws Exception {
		press(button(root, text));
	}

	/** Picks a file in the file chooser that the code opened and approves it. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = waitFor(() -> inDialog(JFileChooser.class));
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/**
	 * Answers the option pane that the code opened: types the input, where the pane asks for one,
	 * then presses its first button (OK or Yes), or the second (Cancel or No) when yes is false.
	 */
	public static void answer(String input, boolean yes) throws Exception {
		JOptionPane pane = waitFor(() -> inDialog(JOptionPane.class));
		edt(() -> {
			if (input != null) find(pane, JTextField.class, f -> true).setText(input);
			find(pane, AbstractButton.class, new Predicate<AbstractButton>() {
				int seen = 0;
				public boolean test(AbstractButton b) { return seen++ == (yes ? 0 : 1); }
			}).doClick();
			return null;
		});
	}

	public static void answer(String input) throws Exception {
		answer(input, true);
	}

	/** Closes every window that a test left open. */
	public static void closeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			return null;
		});
	}

	private static <T extends Component> T inDialog(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog) {
				T found = find(w, type, c -> true);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> match) {
		if (type.isInstance(c) && match.test(type.cast(c))) return type.cast(c);
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, match);
			if (found != null) return found;
		}
		return null;
	}

	private static <T> T waitFor(Callable<T> look) throws Exception {
		for (int tries = 0; tries < 200; tries++) {
			T found = edt(look);
			if (found != null) return found;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing opened in 10 s");
	}
}
