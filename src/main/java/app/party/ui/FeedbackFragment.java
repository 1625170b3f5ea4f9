/*
 * Shows the feedback form. It wires a live character counter to the message field and connects the
 * send button to the mail action in ActionClickListener kind 3.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.aldevel.android.R;

public class FeedbackFragment extends BaseFragment {

    /**
     * Read by the send action for the subject line, and set in onViewCreated.
     */
    public TextInputEditText nameInput;
    public EditText messageInput;
    /**
     * Updated on every message edit by FeedbackTextWatcher kind 0.
     */
    public TextView charCounter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setHeaderTitle("Provide Feedback");
        this.setBackEnabled(true);

        this.nameInput = getView().findViewById(R.id.name);
        this.messageInput = getView().findViewById(R.id.message);
        this.charCounter = getView().findViewById(R.id.character_counter_text);

        // Views are looked up before the watcher and click listener are attached, since both read
        // these fields.
        this.messageInput.addTextChangedListener(new FeedbackTextWatcher(this, 0));

        Button sendButton = getView().findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(new ActionClickListener(this, 3));
    }
}
