/*
 * Shows the bundled privacy policy in a WebView and requires a checkbox to be ticked before
 * continuing to SplashScreen. Acceptance is saved through the inner SharedPrefs class under key
 * "isprivacyview" in the "privacylink" preferences, and on later launches onCreate sees it and
 * forwards at once.
 */
package com.cyvidex.editface.changes.AkiraActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyvidex.makeme.old.age.face.app.free.R;

public class UserConsentActivity extends Activity {

    boolean isChecked = false;
    SharedPrefs sharedPrefs_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_privacy_policy);
        sharedPrefs_obj = new SharedPrefs(this);
        // finish() only schedules the close, so the rest of onCreate still runs and sets up the
        // views.
        if (sharedPrefs_obj.getFirstTerm()) {
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
        final Button btn_next = findViewById(R.id.btn_start);
        CheckBox cb_term = findViewById(androidx.appcompat.R.id.checkbox);


        WebView webView = findViewById(R.id.wv_privacy);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        cb_term.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button styling is only visual; getAllowed checks this field before moving
                // on.
                UserConsentActivity.this.isChecked = isChecked;
                if (UserConsentActivity.this.isChecked) {
                    btn_next.setBackgroundResource(R.drawable.selectbtn);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_next.setBackgroundResource(R.drawable.unselectbtn);
                    btn_next.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

    }

    /**
     * Takes a View as a click handler does; only proceeds when the box is ticked, otherwise a
     * toast asks the user to accept.
     */
    public void getAllowed(View v) {
        if (isChecked) {
            sharedPrefs_obj.setFirstTerm(true);
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the policy page through ACTION_VIEW, which throws ActivityNotFoundException if no app
     * can handle it.
     */
    public void PrivacyRead(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy"));
        startActivity(browserIntent);
    }

    public void termsClicked(View view) {
    }

    /**
     * A non-static inner class that creates its editor once and reuses it for every write.
     */
    public class SharedPrefs {
        SharedPreferences.Editor editor;
        SharedPreferences prefs;

        public SharedPrefs(Context cntxt) {
            prefs = cntxt.getSharedPreferences("privacylink", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

        public void setFirstTerm(boolean value_flag) {
            editor.putBoolean("isprivacyview", value_flag);
            // commit writes synchronously, so the flag is stored before SplashScreen starts.
            editor.commit();
        }

        public boolean getFirstTerm() {
            // Defaults to false, so a fresh install always shows the consent screen.
            return prefs.getBoolean("isprivacyview", false);
        }
    }

}
