package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.fragment.DynamicFragment;
import com.zalverix.sport.android.fragment.MessageFragment;

/**
 * 互动页签：好友圈动态与消息两页，顶部进入好友与群组、申请和通知、添加（好友/群组/动态）
 */
public class ActivityHudong extends FragmentActivity {
	private Fragment dynamic, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments take constructor arguments, so the saved ones can't be re-created: fresh
		// ones are added instead.
		super.onCreate(null);
		setContentView(R.layout.activity_hudong);
		dynamic = new DynamicFragment(R.layout.activity_dynamic, this);
		message = new MessageFragment(R.layout.activity_message, this);
		getSupportFragmentManager().beginTransaction().add(R.id.rl_container, dynamic)
				.add(R.id.rl_container, message).hide(message).commit();
	}

	public void ChangeView(View v) {
		boolean toMessage = v.getId() == R.id.rb_message;
		getSupportFragmentManager().beginTransaction().hide(toMessage ? dynamic : message)
				.show(toMessage ? message : dynamic).commit();
	}

	public void Friends(View v) {
		startActivity(new Intent(this, ActivityFriends.class));
	}

	public void Requst(View v) {
		startActivity(new Intent(this, ActivityRequstList.class));
	}

	public void Add(View v) {
		startActivity(new Intent(this, ActivitySelectDialog.class));
	}
}
