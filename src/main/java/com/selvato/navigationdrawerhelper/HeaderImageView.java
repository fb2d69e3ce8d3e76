/*
 * An ImageView subclass offering only the plain constructor and the (Context, AttributeSet) one
 * that layout inflation calls.
 */
package com.selvato.navigationdrawerhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The drawer's header image (R.id.imgHeader in drawer_view).
 */
public class HeaderImageView extends ImageView {

	public HeaderImageView(Context context) {
		super(context);
	}

	public HeaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
