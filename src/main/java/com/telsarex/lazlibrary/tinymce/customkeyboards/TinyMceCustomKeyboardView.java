package com.telsarex.lazlibrary.tinymce.customkeyboards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.lazlibrary.R;

import org.json.JSONObject;

/**
 * Base of the editor's custom keyboards (font, colours, alignment): a panel with a close button
 * and buttons that show whether their style is active at the cursor.
 */
public abstract class TinyMceCustomKeyboardView extends ConstraintLayout {
    public TinyMceCustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The close button hides this keyboard.
     */
    protected void initCloseButton(View closeButton) {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
        }
    }

    protected void setButtonActive(View button, boolean active) {
        if (button != null) {
            button.setBackgroundResource(active ? R.drawable.custom_keyboard_button_active : R.drawable.custom_keyboard_button_inactive);
            button.setSelected(active);
        }
    }

    /**
     * The editor's styling at the cursor (keys such as FontSize, FontName, Bold, Italic).
     */
    public abstract void stylingInfoRetrieved(JSONObject data);
}
