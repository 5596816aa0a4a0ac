/**
 * Contract for a quiz entry: both sides, keyword grading and the answered flag.
 */
public interface QuestionIF
{
	public String getQuestion();
	
	public String getReponse();
	
	public int isCorrect(String answer);
	
	public boolean isAnswered();
	
	public void setAnswered(boolean state);
	
	
	public String toString();
}
