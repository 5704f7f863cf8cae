package garnomex.GUI;

/**
 * A component's position as its left, top, right and bottom edges, each in 0 to 1000 units of
 * its container (see PercentLayout).
 */
public class ScreenPos {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public ScreenPos(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	// the form Parser.parsePos reads back, e.g. "0.0,0.0,1000.0,1000.0"
	public String toString() {
		return left + "," + top + "," + right + "," + bottom;
	}
}
