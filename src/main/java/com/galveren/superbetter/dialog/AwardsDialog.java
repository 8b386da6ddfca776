/*
 * Dialog fragment that lists earned awards, one row per award with colored text and a medal image,
 * over a rotating starburst. Creating it plays a fanfare through SB.sound, which honors the sound
 * setting. An unsuccessful result swaps in a grey background. The three share buttons all pass the
 * same shareable text to ShareUtil, for Facebook, Twitter or the system share sheet, and the
 * private adapter renders rows from the awards list.
 */
package com.galveren.superbetter.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.model.Awards;
import com.galveren.superbetter.ui.MainActivity;
import com.galveren.superbetter.util.ShareUtil;

import java.util.List;

/**
 * Shows earned awards with share buttons. Its state lives in fields set by the factories, not in
 * fragment arguments, and is saved with the instance state so a recreated dialog gets it back.
 */
public class AwardsDialog extends DialogFragment {
	public static final String TAG = "awards";
	private static final String STATE_AWARDS = "awards";
	private static final String STATE_SHAREABLE = "shareable";
	private static final String STATE_IS_SUCCESSFUL = "is_successful";
	
	private Awards mAwards;
	private String mShareable;
	private boolean mIsSuccessful;
	
	/**
	 * Shortcut for a successful result; use the three-argument factory to mark a failure.
	 */
	public static AwardsDialog newInstance(Awards awards, String shareable) {
		AwardsDialog dialog = new AwardsDialog();
		dialog.setAwards(awards);
		dialog.setShareable(shareable);
		dialog.setIsSuccessful(true);
		return dialog;
	}
	
	public static AwardsDialog newInstance(Awards awards, String shareable, boolean isSuccessful) {
		AwardsDialog dialog = new AwardsDialog();
		dialog.setAwards(awards);
		dialog.setShareable(shareable);
		dialog.setIsSuccessful(isSuccessful);
		return dialog;
	}

	public void setAwards(Awards awards) { mAwards = awards; }
	public Awards getAwards() { return mAwards; }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment has saved state; a fresh one keeps what the factory set.
		if(savedInstanceState != null) {
			mAwards = (Awards) savedInstanceState.getSerializable(STATE_AWARDS);
			mShareable = savedInstanceState.getString(STATE_SHAREABLE);
			mIsSuccessful = savedInstanceState.getBoolean(STATE_IS_SUCCESSFUL);
		}
		SB.sound(R.raw.tada);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Awards is stored with putSerializable, so it must be Serializable for the cast on
		// restore to work.
		outState.putSerializable(STATE_AWARDS, mAwards);
		outState.putString(STATE_SHAREABLE, mShareable);
		outState.putBoolean(STATE_IS_SUCCESSFUL, mIsSuccessful);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the dialog's content is set, which happens
		// after this method returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_awards, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle args) {
		if(view != null) {
			ListView list = (ListView) view.findViewById(R.id.achievement_list);
			// mAwards must be non-null by now, set either by a factory or by restored state.
			list.setAdapter(new AwardsAdapter(getActivity(), mAwards.getAwards()));
			
			if(!isSuccessful()) {
				view.findViewById(R.id.awards_layout).setBackgroundResource(R.drawable.bg_starburst_grey_full);
			}
			ImageView starburst = (ImageView) view.findViewById(R.id.starburst_animation);
			// The starburst view is optional in the layout; when present it runs the
			// rotate_indefinitely animation.
			if(starburst != null) {
				starburst.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_indefinitely));
			}
			
			view.findViewById(R.id.share_facebook_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Casts the host to MainActivity, so the Facebook button works only when the
					// dialog is shown from that activity.
					ShareUtil.shareWithFacebook(getActivity(), ((MainActivity) getActivity()).getFacebookHelper(), mShareable);
				}
			});

			view.findViewById(R.id.share_twitter_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.shareWithTwitter(getActivity(), mShareable);
				}
			});

			view.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.shareText(getActivity(), mShareable);
				}
			});
		}
	}
	
	public void setShareable(String shareable) { mShareable = shareable; }
	
	public void setIsSuccessful(boolean isSuccessful) { mIsSuccessful = isSuccessful; }
	public boolean isSuccessful() { return mIsSuccessful; }
	
	
	/**
	 * Keeps its own reference to the list to read items by position, while the superclass handles
	 * the count.
	 */
	private static final class AwardsAdapter extends ArrayAdapter<Awards.Award> {		
		private Context mContext;
		private List<Awards.Award> mItems;
		
		public AwardsAdapter(Context context, List<Awards.Award> items) {
			super(context, R.layout.list_item_award, items);
			mContext = context;
			mItems = items;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v = view;
			// Reuses a recycled row when one is given and inflates only when there is none.
			if(v == null) {
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        v = inflater.inflate(R.layout.list_item_award, null);
			}

			final Awards.Award item = mItems.get(position);
			if(item != null) {
				TextView text = (TextView) v.findViewById(R.id.award);
				if(text != null) {
					text.setText(item.getText());
					// The award's color is treated as a color resource id and resolved through the
					// context's resources.
					text.setTextColor(mContext.getResources().getColor(item.getColor().intValue()));
				}
				ImageView image = (ImageView) v.findViewById(R.id.medal);
				if(image != null) {
					// getImage() is likewise used as a drawable resource id.
					image.setImageResource(item.getImage());
				}
		    }
			
			return v;
		}
	}
}
