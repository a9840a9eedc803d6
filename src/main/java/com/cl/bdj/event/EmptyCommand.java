/*
 * A command whose execute and release both return without doing anything.
 */
package com.cl.bdj.event;

final class EmptyCommand implements BDJCommand {

	EmptyCommand(){}
	
	public void execute() {
		
	}
	
	public void release() {}
	
	
}
