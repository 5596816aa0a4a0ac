import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Quiz jobs of version 2.0, through the window that Challenger.main opens.
 */
public class ChallengerTest {
	private JFrame frame;

	@Before
	public void start() throws Exception {
		Challenger.main(new String[0]);
		frame = Ui.frame("Super Challenger 2.0");
	}

	@After
	public void close() throws Exception {
		Ui.closeAll();
		Challenger.inv = false;
	}

	private String feedback() throws Exception {
		return Ui.edt(() -> GUI.textArea2.getText());
	}

	@Test
	public void startShowsWelcome() throws Exception {
		assertTrue(feedback().startsWith("Bienvenue dans SuperChallenge"));
	}
}
