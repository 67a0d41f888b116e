/*
 * Connects the side menu views of the current activity to click listeners that either toggle the
 * SlideHolder or start the page for the tapped item. create must run for an activity before any of
 * its menu clicks, because all state lives in static fields that the listeners read, including the
 * activity used to start pages and the views. create also seeds the shared lastid, so tapping the
 * item of the page already shown does nothing.
 */
package tiantian.health.widget.sidemenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import tiantian.health.R;
import tiantian.health.db.SDcardActivity;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.record.RecordQuick;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.nutrition.QueryFit;
import tiantian.health.nutrition.QueryNutritionOnly;
import tiantian.health.plan.DayPlan;
import tiantian.health.plan.MakePlan;
import tiantian.health.sport.RecordSport;
import tiantian.health.tabs.NoteNutrition;

public class SideUnits {
	/**
	 * Static, so it and the views below always refer to the activity that last called create.
	 */
	public static SlideHolder mSlideHolder;
	public static View menucloud, menumain, menume, menusuit, menushowfood,
			menupicture, menuplan, toggleView, menurecordfood, menurecordsport,
			menusearchfood;
	public static Activity activity;

	public static void create(Activity activity) {
		SideUnits.activity = activity;
		// create runs on each resume: the page now shown is the one whose item is ignored
		ClickListener.lastid = activity instanceof NoteNutrition ? R.id.menumain
				: activity instanceof HealthScore ? R.id.menume
						: activity instanceof SDcardActivity ? R.id.menucloud : 0;
		// The layout of every activity passed to create must contain toggleView and all ten menu
		// items; a missing one leaves null and its setOnClickListener call below throws.
		mSlideHolder = (SlideHolder) activity.findViewById(R.id.slideHolder);
		toggleView = activity.findViewById(R.id.toggleView);
		toggleView.setOnClickListener(new ClickListener());
		menurecordfood = activity.findViewById(R.id.menurecordfood);
		menusearchfood = activity.findViewById(R.id.menusearchfood);
		menumain = activity.findViewById(R.id.menumain);
		menume = activity.findViewById(R.id.menume);
		menusuit = activity.findViewById(R.id.menusuit);
		menurecordsport = activity.findViewById(R.id.menurecordsport);
		menushowfood = activity.findViewById(R.id.menushowfood);
		menupicture = activity.findViewById(R.id.menupicture);
		menuplan = activity.findViewById(R.id.menuplan);
		menucloud = activity.findViewById(R.id.menucloud);

		menumain.setOnClickListener(new ClickListener());
		menume.setOnClickListener(new ClickListener());
		menusuit.setOnClickListener(new ClickListener());
		menushowfood.setOnClickListener(new ClickListener());
		menupicture.setOnClickListener(new ClickListener());
		menuplan.setOnClickListener(new ClickListener());
		menucloud.setOnClickListener(new ClickListener());
		menurecordfood.setOnClickListener(new ClickListener());
		menurecordsport.setOnClickListener(new ClickListener());
		menusearchfood.setOnClickListener(new ClickListener());

	}

	public static class ClickListener implements View.OnClickListener {
		/**
		 * Static, so every listener shares it. create sets it to the item of the page shown.
		 */
		private static int lastid = R.id.menumain;

		@Override
		public void onClick(View v) {
			// The toggle button skips the lastid check, so the menu can be opened and closed any
			// number of times.
			if (R.id.toggleView == v.getId()) {
				mSlideHolder.toggle();
			} else if (lastid != v.getId()) {
				// Recorded before the page starts, so a repeat tap of the same item is ignored
				// until create runs again and resets lastid.
				lastid = v.getId();
				Intent intent = new Intent();

				if (R.id.menumain == v.getId()) {
					intent.setClass(activity, NoteNutrition.class);
				} else if (R.id.menume == v.getId()) {
					intent.setClass(activity, HealthScore.class);
				} else if (R.id.menusuit == v.getId()) {
					intent.setClass(activity, QueryFit.class);
				} else if (R.id.menushowfood == v.getId()) {
					intent.setClass(activity, MakePlan.class);
				} else if (R.id.menupicture == v.getId()) {
					intent.setClass(activity, RecordPicture.class);
					activity.startActivity(intent);
					return;
				} else if (R.id.menuplan == v.getId()) {
					intent.setClass(activity, DayPlan.class);
				} else if (R.id.menurecordfood == v.getId()) {
					intent.setClass(activity, RecordQuick.class);
				} else if (R.id.menurecordsport == v.getId()) {
					intent.setClass(activity, RecordSport.class);
				} else if (R.id.menusearchfood == v.getId()) {
					intent.setClass(activity, QueryNutritionOnly.class);
				} else if (R.id.menucloud == v.getId()) {
					intent.setClass(activity, SDcardActivity.class);
				}
				activity.startActivity(intent);
			}// end else if
		}
	}
}
