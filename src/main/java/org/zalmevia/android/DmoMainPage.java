/*
 * Full-screen splash Activity that shows one image and moves on through onNextPage, either when
 * the image is tapped or after the delay, whichever comes first. The entry flag, read and set
 * under the object's lock, lets only the first of the two call onNextPage. It also hands itself to
 * the application's pushPage and requests portrait orientation on each resume.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public abstract class DmoMainPage extends Activity
{
	protected DmoApplication app;

	/**
	 * False until the first trigger sets it; once true, neither the tap nor the timer calls
	 * onNextPage again.
	 */
	private boolean entry = false;

	public DmoMainPage(int imageId)
	{
		this.layoutResId = R.layout.dmo_main_page;
		this.imageResId = imageId;
	}

	public DmoMainPage(int layoutResId, int imageResId)
	{
		this.layoutResId = layoutResId;
		this.imageResId = imageResId;
	}

	int	layoutResId;
	int imageResId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// must behind super.onCreate()
		this.initApp();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		// Window features must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(layoutResId);

		// The layout must contain an ImageView with id ivLoading.
		ImageView image = (ImageView) findViewById(R.id.ivLoading);
		image.setBackgroundResource(imageResId);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (!getEntry())
				{
					setEntry(true);
					onNextPage();
				}
			}
		});

		// One second before leaving the splash automatically, unless the user has left it (Back).
		long delay = 1000; // 毫秒
		new Handler().postDelayed(new Runnable() {
			public void run()
			{
				if (!getEntry() && !isFinishing())
				{
					setEntry(true);
					onNextPage();
				}
			}
		}, delay);
	}

	// called by onCreate() function
	public void initApp()
	{
		// must behind super.onCreate()
		this.app = (DmoApplication) this.getApplication();
		app.pushPage(this);
	}

	// 加锁保障同步
	synchronized public void setEntry(boolean isEntry)
	{
		this.entry = isEntry;
	}

	synchronized public boolean getEntry()
	{
		return this.entry;
	}

	@Override
	protected void onResume()
	{
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	 	super.onResume();
	}

	public void gotoPage(Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		this.startActivity(intent);
	}

	public void gotoPage(Class<?> cls, Intent extra)
	{
		Intent intent = new Intent(this, cls);
		// A null extra starts the page with no extras.
		if (extra != null)
			intent.putExtras(extra);
		this.startActivity(intent);
	}

	protected abstract void onNextPage();
}
