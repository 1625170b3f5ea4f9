package app.party.ui;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewResultReceiver;
import review.StoredReviewInfo;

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
                    io.sentry.U0_2 wrapped = (io.sentry.U0_2) data;

                    // A no-op review info completes at once without starting an activity.
                    StoredReviewInfo info = (StoredReviewInfo) reviewInfo;
                    boolean isNoOp = info.noOp;
                    Task<?> launchTask;
                    if (isNoOp) {
                        launchTask = Tasks.forResult(null);
                    } else {
                        Intent intent = new Intent(hostActivity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", info.confirmationIntent);

                        Window window = hostActivity.getWindow();
                        View decor = window.getDecorView();
                        int uiVisibility = decor.getWindowSystemUiVisibility();
                        // The current system UI flags are passed along so the dialog activity can
                        // keep the same window look.
                        intent.putExtra("window_flags", uiVisibility);

                        TaskCompletionSource receiverSource = new TaskCompletionSource<>();
                        // The receiver posts on the handler from the wrapper built when the review
                        // was requested.
                        Handler handler = (Handler) wrapped.c;
                        ReviewResultReceiver receiver = new ReviewResultReceiver(handler, receiverSource);
                        intent.putExtra("result_receiver", receiver);
                        hostActivity.startActivity(intent);
                        launchTask = receiverSource.getTask();
                    }

                    OnCompleteListener flowCallback = new TaskCompleteListener2(0);
                    launchTask.addOnCompleteListener(flowCallback);
                } else {
                    Exception exception = task.getException();
                    ReviewException error = (ReviewException) exception;
                    // The error code is read but not used, so a failed review request ends
                    // silently.
                    int errorCode = error.getErrorCode();
                }
                return;
            }
        }
    }
}
