/*
 * Shows a setup window where the player picks the card count, card back, number of players, card
 * face family and normal or cheat mode, then opens a game with those choices. Clicking Nouvelle
 * partie reads each control and passes the values to a new MemoryFenetre. Because that dialog is
 * modal, the call returns only when the game window closes. Closing this window ends the program.
 */
package memory.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class MemoryLauncher extends JFrame implements ActionListener {

	private JButton newGame;
	private JComboBox<String> choixtypeCarteCB;
	private JComboBox<String> choixNbCartesCB;
	private JComboBox<String> choixDosCartesCB;
	/**
	 * The constructor selects Un and Normal, so a game is single-player without cheating unless
	 * the player changes them.
	 */
	private JRadioButton radioUn = new JRadioButton("Un");
	private JRadioButton radioDeux = new JRadioButton("Deux");
	private JRadioButton radioNormal = new JRadioButton("Normal");
	private JRadioButton radioTriche = new JRadioButton("Triche");

	MemoryLauncher() {

		super("Memory");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setPreferredSize(new Dimension(500, 450));
		add(contentPanel);

		JLabel titre = new JLabel("<html>" + "<h1>" + "MEMORY" + "</h1>" + "</html>");
		JLabel labelNbCartes = new JLabel("Nombres de cartes : ");
		JLabel labelDosCarte = new JLabel("Dos de carte : ");
		JLabel labelNbJoueur = new JLabel("Nombre de Joueur :");
		// Seven rows of two cells hold exactly 14 components; the empty labels fill the left cell
		// so that Deux and Triche sit under Un and Normal.
		JPanel configPanel = new JPanel(new GridLayout(7, 2, 10, 10));
		JPanel northPanel = new JPanel(new GridBagLayout());
		JPanel southPanel = new JPanel(new GridBagLayout());

		// The selected index becomes typeCarte, so this order must match the cases in
		// MemoryFenetre.getIcon.
		String choixCarte[] = { "Nombre", "Couleur", "Lettres", "Mahjong", "DBZ" }; // Liste
																					// déroulante
		String choixNbCartes[] = { "24", "16", "10", "4" };
		// The selected index is used as a position in DosCarte.values() to find the back image.
		String choixDosCartes[] = { "Classique", "Hearthstone", "Pokemon", "Yugioh", "Bicycle", "DBZ" };

		choixNbCartesCB = new JComboBox<String>(choixNbCartes);
		choixtypeCarteCB = new JComboBox<String>(choixCarte);
		choixDosCartesCB = new JComboBox<String>(choixDosCartes);

		ButtonGroup grpNbJoueur = new ButtonGroup();
		grpNbJoueur.add(radioUn);
		grpNbJoueur.add(radioDeux);

		ButtonGroup grpModeJeu = new ButtonGroup();
		grpModeJeu.add(radioNormal);
		grpModeJeu.add(radioTriche);

		contentPanel.add(northPanel, BorderLayout.NORTH);
		contentPanel.add(configPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);

		configPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		configPanel.add(labelNbCartes);
		configPanel.add(choixNbCartesCB);
		configPanel.add(labelDosCarte);
		configPanel.add(choixDosCartesCB);
		configPanel.add(labelNbJoueur);
		configPanel.add(radioUn);
		configPanel.add(new JLabel(""));
		configPanel.add(radioDeux);
		configPanel.add(new JLabel("Type de carte : "));
		configPanel.add(choixtypeCarteCB);
		configPanel.add(new JLabel("Mode de jeu : "));
		configPanel.add(radioNormal);
		configPanel.add(new JLabel(""));
		configPanel.add(radioTriche);

		radioUn.setSelected(true);
		radioNormal.setSelected(true);

		northPanel.add(titre);
		titre.setForeground(new Color(0, 220, 0));
		newGame = new JButton("Nouvelle partie");
		newGame.setBackground(new Color(0, 250, 0));
		southPanel.add(newGame);
		southPanel.setBorder(new EmptyBorder(30, 10, 30, 10));

		newGame.addActionListener(this);
		// The combo boxes share this listener, but actionPerformed only reacts to the newGame
		// button, so changing a choice does nothing until a game is started.
		choixtypeCarteCB.addActionListener(this);
		choixNbCartesCB.addActionListener(this);
		choixDosCartesCB.addActionListener(this);

		setResizable(false);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) { // Clic sur les boutons
		Object source = e.getSource();

		if (source == newGame) {
			int typeCarte = choixtypeCarteCB.getSelectedIndex();
			// Converts the selected text, for example "16", into a count of 16 cards.
			int nbCartes = Integer.parseInt(choixNbCartesCB.getSelectedItem().toString());
			boolean jeuEnDuo = radioDeux.isSelected();
			boolean jeuTriche = radioTriche.isSelected();

			// Settings are read at click time, so each game uses the current choices; a restart
			// inside MemoryFenetre reuses the settings passed here.
			MemoryFenetre memory = new MemoryFenetre(jeuTriche, jeuEnDuo, typeCarte, nbCartes, choixDosCartesCB.getSelectedIndex());
			memory.setVisible(true);
		}
	}
}
