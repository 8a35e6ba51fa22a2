/*
 * Static helpers that show toasts, either the standard kind or a custom layout with a message and
 * an image, and that set HTML-styled text with inline drawables on buttons and text views. The
 * HTML helpers write a drawable resource id as the decimal `src` of an `img` tag. Each
 * `ImageGetter` then parses that `src` back into an int and loads the drawable.
 */
package com.calrerix.ssmplus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.R;

public class UIUtility {
    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private UIUtility() {
        //do nothing
    }

    /**
     * `resId` must be a string resource; the toast uses the long duration.
     */
    public static void showImageToast(Context context, int resId, Drawable drawable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is null because the view is handed to the `Toast`, not attached to an
        // existing hierarchy.
        final View view = inflater.inflate(R.layout.toast_notification, null);
        final TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(resId);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageDrawable(drawable);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, false);
    }

    /**
     * Short duration unless `isLongDuration` is true.
     */
    public static void showToast(Context context, int resId, boolean isLongDuration) {
        Toast.makeText(context, resId, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showFormattedImageToast(Context context, int resId, Drawable drawable, Object... formatter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.toast_notification, null);
        final TextView message = (TextView) view.findViewById(R.id.message);
        // The string resource is the format pattern, so "Saved %d songs" with 3 gives "Saved 3
        // songs"; `toString()` drops any styling in the resource text.
        message.setText(String.format(context.getText(resId).toString(), formatter));
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageDrawable(drawable);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Always long duration, unlike `showToast`.
     */
    public static void showFormattedToast(Context context, int resId, Object... formatter) {
        String msg = String.format(context.getText(resId).toString(), formatter);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void setButtonHtmlTextWithIcon(final Context context, Button btn, String showText) {
        // `showText` is inserted unescaped, so any markup it holds is interpreted; the arrow's
        // resource id becomes the `img` `src` number.
        String htmlstr = "<font color=#5b5b5b>" + showText + "</font><img src=\"" + R.drawable.arrow_right + "\"/> ";
        btn.setText(Html.fromHtml(htmlstr, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // `source` is the decimal resource id from the `src` attribute; a non-numeric
                // `src` throws `NumberFormatException`.
                int imgSourceId = Integer.parseInt(source);
                Drawable bmp = context.getResources().getDrawable(imgSourceId);
                // Bounds must be set or the span draws at zero size; here they are 3 pixels larger
                // than the intrinsic size, e.g. 24x24 becomes 27x27.
                bmp.setBounds(0, 0, bmp.getIntrinsicWidth() + 3, bmp.getIntrinsicHeight() + 3);
                return bmp;
            }

        }, null));
    }

    public static void setButtonHtmlTextWithIconInLeft(final Context context, Button btn, String showText) {
        // Same as `setButtonHtmlTextWithIcon`, but with the left arrow placed before the text.
        String htmlstr = "<img src=\"" + R.drawable.arrow_left + "\"/> <font color=#5b5b5b>" + showText + "</font>";
        btn.setText(Html.fromHtml(htmlstr, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int imgSourceId = Integer.parseInt(source);
                Drawable bmp = context.getResources().getDrawable(imgSourceId);
                bmp.setBounds(0, 0, bmp.getIntrinsicWidth() + 3, bmp.getIntrinsicHeight() + 3);
                return bmp;
            }

        }, null));
    }

    /**
     * The caller supplies the full HTML, so every `img` `src` in it must be a numeric drawable
     * resource id.
     */
    public static void setTextViewHtmlWithIcon(final Context context, TextView txt, String showHtml) {
        txt.setText(Html.fromHtml(showHtml, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int imgSourceId = Integer.parseInt(source);
                Drawable bmp = context.getResources().getDrawable(imgSourceId);
                bmp.setBounds(0, 0, bmp.getIntrinsicWidth() + 3, bmp.getIntrinsicHeight() + 3);
                return bmp;
            }

        }, null));
    }

    /**
     * Builds the same right-arrow markup as `setButtonHtmlTextWithIcon`, applied to a `TextView`.
     */
    public static void setTextViewHtmlTextWithIcon(final Context context, TextView txt, String showText) {
        String htmlstr = "<font color=#5b5b5b>" + showText + "</font><img src=\"" + R.drawable.arrow_right + "\"/> ";
        txt.setText(Html.fromHtml(htmlstr, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int imgSourceId = Integer.parseInt(source);
                Drawable bmp = context.getResources().getDrawable(imgSourceId);
                bmp.setBounds(0, 0, bmp.getIntrinsicWidth() + 3, bmp.getIntrinsicHeight() + 3);
                return bmp;
            }

        }, null));
    }
}
