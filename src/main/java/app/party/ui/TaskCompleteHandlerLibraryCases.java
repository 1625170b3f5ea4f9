package app.party.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import accounts.AccountManager;
import app.shim.ConsumingTouchListener;
import provider.Provider;
import tasks.DeferredRunnable;
import widgets.MemberRowView;
import widgets.PartyInfo;

import java.util.List;
import java.util.Map;

/**
 * One completion callback shared by two uses, chosen by kind; field meanings depend on kind.
 */
// Library bodies that R8 had merged into TaskCompleteHandler; nothing of the app reaches them. Left out of the build.
class TaskCompleteHandlerLibraryCases implements OnCompleteListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * The arguments are stored in order: target becomes owner, info becomes payload and extraInfo
     * becomes extra.
     */
    public TaskCompleteHandlerLibraryCases(Object target, Object info, Object extraInfo, int kind) {
        this.kind = kind;
        this.owner = target;
        this.payload = info;
        this.extra = extraInfo;
    }

    /**
     * The completed task passed in is never read; the continuation receives owner instead.
     */
    @Override
    public final void onComplete(Task task) {
        // With only a default branch, every kind needs a Continuation payload, a
        // TaskCompletionSource extra and an owner of the storage task type.
        switch (kind) {
            default:
                // Other kinds: owner is the storage task, payload a continuation, extra the source
                // to complete.
                Continuation continuation = (Continuation) payload;
                TaskCompletionSource source = (TaskCompletionSource) this.extra;
                com.google.firebase.storage.n storageTask = (com.google.firebase.storage.n) owner;
                Object continuationResult;
                try {
                    // When the continuation throws, the source is failed and no result is set; the
                    // break skips the result step below.
                    continuationResult = continuation.then(storageTask);
                } catch (RuntimeExecutionException e) {
                    // Unwrap so callers see the underlying exception; a non-Exception cause keeps
                    // the wrapper.
                    if (e.getCause() instanceof Exception) {
                        source.setException((Exception) e.getCause());
                    } else {
                        source.setException(e);
                    }
                    break;
                } catch (Exception e2) {
                    source.setException(e2);
                    break;
                }
                // The continuation may already have completed the source; setting a result twice
                // would throw.
                if (!source.getTask().isComplete()) {
                    // A null continuation result is set as an ordinary null result.
                    source.setResult(continuationResult);
                }
                break;
        }
    }
}
