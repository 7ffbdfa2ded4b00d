// Stand-in for the IM SDK's contact manager: the logged-in account's contacts are the peers it
// has single chats with in the in-process IM service.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		EMChatManager m = EMChatManager.getInstance();
		synchronized (m) {
			if (m.user == null)
				throw new EaseMobException("not connected");
			List<String> names = new ArrayList<String>();
			if (m.conversations.containsKey(m.user))
				for (Map.Entry<String, EMConversation> e : m.conversations.get(m.user).entrySet())
					if (!e.getValue().group)
						names.add(e.getKey());
			return names;
		}
	}
}
