/*
 * Each screen is printed as plain text by one of three print overloads: one for an alert dialog,
 * one for a view tree and one for a preference tree. The steps run in the order the app shows its
 * screens. Each started activity is popped and built with Host.next, so the printout follows the
 * same flow LaunchTest asserts.
 */
package com.melvitor.voicecallerid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric: opens Lander as the launcher does, accepts the EULA,
 * closes the interstitial and prints what each screen shows. Not a test of the suite: run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// The launcher category is added, matching the intent a home screen sends.
		Robolectric.buildActivity(Lander.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// Right after setup, the EULA is the latest dialog.
		final AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		print(eula);
		System.out.println("> " + eula.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		final Interstitial interstitial = Host.next(Interstitial.class);
		// This second idle runs tasks the interstitial posted while starting, before its views are
		// printed.
		Host.idle();
		System.out.println("== Interstitial");
		print(interstitial.getWindow().getDecorView());
		System.out.println("> Close");
		interstitial.findViewById(R.id.close).performClick();
		final PreferenceActivity settings = Host.next(MainPreferences.class);
		System.out.println("== " + settings.getTitle());
		print(settings.getPreferenceScreen(), "");
		// This prints whichever dialog is latest once the settings screen is open.
		print(ShadowDialog.getLatestDialog());
	}

	private static void print(Dialog dialog) {
		final ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
		System.out.println("== Dialog: " + shadow.getTitle() + "\n" + shadow.getMessage());
	}

	/**
	 * This is a depth-first walk over the views. A visible TextView prints its text, wrapped in
	 * brackets when it is a Button. A hidden TextView prints nothing, since it is not a ViewGroup
	 * either.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			final boolean button = view instanceof Button;
			System.out.println((button ? "[" : "") + ((TextView) view).getText() + (button ? "]" : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * A group prints its title when it has one, then its children indented two more spaces. A leaf
	 * prints a checkbox mark, its title and any summary. For example, a checked box titled A with
	 * summary B under the root prints "  [x] A: B".
	 */
	private static void print(Preference preference, String indent) {
		if (preference instanceof PreferenceGroup) {
			final PreferenceGroup group = (PreferenceGroup) preference;
			if (group.getTitle() != null) {
				System.out.println(indent + "-- " + group.getTitle());
			}
			for (int i = 0; i < group.getPreferenceCount(); i++) {
				print(group.getPreference(i), indent + "  ");
			}
		} else {
			final String box = preference instanceof CheckBoxPreference ? (((CheckBoxPreference) preference).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(indent + box + preference.getTitle() + (preference.getSummary() != null ? ": " + preference.getSummary() : ""));
		}
	}
}
