/*
 * Two-step dialog for recording a battle against a bad guy: the user picks win or loss, then a
 * difficulty on a SeekBar, and the finish button reports to the listener and dismisses. The
 * choices are a list whose first entry is a local vanquish entry with id 0, followed by the
 * reference battle difficulty ratings. A win keeps the entries up to the bad guy's rating
 * position, and a loss keeps those from it onward, and the seek position indexes that narrowed
 * list. Instances come from Builder via newInstance and are retained, so fields survive a rotation
 * while the views are rebuilt.
 */
package com.galveren.superbetter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.model.BadGuy;
import com.galveren.superbetter.model.References;

import java.util.ArrayList;
import java.util.List;

public class BattleDialog extends DialogFragment {
	public static final String ARG_ITEM = "item";
	
	private BadGuy mItem;
	private List<References.Reference> mDifficulties;
	private long mDifficulty;
	/**
	 * True after Win and false after Loss; only the finish button reads it.
	 */
	private boolean mOutcome;
	
	private View mDifficultyLayout;
	private View mOutcomeLayout;
	
	private TextView mDifficultyText;
	private SeekBar mDifficultySeek;
	
	private OnBattleFinishedListener mListener;
	
	/**
	 * The bad guy also goes into the arguments, so a recreated dialog gets it back. The listener is
	 * held only in a field, never in arguments; the instance is retained, so a rotation keeps it.
	 */
	public static BattleDialog newInstance(Builder builder) {
		BattleDialog dialog = new BattleDialog();
		Bundle args = new Bundle();
		args.putParcelable(ARG_ITEM, builder.mBadGuy);
		dialog.setArguments(args);
		dialog.setRetainInstance(true);
		dialog.mItem = builder.mBadGuy;
		dialog.mListener = builder.mListener;
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SB.sound(R.raw.boxing_bell);
		if(getArguments() != null) {
			mItem = getArguments().getParcelable(ARG_ITEM);
		}
		// A retained fragment is not created again on rotation, so this list is built once per
		// dialog and the buttons' narrowing persists.
		mDifficulties = new ArrayList<References.Reference>();
		
		// First entry stands for vanquishing the bad guy
		References.Reference vanquish = new References.Reference();
		vanquish.name = getString(R.string.battle_difficulty_vanquish);
		vanquish.id = "0";
		
		mDifficulties.add(vanquish);
		// Needs references to be loaded. In the full list, index k is then the k-th rating.
		mDifficulties.addAll(SB.references().battleDifficultyRatings);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context dialogContext = new ContextThemeWrapper(getActivity(), R.style.SB_Theme_Green);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_battle, null);
		// A retained dialog keeps its narrowed list across a rotation, so the rebuilt view reopens
		// at the difficulty step that the old one had reached.
		boolean outcomeChosen = mOutcomeLayout != null && mOutcomeLayout.getVisibility() != View.VISIBLE;
		// Read from the previous views before the lines below replace mDifficultySeek and the
		// layouts.
		int chosenProgress = outcomeChosen ? mDifficultySeek.getProgress() : 0;
		
		if(dialogView != null) {
			mDifficultyLayout = dialogView.findViewById(R.id.difficulty_layout);
			mOutcomeLayout = dialogView.findViewById(R.id.outcome_layout);
			
			mDifficultyText = (TextView) dialogView.findViewById(R.id.difficulty_text);
			mDifficultySeek = (SeekBar) dialogView.findViewById(R.id.difficulty_seek);
			
			mDifficultySeek.setProgress((int) (mItem.difficultyRating - 1));
			mDifficultySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// progress always indexes the current list, which the buttons narrow.
					mDifficultyText.setText(mDifficulties.get(progress).name);
				}
			});
			
			((TextView)dialogView.findViewById(R.id.bad_guy_name)).setText(mItem.name);
			
			dialogView.findViewById(R.id.button_win).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOutcome = true;
					SB.sound(R.raw.cheering);
					// Example: with rating 3 and five ratings the full list has six entries.
					// subList(0, 4) keeps vanquish and the first three ratings, and the seek
					// starts at index 3, the bad guy's own rating.
					mDifficulties = mDifficulties.subList(0, (int) mItem.difficultyRating + 1);
					int max = mDifficulties.size() - 1;
					mDifficultySeek.setMax(max);
					mDifficultySeek.setProgress(max);
					toggleLayout();
				}
			});
			
			dialogView.findViewById(R.id.button_loss).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOutcome = false;
					SB.sound(R.raw.fail_trombone);
					// With the same numbers, subList(3, 6) keeps the third through fifth ratings,
					// so index 0 is the bad guy's own rating.
					mDifficulties = mDifficulties.subList((int) mItem.difficultyRating, mDifficulties.size());
					mDifficultySeek.setMax(mDifficulties.size() - 1);
					mDifficultySeek.setProgress(0);
					toggleLayout();
				}
			});
			
			dialogView.findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int seekIndex = mDifficultySeek.getProgress();
					String outcome;
					String shareable;
					// Entry ids must be numeric strings. A win at index 0 selects the vanquish
					// entry, whose id 0 is replaced by the bad guy's own rating.
					Long difficulty = Long.parseLong(mDifficulties.get(seekIndex).id);
					if(mOutcome) {
						if(seekIndex == 0) {
							outcome = "vanquish";
							shareable = String.format("I vanquished the %s Bad Guy", mItem.name);
							difficulty = mItem.difficultyRating;
						} else {
							outcome = "won";
							shareable = String.format("I won against the %s Bad Guy", mItem.name);
						}
					} else {
						outcome = "lost";
						shareable = String.format("I lost to the %s Bad Guy", mItem.name);
					}
					// Called without a null check, so the Builder must be given a listener.
					mListener.onBattleFinished(mItem.id, outcome, difficulty, shareable);
					dismiss();
				}
			});
			
			if(outcomeChosen) {
				mDifficultySeek.setMax(mDifficulties.size() - 1);
				mDifficultySeek.setProgress(chosenProgress);
				// Text is set directly because setProgress invokes the change listener only when
				// the value actually changes.
				mDifficultyText.setText(mDifficulties.get(chosenProgress).name);
				toggleLayout();
			}
		}
		
		// No buttons or title; the custom view carries every control.
		AlertDialog alert = new AlertDialog.Builder(dialogContext).setView(dialogView).setPositiveButton(null, null).setNegativeButton(null, null)
			.setTitle(null).setCustomTitle(null).create();
		alert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		return alert;
	}
	
	@Override
	public void onDestroyView() {
		// A rotation only hides the retained dialog; without this its dismiss message would then
		// remove the fragment.
		if(getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
	
	private void toggleLayout() {
		// One-way switch from the outcome step to the difficulty step; a second call does nothing.
		if(mOutcomeLayout.getVisibility() == View.VISIBLE) {
			mOutcomeLayout.setVisibility(View.GONE);
			mDifficultyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public static interface OnBattleFinishedListener {
		/**
		 * outcome is one of vanquish, won or lost, and description receives the shareable text.
		 */
		void onBattleFinished(long id, String outcome, long difficulty, String description);
	}
	
	/**
	 * Collects the required bad guy and the listener; create() hands both to newInstance.
	 */
	public static class Builder {
		private OnBattleFinishedListener mListener;
		private final BadGuy mBadGuy;
		
		public Builder(BadGuy badGuy) { mBadGuy = badGuy; }
		public Builder setListener(OnBattleFinishedListener listener) { mListener = listener; return this; }
		
		public BattleDialog create() { return BattleDialog.newInstance(this); }
	}
}
