/*
 * A SurfaceView that passes its surface lifecycle callbacks, touches and key presses to a
 * GameEventHandler given at construction. With no handler, each event is dropped, though touches
 * and down and up keys are still reported as consumed. Touch delivery can be turned off and on
 * through a flag without removing any listener.
 */
package com.prirotor.lib;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback,View.OnKeyListener{

	private GameEventHandler eventHandler;
	private final String TAB = "GameSurfaceView";
	/**
	 * Switched only by addOnTouchListener and removeOnTouchListener; while false, touches are
	 * swallowed without reaching the handler.
	 */
	private boolean TOUCH_LISTEN_FLAG = true;
	public GameSurfaceView(Context context, GameEventHandler eventHandler) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
		this.eventHandler = eventHandler;
		// Registers this view as its own key listener so key presses reach onKey.
		setOnKeyListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.v(TAB, "surfaceChanged!  holder="+holder.toString() +"  format="
			 +format+" w=" + w + " h=" + h);
		if(null != eventHandler)
		{
			Log.v(TAB,"eventHandler.surfaceChanged!");
			eventHandler.surfaceChanged(holder, format, w, h);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(TAB, "surfaceCreated!");
		if(null != eventHandler)
		{
			Log.v(TAB,"eventHandler.surfaceCreated!");
			eventHandler.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v(TAB, "surfaceDestroyed!");
		if(null != eventHandler)
		{
			Log.v(TAB,"eventHandler.surfaceDestroyed");
			eventHandler.surfaceDestroyed(holder);
		}
	}
	
	/**
	 * Returns true even when the flag is off or there is no handler, so the view keeps receiving
	 * the rest of each gesture.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(TOUCH_LISTEN_FLAG){
			if(null != eventHandler){
				GameSurfaceView.this.eventHandler.onTouch(this, event);
			}
		}
		
		return true;
	}
	

	// Key down and up events are always consumed, whether or not a handler is set
	public boolean onKey(View v, int keyCode, KeyEvent event){
		boolean bUsed = true;
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
           if(null != eventHandler)
            {
                 eventHandler.onKeyDown(keyCode, event);

            }
        }
        else if(event.getAction() == KeyEvent.ACTION_UP)
        {
            if(null != eventHandler)
            {
                 eventHandler.onKeyUp(keyCode, event);

            }
        }
        else
        {
            // Any action other than down or up is left unconsumed.
            bUsed = false;
        }
		
		return bUsed;

	}
	/**
	 * Only sets the flag again; no listener object is registered.
	 */
	public void addOnTouchListener(){
		TOUCH_LISTEN_FLAG = true;
	}
	public void removeOnTouchListener(){
		TOUCH_LISTEN_FLAG = false;
	}

}
