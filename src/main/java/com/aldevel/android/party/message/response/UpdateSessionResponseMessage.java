/*
 * Answers a session update with a callback response whose payload reuses UpdateSessionMessage's
 * data type, so the reply and the request share one shape.
 */
package com.aldevel.android.party.message.response;

import com.aldevel.android.party.message.UpdateSessionMessage;

public class UpdateSessionResponseMessage extends CallbackResponseMessage<UpdateSessionMessage.UpdateSessionData> {
    public UpdateSessionResponseMessage(String callbackId, UpdateSessionMessage.UpdateSessionData data) {
        super(callbackId, data);
    }
}
