/*
 * Strict point-in-rectangle test; a point exactly on any edge counts as outside.
 */
package game;

public final class Geometry {
	public static boolean isInside(int orgX, int orgY, int regionX, int regionY, int regionWidth,
			int regionHeight) {
		return orgX > regionX && orgX < regionX + regionWidth
				&& orgY > regionY && orgY < regionY + regionHeight;
	}
}
