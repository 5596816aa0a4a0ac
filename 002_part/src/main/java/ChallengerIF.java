/*
 * Declares the operations of a quiz session: loading a question file, asking and correcting
 * questions, revealing an answer, restarting, and reading the question index, progress, loaded
 * state and timing values.
 */
import java.util.Vector;

public interface ChallengerIF {

	public void askQuestion();

	public void giveAnswer();

	public String showDataBase();

	public void correct(String response);

	public int geti();

	public boolean isLoaded();

	public Vector<Question> getTest();

	public void setStartTime(long time);

	public long getStartTime();

	public void loadQuestionTable();

	public String toString();

	public boolean isFinish();

	public int getNbQuestions();

	public int getAskedQuestions();

	public String getMessage();

	public void setTimeElapsed(long time);

	public long getTimeElapsed();

	public void restart();

}
