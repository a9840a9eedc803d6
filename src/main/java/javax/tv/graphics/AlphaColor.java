/*
 * Color subclass that keeps its own packed ARGB value. getRGB, getAlpha, equals and hashCode all
 * read that field, so alpha survives even though the superclass constructors receive only opaque
 * colour data. Every constructor validates or derives the colour, then fills argb.
 */
package javax.tv.graphics;

import java.awt.Color;

public class AlphaColor extends Color
{

    /**
     * Packed as alpha<<24 | red<<16 | green<<8 | blue.
     */
    private int argb;
    private boolean alphaEnabled;

    public AlphaColor(float tvRed, float tvGreen, float tvBlue, float tvAlpha)
    {
        // Color's own constructor rejects out-of-range RGB first. The combined message built below
        // is therefore reached only when red, green and blue are valid.
        super(tvRed, tvGreen, tvBlue);
        alphaEnabled = true;
        // Collects the name of every out-of-range component into one message. For example, alpha
        // 1.5 alone yields "Color parameter outside of expected range: Alpha".
        String s = "";
        if (tvRed < 0.0F || tvRed > 1.0F)
            s = (new StringBuffer()).append(s).append(" Red").toString();
        if (tvGreen < 0.0F || tvGreen > 1.0F)
            s = (new StringBuffer()).append(s).append(" Green").toString();
        if (tvBlue < 0.0F || tvBlue > 1.0F)
            s = (new StringBuffer()).append(s).append(" Blue").toString();
        if (tvAlpha < 0.0F || tvAlpha > 1.0F)
            s = (new StringBuffer()).append(s).append(" Alpha").toString();
        if (s.length() > 0)
            throw new IllegalArgumentException((new StringBuffer()).
											   append("Color parameter outside of expected range:").
											   append(s).toString());
        if (!alphaEnabled)
            tvAlpha = 1.0F;
        // Each component is scaled by 255 and truncated, not rounded. For example, (1.0, 0.5, 0.0,
        // 0.5) gives alpha 127, red 255, green 127, blue 0, which packs to 0x7FFF7F00.
        argb = ((int)(tvAlpha * 255F) & 0xff) << 24 | ((int)(tvRed * 255F) & 0xff) << 16 | ((int)(tvGreen * 255F) & 0xff) << 8 | (int)(tvBlue * 255F) & 0xff;
    }

    public AlphaColor(int tvRgb, boolean tvHasalpha)
    {
    	// Color(int) treats the colour as opaque. argb keeps the caller's top byte only when
    	// tvHasalpha is true. Otherwise that byte is forced to 0xFF, so 0x80123456 becomes
    	// 0xFF123456.
    	super(tvRgb);
        alphaEnabled = true;
        if (tvHasalpha && alphaEnabled)
            argb = tvRgb;
        else
            argb = 0xff000000 | tvRgb;
    }

    public AlphaColor(int tvRed, int tvGreen, int tvBlue, int tvAlpha)
    {
        super(tvRed, tvGreen, tvBlue);
        alphaEnabled = true;
        String s = "";
        if (tvRed < 0 || tvRed > 255)
            s = (new StringBuffer()).append(s).append(" Red").toString();
        if (tvGreen < 0 || tvGreen > 255)
            s = (new StringBuffer()).append(s).append(" Green").toString();
        if (tvBlue < 0 || tvBlue > 255)
            s = (new StringBuffer()).append(s).append(" Blue").toString();
        if (tvAlpha < 0 || tvAlpha > 255)
            s = (new StringBuffer()).append(s).append(" Alpha").toString();
        if (s.length() > 0)
            throw new IllegalArgumentException((new StringBuffer()).
											   append("Color parameter outside of expected range:").
											   append(s).toString());
        if (!alphaEnabled)
            tvAlpha = 255;
        // For example, (10, 20, 30, 128) packs to 0x800A141E.
        argb = (tvAlpha & 0xff) << 24 | (tvRed & 0xff) << 16 | (tvGreen & 0xff) << 8 | tvBlue & 0xff;
    }

    public AlphaColor(Color tvC)
    {
        // The superclass copy loses alpha, but argb keeps the source's full getRGB value including
        // its alpha byte.
        super(tvC.getRGB());
        alphaEnabled = true;
        if (!alphaEnabled)
            argb = 0xff000000 | tvC.getRGB();
        else
            argb = tvC.getRGB();
    }
    
    public java.awt.Color brighter()
    {
        return super.brighter();
    }

    public java.awt.Color darker()
    {
        return super.darker();
    }

    /**
     * Compares the full ARGB value, so colours with equal RGB but different alpha are unequal. A
     * plain Color argument always returns false.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof AlphaColor)
        	if (((AlphaColor)obj).getRGB() == getRGB())
        		return true;
        return false;
    }
    
    public int getAlpha()
    {
        // The unsigned shift yields 0..255. A signed shift would turn 0x80 into a negative alpha.
        return getRGB() >>> 24;
    }

    public int getRGB()
    {
        return argb;
    }
    
    /**
     * Uses the same argb value as equals, so equal objects hash alike.
     */
    public int hashCode()
    {
    	return argb;
    }

    /**
     * Produces output such as "javax.tv.graphics.AlphaColor[255,127,0,127]".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName()).append("[")
              .append(getRed()).append(",")
              .append(getGreen()).append(",")
              .append(getBlue()).append(",")
              .append(getAlpha()).append("]");
        return buffer.toString();
    }
}
