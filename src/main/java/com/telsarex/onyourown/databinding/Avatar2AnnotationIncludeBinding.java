/*
 * Binds the avatar2_annotation_include layout: inflate creates the tree and bind checks for the
 * single annotation_text child, then stores it alongside the root. The annotationTextContainer
 * field is not looked up at all; bind passes the root view for it, so it and getRoot() return the
 * same object.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class Avatar2AnnotationIncludeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView annotationText;

    @NonNull
    public final ConstraintLayout annotationTextContainer;

    private Avatar2AnnotationIncludeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView annotationText, @NonNull ConstraintLayout annotationTextContainer) {
        this.rootView = rootView;
        this.annotationText = annotationText;
        this.annotationTextContainer = annotationTextContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static Avatar2AnnotationIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Avatar2AnnotationIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same inflate pattern: the parent only shapes layout params here, and attaching is left
        // to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.avatar2_annotation_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Avatar2AnnotationIncludeBinding bind(@NonNull View rootView) {
        int viewId = R.id.annotation_text;
        TextView annotationText = ViewBindings.findChildViewById(rootView, viewId);
        if (annotationText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
        // rootView is cast twice and supplied as both root and container; if the root is not a
        // ConstraintLayout, the first cast throws a ClassCastException.
        return new Avatar2AnnotationIncludeBinding((ConstraintLayout) rootView, annotationText, (ConstraintLayout) rootView);
    }
}
