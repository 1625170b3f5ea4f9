package app.party.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.aldevel.android.AldevelApplication;

import dialog.DialogBuilder;
import dialog.DialogParams;
import listeners.CompletionCleanup;
import playcore.PlayCoreLogger;
import review.ReviewClient;
import review.ReviewRequestRunnable;
import reviewservice.ServiceConnector;
import app.core3.FragmentNav;

/**
 * Dialog click handler by kind: 0 starts the in-app review, 1 opens the feedback question,
 * anything else opens the feedback screen.
 */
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
                Context instance = AldevelApplication.instance;
                Context applicationContext = instance.getApplicationContext();
                Context appContext = applicationContext.getApplicationContext();
                Context context = applicationContext;
                // Prefers the application context's own application context and keeps the first
                // one if that returns null.
                if (appContext != null) {
                    context = appContext;
                }

                ReviewClient reviewHandle = new ReviewClient(context);
                io.sentry.U0_2 wrapperFactory = new io.sentry.U0_2(reviewHandle);
                ReviewClient reviewManager = (ReviewClient) wrapperFactory.b;
                Object[] putAsyncRequestArgs = new Object[1];
                PlayCoreLogger logger = ReviewClient.logger;
                String reviewSessionName = reviewManager.sessionName;
                putAsyncRequestArgs[0] = reviewSessionName;
                String logMessage = "requestInAppReview (%s)";
                logger.log(logMessage, putAsyncRequestArgs);

                int code = 6;
                Task<?> reviewInfoTask;
                // Without a service connector the review fails at once with ReviewException(-1)
                // instead of connecting.
                if (reviewManager.serviceConnector == null) {
                    Object[] noArgs1 = new Object[0];
                    String errorMsg = "Play Store app is either not installed or not the official version";
                    // Level 6 is Log.ERROR; the message is formatted only if that level is
                    // loggable.
                    if (Log.isLoggable("PlayCore", code)) {
                        String formattedMsg = PlayCoreLogger.format(logger.prefix, errorMsg, noArgs1);
                        Log.e("PlayCore", formattedMsg);
                    }
                    int errorCode = -1;
                    Exception error = new ReviewException(errorCode);
                    reviewInfoTask = Tasks.forException(error);
                } else {
                    TaskCompletionSource<?> taskCompletionSource = new TaskCompletionSource();
                    ServiceConnector sessionManager = reviewManager.serviceConnector;
                    int type = 0;
                    ReviewRequestRunnable sessionRequest = new ReviewRequestRunnable(reviewManager, taskCompletionSource, taskCompletionSource, type);
                    Object lockObj = sessionManager.lock;
                    // The source is registered and its cleanup listener attached under the same
                    // lock, so cleanup cannot run before registration.
                    synchronized (lockObj) {
                        sessionManager.pendingSources.add(taskCompletionSource);
                        Task<?> taskTrack = taskCompletionSource.getTask();
                        CompletionCleanup cleanup = new CompletionCleanup(sessionManager, taskCompletionSource, 2);
                        taskTrack.addOnCompleteListener(cleanup);
                    }

                    synchronized (lockObj) {
                        // A prior count above zero means a connection already exists; the
                        // increment still happens, so each request adds to the count.
                        int count = sessionManager.connectionCount.getAndIncrement();
                        if (count > 0) {
                            PlayCoreLogger sessionLogger = sessionManager.logger;
                            Object[] noArgs2 = new Object[0];
                            String alreadyConnectedMsg = "Already connected to the service.";
                            if (Log.isLoggable("PlayCore", 3)) {
                                String formatted2 = PlayCoreLogger.format(sessionLogger.prefix, alreadyConnectedMsg, noArgs2);
                                Log.d("PlayCore", formatted2);
                            }
                        }
                    }

                    // Hand the request over to the service handler
                    int requestType = 1;
                    ReviewRequestRunnable bindRequest = new ReviewRequestRunnable(sessionManager, taskCompletionSource, sessionRequest, requestType);
                    // Work is posted to the connector's handler; the result arrives through the
                    // returned task.
                    sessionManager.getHandler().post(bindRequest);
                    reviewInfoTask = taskCompletionSource.getTask();
                }

                // The wrapper is passed on because the launch step later reads its handler field.
                TaskCompleteListener completion = new TaskCompleteListener(party, wrapperFactory, 0);
                reviewInfoTask.addOnCompleteListener(completion);
                TelemetryItemBuilder okBuilder = TelemetryReporter.createItem(TelemetryEventType.USER_ENJOY);
                TelemetryReporter.report(okBuilder.build());
                break;
            }
            case 1: {
                DialogBuilder feedbackDialogBuilder = new DialogBuilder(party.activity);
                String title = "Feedback";
                feedbackDialogBuilder.setTitle(title);
                DialogParams params = feedbackDialogBuilder.params;
                String messageText = "Do you have any feedback for us?";
                params.message = messageText;

                DialogInterface.OnClickListener yesClick = new PartyDialogListener(party, 2);
                String yesLabel = "Yes";
                params.positiveText = yesLabel;
                params.positiveListener = yesClick;

                // Kind 0 of LoggingConsentListener does nothing, so "No" just closes the dialog.
                DialogInterface.OnClickListener noClick = new LoggingConsentListener(0);
                String noLabel = "No";
                params.negativeText = noLabel;
                params.negativeListener = noClick;

                DialogBuilder dialogBuilder = feedbackDialogBuilder;
                dialogBuilder.create().show();
                TelemetryItemBuilder dislikeBuilder = TelemetryReporter.createItem(TelemetryEventType.USER_DISLIKE);
                TelemetryReporter.report(dislikeBuilder.build());
                break;
            }
            default: {
                // Switches the pager to page 0 before opening feedback in the host fragment.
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
