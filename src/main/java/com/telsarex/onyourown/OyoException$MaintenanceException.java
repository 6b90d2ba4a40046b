package com.telsarex.onyourown;

public class OyoException$MaintenanceException extends OyoException {
	public OyoException$MaintenanceException() {
		// Title and raw data are both empty; only the exception type distinguishes it.
		super("", "");
	}
}
