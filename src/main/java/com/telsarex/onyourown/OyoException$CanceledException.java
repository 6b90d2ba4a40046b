package com.telsarex.onyourown;

public class OyoException$CanceledException extends OyoException {
	public OyoException$CanceledException() {
		// Title and raw data are both empty; only the exception type carries meaning.
		super("", "");
	}
}
