/*
 * Inflates the lives layout into itself and binds its three life icons, storing them in reverse
 * order, live3 first.
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obviza.twovars.R;

public class LivesView extends FrameLayout {
	
	private ImageView[] livesViews;
	@InjectView(R.id.live1) ImageView live1;
	@InjectView(R.id.live2) ImageView live2;
	@InjectView(R.id.live3) ImageView live3;

	public LivesView(Context context) {
		this(context, null);
	}

	public LivesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LivesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_lives, this, true);
		
		// Injection must follow inflation, since the icons only exist once view_lives has been
		// added.
		ButterKnife.inject(this, this);
		
		livesViews = new ImageView[]{live3,live2,live1};

	}

}
