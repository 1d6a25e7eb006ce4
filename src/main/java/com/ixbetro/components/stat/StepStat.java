/*
 * Names the startup steps that are reported to the server by their enum name.
 */
package com.ixbetro.components.stat;

public class StepStat {

	public enum StepType {
		StartUpGame, SDKLoginSuccess
	}
}
