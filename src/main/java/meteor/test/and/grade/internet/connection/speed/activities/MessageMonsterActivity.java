/*
 * Shows one screen that collects either a star rating or a categorized feedback message and hands
 * it to an email app. onCreate picks the mode from the launching intent. A RATING_VALUE extra
 * turns on rating mode, which shows the five stars and hides the feedback categories; otherwise
 * the category radio group is shown. The send button, the keyboard Done action and focusing the
 * send button all call sendFeedback, which builds a mailto intent and opens a chooser with request
 * code 100. sendFeedback sets sendInProgress and the progress bar, onPostResume resets them, and
 * onActivityResult thanks the user when request code 100 returns.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.atomic.AtomicBoolean;

import app.network.info.Analytics;

import ui.BaseActivity;
import ui.RatingStarClickListener;

import meteor.test.and.grade.internet.connection.speed.R;

import app.settings.AppSettings;

public class MessageMonsterActivity extends BaseActivity {

    /**
     * Set to true by sendFeedback when a send starts, so repeated taps do not open a second
     * chooser; cleared in onPostResume when the activity comes back to the front.
     */
    public final AtomicBoolean sendInProgress = new AtomicBoolean(false);

    public EditText feedbackInput;

    public ProgressBar progressBar;

    public RadioGroup feedbackOptions;

    /**
     * True only when the launching intent carries RATING_VALUE; sendFeedback then prefixes the
     * rating and uses the rating subject instead of the radio choice.
     */
    public boolean ratingMode = false;

    /**
     * Number of stars chosen, read from the RATING_VALUE extra with 0 as fallback; stays 0 in
     * feedback mode.
     */
    public int ratingValue = 0;

    /**
     * Created only in rating mode, so it is null in feedback mode; holds the five star buttons in
     * order from first to fifth.
     */
    public ImageButton[] ratingStars;

    /**
     * Scrolls the given view to its bottom.
     */
    public static void scrollToBottom(final MessageMonsterActivity activity, final ScrollView scrollView) {
        // getBottom is the view's bottom edge within its parent and is used here as the vertical
        // scroll target; ScrollView.scrollTo clamps it to the content's scroll range.
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_monster);

        // Setup the top toolbar
        Toolbar toolbar = findViewById(R.id.toolbarMessageMonsterActivity);
        toolbar.setTitle(R.string.message_monster);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        // Move back
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // Hidden when in rating mode
        final TextView bodyText = findViewById(R.id.bodyMessageMonster);

        // Parent header
        final TextView headerText = findViewById(R.id.titleMessageMonster);

        final LinearLayout starLayout = findViewById(R.id.layoutStars);

        final ImageButton sendButton = findViewById(R.id.btSendFeedback);

        feedbackInput = findViewById(R.id.etFeedback);

        progressBar = findViewById(R.id.pbActivityIndicator);

        feedbackOptions = findViewById(R.id.rgFeedbackOptions);

        final ScrollView scrollView = findViewById(R.id.scrollViewMessageMonster);

        // Keep the bottom visible on every text change
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                scrollToBottom(MessageMonsterActivity.this, scrollView);
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                scrollToBottom(MessageMonsterActivity.this, scrollView);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                scrollToBottom(MessageMonsterActivity.this, scrollView);

            }
        });


        feedbackInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                final boolean handled;
                // Only the Done key sends. Returning false for other actions leaves them to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendFeedback(MessageMonsterActivity.this);
                    handled = true;
                }
                else {
                    handled = false;
                }
                return handled;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sendFeedback(MessageMonsterActivity.this);
            }
        });

        // Focusing the button clicks it
        sendButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // performClick runs the click listener above, so moving focus onto the button,
                    // for example by keyboard navigation, sends the feedback just as a tap does.
                    v.performClick();
                }
            }
        });


        // Check whether the screen was opened for rating or for feedback
        final Intent intentFromMessageMonsterDialog = getIntent();

        // The presence of the extra alone decides the mode; its value is read separately below
        // with 0 as default.
        if (intentFromMessageMonsterDialog.hasExtra("RATING_VALUE")) {
            ratingMode = true;
            starLayout.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.message_monster_header_vote));
            ratingValue = intentFromMessageMonsterDialog.getIntExtra("RATING_VALUE", 0);
            //hide stuff
            feedbackOptions.setVisibility(View.INVISIBLE);
            bodyText.setVisibility(View.GONE);
            feedbackInput.setHint(getResources().getString(R.string.message_monster_hint_vote));

            ratingStars = new ImageButton[5];
            ratingStars[0] = findViewById(R.id.ratingStar1);
            ratingStars[1] = findViewById(R.id.ratingStar2);
            ratingStars[2] = findViewById(R.id.ratingStar3);
            ratingStars[3] = findViewById(R.id.ratingStar4);
            ratingStars[4] = findViewById(R.id.ratingStar5);

            // Stars before ratingValue are filled and the rest are empty. With ratingValue 3,
            // indices 0 to 2 get star_fill and indices 3 and 4 get star_empty. A value of 5 or
            // more fills all five, and 0 or less fills none.
            for (int i = 0; i < ratingStars.length; i++) {
                if (i < ratingValue) {
                    ratingStars[i].setImageResource(R.drawable.star_fill);
                } else {
                    ratingStars[i].setImageResource(R.drawable.star_empty);
                }
                // Each listener gets the 1-based star number, so the third star passes 3.
                ratingStars[i].setOnClickListener(new RatingStarClickListener(this, i + 1));

            }
        }
        else {
            // we are in Feedback mode
            starLayout.setVisibility(View.GONE);
            bodyText.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.message_monster_header));

            // Checked only in feedback mode; the extra's presence alone causes the idea option to
            // be selected.
            if (intentFromMessageMonsterDialog.hasExtra("INTENT_ACTION_REQUEST_MORE_APPS")) {
                // opened from the more-apps request - pre-select the idea option
                ((RadioButton) findViewById(R.id.rbIdea)).setChecked(true);
            }
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code sendFeedback passes to startActivityForResult, so this runs when
        // the email chooser returns, whatever the result code.
        if (requestCode == 100) {
            final RelativeLayout layout = findViewById(R.id.activity_message_monster);
            final String text = getString(R.string.thanks_for_feedback);

            // Snackbar needs a view to attach to; if the root layout is not found, the message
            // falls back to a Toast.
            if (layout != null) {
                Snackbar.make(layout, text, Snackbar.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When the typed text is empty, this only focuses the field and shows an error, leaving
     * sendInProgress untouched. Otherwise getAndSet lets only the first caller proceed until
     * onPostResume clears the flag.
     */
    public static void sendFeedback(final MessageMonsterActivity activity) {
        String feedback = activity.feedbackInput.getText().toString();
        if (feedback.isEmpty()) {
            activity.feedbackInput.requestFocus();
            activity.feedbackInput.setError(activity.getResources().getString(R.string.please_write_something));
        }
        else if (!activity.sendInProgress.getAndSet(true)) {

            // Show progressBar while sending feedback
            activity.progressBar.setVisibility(View.VISIBLE);
            String subject;

            if (activity.ratingMode) {
                // Track rating
                Analytics.INSTANCE.trackEvent("message_monster_activity", "monster_dialog_rate", "user_has_rated", activity.ratingValue);
                // Mark as rated
                AppSettings.getInstance().getPreferences().edit().putBoolean("pref_monster_dialog_rated", true).apply();
                // The rating goes on its own first line before the user's text. For example,
                // rating 4 with text "Nice" gives "Rating value: 4\nNice".
                feedback = "Rating value: " + activity.ratingValue + "\n" + feedback;
                subject = "Meteor - rating";
            }
            else {
                // The subject follows the checked radio button. With none checked,
                // getCheckedRadioButtonId returns -1 and the default case applies.
                switch (activity.feedbackOptions.getCheckedRadioButtonId()) {
                    case R.id.rbImprove:
                        subject = "Meteor - improvement";
                        break;
                    case R.id.rbIdea:
                        subject = "Meteor - idea for feature";
                        break;
                    case R.id.rbBug:
                        subject = "Meteor - bug";
                        break;
                    default:
                        subject = "Meteor - feedback";
                        break;
                }
            }

            if (feedback != null && !feedback.isEmpty()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example" });

                final Intent emailChooser = Intent.createChooser(intent, activity.getString(R.string.email_chooser_title));
                // resolveActivity checks the plain SENDTO intent rather than the chooser, so the
                // chooser opens only when some app can handle mailto; otherwise a Toast says no
                // email app is installed.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // Request code 100 is matched in onActivityResult to show the thank-you
                    // message.
                    activity.startActivityForResult(emailChooser, 100);
                }
                else {
                    Toast.makeText(activity, activity.getString(R.string.no_email_app_installed), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs on every resume, including after the chooser or email app returns. It re-enables
        // sending and hides the progress bar shown by sendFeedback.
        sendInProgress.set(false);
        progressBar.setVisibility(View.GONE);
    }
}
