package game;

/**
 * Gives the score that the submit screen sends.
 */
interface ScoreSource {
	/**
	 * This is read twice per send: once for the form's label, once for the query.
	 */
	int getScore();
}
