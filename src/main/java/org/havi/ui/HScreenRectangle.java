package org.havi.ui;

/**
 * Defines floating point values for the location and dimensions of a two
 * dimensional rectangle on the HScreen.
 */

public class HScreenRectangle {
    /**
     * The value for the x coordinate of the rectangle.
     */
    public float x;

    /**
     * The value for the y coordinate of the rectangle.
     */
    public float y;

    /**
     * The value for the width of the rectangle.
     */
    public float width;

    /**
     * The value for the height of the rectangle.
     */
    public float height;

    /**
     * Constructs and initializes a HScreenRectangle with a floating point
     * coordinate system where x represents the horizontal direction and y
     * represents the vertical direction.
     * 
     * @param x
     *            X coordinate of the rectangle
     * @param y
     *            Y coordinate of the rectangle
     * @param width
     *            Width of the rectangle
     * @param height
     *            Height of the rectangle
     */
    public HScreenRectangle(float x, float y, float width, float height) {
        // Goes through setSize so the constructor rejects negative sizes in the same way.
        setLocation(x, y);
        setSize(width, height);
    }

    /**
     * Method setLocation changes the location to the new x and y(top left
     * corner) coordinates.
     * 
     * @param x
     *            the new x coordinate of the object.
     * @param y
     *            the new y coordinate of the object.
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Method setSize changes the size of the object to the new width and
     * height.
     * 
     * @param width
     *            the new width of the object.
     * @param height
     *            the new height of the object.
     */
    public void setSize(float width, float height) {
        // Zero is accepted. NaN passes both checks because comparisons with NaN are false. Both
        // checks run before either field is written, so a failed call leaves the old size intact.
        // Location has no range limit.
        if (width < 0.0f)
            throw new IllegalArgumentException("width < 0.0f");
        if (height < 0.0f)
            throw new IllegalArgumentException("height < 0.0f");

        this.width = width;
        this.height = height;
    }

};
