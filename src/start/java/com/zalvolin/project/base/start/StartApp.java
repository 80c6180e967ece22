/*
 * The main method runs the one test method through JUnit so that the Robolectric runner sets up
 * the simulated Android environment. The test launches the splash screen, advances the main looper
 * past its delay and then builds the activity that the splash started, from the intent it sent. It
 * polls until the banner title, the marquee and the goods list all have content, or 15 s pass,
 * then prints their texts and draws the decor view into a PNG. main stops the server whatever the
 * outcome and turns the result into the exit status.
 */
package com.zalvolin.project.base.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolin.project.base.ModelA2MainActivity;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The start command: starts the server replacement and the app as Android would (WelcomeActivity
 * as the launcher) under Robolectric, waits out the splash, prints what the home screen shows and
 * writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// Run through JUnitCore so that @RunWith applies and the Robolectric runner prepares the
		// Android environment before start executes.
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure failure : result.getFailures()) {
			// Failures are only printed; the exit status carries the result.
			System.out.println(failure.getTrace());
		}
		// Stops the server even when the test failed.
		StubServer.stop();
		// Exit status is 0 on success and 1 otherwise, and the JVM ends even if background threads
		// are still running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// Advances the main looper's clock by 4 s, so the tasks the splash posted within that time
		// run and it starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The intent the splash sent is used to build the main activity, as the system would.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		ModelA2MainActivity main = Robolectric.buildActivity(ModelA2MainActivity.class, next).setup().get();
		View home = main.getWindow().getDecorView();
		TextView bannerTitle = (TextView) home.findViewById(R.id.banner_banner_title);
		ViewGroup marquee = (ViewGroup) home.findViewById(R.id.tv_notice);
		ListView goods = (ListView) home.findViewById(R.id.lsv_common);
		// A 15 s wall-clock limit; when it runs out, the loop ends and the printing goes on with
		// whatever has loaded.
		long end = System.currentTimeMillis() + 15000;
		// Keeps waiting while any one of the three is still empty. The cast expects the list to
		// wrap its adapter in a HeaderViewListAdapter, as it does once headers or footers are
		// added.
		while (System.currentTimeMillis() < end && (bannerTitle.getText().length() == 0 || marquee.getChildCount() == 0
				|| ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount() == 0)) {
			// Looper time lets posted callbacks run; the real sleep gives the background request
			// threads time to get the server's answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		System.out.println("banner: " + bannerTitle.getText());
		for (int i = 0; i < marquee.getChildCount(); i++) {
			// Passing id 0 collects every TextView below the marquee child.
			System.out.println("marquee: " + texts(marquee.getChildAt(i), 0));
		}
		ListAdapter rows = ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row; only the TextViews
			// with the title id are printed.
			for (String title : texts(rows.getView(i, null, goods), R.id.tv_title)) {
				System.out.println("goods: " + title);
			}
		}
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// 0.
		Bitmap shot = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
		home.draw(new Canvas(shot));
		File file = new File("target/home.png");
		// The relative path resolves against the working directory, and the target directory must
		// already exist or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** The texts of the TextViews below view (only those with this id, unless id is 0). */
	private static List<String> texts(View view, int id) {
		List<String> list = new ArrayList<String>();
		// A TextView counts as a leaf: it adds its own text when it matches and nothing otherwise.
		// Texts come out depth-first in child order.
		if (view instanceof TextView && (id == 0 || view.getId() == id)) {
			list.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return list;
	}
}
