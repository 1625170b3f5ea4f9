/*
 * Circular avatar image loaded from a URL through the app's Glide request manager. It is cropped
 * to fill and shows a theme-color placeholder until the image arrives. Inflated instances need
 * loadImage, which sizes them from the member icon dimension. The code constructor loads at once,
 * takes a size resource and builds its own LinearLayout params.
 */
package com.aldevel.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.ImageRequestManager;

public class MemberIconView extends ShapeableImageView {

    public MemberIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes into getLayoutParams(), which is null until the view has been given params, so call
     * it only after the view is inflated into a parent.
     */
    public final void loadImage(String imageUrl) {
        // Initialize image
        ImageRequestManager imageManager = (ImageRequestManager) Glide.with(AldevelApplication.instance.getApplicationContext());
        imageManager.loadFromUrl(imageUrl)
                .placeholder(new ColorDrawable(getResources().getColor(R.color.tp_group_preview, getContext().getTheme())))
                .into(this);
        float size = getResources().getDimension(R.dimen.tp_member_item_icon_size);
        // Changes the existing params object in place, and the new size applies at the next layout
        // pass.
        getLayoutParams().width = (int) size;
        getLayoutParams().height = (int) size;
        // Circular shape: every corner rounded by half the size
        float radius = size / 2.0F;
        ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, radius).build();
        setShapeAppearanceModel(shapeModel);
        // CENTER_CROP fills the circle without distortion and trims the overflow from the longer
        // side.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public MemberIconView(Context context, String imageUrl, int sizeResId) {
        super(context);
        // Initialize image
        ImageRequestManager imageManager = (ImageRequestManager) Glide.with(AldevelApplication.instance.getApplicationContext());
        imageManager.loadFromUrl(imageUrl)
                .placeholder(new ColorDrawable(getResources().getColor(R.color.tp_group_preview, context.getTheme())))
                .into(this);
        // Size comes from the caller's dimension resource, so the same view can be used at other
        // sizes.
        float size = getResources().getDimension(sizeResId);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) size, (int) size);
        setLayoutParams(new LinearLayout.LayoutParams(params));
        // Circular shape: every corner rounded by half the size
        float radius = size / 2.0F;
        ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, radius).build();
        setShapeAppearanceModel(shapeModel);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
