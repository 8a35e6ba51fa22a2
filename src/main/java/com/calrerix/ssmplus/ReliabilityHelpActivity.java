/*
 * Shows seven inflated help pages in a ViewPager and keeps them in step with a row of radio
 * buttons in both directions: tapping a button moves the pager to that index, and swiping checks
 * the matching button. onCreate reads the intent extras to pick mBackPage, wires the buttons, then
 * fills mListViews before creating the adapter that serves those views. The back button hands off
 * to onBackPressed.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * implements the method of viewpager
 * 
 * */
public class ReliabilityHelpActivity extends Activity {

	/**
	 * variables of interface
	 * */
	private ViewPager viewPager;

	private List<View> mListViews;

	private RadioGroup radioGroup;

	private RadioButton button1;

	private RadioButton button2;

	private RadioButton button3;

	private RadioButton button4;

	private RadioButton button5;

	private RadioButton button6;

	private RadioButton button7;

	private RadioButton button8;

	private Button btnBack;

	private View view1, view2, view3, view4, view5, view6, view7;

	private LayoutInflater mInflater;

	private RankPagerAdapter rankAdapter;
	
	private String mSettingTimes = "";
	
	private String mPortSetting = "";
	
	private String mBackPage ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reliablity_help);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSettingTimes = bundle.getString("p_port_setting_times");
			mPortSetting = bundle.getString("p_port_setting");
			// "PortSetting" is chosen only when both extras exist, times is "first" and the port
			// setting is empty; a missing extra or any other value, such as times "second", gives
			// "Reliability".
			if ((mSettingTimes !=null &&mPortSetting!=null) &&mSettingTimes.equals("first") && mPortSetting.equals("")) {
				mBackPage = "PortSetting";
			} else {
				mBackPage = "Reliability";
			}
		}else{
			// Reached only when the intent carries no extras at all.
			mBackPage = "Back";
		}
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		btnBack = (Button) findViewById(R.id.btnBack);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		button1 = (RadioButton) findViewById(R.id.view1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(0);
			}
		});
		button2 = (RadioButton) findViewById(R.id.view2);
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(1);
			}
		});
		button3 = (RadioButton) findViewById(R.id.view3);
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(2);
			}
		});
		button4 = (RadioButton) findViewById(R.id.view4);
		button4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(3);
			}
		});
		button5 = (RadioButton) findViewById(R.id.view5);
		button5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(4);
			}
		});
		button6 = (RadioButton) findViewById(R.id.view6);
		// Only this button and button7 are null-checked, because findViewById returns null when
		// the layout lacks that id.
		if(button6!=null){
			button6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					viewPager.setCurrentItem(5);
				}
			});
		}
		button7 = (RadioButton) findViewById(R.id.view7);
		if(button7!=null){
			button7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					viewPager.setCurrentItem(6);
				}
			});
		}
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		mInflater = getLayoutInflater();
		// The adapter's getCount and instantiateItem read mListViews, so the list must be filled
		// before setAdapter is called.
		setupViewList();
		rankAdapter = new RankPagerAdapter();
		viewPager.setAdapter(rankAdapter);
	}

	/** load the view of viewPager */
	private void setupViewList() {

		mListViews = new ArrayList<View>();
		view1 = mInflater.inflate(R.layout.reliability_help1, null);
		view2 = mInflater.inflate(R.layout.reliability_help2, null);
		view3 = mInflater.inflate(R.layout.reliability_help3, null);
		view4 = mInflater.inflate(R.layout.reliability_help4, null);
		view5 = mInflater.inflate(R.layout.reliability_help5, null);
		view6 = mInflater.inflate(R.layout.reliability_help6, null);
		view7 = mInflater.inflate(R.layout.reliability_help7, null);

		// Insertion order fixes each page's index, which must match the indexes 0 to 6 used by the
		// radio button listeners and by onPageSelected.
		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		mListViews.add(view6);
		mListViews.add(view7);

		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Each index checks its radio button so the group follows swipes. Every page
				// except index 6 labels the back button "Skip".
				switch (index) {
				case 0:
					button1.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 1:
					button2.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 2:
					button3.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 3:
					button4.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 4:
					button5.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 5:
					button6.setChecked(true);
					btnBack.setText("Skip");
					break;
				case 6:
					button7.setChecked(true);
					// button8 is not assigned in the code shown, so this branch labels the back
					// button "Finish" while it stays null.
					if(button8 == null){
						btnBack.setText("Finish");
					}else{
						btnBack.setText("Skip");
					}
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	/** PagerAdapter of viewPager */
	class RankPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			// Gives 7, one page per view added in setupViewList.
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return arg0 == arg1;
		}

		/**
		 * The views are inflated once and kept in mListViews, so a page scrolled out of range is
		 * only detached from the pager and is reused when it returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mListViews.get(position), 0);
			// The view doubles as the key object that isViewFromObject compares against.
			return mListViews.get(position);
		}

		@Override
		public Parcelable saveState() {

			// No state is saved because every page is rebuilt from the same pre-inflated list.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}

}
