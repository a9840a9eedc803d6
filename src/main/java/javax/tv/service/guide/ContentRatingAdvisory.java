package javax.tv.service.guide;

/**
 * Names returned by getDimensionNames are the keys for getRatingLevel and getRatingLevelText.
 */
public interface ContentRatingAdvisory {

	/**
	 * Checks if rating dimension is exceeded by the current user level.
	 * 
	 * @return true if rating is exceeded by current user level
	 */
	public boolean exceeds();

	/**
	 * Returns the rating dimension names
	 * 
	 * @return rating dimension names
	 */
	public String[] getDimensionNames();

	/**
	 * Returns description for rating of current dimension
	 * 
	 * @return description
	 */
	public String getDisplayText();

	/**
	 * Returns current rating level
	 * 
	 * @return rating level
	 */
	public short getRatingLevel(String ratingDimension);

	/**
	 * Returns display text
	 * 
	 * @return rating level text
	 */
	public String getRatingLevelText(String ratingDimension);

}
