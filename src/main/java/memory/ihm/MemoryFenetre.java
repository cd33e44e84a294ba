/*
 * Runs one Memory game in a modal dialog: a grid of face-down card buttons backed by a Jeu model,
 * with a move counter, a total score and, in two-player mode, per-player scores and a turn banner.
 * Clicks on card buttons, menu items and the Nouvelle Partie button all go through
 * actionPerformed, which passes the grid index to Jeu.jouer and turns the returned Reponse into
 * icon and score changes. A first pick is shown and kept in firstCard. A match leaves both cards
 * face up and scores a point. A miss shows both cards for one second while freezeMode drops all
 * input, then turns them back and passes the turn. Starting a new game disposes this dialog and
 * builds a fresh one with the same settings.
 */
package memory.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import memory.om.DosCarte;
import memory.om.Jeu;
import memory.om.Reponse;

public class MemoryFenetre extends JDialog implements ActionListener {

	private ArrayList<JButton> buttons;
	/**
	 * Card count chosen in the launcher (24, 16, 10 or 4); it sets both the grid shape and the
	 * size given to Jeu.
	 */
	private int nbCases;
	private JButton newPartie;
	private int typeCarte;
	private Jeu game;
	/**
	 * Button revealed by the last PREMIERE answer; the one-second timer after a miss turns it face
	 * down along with the second card.
	 */
	private JButton firstCard;
	/**
	 * Copied from Jeu after each card click rather than counted here.
	 */
	private int nbCoups = 0;
	private JLabel labelNbCoups;
	private JLabel labelScore;
	/**
	 * scoreTotal counts every pair found; score1 and score2 split the same pairs by player and are
	 * only updated and shown in two-player mode.
	 */
	private int scoreTotal = 0;
	private int score1 = 0;
	private int score2 = 0;
	/**
	 * True while a missed pair is on display; actionPerformed then ignores every event, menu items
	 * included, until the timer clears it.
	 */
	private boolean freezeMode;
	private boolean triche;
	private boolean jeuDuo;
	/**
	 * Position in DosCarte.values(); the name of that constant is the file name of the card-back
	 * image.
	 */
	private int indexDos;
	private JPanel duoPanel;
	/**
	 * True while player 1 has the turn; only read and changed when jeuDuo is set.
	 */
	private boolean tourJ1;
	private JLabel labelScore1;
	private JLabel labelScore2;
	private JLabel labelSituationJoueur;

	MemoryFenetre(boolean pIsTricheOn, boolean pDuo, int pTypeCarte, int pNbCartes, int pIndexDosCarte) {

		setTitle("Memory");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel grillePanel = new JPanel();
		JPanel subBarPanel = new JPanel(new BorderLayout());
		JPanel scorePanel = new JPanel();

		duoPanel = new JPanel(new BorderLayout());
		JPanel scoreDuoPanel = new JPanel(new GridLayout(2, 1));

		nbCases = pNbCartes;
		triche = pIsTricheOn;
		typeCarte = pTypeCarte;
		indexDos = pIndexDosCarte;
		jeuDuo = pDuo;

		add(contentPanel);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		contentPanel.add(grillePanel, BorderLayout.CENTER);
		contentPanel.add(subBarPanel, BorderLayout.SOUTH);

		// GridLayout keeps the row count and derives the columns from the number of buttons: 24
		// cards give 4 rows (square root 4.89 truncated) of 6 columns, 10 cards give 3 rows of 4,
		// and 16 cards give 4 by 4.
		grillePanel.setLayout(new GridLayout((int) Math.sqrt(nbCases), (int) Math.sqrt(nbCases), 5, 5));
		grillePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu menuJeu = new JMenu("Jeu");
		menuBar.add(menuJeu);
		JMenu menuAide = new JMenu("?");
		menuBar.add(menuAide);
		
		JMenuItem itemNewGame = new JMenuItem("Nouvelle partie");
		itemNewGame.setActionCommand("newGame");
		itemNewGame.addActionListener(this);
		menuJeu.add(itemNewGame);
		
		JMenuItem itemQuit = new JMenuItem("Quitter");
		itemQuit.setActionCommand("quitter");
		itemQuit.addActionListener(this);
		menuJeu.add(itemQuit);
		
		JMenuItem itemInfo = new JMenuItem("Info");
		itemInfo.setActionCommand("info");
		itemInfo.addActionListener(this);
		menuAide.add(itemInfo);

		buttons = new ArrayList<JButton>();

		Color couleurBouton = new Color(250, 250, 250);

		for (int i = 0; i < nbCases; i++) {
			buttons.add(new JButton());

			buttons.get(i).setPreferredSize(new Dimension(100, 150));
			buttons.get(i).setBackground(couleurBouton);

			// Every card starts face down with the chosen back image; the timer after a miss
			// rebuilds the same path to turn cards back.
			buttons.get(i).setIcon(new ImageIcon(getClass().getResource("/memory/ihm/img/" + DosCarte.values()[indexDos] + ".png")));

			buttons.get(i).addActionListener(this);

			grillePanel.add(buttons.get(i));
		}

		subBarPanel.setPreferredSize(new Dimension(300, 80));
		subBarPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 25, 5));

		labelNbCoups = new JLabel("Coups joués : " + nbCoups);
		labelScore = new JLabel("Score total : " + scoreTotal);
		newPartie = new JButton("Nouvelle Partie");
		newPartie.setPreferredSize(new Dimension(150, 20));
		newPartie.setBackground(couleurBouton);
		subBarPanel.add(labelNbCoups, BorderLayout.WEST);
		subBarPanel.add(newPartie, BorderLayout.EAST);
		subBarPanel.add(scorePanel, BorderLayout.SOUTH);

		scorePanel.add(labelScore);

		// The button shares the "newGame" command with the menu item, so both take the same
		// restart path.
		newPartie.addActionListener(this);
		newPartie.setActionCommand("newGame");

		// The two-player panel starts in player 1's blue; changerTour swaps it with red.
		if (jeuDuo) {
			contentPanel.add(duoPanel, BorderLayout.WEST);
			duoPanel.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createLineBorder(new Color(0, 0, 240), 2, true),
							BorderFactory.createEmptyBorder(10, 10, 10, 10)));

			labelScore1 = new JLabel("Score du joueur 1 : " + score1);
			labelScore2 = new JLabel("Score du joueur 2 : " + score2);

			labelScore1.setForeground(new Color(0, 0, 240));
			labelScore2.setForeground(new Color(240, 0, 0));

			labelScore1.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
			labelScore2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));

			scoreDuoPanel.add(labelScore1);
			scoreDuoPanel.add(labelScore2);

			labelSituationJoueur = new JLabel("Tour du joueur 1");
			labelSituationJoueur.setForeground(new Color(0, 0, 240));
			labelSituationJoueur.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));

			duoPanel.add(scoreDuoPanel, BorderLayout.WEST);
			duoPanel.add(labelSituationJoueur, BorderLayout.CENTER);

			tourJ1 = true;
		}

		// Jeu receives half the card count, for example 12 for 24 cards.
		game = new Jeu(nbCases / 2, pIsTricheOn);

		// Because the dialog is modal, setVisible(true) on it blocks its caller until the dialog
		// is disposed.
		setModal(true);
		setResizable(false);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// While a miss is on display every click is dropped, so a third card cannot be turned and
		// the game cannot be restarted before the timer fires.
		if (freezeMode) {
			return;
		}

		switch (event.getActionCommand()) {

		case "newGame":
			this.dispose();
			// The replacement dialog is modal, so newG.setVisible blocks here until that game
			// window closes, and only then does this method continue.
			MemoryFenetre newG = new MemoryFenetre(triche, jeuDuo, typeCarte, nbCases, indexDos);
			newG.setVisible(true);
			break;

		case "quitter":
			this.dispose();
			break;

		case "info":
			JOptionPane.showMessageDialog(this, 
					"<html>" + "<h1>Memory</h1>" + "<br/>" + "<br/>"
					+ "Camille MARTIN - 2019" + "</html>", "Memory",
					JOptionPane.INFORMATION_MESSAGE);
			break;

		default:
			break;
		}

		// Only JButtons reach the card logic. Menu items are not JButtons, but the Nouvelle Partie
		// button is, and indexOf gives -1 for it.
		if (event.getSource() instanceof JButton) {
			final JButton caseChoisie = (JButton) event.getSource();
			int index = buttons.indexOf(caseChoisie);

			Reponse rep = game.jouer(index);

			int val = 0;
			System.out.println(index);

			// getCarteValeur is only asked for a real grid position, so val stays 0 for index -1.
			if (index >= 0) {
				val = game.getCarteValeur(index);
			}

			if (rep != Reponse.ERREUR) {

				// On a match only the second card needs its face, since the first was shown at
				// PREMIERE. Both stay face up, and the pair scores one point for whoever has the
				// turn.
				if (rep == Reponse.GAGNE) {
					caseChoisie.setIcon(getIcon(val));

					scoreTotal++;
					labelScore.setText("Score total : " + scoreTotal);
					if (jeuDuo){
						if(tourJ1){
							score1++;
							labelScore1.setText("Score du joueur 1 : " + score1);
						}else{
							score2++;
							labelScore2.setText("Score du joueur 2 : " + score2);
						}
					}

					if(game.isPartieTerminee()){
						afficherFinPartie();
					}

				} else {
					if (rep == Reponse.PREMIERE) {
						caseChoisie.setIcon(getIcon(val));
						firstCard = caseChoisie;

					} else {
						// A miss shows the second card. A one-shot Swing timer then turns both
						// cards back on the event thread after one second and lifts the freeze.
						if (rep == Reponse.PERDU) {
							caseChoisie.setIcon(getIcon(val));

							freezeMode = true;

							Timer timer = new Timer(1000, new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									caseChoisie.setIcon(new ImageIcon(getClass().getResource("/memory/ihm/img/" + DosCarte.values()[indexDos] + ".png")));
									firstCard.setIcon(new ImageIcon(getClass().getResource("/memory/ihm/img/" + DosCarte.values()[indexDos] + ".png")));
									freezeMode = false;
								}
							});

							timer.setRepeats(false);
							timer.start();

							// The turn passes at once, before the cards turn back. After a match
							// changerTour is not called, so the same player plays again.
							changerTour();

						}
					}
				}

			}
			// Read back from Jeu after every card click, whatever the answer.
			nbCoups = game.getNbCoupsJoues();
			labelNbCoups.setText("Coups joués : " + nbCoups);
		}
	}

	/**
	 * typeCarte follows the launcher list order: 0 Nombre, 1 Couleur, 2 Lettres, 3 Mahjong, 4 DBZ.
	 * Any other value returns null, which leaves a button without an icon. The image file is named
	 * after the card value.
	 */
	public ImageIcon getIcon(int val) {

		switch (typeCarte) {
		case 0:
			return new ImageIcon(getClass().getResource("/memory/ihm/img/nombre/" + val + ".png"));
		case 1:
			return new ImageIcon(getClass().getResource("/memory/ihm/img/couleur/" + val + ".png"));
		case 2:
			return new ImageIcon(getClass().getResource("/memory/ihm/img/lettres/" + val + ".png"));
		case 3:
			return new ImageIcon(getClass().getResource("/memory/ihm/img/mahjong/" + val + ".png"));
		case 4:
			return new ImageIcon(getClass().getResource("/memory/ihm/img/dbz/" + val + ".png"));
		default:
			return null;
		}
	}

	/**
	 * Toggles between player 1's blue and player 2's red on the banner text and the panel border;
	 * in single-player games nothing changes.
	 */
	public void changerTour() {
		if (jeuDuo) {
			if (tourJ1) {

				tourJ1 = false;
				labelSituationJoueur.setText("Tour du joueur 2");
				duoPanel.setBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createLineBorder(new Color(240, 0, 0), 2, true),
								BorderFactory.createEmptyBorder(10, 10, 10, 10)));
				labelSituationJoueur.setForeground(new Color(240, 0, 0));

			} else {

				tourJ1 = true;
				labelSituationJoueur.setText("Tour du joueur 1");
				duoPanel.setBorder(
						BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0, 0, 240), 2, true),
								BorderFactory.createEmptyBorder(10, 10, 10, 10)));
				labelSituationJoueur.setForeground(new Color(0, 0, 240));

			}

		}
	}
	
	/**
	 * Ranks the players by their pair counts and shows equal counts as a draw, then colours the
	 * Nouvelle Partie button green.
	 */
	public void afficherFinPartie(){
		if(jeuDuo){
			if(score1>score2){
				JOptionPane.showMessageDialog(this, "Partie terminée\nVictoire du Joueur 1");
			} else if(score1==score2){
				JOptionPane.showMessageDialog(this, "Partie terminée\nÉgalité");
			} else {
				JOptionPane.showMessageDialog(this, "Partie terminée\nVictoire du Joueur 2");	
			}
		} else{
			JOptionPane.showMessageDialog(this, "Partie terminée");
		}
		newPartie.setBackground(new Color(0, 250, 0));
	}

}
