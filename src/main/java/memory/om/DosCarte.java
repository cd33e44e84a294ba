package memory.om;

/**
 * Card backs, in the launcher's order. A constant's name is the file name of its image in
 * /memory/ihm/img/.
 */
public enum DosCarte {
	CLASSIQUE, HEARTHSTONE, POKEMON, YUGIOH, BICYCLE, DBZ
}
