/*
 * Checks MainService's queue. addTaskAtFirst puts a command at the head of the queue, a worker
 * takes the commands in turn, and each callback runs on the main looper's thread with either the
 * result or the failure. Named commands wait on a latch so the test can fill the queue while the
 * worker is busy.
 */
package cn.bririrel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	/** a command that answers its own name, or fails when the name is "fail" */
	static class Named extends AbstractCommand<String> {
		/**
		 * "first" waits until the test counts its latch down. The others get a latch already at
		 * zero, so their await returns at once.
		 */
		final CountDownLatch gate;

		Named(String name, CountDownLatch gate) {
			super(name);
			this.gate = gate;
		}

		@Override
		protected String fetch() throws java.io.IOException {
			try {
				// The wait lasts at most 5 seconds; a timeout or interrupt is ignored and the
				// command goes on.
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// url holds the name given to super. A "fail" command throws IOException, and any
			// other command returns its name as both answer and result.
			if (url.equals("fail"))
				throw new java.io.IOException("no answer");
			return url;
		}

		@Override
		protected String parse(String answer) {
			return answer;
		}
	}

	@Test
	public void newestCommandRunsFirstAndResultsArriveOnTheUiThread() throws Exception {
		final List<String> order = new ArrayList<String>();
		final List<Thread> threads = new ArrayList<Thread>();
		final List<Exception> errors = new ArrayList<Exception>();
		ICallBack<String> cb = new ICallBack<String>() {
			public void callBack(AbstractCommand<String> command, String result, Exception ex) {
				order.add(command.getUrl() + "=" + result);
				threads.add(Thread.currentThread());
				errors.add(ex);
			}
		};
		CountDownLatch hold = new CountDownLatch(1);
		CountDownLatch open = new CountDownLatch(0);
		// the first keeps the worker busy while the next two queue up
		MainService.addTaskAtFirst(new Named("first", hold).addCallBack("t", cb));
		// The 200 ms sleep lets the worker take "first" before the other two are queued, so those
		// two wait behind it.
		Thread.sleep(200);
		MainService.addTaskAtFirst(new Named("fail", open).addCallBack("t", cb));
		MainService.addTaskAtFirst(new Named("last", open).addCallBack("t", cb));
		hold.countDown();
		Host.idleUntil(5000, () -> order.size() == 3);
		// Each later command goes in ahead of those already waiting, so "last" runs before "fail".
		// The failing command reaches its callback with a null result.
		assertEquals("[first=first, last=last, fail=null]", order.toString());
		for (Thread t : threads)
			assertSame(Looper.getMainLooper().getThread(), t);
		assertNull(errors.get(0));
		// A successful command reports a null error; the third callback, from "fail", carries the
		// IOException thrown by fetch.
		assertTrue(errors.get(2) instanceof java.io.IOException);
	}
}
