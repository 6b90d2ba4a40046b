/*
 * Shows bookroom collections and GUI settings as one flat RecyclerView list of on/off rows. The
 * constructor flattens the input into ViewItem rows: a collection with children becomes a header
 * row followed by one row per child, a childless one becomes a single row, and GUI settings are
 * appended last, each row keeping its own index as its position. Toggling a switch builds an
 * update bean from the current settings with enabled flipped, hands it and the row position to the
 * callback, and disables the switch; a later partial bind carrying an update bean writes it into
 * the row's model and updateView re-enables the switch. The callback is held weakly, and each use
 * is skipped once it has been cleared.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BookroomCollectionConfigAdapter extends RecyclerView.Adapter<BookroomCollectionConfigAdapter.TeacherBookroomCollectionConfigViewHolder> {
    /**
     * One entry per adapter position; each entry's stored position equals its index here.
     */
    private List<ViewItem> viewItemList;
    /**
     * Weak, so the adapter does not keep the callback's owner alive.
     */
    private WeakReference<BookroomCollectionCallbackInterface> bookroomCollectionCallbackInterfaceRef;

    /**
     * Example: collections A (children A1, A2) and B (none) plus GUI setting G give rows 0 A
     * header, 1 A1 with no divider, 2 A2 with divider, 3 B with divider, 4 G.
     */
    public BookroomCollectionConfigAdapter(BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface, List<BookroomCollectionBean> bookroomCollections, List<GuiConfigBean> guiCollectionConfigs) {
        viewItemList = new ArrayList<>();
        bookroomCollectionCallbackInterfaceRef = new WeakReference<>(bookroomCollectionCallbackInterface);
        int viewItemPosition = 0;
        for (BookroomCollectionBean bookroomCandidate: bookroomCollections) {
            List<BookroomCollectionBean> childBookroomCollections = bookroomCandidate.getChildBookroomCollections();
            // Needs a non-null child list; a parent with children gets a header row and is not
            // itself shown as a toggle row.
            if (childBookroomCollections.size() > 0) {
                viewItemList.add(new ViewItem(viewItemPosition, ViewItem.VIEW_TYPE_CHILD_PLACEHOLDER, false, bookroomCandidate));
                viewItemPosition++;
                int childCount = 0;
                for (BookroomCollectionBean childBookroomCandidate: childBookroomCollections) {
                    // Only the last child shows a divider: with three children childCount runs 0,
                    // 1, 2, and only 2 equals size - 1.
                    viewItemList.add(new ViewItem(viewItemPosition, getViewTypeFromFilterType(childBookroomCandidate.getFilterType()), true, childBookroomCandidate, childCount == childBookroomCollections.size() - 1));
                    viewItemPosition++;
                    childCount++;
                }
            } else {
                // The four-argument ViewItem constructor turns the divider on.
                viewItemList.add(new ViewItem(viewItemPosition, getViewTypeFromFilterType(bookroomCandidate.getFilterType()),false, bookroomCandidate));
                viewItemPosition++;
            }
        }
        for (GuiConfigBean guiConfigBean: guiCollectionConfigs) {
            // GUI rows always use the unfiltered layout and carry no collection bean, which is how
            // the holder tells them apart.
            viewItemList.add(new ViewItem(viewItemPosition, ViewItem.VIEW_TYPE_GUI_BOOKROOM, false, guiConfigBean));
            viewItemPosition++;
        }
    }

    /**
     * Only the exact string "none" selects the unfiltered layout; any other value, the empty
     * string included, selects the filter layout. filterType must be non-null, since equals is
     * called on it.
     */
    private int getViewTypeFromFilterType(String filterType) {
        return filterType.equals("none") ? ViewItem.VIEW_TYPE_GUI_BOOKROOM : ViewItem.VIEW_TYPE_FILTER_BOOKROOM;
    }

    @Override
    public TeacherBookroomCollectionConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Only the three ViewItem types are handled; any other type leaves v null.
        switch(viewType) {
            case ViewItem.VIEW_TYPE_CHILD_PLACEHOLDER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bookroom_collection_parent, parent, false);
                break;
            case ViewItem.VIEW_TYPE_FILTER_BOOKROOM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.filtered_bookroom_collection, parent, false);
                break;
            case ViewItem.VIEW_TYPE_GUI_BOOKROOM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.unfiltered_bookroom_collection, parent, false);
                break;
        }
        // The callback is read at creation time and may already be null; the holder keeps its own
        // weak reference and checks it on each use.
        return new TeacherBookroomCollectionConfigViewHolder(bookroomCollectionCallbackInterfaceRef.get(), v);
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is what onCreateViewHolder receives to choose a layout.
        return viewItemList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherBookroomCollectionConfigViewHolder holder, int position) {
        // Full bind: assigns the row model and redraws every view from it.
        ViewItem currentItem = viewItemList.get(position);
        holder.setViewItem(currentItem);
        holder.intitializeView();
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherBookroomCollectionConfigViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Set first because both branches below read the holder's current viewItem.
        ViewItem currentItem = viewItemList.get(position);
        holder.setViewItem(currentItem);
        // Payloads come from notifyItemChanged(position, payload), and RecyclerView may batch
        // several into this list; only the first is applied. A payload of any other type skips the
        // model update but still refreshes the switch.
        if (payloads.size() > 0) {
            Object firstPayload = payloads.get(0);
            if (firstPayload instanceof UpdateBookroomCollectionConfigBean) {
                holder.updateBookroomCollectionConfig((UpdateBookroomCollectionConfigBean) payloads.get(0));
            } else if (firstPayload instanceof UpdateGuiConfigBean) {
                holder.updateGuiConfig((UpdateGuiConfigBean) payloads.get(0));
            }
            holder.updateView();
        } else {
            // No payload means a full rebind, the same as the two-argument overload.
            holder.intitializeView();
        }
    }

    @Override
    public int getItemCount() {
        return viewItemList.size();
    }

    /**
     * Serves all three layouts; views a layout lacks come back null from findViewById and are
     * skipped wherever they are used.
     */
    public class TeacherBookroomCollectionConfigViewHolder extends RecyclerView.ViewHolder {
        private ViewItem viewItem;
        private WeakReference<BookroomCollectionCallbackInterface> bookroomCollectionCallbackInterfaceRef;
        private TextView bookroomCollectionNameView;
        private Switch bookroomCollectionEnableSwitch;
        private View bookroomCollectionFilterButton;
        private TextView bookroomCollectionStatusView;
        private View bookroomCollectionFilterDividerView;

        public TeacherBookroomCollectionConfigViewHolder(BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface, View itemView) {
            super(itemView);
            bookroomCollectionCallbackInterfaceRef = new WeakReference<>(bookroomCollectionCallbackInterface);
            bookroomCollectionNameView = itemView.findViewById(R.id.bookroom_collection_name);
            bookroomCollectionEnableSwitch = itemView.findViewById(R.id.bookroom_collection_enable);
            bookroomCollectionFilterButton = itemView.findViewById(R.id.bookroom_config_filter_button);
            bookroomCollectionStatusView = itemView.findViewById(R.id.bookroom_collection_status);
            bookroomCollectionFilterDividerView = itemView.findViewById(R.id.filter_divider);
        }

        /**
         * Before drawing, a pending enable change for this collection's id, if the callback has
         * one, overwrites the configuration's enabled flag, so a toggle not yet applied survives
         * view recycling.
         */
        public void intitializeView() {
            String configNameText;
            String statusText;
            boolean isConfigEnabled;
            View.OnClickListener enableToggleClickListener;
            BookroomCollectionBean bookroomCollection = viewItem.getBookroomCollectionBean();
            BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface = bookroomCollectionCallbackInterfaceRef.get();
            if (bookroomCollectionCallbackInterface != null && bookroomCollection != null) {
                BookroomCollectionBean pendingBookroomCollectionUpdatedConfig = bookroomCollectionCallbackInterface.getPendingBookroomCollectionEnableUpdate(bookroomCollection.getConfiguration().getBookroomCollectionId());
                if (pendingBookroomCollectionUpdatedConfig != null) {
                    bookroomCollection.getConfiguration().setEnabled(pendingBookroomCollectionUpdatedConfig.getConfiguration().isEnabled());
                }
            }
            // A null collection bean marks a GUI setting row.
            if (bookroomCollection == null) {
                final GuiConfigBean guiConfigBean = viewItem.getGuiConfigBean();
                configNameText = guiConfigBean.getDisplayName();
                isConfigEnabled = guiConfigBean.isEnabled();
                statusText = isConfigEnabled ? "ON" : "OFF";
                enableToggleClickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface = bookroomCollectionCallbackInterfaceRef.get();
                        if (bookroomCollectionCallbackInterface != null) {
                            UpdateGuiConfigBean updateGuiConfigBean = buildUpdateGuiConfigBean(guiConfigBean);
                            // Flips the model's value, not the switch's checked state, so the
                            // request is based on the last confirmed setting.
                            updateGuiConfigBean.setEnabled(!guiConfigBean.isEnabled());
                            bookroomCollectionCallbackInterface.onGuiConfigUpdate(viewItem.getPosition(), updateGuiConfigBean);
                            // The switch stays disabled until updateView runs after the change is
                            // bound.
                            bookroomCollectionEnableSwitch.setEnabled(false);
                        }
                    }
                };
            } else {
                // Collection row: the name comes from the category and the on/off state from its
                // configuration.
                configNameText = bookroomCollection.getCategoryName();
                isConfigEnabled = bookroomCollection.getConfiguration().isEnabled();
                statusText = isConfigEnabled ? "ON" : "OFF";
                final BookroomCollectionConfigBean bookroomCollectionConfig = bookroomCollection.getConfiguration();
                enableToggleClickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface = bookroomCollectionCallbackInterfaceRef.get();
                        if (bookroomCollectionCallbackInterface != null) {
                            // Snapshots every current setting, so the update differs from the
                            // stored configuration only in enabled.
                            UpdateBookroomCollectionConfigBean updatedBookroomCollectionConfig = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfig);
                            updatedBookroomCollectionConfig.setEnabled(!bookroomCollectionConfig.isEnabled());
                            bookroomCollectionCallbackInterface.onBookroomCollectionConfigUpdate(viewItem.getPosition(), updatedBookroomCollectionConfig);
                            bookroomCollectionEnableSwitch.setEnabled(false);
                        }
                    }
                };
            }
            if (bookroomCollectionNameView != null) {
                bookroomCollectionNameView.setText(configNameText);
            }
            if (bookroomCollectionStatusView != null) {
                bookroomCollectionStatusView.setText(statusText);
            }
            if (bookroomCollectionEnableSwitch != null) {
                bookroomCollectionEnableSwitch.setChecked(isConfigEnabled);
                bookroomCollectionEnableSwitch.setOnClickListener(enableToggleClickListener);
            }
            if (bookroomCollectionFilterButton != null) {
                // For a GUI row the bean handed to the callback is null.
                bookroomCollectionFilterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookroomCollectionCallbackInterface bookroomCollectionCallbackInterface = bookroomCollectionCallbackInterfaceRef.get();
                        if (bookroomCollectionCallbackInterface != null) {
                            bookroomCollectionCallbackInterface.onFilteredBookroomCollectionSelected(bookroomCollection);
                        }
                    }
                });
            }
            if (bookroomCollectionFilterDividerView != null) {
                // Set both ways on each bind, because a recycled holder may carry the previous
                // row's visibility.
                if (viewItem.isDividerVisible()) {
                    bookroomCollectionFilterDividerView.setVisibility(View.VISIBLE);
                } else {
                    bookroomCollectionFilterDividerView.setVisibility(View.GONE);
                }
            }
            // Syncs the switch state and re-enables it for unfiltered rows.
            updateView();
        }

        public void updateView() {
            // Only unfiltered rows are refreshed here; header and filter rows keep whatever switch
            // state they already have.
            if (viewItem.getViewType() == ViewItem.VIEW_TYPE_GUI_BOOKROOM && bookroomCollectionEnableSwitch != null) {
                boolean isConfigEnabled;
                BookroomCollectionBean bookroomCollection = viewItem.getBookroomCollectionBean();
                if (bookroomCollection == null) {
                    GuiConfigBean guiCollectionConfig = viewItem.getGuiConfigBean();
                    isConfigEnabled = guiCollectionConfig.isEnabled();
                } else {
                    isConfigEnabled = bookroomCollection.getConfiguration().isEnabled();
                }
                bookroomCollectionEnableSwitch.setChecked(isConfigEnabled);
                bookroomCollectionEnableSwitch.setEnabled(true);
            }
        }

        public void setViewItem(ViewItem viewItem) {
            this.viewItem = viewItem;
        }

        /**
         * Must only be used on a collection row, since it dereferences the bean's configuration;
         * the values are copied in place, so later full binds show them too.
         */
        public void updateBookroomCollectionConfig(UpdateBookroomCollectionConfigBean bookroomCollectionConfigBean) {
            BookroomCollectionConfigBean configuration = viewItem.getBookroomCollectionBean().getConfiguration();
            configuration.setEnabled(bookroomCollectionConfigBean.isEnabled());
            configuration.setFloatEnabled(bookroomCollectionConfigBean.isFloatEnabled());
            configuration.setFloatBelowLevel(bookroomCollectionConfigBean.getFloatLevelsBelow());
            configuration.setFloatAboveLevel(bookroomCollectionConfigBean.getFloatLevelsAbove());
            configuration.setStartFilter(bookroomCollectionConfigBean.getStartFilter());
            configuration.setEndFilter(bookroomCollectionConfigBean.getEndFilter());
        }

        /**
         * Must only be used on a GUI row, whose setting bean is the one changed.
         */
        public void updateGuiConfig(UpdateGuiConfigBean guiConfigBean) {
            viewItem.getGuiConfigBean().setEnabled(guiConfigBean.isEnabled());
        }
    }

    /**
     * One list row: a view type plus either a collection bean or a GUI setting, never both.
     */
    public static class ViewItem {
        public static final int VIEW_TYPE_CHILD_PLACEHOLDER = 1;
        public static final int VIEW_TYPE_FILTER_BOOKROOM = 2;
        public static final int VIEW_TYPE_GUI_BOOKROOM = 3;

        /**
         * Fixed at construction and passed back to the callback so the caller can address this
         * adapter position.
         */
        private int position;
        private int viewType;
        private boolean isChild;
        private BookroomCollectionBean bookroomCollectionBean;
        private GuiConfigBean guiConfigBean;
        /**
         * True for top-level bookroom collections and for the last child of a parent collection.
         */
        private boolean dividerVisible;

        public ViewItem(int position, int viewType, boolean isChild, BookroomCollectionBean bookroomCollectionBean) {
            this(position, viewType, isChild, bookroomCollectionBean, true);
        }

        public ViewItem(int position, int viewType, boolean isChild, BookroomCollectionBean bookroomCollectionBean, boolean dividerVisible) {
            this.position = position;
            this.viewType = viewType;
            this.isChild = isChild;
            this.bookroomCollectionBean = bookroomCollectionBean;
            this.dividerVisible = dividerVisible;
        }

        /**
         * GUI rows leave the collection bean null and the divider flag false.
         */
        public ViewItem(int position, int viewType, boolean isChild, GuiConfigBean guiConfigBean) {
            this.position = position;
            this.viewType = viewType;
            this.isChild = isChild;
            this.guiConfigBean = guiConfigBean;
        }

        public int getPosition() {
            return position;
        }

        public int getViewType() {
            return viewType;
        }

        public BookroomCollectionBean getBookroomCollectionBean() {
            return bookroomCollectionBean;
        }

        public GuiConfigBean getGuiConfigBean() {
            return guiConfigBean;
        }

        public boolean isDividerVisible() {
            return dividerVisible;
        }
    }

    /**
     * Copies every setting, listen and quiz included, with the current enabled value; the click
     * listener then flips enabled on the copy.
     */
    private UpdateBookroomCollectionConfigBean buildUpdateBookroomCollectionConfigBean(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        return new UpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean.getBookroomCollectionId(), bookroomCollectionConfigBean.isEnabled(), bookroomCollectionConfigBean.isFloatEnabled(), bookroomCollectionConfigBean.getFloatBelowLevel(), bookroomCollectionConfigBean.getFloatAboveLevel(), bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getEndFilter(), bookroomCollectionConfigBean.isListenEnabled(), bookroomCollectionConfigBean.isQuizEnabled());
    }

    private UpdateGuiConfigBean buildUpdateGuiConfigBean(GuiConfigBean guiConfigBean) {
        // Keyed by the setting's name and carrying its current enabled value, which the caller
        // then inverts.
        return new UpdateGuiConfigBean(guiConfigBean.getName(), guiConfigBean.isEnabled());
    }
}
