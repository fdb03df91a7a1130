package com.prirotor.hunter.update;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.prirotor.hunter.update.util.PreferenceUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GL surface whose only work is to read the device's GL strings once a surface exists, and keep
 * them in the preferences under the Api.GL_* keys.
 */
public class OpenglSurfaceView extends GLSurfaceView {

	public OpenglSurfaceView(final Context context) {
		super(context);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				PreferenceUtil.getDefaultEditor(context)
						.putString(Api.GL_RENDERER, gl.glGetString(GL10.GL_RENDERER))
						.putString(Api.GL_VENDOR, gl.glGetString(GL10.GL_VENDOR))
						.putString(Api.GL_VERSION, gl.glGetString(GL10.GL_VERSION))
						.putString(Api.GL_EXTENSIONS, gl.glGetString(GL10.GL_EXTENSIONS))
						.commit();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			@Override
			public void onDrawFrame(GL10 gl) {
			}
		});
	}
}
