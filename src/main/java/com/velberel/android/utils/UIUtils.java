/*
 * Static helpers for the app's screens. They convert dp to pixels, animate views, show and hide
 * the soft keyboard, map currency and country codes to flag drawables, decode, crop, blur and save
 * bitmaps, and build a family of fixed-width dimmed popup dialogs. The popup builders inflate a
 * layout, fill its views, show the dialog and then resize its window. They read the screen width
 * and context kept on Application, and the fee data kept on Shared. The only mutable shared state
 * is the lazily created dp-to-pixel cache used by getPxValue.
 */
package com.velberel.android.utils;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.MainActivity;
import com.velberel.baseandroid.models.TransactionRestrictionModel;
import com.velberel.baseandroid.utils.Shared;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UIUtils {
    private static final String TAG = UIUtils.class.getSimpleName();
    /**
     * Lazily created cache from a dp value to its pixel size, filled by getPxValue; initValues
     * must run before any access.
     */
    private static SparseIntArray values;
    /**
     * Computed once when the class loads, from the external storage root; saveImage writes into
     * this folder.
     */
    public static final String FOLDER = Environment.getExternalStorageDirectory() + "/PDF";

    /**
     * Scales by the display density and truncates toward zero, e.g. 10dp at density 2.625 gives
     * 26.25 and returns 26.
     */
    public static int convDpToPx(Context ctx, float dp) {
        Resources r = ctx.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Selects the first adapter item whose toString() equals selectedValue; with no match, or a
     * null spinner, adapter or value, the current selection is left unchanged.
     */
    public static void setSelected(final Spinner spinner, String selectedValue) {
        if (spinner == null || spinner.getAdapter() == null || selectedValue == null)
            return;

        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o != null && o.toString().equals(selectedValue)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Fades the view's background from color1 to color2 over 2250 ms, starting after delay ms;
     * ArgbEvaluator blends each channel separately, so halfway through every channel sits midway
     * between the two colors.
     */
    public static void changeColorView(final View view, long delay, int color1, int color2) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2);
        colorAnimation.setDuration(2250); // milliseconds
        colorAnimation.addUpdateListener(animator -> {
            view.setBackgroundColor((Integer) animator.getAnimatedValue());
        });
        colorAnimation.setStartDelay(delay);
        colorAnimation.start();
    }

    /**
     * Runs the same 2250 ms background color fade as changeColorView, from c1 to c2 after delay
     * ms.
     */
    public static void changeDrawable(View view, long delay, int c1, int c2) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), c1, c2);
        colorAnimation.setDuration(2250); // milliseconds
        colorAnimation.addUpdateListener(animator -> {
            view.setBackgroundColor((Integer) animator.getAnimatedValue());
        });

        colorAnimation.setStartDelay(delay);
        colorAnimation.start();
    }

    /**
     * Scale is reset first because the scale animator gives only an end value and so starts from
     * the view's current scale; without the reset, a pulse cut short could leave the view enlarged
     * and the next pulse would start from there.
     */
    public static void pulseView(View targetView, long delay) {
        targetView.setScaleX(1);
        targetView.setScaleY(1);

        // Alpha goes 1 to 0.5 over 220 ms, then one REVERSE repeat brings it back, so the whole
        // pulse lasts 440 ms and ends at full opacity.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, .5f);
        fadeAnimator.setDuration(220);
        fadeAnimator.setRepeatCount(1);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator scaleAinmator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f));

        scaleAinmator.setRepeatCount(1);
        scaleAinmator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAinmator.setDuration(220);


        // Both animators run at once, so the fade and the 1.2x growth peak together at 220 ms and
        // both return by 440 ms.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(fadeAnimator, scaleAinmator);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }

    /**
     * Renders the view as it is now into a bitmap and stores it as a JPEG; the view must already
     * be laid out, since Bitmap.createBitmap rejects a width or height of 0.
     */
    public static Uri takeScreenShotGetUri(View view) {
        // RGB_565 stores no alpha, so any transparent areas of the view come out opaque in the
        // image.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File FilesDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File velberelFolder = new File(FilesDir, "Velberel");
        velberelFolder.mkdirs();
        File last_screenshot = new File(velberelFolder, "lastScreenShot");
        // The lastScreenShot folder is emptied and recreated on every call, so at most one
        // screenshot file stays on disk.
        if (last_screenshot.exists()) {
            File[] files = last_screenshot.listFiles();
            for (File f : files) {
                f.delete();
            }
            last_screenshot.delete();
        }
        last_screenshot.mkdir();
        // The random suffix runs from 0 to 999 and gives the file a different name on most calls.
        File imgFile = new File(last_screenshot, "lastScreenShot" + ((int) (Math.random() * 1000)) + ".jpg");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Uri.fromFile(imgFile);
        } catch (FileNotFoundException e) {
            // Returns null when the file cannot be opened for writing; other failures propagate to
            // the caller.
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                    out.flush();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * A null view is ignored; otherwise the keyboard attached to the view's window is hidden.
     */
    public static void closeKeyboard(View view, Context context) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * toggleSoftInputFromWindow flips the keyboard state, so calling this while the keyboard is
     * already up can hide it instead of showing it.
     */
    public static void openKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public static void setCloseKeyboardOnClick(View view, Context context) {
        // Replaces any click listener already set on the view, since a View holds only one.
        view.setOnClickListener(v -> UIUtils.closeKeyboard(v, context));
    }

    /**
     * Maps a currency code to a flag drawable; any code not listed, USD included, falls back to
     * flag_usa, and a null code throws from the string switch.
     */
    public static int getCurrencyIcon(String currency) {
        int ico = R.drawable.flag_usa;
        switch (currency) {
            case "AMD":
                ico = R.drawable.flag_armenia;
                break;
            case "ALL":
                ico = R.drawable.flag_albania;
                break;
            case "BGN":
                ico = R.drawable.flag_bulgaria;
                break;
            case "EUR":
                ico = R.drawable.flag_euro;
                break;
            case "ETB":
                ico = R.drawable.flag_ethiopia;
                break;
            case "BYN":
                ico = R.drawable.flag_belarus;
                break;
            case "BDT":
                ico = R.drawable.flag_bangladesh;
                break;
            case "AZN":
                ico = R.drawable.flag_azerbaijan;
                break;
            case "THB":
                ico = R.drawable.flag_thb;
                break;
            case "RWF":
                ico = R.drawable.flag_rwanda;
                break;
            case "ZAR":
                ico = R.drawable.flag_south_africa;
                break;
            case "LKR":
                ico = R.drawable.flag_lka;
                break;
            case "XAF":
                ico = R.drawable.flag_cameroon;
                break;
            case "NPR":
                ico = R.drawable.flag_npl;
                break;
            case "XOF":
                ico = R.drawable.flag_ivory_coast;
                break;
            case "MWK":
                ico = R.drawable.flag_malawi;
                break;
            case "KZT":
                ico = R.drawable.flag_kazakhstan;
                break;
            case "UGX":
                ico = R.drawable.flag_uganda;
                break;
            case "CNY":
                ico = R.drawable.flag_china;
                break;
            case "JPY":
                ico = R.drawable.flag_japan;
                break;
            case "INR":
                ico = R.drawable.flag_ind;
                break;
            case "CZK":
                ico = R.drawable.flag_czech;
                break;
            case "YTL":
                ico = R.drawable.flag_turkey;
                break;
            case "HUF":
                ico = R.drawable.flag_hungary;
                break;
            case "KES":
                ico = R.drawable.flag_kenya;
                break;
            case "UAH":
                ico = R.drawable.flag_ukraine;
                break;
            case "CDF":
                ico = R.drawable.flag_congo;
                break;
            case "RON":
                ico = R.drawable.flag_romania;
                break;
            case "GHS":
                ico = R.drawable.flag_ghana;
                break;
            case "GBP":
                ico = R.drawable.flag_british_pound;
                break;
            case "RUB":
                ico = R.drawable.flag_russia;
                break;
            case "NGN":
                ico = R.drawable.flag_nigeria;
                break;
            case "GEL":
                ico = R.drawable.flag_georgia;
                break;
            case "ILS":
                ico = R.drawable.flag_ils;
                break;
            case "PHP":
                ico = R.drawable.flag_phl;
                break;
        }

        return ico;
    }

    /**
     * Maps a country code to a flag drawable with flag_usa as the fallback; five codes share
     * flag_ivory_coast, and a null key throws from the string switch.
     */
    public static int getCountryIcon(String countryKey) {
        int ico = R.drawable.flag_usa;
        switch (countryKey) {
            case "UKR":
                ico = R.drawable.flag_ukraine;
                break;
            case "ISR":
                ico = R.drawable.flag_ils;
                break;
            case "ALB":
                ico = R.drawable.flag_albania;
                break;
            case "ARM":
                ico = R.drawable.flag_armenia;
                break;
            case "BGR":
                ico = R.drawable.flag_bulgaria;
                break;
            case "ETH":
                ico = R.drawable.flag_ethiopia;
                break;
            case "BLR":
                ico = R.drawable.flag_belarus;
                break;
            case "BGD":
                ico = R.drawable.flag_bangladesh;
                break;
            case "AZE":
                ico = R.drawable.flag_azerbaijan;
                break;
            case "THA":
                ico = R.drawable.flag_thb;
                break;
            case "RWA":
                ico = R.drawable.flag_rwanda;
                break;
            case "ZAF":
                ico = R.drawable.flag_south_africa;
                break;
            case "LKA":
                ico = R.drawable.flag_lka;
                break;
            case "CMR":
                ico = R.drawable.flag_cameroon;
                break;
            case "NPL":
                ico = R.drawable.flag_npl;
                break;
            case "BEN":
            case "BFA":
            case "CIV":
            case "MLI":
            case "SEN":
                ico = R.drawable.flag_ivory_coast;
                break;
            case "MWI":
                ico = R.drawable.flag_malawi;
                break;
            case "UZB":
                ico = R.drawable.flag_uzbekistan;
                break;
            case "KAZ":
                ico = R.drawable.flag_kazakhstan;
                break;
            case "UGA":
                ico = R.drawable.flag_uganda;
                break;
            case "CHN":
                ico = R.drawable.flag_china;
                break;
            case "JPN":
                ico = R.drawable.flag_japan;
                break;
            case "IND":
                ico = R.drawable.flag_ind;
                break;
            case "CZE":
                ico = R.drawable.flag_czech;
                break;
            case "TUR":
                ico = R.drawable.flag_turkey;
                break;
            case "HUN":
                ico = R.drawable.flag_hungary;
                break;
            case "KEN":
                ico = R.drawable.flag_kenya;
                break;
            case "MDA":
                ico = R.drawable.flag_moldova;
                break;
            case "COG":
                ico = R.drawable.flag_congo;
                break;
            case "ROU":
                ico = R.drawable.flag_romania;
                break;
            case "GHA":
                ico = R.drawable.flag_ghana;
                break;
            case "RUS":
                ico = R.drawable.flag_russia;
                break;
            case "NGA":
                ico = R.drawable.flag_nigeria;
                break;
            case "GEO":
                ico = R.drawable.flag_georgia;
                break;
            case "PHL":
                ico = R.drawable.flag_phl;
                break;
        }

        return ico;
    }

    /**
     * Only ILS has its own amount icon; every other currency gets the USD one.
     */
    public static int getCurrencyIconForBalancesWrapper(String currency) {
        int ico = R.drawable.usd_amount_icon_new;
        switch (currency) {
            case "ILS":
                ico = R.drawable.ils_amount_icon_new;
                break;
        }

        return ico;
    }

    /**
     * Accepts one or more letters, digits, whitespace characters, dots, underscores or hyphens;
     * null, an empty string or any other character gives false.
     */
    public static Boolean isValidName(String name) {
        if (name != null && name.matches("^[A-Za-z\\d\\s\\._-]+$"))
            return true;

        return false;
    }

    /**
     * Turns off both enabled and clickable on each view; the views stay visible.
     */
    public static void disableViews(View... views) {
        for (View v : views) {
            v.setEnabled(false);
            v.setClickable(false);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // The placeholder view is never attached to a window, so its token is whatever
            // getWindowToken returns for a detached view.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Two-pass decode: the first pass reads only the image size into options, and the second
     * decodes with the sample size derived from it; a file that cannot be decoded gives null.
     */
    public static Bitmap getBitmap(String path, int minSize) {
        // Decode bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Decode bitmap with inSampleSize
        options.inSampleSize = calculateInSampleSize(options, minSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Same two-pass decode for a resource, then copied to a mutable ARGB_8888 bitmap that can be
     * drawn on or blurred; the resource must decode to a bitmap, or the copy call has nothing to
     * work on.
     */
    public static Bitmap getBitmap(Context context, int drawable, int minSize) {
        // Decode bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawable, options);
        // Decode bitmap with inSampleSize
        options.inSampleSize = calculateInSampleSize(options, minSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable, options);
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }


    /**
     * Keeps halving both sides until the halved width and the halved height both fall below
     * minSide, then backs off one step. For example, 4000x3000 with minSide 500 reaches sampleSize
     * 8 and returns 4, which decodes to 1000x750. A 300x200 image stops at once and returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minSide) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        while (true) {
            width /= 2;
            if (width < minSide && height / 2 < minSide)
                break;
            height /= 2;
            sampleSize *= 2;
        }
        // Backing off one power of two keeps at least one decoded side at or above minSide instead
        // of going just under it.
        int inSampleSize = sampleSize >= 2 ? sampleSize / 2 : sampleSize;
        return inSampleSize;
    }

    /**
     * Decodes the whole image behind the Uri and writes a JPEG at quality 70 to localPath, either
     * full size or as a width x height thumbnail. Any exception is printed and yields null; on
     * success the absolute path is returned.
     */
    public static String decodeUri(Context context, Uri uri, String localPath, int width, int height, boolean fullSize) {

        try {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // extractThumbnail scales the image and crops it to the centre to fill exactly width x
            // height; this runs even when fullSize is true.
            Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            File file = new File(localPath);

            // Any previous file at the path is removed and its parent folders are created before
            // writing, so the output always starts from an empty file.
            if (file.exists()) {
                file.delete();
            }

            file.getParentFile().mkdirs();
            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (fullSize) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                } else {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 70, out);
                }

                out.flush();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the image behind the Uri to targetFilePath as a JPEG at quality 90 without resizing;
     * it returns the absolute path, or null after printing any exception.
     */
    public static String decodeUri(Context context, Uri uri, final String targetFilePath, boolean corp) {

        try {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            File file = new File(targetFilePath);

            if (file.exists()) {
                file.delete();
            }

            file.getParentFile().mkdirs();
            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                out.flush();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Crops the centre square and masks it to a circle. For example, 400x300 takes the 300x300
     * square starting at x=50, and a corner radius of 150 makes the rounded rect a full circle. A
     * null input returns null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                if (bitmap.getWidth() >= bitmap.getHeight())
                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                            0, bitmap.getHeight(), bitmap.getHeight());

                else
                    bitmap = Bitmap.createBitmap(bitmap, 0,
                            bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                            bitmap.getWidth(), bitmap.getWidth());


                // The output is ARGB_8888 so that the corners outside the circle can stay
                // transparent.
                Bitmap output = Bitmap.createBitmap(
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final int color = 0xff424242;
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                final RectF rectF = new RectF(rect);
                final float roundPx = bitmap.getWidth() / 2;

                paint.setAntiAlias(true);
                // Clears the canvas to fully transparent before the shape is drawn, so everything
                // outside the circle keeps alpha 0.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                // SRC_IN keeps the bitmap's pixels only where the circle was already painted, so
                // the fill color serves as a mask and never shows in the result.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);

                return output;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.gc();
        return bitmap;
    }


    /**
     * Uses a fixed radius of 8.2.
     */
    public static Bitmap blurImage(Context context, Bitmap blurTemplate) {
        return blurImage(context, blurTemplate, 8.2f);
    }

    /**
     * Returns null below API 17. Otherwise it blurs into a new ARGB_8888 bitmap of the same size
     * and leaves the template untouched; ScriptIntrinsicBlur accepts radii above 0 up to 25, and
     * the U8_4 element expects 4-byte pixels such as ARGB_8888.
     */
    public static Bitmap blurImage(Context context, Bitmap blurTemplate, float radius) {
        if (Build.VERSION.SDK_INT < 17)
            return null;

        // Blur the image
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, blurTemplate, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        Bitmap bitmap = Bitmap.createBitmap(blurTemplate.getWidth(), blurTemplate.getHeight(), Bitmap.Config.ARGB_8888);
        output.copyTo(bitmap);
        // The allocations, the script and the RenderScript context are destroyed after each call,
        // so every blur pays the cost of setting RenderScript up again.
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        // Return the output
        return bitmap;
    }

    /**
     * Animates alpha from its current value to 1 over duration ms; the view's visibility is not
     * changed, so a GONE or INVISIBLE view stays hidden.
     */
    public static void showView(View view, int duration) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    /**
     * Same fade to full opacity, using the animator's default duration.
     */
    public static void showView(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        fadeIn.start();
    }

    /**
     * Fades to alpha 0 but leaves the view visible and able to receive touches.
     */
    public static void hideView(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);
        fadeOut.start();
    }


    /**
     * Converts dp to pixels through the density of Application.context and caches the result, e.g.
     * dp 6 at density 2.0 gives 12.
     */
    public static int getPxValue(int dp) {
        initValues();
        // SparseIntArray.get returns 0 for a missing key, so the null check never matches; a
        // cached result of 0 is indistinguishable from a miss and is recomputed on every call.
        Integer res = values.get(dp);
        if (res == null || res == 0) {
            res = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Application.context.getResources().getDisplayMetrics());
            values.put(dp, res);
        }

        return res;
    }

    private static void initValues() {
        if (values == null) {
            values = new SparseIntArray();
        }
    }

    /**
     * The dialog window gets a transparent background so only the inflated layout's own background
     * shows; the back key cancels it, but touches outside do not.
     */
    public static void showComingSoonPopup(Activity activity) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.card_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);

        done_btn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Sizing runs once the dialog is showing; the width is 94% of Application.screenWidth,
        // e.g. 1080 px gives 1015, and the height wraps the content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // dimAmount has an effect only together with FLAG_DIM_BEHIND, which is added below; 0.6
        // darkens the screen behind the dialog to 60%.
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the masav_popup layout unchanged; its Done button only dismisses the dialog.
     */
    public static void showMasavExplanationPopup(Activity activity) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.masav_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);

        done_btn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        // This later call overrides the false set before show(), so touching outside does close
        // this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Reuses the masav_popup layout with a card title and image; isPopupRequest selects which body
     * text is shown.
     */
    public static void showCardDepositExplanationPopup(Activity activity, boolean isPopupRequest) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.masav_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);
        ImageView ivMastercard = (ImageView) layout.findViewById(R.id.title_image);
        TextView tvBody = (TextView) layout.findViewById(R.id.text_view);
        TextView tvTitle = (TextView) layout.findViewById(R.id.title_text);

        tvTitle.setText(R.string.card_details);
        if (!isPopupRequest)
            tvBody.setText(R.string.card_how_works_text);
        else
            tvBody.setText(R.string.card_request_how_works_text);

        tvBody.setGravity(Gravity.LEFT);
        ivMastercard.setImageResource(R.drawable.pay_with_mastercard);

        done_btn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Reuses masav_popup, hides the title image and shows the bit logo in the badge view instead.
     */
    public static void showBitDepositExplanationPopup(Activity activity) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.masav_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);
        ImageView ivMastercard = (ImageView) layout.findViewById(R.id.title_image);
        TextView tvBody = (TextView) layout.findViewById(R.id.text_view);
        TextView tvTitle = (TextView) layout.findViewById(R.id.title_text);
        ImageView ivBadge = (ImageView) layout.findViewById(R.id.badge);

        tvTitle.setText(R.string.bit_details);
        tvBody.setText(R.string.bit_how_works_text);

        tvBody.setGravity(Gravity.LEFT);
        ivMastercard.setVisibility(View.GONE);
        ivBadge.setImageResource(R.drawable.bit_logo_large);

        // Padding goes through getPxValue, so 6dp becomes density-scaled pixels, unlike the raw
        // pixel sizes in showN2NFeePopup.
        tvTitle.setPadding(0, getPxValue(6), 0, getPxValue(6));

        done_btn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows a long Snackbar with the whole message enlarged to 115%; a null layout, context or
     * message shows nothing, and errors from Snackbar.make are printed rather than thrown.
     */
    public static void showStyledSnackBar(String message, View layout) {
        if (layout == null || layout.getContext() == null || message == null)
            return;

        Spannable spanBody = new SpannableString(message);
        spanBody.setSpan(new RelativeSizeSpan(1.15f), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            Snackbar.make(layout, spanBody, Snackbar.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the N2N fee popup from the login response held by Shared for currency id 1. The
     * additionalInfo entries percentFee and fixedFee must both exist and parse as numbers;
     * otherwise parseDouble throws out of this method before any dialog is created.
     */
    public static void showN2NFeePopup(Activity activity) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.masav_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);
        ImageView ivImage = layout.findViewById(R.id.title_image);
        TextView tvBody = layout.findViewById(R.id.text_view);
        TextView tvTitle = layout.findViewById(R.id.title_text);

        tvTitle.setText("N2N");
        TransactionRestrictionModel restrictionModel = Shared.getInstance().getLoginResponse().getFeeModelN2NByCurrency(1).getTransactionRestrictionModel();
        double feePercent = Double.parseDouble(restrictionModel.getAdditionalInfo().get("percentFee"));
        double feeFix = Double.parseDouble(restrictionModel.getAdditionalInfo().get("fixedFee"));
        double maxAmount = Shared.getInstance().getLoginResponse().getMaxMonthAmountByCurrency(1);

        String text = activity.getResources().getString(R.string.n2n_fee_popup);

        // The string is filled with the truncated monthly maximum, that maximum plus one, the
        // percentage with a % sign, and the maximum again; e.g. 5000.0 and 1.5 give 5000, 5001,
        // 1.5% and 5000.
        tvBody.setText(String.format(text, String.valueOf((int) maxAmount), String.valueOf((int) maxAmount + 1), String.valueOf(feePercent + "%"), String.valueOf((int) maxAmount)));
        ivImage.setImageDrawable(activity.getDrawable(R.drawable.new_n2n_icon));
        // 120 is set in raw pixels, so the icon's on-screen size varies with screen density.
        ivImage.getLayoutParams().height = 120;
        ivImage.getLayoutParams().width = 120;
        done_btn.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        // Unlike the other masav_popup dialogs, this one is never switched to cancel on outside
        // touch, so only Done or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to FOLDER/PDF.jpg and creates the folder if
     * needed; each call overwrites the same file, and failures are only logged.
     */
    public static void saveImage(Bitmap finalBitmap) {
        FileOutputStream out = null;
        try {
            File dir = new File(FOLDER);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, "PDF" + ".jpg");
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "save image failed due to : " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "close file failed due to : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Done dismisses the dialog and then opens the high-amount form, so the activity must be a
     * MainActivity or the cast throws; closing by back or by an outside touch skips the form.
     */
    public static void showHighAmountExplanationPopup(Activity activity) {
        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ScrollView layout;
        layout = (ScrollView) inflater.inflate(R.layout.masav_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button done_btn = (Button) layout.findViewById(R.id.done_btn);
        ImageView ivImage = layout.findViewById(R.id.title_image);
        TextView tvBody = layout.findViewById(R.id.text_view);
        TextView tvTitle = layout.findViewById(R.id.title_text);

        tvTitle.setText("High Amount Service");
        tvBody.setText(R.string.high_amount_popup);
        ivImage.setImageDrawable(activity.getDrawable(R.drawable.flat_fee_icon));

        done_btn.setOnClickListener(v -> {
            dialog.dismiss();
            ((MainActivity) activity).openHighAmountUserForm();
        });

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Application.screenWidth * 0.94);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = .6f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
