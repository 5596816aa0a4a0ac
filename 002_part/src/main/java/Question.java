import java.io.Serializable;
import java.util.Arrays;

public class Question implements QuestionIF, Serializable {
	protected String question;
	protected String reponse;
	protected boolean repondue;
	public Question(String question, String reponse){
		this.question=question;
		this.reponse=reponse;
		repondue = false;
	}
	public String getQuestion(){
		return question;
	}
	public String getReponse() {
		return reponse;
	}

	/**
	 * Returns 2 if every expected word appears in the answer, 1 if some do, 0 if none; for example
	 * with expected "red blue" and the answer "blue!", the result is 1.
	 */
	public int isCorrect(String answer){
		int correct = 0;
		
		//Enlève tous les signes de ponctuation et splite la réponse de l'étudiant
		String[] words = answer.replaceAll("\\p{P}+","").split(" ");
		// binarySearch below needs the words sorted; the comparison is case sensitive and exact.
		Arrays.sort(words);
		
		//Idem pour la bonne réponse
		String[] answers;
		// Inverted mode grades against the question text, since the answer is then shown as the
		// prompt.
		if(Challenger.inv) answers = question.replaceAll("\\p{P}+","").split(" ");
		else answers = reponse.replaceAll("\\p{P}+","").split(" ");
		
		//Recherche de mots de la bonne réponse dans la réponse de l'étudiant
		for (int i = 0; i < answers.length; i++) {
			if(Arrays.binarySearch(words, answers[i])>= 0) correct++;
		}
		
		//Correction en fonction du nombre de mots trouvés
		if(correct == answers.length) correct = 2;
		else if(correct > 0 ) correct = 1;
			
		return correct;
	}
	
	public boolean isAnswered(){
		return repondue;
	}
	
	public void setAnswered(boolean state){
		this.repondue = state;
	}
	
	public String toString(){
		return question + ": " + reponse;
		
	}
}
