package provider;

import com.aldevel.android.R;

/**
 * Each promo type carries the string resource used to label it.
 */
public enum PromoType {
    CREDIT(R.string.credit_type),
    RECAP(R.string.recap_type);

    /**
     * The resource ID of the string to display.
     */
    public final int stringResId;

    PromoType(int stringResId) {
        this.stringResId = stringResId;
    }
}
