/*
 * Checks MainApplication's clock. It first follows device seconds with no paths stored. After
 * setCurTime and timerClock it advances about one second per second from the value set. Once
 * timerStatus is true it stops.
 */
package cn.bririrel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void clockFollowsTheDeviceUntilTheServerSetsItThenKeepsMoving() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		long device = System.currentTimeMillis() / 1000;
		assertTrue(Math.abs(app.getCurTime() - device) <= 1);
		assertTrue(app.getPaths().isEmpty());

		// One day behind the device, so the next reads can only come from the set value.
		long server = device - 86400;
		app.setCurTime(server);
		app.timerClock();
		// 1.6 s allows one or two ticks; the check accepts 1 to 3 to absorb scheduling delay.
		Thread.sleep(1600);
		long moved = app.getCurTime() - server;
		assertTrue("moved " + moved, moved >= 1 && moved <= 3);

		// The stop flag may let one more tick through, so the value is sampled only after 700 ms.
		app.timerStatus = true;
		Thread.sleep(700);
		long stopped = app.getCurTime();
		Thread.sleep(1200);
		assertEquals(stopped, app.getCurTime());
	}
}
