/*
 * Describes a video scaling from a source rectangle to a destination rectangle, with per-axis
 * scale factors worked out once at construction. Both rectangles are cloned on the way in and on
 * the way out, so callers cannot change the stored state. Equality and the hash code use only the
 * two rectangles.
 */
package javax.tv.media;

import java.awt.Rectangle;

public class AWTVideoSize {
	private Rectangle source;

	private Rectangle destination;

	private float xScale = 1.0F;

	private float yScale = 1.0F;

	public AWTVideoSize(Rectangle srcRect, Rectangle destRect) {

		this.source = (Rectangle) srcRect.clone();
		this.destination = (Rectangle) destRect.clone();
		// Each scale is destination size over source size, so a source width of 720 and a
		// destination width of 360 give 0.5; a zero source width gives an infinite or NaN factor
		// rather than an exception.
		this.xScale = this.destination.width / (float) this.source.width;
		this.yScale = this.destination.height / (float) this.source.height;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof AWTVideoSize)) {
			return false;
		}
		AWTVideoSize other = (AWTVideoSize) obj;
		if (!other.getDestination().equals(this.destination)) {
			return false;
		}
		if (!other.getSource().equals(this.source)) {
			return false;
		}
		return true;
	}

	public Rectangle getDestination() {
		return (Rectangle) this.destination.clone();
	}

	public Rectangle getSource() {
		return (Rectangle) this.source.clone();
	}

	public float getXScale() {
		return this.xScale;
	}

	public float getYScale() {
		return this.yScale;
	}

	public int hashCode() {
		return this.source.hashCode() ^ this.destination.hashCode();
	}

	public String toString() {
		return (getClass().getName() + "[source=" + this.source.toString() + ",dest=" + this.destination.toString() + "]");
	}
}
