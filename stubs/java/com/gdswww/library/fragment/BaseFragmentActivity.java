// Stand-in for the gdswww base library's fragment: inflates its layout, then calls initUI and regUIEvent.
package com.gdswww.library.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentActivity extends Fragment {

	private final int layoutId;
	private View root;

	public BaseFragmentActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(layoutId, container, false);
		initUI();
		regUIEvent();
		return root;
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}

	public abstract void initUI();

	public abstract void regUIEvent();

	public abstract void undateUI(Message msg);
}
