// Stand-in for Fresco, which Maven can't resolve: a plain ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURI(String uri) {
		// Unlike Fresco, plain ImageView won't fetch http images.
		setImageURI(uri == null ? null : Uri.parse(uri));
	}
}
