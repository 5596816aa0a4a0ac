/*
 * Checks version 2.0's file and window jobs through QuizWindow. These are saving a test in
 * progress to a .chal file and reopening it, and failures that leave the test as it was. They also
 * cover elapsed time across a save, restart, the user manual, the questionnaire editor and the
 * close prompt. Timed tests shift the Challenger's start time or elapsed time directly instead of
 * waiting. Anything that may open a modal dialog is posted with invokeLater, and the test then
 * answers the dialog from its own thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Save, open, restart, manual, questionnaire editor and closing of version 2.0, through its window.
 */
public class GUITest extends QuizWindow {
	public GUITest() {
		super("Super Challenger 2.0");
	}

	/** Fichier > Enregistrer into this file. */
	private String save(File file) throws Exception {
		open("Enregistrer", file);
		return feedback();
	}

	@Test
	public void saveThenOpenGoesOnWithTheTest() throws Exception {
		// Before a load, Enregistrer reports that there is nothing to save.
		assertEquals("Rien à sauvegarder", click("Enregistrer"));
		load(file("q.quest", "1\n" + CHAT + CHIEN), "2");
		String shown = question();
		String answer = expected();
		correct("animal");
		File saved = new File(folder.getRoot(), "t.chal");
		assertEquals("Sauvegarde effectuée\n", save(saved));
		// Another questionnaire is loaded before Ouvrir, so the restored test must replace it.
		load(file("r.quest", "2\nrat: couine\n"), "1");
		open("Ouvrir", saved);
		assertEquals("Fichier ouvert", feedback());
		assertEquals(shown, question());
		// Correct on the second try scores 0.75 and the second question, on its first try, scores
		// 1: 1.75/2 is 87.5 %, shown as 88 %.
		assertEquals("Correct", correct(answer));
		next();
		assertTrue(question().startsWith("2/2,\nEntrer la définition de: "));
		correct(expected());
		assertTrue(next().startsWith("Test terminé\n\nRésultat: 88 % (1.75/2)"));
	}

	@Test
	public void aFailedSaveOrOpenSaysSoAndKeepsTheTest() throws Exception {
		load(file("q.quest", "1\n" + CHAT), "1");
		// The save path's folder does not exist, so writing fails. Cancelling Ouvrir then keeps
		// that message, and a file of questionnaire text is rejected as a save while the loaded
		// test stays asked.
		String failed = save(new File(folder.getRoot(), "absent/t.chal"));
		assertTrue(failed.startsWith("Erreur d'écriture, "));
		open("Ouvrir", null);
		assertEquals(failed, feedback());
		open("Ouvrir", file("q.chal", CHAT));
		assertTrue(feedback().startsWith("Erreur lors de "));
		assertEquals("1/1,\nEntrer la définition de: chat", question());
		assertEquals("Correct", correct("animal qui miaule"));
	}

	/** Moves the test's clock an hour back, as if an hour had gone by. */
	private void anHourLater() {
		gui.challenger.setStartTime(gui.challenger.getStartTime() - 3600000);
	}

	@Test
	public void timeIsCountedOnceThroughASaveAndTheResult() throws Exception {
		load(file("q.quest", "1\n" + CHAT), "1");
		anHourLater();
		save(new File(folder.getRoot(), "t.chal"));
		correct("animal qui miaule");
		anHourLater();
		// One hour before the save and one after add up to 2h, and a second arrow press shows 2h
		// again, so no hour is counted twice.
		assertTrue(next().contains("\nTemps écoulé: 2h \n"));
		assertTrue(next().contains("\nTemps écoulé: 2h \n"));
	}

	@Test
	public void restartAsksTheSameQuestionsFromZero() throws Exception {
		// Before a load, Recommencer only shows the welcome text.
		assertTrue(click("Recommencer").startsWith("Bienvenue"));
		load(file("q.quest", "1\n" + CHAT), "1");
		correct("animal qui miaule");
		next();
		// An hour of elapsed time is set before Recommencer; the new result shows ms or s, so
		// restarting resets the clock as well as the score.
		gui.challenger.setTimeElapsed(3600000);
		assertEquals("", click("Recommencer"));
		assertEquals("1/1,\nEntrer la définition de: chat", question());
		assertEquals("Correct", correct("animal qui miaule"));
		assertTrue(next().matches("Test terminé\n\nRésultat: 100 % \\(1.0/1\\)\nTemps écoulé: [0-9.]+(ms|s)\nWaw, excellent"));
	}

	@Test
	public void manualShowsAide() throws Exception {
		press(frame, "Manuel utilisateur");
		JFrame help = frame("Super Challenger - Manuel Utilisateur");
		assertTrue(edt(() -> find(help, JTextArea.class).getText()).startsWith("SUPER CHALLENGER 2.0 - MANUEL UTILISATEUR\n"));
		// Opening the manual leaves the main feedback untouched.
		assertTrue(feedback().startsWith("Bienvenue"));
	}

	/** Types into a field of the editor and presses Enter, without waiting: it may open a dialog. */
	private void enter(JTextField field, String text) {
		SwingUtilities.invokeLater(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	@Test
	public void editorWritesAQuestionnaireThatLoads() throws Exception {
		press(frame, "Créez votre questionnaire");
		JFrame window = frame("Super Challenger 2.0 - Créer un Questionnaire");
		// The editor is taken as the first action listener of the first text field found in its
		// window; the cast relies on that listener being CreateQuestionnaire.
		CreateQuestionnaire editor = (CreateQuestionnaire) edt(() -> find(window, JTextField.class)).getActionListeners()[0];
		enter(editor.reponse, "animal qui miaule");
		// An answer typed before any question is refused in a dialog, whose message answer(null)
		// returns after pressing OK.
		assertEquals("Entrez d'abord une question", answer(null));
		enter(editor.question, "chat");
		idle();
		// A confirmed question is marked in its own field, and a second question before its answer
		// is refused.
		assertEquals("chat (Confirmé)", edt(() -> editor.question.getText()));
		enter(editor.question, "chien");
		assertEquals("Répondez d'abord à la question précédente", answer(null));
		enter(editor.reponse, "animal qui miaule.");
		idle();
		// Each confirmed pair is appended to textQ as one questionnaire line.
		assertEquals("chat: animal qui miaule.\n", edt(() -> editor.textQ.getText()));
		File quest = new File(folder.getRoot(), "mien.quest");
		// Terminé asks for the questionnaire type: cancelling ends it and a non-numeric type is
		// refused, while type 1 goes on to the file chooser.
		press(window, "Terminé");
		cancel();
		press(window, "Terminé");
		answer("un");
		assertEquals("Type de questionnaire invalide", answer(null));
		press(window, "Terminé");
		answer("1");
		choose(quest);
		idle();
		// The written file starts with the type line, and its definition lacks the period that
		// textQ showed.
		assertEquals("1\n" + CHAT, Files.readString(quest.toPath()));
		load(quest, "1");
		assertEquals("1/1,\nEntrer la définition de: chat", question());
	}

	@Test
	public void closingOffersToSaveThenEnds() throws Exception {
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		load(file("q.quest", "1\n" + CHAT), "1");
		// Each window listener is called directly on the event thread rather than through a
		// dispatched event, so the frame's exit-on-close action, which would end the JVM, is not
		// run.
		for (WindowListener listener : frame.getWindowListeners()) {
			SwingUtilities.invokeLater(() -> listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
		// Answering Yes to the save prompt opens the chooser, and the chosen .chal file is
		// written.
		assertEquals("Désirez-vous enregistrer?", answer(null));
		File saved = new File(folder.getRoot(), "t.chal");
		choose(saved);
		idle();
		assertEquals("Sauvegarde effectuée\n", feedback());
		assertTrue(saved.length() > 0);
	}
}
