package memory.om;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One game: the dealt cards, the pairs found and the try in progress.
 */
public class Jeu {

	private ArrayList<Integer> cartes = new ArrayList<Integer>();
	private boolean[] trouvees;
	private int premiere = -1;
	private int nbPairesTrouvees = 0;
	private int nbCoupsJoues = 0;

	/**
	 * Deals the values 1 to nbPaires, each on two cards. In Triche mode the cards stay in order,
	 * each pair side by side; otherwise they are shuffled.
	 */
	public Jeu(int nbPaires, boolean triche) {
		for (int valeur = 1; valeur <= nbPaires; valeur++) {
			cartes.add(valeur);
			cartes.add(valeur);
		}
		if (!triche) {
			Collections.shuffle(cartes);
		}
		trouvees = new boolean[cartes.size()];
	}

	/**
	 * Turns the card at index. ERREUR, with nothing changed, for an index that is not a card, a
	 * card already found, or the card already turned in this try.
	 */
	public Reponse jouer(int index) {
		if (index < 0 || index >= cartes.size() || trouvees[index] || index == premiere) {
			return Reponse.ERREUR;
		}
		if (premiere < 0) {
			premiere = index;
			return Reponse.PREMIERE;
		}
		int autre = premiere;
		premiere = -1;
		nbCoupsJoues++;
		if (!cartes.get(autre).equals(cartes.get(index))) {
			return Reponse.PERDU;
		}
		trouvees[autre] = true;
		trouvees[index] = true;
		nbPairesTrouvees++;
		return Reponse.GAGNE;
	}

	public int getCarteValeur(int index) {
		return cartes.get(index);
	}

	/**
	 * True once every pair is found.
	 */
	public boolean isPartieTerminee() {
		return nbPairesTrouvees == cartes.size() / 2;
	}

	/**
	 * Tries made so far: one per GAGNE or PERDU.
	 */
	public int getNbCoupsJoues() {
		return nbCoupsJoues;
	}
}
