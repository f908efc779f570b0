/*
 * Checks connectivity, decides from the device locale whether the user is in the EEA, and shows
 * two confirm dialogs built by one private helper. ShowDialog inflates a shared layout and applies
 * the font path from eu_consent_Helper to the header, message and both buttons. It then shows the
 * dialog and returns it, so each caller attaches its own button listeners afterwards.
 * DoConsentProcess writes the answer through FastSave under two keys that other screens read, and
 * ExitDialog finishes the given activity on its yes button. Neither dialog can be cancelled with
 * back or an outside touch, so each closes only through a button.
 */
package com.melderel.emptyfolderremover.yp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Connectivity, the EU consent dialog and the exit dialog, shared by every screen that shows ads.
 */
public class eu_consent_Class {

    /**
     * Two-letter country codes compared against the upper-cased locale country, so a lower-case
     * locale country still matches.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that exists but is not yet
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isEEA() {
        // Goes by the locale's country, not by the network or location, and reads it again on
        // every call: a de-DE locale gives DE and true.
        return EEA_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }

    /**
     * Asks for personalised or non-personalised ads and stores the answer. The screen follows it
     * the next time it resumes.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        final Dialog consent_dialog = ShowDialog(activity, "Your Ads Choice",
                "We show ads to keep this app free. Would you like ads personalised to you, or non-personalised ads?",
                "Personalised", "Non-personalised");
        consent_dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The yes button is labelled Personalised, so it stores non_personalized as false;
                // the no button stores true.
                SaveConsent(false);
                consent_dialog.dismiss();
            }
        });
        consent_dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveConsent(true);
                consent_dialog.dismiss();
            }
        });
    }

    /**
     * The answer is written before ADS_CONSENT_SET, so the flag that stops the dialog from being
     * asked again is always set together with an answer.
     */
    private static void SaveConsent(boolean non_personalized) {
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalized);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
    }

    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog exit_dialog = ShowDialog(activity, "Exit", "Do you want to exit?", "Yes", "No");
        exit_dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_dialog.dismiss();
                activity.finish();
            }
        });
        exit_dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_dialog.dismiss();
            }
        });
    }

    private static Dialog ShowDialog(Activity activity, String header, String message, String yes, String no) {
        Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.eu_consent_dialog_rate);
        dialog.setCancelable(false);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), eu_consent_Helper.roboto_font_path);
        // The ids and texts arrays are matched by index: header, message, yes label, no label.
        // Adding a view means adding to both arrays at the same position.
        int[] ids = {R.id.dialog_conform_txt_header, R.id.dialog_conform_txt_message, R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no};
        String[] texts = {header, message, yes, no};
        for (int i = 0; i < ids.length; i++) {
            TextView view = dialog.findViewById(ids[i]);
            view.setTypeface(typeface);
            view.setText(texts[i]);
        }
        // The dialog is shown before it is returned, so callers attach listeners to an already
        // visible dialog; until they do, its buttons do nothing.
        dialog.show();
        return dialog;
    }
}
