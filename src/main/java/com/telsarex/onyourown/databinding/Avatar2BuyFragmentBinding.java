/*
 * Binds the avatar2_buy_fragment layout: the inflate overloads build the view tree and bind
 * resolves thirty-three children by ID into final fields, alongside the ConstraintLayout root
 * returned by getRoot. The children include fifteen Guideline objects, image and text views, a
 * ProgressBar and a plain View, and all are required. Bind checks them one after another in a
 * chain of nested ifs, and the first lookup that returns null stops the chain and raises a
 * NullPointerException naming that ID. Only when all thirty-three are found does bind call the
 * private constructor, so a constructed instance never holds a null field. Nothing is reassigned
 * afterward, so the references are fixed for the instance's lifetime.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Final with a private constructor, so every instance comes from bind, called directly or through
 * an inflate overload, and has therefore passed all thirty-three lookups.
 */
public final class Avatar2BuyFragmentBinding implements ViewBinding {
    /**
     * The layout root, kept private and handed out by getRoot, whose ConstraintLayout return type
     * narrows ViewBinding's View so callers can use it without a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as AppCompatImageView, so the view under buy_active must be that class or a subclass.
     * If the layout holds a plain ImageView there, bind fails with a ClassCastException at the
     * assignment rather than with the missing-view message. The same holds for every field
     * narrower than View.
     */
    @NonNull
    public final AppCompatImageView buyActive;

    /**
     * Container views like this one are looked up the same way as leaf views; their own children
     * are still found by bind, because each lookup searches below the root's children, not only
     * the direct children themselves.
     */
    @NonNull
    public final ConstraintLayout buyContainer;

    @NonNull
    public final AppCompatImageView buyInactive;

    @NonNull
    public final ConstraintLayout buyItemBkgd;

    @NonNull
    public final ConstraintLayout buyItemBorder;

    @NonNull
    public final ConstraintLayout buyItemBorderTop;

    @NonNull
    public final ConstraintLayout buyItemContainer;

    /**
     * Declared as plain View, the widest type, so the cast on lookup cannot fail: any view class
     * under buy_item_container_strike_zone is accepted, and callers get only the View API on it.
     */
    @NonNull
    public final View buyItemContainerStrikeZone;

    @NonNull
    public final ConstraintLayout buyMessageContainer;

    /**
     * Must be present in the layout whatever its visibility, since bind checks only that a view
     * with this ID exists.
     */
    @NonNull
    public final ProgressBar buySpinner;

    @NonNull
    public final AppCompatImageView cancelActive;

    @NonNull
    public final ConstraintLayout cancelContainer;

    @NonNull
    public final AppCompatImageView cancelInactive;

    @NonNull
    public final ConstraintLayout downBar;

    /**
     * First of fifteen Guideline fields. A Guideline is a ConstraintLayout helper that marks a
     * position for constraints and draws nothing. Yet each is still required, so deleting one from
     * the layout makes bind throw even if no code reads the field.
     */
    @NonNull
    public final Guideline guidelineArrowDown;

    @NonNull
    public final Guideline guidelineFundsMsgBottom;

    @NonNull
    public final Guideline guidelineFundsTextBottom;

    @NonNull
    public final Guideline guidelineFundsTextTop;

    @NonNull
    public final Guideline guidelineImageBottom;

    @NonNull
    public final Guideline guidelineImageLeft;

    @NonNull
    public final Guideline guidelineImageRight;

    @NonNull
    public final Guideline guidelineImageTop;

    @NonNull
    public final Guideline guidelineMessagesBottom;

    @NonNull
    public final Guideline guidelineMessagesTop;

    @NonNull
    public final Guideline guidelineMessagesTop2;

    @NonNull
    public final Guideline guidelinePriceBottom;

    @NonNull
    public final Guideline guidelinePriceLeft;

    @NonNull
    public final Guideline guidelinePriceRight;

    @NonNull
    public final Guideline guidelinePriceTop;

    /**
     * An AppCompatTextView rather than a TextView, so a plain TextView under insufficient_funds
     * fails the cast in bind.
     */
    @NonNull
    public final AppCompatTextView insufficientFunds;

    /**
     * Unlike the other image fields, typed as the broader ImageView; an AppCompatImageView under
     * item_circle_pulser also satisfies the cast, since it extends ImageView.
     */
    @NonNull
    public final ImageView itemCirclePulser;

    @NonNull
    public final AppCompatTextView itemMessage;

    @NonNull
    public final AppCompatTextView itemPrice;

    /**
     * Takes the root plus thirty-three views positionally, and bind supplies them in this exact
     * order. Many neighbouring parameters share a type: fifteen Guidelines, several
     * ConstraintLayouts and several AppCompatImageViews. Swapping two of them in either list still
     * compiles but stores each view in the wrong field.
     */
    private Avatar2BuyFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView buyActive, @NonNull ConstraintLayout buyContainer,
            @NonNull AppCompatImageView buyInactive, @NonNull ConstraintLayout buyItemBkgd,
            @NonNull ConstraintLayout buyItemBorder, @NonNull ConstraintLayout buyItemBorderTop,
            @NonNull ConstraintLayout buyItemContainer, @NonNull View buyItemContainerStrikeZone,
            @NonNull ConstraintLayout buyMessageContainer, @NonNull ProgressBar buySpinner,
            @NonNull AppCompatImageView cancelActive, @NonNull ConstraintLayout cancelContainer,
            @NonNull AppCompatImageView cancelInactive, @NonNull ConstraintLayout downBar,
            @NonNull Guideline guidelineArrowDown, @NonNull Guideline guidelineFundsMsgBottom,
            @NonNull Guideline guidelineFundsTextBottom, @NonNull Guideline guidelineFundsTextTop,
            @NonNull Guideline guidelineImageBottom, @NonNull Guideline guidelineImageLeft,
            @NonNull Guideline guidelineImageRight, @NonNull Guideline guidelineImageTop,
            @NonNull Guideline guidelineMessagesBottom, @NonNull Guideline guidelineMessagesTop,
            @NonNull Guideline guidelineMessagesTop2, @NonNull Guideline guidelinePriceBottom,
            @NonNull Guideline guidelinePriceLeft, @NonNull Guideline guidelinePriceRight,
            @NonNull Guideline guidelinePriceTop, @NonNull AppCompatTextView insufficientFunds,
            @NonNull ImageView itemCirclePulser, @NonNull AppCompatTextView itemMessage,
            @NonNull AppCompatTextView itemPrice) {
        // Each assignment copies the parameter of the same name; nothing is validated here because
        // bind has already proved every argument non-null.
        this.rootView = rootView;
        this.buyActive = buyActive;
        this.buyContainer = buyContainer;
        this.buyInactive = buyInactive;
        this.buyItemBkgd = buyItemBkgd;
        this.buyItemBorder = buyItemBorder;
        this.buyItemBorderTop = buyItemBorderTop;
        this.buyItemContainer = buyItemContainer;
        this.buyItemContainerStrikeZone = buyItemContainerStrikeZone;
        this.buyMessageContainer = buyMessageContainer;
        this.buySpinner = buySpinner;
        this.cancelActive = cancelActive;
        this.cancelContainer = cancelContainer;
        this.cancelInactive = cancelInactive;
        this.downBar = downBar;
        this.guidelineArrowDown = guidelineArrowDown;
        this.guidelineFundsMsgBottom = guidelineFundsMsgBottom;
        this.guidelineFundsTextBottom = guidelineFundsTextBottom;
        this.guidelineFundsTextTop = guidelineFundsTextTop;
        this.guidelineImageBottom = guidelineImageBottom;
        this.guidelineImageLeft = guidelineImageLeft;
        this.guidelineImageRight = guidelineImageRight;
        this.guidelineImageTop = guidelineImageTop;
        this.guidelineMessagesBottom = guidelineMessagesBottom;
        this.guidelineMessagesTop = guidelineMessagesTop;
        this.guidelineMessagesTop2 = guidelineMessagesTop2;
        this.guidelinePriceBottom = guidelinePriceBottom;
        this.guidelinePriceLeft = guidelinePriceLeft;
        this.guidelinePriceRight = guidelinePriceRight;
        this.guidelinePriceTop = guidelinePriceTop;
        this.insufficientFunds = insufficientFunds;
        this.itemCirclePulser = itemCirclePulser;
        this.itemMessage = itemMessage;
        this.itemPrice = itemPrice;
    }

    /**
     * Returns the same root instance on every call: the view an inflate overload created, or the
     * one passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with no parent and attachToParent false, so parent is never touched and the
     * addView precondition cannot be hit; the root gets no layout params from its layout
     * attributes.
     */
    @NonNull
    public static Avatar2BuyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Avatar2BuyFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets LayoutInflater build layout params for
        // that parent type while still returning the inflated root itself, not the parent;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.avatar2_buy_fragment, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException; with false a null parent is accepted.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout's own root whether or not it was attached, because root was
        // captured from inflate before addView ran.
        return bind(root);
    }

    @NonNull
    public static Avatar2BuyFragmentBinding bind(@NonNull View rootView) {
        // viewId is overwritten before each lookup, so when a lookup returns null the throw at the
        // end of the method still holds that ID. Lookups run in alphabetical order of ID name,
        // from buy_active to item_price, and stop at the first miss. With both down_bar and
        // item_price absent, for example, the chain stops at down_bar, and item_price is never
        // searched for or reported.
        int viewId = R.id.buy_active;
        AppCompatImageView buyActive = ViewBindings.findChildViewById(rootView, viewId);
        if (buyActive != null) {
            viewId = R.id.buy_container;
            ConstraintLayout buyContainer = ViewBindings.findChildViewById(rootView, viewId);
            // Each level runs only when every earlier lookup succeeded; the nesting is what stops
            // the chain at the first null and leaves every later local unassigned.
            if (buyContainer != null) {
                viewId = R.id.buy_inactive;
                AppCompatImageView buyInactive = ViewBindings.findChildViewById(rootView, viewId);
                if (buyInactive != null) {
                    viewId = R.id.buy_item_bkgd;
                    ConstraintLayout buyItemBkgd = ViewBindings.findChildViewById(rootView, viewId);
                    if (buyItemBkgd != null) {
                        viewId = R.id.buy_item_border;
                        ConstraintLayout buyItemBorder = ViewBindings.findChildViewById(rootView, viewId);
                        if (buyItemBorder != null) {
                            viewId = R.id.buy_item_border_top;
                            ConstraintLayout buyItemBorderTop = ViewBindings.findChildViewById(rootView, viewId);
                            if (buyItemBorderTop != null) {
                                viewId = R.id.buy_item_container;
                                ConstraintLayout buyItemContainer = ViewBindings.findChildViewById(rootView, viewId);
                                if (buyItemContainer != null) {
                                    viewId = R.id.buy_item_container_strike_zone;
                                    // The only lookup assigned to plain View, so it succeeds for
                                    // any view carrying this ID and can fail only by returning
                                    // null.
                                    View buyItemContainerStrikeZone = ViewBindings.findChildViewById(rootView, viewId);
                                    if (buyItemContainerStrikeZone != null) {
                                        viewId = R.id.buy_message_container;
                                        ConstraintLayout buyMessageContainer = ViewBindings.findChildViewById(rootView, viewId);
                                        if (buyMessageContainer != null) {
                                            viewId = R.id.buy_spinner;
                                            ProgressBar buySpinner = ViewBindings.findChildViewById(rootView, viewId);
                                            if (buySpinner != null) {
                                                viewId = R.id.cancel_active;
                                                AppCompatImageView cancelActive = ViewBindings.findChildViewById(rootView, viewId);
                                                if (cancelActive != null) {
                                                    viewId = R.id.cancel_container;
                                                    ConstraintLayout cancelContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                    if (cancelContainer != null) {
                                                        viewId = R.id.cancel_inactive;
                                                        AppCompatImageView cancelInactive = ViewBindings.findChildViewById(rootView, viewId);
                                                        if (cancelInactive != null) {
                                                            viewId = R.id.down_bar;
                                                            ConstraintLayout downBar = ViewBindings.findChildViewById(rootView, viewId);
                                                            if (downBar != null) {
                                                                viewId = R.id.guideline_arrow_down;
                                                                // The fifteen Guideline lookups start here and run
                                                                // consecutively; a view under any of these IDs that
                                                                // is not a Guideline throws a ClassCastException at
                                                                // its assignment.
                                                                Guideline guidelineArrowDown = ViewBindings.findChildViewById(rootView, viewId);
                                                                if (guidelineArrowDown != null) {
                                                                    viewId = R.id.guideline_funds_msg_bottom;
                                                                    Guideline guidelineFundsMsgBottom = ViewBindings.findChildViewById(rootView, viewId);
                                                                    if (guidelineFundsMsgBottom != null) {
                                                                        viewId = R.id.guideline_funds_text_bottom;
                                                                        Guideline guidelineFundsTextBottom = ViewBindings.findChildViewById(rootView, viewId);
                                                                        if (guidelineFundsTextBottom != null) {
                                                                            viewId = R.id.guideline_funds_text_top;
                                                                            Guideline guidelineFundsTextTop = ViewBindings.findChildViewById(rootView, viewId);
                                                                            if (guidelineFundsTextTop != null) {
                                                                                viewId = R.id.guideline_image_bottom;
                                                                                Guideline guidelineImageBottom = ViewBindings.findChildViewById(rootView, viewId);
                                                                                if (guidelineImageBottom != null) {
                                                                                    viewId = R.id.guideline_image_left;
                                                                                    Guideline guidelineImageLeft = ViewBindings.findChildViewById(rootView, viewId);
                                                                                    if (guidelineImageLeft != null) {
                                                                                        viewId = R.id.guideline_image_right;
                                                                                        Guideline guidelineImageRight = ViewBindings.findChildViewById(rootView, viewId);
                                                                                        if (guidelineImageRight != null) {
                                                                                            viewId = R.id.guideline_image_top;
                                                                                            Guideline guidelineImageTop = ViewBindings.findChildViewById(rootView, viewId);
                                                                                            if (guidelineImageTop != null) {
                                                                                                viewId = R.id.guideline_messages_bottom;
                                                                                                Guideline guidelineMessagesBottom = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (guidelineMessagesBottom != null) {
                                                                                                    viewId = R.id.guideline_messages_top;
                                                                                                    Guideline guidelineMessagesTop = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                    if (guidelineMessagesTop != null) {
                                                                                                        viewId = R.id.guideline_messages_top2;
                                                                                                        Guideline guidelineMessagesTop2 = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                        if (guidelineMessagesTop2 != null) {
                                                                                                            viewId = R.id.guideline_price_bottom;
                                                                                                            Guideline guidelinePriceBottom = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                            if (guidelinePriceBottom != null) {
                                                                                                                viewId = R.id.guideline_price_left;
                                                                                                                Guideline guidelinePriceLeft = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                if (guidelinePriceLeft != null) {
                                                                                                                    viewId = R.id.guideline_price_right;
                                                                                                                    Guideline guidelinePriceRight = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                    if (guidelinePriceRight != null) {
                                                                                                                        viewId = R.id.guideline_price_top;
                                                                                                                        Guideline guidelinePriceTop = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                        if (guidelinePriceTop != null) {
                                                                                                                            viewId = R.id.insufficient_funds;
                                                                                                                            // Needs an AppCompatTextView under
                                                                                                                            // insufficient_funds; item_message and item_price
                                                                                                                            // below follow the same rule.
                                                                                                                            AppCompatTextView insufficientFunds = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                            if (insufficientFunds != null) {
                                                                                                                                viewId = R.id.item_circle_pulser;
                                                                                                                                ImageView itemCirclePulser = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                                if (itemCirclePulser != null) {
                                                                                                                                    viewId = R.id.item_message;
                                                                                                                                    AppCompatTextView itemMessage = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                                    if (itemMessage != null) {
                                                                                                                                        viewId = R.id.item_price;
                                                                                                                                        AppCompatTextView itemPrice = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                                                        if (itemPrice != null) {
                                                                                                                                            // Reached only at the innermost level, after all
                                                                                                                                            // thirty-three checks. The root cast requires the
                                                                                                                                            // layout root to be a ConstraintLayout, and the
                                                                                                                                            // arguments follow the constructor's parameter order
                                                                                                                                            // one for one.
                                                                                                                                            return new Avatar2BuyFragmentBinding((ConstraintLayout) rootView, buyActive, buyContainer, buyInactive, buyItemBkgd, buyItemBorder, buyItemBorderTop, buyItemContainer, buyItemContainerStrikeZone, buyMessageContainer, buySpinner, cancelActive, cancelContainer, cancelInactive, downBar, guidelineArrowDown, guidelineFundsMsgBottom, guidelineFundsTextBottom, guidelineFundsTextTop, guidelineImageBottom, guidelineImageLeft, guidelineImageRight, guidelineImageTop, guidelineMessagesBottom, guidelineMessagesTop, guidelineMessagesTop2, guidelinePriceBottom, guidelinePriceLeft, guidelinePriceRight, guidelinePriceTop, insufficientFunds, itemCirclePulser, itemMessage, itemPrice);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup in the chain returned null; getResourceName turns the
        // numeric viewId into the resource's full name for the message. A ClassCastException from
        // a wrong view type escapes earlier and never reaches this line.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
