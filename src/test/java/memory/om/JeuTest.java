/*
 * Checks Jeu with no window: the values dealt in cheat and normal mode, the Reponse to each move,
 * the try count, the end of the game, and that refused moves change nothing.
 */
package memory.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class JeuTest {

	@Test
	public void donneTricheEnOrdreEtNormaleParPaires() {
		Jeu triche = new Jeu(3, true);
		for (int i = 0; i < 6; i++) {
			assertEquals(i / 2 + 1, triche.getCarteValeur(i));
		}
		// Counts each value of a shuffled 12-pair deal; slot 0 stays at 0 since values start at 1,
		// and 1 to 12 should each appear twice.
		int[] nombres = new int[13];
		Jeu normal = new Jeu(12, false);
		for (int i = 0; i < 24; i++) {
			nombres[normal.getCarteValeur(i)]++;
		}
		int[] attendus = new int[13];
		Arrays.fill(attendus, 1, 13, 2);
		assertEquals(Arrays.toString(attendus), Arrays.toString(nombres));
	}

	@Test
	public void reponsesCoupsEtFinDePartie() {
		// The cheat deal is [1,1,2,2]: 0 then 2 miss, 2-3 and 1-0 match, giving three tries, since
		// a PREMIERE counts none.
		Jeu jeu = new Jeu(2, true);
		assertEquals(Reponse.PREMIERE, jeu.jouer(0));
		assertEquals(Reponse.PERDU, jeu.jouer(2));
		assertEquals(1, jeu.getNbCoupsJoues());
		assertEquals(Reponse.PREMIERE, jeu.jouer(2));
		assertEquals(Reponse.GAGNE, jeu.jouer(3));
		assertFalse(jeu.isPartieTerminee());
		assertEquals(Reponse.PREMIERE, jeu.jouer(1));
		assertEquals(Reponse.GAGNE, jeu.jouer(0));
		assertEquals(3, jeu.getNbCoupsJoues());
		assertTrue(jeu.isPartieTerminee());
	}

	@Test
	public void erreursNeChangentRien() {
		Jeu jeu = new Jeu(2, true);
		assertEquals(Reponse.ERREUR, jeu.jouer(-1));
		assertEquals(Reponse.ERREUR, jeu.jouer(4));
		jeu.jouer(0);
		assertEquals(Reponse.ERREUR, jeu.jouer(0));
		assertEquals(Reponse.GAGNE, jeu.jouer(1));
		assertEquals(Reponse.ERREUR, jeu.jouer(1));
		assertEquals(Reponse.PREMIERE, jeu.jouer(2));
		// Card 0 is already found, so this is refused while card 2 stays the first of the try and
		// 3 then completes the pair.
		assertEquals(Reponse.ERREUR, jeu.jouer(0));
		assertEquals(Reponse.GAGNE, jeu.jouer(3));
		assertEquals(2, jeu.getNbCoupsJoues());
	}
}
