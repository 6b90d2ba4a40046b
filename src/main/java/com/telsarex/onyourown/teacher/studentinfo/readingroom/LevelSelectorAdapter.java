/*
 * Drives a row of reading-level chips, one chip for each LevelRangeBean in a
 * BookroomCollectionConfigBean. setData builds an Item for each level and marks it active when its
 * index falls inside the inclusive start and end positions. onBindViewHolder hands the item to a
 * LevelSelectorViewHolder, which asks the callback for the current level, then styles the chip and
 * adds a click listener only to active chips. The opaque params object goes back unchanged with
 * every callback call. Chip width comes from the longest level label across all items, so every
 * chip in the list has the same width.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LevelSelectorAdapter extends RecyclerView.Adapter<LevelSelectorAdapter.LevelSelectorViewHolder>
{
    private List<Item> mItems = new ArrayList<>();
    /**
     * Held weakly, so the adapter does not keep the callback reachable on its own; once it is
     * cleared, initializeView returns before setting any text, colour or listener.
     */
    private WeakReference<LevelSelectorCallbackInterface> levelSelectorCallbackInterfaceRef;
    private Object params;
    private BookroomCollectionConfigBean bookroomCollectionConfigBean;

    /**
     * Applied with setTextColor on every bind; the shorter constructor passes -1, which as an ARGB
     * int is opaque white.
     */
    private int levelTextColor;
    
    public LevelSelectorAdapter(LevelSelectorCallbackInterface levelSelectorCallbackInterface, Object params, BookroomCollectionConfigBean bookroomCollectionConfigBean, int startPosition, int endPosition, int levelTextColor)
    {
        this.levelSelectorCallbackInterfaceRef = new WeakReference<>(levelSelectorCallbackInterface);
        this.params = params;
        this.levelTextColor = levelTextColor;
        setData(bookroomCollectionConfigBean, startPosition, endPosition);
    }

    public LevelSelectorAdapter(LevelSelectorCallbackInterface levelSelectorCallbackInterface, Object params, BookroomCollectionConfigBean bookroomCollectionConfigBean, int startPosition, int endPosition)
    {
        this(levelSelectorCallbackInterface, params, bookroomCollectionConfigBean, startPosition, endPosition, -1);
    }

    /**
     * Rebuilds the item list from scratch and marks items by index, with both bounds inclusive:
     * start 2 and end 4 over six levels makes indices 2, 3 and 4 active and 0, 1 and 5 inactive,
     * while start greater than end leaves every item inactive. Nothing here calls a notify method,
     * so a caller replacing data on an adapter that is already attached must notify it.
     */
    public void setData(BookroomCollectionConfigBean bookroomCollectionConfigBean, int startPosition, int endPosition)
    {
        mItems.clear();

        this.bookroomCollectionConfigBean = bookroomCollectionConfigBean;

        List<LevelRangeBean> levelRangeBeans = bookroomCollectionConfigBean.getLevelRangeBeans();
        for (int z = 0; z < levelRangeBeans.size(); z++)
        {
            LevelRangeBean levelRangeBean = levelRangeBeans.get(z);
            Item item = new Item();
            item.levelRangeBean = levelRangeBean;
            item.isActive = (z >= startPosition && z <= endPosition);
            mItems.add(item);
        }
    }

    @Override
    public LevelSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Create a new View
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_level, parent, false);

        TextView tv = v.findViewById(R.id.leveltext);
        // Set once when the view is created rather than on each bind, because it never changes;
        // radius and both offsets are 1dp, and the colour is black with alpha 0x66.
        tv.setShadowLayer(UIUtil.getPixelsFromDp(1), UIUtil.getPixelsFromDp(1), UIUtil.getPixelsFromDp(1), 0x66000000);

        return new LevelSelectorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LevelSelectorViewHolder holder, int position)
    {
        Item item = mItems.get(position);
        holder.setViewItem(item);

        // setViewItem must run first, because initializeView reads viewItem.
        holder.initializeView();
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    public class LevelSelectorViewHolder extends RecyclerView.ViewHolder
    {
        public View tvBackground;
        public TextView tv;
        public Item viewItem;

        public LevelSelectorViewHolder(View itemView)
        {
            super(itemView);

            tvBackground = itemView.findViewById(R.id.leveltextbackground);
            tv = itemView.findViewById(R.id.leveltext);
        }

        public void initializeView()
        {
            LevelSelectorCallbackInterface levelSelectorCallbackInterface = (levelSelectorCallbackInterfaceRef == null ? null : levelSelectorCallbackInterfaceRef.get());
            if (levelSelectorCallbackInterface == null)
                return;

            LevelRangeBean levelRangeBean = viewItem.levelRangeBean;

            // Set the click listener for each view
            tv.setOnClickListener(null);
            // The listener is cleared just above because holders are recycled; without that, an
            // inactive row reusing a holder from an active row would keep the old listener.
            if (viewItem.isActive)
            {
                tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        levelSelectorCallbackInterface.onLevelSelectionChanged(levelRangeBean.getLevelId(), params);
                    }
                });
            }

            // Set the relevant attributes of each level view
            
            boolean isNodeLevel = levelRangeBean.getLevelId() == levelSelectorCallbackInterface.getCurrentLevel(params);
            // isNodeLevel, computed just above, is true when this row's level id equals the
            // callback's current level for the same params.
            String level = levelRangeBean.getLevel();
            // Only a two-character label made of 'Z' and one digit gets spans, for example "Z1"
            // shows Z with a smaller raised 1; "Z" alone or "Z10" takes the plain branch. Both
            // branches build the same content description, e.g. "Level Z1 Disabled" for an
            // inactive row, with " Selected" appended for the current level.
            if (level.length() == 2 && level.charAt(0) == 'Z' && level.charAt(1) >= '0' && level.charAt(1) <= '9')
            {
                SpannableStringBuilder sb = new SpannableStringBuilder(level);
                sb.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sb);
                tv.setContentDescription(
                        "Level "
                                + sb
                                + (viewItem.isActive ? "" : " Disabled")
                                + (isNodeLevel ? " Selected" : ""));
            }
            else
            {
                tv.setText(level);
                tv.setContentDescription(
                        "Level "
                                + level
                                + (viewItem.isActive ? "" : " Disabled")
                                + (isNodeLevel ? " Selected" : ""));
            }
            
            // mutate() on the line below stops the colour change from reaching other chips that
            // share the same background drawable state; the cast expects the current background
            // drawable to be a GradientDrawable.
            int backgroundColor = levelRangeBean.getBackgroundColor();
            ((GradientDrawable) tvBackground.getBackground().getCurrent().mutate()).setColor(backgroundColor);
            // The current level stays fully opaque even when it lies outside the active range;
            // other inactive chips drop to 30%.
            tvBackground.setAlpha(viewItem.isActive || isNodeLevel ? 1 : 0.3f);
            // This local params hides the adapter field for the rest of the method only; the click
            // listener and the getCurrentLevel call above still use the field.
            ViewGroup.LayoutParams params = tvBackground.getLayoutParams();
            params.width = UIUtil.getPixelsFromDp(getWidthOfLevelBarIcons());
            // The current level's background is 48dp tall and other backgrounds are 38dp, while
            // the text view below is always 48dp, so non-current chips show a shorter background
            // in the same row height.
            params.height = UIUtil.getPixelsFromDp(isNodeLevel ? 48 : 38);
            tvBackground.setLayoutParams(params);

            tv.setAlpha(viewItem.isActive || isNodeLevel ? 1 : 0.3f);
            params = tv.getLayoutParams();
            params.width = UIUtil.getPixelsFromDp(getWidthOfLevelBarIcons());
            params.height = UIUtil.getPixelsFromDp(48);
            tv.setLayoutParams(params);

            tv.setTextColor(levelTextColor);

        }

        public void setViewItem(Item item)
        {
            viewItem = item;
        }
    }

    /**
     * Only the adapter can create items because the constructor is private.
     */
    public class Item
    {
        public LevelRangeBean levelRangeBean;
        public boolean isActive;

        private Item()
        {
        }
    }

    /**
     * Returns dp: 30 plus 12 for each character beyond two in the longest label. Labels "A" and
     * "Z1" give 30, "100" gives 42, and "ABCD" gives 54; an empty list gives 30. It loops over
     * every item on each call, and initializeView calls it twice per bind.
     */
    public int getWidthOfLevelBarIcons()
    {
        int maxLevelLength = 0;
        for (Item item : mItems)
        {
            String level = item.levelRangeBean.getLevel();
            if (level.length() - 2 > maxLevelLength)
                maxLevelLength = level.length() - 2;
        }

        return 12 * maxLevelLength + 30;
    }

}
