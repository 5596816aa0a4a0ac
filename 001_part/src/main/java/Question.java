/*
 * Holds one question and answer pair with an answered flag, and grades a typed answer by how many
 * keywords of the expected side it contains.
 */
import java.util.Arrays;

public class Question implements QuestionIF
{
	private String question;
	private String reponse;
	private boolean repondue;
	
	public Question(String question, String reponse)
	{
		this.question=question;
		this.reponse=reponse;
		repondue=false;
	}
	public String getQuestion()
	{
		return question;
	}
	public String getReponse()
	{
		return reponse;
	}
	// 2: every keyword found, 1: some keywords found, 0: none
	public int isCorrect(String answer)
	{		
		int correct=0;
		// Punctuation is dropped and words are split on single spaces; sorting lets binarySearch
		// find exact, case-sensitive matches. "Le chat." against "chat noir" finds one of two
		// keywords and returns 1.
		String[] words = answer.replaceAll("\\p{P}+","").split(" ");
		Arrays.sort(words);
		String[] answers;
		if(Challenger.inv)
		{
			answers = question.replaceAll("\\p{P}+","").split(" ");
		}
		else
		{
			answers = reponse.replaceAll("\\p{P}+","").split(" ");
		}
		for (int i=0; i<answers.length; i++)
		{	
			if (Arrays.binarySearch(words,answers[i])>=0)
			{
				correct++; 
			}
		}
		if (correct==answers.length)
		{
			correct=2;
		}
		else if(correct>0)
		{
			correct=1;
		}
		return correct;
	}
	public boolean isAnswered()
	{
		return repondue;
	}
	public void setAnswered(boolean state)
	{
		repondue=state;
	}
	public String toString()
	{
		return question+": "+reponse;
	}
}
