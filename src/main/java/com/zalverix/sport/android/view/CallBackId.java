/*
 * Receives a click carrying an id, a premid and a name.
 */
package com.zalverix.sport.android.view;

public interface CallBackId 
{
	public void onClick(String id, String premid, String name);
}
