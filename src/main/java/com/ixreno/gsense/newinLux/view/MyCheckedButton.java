/*
 * Draws a square button that, while checked and clickable, shows an icon in the middle 65% of its
 * area, tinted with the RGB inverse of buttonColor. init reads the checked state, icon resource
 * and colour from XML. onMeasure forces a square, and onLayout computes the centred target rect,
 * so layout must run before a checked draw. onDraw decodes and tints the icon lazily and keeps it
 * in thum until the button is drawn unchecked, when the bitmap is recycled. toggle and setChecked
 * change only the state and request a redraw, and do nothing on a view that is not clickable.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ixreno.gsense.newinLux.R;

public class MyCheckedButton extends AppCompatButton {
    private Context mContext;
    /**
     * Decode options shared by every icon decode: full size with no subsampling, in 32-bit ARGB.
     */
    BitmapFactory.Options options;
    /**
     * Cached tinted icon; it is null until first built and after it has been freed.
     */
    private Bitmap thum;
    private Paint bitmapPaint;
    private boolean checked = false;
    /**
     * Icon resource; the thumbIcon attribute can replace it.
     */
    private int thum_id = R.drawable.btn_finish;
    private int thum_width = 0;
    private int thum_height = 0;
    /**
     * Base colour whose RGB inverse tints the icon; its alpha plays no part in the tint.
     */
    private int mColor = Color.BLACK;
    /**
     * Icon destination in view coordinates, set by onLayout.
     */
    private Rect rect;

    public MyCheckedButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MyCheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyCheckedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if (attrs != null) {
            TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.MyCheckedButton, defStyleAttr, 0);
            // Only attributes actually present in XML are visited, so the field defaults stay for
            // the rest.
            if (mTypeArray != null) {
                int count = mTypeArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = mTypeArray.getIndex(i);
                    switch (attr) {
                        case R.styleable.MyCheckedButton_isChecked: // checked
                            checked = mTypeArray.getBoolean(attr, false);
                            break;
                        case R.styleable.MyCheckedButton_thumbIcon: // thumb drawable
                            thum_id = mTypeArray.getResourceId(attr, R.drawable.btn_finish);
                            break;
                        case R.styleable.MyCheckedButton_buttonColor: // background color
                            mColor = mTypeArray.getColor(R.styleable.MyCheckedButton_buttonColor, mColor);
                            break;
                    }
                }
                mTypeArray.recycle();
            }
        }
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {




        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // Each side is the spec size for EXACTLY or AT_MOST, or the suggested minimum for
        // UNSPECIFIED. The smaller side wins, so 300x200 becomes 200x200.
        int width= getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height=getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        int newSize=Math.min(width,height);

        //强制改View为以最短边为长度的正方形
        setMeasuredDimension(newSize, newSize);

    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The icon box is 65% of each side, truncated and centred; for a 200px view thum_width is
        // 130 and rect spans 35 to 165 on both axes.
        thum_width = (int) (width * 0.65);
        thum_height = (int) (height * 0.65);

        rect = new Rect((width - thum_width) / 2, (height - thum_height) / 2, (width + thum_width) / 2, (height + thum_height) / 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);




        // A non-clickable button draws no icon and leaves the cache untouched.
        if (isClickable()) {
            if (checked) {
                // The icon is decoded and tinted once and then reused; a recycled bitmap cannot be
                // drawn, so it is rebuilt in that case.
                if (thum == null || thum.isRecycled()) {
                    thum = getAlphaBitmap(
                            BitmapFactory.decodeResource(mContext.getResources(), thum_id, options),
                            getComplementaryColor(mColor));
                }
                // A null source rect draws the whole bitmap, scaled into rect.
                canvas.drawBitmap(thum, null, rect, bitmapPaint);
            } else {
                // Bitmap memory is freed as soon as the button is drawn unchecked, and the next
                // checked draw rebuilds it.
                if (thum != null && !thum.isRecycled()) {
                    thum.recycle();
                    thum = null;
                }
            }
        }
    }

    public void toggle() {
        if (!isClickable()) {
            return;
        }
        checked = !checked;

        invalidate();
    }

    public void setChecked(boolean checked) {
        if (!isClickable()) {
            return;
        }
        this.checked = checked;
        invalidate();
    }

    /**
     * Inverts each RGB channel and returns an opaque colour; for example, 0xFF000000 gives white
     * and 0xFF336699 gives 0xFFCC9966.
     */
    private int getComplementaryColor(int colorToInvert) {
        int RGBMAX = 255;
        return Color.rgb(RGBMAX - Color.red(colorToInvert), RGBMAX - Color.green(colorToInvert),
                RGBMAX - Color.blue(colorToInvert));
    }

    /**
     * Keeps only the icon's alpha channel and paints it in one colour, so every visible pixel
     * becomes rgb at its original transparency. The result is a new bitmap of the same size.
     */
    private Bitmap getAlphaBitmap(Bitmap bitmap, int rgb) {
        Bitmap mAlphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mAlphaBitmap);
        Paint mPaint = new Paint();
        mPaint.setColor(rgb);
        Bitmap alphaBitmap = bitmap.extractAlpha();
        mCanvas.drawBitmap(alphaBitmap, 0, 0, mPaint);
        return mAlphaBitmap;
    }
}
