/*
 * Handles the buttons of the rating dialog that MediaSourceCallback shows after a successful load.
 * Kind 0 (Yes) requests a Play review flow and reports USER_ENJOY. Kind 1 (No) opens a second
 * dialog asking for feedback and reports USER_DISLIKE. Any other kind, used for that dialog's Yes,
 * moves the hub pager to page 0 and opens a FeedbackFragment in the host fragment. The review path
 * then continues in TaskCompleteListener.
 */
package app.party.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.aldevel.android.AldevelApplication;

import app.core3.FragmentNav;

public final class PartyDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HubFragment party;

    public PartyDialogListener(HubFragment party, int kind) {
        this.kind = kind;
        this.party = party;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HubFragment party = this.party;
        switch (kind) {
            case 0: {
                // The review manager is built from an application-level context, using the
                // context's own getApplicationContext() when non-null and the first application
                // context otherwise.
                Context instance = AldevelApplication.instance;
                Context applicationContext = instance.getApplicationContext();
                Context appContext = applicationContext.getApplicationContext();
                Context context = applicationContext;
                if (appContext != null) {
                    context = appContext;
                }

                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                Task<?> reviewInfoTask = reviewManager.requestReviewFlow();

                // The manager is passed on because the launch step later starts the flow on it.
                TaskCompleteListener completion = new TaskCompleteListener(party, reviewManager, 0);
                reviewInfoTask.addOnCompleteListener(completion);
                // Telemetry is reported as soon as the request is queued, not after the review
                // completes, so it is sent even if the flow later fails.
                TelemetryItemBuilder okBuilder = TelemetryReporter.createItem(TelemetryEventType.USER_ENJOY);
                TelemetryReporter.report(okBuilder.build());
                break;
            }
            case 1: {
                AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(party.activity);
                String title = "Feedback";
                feedbackDialogBuilder.setTitle(title);
                String messageText = "Do you have any feedback for us?";
                feedbackDialogBuilder.setMessage(messageText);

                // The feedback dialog's Yes reuses this class with kind 2, which reaches the
                // default branch below.
                DialogInterface.OnClickListener yesClick = new PartyDialogListener(party, 2);
                String yesLabel = "Yes";
                feedbackDialogBuilder.setPositiveButton(yesLabel, yesClick);

                // The No button gets LoggingConsentListener kind 0, which does nothing on click.
                DialogInterface.OnClickListener noClick = new LoggingConsentListener(0);
                String noLabel = "No";
                feedbackDialogBuilder.setNegativeButton(noLabel, noClick);

                AlertDialog.Builder dialogBuilder = feedbackDialogBuilder;
                dialogBuilder.create().show();
                TelemetryItemBuilder dislikeBuilder = TelemetryReporter.createItem(TelemetryEventType.USER_DISLIKE);
                TelemetryReporter.report(dislikeBuilder.build());
                break;
            }
            default: {
                // The pager moves to page 0 before the feedback screen opens in the singleton host
                // with an empty argument bundle.
                party.viewPager.setCurrentItem(0);
                SingletonHostFragment hostInstance = SingletonHostFragment.getInstance();
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                Bundle args = new Bundle();
                feedbackFragment.setArguments(args);
                FragmentNav.openChildFragment(hostInstance, feedbackFragment);
                break;
            }
        }
    }

}
