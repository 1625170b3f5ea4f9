/*
 * Rebuilds a ProviderFragment's provider column when a Play Services Task completes. Only kind 0
 * does anything; other kinds do nothing. The task's result and success are not read. In kind 0,
 * owner is the fragment, payload is the List of Provider and extra is the selected Provider. Each
 * provider whose upper-case id has an entry in AccountManager's accounts gets a row, highlighted
 * when its name matches the selection ignoring case. A creditEnabled provider without an account
 * clears fragment.visible. While visible is false, a rounded add-service icon row is appended. A
 * DeferredRunnable is then posted to touchPanel.
 */
package app.party.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import accounts.AccountManager;
import app.shim.ConsumingTouchListener;
import provider.Provider;
import tasks.DeferredRunnable;
import widgets.MemberRowView;

import java.util.List;
import java.util.Map;
import com.aldevel.android.R;

public final class TaskCompleteHandler implements OnCompleteListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public TaskCompleteHandler(Object target, Object info, Object extraInfo, int kind) {
        this.kind = kind;
        this.owner = target;
        this.payload = info;
        this.extra = extraInfo;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                ProviderFragment fragment = (ProviderFragment) owner;
                // The panel is emptied first, so each completion rebuilds the list instead of
                // appending to it.
                fragment.leftPanel.removeAllViews();
                List<Provider> prov = (List<Provider>) payload;
                for (final Provider p : prov) {
                    // Accounts are keyed by the provider's upper-case id, so the lookup uses that
                    // form.
                    boolean present = ((Map) AccountManager.getInstance().accounts).containsKey(p.getUpperCaseId());
                    // extra must be a Provider, or this cast fails. A null name never matches,
                    // because equalsIgnoreCase(null) returns false.
                    String selected = ((Provider) this.extra).name;
                    MemberRowView row = new MemberRowView(fragment.activity, p.name.equalsIgnoreCase(selected));
                    View icon = p.createIconView(fragment.activity);
                    if (present) {
                        row.addView(icon);
                        fragment.leftPanel.addView(row);
                    }
                    // visible is only cleared here, never set. The add row therefore appears if it
                    // was already false or any provider clears it.
                    if (!present && p.creditEnabled) fragment.visible = false;
                    icon.setOnTouchListener(new ConsumingTouchListener(2));
                    icon.setOnClickListener(new ActionClickListener(p, 0));
                }
                if (!fragment.visible) {
                    MemberRowView extraRow = new MemberRowView(fragment.activity, false);
                    Context context = fragment.activity;
                    ShapeableImageView extraIcon = new ShapeableImageView(context);
                    Glide.with(context).load(R.drawable.ic_add_service).into(extraIcon);
                    extraIcon.setBackgroundColor(context.getColor(R.color.provider_panel_icon_background));
                    float cornerRadius = extraIcon.getResources().getDimension(R.dimen.provider_panel_icon_radius);
                    // Builds a shape with the same treatment on all four corners, each given the
                    // dimension as radius.
                    ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build();
                    extraIcon.setShapeAppearanceModel(shapeModel);
                    // The size comes from a dimension, and copying it into
                    // LinearLayout.LayoutParams keeps the width, height and margins.
                    int iconSize = (int) extraIcon.getResources().getDimension(R.dimen.provider_panel_icon_size);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(iconSize, iconSize);
                    extraIcon.setLayoutParams(new LinearLayout.LayoutParams(params));
                    // CENTER_INSIDE only scales the drawable down to fit, never up.
                    extraIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    extraRow.addView(extraIcon);
                    fragment.leftPanel.addView(extraRow);
                    extraIcon.setOnTouchListener(new ConsumingTouchListener(2));
                    extraIcon.setOnClickListener(new DrawerClickListener(0));
                }
                // post queues the runnable on touchPanel's thread, so it runs after this rebuild
                // returns.
                fragment.touchPanel.post(new DeferredRunnable(fragment, 5));
                break;
        }
    }
}
