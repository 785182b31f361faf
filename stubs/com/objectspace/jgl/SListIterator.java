/*
 * Stand-in for the SListIterator class of the ObjectSpace JGL collections, which no package
 * registry serves. Only the members the project calls, written from its callers.
 */
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.List;

public class SListIterator implements Enumeration
{
	List items;
	int position;

	SListIterator(List items)
	{
		this.items = items;
		this.position = 0;
	}

	public boolean atEnd()
	{
		return position >= items.size();
	}

	public boolean hasMoreElements()
	{
		return !atEnd();
	}

	/**
	 * Returns the current element and moves on.
	 */
	public Object nextElement()
	{
		return items.get(position++);
	}
}
