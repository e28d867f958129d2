/*
 * Drives a Robolectric test the way a device would. The rule wraps each test with a server and
 * cleanup, and the methods move between the paused main looper and real time. Every action ends in
 * idle, which runs due main-looper work and then lets follow turn started intents into created,
 * resumed activities and finishing activities into closed ones, repeating until nothing changes.
 * stack and requestCodes grow and shrink together, index for index, while seen only grows.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.http.task.HttpTaskClient;
import com.torbelio.stub.server.StubServer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests (a JUnit rule): starts the stand-in server and points the app's HTTP
 * clients at it (app.server.url), runs the paused main looper while background HTTP completes,
 * and keeps the activity stack the way a device would: an activity the app starts is created and
 * resumed on top, one that finishes is closed and the one below resumes (with its result).
 */
public class AppHost implements TestRule {

	/**
	 * Set when the rule starts a test, so it is usable only inside a test method.
	 */
	public StubServer server;
	/** Activities started and not yet closed, bottom first, with the request codes they were started for. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Same index as stack; a code below zero means the activity was started without asking for a
	 * result.
	 */
	private final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Never shrinks, so its size before a start marks where the newly opened activities begin.
	 */
	private final List<Activity> seen = new ArrayList<>();

	@Override
	public Statement apply(Statement base, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				server = StubServer.start(0);
				// The property is set before the test body runs and cleared only after the
				// activities are closed, so app code can read it for the whole test.
				System.setProperty(HttpTaskClient.PROP_SERVER_URL, server.getBaseUrl());
				try {
					base.evaluate();
				} finally {
					try {
						// Closes from the top down. The nested finally clears the property and
						// stops the server even when closing an activity or releasing the app
						// throws.
						for (int i = stack.size() - 1; i >= 0; i--) {
							stack.get(i).close();
						}
						QaApplication.releaseForExitApp();
					} finally {
						System.clearProperty(HttpTaskClient.PROP_SERVER_URL);
						server.stop();
					}
				}
			}
		};
	}

	/** Starts an activity the way the launcher does, follows what it starts and returns it. */
	public Activity launch(Class<? extends Activity> cls) {
		// Returns the first activity this launch opened, even if idle also opened others on top of
		// it, such as a first screen that starts the next one.
		int opened = seen.size();
		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. Robolectric only
		// records the intent, and idle's follow step creates the activity.
		RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), cls)
				.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		idle();
		return seen.get(opened);
	}

	/** The resumed activity, or null when every activity has finished. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Every activity opened so far, in order. */
	public List<Activity> seen() {
		return seen;
	}

	/** Runs what the main looper has due now, then follows started and finished activities. */
	public void idle() {
		// Repeats because opening or closing an activity can post more main-looper work, which may
		// start or finish further activities.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (follow());
	}

	/** Lets the given (simulated) time pass on the main looper, e.g. a splash delay or an animation. */
	public void advance(Duration time) {
		// idleFor moves the looper's clock forward and runs every task due by then, delayed ones
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		idle();
	}

	/** Lets time pass as on a device: the main looper's clock follows the real one while background threads (HTTP) work. */
	public void live(Duration time) {
		// Example: for 50 ms, each round sleeps about 10 ms of real time and then advances the
		// looper by exactly the real time that passed. After about five rounds both clocks have
		// moved about 50 ms.
		long now = System.currentTimeMillis(), end = now + time.toMillis();
		while (now < end) {
			sleep();
			advance(Duration.ofMillis(System.currentTimeMillis() - now));
			now = System.currentTimeMillis();
		}
	}

	/** Runs the main looper while real background threads (HTTP) work, until the condition holds. */
	public void until(String what, BooleanSupplier condition) {
		// The deadline is 15 s of real time. The condition is checked after each idle, and a
		// timeout fails the test naming the class on top.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; on screen: " + (top() == null ? "nothing" : top().getClass().getSimpleName()));
			}
			// The short real sleep gives background HTTP threads time to finish before the looper
			// runs again.
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure rather than being swallowed.
			throw new AssertionError(e);
		}
	}

	/** Waits until an activity of the class is on top and returns it. */
	public <T extends Activity> T untilOnTop(Class<T> cls) {
		until(cls.getSimpleName() + " on top", () -> cls.isInstance(top()));
		return cls.cast(top());
	}

	/** The dialog showing now, or null. */
	public static Dialog dialog() {
		// Only the most recently created dialog is checked, so this returns null once that dialog
		// is dismissed, even if an older one still shows.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** A tap on a view, as the user's finger gives it: to the view or the nearest clickable parent, or the list row. */
	public void tap(View v) {
		if (!v.isShown()) {
			fail("not visible: " + v);
		}
		// Walks up from the view. The first clickable ancestor gets performClick; if a list row is
		// reached first, its AdapterView gets an item click with the row's position and id.
		// Example: a TextView inside a clickable LinearLayout clicks the layout.
		for (View t = v; ; t = (View) t.getParent()) {
			if (t.isClickable()) {
				t.performClick();
				break;
			}
			if (t.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) t.getParent();
				int p = list.getPositionForView(t);
				list.performItemClick(t, p, list.getItemIdAtPosition(p));
				break;
			}
			// Reaching the window root without a click target fails the test.
			if (!(t.getParent() instanceof View)) {
				fail("nothing to tap at " + v);
			}
		}
		// Idles afterwards, so anything the click started or finished is already on the stack when
		// tap returns.
		idle();
	}

	/** Taps the visible text on the activity's window or, when one shows, the dialog's. */
	public void tap(String text) {
		// When a dialog shows, it is searched instead of the activity, so text behind the dialog
		// cannot be tapped.
		Dialog d = dialog();
		tap(find(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), text));
	}

	/** The visible TextView whose text is the given one. */
	public static TextView find(View root, String text) {
		TextView t = search(root, text);
		if (t == null) {
			fail("no visible text \"" + text + "\" in " + texts(root));
		}
		return t;
	}

	/**
	 * Searches depth-first in child order and skips hidden subtrees. The text is trimmed before an
	 * exact comparison, so the first visible match wins.
	 */
	private static TextView search(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return (TextView) v;
		}
		TextView t = null;
		for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			t = search(((ViewGroup) v).getChildAt(i), text);
		}
		return t;
	}

	/** A finger swipe from right to left across the view (as to turn a page). */
	public void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// Example: a width of 1000 starts at x 900 and ends at 100, moving 80 px every 20 ms over
		// ten moves, and lifts at 220 ms on the event clock.
		float y = v.getHeight() / 2f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
		// A simulated second lets the page settle before the next swipe or check.
		advance(Duration.ofMillis(1000));
	}

	/** Swipes through the intro pages (SplashGuideActivity) and taps the enter button on the last one. */
	public void throughIntro(Activity guide) {
		ViewPager pager = guide.findViewById(R.id.vpTextImage);
		// Swipes until the current item is the last page, then looks for the enter button in the
		// pages the pager holds as children, tapping the first one that is shown.
		while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			swipeLeft(pager);
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.tvStart);
			if (enter != null && enter.isShown()) {
				tap(enter);
				return;
			}
		}
		fail("the intro's last page shows no enter button");
	}

	/** The user leaves the app: every activity finishes. */
	public void closeAll() {
		for (ActivityController<? extends Activity> c : stack) {
			// Only marks each activity as finishing; idle then closes them one per follow step,
			// top first.
			c.get().finish();
		}
		idle();
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	/** The visible texts of an activity's window. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * Pre-order and depth-first: hidden views and their subtrees are skipped and blank texts are
	 * left out.
	 */
	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Opens the activities the app started, else closes one that finished; false when there was nothing. */
	private boolean follow() {
		// Robolectric hands the started intents out last first: open them in the order they were started
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		// Drains every recorded start; adding each one at index 0 reverses them back into start
		// order.
		for (ShadowActivity.IntentForResult s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
			started.add(0, s);
		}
		for (ShadowActivity.IntentForResult s : started) {
			open(s.intent, s.requestCode);
		}
		// Returns right after opening, so idle runs the looper for the new activities before any
		// finishing one is closed.
		if (!started.isEmpty()) {
			return true;
		}
		// Only the topmost finishing activity is closed per call, so results and resumes happen
		// one level at a time.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				close(i);
				return true;
			}
		}
		return false;
	}

	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			// Needs an explicit intent, because the class comes from the component name.
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			// Follows the device order: the old top pauses, setup creates, starts and resumes the
			// new one, and then the old one stops.
			below.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		requestCodes.add(requestCode);
		seen.add(c.get());
		if (below != null) {
			below.stop();
		}
	}

	private void close(int i) {
		// An activity finishing below the top is simply destroyed. Only closing the top pauses it,
		// hands its result to the one below and resumes that one.
		boolean wasTop = i == stack.size() - 1;
		ActivityController<? extends Activity> c = stack.remove(i);
		int requestCode = requestCodes.remove(i);
		if (wasTop) {
			c.pause();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				if (requestCode >= 0) {
					ShadowActivity child = shadowOf(c.get());
					// The result is delivered before the lower activity restarts and resumes, as
					// onActivityResult comes before onResume on a device.
					shadowOf(below.get()).callOnActivityResult(requestCode, child.getResultCode(), child.getResultIntent());
				}
				below.restart().resume();
			}
		}
		c.close();
	}

	/** The visible view under root whose background, or image, was made from the drawable resource (e.g. an icon button). */
	public static View withDrawable(View root, int drawable) {
		// For an ImageView the image is checked as well as the background. A match needs a visible
		// view and a drawable whose shadow records that resource id. Children are searched
		// depth-first after the view itself.
		android.graphics.drawable.Drawable d = root instanceof android.widget.ImageView ? ((android.widget.ImageView) root).getDrawable() : null;
		for (android.graphics.drawable.Drawable x : new android.graphics.drawable.Drawable[]{root.getBackground(), d}) {
			if (root.isShown() && x != null && shadowOf(x).getCreatedFromResId() == drawable) {
				return root;
			}
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withDrawable(((ViewGroup) root).getChildAt(i), drawable);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The user leaves the app for a while (e.g. to pay in another app) and comes back to the screen on top. */
	public void awayAndBack() {
		// Takes the top through stop and back to resumed with nothing opened in between; the stack
		// must not be empty.
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
		c.pause().stop();
		c.restart().resume();
		idle();
	}
}
