import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;

@SuppressWarnings("serial")
public class Challenger implements Serializable, ChallengerIF {
	
	private double note; // Cote (en décimales) 
	private Vector<Question> test; // Stockage des questions/réponses
	private int type; // 1 : Définitions, 2 : Questions, 3 : Inverse
	
	// Static = CONSTANTES
	private static final int DEFINITIONS = 1; // Type de test
	private static final int QUESTIONS = 2; 
	private static final int INVERSE = 3;
	private static final int CLOSED = 4; // nbTry d'une question close : notée, ratée ou réponse montrée
	
	// Informations initialisées au chargement du test
	private int nbQuestions; // Nombre de questions à poser
	private String message; // Message à afficher selon le type de test
	
	// Informations sur l'état
	private int askedQuestions; // Nombre de questions déjà posées  
	private int nbTry; // Nombre d'essai 
	private int i; // Incrément aléatoire (index de travail)
	
	// Booléens SUPERCHALLENGER 2.0
	private boolean faux; // Indique si la dernière réponse donnée était incorrecte
	public static boolean inv; // Si inverse
	private boolean loaded; // Vérifie si une base de donnée à été chargée ou non
	private long startTime; // Contient le début du test
	private long timeElapsed; // Contient (à chaque réponse) le temps écoulé
	
	public Challenger() {
		this.test = new Vector<Question>();
		this.askedQuestions = 0;
		this.faux=false;
		this.loaded=false;
		this.timeElapsed=0;
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * Finished only when the count of asked questions reaches the target and the question
	 * currently at index i has also been marked answered.
	 */
	public boolean isFinish() { return (this.nbQuestions==this.askedQuestions&&this.test.get(this.i).isAnswered()); }
	
	public long getTimeElapsed() { return this.timeElapsed; }
	
	public void setTimeElapsed(long time) { this.timeElapsed=time; }
	
	public String toString() {
		String s="Challenger\n"+
	    "note: "+this.note+"\n"+
		"nbQuestions: "+this.nbQuestions+"\n"+
		"askedQuestions: "+this.askedQuestions+"\n"+
	    "nbTry: "+this.nbTry+"\n"+
		"loaded: "+this.loaded+"\n"+
		"StartTime: "+this.startTime;
		return s;
	}

	
	public int geti() { return this.i; }
	
	public int getNbQuestions() { return this.nbQuestions; }
	
	public int getAskedQuestions() { return this.askedQuestions; }
	
	public String getMessage() { return this.message; }
	
	public boolean isLoaded() { return this.loaded;}
	
	public Vector<Question> getTest() { return this.test;}
	
	public void setStartTime(long time) { this.startTime=time;}

	public long getStartTime() { return this.startTime;}

	/**
	 * Clears the answered flags, the try counter, the note, the clock and the feedback, then asks
	 * the first question, so the same question set is asked again as after a load. nbQuestions
	 * is kept.
	 */
	public void restart() {
		for (Question q:test)
			q.setAnswered(false);
		this.setStartTime(System.currentTimeMillis());
		this.askedQuestions=0;
		this.nbTry=0;
		this.i=0;
		this.note=0;
		this.timeElapsed=0;
		GUI.textArea2.setText("");
		askQuestion();
	}
	
	/**
	 * Lets the user pick a .quest file, adds its questions to test, then asks how many questions
	 * to use and starts the test.
	 */
	public void loadQuestionTable() {
	    GUI.textQuestion.setText("Choisissez votre base de donnée SuperChallenger");

	    String infile="";
	    JFileChooser chooser = new JFileChooser();
	    FileNameExtensionFilter filter = new FileNameExtensionFilter(
	        "Quest files", "quest");
	    chooser.setFileFilter(filter);
	    int returnVal = chooser.showOpenDialog(null);
	    if (returnVal==JFileChooser.APPROVE_OPTION) {
	        infile = chooser.getSelectedFile().getPath();
	    }
	    else return;
	    // The first line of the file must hold the test type as an integer. Each later line is
	    // read as "question: answer".
	    try (BufferedReader inFile = new BufferedReader(new FileReader(infile))) {
		    String type = inFile.readLine();
		    this.type = Integer.parseInt(type);
	        String s=inFile.readLine();
	        while (s!= null) {
		        // Only the first two pieces of the split on ": " are used; a line without a ": "
		        // separator, such as a blank line, is skipped.
		        String[] question = s.split(": "); // Convertir tableau
		        if (question.length > 1) {
		        	Question quest = new Question(question[0],question[1]);
		        	this.test.add(quest);
		        }
		        s=inFile.readLine();
	        }
	    } catch (IOException | NumberFormatException e) {
	        GUI.textArea2.setText("Erreur de lecture");
	        return;
	    }
	// Reached only when the file was read: a cancelled chooser or a read error loads nothing.
	this.loaded=true;
	setQuestionNumber();
	}
	
	// ***** Fonction qui sert à définir le nombre de questions *****
	private void setQuestionNumber() {
	    String nb = JOptionPane.showInputDialog("Combien de questions désirez-vous?(1-FULL)", "10");
	    // Only the exact text "FULL" selects every question. Any other input is parsed as an
	    // integer and capped at the number loaded; a cancelled dialog or a text that is not a
	    // number leaves nothing loaded.
	    if ("FULL".equals(nb))
	        this.nbQuestions = test.size();
	    else {
	    	try {
	    		this.nbQuestions=Math.min(Integer.parseInt(nb),test.size());
	    	} catch (NumberFormatException e) {
	    		this.loaded = false;
	    		return;
	    	}
	    }
    	    if (this.nbQuestions == test.size())
    	    	GUI.textArea2.setText("C'est parti pour : "+this.nbQuestions+" questions (MAX)"); // Nous ne passerons plus par cette fonction
    	    else
    	    	GUI.textArea2.setText("C'est parti pour : "+this.nbQuestions+" questions");
    	   // A type of 2 (QUESTIONS), or any other value, leaves the prompt prefix empty.
    	   if (this.type == DEFINITIONS) // Définir le message selon le type
    	       this.message = "Entrer la définition de: ";
    	   else if (this.type == INVERSE) {
    	       this.message = "Quel est le mot dont la définition est: ";
    	       inv=true;
    	   }
    	   else
    		   this.message = "";
    	   askQuestion();
	}
	
	// ***** Fonction principale qui pose les questions *****	
	public void askQuestion() {
	    // nbQuestions is capped at test.size() in setQuestionNumber, so the count can never ask
	    // for more questions than were loaded.
	    if (askedQuestions < nbQuestions){ // Regarde si le nombre de questions posées est inférieur aux questions totales à poser
	    Random random = new Random();
	    // Keeps drawing random indexes until it finds a question not yet marked answered. The
	    // chosen index stays in i for giveAnswer and correct.
	    i = random.nextInt(test.size());
    	while (test.get(i).isAnswered())
    		i = random.nextInt(test.size());
    	askedQuestions++;
    	nbTry = 0;
    	// inv is static: the checkbox sets it, and an INVERSE test turns it on until the next
    	// load, which sets it back to the checkbox.
    	if (inv)
    		GUI.textQuestion.setText(askedQuestions+"/"+this.nbQuestions+",\n"+message+test.get(i).getReponse()); // Mode invere, qui donne la réponse et demande la question
    		else
		GUI.textQuestion.setText(askedQuestions+"/"+this.nbQuestions+",\n"+message+test.get(i).getQuestion()); // Affiche la question
	    GUI.textArea.setText(""); 
    	}
	    else
	    	{ 
	    	// The score is shown as a rounded percentage. For example, a note of 7.5 out of 10
	    	// questions gives "75 %".
	    	GUI.textArea2.setText("Test terminé\n\nRésultat: "+Math.round((this.note/nbQuestions)*100)+" %"+
	    			" ("+note+"/"+nbQuestions+")\n"+
	    			"Temps écoulé: "+elapsedTime()+"\n");
	    	// Messages are chosen by the note/nbQuestions ratio, at 1, 0.8, 0.6 and 0.4.
	    	if (note/nbQuestions==1) // Affiche un message différent selon la cote
	    		GUI.textArea2.append("Waw, excellent");
	    	else if (note/nbQuestions>=0.8)
	    		GUI.textArea2.append("Tu maitrises");
	    	else if (note/nbQuestions>=0.6)
	    		GUI.textArea2.append("Mouais, pas mal, mais tu peux faire mieux");
	    	else if (note/nbQuestions>=0.4)
	    		GUI.textArea2.append("C'est franchement nul, j'espère que tu vas réétudier tout ça");
	    	else
	    		GUI.textArea2.append("Comment oses-tu encore te montrer avec une cote pareille?");
	    	}
}

	public String elapsedTime() {
		 // Adds time to the running total instead of replacing it: total = previous + now - start.
		 // For example, 5000 ms earlier, a start of 1000 and a current time of 9000 give 13000 ms.
		 // The clock then starts again from now, so no span is added twice.
		 long now = System.currentTimeMillis();
		 setTimeElapsed(getTimeElapsed()+now-getStartTime()); // (Temps écoulé) = TempsAvant + AprèsCorrect - Départ
		 setStartTime(now);
         DecimalFormat twoDForm = new DecimalFormat("#.##");
         String time="";
		 // Picks the largest unit the total reaches. For example, 13000 ms gives "13s" and 90000
		 // ms gives "1.5min". Up to two decimals are kept.
		 if (this.timeElapsed>=3600000)
			 time=twoDForm.format(this.timeElapsed/3600000.0)+"h "; // 3 600 000 = 1h
		 else if (this.timeElapsed>=60000)
			 time=twoDForm.format(this.timeElapsed/60000.0)+"min"; // 60 000 = 1min
		 else if (this.timeElapsed>=1000)
			 time=twoDForm.format(this.timeElapsed/1000.0)+"s";
		 else
			 time=twoDForm.format(this.timeElapsed)+"ms";
		 return time;
	}
	
	public String showDataBase() {
		String database="";
		for (Question q:test)
			database += q.toString()+"\n";
		return database;
	}
	
	// Fonction qui crée une fenêtre pour afficher la réponse	
	public void giveAnswer() {
			int response = JOptionPane.showConfirmDialog(null, "Etes-vous sur de vouloir recevoir la réponse?", "Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
	  		if(response==JOptionPane.NO_OPTION)
		      {
	  		} 
		    else if(response==JOptionPane.YES_OPTION) {
		      	if (inv)
		      		GUI.textArea2.setText("La réponse devait comporter les mots-clés suivant: \n"+test.get(i).getQuestion());
		      	else
		      		GUI.textArea2.setText("La réponse devait comporter les mots-clés suivant: \n"+test.get(i).getReponse());
		      	nbTry = CLOSED;
		      }
		    // The question is marked answered whatever the dialog returns, including NO or a
		    // closed window.
		    test.get(i).setAnswered(true);
	}
	
	public void correct(String response) { 
		assert response != null: "NullPointerException";
		if (nbTry == CLOSED) return; // Plus de points à gagner sur une question close
	    // isCorrect returns 2 for a full answer, 1 for a partial answer and 0 otherwise.
	    if (test.get(i).isCorrect(response) == 2) { 
	    	GUI.textArea2.setText("Correct");
	    	// Points fall with each earlier failed try: 1, 0.75, 0.5, then 0.25.
	    	if (nbTry==0)
	    		note+=1;
	    	else if (nbTry==1)
	    		note+=0.75;
	    	else if (nbTry==2)
	    		note+=0.5;
	    	else
	    		note+=0.25;
	    	faux = false;
	    	nbTry = CLOSED;
	    }
	    else if (nbTry != 3) {
	    	nbTry++;
	    	if (test.get(i).isCorrect(response) == 1) 
	    		GUI.textArea2.setText("Réponse incomplète (Essai "+nbTry+"/3, "+(4-nbTry)*0.25+")"); // Fonction test.get(i).isCorrect() qui retourne 1 si la réponse est partiellement valable
	    	else  {
	    		GUI.textArea2.setText("Incorrecte, essaie encore (Essai "+nbTry+"/3, 0 pt)");
	    		faux=true;
	    	}
	    }
	    else {
	    	// Only the fourth failed try gets here, with nbTry 3: a failed question earns nothing.
	    	if (inv)
	    		GUI.textArea2.setText("Incorrect, la réponse devait contenir: "+test.get(i).getQuestion());
	    	else 
	    		GUI.textArea2.setText("Incorrect, la réponse devait contenir: "+test.get(i).getReponse());
	    	if (nbTry==0)
	    		note+=1;
	    	else if (nbTry==1)
	    		note+=0.75;
	    	else if (nbTry==2)
	    		note+=0.5;
	    	else
	    		note+=0;
	    	nbTry=CLOSED;
	    }
	    // Every branch ends here, so the current question is marked answered even after a wrong
	    // try.
	    test.get(i).setAnswered(true);
	}
    
	public static void main(String[] args) {
	    try {
	        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    } catch (UnsupportedLookAndFeelException e) {
	        System.err.println("Erreur de look and feel");
	    } catch (ClassNotFoundException e) {
	            System.err.println("Erreur de look and feel");
	    } catch (InstantiationException e) {
	        System.err.println("Erreur de look and feel");
	    } catch (IllegalAccessException e) {
	        System.err.println("Erreur de look and feel");
	    }
	    new GUI("Super Challenger 2.0");
	  }
	
	}
