/*
 * Renders audio data as an animated picture. Callers push waveform bytes, FFT bytes or integer
 * samples through the update methods. Each update stores the array, draws a frame into an
 * off-screen bitmap and calls invalidate, so onDraw copies that bitmap to the screen. The bitmap
 * and its canvas exist only after the first onDraw, so updates that arrive earlier are dropped.
 * Each frame first washes the bitmap with a translucent colour instead of clearing it, so earlier
 * frames fade out over several updates.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyVisualizerView extends View {

    public static final String TAG = MyVisualizerView.class.getSimpleName();




    private Paint rectPaint = new Paint();

    private Paint mainPaint0 = new Paint();

	private Paint mainPaint1 = new Paint();

	private Paint mainPaint2 = new Paint();

	private Paint mainPaint3 = new Paint();

	private Bitmap mBitmap;
	private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	
	private Canvas mCanvas;

	private  Rect rect = new Rect();
	private float width = 3f;
	private float rectPaintWidth = 2f;
	private int rectPaintheight = 10;
	private float mainPaintWidth0 = 3f;
	private float mainPaintWidth1 = 1f;
	private float mainPaintWidth2 = 1f;
	private float mainPaintWidth3 = 1f;

	private float density;// 屏幕密度
	

	/**
	 * Selects the waveform paint through (pwb/4)%4: values 0–3 give case 0, 4–7 give case 1, and
	 * so on, wrapping every 16.
	 */
	public int pwb = 0;

    private byte[] waveforms;
    private byte[] ffts;
    private int[] audios;
    private float[] points;

	boolean flag=false;

	private int clearcolor = 0x44303030;


    public MyVisualizerView(Context context) {
        super(context);

		init(context);
    }
    public MyVisualizerView(Context context, AttributeSet atts) {
        super(context, atts);
		init(context);
    }

    protected  void init(Context context ){

		waveforms = null;
		ffts = null;

		// 设置属性值，适配不同分辨率的屏幕
		// 得到屏幕信息
		density = context.getResources().getDisplayMetrics().density;

		// Converts dp to pixels: at density 2 the 2dp bar stroke becomes 2*2+0.5 = 4.5. The +0.5
		// only rounds where the result is cast to int, as for rectPaintheight.
		width = width * density + 0.5f;
		rectPaintWidth = rectPaintWidth * density + 0.5f;
		rectPaintheight = (int) (rectPaintheight * density +0.5f);
		mainPaintWidth0 = mainPaintWidth0 * density + 0.5f;

        rectPaint.setStrokeWidth(rectPaintWidth);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(0xffe51c23);
        rectPaint.setStyle(Paint.Style.FILL);

		mainPaint0.setStrokeWidth(mainPaintWidth0);
		mainPaint0.setAntiAlias(true);
		mainPaint0.setColor(0xffffffff);
		mainPaint0.setStyle(Paint.Style.FILL);

		mainPaint1.setStrokeWidth(mainPaintWidth1);
		mainPaint1.setAntiAlias(true);
		mainPaint1.setColor(0xff80cbc4);
		mainPaint1.setStyle(Paint.Style.FILL);

		mainPaint2.setStrokeWidth(mainPaintWidth2);
		mainPaint2.setAntiAlias(true);
		mainPaint2.setColor(0xff424242);
		mainPaint2.setStyle(Paint.Style.FILL);

		mainPaint3.setStrokeWidth(mainPaintWidth3);
		mainPaint3.setAntiAlias(true);
		mainPaint3.setColor(0xffff7997);
		mainPaint3.setStyle(Paint.Style.FILL);

    }

    /**
     * 波形
     */
	public void updateVisualizerwaveforms(byte[] bytes) {
		waveforms = bytes;
		dowaveformsDraw();
	}

	/**
	 *  声音图
	 */
	public void updateVisualizerAudio(int[] samples) {
		audios = samples;
		doaudiosDraw();
	}


	/**
	* 频谱图
	*/
	public void updateVisualizerffts(byte[] bytes) {
		ffts = bytes;
		dofftsDraw();
	}

    public void dofftsDraw()
    {
		if(mCanvas == null) return;

		if (ffts == null) {
			return;
		}
		mCanvas.drawColor(clearcolor);


		// Real/imaginary byte pairs from index 2 onward each give one magnitude, so n bytes give
		// n/2 - 1 values; index 0 takes the first byte alone.
		byte[] model = new byte[ffts.length / 2 - 1];
		model[0] = (byte) Math.abs(ffts[0]);

		// magnitude of each real/imaginary pair (up to about 181, so it is read back unsigned)
		for (int j = 2, k = 1; k < model.length; j += 2, k++) {
			model[k] = (byte) Math.hypot(ffts[j], ffts[j + 1]);
		}

		// draw model:
		for (int i = 0; i < model.length; i += 1) {
			// Bars are tripled and capped at a quarter of the height, minus up to 19 random
			// pixels. With height 400, magnitude 50 gives 150, which is over 100, so it is drawn
			// at 81–100.
			int value = (model[i] & 0xff)*3;
			int maxvalue = rect.height()/4;
			if(value > maxvalue ){
				value = maxvalue - (int) (Math.random() * 20);
			}

			// Bars hang down from the top edge, each one stroke width plus 2 pixels to the right
			// of the previous.
			mCanvas.drawLine(rectPaintWidth * i + i * 2, 0,
					rectPaintWidth * i + i * 2,
					value, rectPaint);

		}
		invalidate();
	}

		private void doaudiosDraw() {


			if(mCanvas == null) return;

			if (audios == null) {
				return;
			}
			mCanvas.drawColor(clearcolor);

			for (int i = 0; i < audios.length ; i += 1) {
				int value = rect.height()/8;
				// Samples are divided by 151 and capped at an eighth of the height, with the same
				// random jitter: 15100 with height 400 gives 100, which is capped to 31–50.
				int temp = audios[i]/151 ;
				if(temp > value ){
					temp = value - (int) (Math.random() * 20);
				}else
					temp = audios[i]/151;

				mCanvas.drawLine(rectPaintWidth * i + i * 2, 0,rectPaintWidth * i + i * 2, temp, rectPaint);
			}
			invalidate();




	}



	/**
	 * 波形变化
	 */
	public void dowaveformsDraw() {

		if(mCanvas == null) return;

		if (waveforms == null) {
			return;
		}

		mCanvas.drawColor(clearcolor);


		// The array only grows: waveforms.length*4 floats is more than the loop writes, so later,
		// smaller arrays reuse it.
		if(points == null || points.length <((waveforms.length / 2 - 2)*4)) {
			points = new float[waveforms.length * 4];
		}

		synchronized (this){
				switch ((pwb/4)%4) {
			case 0:
				for (int i = 0; i < (waveforms.length / 2 - 2); i++) {

					// The divisor is the loop bound, so x spans the full width across the first
					// half of the samples.
					points[i * 4] = rect.width() * i / (waveforms.length / 2 - 2);
					// Adding 128 and casting back to byte turns an unsigned 8-bit sample into a
					// signed offset from the middle line. With height 400, a stored 0xFF becomes
					// 127, giving y = 200 + 127*200/128 = 398.
					points[i * 4 + 1] = rect.height() / 2
							+ ((byte) (waveforms[i] + 128)) *(rect.height() / 2)/ 128;
					points[i * 4 + 2] = rect.width() * (i+2)
							/ (waveforms.length / 2 - 2);
					points[i * 4 + 3] = rect.height() / 2
							+ ((byte) (waveforms[i + 2] + 128)) * (rect.height() / 2)/ 128;
					// Together with the loop's own increment, i advances by 2, so each segment
					// joins sample i to sample i+2.
					i++;
				}
				mCanvas.drawLines(points, mainPaint1);
				break;
			case 1:
				for (int i = 0; i < (waveforms.length / 2 - 2); i++) {
					points[i * 4] = rect.width() * i / (waveforms.length / 2 - 2);
					points[i * 4 + 1] = rect.height() / 2
							+ ((byte) (waveforms[i] + 128)) *(rect.height() / 2)/ 128;
					points[i * 4 + 2] = rect.width() * (i+2)
							/ (waveforms.length / 2 - 2);
					points[i * 4 + 3] = rect.height() / 2
							+ ((byte) (waveforms[i + 2] + 128)) * (rect.height() / 2)/ 128;
					i++;
				}
				mCanvas.drawLines(points, mainPaint2);
				break;
			case 2:

				for (int i = 0; i < (waveforms.length / 2 - 2); i++) {
					points[i * 4] = rect.width() * i / (waveforms.length / 2 - 2);
					points[i * 4 + 1] = rect.height() / 2
							+ ((byte) (waveforms[i] + 128)) *(rect.height() / 2)/ 128;
					points[i * 4 + 2] = rect.width() * (i + 2)
							/ (waveforms.length / 2 - 2);
					points[i * 4 + 3] = rect.height() / 2
							+ ((byte) (waveforms[i + 2] + 128)) * (rect.height() / 2)/ 128;
					i++;
				}
				mCanvas.drawLines(points, mainPaint3);
				break;
			case 3:
				for (int i = 0; i < (waveforms.length / 2 - 2); i++) {
					points[i * 4] = rect.width() * i / (waveforms.length / 2 - 2);
					points[i * 4 + 1] = rect.height() / 2
							+ ((byte) (waveforms[i] + 128)) * (rect.height() / 4)/ 128;
					points[i * 4 + 2] = rect.width() * (i + 2)
							/ (waveforms.length / 2 - 2);
					points[i * 4 + 3] = rect.height() / 2
							+ ((byte) (waveforms[i + 2] + 128)) * (rect.height() / 4)/ 128;
					i++;
				}
				mCanvas.drawLines(points, mainPaint0);
				break;
			default:
					break;
		}
			invalidate();
		}
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		if(!flag) {
		// The bitmap is sized to the view once, on the first draw, and flag keeps it from being
		// rebuilt on later draws.
		rect.set(0,0, getWidth(), getHeight());
		mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
			flag = true;
		}

		if(mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}
    }

}
