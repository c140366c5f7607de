package Utils;

/**
 * Pixel coordinates of a drawn cell, kept so that GamePanelV.clean can erase it.
 */
public class Position {
	public int x;
	public int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
