/*
 * Stand-in for the Pair class of the ObjectSpace JGL collections, which no package registry
 * serves. Only the members the project calls, written from its callers.
 */
package com.objectspace.jgl;

import java.io.Serializable;

public class Pair implements Serializable
{
	public Object first;
	public Object second;

	public Pair(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}
}
