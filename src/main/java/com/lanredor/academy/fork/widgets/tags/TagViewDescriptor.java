/*
 * Holds a tag's label, color type and click listener, all set in the constructor; TagColView reads
 * them when it inflates and binds a tag.
 */
package com.lanredor.academy.fork.widgets.tags;

import android.view.View;

public class TagViewDescriptor {

	private String text;
	private TagColorType tagColorType;
	private View.OnClickListener listener;

	public TagViewDescriptor(String text, TagColorType tagColorType,
			View.OnClickListener listener) {
		this.text = text;
		this.tagColorType = tagColorType;
		this.listener = listener;
	}

	public String getText() {
		return text;
	}

	public TagColorType getTagColorType() {
		return tagColorType;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

}
