// Stand-in for the photo chooser library's single-picture preview: shows the picture at extra "path";
// its delete button returns RESULT_OK with "del" true and the same "path", back returns RESULT_CANCELED.
package com.shz.photosel.multiimagechooser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ShowSelectSingleImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String path = getIntent().getStringExtra("path");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(this);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button del = new Button(this);
		del.setText("删除");
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("del", true).putExtra("path", path));
				finish();
			}
		});
		root.addView(del);
		setContentView(root);
		if (path != null) {
			Picasso picasso = Picasso.with(this);
			(path.contains("://") ? picasso.load(path) : picasso.load(new File(path))).fit().centerInside().into(image);
		}
	}
}
