/*
 * Declares an empty public class with an empty nested permission class.
 */
package com.ralvevia.happypirate;

public final class Manifest {
	public static final class permission {
	}
}
