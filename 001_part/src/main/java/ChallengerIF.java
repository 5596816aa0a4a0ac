/**
 * Quiz actions: ask, reveal the answer, list all entries, grade an answer.
 */
public interface ChallengerIF
{
	public void askQuestion();
	
	public void giveAnswer();
	
	public String showDataBase();
	
	public void correct(String answer);
}
