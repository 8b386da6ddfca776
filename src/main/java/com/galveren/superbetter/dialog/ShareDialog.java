/*
 * Lists the activities that can take a share intent in a two-column grid, narrowed by an optional
 * regex, and opens the one the user taps. The Builder sets the fields directly through
 * newInstance. onCreate then asks the PackageManager for matching activities and fills the
 * adapter. onViewCreated either binds the grid or, when nothing matched, posts onNoItemsFound. In
 * both the click path and the empty path, the dialog starts an activity only when a listener is
 * set, lets that listener shape the intent first, and always dismisses itself afterward.
 */
package com.galveren.superbetter.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.superbetter.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * String.matches needs the whole string to match, so the leading and trailing .* turn each
     * word into a substring test. Names are lowercased first, so "com.twitter.android" matches
     * through "twi".
     */
    public static final String TWITTER_PATTERN = ".*(seesmic|buffer|carbon|touiteur|twi|tweet|plume|hoot|twee).*";
    /**
     * Passed to GridView.setNumColumns in onViewCreated.
     */
    public static final Integer MAX_COLUMNS = 2;
    private Intent mIntent;
    private ShareIntentAdapter mAdapter;
    private String mPattern;
    private String mShareable;
    private OnItemSelectedListener mOnItemSelectedListener;


    /**
     * Callbacks run just before the dialog starts an activity, so the listener can fill in or
     * adjust the intent that will be started.
     */
    public interface OnItemSelectedListener {

        /**
         * Receives a new empty intent when no activity matched. The dialog starts whatever the
         * listener puts into it, then dismisses.
         */
        void onNoItemsFound(Intent intent);

        /**
         * Receives an intent already aimed at the tapped activity, with the shareable text in
         * EXTRA_TEXT.
         */
        void onPrepareIntent(Intent intent);
    }

    /**
     * The shareable text is required by the constructor. The pattern, intent and listener may stay
     * null: a null intent becomes a plain-text send in onCreate, and a null pattern keeps every
     * activity.
     */
    public static class Builder {
        private String shareable;
        private String pattern;
        private Intent intent;
        private OnItemSelectedListener listener;

        public Builder(String shareable) {
            this.shareable = shareable;
        }

        public Builder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }
        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public ShareDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Builder values are copied straight into fields; no arguments Bundle is used. The instance is
     * retained, so a rotation keeps them and the listener.
     */
    private static ShareDialog newInstance(Builder builder) {
        ShareDialog fragment = new ShareDialog();
        fragment.setRetainInstance(true);
        fragment.mShareable = builder.shareable;
        fragment.mIntent = builder.intent;
        fragment.mOnItemSelectedListener = builder.listener;
        fragment.mPattern = builder.pattern;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent from the Builder, the query looks for ordinary text/plain ACTION_SEND
        // handlers.
        if (mIntent == null) {
            mIntent = new Intent(Intent.ACTION_SEND);
            mIntent.setType("text/plain");
        }
        List<ResolveInfo> items = new ArrayList<ResolveInfo>();
        PackageManager pm = getActivity().getPackageManager();
        // Keep only activities whose package or class name matches the pattern, if one is set
        for (ResolveInfo info : pm.queryIntentActivities(mIntent, 0)) {
            // An empty or null pattern keeps every result. Otherwise either the package name or
            // the activity class name may match.
            if (TextUtils.isEmpty(mPattern) ||
                    info.activityInfo.packageName.toLowerCase().matches(mPattern) ||
                    info.activityInfo.name.toLowerCase().matches(mPattern)) {
                items.add(info);
            }
        }
        // The adapter is built once here, so the list is not queried again when the view is
        // recreated for a retained instance.
        mAdapter = new ShareIntentAdapter(getActivity(), items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title comes from one fixed string resource, whatever pattern is set.
        dialog.setTitle(getString(R.string.dialog_share_twitter));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty adapter means nothing is shown; the empty case goes straight to the listener or
        // dismisses.
        if (mAdapter.getCount() == 0) {
            // Deferred until the view is attached: dismissing while the view is being created
            // leaves DialogFragment without the dialog that it then sets the view on.
            view.post(new Runnable() {
                @Override
                public void run() {
                    onNoItemsFound();
                }
            });
        } else if (view != null) {
            GridView grid = (GridView) view.findViewById(R.id.resolver_grid);
            grid.setAdapter(mAdapter);
            grid.setOnItemClickListener(this);
            // Columns are set in code, on top of anything the layout declares.
            grid.setNumColumns(MAX_COLUMNS);
        }
    }

    @Override
    public void onDestroyView() {
        // A rotation only hides the retained dialog; without this its dismiss message would then
        // remove the fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Without a listener, nothing is started and the dialog only dismisses.
     */
    private void onNoItemsFound() {
        if (mOnItemSelectedListener != null) {
            Intent intent = new Intent();
            mOnItemSelectedListener.onNoItemsFound(intent);
            startActivity(intent);
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = mAdapter.getItem(position);
        if (mOnItemSelectedListener != null) {
            Intent intent = new Intent();
            // An explicit class name sends the intent straight to the tapped activity, with no
            // system chooser.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.putExtra(Intent.EXTRA_TEXT, mShareable);
            mOnItemSelectedListener.onPrepareIntent(intent);
            startActivity(intent);
        }
        dismiss();
    }


    /**
     * Serves the filtered ResolveInfo list to the grid. Positions double as item ids.
     */
    public static class ShareIntentAdapter extends BaseAdapter {

        private final Context context;
        private final List<ResolveInfo> items;

        public ShareIntentAdapter(Context context, List<ResolveInfo> apps) {
            this.context = context;
            items = apps;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ResolveInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses a recycled cell when the grid offers one, and inflates a new cell only when
            // none is offered.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.grid_item_shareable, parent, false);
            }
            bindView(view, items.get(position));
            return view;
        }

        private void bindView(View view, ResolveInfo info) {
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
            // Both label and icon are loaded from the application, not the activity, so two
            // activities of one app show the same label and icon.
            text.setText(info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            icon.setImageDrawable(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        }
    }
}
