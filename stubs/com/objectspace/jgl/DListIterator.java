/*
 * Stand-in for the DListIterator class of the ObjectSpace JGL collections, which no package
 * registry serves. Only the members the project calls, written from its callers.
 */
package com.objectspace.jgl;

import java.util.List;

public class DListIterator extends SListIterator
{
	DListIterator(List items)
	{
		super(items);
	}

	/**
	 * @return the current element
	 */
	public Object get()
	{
		return items.get(position);
	}

	public void advance()
	{
		position++;
	}

	/**
	 * @return the position of the current element
	 */
	public int index()
	{
		return position;
	}
}
