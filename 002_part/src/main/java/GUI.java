/*
 * Builds the Swing window of a question-and-answer quiz, with a question area, an editable answer
 * area, three buttons, a feedback area and a checkbox that swaps questions and answers. Button
 * clicks go through actionPerformed to the current challenger, and every menu item goes through
 * one MenuListener that loads, shows, saves, opens or restarts a test, or opens the help or
 * creation windows. The challenger field is replaced by loading or opening a test. Saving from the
 * menu and saving on window close both go through enregistrer, which folds the elapsed time into
 * the object before serializing it. Opening a saved file passes every class in the stream through
 * filtrerClasse.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

public class GUI implements ActionListener {
	/**
	 * textArea holds the typed answer, textArea2 the feedback and textQuestion the current
	 * question; being static, they are shared by every GUI instance.
	 */
	public static JTextArea textArea, textArea2, textQuestion;
	/**
	 * Set to a fresh Challenger at the end of the constructor, then replaced by the item1 and
	 * itemLoad handlers.
	 */
	public ChallengerIF challenger;
	public JButton correctButton, restartButton, reponseButton, nextButton;
	public JCheckBox buttonInv;
	public JMenuItem item1, item2, itemSave, itemLoad, itemRestart,itemHelp, itemQuestionnaire;
	public String name;
	
	public GUI(String name){
		this.name = name;
		JFrame frame = new JFrame(name);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container pane = frame.getContentPane();
		frame.addWindowListener(new MyWindowListener());
		
		
		//MenuBar
		JMenuBar menubar = new JMenuBar();
		JMenu menu1 = new JMenu("Fichier");
		JMenu menu2 = new JMenu("Voir");
		JMenu menu3 = new JMenu("Questionnaire");
		JMenu menu4 = new JMenu("Aide");
		// A single listener serves all menu items and tells them apart by event source; an item
		// with no branch of its own ends in the final else, which opens CreateQuestionnaire.
		ActionListener listener = new MenuListener();
		
		item1 = new JMenuItem("Charger un questionnaire");
		item1.setMnemonic(KeyEvent.VK_C);
		item1.addActionListener(listener);
		
		item2 = new JMenuItem("Montrer la base de donnée");
		item2.setMnemonic(KeyEvent.VK_M);
		item2.addActionListener(listener);
		
		itemSave = new JMenuItem("Enregistrer");
		itemSave.addActionListener(listener);
		
		itemLoad = new JMenuItem("Ouvrir");
		itemLoad.addActionListener(listener);
		
		itemRestart =   new JMenuItem("Recommencer");
		itemRestart.addActionListener(listener);
		
		itemHelp =   new JMenuItem("Manuel utilisateur");
		itemHelp.addActionListener(listener);
		
		itemQuestionnaire = new JMenuItem("Créez votre questionnaire");
		itemQuestionnaire.addActionListener(listener);
		
		

		menu3.add(item1);
		menu3.add(itemQuestionnaire);
		menu2.add(item2);
		menu1.add(itemSave);
		menu1.add(itemLoad);
		menu3.add(itemRestart);
		menu4.add(itemHelp);

		menubar.add(menu1);
		menubar.add(menu2);
		menubar.add(menu3);
		menubar.add(menu4);
		

		frame.setJMenuBar(menubar);
		
		// Panel Question
		Font font2 = new Font("Arial", Font.PLAIN, 12);
		textQuestion = new JTextArea();
		textQuestion.setFont(font2);
		textQuestion.setColumns(30);
		textQuestion.setLineWrap(true);
		textQuestion.setRows(3);
		textQuestion.setWrapStyleWord(true);
		textQuestion.setEditable(false);
		
		JScrollPane panelQ = new JScrollPane(textQuestion);
		panelQ.setBackground(Color.WHITE);
		panelQ.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Question"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// Panel Réponse
		textArea = new JTextArea();
		textArea.setFont(font2);
		textArea.setColumns(10);
		textArea.setLineWrap(true);
		textArea.setRows(5);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(true);

		JScrollPane panel = new JScrollPane(textArea);
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Réponse"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		
		correctButton = new JButton("Corriger");
		// The buttons register this object, so actionPerformed below handles them by comparing the
		// event source.
		correctButton.addActionListener(this);
		
		restartButton = new JButton("Commencer");
		restartButton.addActionListener(this);

		reponseButton = new JButton("Réponse");
		reponseButton.addActionListener(this);

		nextButton = new JButton("Suivant");
		nextButton.setBackground(Color.WHITE);
		nextButton.addActionListener(this);
		
		buttonInv = new JCheckBox("Question/Réponses inversées");
		ItemListener listenerInv = new InvButtonListener();
		buttonInv.setBackground(Color.WHITE);
		buttonInv.addItemListener(listenerInv);
		

		Box hbox = Box.createHorizontalBox();
		hbox.add(correctButton);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(reponseButton);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(nextButton);

		
		// Panel Feedback
		textArea2 = new JTextArea();
		textArea2.setFont(font2);
		textArea2.setColumns(20);
		textArea2.setLineWrap(true);
		textArea2.setRows(5);
		textArea2.setWrapStyleWord(true);
		textArea2.setEditable(false);

		JScrollPane panel2 = new JScrollPane(textArea2);
		panel2.setBackground(Color.WHITE);
		panel2.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Feedback"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		textArea2.setText("Bienvenue dans SuperChallenge, un programme amusant et pédagogique" +
				" pour vous tester sur votre matière préférée(or not). " +
				"Bon amusement,\n\nDupont Jean\n\n" +
				"Pour commencer, Questionnaire>charger un questionnaire");

		Box vbox = Box.createVerticalBox();
		vbox.add(panelQ);
		vbox.add(Box.createVerticalStrut(10));
		vbox.add(panel);
		vbox.add(Box.createVerticalStrut(10));
		vbox.add(hbox);
		vbox.add(Box.createVerticalStrut(10));
		vbox.add(panel2);
		vbox.add(Box.createVerticalStrut(10));
		
		JLabel copyright = new JLabel("Copyright 2010 Dupont - All rights reserverd");
		
		copyright.setFont(font2);
		Box hbox2 = Box.createHorizontalBox();
		hbox2.add(buttonInv);
		hbox2.add(Box.createHorizontalStrut(10));

		vbox.add(hbox2);

		pane.setBackground(Color.WHITE);
		pane.add(vbox);

		// pack sizes the frame from the preferred sizes that the rows and columns set on each text
		// area.
		frame.pack();
		frame.setVisible(true);
		
		
		
		challenger = new Challenger();
	}

	/**
	 * Each branch checks isLoaded first, so nothing is asked of a challenger that has no question
	 * table yet; any source other than correctButton and nextButton reaches the last branch.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == correctButton) {
			if(challenger.isLoaded()) challenger.correct(textArea.getText());
			else textArea2.setText("Chargez d'abord une base de donnée");
		} else if (e.getSource() == nextButton) {
			if(challenger.isLoaded()){
				// Suivant advances only when the current question, at index geti in getTest, has
				// been marked answered.
				if(challenger.getTest().get(challenger.geti()).isAnswered()) {
					textArea2.setText("");
					challenger.askQuestion();
				}
				else textArea2.setText("Répondez d'abord à la question");
			}
			else textArea2.setText("Chargez d'abord une base de donnée");
		} else {
			// An answer is only given while a test is loaded and not finished.
			if(challenger.isLoaded() && !challenger.isFinish()) challenger.giveAnswer();
			else textArea2.setText("Aucune réponse à donner");
		}
	}
	private class InvButtonListener implements ItemListener{

		public void itemStateChanged(ItemEvent e) {
			// The flag is static, so it also affects how Question.isCorrect picks the expected text.
			if (e.getStateChange() == ItemEvent.SELECTED) Challenger.inv = true;
			else Challenger.inv = false;
		}
		
	}

	private class MenuListener implements ActionListener{
		public void actionPerformed(ActionEvent e){

			if (e.getSource()==item1) {
				//Charger un questionnaire
				challenger = new Challenger();
				Challenger.inv = buttonInv.isSelected(); // Un test inverse précédent ne compte plus
				// The new Challenger loads its own question table; the checkbox state was copied
				// just before, since inv is static and outlives the previous object.
				challenger.loadQuestionTable();

			} else if (e.getSource() == item2){
				//Montrer la base de donnée
				if(challenger.isLoaded()){
						    JFrame frame = new JFrame("Super Challenger - Database");
							Container pane = frame.getContentPane();
									    
							Font font2 = new Font("Arial", Font.PLAIN, 12);
							JTextArea area = new JTextArea();
							area.setFont(font2);
							// The database text is shown in a separate window without a scroll
							// pane, sized by pack to fit the whole text.
							area.setText(challenger.showDataBase());
							area.setEditable(false);

							pane.add(area);
									  
							frame.pack();
							frame.setVisible(true);
				} else textArea2.setText("Aucune base de donnée chargée");
			} else if (e.getSource() == itemSave){
				//Enregistrer
				if(challenger.isLoaded()) enregistrer();
				else textArea2.setText("Rien à sauvegarder");
			} else if (e.getSource() == itemLoad){
				//Charger
				JFileChooser chooser = new JFileChooser();
			    FileNameExtensionFilter filter = new FileNameExtensionFilter("Chal files","chal");
			    chooser.setFileFilter(filter);
			    int returnVal = chooser.showOpenDialog(null);
			   // A cancelled dialog opens nothing and keeps the current test.
			   String infile ="";
			    if(returnVal == JFileChooser.APPROVE_OPTION) {
			       infile = chooser.getSelectedFile().getPath();
			    }
			    else return;
				
			
				try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(infile))) {
					// The filter is installed before readObject, so every class named in the
					// stream is checked as it is read.
					ois.setObjectInputFilter(GUI::filtrerClasse);
					challenger = (Challenger)ois.readObject();
				}
				catch(ClassNotFoundException exception) {
					textArea2.setText("Impossible de lire l'objet : " + exception.getMessage());
					return;
				}
				catch(IOException exception) {
					textArea2.setText("Erreur lors de l'écriture : " + exception.getMessage());
					return;
				}
				// Reached only when reading succeeded; on an error challenger keeps its previous
				// value.
				textArea2.setText("Fichier ouvert");
				
				// Rebuilds the question line from the restored object, for example 3 asked out of
				// 10 gives "3/10,\n" plus the message and the text at index geti. Static fields
				// are not serialized, so the current checkbox state, not the saved one, decides
				// whether the answer or the question is shown.
				if(Challenger.inv) textQuestion.setText(challenger.getAskedQuestions() + "/" + challenger.getNbQuestions() + 
						",\n" + challenger.getMessage() + challenger.getTest().get(challenger.geti()).getReponse());
				else textQuestion.setText(challenger.getAskedQuestions() + "/" + challenger.getNbQuestions() + 
						",\n" + challenger.getMessage() + challenger.getTest().get(challenger.geti()).getQuestion());
				
				// Restarting the clock at open means time spent before the file was opened is not
				// counted when enregistrer later adds now minus startTime.
				challenger.setStartTime(System.currentTimeMillis());	
			} else if (e.getSource() == itemRestart){
				//Recommencer le test
				if(challenger.isLoaded()) challenger.restart();
			}else if (e.getSource() == itemHelp){
				// Reads aide.txt from the working directory line by line, joining lines with "\n";
				// on a read error the help window still opens, with whatever text was read before
				// the error.
				String aide = "";
				try {
			        BufferedReader bf = new BufferedReader(new FileReader("aide.txt"));
			        String s = bf.readLine();
			        
				      while(s != null) {
				        
				   
				        aide += s + "\n";
				        s = bf.readLine();
				        
				       
				      }
				      bf.close();
				
				}
				
				
				catch (IOException ioe)
				{
					textArea2.setText("Erreur de lecture du fichier aide");

				}
				JFrame frame = new JFrame("Super Challenger - Manuel Utilisateur");
				Container pane = frame.getContentPane();
						    
				Font font2 = new Font("Arial", Font.PLAIN, 12);
				  JTextArea area = new JTextArea();
				  area.setFont(font2);
				  // Fixes the help area at 48 columns by 40 rows, so pack gives a window of that
				  // size and longer text scrolls.
				  area.setColumns(48);
				  area.setLineWrap(true);
				  area.setRows(40);
				  area.setWrapStyleWord(true);
				  area.setText(aide);
				  area.setEditable(false);

				 JScrollPane panelAide = new JScrollPane(area);
				 pane.add(panelAide);
						    
				frame.pack();
				frame.setVisible(true);
			} else{
				//Créer un questionnaire
				new CreateQuestionnaire(name);
			}

		}
	}
	
	// N'accepte que les classes du programme et celles de java.lang / java.util
	private static ObjectInputFilter.Status filtrerClasse(ObjectInputFilter.FilterInfo info) {
		Class<?> c = info.serialClass();
		// serialClass is null for checks that are about depth, references or stream size rather
		// than a class; those are left UNDECIDED.
		if (c == null) return ObjectInputFilter.Status.UNDECIDED;
		while (c.isArray()) c = c.getComponentType();
		if (c.isPrimitive()) return ObjectInputFilter.Status.ALLOWED;
		// Examples: java.util.ArrayList gives package java.util and is allowed; a String array is
		// unwrapped to java.lang.String and allowed; javax.swing.JFrame gives javax.swing and is
		// rejected; a class with no dot is in the default package and is allowed.
		String n = c.getName();
		int idx = n.lastIndexOf('.');
		String pkg = idx < 0 ? "" : n.substring(0, idx);
		if (pkg.isEmpty() || pkg.equals("java.lang") || pkg.equals("java.util") || pkg.startsWith("java.util."))
			return ObjectInputFilter.Status.ALLOWED;
		return ObjectInputFilter.Status.REJECTED;
	}
	
	/**
	 * Called both from the Enregistrer menu item and from the close prompt in MyWindowListener.
	 */
	private void enregistrer() {
		// Adds the time since the last start to the stored total before writing, so the saved
		// object carries the accumulated time; the clock then starts again from now.
		long now = System.currentTimeMillis();
		// For example, a stored total of 5000 ms, a start at 1000 and now at 4000 give 5000 + 4000
		// - 1000 = 8000 ms.
		challenger.setTimeElapsed(challenger.getTimeElapsed()+now - challenger.getStartTime());
		challenger.setStartTime(now);
		JFileChooser chooser = new JFileChooser();
   	    FileNameExtensionFilter filter = new FileNameExtensionFilter("Chal files","chal");
   	    chooser.setFileFilter(filter);
   	    int returnVal = chooser.showSaveDialog(null);
   	   // If the save dialog is cancelled, the object is still written, to challenge.chal in the
   	   // working directory.
   	   String outfile = "challenge.chal";
   	    if(returnVal == JFileChooser.APPROVE_OPTION) {
   	       outfile = chooser.getSelectedFile().getPath();
   	    }
   	    // Création et initialisation du flux d'écriture, avec la sérialisation
   	    File f = new File(outfile);
   	    // try-with-resources closes the stream whether writeObject succeeds or throws.
   	    try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f))) {
   	        // Appel de la méthode de sérialisation
   	        oos.writeObject(challenger);
   	    }
   	    catch (IOException ioe){
   	        textArea2.setText("Erreur d'écriture, " + ioe.getMessage());
   	        return;
   	    }
   	    
   	    // Displayed only once the write succeeded.
   	    textArea2.setText("Sauvegarde effectuée\n");
		
	}
	
	/**
	 * Only windowClosing acts; the other methods are empty because WindowListener requires all
	 * seven.
	 */
	private class MyWindowListener implements WindowListener{
		public void windowActivated(WindowEvent we) {}
		public void windowClosed(WindowEvent we) {}
		/**
		 * Listeners run before the frame's EXIT_ON_CLOSE operation, so the confirmation and any
		 * save finish before the program exits.
		 */
		public void windowClosing(WindowEvent we) {
			//Propose d'enregistrer le travail
			if(challenger.isLoaded() && !challenger.isFinish()){
				// The prompt only appears for a loaded test that is not finished; answering No, or
				// closing the dialog, exits without saving.
				int response = JOptionPane.showConfirmDialog(null, "Désirez-vous enregistrer?" ,"Confirmation",JOptionPane.YES_NO_OPTION ,JOptionPane.QUESTION_MESSAGE);
				if (response == JOptionPane.YES_OPTION) enregistrer();
			}
		}
		public void windowDeactivated(WindowEvent we) {}		
		public void windowDeiconified(WindowEvent we) {}
		public void windowIconified(WindowEvent we) {}
		public void windowOpened(WindowEvent we) {}
	
	}
}
