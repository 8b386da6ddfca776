package com.galveren.superbetter.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.galveren.superbetter.model.Page;

/**
 * Shows one science card: its title, and its content below.
 */
public class PagePreference extends Preference {

    public PagePreference(Context context, AttributeSet attrs, Page page) {
        super(context, attrs);
        setTitle(page.title);
        setSummary(page.content);
    }
}
