/*
 * A hue-ring colour picker. At layout, a sweep gradient from red through magenta, blue, cyan,
 * green and yellow back to red is stroked as a ring into a cached bitmap, and a small marker
 * bitmap is drawn on top at the last accepted touch. onTouchEvent works in coordinates centred on
 * the view and accepts only points inside the ring band. It turns a touch angle into a fraction
 * from 0 to 1 and asks LinearGradientUtil2 for the colour at that fraction. The listener gets a
 * start call on every touch down, change calls while dragging, and an end call on up or cancel
 * when the point is on the ring.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.utils.DensityUtil;
import com.ixreno.gsense.newinLux.utils.LinearGradientUtil2;

public class MyColorPickerView extends View {

    private final String TAG = MyColorPickerView.class
            .getSimpleName();

    private OnColorChangedListener mListener;

    private Paint mPaint;
    private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Ring rendered once per layout; onDraw only copies it to the screen.
     */
    private Bitmap CacheBitmap;
    private Canvas CatcheCanvas;
    /**
     * Gradient stops; the first and last are the same red, so the ring has no seam where the sweep
     * starts and ends.
     */
    private int  mCircleColors[] = new int[] { 0xFFFF0000, 0xFFFF00FF,
            0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    /**
     * Radius of the ring's centre line in pixels, set in onLayout.
     */
    private float r;
    private Bitmap moveBitmap;
    /**
     * Marker position relative to the view centre, in pixels.
     */
    private float movex=0	;	//原点（0，0）
    private float movey=0	;		//原点（0，0）
    private Paint movebitmapPaint;

    float currentX = 0;
    float currentY = 0;

    /**
     * Centred touch point at which the last change was reported; it is used to throttle listener
     * calls.
     */
    float lastX = 0;
    float lastY = 0;

    private boolean inCircle = false;

    /**
     * Ring width in pixels: 60 dp converted in initData, or the ringWidth attribute.
     */
    float stroke=60.0f;
    boolean ismoveflag=false;

    public interface OnColorChangedListener {
        void onStartColorChanaged();
        void onColorChanged(int color);

        void onEndColorChanaged(int color);

    }


    public MyColorPickerView(Context context) {
        super(context);
        initData(context,null,0);
    }

    public MyColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context,attrs,0);
    }

    public MyColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData(context,attrs,defStyleAttr);
    }

    protected void initData(Context context,AttributeSet attrs,int defStyleAttr){
        Resources res =context.getResources();
        float dp = res.getDisplayMetrics().density;
        // Load attributes
        stroke= (int) (stroke *dp); //dp---->px
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.MyColorPickerView, defStyleAttr, 0);

            stroke = a.getDimension(R.styleable.MyColorPickerView_ringWidth, stroke);
            a.recycle();
        }



        // The gradient is centred at the origin because onLayout moves the cache canvas origin to
        // the view centre before drawing the ring.
        SweepGradient s = new SweepGradient(0, 0, mCircleColors, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(s);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap _moveBitmap=BitmapFactory.decodeResource(res, R.drawable.rgb_picker,options);

        // The marker is scaled to 35 dp square, whatever the size of its source image.
        moveBitmap = resizeImage(_moveBitmap,DensityUtil.dip2px(context,35),DensityUtil.dip2px(context,35));
        movebitmapPaint = new Paint(Paint.DITHER_FLAG);
        movebitmapPaint.setAntiAlias(true);




    }

    /**
     * Scales each axis by its own factor, so the aspect ratio is not kept; 100x50 resized to 70x70
     * uses factors 0.7 and 1.4. The filter flag smooths the scaled result.
     */
    public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

        return resizedBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // Forcing a square makes width equal height, so the ring drawn in onLayout is a circle.
        int width= getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height=getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        int newSize=Math.min(width,height);

        //强制改View为以最短边为长度的正方形
        setMeasuredDimension(newSize, newSize);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();

        // Integer division truncates, so a 301px view gives xpad 150.
        float xpad = width / 2;
        // The centre-line radius puts the outer edge of the stroke at the view edge; a 400px view
        // with a 180px stroke gives r = 200 - 90 = 110.
        r = xpad - mPaint.getStrokeWidth() / 2f;

        // A new cache bitmap is made on each layout pass, so the ring follows size changes.
        CacheBitmap = Bitmap.createBitmap(width,height,
                Bitmap.Config.ARGB_8888);

        CatcheCanvas = new Canvas(CacheBitmap);
        CatcheCanvas.translate(xpad, height/2);
        CatcheCanvas.drawOval(new RectF(-r, -r, r, r), mPaint);
        movex=0;
        // The marker starts on the ring below the centre, because positive y points down, and is
        // pulled inwards by a quarter of its own height.
        movey=r-(moveBitmap.getHeight()/4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(CacheBitmap, 0, 0, mBitmapPaint);
        // Later drawing uses centre-origin coordinates, the same as movex and movey, and the
        // marker is centred on that point.
        canvas.translate(getWidth()/2, getHeight()/2);
        canvas.drawBitmap(moveBitmap,movex-moveBitmap.getWidth()/2,movey-moveBitmap.getHeight()/2,movebitmapPaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Centring the touch point matches the ring and the gradient, which are both drawn around
        // the view centre.
        currentX=event.getX()-getWidth()/2;
        currentY=event.getY()-getHeight()/2;

        // The band runs between the stroke's inner and outer edges; r 110 with a 180px stroke
        // accepts distances from 20 to 200.
        inCircle=inColorCircle(currentX,currentY,r+mPaint.getStrokeWidth()/2f, r-mPaint.getStrokeWidth()/2f);

        switch (event.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(inCircle){

                    movex=currentX;
                    movey=currentY;
                    // atan2 returns -pi to pi with y pointing down, so angles run clockwise from
                    // the positive x axis. Dividing by 2pi and adding 1 to negatives maps them
                    // onto 0 to 1. Straight down, (0,50), gives 0.25; straight up gives -0.25,
                    // which becomes 0.75.
                    float unit = (float) ((float) Math.atan2(currentY, currentX) / (2*Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }

                    if (mListener != null) {
                        mListener.onEndColorChanaged(LinearGradientUtil2.getColor(mCircleColors, unit));
                    }

                    invalidate();

                }
                ismoveflag=false;
                break;
            // There is no break here: after recording the start point, a down event also runs the
            // move branch, which places the marker at once.
            case MotionEvent.ACTION_DOWN:
                ismoveflag=false;
                lastX=event.getX()-getWidth()/2;
                lastY = event.getY()-getHeight()/2;

                if (mListener != null) {
                    mListener.onStartColorChanaged();
                }
            case MotionEvent.ACTION_MOVE:

                if(inCircle){
                    movex=currentX;
                    movey=currentY;

                    // The listener hears of a change only after the finger moves more than 15px on
                    // both axes since the last report, while the marker follows every accepted
                    // move; on a down event lastX equals currentX, so no change is reported.
                    if(isMove(lastX,lastY,currentX,currentY)){
                        ismoveflag=true;
                        lastX=currentX;
                        lastY=currentY;
                        float unit = (float) ((float) Math.atan2(currentY, currentX) / (2*Math.PI));
                        if (unit < 0) {
                            unit += 1;
                        }

                        if (mListener != null) {
                            mListener.onColorChanged(LinearGradientUtil2.getColor(mCircleColors, unit));
                        }

                    }

                    invalidate();
                }
                break;
        }

        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;

    }

    /**
     * Both axes must exceed 15px, so a purely horizontal or vertical drag of any length returns
     * false.
     */
    protected boolean isMove(float lastX, float lastY, float movex, float movey) {
        float tempX = Math.abs(lastX - movex);
        float tempY = Math.abs(lastY - movey);

        if (tempX > 15 && tempY > 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the squared distance from the centre with the squared radii, since the shared pi
     * factor cancels out. Points exactly on either edge are rejected.
     */
    private boolean inColorCircle(float x, float y, float outRadius, float inRadius){
        double outCircle = outRadius * Math.PI * outRadius;
        double inCircle = inRadius * Math.PI * inRadius;
        double fromCenter = (x * x + y * y) * Math.PI;
        return (fromCenter < outCircle && fromCenter > inCircle);
    }

    public OnColorChangedListener getmListener() {
        return mListener;
    }

    public void setmListener(OnColorChangedListener mListener) {
        this.mListener = mListener;
    }
}
