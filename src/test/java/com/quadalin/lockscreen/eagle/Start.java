/*
 * Runs the Screen test through JUnitCore so that Robolectric's runner hosts the activity, and
 * exits 0 on success or 1 after printing each failure's trace. show() launches the app as
 * SettingActivityTest.launch does. It then prints the title and the content view tree depth first,
 * indenting two spaces per level and giving each view's id name, text and hidden state.
 */
package com.quadalin.lockscreen.eagle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from the manifest's launcher intent, in Robolectric, and prints
 * each view of the screen with its text. Run with: mvn -q test-compile exec:java
 */
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Screen.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void show() throws Exception {
			Activity activity = SettingActivityTest.launch();
			System.out.println(activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
			print(activity.findViewById(android.R.id.content), "");
		}

		static void print(View view, String indent) {
			// Only positive ids are looked up, so views without an id print no name.
			String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			// Marks only the view's own visibility; a visible child of a hidden parent prints
			// unmarked.
			String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
			System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
