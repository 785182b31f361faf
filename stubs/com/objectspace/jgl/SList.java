/*
 * Stand-in for the SList (singly linked list) class of the ObjectSpace JGL collections, which no
 * package registry serves. Only the members the project calls, written from its callers.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedList;

public class SList implements Serializable
{
	LinkedList items = new LinkedList();

	public void pushFront(Object object)
	{
		items.addFirst(object);
	}

	public void pushBack(Object object)
	{
		items.addLast(object);
	}

	/**
	 * Removes and returns the first element.
	 */
	public Object popFront()
	{
		return items.removeFirst();
	}

	/**
	 * Removes and returns the last element.
	 */
	public Object popBack()
	{
		return items.removeLast();
	}

	public void add(Object object)
	{
		pushBack(object);
	}

	public Enumeration elements()
	{
		return java.util.Collections.enumeration(items);
	}

	public void clear()
	{
		items.clear();
	}

	/**
	 * Equal when the other list holds equal elements in the same order.
	 */
	public boolean equals(Object object)
	{
		return object instanceof SList && items.equals(((SList)object).items);
	}

	public int hashCode()
	{
		return items.hashCode();
	}

	/**
	 * @return an iterator at the first element
	 */
	public SListIterator begin()
	{
		return new SListIterator(items);
	}
}
