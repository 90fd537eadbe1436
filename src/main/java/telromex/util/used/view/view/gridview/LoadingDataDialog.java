package telromex.util.used.view.view.gridview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A title-less dialog built in code: a small progress spinner next to grey text on a translucent
 * black background. The message is kept in a field so setMessage works before the view exists.
 * creatLayout applies the stored text when onCreate builds the view, and later calls update the
 * TextView directly.
 */
public class LoadingDataDialog extends Dialog {

	private Context context;

	public LoadingDataDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public LoadingDataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}
	public LoadingDataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	private void init() {
	}

	private TextView tv_msg;
	private String message = "正在加载数据...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(creatLayout());
	}

	private LinearLayout creatLayout() {
		LinearLayout ll_content = new LinearLayout(context);
		ll_content.setPadding(10, 10, 10, 10);
		ll_content.setGravity(Gravity.CENTER_VERTICAL);
		// The alpha byte 0x88 of 0xFF makes the black background about half transparent.
		ll_content.setBackgroundColor(Color.parseColor("#88000000"));

		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		ll_content.addView(progressBar);

		tv_msg = new TextView(context);
		tv_msg.setText(message);
		tv_msg.setTextColor(Color.parseColor("#cccccc"));
		ll_content.addView(tv_msg);

		return ll_content;
	}

	public void setMessage(String message) {
		this.message = message;
		// tv_msg stays null until onCreate has run, so in that case the stored message is applied
		// when the layout is created.
		if (tv_msg != null) {
			tv_msg.setText(message);
		}
	}

	public void setMessage(int resId) {
		// Resolves the string resource and then follows the String path.
		setMessage(context.getString(resId));
	}

}
