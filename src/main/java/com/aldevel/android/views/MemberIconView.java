package com.aldevel.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.google.android.material.imageview.ShapeableImageView;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.ImageRequestManager;

import io.sentry.config.a_2;

import n3.e_2;
import n3.j_2;

/**
 * Circular avatar that loads its image from a URL with a coloured placeholder while loading.
 */
public class MemberIconView extends ShapeableImageView {

    public MemberIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires layout params to exist already, so call after the view is attached to a parent or
     * inflated; otherwise getLayoutParams() returns null.
     */
    public final void loadImage(String imageUrl) {
        // Initialize image
        ImageRequestManager imageManager = (ImageRequestManager) c_2.d(AldevelApplication.instance.getApplicationContext());
        imageManager.loadFromUrl(imageUrl)
                .G(new ColorDrawable(getResources().getColor(R.color.tp_group_preview, getContext().getTheme())))
                .B(this);
        float size = getResources().getDimension(R.dimen.tp_member_item_icon_size);
        // Sizes are changed in place on the existing params; no requestLayout follows, so the
        // change takes effect on the next layout pass.
        getLayoutParams().width = (int) size;
        getLayoutParams().height = (int) size;
        // Circular shape: every corner rounded by half the size
        float radius = size / 2.0F;
        e_2 topEdge = new e_2(0);
        e_2 rightEdge = new e_2(0);
        e_2 bottomEdge = new e_2(0);
        e_2 leftEdge = new e_2(0);
        g_2 corner = a_2.g(0);
        j_2.b(corner);
        j_2.b(corner);
        j_2.b(corner);
        j_2.b(corner);
        n3.a_2 topLeftSize = new n3.a_2(radius);
        n3.a_2 topRightSize = new n3.a_2(radius);
        n3.a_2 bottomRightSize = new n3.a_2(radius);
        n3.a_2 bottomLeftSize = new n3.a_2(radius);
        n3.k_2 shapeModel = new n3.k_2(0);
        // One corner object serves all four corners.
        shapeModel.a = corner;
        shapeModel.b = corner;
        shapeModel.c = corner;
        shapeModel.d = corner;
        shapeModel.e = topLeftSize;
        shapeModel.f = topRightSize;
        shapeModel.g = bottomRightSize;
        shapeModel.h = bottomLeftSize;
        shapeModel.i = topEdge;
        shapeModel.j = rightEdge;
        shapeModel.k = bottomEdge;
        shapeModel.l = leftEdge;
        setShapeAppearanceModel(shapeModel);
        // CENTER_CROP fills the square before the circular clip, so non-square images are cropped
        // rather than letterboxed.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Code-only constructor: sizeResId is a dimension resource giving both width and height.
     */
    public MemberIconView(Context context, String imageUrl, int sizeResId) {
        super(context);
        // Initialize image
        ImageRequestManager imageManager = (ImageRequestManager) c_2.d(AldevelApplication.instance.getApplicationContext());
        imageManager.loadFromUrl(imageUrl)
                .G(new ColorDrawable(getResources().getColor(R.color.tp_group_preview, context.getTheme())))
                .B(this);
        float size = getResources().getDimension(sizeResId);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) size, (int) size);
        // LinearLayout params are set up front, so this constructor expects a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(params));
        // Circular shape: every corner rounded by half the size
        float radius = size / 2.0F;
        e_2 topEdge = new e_2(0);
        e_2 rightEdge = new e_2(0);
        e_2 bottomEdge = new e_2(0);
        e_2 leftEdge = new e_2(0);
        g_2 corner = a_2.g(0);
        j_2.b(corner);
        j_2.b(corner);
        j_2.b(corner);
        j_2.b(corner);
        n3.a_2 topLeftSize = new n3.a_2(radius);
        n3.a_2 topRightSize = new n3.a_2(radius);
        n3.a_2 bottomRightSize = new n3.a_2(radius);
        n3.a_2 bottomLeftSize = new n3.a_2(radius);
        n3.k_2 shapeModel = new n3.k_2(0);
        shapeModel.a = corner;
        shapeModel.b = corner;
        shapeModel.c = corner;
        shapeModel.d = corner;
        shapeModel.e = topLeftSize;
        shapeModel.f = topRightSize;
        shapeModel.g = bottomRightSize;
        shapeModel.h = bottomLeftSize;
        shapeModel.i = topEdge;
        shapeModel.j = rightEdge;
        shapeModel.k = bottomEdge;
        shapeModel.l = leftEdge;
        setShapeAppearanceModel(shapeModel);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
