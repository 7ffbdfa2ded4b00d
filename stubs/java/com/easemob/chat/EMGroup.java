// Stand-in for the IM SDK's group: its id and members, kept in process.
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
	final String id;
	final Set<String> members = new LinkedHashSet<String>();

	EMGroup(String id) {
		this.id = id;
	}

	public String getGroupId() {
		return id;
	}
}
