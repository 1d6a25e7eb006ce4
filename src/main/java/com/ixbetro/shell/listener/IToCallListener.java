/*
 * Handler for one game-to-shell call type; its return string goes back to the game through
 * callShellFunction.
 */
package com.ixbetro.shell.listener;

public interface IToCallListener {

	public String toCall(String data);
}
