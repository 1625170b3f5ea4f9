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

import intercom.IntentHandler;
import review.ReviewResultReceiver;
import review.StoredReviewInfo;

/**
 * Task completion handler: kind 0 launches the review flow for a PartyActivity, other kinds pass
 * data as an Intent to an IntentHandler.
 */
// Library bodies that R8 had merged into TaskCompleteListener; nothing of the app reaches them. Left out of the build.
class TaskCompleteListenerLibraryCases implements OnCompleteListener {
    public final int kind;
    public final ComponentCallbacks context;
    public final Object data;

    public TaskCompleteListenerLibraryCases(ComponentCallbacks context, Object data, int kind) {
        this.kind = kind;
        this.context = context;
        this.data = data;
    }

    /**
     * The task's outcome is not checked; the Intent is handled whether the task succeeded or
     * failed.
     */
    @Override
    public final void onComplete(Task task) {
        // Only a default branch exists, so every kind, 0 included, needs an IntentHandler context
        // and an Intent as data.
        switch (kind) {
            default: {
                IntentHandler launcher = (IntentHandler) context;
                Intent intent = (Intent) data;
                launcher.handleIntent(intent);
                break;
            }
        }
    }
}
