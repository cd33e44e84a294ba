/*
 * Drives the launcher and game windows through the Swing event thread: each test sets the
 * launcher's lists and radio buttons through partie, clicks its start button, then clicks card
 * buttons and reads labels, icons and message boxes. Every lookup walks the component trees of
 * Window.getWindows(), so the @After step disposes every window to keep one test's windows out of
 * the next one's searches. Clicks and reads go through invokeAndWait or attendre, which polls
 * because windows and boxes appear after a delay. Cheat mode is used wherever a test needs to know
 * where the pairs lie.
 */
package memory.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Plays through the launcher and the game dialog as the program joins them. Needs a display.
 */
public class MemoryFenetreTest {

	private MemoryLauncher lanceur;

	@After
	public void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void lanceurOuvreLaPartieChoisie() throws Exception {
		// First list at index 3 gives 4 cards and the second list at index 5 selects DBZ, the
		// sixth back in DosCarte order; in cheat order cards 0 and 1 both hold value 1, so they
		// form a pair.
		MemoryFenetre partie = partie(3, 5, true, 4, true);
		List<JButton> cartes = cartes(partie);
		assertEquals(4, cartes.size());
		assertEquals("DBZ.png", image(cartes.get(3)));
		assertEquals("Tour du joueur 1", texte(partie, "Tour"));
		jouer(cartes, 0, 1);
		assertEquals("dbz/1.png", image(cartes.get(1)));
		assertEquals("Score du joueur 1 : 1", texte(partie, "Score du joueur 1"));
		assertTrue(lanceur.isShowing());
	}

	@Test
	public void jeuSolo() throws Exception {
		MemoryFenetre partie = partie(3, 0, false, 0, true);
		List<JButton> cartes = cartes(partie);
		// The second click on the same card is refused, so card 0 stays face up and no try is
		// counted.
		jouer(cartes, 0, 0);
		assertEquals("nombre/1.png", image(cartes.get(0)));
		assertEquals("Coups joués : 0", texte(partie, "Coups"));
		jouer(cartes, 2, 1);
		assertEquals("nombre/2.png", image(cartes.get(2)));
		// Card 1, clicked while the missed pair is still face up, stays face down; the try count
		// of 2 at the end shows this click started no try.
		assertEquals("CLASSIQUE.png", image(cartes.get(1)));
		assertEquals("Coups joués : 1", texte(partie, "Coups"));
		// Long enough for the game to turn the missed cards back, as the next two checks expect.
		Thread.sleep(1300);
		assertEquals("CLASSIQUE.png", image(cartes.get(0)));
		assertEquals("CLASSIQUE.png", image(cartes.get(2)));
		// The third click hits a card already found and changes nothing.
		jouer(cartes, 0, 1, 1);
		assertEquals("nombre/1.png", image(cartes.get(0)));
		assertEquals("Score total : 1", texte(partie, "Score total"));
		assertEquals("Coups joués : 2", texte(partie, "Coups"));
	}

	@Test
	public void finDePartie() throws Exception {
		MemoryFenetre partie = partie(3, 0, false, 1, true);
		// In cheat order 0-1 and 2-3 are the two pairs; a solo game ends with no winner line in
		// the message.
		jouer(cartes(partie), 0, 1, 2, 3);
		assertEquals("Partie terminée", fermerMessage());
		assertEquals(new Color(0, 250, 0), bouton(partie, "Nouvelle Partie").getBackground());
	}

	@Test
	public void deuxJoueurs() throws Exception {
		MemoryFenetre partie = partie(3, 0, true, 2, true);
		List<JButton> cartes = cartes(partie);
		// Cards 0 and 2 differ, so the turn passes to player 2, shown in red; a found pair then
		// keeps the turn with player 2.
		jouer(cartes, 0, 2);
		assertEquals("Tour du joueur 2", texte(partie, "Tour"));
		assertEquals(new Color(240, 0, 0), label(partie, "Tour").getForeground());
		Thread.sleep(1300);
		jouer(cartes, 0, 1);
		assertEquals("Score du joueur 2 : 1", texte(partie, "Score du joueur 2"));
		assertEquals("Tour du joueur 2", texte(partie, "Tour"));
		jouer(cartes, 2, 3);
		assertEquals("Partie terminée\nVictoire du Joueur 2", fermerMessage());
	}

	@Test
	public void egaliteEtRetourAuJoueur1() throws Exception {
		MemoryFenetre partie = partie(1, 0, true, 0, true);
		List<JButton> cartes = cartes(partie);
		// Sixteen cards in cheat order: player 1 finds 0-1 and misses 2-4, player 2 finds 2-3 and
		// 4-5 and misses 6-8, player 1 finds 6-7, 8-9, 10-11 and misses 12-14, player 2 finds
		// 12-13 and 14-15, so each ends with 4 pairs.
		jouer(cartes, 0, 1, 2, 4);
		Thread.sleep(1300);
		jouer(cartes, 2, 3, 4, 5, 6, 8);
		assertEquals("Tour du joueur 1", texte(partie, "Tour"));
		assertEquals(new Color(0, 0, 240), label(partie, "Tour").getForeground());
		Thread.sleep(1300);
		jouer(cartes, 6, 7, 8, 9, 10, 11, 12, 14);
		Thread.sleep(1300);
		jouer(cartes, 12, 13, 14, 15);
		assertEquals("Partie terminée\nÉgalité", fermerMessage());
	}

	@Test
	public void menus() throws Exception {
		MemoryFenetre partie = partie(2, 0, false, 3, false);
		cliquer(menu(partie, "Info"));
		assertTrue(fermerMessage().contains("Memory"));
		partie = nouvellePartie(menu(partie, "Nouvelle partie"));
		// With the first list at index 2 the game opened from the menu has 10 cards.
		assertEquals(10, cartes(partie).size());
		partie = nouvellePartie(bouton(partie, "Nouvelle Partie"));
		cliquer(menu(partie, "Quitter"));
		// Quitter disposes the game window only; the launcher keeps showing.
		assertFalse(partie.isDisplayable());
		assertTrue(lanceur.isShowing());
	}

	/** Sets the launcher's lists and buttons, clicks "Nouvelle partie" and returns the game. */
	private MemoryFenetre partie(int nb, int dos, boolean duo, int type, boolean triche) throws Exception {
		lanceur = attendre(() -> new MemoryLauncher());
		SwingUtilities.invokeAndWait(() -> {
			lanceur.setVisible(true);
			List<JComboBox> listes = composants(lanceur, JComboBox.class);
			listes.get(0).setSelectedIndex(nb);
			listes.get(1).setSelectedIndex(dos);
			listes.get(2).setSelectedIndex(type);
			for (JRadioButton radio : composants(lanceur, JRadioButton.class)) {
				if (radio.getText().equals(duo ? "Deux" : "Un") || radio.getText().equals(triche ? "Triche" : "Normal")) {
					radio.setSelected(true);
				}
			}
		});
		return nouvellePartie(bouton(lanceur, "Nouvelle partie"));
	}

	private MemoryFenetre nouvellePartie(AbstractButton bouton) throws Exception {
		// Keeps the game showing before the click so the assertion proves a new window opened.
		Window avant = partieOuverte();
		cliquer(bouton);
		MemoryFenetre partie = attendre(() -> partieOuverte());
		assertNotSame(avant, partie);
		return partie;
	}

	private static MemoryFenetre partieOuverte() {
		return (MemoryFenetre) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof MemoryFenetre && w.isShowing()).findFirst().orElse(null);
	}

	/** Waits for a message box, closes it and returns its message. */
	private static String fermerMessage() throws Exception {
		JOptionPane boite = attendre(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.flatMap(w -> composants(w, JOptionPane.class).stream()).findFirst().orElse(null));
		// Closing the box's window ends its modal wait; the empty invokeAndWait lets the events
		// this queues run before the test goes on.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(boite).dispose());
		SwingUtilities.invokeAndWait(() -> { });
		return boite.getMessage().toString();
	}

	private static void jouer(List<JButton> cartes, int... indices) throws Exception {
		for (int i : indices) {
			cliquer(cartes.get(i));
		}
	}

	private static void cliquer(AbstractButton bouton) throws Exception {
		// Posted with invokeLater so a click that opens a modal box cannot block this thread; the
		// empty invokeAndWait returns once the click has run or once the box's own event loop is
		// pumping.
		SwingUtilities.invokeLater(() -> bouton.doClick(0));
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static <T> T attendre(Callable<T> recherche) throws Exception {
		// Up to 100 polls 50 ms apart, about five seconds, before failing.
		for (int i = 0; i < 100; i++) {
			FutureTask<T> tache = new FutureTask<T>(recherche);
			// The search runs on the event thread; get then returns at once and rethrows anything
			// the search threw.
			SwingUtilities.invokeAndWait(tache);
			if (tache.get() != null) {
				return tache.get();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Fenêtre introuvable");
	}

	private static <T> List<T> composants(Container parent, Class<T> type) {
		List<T> trouves = new ArrayList<T>();
		// Depth-first in child order, so the three combo boxes come back in the tree order that
		// partie indexes as 0, 1 and 2.
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				trouves.add(type.cast(c));
			}
			if (c instanceof Container) {
				trouves.addAll(composants((Container) c, type));
			}
		}
		return trouves;
	}

	private static List<JButton> cartes(Container parent) {
		// Card buttons are told apart from named buttons by their empty text.
		return composants(parent, JButton.class).stream().filter(b -> b.getText().isEmpty()).collect(Collectors.toList());
	}

	private static JButton bouton(Container parent, String texte) {
		return composants(parent, JButton.class).stream().filter(b -> b.getText().equals(texte)).findFirst().get();
	}

	private static JMenuItem menu(MemoryFenetre partie, String texte) {
		// A menu's items sit in its popup menu, not among its children, so the search goes through
		// getPopupMenu.
		return composants(partie.getJMenuBar(), JMenu.class).stream()
				.flatMap(m -> composants(m.getPopupMenu(), JMenuItem.class).stream())
				.filter(item -> item.getText().equals(texte)).findFirst().get();
	}

	/**
	 * First label whose text starts with the prefix, which is why "Score du joueur 1" is given in
	 * full.
	 */
	private static JLabel label(Container parent, String debut) {
		return composants(parent, JLabel.class).stream().filter(l -> l.getText().startsWith(debut)).findFirst().get();
	}

	private static String texte(Container parent, String debut) {
		return label(parent, debut).getText();
	}

	/** The image's path under /memory/ihm/img/. */
	private static String image(JButton carte) {
		String chemin = ((ImageIcon) carte.getIcon()).getDescription();
		// The icon description holds the image path; 5 is the length of "/img/".
		return chemin.substring(chemin.indexOf("/img/") + 5);
	}
}
