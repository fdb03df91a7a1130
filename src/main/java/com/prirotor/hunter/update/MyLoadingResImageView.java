/*
 * Shows a loading picture centred in the view, scaled up to cover the view when it is too small.
 * The constructor picks "loading_1.jpg" or "loading_2.jpg" from the parity of the current clock
 * time, preferring the copy under /sdcard and falling back to the bundled assets. onDraw enlarges
 * the bitmap once with one uniform factor and then draws it centred, so any part that overflows
 * the view is cropped.
 */
package com.prirotor.hunter.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class MyLoadingResImageView extends  View
{
    Bitmap originalImage = null;
    int posion_x = 0;
    int posion_y = 0;
    
	public MyLoadingResImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		String dataRoot = context.getApplicationInfo().dataDir;
		String downloadDAESFile = "/sdcard/" + dataRoot + "/assets/";
		String pic = "loading_1.jpg";
		long seed = System.currentTimeMillis();
		// An even millisecond count selects the second picture, so the choice varies from one
		// construction to the next.
		if(seed % 2 == 0)
		{
			pic = "loading_2.jpg";
		}
		
		try
		{
			String imagePath = downloadDAESFile+pic;
			File file =new File(imagePath);
			if(file.exists())
				originalImage = BitmapFactory.decodeFile(imagePath);
			else
				originalImage =  BitmapFactory.decodeStream(getResources().getAssets().open(pic));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Scales width and height independently to exactly dst_w by dst_h.
	 */
	public static Bitmap imageScale(Bitmap bitmap,int dst_w, int dst_h)
	{
	    int src_w = bitmap.getWidth();
	    int src_h = bitmap.getHeight();
	   

	    float scale_w = ((float) dst_w) / src_w;
	    float scale_h = ((float) dst_h) / src_h;

	    Matrix matrix = new Matrix();
	    
	    matrix.postScale(scale_w, scale_h);

	    Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w,src_h, matrix, true);

	    return dstbmp;
	}

	
	protected void onDraw(Canvas canvas) 
	{
		int mywidth = originalImage.getWidth();
		int myheight = originalImage.getHeight();
		int view_w = this.getWidth();
		int view_h = this.getHeight();
		
		// Scaling happens only if the view is larger in some dimension. The larger factor is used
		// so that both dimensions are covered; for example, for a 400x300 image in an 800x400
		// view, the factors are 2 and 1.33, so 2 is used and the image becomes 800x600.
		if(view_w > mywidth || view_h > myheight)
		{
			float scaX = ((float) view_w) / mywidth;
			float scaY = ((float) view_h) / myheight;
			float desSca = scaX > scaY ? scaX : scaY; 
			Matrix matrix = new Matrix();
		    matrix.postScale(desSca, desSca);
			Bitmap newBitmap = Bitmap.createBitmap(originalImage, 0, 0, mywidth, myheight, matrix, true);
			mywidth = newBitmap.getWidth();
			myheight = newBitmap.getHeight();
			// The enlarged bitmap replaces the original, so later draws reuse it and scale again
			// only if the view grows.
			originalImage = newBitmap;
		}
		
		// Centring offsets can be negative; in the 800x600 example, the y offset is -100, which
		// crops 100 pixels from the top and from the bottom.
		posion_x = view_w/2 - mywidth/2;
		posion_y = view_h/2 - myheight/2;
		
		canvas.drawBitmap(originalImage, posion_x, posion_y, null);
		super.onDraw(canvas);
	}
}
