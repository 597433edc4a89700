/*
 * MQElement subclass for bound views, which can return its view as a GoldInfoView, or null
 * otherwise.
 */
package com.mimevan.word.main;

import android.view.View;

import com.mimevan.word.main.view.GoldInfoView;

import m.query.main.MQElement;

public class ProElement extends MQElement {

	public ProElement(View view) {
		super(view);
	}

	public GoldInfoView toGoldInfoView() {
		if(toView() instanceof GoldInfoView)
			return toView(GoldInfoView.class);

		return null;
	}
}
