/*
 * Builds the Swing window of a keyword quiz and sends its buttons and menu to a Challenger. The
 * three static text areas are shared: Challenger writes the question into textQuestion and
 * feedback into textArea2, and the text typed in textArea is graded on each correction. Loading a
 * file from the menu replaces the Challenger, and the checkbox sets the static inversion flag that
 * Challenger and Question read.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GUI implements ActionListener
{
   /**
    * Static so Challenger can write to them without holding a GUI; building another GUI would
    * replace them.
    */
   public static JTextArea textArea;
   public static JTextArea textArea2;
   public static JTextArea textQuestion;
   /**
    * Replaced on each file load; the listeners read this field at every click, so they always
    * reach the current one.
    */
   public Challenger challenger;
   public JButton correctButton;
   public JButton restartButton;
   public JButton reponseButton;
   public JButton nextButton;
   public JCheckBox buttonInv;
   public JMenuItem item1;
   public JMenuItem item2;
   
   public GUI ()
   {
		JFrame frame = new JFrame ("Super Challenger");
		frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		Container pane = frame.getContentPane ();
		
		JMenuBar menubar = new JMenuBar();
		JMenu menu1 = new JMenu("Fichier");
		item1 = new JMenuItem("Charger un questionnaire");
		item1.setMnemonic(KeyEvent.VK_C);
		// Both items share one listener class that tells them apart by event source, so item1 and
		// item2 must stay fields.
		item1.addActionListener(new MenuListener());
		item2 = new JMenuItem("Montrer la base de donnée");
		item2.setMnemonic(KeyEvent.VK_M);
		item2.addActionListener(new MenuListener());
		menu1.add(item1);
		menu1.add(item2);
		menubar.add(menu1);
		frame.setJMenuBar(menubar);
		
		Font font2 = new Font ("Arial", Font.PLAIN, 12);
		textQuestion = new JTextArea ();
		textQuestion.setFont (font2);
		textQuestion.setColumns (30);
		textQuestion.setLineWrap (true);
		textQuestion.setRows (3);
		textQuestion.setWrapStyleWord (true);
		textQuestion.setEditable (false);	
		
		JScrollPane panelQ = new JScrollPane (textQuestion);
		panelQ.setBackground (Color.WHITE);
		panelQ.setBorder (BorderFactory.createCompoundBorder (
		BorderFactory.createTitledBorder ("Question"),
		BorderFactory.createEmptyBorder (5, 5, 5, 5)));
		
		textArea = new JTextArea ();
		textArea.setFont (font2);
		textArea.setColumns (10);
		textArea.setLineWrap (true);
		textArea.setRows (5);
		textArea.setWrapStyleWord (true);
		// The only editable area, and its text is what correctButton passes to Challenger.correct.
		textArea.setEditable (true);			
		
		JScrollPane panel = new JScrollPane (textArea);
		panel.setBackground (Color.WHITE);
		panel.setBorder (BorderFactory.createCompoundBorder (
		BorderFactory.createTitledBorder ("Réponse"),
		BorderFactory.createEmptyBorder (5, 5, 5, 5)));
		
		correctButton=new JButton("Corriger");
		// All four buttons use this object's actionPerformed, which dispatches on the event
		// source.
		correctButton.addActionListener(this);
		restartButton=new JButton("Commencer");
		restartButton.addActionListener(this);
		reponseButton=new JButton("Réponse");
		reponseButton.addActionListener(this);
		nextButton=new JButton();
		// ImageIcon given a file name reads the image from that path, relative to the working
		// directory.
		nextButton.setIcon(new ImageIcon("fleche.jpg"));
		nextButton.setBackground(Color.WHITE);
		nextButton.addActionListener(this);
		buttonInv = new JCheckBox("Question/Réponses inversées");
		ItemListener listenerInv = new InvButtonListener();
		buttonInv.setBackground(Color.WHITE);
		buttonInv.addItemListener(listenerInv);
		Box hbox=Box.createHorizontalBox();
		hbox.add(correctButton);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(reponseButton);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(nextButton);
		
		
		textArea2 = new JTextArea ();
		textArea2.setFont (font2);
		textArea2.setColumns (20);
		textArea2.setLineWrap (true);
		textArea2.setRows (5);
		textArea2.setWrapStyleWord (true);
		textArea2.setEditable (false);	

		JScrollPane panel2 = new JScrollPane (textArea2);
		panel2.setBackground (Color.WHITE);
		panel2.setBorder (BorderFactory.createCompoundBorder (
		BorderFactory.createTitledBorder ("Feedback"),
		BorderFactory.createEmptyBorder (5, 5, 5, 5)));
		textArea2.setText("Bienvenue dans SuperChallenge, un programme amusant et pédagogique pour vous tester sur votre matière préférée(or not). Bon amusement,\n\nDupont Jean");
		
		Box vbox=Box.createVerticalBox();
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
		Box hbox2=Box.createHorizontalBox(); 
		hbox2.add(buttonInv);
		hbox2.add(Box.createHorizontalStrut(10));
		vbox.add(hbox2);
	
		pane.setBackground(Color.WHITE);
		pane.add (vbox);
	
		frame.pack ();
		frame.setVisible (true);	
		
		// Created after the window, so the static areas already exist. Until a file loads,
		// isLoaded is false and every button only shows a prompt.
		challenger=new Challenger();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==correctButton)
		{
			if(challenger.isLoaded())
			{
				challenger.correct(textArea.getText());
			}
			else
			{
				textArea2.setText("Chargez d'abord une base de donnée");
			}
		}
		else if(e.getSource()==nextButton)
		{
			if(challenger.isLoaded())
			{
				// geti is the index of the current question. correct marks it answered on every
				// check, and giveAnswer marks it answered whatever the user chooses, so only a
				// question never checked blocks moving on.
				if(challenger.getTest().get(challenger.geti()).isAnswered())
				{
					// Cleared before askQuestion, which writes the final result into textArea2
					// once all questions are asked.
					textArea2.setText("");
					challenger.askQuestion();
				}
				else
				{
					textArea2.setText("Répondez d'abord à la question");
				}
			}
			else
			{
				textArea2.setText("Chargez d'abord une base de donnée");
			}
		}
		else
		{
			// Any other source, the answer button among them, lands here.
			if(challenger.isLoaded())
			{
				challenger.giveAnswer();
			}
			else
			{
				textArea2.setText("Chargez d'abord une base de donnée");
			}
		}
	}
	
	private class InvButtonListener implements ItemListener 
	{
		public void itemStateChanged(ItemEvent e) 
		{
			// Challenger.inv is static and read at each question, check and revealed answer, so
			// ticking it mid-test swaps sides from the next such call on.
			if (e.getStateChange()==ItemEvent.SELECTED)
			{
				Challenger.inv=true;	
			}
			else
			{
				Challenger.inv=false;
			}
		}
	 }
	 
	 private class MenuListener implements ActionListener
	 {
		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource()==item1)
			{
				// Replaces the Challenger so the score, tries and answered flags all start fresh;
				// the static inv flag goes back to the checkbox, which an INVERSE file overrides.
				challenger=new Challenger();
				Challenger.inv=buttonInv.isSelected();
				// Opens the file chooser and, once a question count is given, asks the first
				// question.
				challenger.loadQuestionTable();
			}
			else
			{
				if(challenger.isLoaded())
				{
					// Opens a new window on each click; JFrame's default close action only hides
					// it, so the main window stays open.
					JFrame frame = new JFrame("Super Challenger - Database");
					Container pane = frame.getContentPane();
					Font font2 = new Font ("Arial", Font.PLAIN, 12);
					JTextArea area=new JTextArea();
					area.setFont (font2);
					area.setText(challenger.showDataBase());
					pane.add(area);
					frame.pack();
					frame.setVisible(true);
				}
				else 
				{
					textArea2.setText("Aucune base de donnée chargée");
				}
			}
		}
	 }
}
