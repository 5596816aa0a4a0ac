/*
 * Opens a window where the user types question and answer pairs, each confirmed with Enter, and
 * saves them as a quest file when the button is pressed. The lastReponseGiven flag makes the two
 * fields alternate, so each question must be followed by its answer before the next question is
 * taken. Each finished pair is shown in the read-only list and kept in uTest. On save, the file
 * gets the chosen type on its first line and then one "question: answer" line per pair, the layout
 * that Challenger.loadQuestionTable parses.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CreateQuestionnaire implements ActionListener {

		JTextField reponse;
		JTextField question;
		JTextArea textQ;
		/**
		 * Holds the confirmed question until an answer is entered to pair with it.
		 */
		String questionS;
		String reponseS;
		private boolean lastReponseGiven;
		private boolean lastQuestionGiven;
		
		private Vector<Question> uTest;
		
		public CreateQuestionnaire(String name) {
		JFrame frame = new JFrame(name+" - Créer un Questionnaire");
		Container pane = frame.getContentPane();
		Font font2 = new Font("Arial", Font.PLAIN, 12);
		Box vbox = Box.createVerticalBox();
		
		question = new JTextField(30);
		question.addActionListener(this);
		reponse = new JTextField(30);
		reponse.addActionListener(this);
		JPanel userPanel = new JPanel();
		userPanel.setLayout(new GridLayout(2, 2));
        userPanel.add(new JLabel("Entrez votre question (Enter pour confirmer)"));
        userPanel.add(question);
        userPanel.add(new JLabel("Entrez votre réponse (Enter pour confirmer)"));
        userPanel.add(reponse);
		userPanel.setBackground(Color.WHITE);
        userPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Vos Informations"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));  
        
		textQ = new JTextArea();
	    textQ.setFont(font2);
	    textQ.setColumns(20);
	    textQ.setLineWrap(true);
	    textQ.setRows(30);
	    textQ.setWrapStyleWord(true);
	    textQ.setEditable(false);
        
    	JScrollPane panelQ = new JScrollPane(textQ);
    	panelQ.setBackground(Color.WHITE);
        panelQ.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Mes Questions/Réponses"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));  
        
        JButton termine = new JButton("Terminé");
		termine.addActionListener(this);
		vbox.add(userPanel);
		vbox.add(panelQ);
		vbox.add(termine);
		pane.add(vbox);
		frame.pack();
		frame.setVisible(true);
		// Starting true means the first Enter is accepted only in the question field.
		lastReponseGiven=true;
		uTest = new Vector<Question>();
	}

		@Override
		public void actionPerformed(ActionEvent e){		
			Object source=e.getSource();
			if (source==question) {
			if(lastReponseGiven) {
				this.questionS=question.getText();
				lastReponseGiven=false;
				// The suffix is only shown in the field; questionS already holds the text, and a
				// second Enter there is refused because lastReponseGiven is now false.
				question.setText(question.getText()+" (Confirmé)");
			}
			else
				JOptionPane.showMessageDialog(null, "Répondez d'abord à la question précédente");

		}
		    else if (source==reponse) {
		    	if(!lastReponseGiven) {
		    		this.reponseS = reponse.getText();
		    		// The list shows the answer as typed; punctuation is removed only when the
		    		// file is written.
		    		textQ.append(this.questionS+": "+this.reponseS+"\n");
		    		lastReponseGiven=true;
		    		question.setText("");
		    		reponse.setText("");
		    		// Pairs are kept in entry order, which becomes the line order of the saved
		    		// file.
		    		uTest.add(new Question(this.questionS,this.reponseS));
		    	}
		    	else 
		    		JOptionPane.showMessageDialog(null, "Entrez d'abord une question");
		    	
		    }
		    else {
		    	// Any other source is the Terminé button, the only other component registered with
		    	// this listener.
		    	String sType = JOptionPane.showInputDialog(null,"Entrez le type de questionnaire (1 = Définitions, 2 = Questions)","Informations",JOptionPane.QUESTION_MESSAGE); 
		    	if (sType == null) return; // Annulé : rien n'est enregistré
		    	int type;
		    	try {
		    		type=Integer.parseInt(sType);
		    	} catch (NumberFormatException nfe) {
		    		JOptionPane.showMessageDialog(null, "Type de questionnaire invalide");
		    		return;
		    	}
		    	JFileChooser chooser = new JFileChooser();
			    FileNameExtensionFilter filter = new FileNameExtensionFilter("Quest files", "quest");
			    chooser.setFileFilter(filter);
			    int returnVal = chooser.showSaveDialog(null);
			    // A cancelled save dialog does not stop the save: the pairs are written to this
			    // relative name instead.
			    String outfile="challenge.quest";
			    if (returnVal==JFileChooser.APPROVE_OPTION) {
			        outfile = chooser.getSelectedFile().getPath();
			    }
		        PrintWriter pw;
		        try{
		        	pw = new PrintWriter(new BufferedWriter(new FileWriter(outfile)));
		        	// Any integer is written as given; the loader reads this first line with
		        	// Integer.parseInt.
		        	pw.println(type);
		        	// Each answer loses every run of punctuation, so "Paris, France." is saved as
		        	// "Paris France".
		        	for (Question q:uTest)
		        		pw.println(q.getQuestion()+": "+q.getReponse().replaceAll("\\p{P}+", ""));
		        	pw.close();
		        }catch (IOException ioe) {
		            // A failed open or write adds only this message to the list area.
		            textQ.append("Erreur lors de l'enregistrement");
		        }
		    }
	}
	
}
