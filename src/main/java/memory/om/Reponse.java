package memory.om;

/**
 * Answer of Jeu.jouer: first card of a try, pair found, mismatch, or a move that is refused.
 */
public enum Reponse {
	PREMIERE, GAGNE, PERDU, ERREUR
}
