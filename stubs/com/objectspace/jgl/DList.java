/*
 * Stand-in for the DList (doubly linked list) class of the ObjectSpace JGL collections, which no
 * package registry serves. Only the members the project calls, written from its callers.
 */
package com.objectspace.jgl;

public class DList extends SList
{
	/**
	 * Removes and returns the element at the index.
	 */
	public Object remove(int index)
	{
		return items.remove(index);
	}

	/**
	 * @return an iterator at the first element
	 */
	public DListIterator begin()
	{
		return new DListIterator(items);
	}
}
