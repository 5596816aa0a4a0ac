/*
 * Reruns the quiz checks against version 2.0, which reads .quest files and whose window is titled
 * Super Challenger 2.0. The loading, grading by try, reveal, database and inversion jobs are the
 * same, all driven through QuizWindow. Its result adds an elapsed-time line between the score and
 * the closing remark. A type 2 questionnaire shows the bare word after the counter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Quiz jobs of version 2.0, through the window that Challenger.main opens.
 */
public class ChallengerTest extends QuizWindow {
	public ChallengerTest() {
		super("Super Challenger 2.0");
	}

	private void load(String content, String number) throws Exception {
		load(file("q.quest", content), number);
	}

	@Test
	public void startShowsWelcome() throws Exception {
		assertTrue(feedback().startsWith("Bienvenue dans SuperChallenge"));
	}

	@Test
	public void loadAsksTheChosenNumberOfQuestions() throws Exception {
		// Type 2 shows only the word after the counter, with no prompt text.
		load("2\n" + CHAT + CHIEN + "rat: animal qui couine\n\n", "2");
		assertEquals("C'est parti pour : 2 questions", feedback());
		assertTrue(question().matches("1/2,\n(chat|chien|rat)"));
	}

	@Test
	public void correctGradesKeywordsAndTries() throws Exception {
		// Corriger before any load is refused with the same message that the Suivant button gives.
		assertEquals("Chargez d'abord une base de donnée", correct("chat"));
		load("1\n" + CHAT, "FULL");
		assertEquals("C'est parti pour : 1 questions (MAX)", feedback());
		assertEquals("Réponse incomplète (Essai 1/3, 0.75)", correct("un animal"));
		assertEquals("Incorrecte, essaie encore (Essai 2/3, 0 pt)", correct("un chien"));
		assertEquals("Correct", correct("Un animal qui miaule!"));
		correct("animal qui miaule");
		// The elapsed time varies between runs, so only the text before and after the Temps écoulé
		// line is checked.
		String result = next();
		assertTrue(result.startsWith("Test terminé\n\nRésultat: 50 % (0.5/1)\nTemps écoulé: "));
		assertTrue(result.endsWith("\nC'est franchement nul, j'espère que tu vas réétudier tout ça"));
	}

	@Test
	public void correctAfterTheLastTryShowsTheAnswer() throws Exception {
		load("1\n" + CHAT, "1");
		correct("non");
		correct("non");
		assertEquals("Incorrecte, essaie encore (Essai 3/3, 0 pt)", correct("non"));
		assertEquals("Incorrect, la réponse devait contenir: animal qui miaule", correct("non"));
		correct("animal qui miaule");
		assertTrue(next().startsWith("Test terminé\n\nRésultat: 0 % (0.0/1)"));
	}

	@Test
	public void reponseShowsTheKeywordsWhileAQuestionIsOpen() throws Exception {
		// Réponse with no open question, before a load or once the result is shown, says there is
		// nothing to answer and opens no confirmation.
		assertEquals("Aucune réponse à donner", click("Réponse"));
		load("1\n" + CHAT, "1");
		assertEquals("La réponse devait comporter les mots-clés suivant: \nanimal qui miaule", reveal());
		correct("animal qui miaule");
		assertTrue(next().startsWith("Test terminé\n\nRésultat: 0 % (0.0/1)"));
		assertEquals("Aucune réponse à donner", click("Réponse"));
	}

	@Test
	public void suivantNeedsALoadAndAnAnswer() throws Exception {
		assertEquals("Chargez d'abord une base de donnée", next());
		load("1\n" + CHAT + CHIEN, "2");
		assertEquals("Répondez d'abord à la question", next());
	}

	@Test
	public void aFailedLoadLeavesNothingLoaded() throws Exception {
		open("Charger un questionnaire", null);
		assertTrue(feedback().startsWith("Bienvenue"));
		// A missing .quest file reports a read error and leaves nothing loaded, as does cancelling
		// the number dialog after a good file.
		open("Charger un questionnaire", new File(folder.getRoot(), "absent.quest"));
		assertEquals("Erreur de lecture", feedback());
		assertEquals("Chargez d'abord une base de donnée", next());
		open("Charger un questionnaire", file("q.quest", "1\n" + CHAT));
		cancel();
		assertEquals("Chargez d'abord une base de donnée", next());
	}

	@Test
	public void suivantAsksTheNextQuestionThenShowsTheResult() throws Exception {
		// Asking for 9 of 2 questions caps the count at 2 and marks it (MAX).
		load("1\n" + CHAT + CHIEN, "9");
		assertEquals("C'est parti pour : 2 questions (MAX)", feedback());
		correct(expected());
		assertEquals("", next());
		assertTrue(question().startsWith("2/2,\nEntrer la définition de: "));
		assertEquals("Correct", correct(expected()));
		// A short run's time is written as a number with ms or s; the parentheses are escaped
		// because matches reads a regular expression.
		assertTrue(next().matches("Test terminé\n\nRésultat: 100 % \\(2.0/2\\)\nTemps écoulé: [0-9.]+(ms|s)\nWaw, excellent"));
	}

	@Test
	public void aNewQuestionStartsAtTheFirstTry() throws Exception {
		load("1\n" + CHAT + CHIEN, "2");
		// The failed first question scores 0 and the second, correct on its first try, scores 1,
		// giving 50 % (1.0/2).
		correct("poisson");
		next();
		assertEquals("Correct", correct(expected()));
		assertTrue(next().startsWith("Test terminé\n\nRésultat: 50 % (1.0/2)"));
	}

	@Test
	public void databaseListsTheQuestions() throws Exception {
		// Before a load the button only reports that no database is loaded; afterwards it opens a
		// separate frame whose text area holds the pairs without the type line.
		assertEquals("Aucune base de donnée chargée", click("Montrer la base de donnée"));
		load("1\n" + CHAT + CHIEN, "2");
		press(frame, "Montrer la base de donnée");
		JFrame database = frame("Super Challenger - Database");
		assertEquals(CHAT + CHIEN, edt(() -> find(database, JTextArea.class).getText()));
	}

	@Test
	public void invertedCheckboxAsksForTheQuestion() throws Exception {
		click("Question/Réponses inversées");
		// The same question twice, so that Réponse still answers after a try
		load("1\n" + CHAT + CHAT, "2");
		assertEquals("1/2,\nEntrer la définition de: animal qui miaule", question());
		assertEquals("Incorrecte, essaie encore (Essai 1/3, 0 pt)", correct("animal qui miaule"));
		assertEquals("La réponse devait comporter les mots-clés suivant: \nchat", reveal());
	}

	@Test
	public void inverseFileShowsTheAnswerAndExpectsTheQuestion() throws Exception {
		// Type 3 reverses the direction: the definition is shown and chat is graded Correct, and
		// the next type-1 load asks normally again.
		load("3\n" + CHAT, "1");
		assertEquals("1/1,\nQuel est le mot dont la définition est: animal qui miaule", question());
		assertEquals("Correct", correct("chat"));
		load("1\n" + CHAT, "1");
		assertEquals("1/1,\nEntrer la définition de: chat", question());
	}
}
