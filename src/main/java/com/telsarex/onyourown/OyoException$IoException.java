package com.telsarex.onyourown;

/**
 * Adds no state; exists so handlers can catch this type on its own.
 */
public class OyoException$IoException extends OyoException {
	public OyoException$IoException(String title, String rawData) {
		super(title, rawData);
	}
}
