/*
 * Popup that shows an example image with a close button and an optional dismiss listener.
 * newInstance stores the type only in a field, and onCreateView uses it to pick the image: BANK
 * shows the bank receipt drawable, and any other type keeps the layout's own image. setImage can
 * replace the picture once the view exists.
 */
package com.velberel.android.ui.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;

public class ExamplePopup extends DialogFragment {

	private PopupType type;
	private static final String FAQ_URL = "http://app.example/faq.html";
	private boolean fromBank;
	public enum PopupType {
		BANK, GMT
	}
	private View mClose;
	private ImageView imageView;
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	private DialogInterface.OnDismissListener onDismissListener;
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The outside listener, if one is set, is called first, and the fragment then handles its
		// own dismissal.
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	public ExamplePopup() {
	}

	public static ExamplePopup newInstance(PopupType type) {
		ExamplePopup examplePopup = new ExamplePopup();
		examplePopup.type = type;
		return examplePopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The title is dropped and the window made transparent before the layout is inflated into
		// it.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.popup_see_example, container, false);
		mClose = view.findViewById(R.id.close_button);
		imageView = (ImageView)view.findViewById(R.id.example_image);
		if(type == PopupType.BANK)
			imageView.setImageResource(R.drawable.bank_receipt_example);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
				
		return view;

	}
	
	/**
	 * imageView is assigned in onCreateView, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
