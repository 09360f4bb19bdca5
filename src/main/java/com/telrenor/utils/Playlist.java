/*
 * Serializable list of file paths with a current index.
 */
package com.telrenor.utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable
{
	List items = new ArrayList<String>();
	private int index;
	
	public void add(String path)
	{
		items.add(path);
	}
	
	public void next()
	{
		// The index wraps: with three items it goes 0, 1, 2, 0.
		index = items.isEmpty() ? 0 : ++index % items.size();
	}
	
	public String getValidPath()
	{
		if(items.isEmpty())
		{
			return null;
		}

		// An entry that is null, missing or unreadable is removed. The index then resets to 0 and
		// the search repeats until a readable path is found or the list is empty.
		String path = (String)items.get(index);
		
		if(path == null)
		{
			items.remove(index);
		}
		else
		{
			File file = new File(path);
		
			if(file.exists() && file.canRead())
			{
				return path;
			}
			else
			{
				items.remove(index);
			}
		}
		
		if(items.size() == 0)
		{
			return null;
		}
		
		index = 0;

		return getValidPath();
	}
}
