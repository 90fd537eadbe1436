// Replaces Toast of the aym view library (not available): android.widget.Toast, static and per-screen forms.
package aym.view.toast;

import android.content.Context;

public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;

    private final Context context;

    public Toast(Context context) {
        this.context = context;
    }

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }

    public void showToast(String text) {
        android.widget.Toast.makeText(context, text, LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        android.widget.Toast.makeText(context, resId, LENGTH_SHORT).show();
    }
}
