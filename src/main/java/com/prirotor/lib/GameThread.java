/*
 * Runs the game's render loop on its own thread and forwards Android lifecycle, key and touch
 * input to the native engine through Natives. surfaceChanged stores the holder and surface size,
 * then starts the loop once. Each frame locks the canvas, initializes the engine on the first
 * frame, updates and renders it, and sleeps to hold about 60 frames per second. Key events cross
 * from the UI thread through a concurrent queue, while touch moves are coalesced into two reusable
 * slots and sent once per frame; touch down and up reach the engine directly from the UI thread.
 * Pause and resume flags set on the UI thread make the loop idle.
 */
package com.prirotor.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.PhoneInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GameThread implements Runnable,GameEventHandler {
	/**
	 * Shared by all instances, these count frames and mark the start of the current one-second
	 * window used by ShowFps.
	 */
	static int frameCount = 0;
	static long lastTime = System.currentTimeMillis(); // 上次记录时间
	private static int sysEventSize = 0;
	private static int exeEventSize = 0;
	/**
	 * Loop guard: startGame sets it and finish clears it, after which the loop exits and calls
	 * NativeQuit.
	 */
	private boolean runApp;
	/**
	 * Stays true until the first locked canvas triggers one-time native initialization.
	 */
	private boolean updateCanvas;
	private int fpsFrame;
	private int surfaceW;
	private int surfaceH;
	private SurfaceHolder surfaceHolder;
	private int mainDelay;
	private int cpuNumCores;
	/**
	 * onPause raises pausing, which makes the loop sleep; onResume swaps it for resuming, which
	 * holds drawing off for 600 ms after resumingTime.
	 */
	private boolean resuming = false;
	private boolean pausing = false;
	long resumingTime = System.currentTimeMillis();
	long pausingTime = 0;

	int fps = 0;
	private long startShowFps;

	/**
	 * Becomes true once a frame has been drawn and false when lockCanvas returns null; onTouch
	 * ignores input while it is false.
	 */
	private boolean GAME_ACTION_FALG = false;

	/**
	 * Latest move position of the first and second pointer. The loop sends a slot only when its
	 * action is ACTION_MOVE, then resets it to ACTION_CANCEL, so each move is sent at most once.
	 */
	private TouchEvent currentEvent1 = new TouchEvent(MotionEvent.ACTION_CANCEL, 0, 0, 1);
	private TouchEvent currentEvent2 = new TouchEvent(MotionEvent.ACTION_CANCEL, 0, 0, 2);

	/**
	 * UI-thread callbacks fill these queues and the game thread drains them, so they must be
	 * concurrent queues.
	 */
	private ConcurrentLinkedQueue<KeyEvent> keyEvents = new ConcurrentLinkedQueue<KeyEvent>();
	private ConcurrentLinkedQueue<TouchEvent> motionEvents = new ConcurrentLinkedQueue<TouchEvent>();
	
	Paint	paint = new Paint();
	
	public void finish(){
		// Only stops the loop; NativeQuit then runs on the game thread after the current
		// iteration.
		runApp = false;
	}
	@Override
	public void onRestart() {
		
	}
	@Override
	public void onResume() {
		// Acts only after a pause, so a resume with no prior onPause leaves audio and the engine
		// untouched. The engine receives the paused time in milliseconds.
		if(pausing){
			pausing = false;
			resuming = true;
			resumingTime = System.currentTimeMillis();
			Cocos2dxHelper.resumeAllEffects();
			Cocos2dxHelper.resumeBackgroundMusic();
			Natives.NativeOnClientResumed(resumingTime - pausingTime);
		}
	}
	@Override
	public void onPause() {
		pausing = true;
		Cocos2dxHelper.pauseAllEffects();
		Cocos2dxHelper.pauseBackgroundMusic();
		pausingTime = System.currentTimeMillis();
		Natives.NativeOnClientPaused();
	}
	@Override
	public void onStart() {
		
	}
	@Override
	public void onStop() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Queued for execEvents; returning true reports the key as consumed.
		keyEvents.add(event);
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyEvents.add(event);
		return true;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Input that arrives before the first drawn frame, or while no canvas can be locked, is
		// dropped.
		if(runApp && GAME_ACTION_FALG) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Only the first two pointers are tracked: pointer 0 maps to engine index 1 and
				// pointer 1 to index 2. Each move overwrites its slot, so many moves between
				// frames collapse into one.
				for (int index = 0; index < event.getPointerCount() && index < 2; index++) {
					if(index == 0) {
						currentEvent1.action = MotionEvent.ACTION_MOVE;
						currentEvent1.x = (int)event.getX(index);
						currentEvent1.y = (int)event.getY(index);
						currentEvent1.index = 1;
					}
					else if(index == 1) {
						currentEvent2.action = MotionEvent.ACTION_MOVE;
						currentEvent2.x = (int)event.getX(index);
						currentEvent2.y = (int)event.getY(index);
						currentEvent2.index = 2;
					}
				}
				break;	
			// getAction() keeps the pointer-index bits here, so only the first two pointers' down
			// and up actions match. The engine gets 0 for down and 1 for up at once, on the UI
			// thread.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_1_DOWN:
				Natives.NativeTouch(0, (int)event.getX(0), (int)event.getY(0),1);
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				Natives.NativeTouch( 0, (int)event.getX(1), (int)event.getY(1),2);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_1_UP:
				Natives.NativeTouch(1, (int)event.getX(0), (int)event.getY(0),1);
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				Natives.NativeTouch(1, (int)event.getX(1), (int)event.getY(1),2);
				break;
			default:
				break;
			}
		}
		return true;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		surfaceHolder = holder;
		surfaceW = w;
		surfaceH = h;

		// Also runs on later size changes, but startGame returns early once the loop is running.
		startGame();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	
	private void startGame() {
		// The runApp check starts the thread only once; runApp is set before start() so the loop
		// condition is already true.
		if (!runApp && surfaceHolder != null) {
			updateCanvas = true;
			mainDelay = 20;
			runApp = true;
			new Thread(this).start();
			cpuNumCores = PhoneInfo.getCpuNumCores();
			Log.d("startGame cpuNumCores = " ,  String.valueOf(cpuNumCores));
		}
	}

	private void updateCanvas(Canvas canvas) {
		if (updateCanvas) {
			long useTime = System.currentTimeMillis();
			Natives.showLoadingView(Natives.SHOW_LOADING_NET, "กำลังเริ่มต้นเกม...","");
			// Runs inside the loading view, and only on the first frame that has a canvas, using
			// the size from surfaceChanged.
			Natives.NativeInit(canvas, surfaceW, surfaceH);
			Natives.closeLoadingView();

			System.out.println("InitUseTime:"	+ (System.currentTimeMillis() - useTime));
			updateCanvas = false;
		}
	}

	private void updateClientCanvas(Canvas canvas) {
		Natives.NativeUpdateClientCanvas(canvas);
	}

	private void execEvents() {
		// At most one touch event and one key event are handled per frame, so a burst of keys is
		// spread over several frames.
		if (motionEvents.size() > 0) {
			TouchEvent event = motionEvents.poll();
			int action = event.action;
			int x = event.x;
			int y = event.y;
			Natives.NativeTouch(action, x, y, 1);
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				exeEventSize++;
			}
		}

		if (keyEvents.size() > 0) {
			KeyEvent event = keyEvents.poll();
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Natives.NativeKeyDown(event.getKeyCode(), event.getAction());
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				Natives.NativeKeyUp(event.getKeyCode(), event.getAction());
			}
		}
	}
	
	 
	@Override
	public void run() {
		// The lock rectangle is fixed to the surface size known when the thread starts.
		Rect  rect = new Rect();
		rect.set(0, 0, surfaceW, surfaceH);
		
		while (runApp) {
			if (pausing) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			} 
			
			if (resuming ){
				// For 600 ms after resuming, the loop spins without drawing; after that the flag
				// clears and normal frames resume.
				if(System.currentTimeMillis()-resumingTime <600){
					continue;
				} else{
					resumingTime = System.currentTimeMillis();
					resuming = false;
				}
			}

			{
				// The order matters: the engine is initialized and updated, touch is enabled,
				// pending moves and queued events are delivered, and only then is the frame
				// rendered and posted.
				Canvas canvas = surfaceHolder.lockCanvas(rect);
				if (canvas != null) {
					updateCanvas(canvas);
					
					updateClientCanvas(canvas);
						
					GAME_ACTION_FALG = true;
					if(currentEvent1.action == MotionEvent.ACTION_MOVE) {
						Natives.NativeTouch(currentEvent1.action, currentEvent1.x, currentEvent1.y, currentEvent1.index);
						currentEvent1.action = MotionEvent.ACTION_CANCEL;
					}
					
					if(currentEvent2.action == MotionEvent.ACTION_MOVE) {
						Natives.NativeTouch(currentEvent2.action, currentEvent2.x, currentEvent2.y, currentEvent2.index);
						currentEvent2.action = MotionEvent.ACTION_CANCEL;
					}
					
					execEvents();
					Natives.NativeRender();
					surfaceHolder.unlockCanvasAndPost(canvas);
					
					LimitFps(60);
				} else {
					GAME_ACTION_FALG = false;
				}
				
				/*
				 * 最多显示35秒loadingView
				 */
				if (GameActivity.showLoadingView_time != 0 && System.currentTimeMillis()-GameActivity.showLoadingView_time > 35*1000) {
					// A loading view shown for more than 35 s is closed here. Its timestamp is
					// reset to 0, which the check treats as no view shown.
					GameActivity.showLoadingView_time = 0;
					Natives.closeLoadingView();
					System.out.println("System.currentTimeMillis()- GameActivity.showLoadingView_time > 35000");
				}
			}
		}
		// Runs once, on the game thread, after finish clears runApp.
		Natives.NativeQuit();
	}

	/**
	 * Draws the process id in yellow 20-px text, 100 px from the right edge and 40 px from the
	 * bottom.
	 */
	private void drawFps(Canvas canvas){
		paint.setColor(Color.YELLOW);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		int pid = android.os.Process.myPid();
		canvas.drawText(String.valueOf(pid),surfaceW-100,surfaceH-40, paint);
	}
	
	void ShowFps() {
		frameCount++;
		long t = System.currentTimeMillis(); // 获取当前时间
		// Example: 75 frames counted after 1250 ms gives 75 / 1.25 = 60 fps, and then the window
		// restarts.
		if ((t - lastTime) >= 1000) {
			float seconds = (t - lastTime) / (float) 1000;
			fps = (int) (frameCount / seconds); // 计算fps

			// 将相关变量重置，以便重新开始记录
			lastTime = t;
			frameCount = 0;
		}
	}
	
	long	limit_lastTime = System.currentTimeMillis();
	/**
	 * Sleeps for what is left of a 1000/fps ms frame budget. Time is measured from the end of the
	 * previous call, so it includes the frame's own work.
	 */
	void LimitFps(int fps) {
		// 为0时按60帧限制
		if (fps == 0)
			fps = 60;

		long	off_time = System.currentTimeMillis() - limit_lastTime;
		// Example at 60 fps: the budget is 16.67 ms, so 10 ms spent gives a timePer of 6.67 and a
		// 6 ms sleep; if 20 ms were spent, timePer is negative.
		float	timePer = (1000.f / fps) - off_time;
		// On four or more cores the sleep is raised to at least 1 ms; on fewer cores a frame over
		// budget does not sleep at all.
		if (cpuNumCores >= 4) {
			// 保证sleep不为非正
			if (timePer <= 1.0f) {
				timePer = 1.0f;
			}
		}

		if (timePer >= 1.0f) {
			try {
				Thread.sleep((long) timePer);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		limit_lastTime = System.currentTimeMillis();
	}
	
	private long allTime = 0;
	private void showFps(long startTime) {
		if (startShowFps ==0) {
			startShowFps = System.currentTimeMillis();
		}

		// Measures only from 15 s after the first call. fps is frames × 1000 / total milliseconds,
		// so 3 frames taking 50 ms in all give 60.
		if (System.currentTimeMillis() - startShowFps >= 15 * 1000) {
			fpsFrame++;
			int perFrameUseTime = (int) (System.currentTimeMillis() - startTime);
			allTime += perFrameUseTime; 
			fps = (int) (fpsFrame * 1000 / allTime);
		}
	}

	private void showEventInfo(Canvas canvas){
		paint.setColor(Color.YELLOW);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		// Draws the two event counters as "system,executed" at the same spot drawFps uses.
		canvas.drawText(String.valueOf(sysEventSize)+","+String.valueOf(exeEventSize),surfaceW-100,surfaceH-40, paint);
	}
	
	/**
	 * Mutable touch record reused for the two move slots; index is the 1-based pointer slot passed
	 * to NativeTouch.
	 */
	class TouchEvent {
		public int action;
		public int x;
		public int y;
		public int index;

		public TouchEvent(int action, int x, int y, int index) {
			this.action = action;
			this.x = x;
			this.y = y;
			this.index = index;
		}
	}
}
