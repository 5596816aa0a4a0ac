import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Test helper shared by both programs: starts the program as its Challenger.main does, finds the
 * windows that it opens, presses their menu items and buttons, and answers the modal dialogs that
 * the code shows, as a person would. GUI and Challenger are the module's own classes: both
 * programs name them alike.
 */
public abstract class QuizWindow {
	/**
	 * Questionnaire lines in the form "word: definition".
	 */
	protected static final String CHAT = "chat: animal qui miaule\n";
	protected static final String CHIEN = "chien: animal qui aboie\n";

	/**
	 * Each test gets a fresh folder for its files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected JFrame frame;
	protected GUI gui;
	private final String title;

	protected QuizWindow(String title) {
		this.title = title;
	}

	@Before
	public void start() throws Exception {
		Challenger.main(new String[0]);
		frame = frame(title);
		// The GUI is the first action listener of Corriger.
		gui = (GUI) button(frame, "Corriger").getActionListeners()[0];
	}

	@After
	public void close() throws Exception {
		// Every window is disposed, dialogs included, so the next test's frame() cannot match one
		// left over.
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			return null;
		});
		// inv is static, so a value set here would carry into the next test's fresh window.
		Challenger.inv = false;
	}

	protected String feedback() throws Exception {
		return edt(() -> GUI.textArea2.getText());
	}

	protected String question() throws Exception {
		return edt(() -> GUI.textQuestion.getText());
	}

	/** The answer to whichever of CHAT and CHIEN is shown. */
	protected String expected() throws Exception {
		// Holds only for a question built from CHAT or CHIEN that shows the word last.
		return question().endsWith("chat") ? "animal qui miaule" : "animal qui aboie";
	}

	/** A file of the temporary folder with this content. */
	protected File file(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		// Written as UTF-8, which the accented answers and messages need.
		Files.writeString(file.toPath(), content);
		return file;
	}

	/** Presses this menu item, then picks the file in its chooser, or cancels it for null. */
	protected void open(String item, File file) throws Exception {
		press(frame, item);
		// press does not wait, so the chooser is waited for here, and idle then lets the action
		// finish.
		choose(file);
		idle();
	}

	/** Charger un questionnaire, the file chosen, then the number of questions. */
	protected void load(File file, String number) throws Exception {
		open("Charger un questionnaire", file);
		// The number dialog opens after the chooser is approved.
		answer(number);
		idle();
	}

	/** Types the answer and presses Corriger. */
	protected String correct(String answer) throws Exception {
		edt(() -> {
			// Queued before the press, so Corriger reads this text.
			GUI.textArea.setText(answer);
			return null;
		});
		press(frame, "Corriger");
		idle();
		return feedback();
	}

	/** Réponse, confirmed. */
	protected String reveal() throws Exception {
		press(frame, "Réponse");
		// The first button confirms.
		answer(null);
		idle();
		return feedback();
	}

	/** The next question button. */
	protected String next() throws Exception {
		// Pressed through gui rather than looked up by its text.
		press(gui.nextButton);
		idle();
		return feedback();
	}

	/** Presses a menu item or a button that opens no dialog and waits for its action to end. */
	protected String click(String text) throws Exception {
		press(frame, text);
		idle();
		return feedback();
	}

	/** Runs code on the event thread and returns its result. */
	public static <T> T edt(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// Must not be called on the event thread, where invokeAndWait throws an Error.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		// Exceptions thrown by code are rethrown here as they are, not wrapped.
		if (error.get() != null) throw error.get();
		return result.get();
	}

	/** Waits until the event thread has handled what was pressed before, dialogs included. */
	public static void idle() throws Exception {
		// A modal dialog keeps the queue running, so this returns even while one is open. Answer
		// or choose it first.
		edt(() -> null);
	}

	/** The showing frame with this title, waiting for it to open. */
	public static JFrame frame(String title) throws Exception {
		return waitFor(() -> {
			// Only showing frames match, so a disposed frame with the same title is skipped.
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

	/** Picks a file in the file chooser that the code opened and approves it; null cancels it. */
	public static void choose(File file) throws Exception {
		// Waits up to 10 s for the chooser's dialog to show.
		JFileChooser chooser = waitFor(() -> inDialog(JFileChooser.class));
		edt(() -> {
			if (file == null) chooser.cancelSelection();
			else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
			return null;
		});
	}

	/**
	 * Answers the option pane that the code opened: types the input, where the pane asks for one,
	 * then presses its first button (OK or Yes). Returns the pane's message.
	 */
	public static String answer(String input) throws Exception {
		JOptionPane pane = waitFor(() -> inDialog(JOptionPane.class));
		return edt(() -> {
			// The pane's first text field is its input.
			if (input != null) find(pane, JTextField.class).setText(input);
			// The first button of the pane is OK or Yes.
			find(pane, AbstractButton.class).doClick();
			return String.valueOf(pane.getMessage());
		});
	}

	/** Cancels the option pane that the code opened, as its Annuler or Non button does. */
	public static void cancel() throws Exception {
		JOptionPane pane = waitFor(() -> inDialog(JOptionPane.class));
		edt(() -> {
			// Setting the value closes the pane's dialog, just as a cancel button would.
			pane.setValue(JOptionPane.CANCEL_OPTION);
			return null;
		});
	}

	/** The first component of this type in a window, menus included; on the event thread. */
	public static <T extends Component> T find(Component root, Class<T> type) {
		return find(root, type, c -> true);
	}

	private static <T extends Component> T inDialog(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// The chooser and option panes show in a JDialog, so only showing dialogs are
			// searched.
			if (w.isShowing() && w instanceof JDialog) {
				T found = find(w, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> match) {
		if (type.isInstance(c) && match.test(type.cast(c))) return type.cast(c);
		// A JMenu keeps its items in its popup, reached only through getMenuComponents.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, match);
			if (found != null) return found;
		}
		return null;
	}

	private static <T> T waitFor(Callable<T> look) throws Exception {
		// 200 looks, 50 ms apart, give about 10 s. Each look runs on the event thread.
		for (int tries = 0; tries < 200; tries++) {
			T found = edt(look);
			if (found != null) return found;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing opened in 10 s");
	}
}
