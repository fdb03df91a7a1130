package com.prirotor.hunter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prirotor.Host;
import com.prirotor.hunter.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void upToDateLauncherStartsTheGame() throws Exception {
		GameActivity game = Host.game().get();
		assertEquals("1", Configs.getChannelid());
		assertEquals(7, Configs.getKl_pay_type());
		Host.giveSurface((android.view.SurfaceView) game.rl.getChildAt(0), 800, 480);
		Host.until(() -> Host.logged("NativeInit 800x480"));
		game.finish();
		Host.until(() -> Host.logged("NativeQuit"));
	}
}
