package com.cl.bdj.event;

/**
 * Command run by a BDJCommandRunner: execute, then release.
 */
public interface BDJCommand {
	/**
	 * Does the command's work; release is called after it returns.
	 */
	void execute();

	void release();
}
