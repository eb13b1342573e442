/*
 * Builds Toast objects in two placements. Plain messages sit centered near the top, 150 dp down.
 * Status messages sit in the screen center and can carry a success or error icon before their
 * text.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briretix.yxt.R;

public class MyToast {

    public enum InfoType {
        None, Success, Error
    }

    /**
     * Resolves the string resource, then delegates to the String overload so both share the top
     * placement.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        String text = context.getResources().getString(resId);
        return makeText(context, text, duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        Toast result = Toast.makeText(context, text, duration);
        result.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dip2px(context, 150));
        return result;
    }

    /**
     * The icon is inserted at index 0 of the toast's own layout and tinted with the message text
     * color; None adds an ImageView with no drawable.
     */
    public static Toast makeText(Context context, String text, InfoType type) {
        Toast result = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        result.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) result.getView();
        // apps targeting API 30+ get a text toast without a view: the plain text shows
        if (toastView == null) {
            return result;
        }
        ImageView imageView = new ImageView(context);
        if (type == InfoType.Success) {
            imageView.setImageResource(R.drawable.toast_success);
        } else if (type == InfoType.Error) {
            imageView.setImageResource(R.drawable.toast_error);
        }

        TextView message = (TextView) toastView.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView.setColorFilter(message.getCurrentTextColor());
        toastView.addView(imageView, 0);

        return result;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 150 dp at density 2 gives 300
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
