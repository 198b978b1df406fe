/*
 * Shows the list of destinations and, in release builds, starts a delayed update check.
 * onCreateView wires the adapter and click handler, then schedules the check. The Runnable only
 * registers with the update manager if onStart has set started and onStop has not cleared it
 * since. The pause and resume callbacks toggle the listener's showUpdateDialog, so results that
 * arrive while paused raise no dialog.
 */
package com.dorsalin.outsidepays.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pgyersdk.update.PgyUpdateManager;
import com.dorsalin.outsidepays.BuildConfig;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.main.TripPlannerActivity;

public class Fragment_one extends Fragment{
	private ListView listView;
	/**
	 * These are parallel arrays: index i of each describes row i, and rows 0 to 2 match the
	 * destination letters set in the click handler.
	 */
	String[] countryNamesChinese = { "英国", "美国", "法国" ,"淘淘服务"};
	String[] countryNamesEnglish = { "United Kingdom", "America", "French", "Sea Amoy" };
	/**
	 * Only the last row is marked, so only that row gets the adapter's overlay and label.
	 */
	String[] onlineFlags = { "0", "0", "0","1"};
	int[] flagImages = { R.drawable.united_kingdom, R.drawable.america, R.drawable.french, R.drawable.seaamoy };
	
	UpdateDialogListener updateListener;
	boolean started = false;
	
	private void setupList() {
		listView.setAdapter(new FragmentOneAdapter(this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				switch (position) {
				case 0:
					// The destination letter for the chosen row is stored before the activity starts.
					// Row 3 falls to default and does nothing.
					MyApplication.instance2.setDestination("U");
					intent = new Intent(getActivity(), TripPlannerActivity.class);
					intent.putExtra("bg_image", flagImages[position]);
					startActivity(intent);
					break;
				case 1:
					MyApplication.instance2.setDestination("A");
					intent = new Intent(getActivity(), TripPlannerActivity.class);
					intent.putExtra("bg_image", flagImages[position]);
					startActivity(intent);
					break;
				case 2:
					MyApplication.instance2.setDestination("F");
					intent = new Intent(getActivity(), TripPlannerActivity.class);
					intent.putExtra("bg_image", flagImages[position]);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	
	void scheduleUpdateCheck() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// This runs 2000 ms after onCreateView scheduled it; if the fragment has been
				// stopped by then, nothing is registered and updateListener keeps its previous
				// value.
				if(started) {
					updateListener = new UpdateDialogListener(getActivity());
					// Turning off the no-update dialog keeps this automatic check silent unless a
					// new version exists.
					updateListener.showNoUpdateDialog = false;
					updateListener.showUpdateDialog = true;
					
					PgyUpdateManager.register(getActivity(), updateListener);
				}
			}
		}, 2000);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.activity_fragment_one, container, false);
		
		setupList();
		
		if(BuildConfig.BUILD_TYPE.equals("release")) {
			scheduleUpdateCheck();
		}
		return listView;
	}
	
	/**
	 * The flag is cleared before super.onPause, so a result delivered after pausing is dropped.
	 */
	public void onPause() {
		if(updateListener != null) {
			updateListener.showUpdateDialog = false;
		}
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		
		if(updateListener != null) {
			updateListener.showUpdateDialog = true;
		}
	}
	
	public void onStart() {
		super.onStart();
		
		started = true;
	}
	
	public void onStop() {
		super.onStop();
		started = false;
	}
}
