/*
 * Shows an about screen whose link text and image buttons each open a web address, taken from a
 * string resource, with an ACTION_VIEW intent, and whose back button acts like the system back
 * key. onCreate wires every listener, fills the version label from the installed package info, and
 * stores the root layout. The two orientation handlers later repaint that layout with a landscape
 * or portrait background. The activity itself listens to the image buttons, so one onClick
 * dispatches on the view id.
 */
package com.calrerix.ssmplus;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.common.BaseActivity;

public class About_App_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root layout whose background follows orientation; it is only assigned at the end of
	 * onCreate, so both background handlers rely on onCreate having run first.
	 */
	private LinearLayout linearLayout1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.about_app);
		
		TextView gourl=(TextView)findViewById(R.id.calrerix);
		
		ImageButton btnFacebook=(ImageButton) findViewById(R.id.btn_facebook);
		// Each image button shares this activity's onClick; a view id absent from that switch
		// falls to the default case and does nothing.
		btnFacebook.setOnClickListener(this);		
		ImageButton btnTwitter=(ImageButton) findViewById(R.id.btn_twitter);
		btnTwitter.setOnClickListener(this);		
		ImageButton btnSina=(ImageButton) findViewById(R.id.btn_sina);
		btnSina.setOnClickListener(this);		
		ImageButton btnSinaWeibo=(ImageButton) findViewById(R.id.btn_sina_weibo);
		btnSinaWeibo.setOnClickListener(this);
		ImageButton btnQq=(ImageButton) findViewById(R.id.btn_qq);
		btnQq.setOnClickListener(this);
		ImageButton btnLimited=(ImageButton) findViewById(R.id.btn_limited);
		btnLimited.setOnClickListener(this);
		
		// The link text has its own anonymous listener instead of going through the shared onClick
		// switch.
		gourl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Uri uri = Uri.parse(getString(R.string.cargo_smart_url));
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
			}
		});
		Button btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		TextView txtVersion=(TextView)findViewById(R.id.app_versionName);
		// Starts empty so that a failed package lookup falls through to the fallback text below,
		// with the exception only logged.
		String versionName = "";
		try {
			PackageInfo pi = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			if (pi != null) {
				versionName = pi.versionName;	
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Both a null and an empty versionName get the aboutapp4 text; otherwise a versionName of
		// 1.4, for example, is shown as Version 1.4.
		if(versionName != null && !versionName.equals("")){
			versionName = "Version " + versionName;
		}else{
			versionName = getString(R.string.aboutapp4);
		}
		txtVersion.setText(versionName);
		
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Any orientation value other than these two, such as undefined, leaves the current
        // background in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
            linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
            linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
        }  
    }  
	
	@Override
	public void changeBackGround() {
		// Makes the same choice as onConfigurationChanged, but reads the orientation from the
		// current resources, so it needs no configuration argument.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void onClick(View v) {
		
		// The cases differ only in which URL string resource they parse before starting the view
		// intent.
		switch (v.getId()) {
		case R.id.btn_facebook:
			Uri uri = Uri.parse(getString(R.string.face_book_url));
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(it);
			break;
		case R.id.btn_twitter:
			Uri uri2 = Uri.parse(getString(R.string.twitter_url));
            Intent it2 = new Intent(Intent.ACTION_VIEW,uri2);
            startActivity(it2);
			break;
		case R.id.btn_limited:
			Uri uri3 = Uri.parse(getString(R.string.limited_url));
            Intent it3 = new Intent(Intent.ACTION_VIEW,uri3);
            startActivity(it3);
			break;
		case R.id.btn_sina:
			Uri uri4 = Uri.parse(getString(R.string.sina_url));
            Intent it4 = new Intent(Intent.ACTION_VIEW,uri4);
            startActivity(it4);
			break;
		case R.id.btn_sina_weibo:
			Uri uri5 = Uri.parse(getString(R.string.sina_weibo_url));
            Intent it5 = new Intent(Intent.ACTION_VIEW,uri5);
            startActivity(it5);
			break;
		case R.id.btn_qq:
			Uri uri6 = Uri.parse(getString(R.string.qq_zone_url));
            Intent it6 = new Intent(Intent.ACTION_VIEW,uri6);
            startActivity(it6);
			break;
			
		default:
			break;
		}
	}
}
