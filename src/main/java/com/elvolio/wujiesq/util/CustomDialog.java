/*
 * Builds dialogs in one shared style: an untitled window with a transparent background, whose
 * content is a white rounded vertical panel holding an optional title, message, item list and a
 * row of up to two buttons. Builder gathers text, listeners and flags through chained setters, and
 * create() turns them into views in one pass. show() and the showDialog helpers all end in
 * create(). create(double) instead returns an empty dialog sized to a width ratio, for callers
 * that supply their own content view.
 */
package com.elvolio.wujiesq.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 统一样式的提示框：标题、内容或列表、底部按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// The feature must be requested before any content view is set. The transparent window
		// background lets the rounded corners of the panel show through.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 宽度占屏幕的比例
	 */
	void setWidthRatio(double ratio) {
		if (getWindow() != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Example: ratio 0.8 on a screen 1080 px wide gives a width of 864 px, and the int
			// cast drops any fraction. Only the width is changed; the other window attributes keep
			// their values.
			lp.width = (int) (Utils.getScreenWidth(getContext()) * ratio);
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Both constructors only forward to Builder, so this class behaves exactly like Builder.
	 */
	public static class AlertDialogBuilder extends Builder {
		public AlertDialogBuilder(Context context) {
			super(context);
		}

		public AlertDialogBuilder(Context context, int theme) {
			super(context, theme);
		}
	}

	/**
	 * The fields are plain state that create() reads each time it runs, so one builder can create
	 * several dialogs. The showDialog helpers overwrite the title, message and both buttons on
	 * this same builder.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String[] items;
		private DialogInterface.OnClickListener itemsListener;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		private DialogInterface.OnCancelListener closeListener;
		/**
		 * One flag governs both back-key cancelling and cancelling by a touch outside the panel.
		 */
		private boolean cancelable = true;
		private boolean contentCenter;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, int theme) {
			this(context);
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			// Each int overload resolves a string resource through the builder's context, so the
			// id must exist or getString throws.
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			this.items = items;
			this.itemsListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			closeListener = listener;
			return this;
		}

		public Builder setOnCloseListener(DialogInterface.OnCancelListener listener) {
			// This is an alias, so the listener becomes the dialog's cancel listener. It fires on
			// cancel (the back key or an outside touch), not when a button or an item dismisses
			// the dialog.
			return setOnCancelListener(listener);
		}

		/**
		 * 内容文字是否居中
		 */
		public Builder setContentGravity(boolean center) {
			contentCenter = center;
			return this;
		}

		/**
		 * 空白对话框，内容由调用者setContentView
		 */
		public CustomDialog create(double widthRatio) {
			// No builder field is used here, and the dialog has no content yet. The caller calls
			// setContentView on the returned dialog.
			CustomDialog dialog = new CustomDialog(context);
			dialog.setWidthRatio(widthRatio);
			return dialog;
		}

		public CustomDialog build(double widthRatio) {
			return create(widthRatio);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// pad is 16 dp in pixels and drives every spacing; the corner radius is half of it.
			// Example: at density 2, pad is 32 px and the radius is 16 px.
			int pad = Utils.dip2px(context, 16);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(pad / 2f);
			root.setBackground(bg);
			// Sections are added in the fixed order title, message, list, buttons. A title or
			// message is added only when it is non-null and non-empty.
			if (title != null && title.length() > 0) {
				TextView tv = text(title, 18, Color.BLACK, pad);
				tv.setGravity(Gravity.CENTER);
				root.addView(tv);
			}
			if (message != null && message.length() > 0) {
				TextView tv = text(message, 15, Color.DKGRAY, pad);
				// The message is centred when requested or when the title is null; otherwise it
				// aligns to the start. showIsCancleSaveDialog passes a null title, so its message
				// is always centred.
				tv.setGravity(contentCenter || title == null ? Gravity.CENTER : Gravity.START);
				root.addView(tv);
			}
			if (items != null) {
				ListView list = new ListView(context);
				list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
				// Picking an item dismisses the dialog first, then reports the row position as the
				// which argument. An empty array still adds an empty list.
				list.setOnItemClickListener((parent, view, position, id) -> {
					dialog.dismiss();
					if (itemsListener != null) {
						itemsListener.onClick(dialog, position);
					}
				});
				root.addView(list);
			}
			// Negative is added before positive, so it sits on the left. The row is attached only
			// when it has at least one button.
			LinearLayout buttons = new LinearLayout(context);
			if (negativeText != null) {
				buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, pad));
			}
			if (positiveText != null) {
				buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, pad));
			}
			if (buttons.getChildCount() > 0) {
				root.addView(buttons);
			}
			dialog.setContentView(root);
			// The fixed ratio 0.8 is applied after setContentView, and it replaces any ratio set
			// earlier on this dialog.
			dialog.setWidthRatio(0.8);
			dialog.setCancelable(cancelable);
			// Outside-touch dismissal follows the same flag. A non-cancelable dialog therefore
			// closes only through its buttons, its list or code.
			dialog.setCanceledOnTouchOutside(cancelable);
			if (closeListener != null) {
				dialog.setOnCancelListener(closeListener);
			}
			return dialog;
		}

		public CustomDialog show() {
			// Every call builds a new dialog. Callers must keep the returned instance if they want
			// to dismiss it later.
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * 两个按钮的提示框：左边negative，右边positive
		 */
		public void showDialog(String title, String message, String negative, String positive,
				DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
			// These values stay on the builder, so a later show() on it repeats this content.
			setTitle(title);
			setMessage(message);
			setNegativeButton(negative, negativeListener);
			setPositiveButton(positive, positiveListener);
			show();
		}

		public void show(String title, String message, String negative, String positive,
				DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
			showDialog(title, message, negative, positive, negativeListener, positiveListener);
		}

		public void showIsCancleSaveDialog(String message, String positive, String negative,
				DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
			// The parameter order differs from showDialog: positive text and listener come first
			// here and are swapped into place when forwarded.
			showDialog(null, message, negative, positive, negativeListener, positiveListener);
		}

		private TextView text(String s, int sp, int color, int pad) {
			TextView tv = new TextView(context);
			tv.setText(s);
			tv.setTextSize(sp);
			tv.setTextColor(color);
			// Bottom padding is half the other sides, which tightens the gap between stacked
			// views.
			tv.setPadding(pad, pad, pad, pad / 2);
			return tv;
		}

		private View button(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener,
				final int which, int pad) {
			// Positive text gets its own fixed ARGB colour, and the negative button is gray.
			// Weight 1 with zero width makes two buttons split the row evenly.
			TextView tv = text(text, 16, which == DialogInterface.BUTTON_POSITIVE ? 0xFFFF6633 : Color.GRAY, pad);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// When a listener is given, the dialog stays open unless that listener dismisses it.
			// Without a listener, a click only dismisses the dialog.
			tv.setOnClickListener(v -> {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			});
			return tv;
		}
	}
}
