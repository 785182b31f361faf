/*
 * Stand-in for the Array class of the ObjectSpace JGL collections, which no package registry
 * serves. Only the members the project calls, written from its callers: a growable sequence
 * kept in a java.util.Vector.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Array implements Serializable
{
	private Vector items;

	public Array()
	{
		items = new Vector();
	}

	/**
	 * Holds size null elements.
	 */
	public Array(int size)
	{
		items = new Vector(size);
		items.setSize(size);
	}

	public void put(int index, Object object)
	{
		items.setElementAt(object, index);
	}

	public Object at(int index)
	{
		return items.elementAt(index);
	}

	public void add(Object object)
	{
		items.addElement(object);
	}

	public int size()
	{
		return items.size();
	}

	/**
	 * @return the index of the first equal element, or -1
	 */
	public int indexOf(Object object)
	{
		return items.indexOf(object);
	}

	public boolean contains(Object object)
	{
		return items.contains(object);
	}

	public Enumeration elements()
	{
		return items.elements();
	}

	public void clear()
	{
		items.removeAllElements();
	}

	/**
	 * Removes every element equal to the object.
	 * @return how many were removed
	 */
	public int remove(Object object)
	{
		int count = 0;
		while (items.removeElement(object))
			count++;
		return count;
	}
}
