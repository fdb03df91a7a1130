/*
 * Draws a single picture stretched to fill the whole view. The constructor loads "toppic-hd.jpg"
 * from a directory under /sdcard built from the app's data directory if the file exists there, and
 * otherwise from the bundled assets. Each onDraw scales that bitmap with resizeImage to exactly
 * the view's width and height, without keeping its aspect ratio.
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

public class MyLoadingImageView extends  View
{
    Bitmap originalImage = null;
    int posion_x = 0;
    int posion_y = 0;
    
	public MyLoadingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		String dataRoot = context.getApplicationInfo().dataDir;
		// The app's data directory path is appended to "/sdcard/", so the result contains that
		// full path.
		String downloadDAESFile = "/sdcard/" + dataRoot + "/assets/";
		
		try
		{
			String imagePath = downloadDAESFile+"toppic-hd.jpg";
			File file =new File(imagePath);
			if(file.exists())
				originalImage = BitmapFactory.decodeFile(imagePath);
			else
				originalImage =  BitmapFactory.decodeStream(getResources().getAssets().open("toppic-hd.jpg"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Width and height are scaled separately; for example, a 1000x500 bitmap sized to 500x500 gets
	 * factors of 0.5 and 1.0.
	 */
	public static Bitmap resizeImage(Bitmap bitmap,int w, int h)
	{
	    Bitmap BitmapOrg = bitmap;
	    int width = BitmapOrg.getWidth();
	    int height = BitmapOrg.getHeight();
	    int newWidth = w;
	    int newHeight = h;

	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the Bitmap
	    matrix.postScale(scaleWidth, scaleHeight);

	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,height, matrix, true);

	    return resizedBitmap;
	}

	
	protected void onDraw(Canvas canvas) 
	{
		// A new scaled bitmap is created on every draw.
		Bitmap tempBt = resizeImage(originalImage,this.getWidth(),this.getHeight());
		canvas.drawBitmap(tempBt, 0, 0, null);
		super.onDraw(canvas);
	}
}
