/*
 * A named rating dimension with a short level count; asking for a level's descriptions may throw
 * SIException.
 */
package javax.tv.service;

public interface RatingDimension {
    String getDimensionName();

    short getNumberOfLevels();

    String[] getRatingLevelDescription(short ratingLevel) throws SIException;
}
