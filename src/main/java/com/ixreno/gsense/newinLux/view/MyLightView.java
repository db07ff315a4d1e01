/*
 * Draws a round lamp with a faint radial-gradient glow, a bitmap below the circle and optional
 * ON/OFF text, and lets a touch toggle its on/off state. initData reads the XML attributes and
 * builds the paints. onLayout then derives the circle size and bitmap size from the view bounds,
 * and onDraw paints from those values and the current status. Touch handling, setStatus and
 * setColor change shared fields (status, mColor, mPaint alpha) and then call invalidate, so onDraw
 * repaints from them.
 */
package com.ixreno.gsense.newinLux.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixreno.gsense.newinLux.R;

public class MyLightView extends View {
	public final String TAG = this.getClass().getSimpleName();
	private Paint mPaint;
	private Shader radialGradient;
	private Paint bitmapPaint;
	private Paint radialGradientPaint;
	private Paint textPaint;
	private onMyLightClickListener onMyClickListener;
	private Bitmap bitmap;
	/**
	 * Gradient stops run light at the centre, black midway and light at the edge; because no
	 * positions are passed, the stops are spread evenly along the radius.
	 */
	private int[] Colors = { 0xfff5f5f5, 0xff000000, 0xfff5f5f5 };
	/**
	 * Vertical gap in pixels between the bottom of the circle and the top of the bitmap; when set
	 * in XML it is read as a dimension.
	 */
	float offset = 1;
	private String ontext;
	private String offtext;
	private int mColor = 0xffffe03a;
	/**
	 * Used twice: the circle diameter is this fraction of the view height, and the bitmap side is
	 * (1 - scale) of that diameter.
	 */
	private double scale = .6;
	private int mradius = 0;
	private int holderwidth = 0;
	private int width = 0;
	private int height = 0;
	// 表明是否要显示字样
	private boolean showtext = false;
	// 文字大小
	private float textsize = 20;
	// 文字颜色
	private int ontextcolor = Color.BLACK;
	private int offtextcolor = Color.WHITE;
	// true表明灯开启状态,false表明未开启
	private boolean status = true;
	// false表明灯不能点击
	boolean onclickable = false;

	public interface onMyLightClickListener {
		void onClick(View v, boolean status);
	}

	public MyLightView(Context context) {
		super(context);
		initData(context, null, 0);
	}

	public MyLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context, attrs, 0);
	}

	public MyLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context, attrs, defStyle);
	}

	public onMyLightClickListener getOnMyClickListener() {
		return onMyClickListener;
	}

	public void setOnMyClickListener(onMyLightClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	// 灯是否点亮
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		// status改变时才会执行
		if (this.status == status)
			return;
		this.status = status;
		invalidate();
	}

	public boolean isOnclickable() {
		return onclickable;
	}

	public void setOnclickable(boolean onclickable) {
		this.onclickable = onclickable;
		this.setClickable(onclickable);
		this.setFocusable(onclickable);
	}

	protected void initData(Context context, AttributeSet attrs, int defStyle) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();// 获取屏幕宽高信息
		float density = dm.density;// 获取屏幕密度
		// Density is applied before attributes are read, so an XML textsize replaces this value;
		// getDimension already returns pixels.
		textsize = (int) (textsize * density);// 将文字大小乘以屏幕密度以适应各种分辨率
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inSampleSize = 1;// 缩放
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.MyLightView, defStyle, 0);
			offset = a.getDimension(R.styleable.MyLightView_offset, // 偏移量
					offset);
			mColor = a.getColor(R.styleable.MyLightView_lightColor, // 光颜色
					mColor);
			// When the attribute is absent, the led_hand_big drawable is decoded instead.
			bitmap = BitmapFactory.decodeResource(res, a.getResourceId(R.styleable.MyLightView_bitmap,
					R.drawable.led_hand_big), opts);// 背景图像
			onclickable = a.getBoolean(R.styleable.MyLightView_onclickable,
					onclickable);
			showtext = a.getBoolean(R.styleable.MyLightView_showtext, showtext);
			ontext = a.getString(R.styleable.MyLightView_ontext);
			offtext = a.getString(R.styleable.MyLightView_offtext);
			textsize = a.getDimension(R.styleable.MyLightView_textsize,
					textsize);
			ontextcolor = a.getColor(R.styleable.MyLightView_ontextcolor,
					ontextcolor);
			offtextcolor = a.getColor(R.styleable.MyLightView_offtextcolor,
					offtextcolor);
			status = a.getBoolean(R.styleable.MyLightView_status, status);
			a.recycle();
		}
		// Covers the one-argument constructor, where attrs is null and no bitmap was decoded.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(res, R.drawable.led_hand_big, opts);
		}
		// A missing or empty label falls back to ON or OFF, so drawText never receives null.
		if (ontext == null || ontext.equals(""))
			ontext = "ON";
		if (offtext == null || offtext.equals(""))
			offtext = "OFF";
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		mPaint.setAlpha(255);// 设置半透明度
		textPaint = new Paint();
		textPaint.setAntiAlias(true);// 抗锯齿
		textPaint.setColor(getComplementaryColor(mColor)); // 文字颜色为背景色的互补色
		textPaint.setTextSize(textsize);
		textPaint.setStrokeWidth(4);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);// 加快绘制
		bitmapPaint.setAntiAlias(true);// 抗锯齿
		radialGradientPaint = new Paint();
		radialGradientPaint.setAntiAlias(true);// 抗锯齿
		// An alpha of 30 out of 255 keeps the gradient overlay faint over the solid circle drawn
		// beneath it.
		radialGradientPaint.setAlpha(30);// 设置半透明度
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the whole gesture so ACTION_UP arrives after ACTION_DOWN; when
		// the view is not clickable, events go to the default View handling.
		if (onclickable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i(TAG, "ACTION_DOWN");
				// Dims the lamp while it is pressed; the alpha is restored on up or cancel.
				mPaint.setAlpha(100);// 设置半透明度
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				Log.i(TAG, "ACTION_UP");
				// The status flips only when a listener is set; without a listener, a tap just
				// dims the lamp and restores it.
				if (onclickable && onMyClickListener != null) {
					status = !status;
					if (status)
						mPaint.setColor(mColor);
					else
						mPaint.setColor(Color.BLACK);
					onMyClickListener.onClick(this, status);
				}
				mPaint.setAlpha(255);// 设置半透明度
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.i(TAG, "ACTION_CANCEL");
				mPaint.setAlpha(255);// 设置半透明度
				invalidate();
				break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width = this.getWidth();
		height = this.getHeight();
		int radius = 0;
		// The diameter is capped at the view width. Example for a 200x300 view: 300*0.6=180 is
		// below 200, so mradius=90 and holderwidth=180-108=72.
		radius = (int) (height * scale);// 设置圆形的半径
		if (radius >= width)
			radius = width;
		mradius = radius / 2;// 半径
		holderwidth = (int) (2 * mradius - 2 * mradius * scale);// bitmap的边长
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A square of side 2*mradius, centred horizontally at the top of the view, bounds the
		// circle.
		Rect rectbg = new Rect(width / 2 - mradius, 0, width / 2 + mradius,
				2 * mradius);// 获得将要画的矩形范围
		// 渐变光效果
		radialGradient = new RadialGradient(getWidth() / 2, rectbg.height() / 2, rectbg.width() / 2,
				Colors, null, Shader.TileMode.REPEAT);
		radialGradientPaint.setShader(radialGradient);// 设置渐变光
		// 画背景原形
		// setColor also resets the alpha, so the pressed dimming is put back after it.
		int alpha = mPaint.getAlpha();
		// The colour is chosen here from status, so the circle matches a status set through
		// setStatus, which only invalidates.
		if (status)
			mPaint.setColor(mColor);
		else
			mPaint.setColor(Color.BLACK);
		mPaint.setAlpha(alpha);
		canvas.drawCircle(getWidth() / 2, rectbg.height() / 2, rectbg.width() / 2,
				mPaint);// 画出圆
		canvas.drawCircle(getWidth() / 2, rectbg.height() / 2, rectbg.width() / 2,
				radialGradientPaint);// 画效果
		// The bitmap square is centred horizontally and starts offset pixels below the circle;
		// with the example above, its left edge is (200-72)/2=64 and its top is 180+offset.
		Rect dst = new Rect((width - holderwidth) / 2, (int) (2 * mradius
				+ offset), (width + holderwidth) / 2, (int) (2 * mradius
				+ offset + holderwidth));
		canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
		if (showtext) {
			String temp = status ? ontext : offtext;
			int color = status ? mColor : Color.BLACK;
			textPaint.setColor(getComplementaryColor(color)); // 文字颜色为背景色的互补色
			int x = (int) (0.5 * width);
			// y is the text baseline, set at the circle centre plus half the text size, which
			// roughly centres the glyphs vertically.
			int y = (int) (0.5 * textsize + mradius);
			canvas.drawText(temp, x, y, textPaint);
		}
	}

	// 设置灯的颜色
	public void setColor(int color) {
		// While the lamp is off, new colours are ignored and mColor keeps its last value.
		// getMcolor returns mColor in either state, while getColor reports black when off.
		if (this.status == false)
			return;
		mColor = color;
		mPaint.setColor(mColor);
		invalidate();
	}

	// 获取灯的颜色
	public int getColor() {
		if (this.status == false)
			return Color.BLACK;
		return mColor;
	}

	public int getMcolor() {
		return mColor;
	}

	// 获取互补色
	private int getComplementaryColor(int clr) {
		// Inverts each RGB channel, and the result is always opaque. For example, 0xffffe03a
		// becomes rgb(0, 31, 197).
		return Color.rgb(255 - Color.red(clr), 255 - Color.green(clr),
				255 - Color.blue(clr));
	}
}
