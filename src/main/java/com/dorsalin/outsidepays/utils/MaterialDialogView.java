/*
 * Builds the visible dialog from a MaterialDialogBuilder's fields in its constructor: it creates
 * and shows an AlertDialog, swaps in the custom layout with an enter animation, then applies
 * title, message, buttons, background and content. Where two fields set the same thing, the one
 * applied later wins: title text over title resource, button text over button resource, background
 * drawable over background resource, and contentView over contentLayoutResId. It writes the
 * dialog, inflated view, buttons and exit animation back into the builder, which keeps this object
 * as its controller for later title and message updates.
 */
package com.dorsalin.outsidepays.utils;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalin.outsidepays.R;

public class MaterialDialogView {
	private Window window;
	private TextView titleView;
	private TextView messageView;
	private ViewGroup messageContentRoot;
	private LinearLayout buttonLayout;
	final MaterialDialogBuilder builder;

	MaterialDialogView(MaterialDialogBuilder builder) {
		this.builder = builder;
		
		builder.dialog = new AlertDialog.Builder(builder.context).create();
		// Showing first lets the AlertDialog install its own content, so the setContentView below
		// then replaces that default layout.
		builder.dialog.show();
		window = builder.dialog.getWindow();
		// Clearing these flags lets text fields inside the dialog take focus and raise the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		// This transparent background is replaced later in the constructor by
		// material_dialog_window.
		window.setBackgroundDrawable(new ColorDrawable(0));//clear out dialog background window
		builder.dialogView = LayoutInflater.from(builder.context).inflate(R.layout.layout_material_dialog, null);
		
		Animation anim_in = AnimationHelper.loadAnimation(builder.context, R.anim.modal_in);
		// The exit animation is only stored on the builder; this class never starts it.
		builder.exitAnimation = AnimationHelper.loadAnimation(builder.context, R.anim.modal_out);
		builder.dialogView.startAnimation(anim_in);
		builder.dialogView.setFocusable(true);
		builder.dialogView.setFocusableInTouchMode(true);
		
		window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
		window.setContentView(builder.dialogView);
		
		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		// The buttons are stored on the builder, and the code below reaches them through
		// builder.positiveButton and builder.negativeButton.
		builder.positiveButton = (Button) buttonLayout.findViewById(R.id.btn_p);
		builder.negativeButton = (Button) buttonLayout.findViewById(R.id.btn_n);
		
		messageContentRoot = (ViewGroup) window.findViewById(R.id.message_content_root);
		// customView goes into the contentView container, which is separate from
		// message_content_view used by setCustomView.
		if (builder.customView != null) {
			//initialize custom view
			LinearLayout contentView = (LinearLayout) window.findViewById(R.id.contentView);
			contentView.removeAllViews();
			contentView.addView(builder.customView);
		}

		if (builder.titleResId != 0) {
			setTitle(builder.titleResId);
		}

		// Applied after the resource title, so the text wins when both are set.
		if (builder.title != null) {
			setTitle(builder.title);
		}
		
		// The title is hidden only when neither a text nor a resource title is set.
		if (builder.title == null && builder.titleResId == 0) {
            titleView.setVisibility(View.GONE);
        }

		if (builder.messageResId != 0) {
			setMessage(builder.messageResId);
		}

		if (builder.message != null) {
			setMessage(builder.message);
		}

		if (builder.positiveTextResId != -1) {
			builder.positiveButton.setVisibility(View.VISIBLE);
			builder.positiveButton.setText(builder.positiveTextResId);
        	builder.positiveButton.setOnClickListener(builder.positiveListener);
			if (MaterialDialogBuilder.isLollipop()) {
				builder.positiveButton.setElevation(0);
			}
		}
		
		if (builder.negativeTextResId != -1) {
			builder.negativeButton.setVisibility(View.VISIBLE);
			builder.negativeButton.setText(builder.negativeTextResId);
        	builder.negativeButton.setOnClickListener(builder.negativeListener);
			if (MaterialDialogBuilder.isLollipop()) {
				builder.negativeButton.setElevation(0);
			}
		}

		// Applied after the resource label, so text overrides it while keeping the same listener.
		if (!builder.isEmptyString(builder.positiveText)) {
			builder.positiveButton.setVisibility(View.VISIBLE);
			builder.positiveButton.setText(builder.positiveText);
        	builder.positiveButton.setOnClickListener(builder.positiveListener);
			if (MaterialDialogBuilder.isLollipop()) {
				builder.positiveButton.setElevation(0);
			}
		}

		if (!builder.isEmptyString(builder.negativeText)) {
			builder.negativeButton.setVisibility(View.VISIBLE);
			builder.negativeButton.setText(builder.negativeText);
        	builder.negativeButton.setOnClickListener(builder.negativeListener);
			if (MaterialDialogBuilder.isLollipop()) {
				builder.negativeButton.setElevation(0);
			}
		}

		// A button stays hidden only when it has neither text nor a resource label.
		if (builder.isEmptyString(builder.positiveText) && builder.positiveTextResId == -1) {
			builder.positiveButton.setVisibility(View.GONE);
		}
		
		if (builder.isEmptyString(builder.negativeText) && builder.negativeTextResId == -1) {
			builder.negativeButton.setVisibility(View.GONE);
		}

		if (builder.backgroundResId != -1) {
			LinearLayout materialView = (LinearLayout) window.findViewById(R.id.material_background);
			materialView.setBackgroundResource(builder.backgroundResId);
		}

		if (builder.backgroundDrawable != null) {
			LinearLayout materialView = (LinearLayout) window.findViewById(R.id.material_background);
			// Applied after the resource, so the drawable wins when both are given.
			materialView.setBackgroundDrawable(builder.backgroundDrawable);
		}

		// contentView takes precedence; the layout resource is used only when no view is set.
		if (builder.contentView != null) {
			setCustomView(builder.contentView);
		} else if (builder.contentLayoutResId != 0) {
			setContentLayout(builder.contentLayoutResId);
		}

		//cancel dialog on blank area touches or not
		builder.dialog.setCanceledOnTouchOutside(false);
		
		//back-key cancel follows the cancelable flag
		builder.dialog.setCancelable(builder.cancelable);

		// The dismiss listener is attached only when one was given.
		if (builder.dismissListener != null) {
			builder.dialog.setOnDismissListener(builder.dismissListener);
		}
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * Forces MATCH_PARENT, sizes a ListView to its full content height, replaces the children of
	 * message_content_view, then focuses the view if it is an AutoCompleteTextView.
	 */
	public void setCustomView(View customView) {
		customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (customView instanceof ListView) {
			builder.setListViewHeight((ListView) customView);
		}

		LinearLayout contentView = (LinearLayout) window.findViewById(R.id.message_content_view);
		if (contentView != null) {
			contentView.removeAllViews();
			contentView.addView(customView);
		}

		int childCount = contentView != null ? contentView.getChildCount() : 0;
		// After the replace, the container holds only customView, so this loop tests only
		// customView itself; with no container, childCount is 0 and the loop does not run.
		for (int i = 0; i < childCount; i++) {
			if (contentView.getChildAt(i) instanceof AutoCompleteTextView) {
				AutoCompleteTextView t = (AutoCompleteTextView) contentView.getChildAt(i);
				t.setFocusable(true);
				t.requestFocus();
				t.setFocusableInTouchMode(true);
			}
		}
	}
	
	/**
	 * Unlike setTitle(int), this also makes the title visible again after it was hidden for having
	 * no title.
	 */
	public void setTitle(CharSequence text) {
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int resId) {
		if (messageView != null)
			messageView.setText(resId);
	}
	
	public void setMessage(CharSequence text) {
		if (messageView != null)
			messageView.setText(text);	
	}

	public void setContentLayout(int layout) {
		// Clears the root before inflating into it, so only the new layout's views remain there.
		messageContentRoot.removeAllViews();
		LayoutInflater.from(messageContentRoot.getContext()).inflate(layout, messageContentRoot);
	}
}
