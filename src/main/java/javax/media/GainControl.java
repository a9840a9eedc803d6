/*
 * Sets mute, decibel gain and level. setDB and setLevel return a float result, and gain-change
 * listeners can be registered and removed.
 */
package javax.media;

/**
 * Audio gain control.
 */
public interface GainControl extends Control {

	void setMute(boolean mute);

	boolean getMute();

	float setDB(float gain);

	float getDB();

	float setLevel(float level);

	float getLevel();

	void addGainChangeListener(GainChangeListener listener);

	void removeGainChangeListener(GainChangeListener listener);
}
