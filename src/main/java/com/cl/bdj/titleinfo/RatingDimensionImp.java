/*
 * Describes a single rating dimension with 256 levels, each described by its own number.
 */
package com.cl.bdj.titleinfo;

import javax.tv.service.RatingDimension;
import javax.tv.service.SIException;

/**
 * The disc's parental lock dimension: levels 0 to 255, as the parental level register holds them.
 */
public class RatingDimensionImp implements RatingDimension {
	private String name;

	public RatingDimensionImp(String name) {
		this.name = name;
	}

	public String getDimensionName() {
		return name;
	}

	public short getNumberOfLevels() {
		return 256;
	}

	public String[] getRatingLevelDescription(short ratingLevel) throws SIException {
		// Levels 0 to 255 pass: 7 gives {"7", "Parental level 7"}, while 256 or any negative level
		// throws SIException.
		if (ratingLevel < 0 || ratingLevel >= getNumberOfLevels()) {
			throw new SIException("rating level out of range: " + ratingLevel);
		}
		return new String[] { String.valueOf(ratingLevel), "Parental level " + ratingLevel };
	}
}
