/*
 * Wraps a single mutable token string as a value object whose equality, hash code and string form
 * all derive from that one field.
 */
package app.settings;

import com.google.android.gms.common.internal.Objects;


import java.util.Arrays;

public final class AuthToken {

    public String token;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AuthToken)) {
            return false;
        }
        AuthToken other = (AuthToken) o;
        // Objects.equal treats two null tokens as equal, so two fresh instances with no token
        // compare equal and share a hash code.
        return Objects.equal(this.token, other.token);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
