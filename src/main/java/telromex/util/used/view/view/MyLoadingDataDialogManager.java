/*
 * Wraps one LoadingDataDialog with a nesting counter so that overlapping callers share a single
 * dialog. The first show() displays it, later show() calls only count, and the dialog hides again
 * only when dismiss() brings the count down past the last caller. Hiding also restores the message
 * chosen at creation, so text set through update() lasts one display cycle only. Instances come
 * from the init factories; after destroy() the remaining calls only log warnings.
 */
package telromex.util.used.view.view;

import android.content.Context;

import aym.util.log.Log;

import telromex.util.used.view.view.gridview.LoadingDataDialog;

/**
 * Shows a shared loading dialog, counting nested show/dismiss calls
 */
public class MyLoadingDataDialogManager {

	/**
	 * Number of show() calls not yet matched by dismiss().
	 */
	private int index = 0;
	private Context context;
	private LoadingDataDialog progressDialog;
	private String message;

	private final String TAG = MyLoadingDataDialogManager.class.getSimpleName();

	private MyLoadingDataDialogManager(Context context, String message) {
		this.context = context;
		progressDialog = new LoadingDataDialog(context);
		if (message == null) {
			message = "正在加载数据...";
		}
		this.message = message;
		setDefaultMsg();
		// isCancelable is already true here because field initializers run before the constructor
		// body, so new dialogs start cancelable.
		progressDialog.setCancelable(isCancelable);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void setDefaultMsg() {
		progressDialog.setMessage(message);
	}

	private boolean isCancelable = true;

	public boolean isCancelable() {
		return isCancelable;
	}

	/**
	 * the dialog need to cancelAble when use it
	 */
	public void setIsCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
		if (progressDialog != null) {
			progressDialog.setCancelable(isCancelable);
		}
	}

	public static MyLoadingDataDialogManager init(Context context) {
		return new MyLoadingDataDialogManager(context, null);
	}

	public static MyLoadingDataDialogManager init(Context context, String message) {
		return new MyLoadingDataDialogManager(context, message);
	}

	public static MyLoadingDataDialogManager init(Context context, int resId) {
		return new MyLoadingDataDialogManager(context, context.getResources().getString(resId));
	}

	public void destroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void show() {
		if (index == 0) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				Log.w(TAG, "progressDialog not init");
			}
		}
		// Counted even when the dialog is missing.
		index++;
	}

	public void update(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		} else {
			Log.w(TAG, "progressDialog not init");
		}
	}

	public void update(int resId) {
		if (progressDialog != null) {
			progressDialog.setMessage(resId);
		} else {
			Log.w(TAG, "progressDialog not init");
		}
	}

	public void dismiss() {
		// Example: after three show() calls index is 3. Two dismiss() calls take it to 1, and the
		// third hides the dialog and sets index to 0. Further dismiss() calls at 0 hide again and
		// leave it at 0.
		if (index <= 1) {
			if (progressDialog != null) {
				// hide keeps the dialog instance for the next show(), unlike destroy, which
				// dismisses it and drops the reference.
				progressDialog.hide();
				setDefaultMsg();
			} else {
				Log.w(TAG, "progressDialog not init");
			}
			index = 0;
		} else {
			index--;
		}
	}

}
