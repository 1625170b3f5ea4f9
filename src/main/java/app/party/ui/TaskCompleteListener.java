/*
 * Handles the result of the review-info request made by PartyDialogListener. For kind 0, context
 * is the HubFragment and data is the ReviewManager that made the request. On success the flow is
 * launched in the hub's activity with the returned ReviewInfo, and the launch's completion goes to
 * TaskCompleteListener2. Any other kind returns without effect.
 */
package app.party.ui;

import android.app.Activity;
import android.content.ComponentCallbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Task completion handler: kind 0 launches the review flow for a HubFragment.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final int kind;
    public final ComponentCallbacks context;
    public final Object data;

    public TaskCompleteListener(ComponentCallbacks context, Object data, int kind) {
        this.kind = kind;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0: {
                HubFragment activity = (HubFragment) context;

                boolean successful = task.isSuccessful();
                if (successful) {
                    Object resultObj = task.getResult();
                    ReviewInfo reviewInfo = (ReviewInfo) resultObj;
                    Activity hostActivity = activity.activity;
                    ReviewManager reviewManager = (ReviewManager) data;
                    // launchReviewFlow needs an Activity, so the hub's activity is used here
                    // rather than the application context the manager was built from.
                    Task<?> launchTask = reviewManager.launchReviewFlow(hostActivity, reviewInfo);

                    OnCompleteListener flowCallback = new TaskCompleteListener2(0);
                    launchTask.addOnCompleteListener(flowCallback);
                } else {
                    // On failure the exception is cast to ReviewException and its error code is
                    // read, and no flow is launched.
                    Exception exception = task.getException();
                    ReviewException error = (ReviewException) exception;
                    int errorCode = error.getErrorCode();
                }
                return;
            }
        }
    }
}
