import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Quiz state for one loaded file: the question list, the current index i, the score note and the
 * try count for the current question.
 */
public class Challenger implements ChallengerIF
{  
	private double note;
	private Vector<Question> test;
	private int type;
	private static final int DEFINITIONS=1;
	private static final int QUESTIONS=2;
	private static final int INVERSE=3;
	// nbTry once the question is closed: scored, failed for good or its answer shown
	private static final int CLOSED=4;
	private int nbQuestions;
	private String message;
	private int askedQuestions;
	private int nbTry;
	private int i;
	private boolean faux;
	/**
	 * Static and shared with Question.isCorrect, which checks it to decide which side of the pair
	 * is the expected answer; the GUI checkbox and an INVERSE file both set it.
	 */
	public static boolean inv;
	private boolean loaded;


	public Challenger()
	{
		test=new Vector<Question>();
		// Counts from 1, so askQuestion keeps asking while askedQuestions <= nbQuestions; with 10
		// questions the tenth is shown as "10/10" and the eleventh call prints the result.
		askedQuestions=1;
		faux=false;
		loaded=false;
	}
	public int geti()
	{
		return i;
	}

	public boolean isLoaded()
	{
		return loaded;
	}
	
	public Vector<Question> getTest()
	{
		return test;
	}
	
	/**
	 * Reads a file whose first line is an integer type and whose other lines are "question:
	 * answer"; a line without ": ", such as a blank line, is skipped. A cancelled chooser loads
	 * nothing; an unreadable file or a non-numeric first line shows "Erreur de lecture" and loads
	 * nothing either.
	 */
	public void loadQuestionTable()
	{
		GUI.textQuestion.setText("Choisissez votre base de donnée SuperChallenger");
		String infile="";


		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Txt files", "txt");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) { 
			infile = chooser.getSelectedFile().getPath();
		}
		else
		{
			return;
		}

		try (BufferedReader inFile = new BufferedReader(new FileReader(infile)))
		{
			String type = inFile.readLine();
			this.type=Integer.parseInt(type);
			String s = inFile.readLine();
			while(s!=null)
			{
				String[] question=s.split(": ");
				if(question.length>1)
				{
					Question quest=new Question(question[0],question[1]);
					test.add(quest);
				}
				s= inFile.readLine();
			}
		}
		catch(IOException | NumberFormatException e)
		{
			GUI.textArea2.setText("Erreur de lecture");
			return;
		}
		loaded=true;
		setQuestionNumber();
	}

	/**
	 * Accepts "FULL" or a number, capped at test.size(); "25" with 12 questions gives 12.
	 * A cancelled dialog or a text that is not a number leaves nothing loaded.
	 */
	private void setQuestionNumber()
	{
		String nb = JOptionPane.showInputDialog("Combien de questions désirez-vous?(1-FULL)","10");
		if ("FULL".equals(nb))
		{
			nbQuestions=test.size();
		}
		else
		{
			try
			{
				nbQuestions=Math.min(Integer.parseInt(nb),test.size());
			}
			catch(NumberFormatException e)
			{
				loaded=false;
				return;
			}
		}
		if (nbQuestions==test.size())
		{
			GUI.textArea2.setText("C'est parti pour : "+nbQuestions+" questions (MAX)");
		}
		else
		{
			GUI.textArea2.setText("C'est parti pour : "+nbQuestions+" questions");
		}
		if(type==DEFINITIONS)
		{
			message="Entrer la définition de: ";
		}
		else if(type==INVERSE)
		{
			message="Quel est le mot dont la définition est: ";
			// Only the INVERSE type turns inv on; DEFINITIONS and QUESTIONS leave the checkbox
			// setting unchanged.
			inv=true;
		}
		else
		{
			message="";
		}
		askQuestion();
	}


	/**
	 * Picks unanswered questions at random by retrying. This ends only while at least one
	 * unanswered question remains, which nbQuestions <= test.size() guarantees as long as each
	 * question asked gets marked answered.
	 */
	public void askQuestion()
	{
		if (askedQuestions<=nbQuestions)
		{
			Random random = new Random();
			i=random.nextInt(test.size());
			while(test.get(i).isAnswered())
			{
				i=random.nextInt(test.size());
			}
			if(inv)
			{
				GUI.textQuestion.setText(askedQuestions+"/"+nbQuestions+",\n"+message+test.get(i).getReponse());
			}
			else
			{
				GUI.textQuestion.setText(askedQuestions+"/"+nbQuestions+",\n"+message+test.get(i).getQuestion());
			}
			askedQuestions++;
			nbTry=0;
			GUI.textArea.setText("");
		}
		else
		{
			// note is a sum of 1, 0.75, 0.5, 0.25 or 0 per question, so note/nbQuestions lies in
			// 0..1; 7.5 points over 10 questions shows 75 %.
			GUI.textArea2.setText("Test terminé\n\nRésultat: "+Math.round((note/nbQuestions)*100)+" % ("+note+"/"+nbQuestions+")\n");
			if((note/nbQuestions)==1)
			{
				GUI.textArea2.append("Waw, excellent");
			}
			else if((note/nbQuestions)>=0.80)
			{
				GUI.textArea2.append("Tu maitrises");
			}
			else if((note/nbQuestions)>=0.60)
			{
				GUI.textArea2.append("Mouais, pas mal, mais tu peux faire mieux");
			}
			else if((note/nbQuestions)>=0.40)
			{
				GUI.textArea2.append("C'est franchement nul, j'espère que tu vas réétudier tout ça");
			}
			else
			{
				GUI.textArea2.append("Comment oses-tu encore te montrer avec une cote pareille?");	
			}
		}
	}

	public String showDataBase()
	{
		String database="";
		for(Question q : test)
		{
			database+=q.toString()+"\n";
		}
		return database;
	}


	public void giveAnswer()
	{
		int response = JOptionPane.showConfirmDialog(null, "Etes-vous sur de vouloir recevoir la réponse?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(response==JOptionPane.NO_OPTION)
		{
		}
		else if (response==JOptionPane.YES_OPTION)
		{
			if(inv)
			{
				GUI.textArea2.setText("La réponse devait comporter les mots-clés suivant: \n"+test.get(i).getQuestion());
			}
			else
			{
				GUI.textArea2.setText("La réponse devait comporter les mots-clés suivant: \n"+test.get(i).getReponse());
			}
			nbTry=CLOSED;
		}
		// Marks the question answered on any dialog result, even NO, so the next arrow is
		// unblocked.
		test.get(i).setAnswered(true);
	}


	/**
	 * Scores the current question i. A full match earns 1 on the first try, then 0.75, 0.5 or 0.25
	 * on later tries. The question is marked answered after every call, whatever the result; once
	 * it is closed, a call changes nothing.
	 */
	public void correct(String response)
	{
		assert response!=null:"NullPointerException";
		if(nbTry==CLOSED)
		{
			return;
		}
		if(test.get(i).isCorrect(response)==2)
		{
			GUI.textArea2.setText("Correct");
			if(nbTry==0)
			{
				note+=1;
			}
			else if(nbTry==1)
			{
				note+=0.75;
			}
			else if(nbTry==2)
			{
				note+=0.50;
			}
			else
			{
				note+=0.25;
			}
			faux=false;
			nbTry=CLOSED;
		}
		else
		{ 
			// On the fourth failed check nbTry is 3, so only the final else runs here: a failed
			// question earns nothing and is closed.
			if(nbTry==3)
			{
				if(inv)
				{
					GUI.textArea2.setText("Incorrect, la réponse devait contenir: "+test.get(i).getQuestion());
				}
				else
				{
					GUI.textArea2.setText("Incorrect, la réponse devait contenir: "+test.get(i).getReponse());
				}
				if(nbTry==0)
				{
					note+=1;
				}
				else if(nbTry==1)
				{
					note+=0.75;
				}
				else if(nbTry==2)
				{
					note+=0.50;
				}
				else
				{
					note+=0;
				}
				nbTry=CLOSED;
			}
			else
			{
				nbTry++;
				if(test.get(i).isCorrect(response)==1)
				{
					// The text shows the points still open; after the first miss it shows
					// (4-1)*0.25 = 0.75.
					GUI.textArea2.setText("Réponse incomplète (Essai "+nbTry+"/3, "+(4-nbTry)*0.25+")");
				}
				else
				{
					GUI.textArea2.setText("Incorrecte, essaie encore (Essai "+nbTry+"/3, 0 pt)");
					faux=true;
				}
			}
		}
		test.get(i).setAnswered(true);
	}

	public static void main(String args[])
	{
		try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()  ); }
		catch (UnsupportedLookAndFeelException e) {System.err.println ("Erreur de look and feel"); }
		catch (ClassNotFoundException e) {System.err.println ("Erreur de look and feel"); }
		catch (InstantiationException e) {System.err.println ("Erreur de look and feel"); }
		catch (IllegalAccessException e) {System.err.println ("Erreur de look and feel"); }
		new GUI();
	}	
}
