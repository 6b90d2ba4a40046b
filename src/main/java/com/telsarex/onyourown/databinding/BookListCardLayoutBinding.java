/*
 * Binds the book_list_card_layout, a ConstraintLayout root whose descendants include a CardView, a
 * nested ConstraintLayout, four LinearLayouts, two FrameLayouts, four ImageViews, four TextViews
 * and a ProgressBar. bind resolves these seventeen children in a fixed sequence and passes them in
 * the same order to the private constructor, so every public field is non-null once an instance
 * exists. A layout lacking any of them makes bind throw before any object is made, naming only the
 * first absent id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListCardLayoutBinding implements ViewBinding {
    /**
     * Private, and exposed through getRoot with its ConstraintLayout type, so callers can use
     * constraint-specific methods on the root without casting.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The due date text and the LinearLayout named as its container are both bound, so callers can
     * act on either view directly.
     */
    @NonNull
    public final TextView assignmentCollectionCellDueDate;
    @NonNull
    public final LinearLayout assignmentCollectionCellDueDateContainer;
    @NonNull
    public final LinearLayout bookListCardCellActivityContainer;
    /**
     * Typed as the androidx CardView, so card-specific setters are reachable from this field
     * without a cast.
     */
    @NonNull
    public final CardView bookListCardCellCard;
    @NonNull
    public final ImageView bookListCardCellDottedDivider;
    @NonNull
    public final FrameLayout bookListCardCellImageContainer;
    @NonNull
    public final ConstraintLayout bookListCardTextContainer;
    @NonNull
    public final LinearLayout bookListCardTitleSubtitleContainer;
    @NonNull
    public final ImageView bookcover;
    @NonNull
    public final FrameLayout doubleStarBackground;
    @NonNull
    public final ImageView doubleStarDecoration;
    @NonNull
    public final ImageView favoritedIcon;
    @NonNull
    public final TextView readingLevelTag;
    @NonNull
    public final LinearLayout readingLevelTagWrapper;
    /**
     * text1 and text2 are both plain TextViews and are looked up after the reading level views, at
     * the end of the sequence just before wait.
     */
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final ProgressBar wait;

    /**
     * Parameter order must match the argument order at the call in bind. Many neighbours share a
     * type (four ImageViews, four TextViews, four LinearLayouts), so swapping two of them would
     * still compile and quietly assign views to the wrong fields.
     */
    private BookListCardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView assignmentCollectionCellDueDate, @NonNull LinearLayout assignmentCollectionCellDueDateContainer, @NonNull LinearLayout bookListCardCellActivityContainer, @NonNull CardView bookListCardCellCard, @NonNull ImageView bookListCardCellDottedDivider, @NonNull FrameLayout bookListCardCellImageContainer, @NonNull ConstraintLayout bookListCardTextContainer, @NonNull LinearLayout bookListCardTitleSubtitleContainer, @NonNull ImageView bookcover, @NonNull FrameLayout doubleStarBackground, @NonNull ImageView doubleStarDecoration, @NonNull ImageView favoritedIcon, @NonNull TextView readingLevelTag, @NonNull LinearLayout readingLevelTagWrapper, @NonNull TextView text1, @NonNull TextView text2, @NonNull ProgressBar wait) {
        this.rootView = rootView;
        this.assignmentCollectionCellDueDate = assignmentCollectionCellDueDate;
        this.assignmentCollectionCellDueDateContainer = assignmentCollectionCellDueDateContainer;
        this.bookListCardCellActivityContainer = bookListCardCellActivityContainer;
        this.bookListCardCellCard = bookListCardCellCard;
        this.bookListCardCellDottedDivider = bookListCardCellDottedDivider;
        this.bookListCardCellImageContainer = bookListCardCellImageContainer;
        this.bookListCardTextContainer = bookListCardTextContainer;
        this.bookListCardTitleSubtitleContainer = bookListCardTitleSubtitleContainer;
        this.bookcover = bookcover;
        this.doubleStarBackground = doubleStarBackground;
        this.doubleStarDecoration = doubleStarDecoration;
        this.favoritedIcon = favoritedIcon;
        this.readingLevelTag = readingLevelTag;
        this.readingLevelTagWrapper = readingLevelTagWrapper;
        this.text1 = text1;
        this.text2 = text2;
        this.wait = wait;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookListCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookListCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. Attaching is done by the
        // branch below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.book_list_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookListCardLayoutBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        // The seventeen checks run in the same order as the fields. The first null breaks out at
        // once, so the views after it are never looked up.
        missingId: {
            id = R.id.assignment_collection_cell_due_date;
            TextView assignmentCollectionCellDueDate = ViewBindings.findChildViewById(rootView, id);
            if (assignmentCollectionCellDueDate == null) {
                break missingId;
            }

            id = R.id.assignment_collection_cell_due_date_container;
            LinearLayout assignmentCollectionCellDueDateContainer = ViewBindings.findChildViewById(rootView, id);
            if (assignmentCollectionCellDueDateContainer == null) {
                break missingId;
            }

            id = R.id.book_list_card_cell_activity_container;
            LinearLayout bookListCardCellActivityContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardCellActivityContainer == null) {
                break missingId;
            }

            id = R.id.book_list_card_cell_card;
            // The lookup's generic return type is inferred from the local variable. A view with
            // this id that is not a CardView therefore throws ClassCastException at this
            // assignment instead of breaking out.
            CardView bookListCardCellCard = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardCellCard == null) {
                break missingId;
            }

            id = R.id.book_list_card_cell_dotted_divider;
            ImageView bookListCardCellDottedDivider = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardCellDottedDivider == null) {
                break missingId;
            }

            id = R.id.book_list_card_cell_image_container;
            FrameLayout bookListCardCellImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardCellImageContainer == null) {
                break missingId;
            }

            id = R.id.book_list_card_text_container;
            ConstraintLayout bookListCardTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardTextContainer == null) {
                break missingId;
            }

            id = R.id.book_list_card_title_subtitle_container;
            LinearLayout bookListCardTitleSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (bookListCardTitleSubtitleContainer == null) {
                break missingId;
            }

            id = R.id.bookcover;
            ImageView bookcover = ViewBindings.findChildViewById(rootView, id);
            if (bookcover == null) {
                break missingId;
            }

            id = R.id.doubleStarBackground;
            FrameLayout doubleStarBackground = ViewBindings.findChildViewById(rootView, id);
            if (doubleStarBackground == null) {
                break missingId;
            }

            id = R.id.doubleStarDecoration;
            ImageView doubleStarDecoration = ViewBindings.findChildViewById(rootView, id);
            if (doubleStarDecoration == null) {
                break missingId;
            }

            id = R.id.favoritedIcon;
            ImageView favoritedIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoritedIcon == null) {
                break missingId;
            }

            id = R.id.reading_level_tag;
            TextView readingLevelTag = ViewBindings.findChildViewById(rootView, id);
            if (readingLevelTag == null) {
                break missingId;
            }

            id = R.id.reading_level_tag_wrapper;
            LinearLayout readingLevelTagWrapper = ViewBindings.findChildViewById(rootView, id);
            if (readingLevelTagWrapper == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.wait;
            ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
            if (wait == null) {
                break missingId;
            }

            // Every local is non-null here because each check above passed. The argument order
            // mirrors the constructor's parameter list, so reordering either side needs the same
            // change on the other.
            return new BookListCardLayoutBinding((ConstraintLayout) rootView,
                assignmentCollectionCellDueDate, assignmentCollectionCellDueDateContainer,
                bookListCardCellActivityContainer, bookListCardCellCard,
                bookListCardCellDottedDivider, bookListCardCellImageContainer,
                bookListCardTextContainer, bookListCardTitleSubtitleContainer, bookcover,
                doubleStarBackground, doubleStarDecoration, favoritedIcon, readingLevelTag,
                readingLevelTagWrapper, text1, text2, wait);
        }
        // Suppose the first sixteen views resolve but wait does not. id then still holds R.id.wait
        // when control arrives here, and the message ends with that id's resource name. A missing
        // earlier view would instead stop the walk and be named on its own.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
