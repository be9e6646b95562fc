/*
 * Shows a list of pages in a ViewPager, with a row of dot images that marks the current page, and
 * can turn pages on a timer. Settings come from a Bundle and tabs come from a constructor, setTabs
 * or the bundle. Both must be set before the view is created, because onViewCreated reads them
 * once in setupView and then wires the page listener in setTab. Each tab is either a layout id,
 * which is wrapped in a new DmoFragment, or a ready DmoFragment. The pager, adapter, dot list and
 * fragment list are fields shared by the setup code, the timer runnable and the page-change
 * listener.
 */
package org.zalmevia.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.zalmevia.android.util.List;

/**
 * 带圆点指示器的滑动Fragment
 * 
 * <pre>
 * bundle参数：tabs（也可用构造参数传入）、width、height、dot_on、dot_off、delay
 * </pre>
 * 
 */
public class DmoDottedSlidingFragment extends DmoFragment {
	
	/**
	 * Built in setupView. The timer runnable and the swipe listener both read its count.
	 */
	private ViewPagerAdapter _adapter;
	/**
	 * Starts as an empty Bundle and setBundle replaces it. A null bundle makes setupView log and
	 * build nothing.
	 */
	private Bundle _bundle = new Bundle();
	private List<Object> tabs = new List<>(); //tab内容id或fragment
	private ViewPager _mViewPager; //viewpager
	/**
	 * Drawable ids for the current page's dot and for every other dot. They default to the green
	 * and gray dots.
	 */
	private int dot_on;
	private int dot_off;
	private long delay; //自动翻页间隔。毫秒。0表示不自动翻页
	/**
	 * Bound to the looper of the thread that constructs the fragment. It runs the paging runnable,
	 * and onDestroyView clears it.
	 */
	private Handler _handler = new Handler();
	/**
	 * One dot per tab, in tab order, so a dot's index matches its page's position.
	 */
	private List<ImageView> dots = new List<>();
	/**
	 * Pages shown by the adapter. getFragments hands out this same list.
	 */
	private List<DmoFragment> fs = new List<>();
	
	/**
	 * With this constructor, bundle and tabs come only from setBundle and setTabs. Otherwise the
	 * pager gets no pages.
	 */
	public DmoDottedSlidingFragment() {		
	}
	
	/**
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int layoutResId, int left, int top, int right, int bottom, Bundle bundle) {
		super(layoutResId, left, top, right, bottom);
		setBundle(bundle);
	}
	
	/**
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int layoutResId, int left, int top, int right, int bottom, Bundle bundle, List<Object> tabs) {
		super(layoutResId, left, top, right, bottom);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	/**
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int left, int top, int right, int bottom, Bundle bundle) {
		super(R.layout.dmo_dotted_sliding_fragment, left, top, right, bottom);
		setBundle(bundle);
	}
	
	/**
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int left, int top, int right, int bottom, Bundle bundle, List<Object> tabs) {
		super(R.layout.dmo_dotted_sliding_fragment, left, top, right, bottom);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	/**
	 * 精简构造函数
	 * 
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int layoutResId, Bundle bundle) {
		super(layoutResId);
		setBundle(bundle);
	}
	
	/**
	 * 精简构造函数
	 * 
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(int layoutResId, Bundle bundle, List<Object> tabs) {
		super(layoutResId);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	/**
	 * 精简构造函数
	 * 
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(Bundle bundle) {
		super(R.layout.dmo_dotted_sliding_fragment);
		setBundle(bundle);
	}
	
	/**
	 * 精简构造函数
	 * 
	 * @param bundle 包含width, height
	 */
	public DmoDottedSlidingFragment(Bundle bundle, List<Object> tabs) {
		super(R.layout.dmo_dotted_sliding_fragment);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	/**
	 * Call this before the view is created, since setupView reads the bundle once in
	 * onViewCreated.
	 */
	public void setBundle(Bundle bundle) {
		_bundle = bundle;
	}
	
	/**
	 * The list is kept by reference, not copied. A "tabs" entry in the bundle overrides it.
	 */
	public void setTabs(List<Object> tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		// setupView must run first: it assigns _mViewPager and _adapter, which setTab's listener
		// uses.
		setupView();
		setTab();
	}

	@Override
	public void onDestroyView() {
		// Paging stops with the pager's view; a new view starts it again in onViewCreated.
		_handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/**
	 * This is the live list, filled in setupView, so it stays empty until the view exists.
	 */
	public List<DmoFragment> getFragments() {
		return fs;
	}
	
	public Fragment getFragment(int index) {
		return fs.get(index);
	}

	private void setupView() {
		if(_bundle != null) {
			if(_bundle.containsKey("tabs")) {
				// The string under "tabs" becomes a new List that replaces any tabs given by a
				// constructor or setTabs.
				tabs = new List<>(_bundle.getString("tabs"));
			}
			
			// Integer entries are layout ids wrapped in a plain DmoFragment and DmoFragment
			// entries are used as they are. Anything else is logged and skipped.
			for(Object tab : tabs) {
				if(tab instanceof Integer) {
					DmoFragment f = new DmoFragment((Integer)tab);
					fs.add(f);
				} else if(tab instanceof DmoFragment) {
					fs.add((DmoFragment)tab);
				} else {
					log("BUG: bad class of tabs. fs =", tab.getClass());
				}
			}
			
			// A missing width or height fills the parent.
			int width = FrameLayout.LayoutParams.MATCH_PARENT;
			if(_bundle.containsKey("width")) {
				width = _bundle.getInt("width");
			} 
			
			int height = FrameLayout.LayoutParams.MATCH_PARENT;
			if(_bundle.containsKey("height")) {
				height = _bundle.getInt("height");
			}
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			// These FrameLayout params replace any margin params that DmoFragment.onViewCreated
			// set on the same view earlier.
			getLayoutView().setLayoutParams(lp);
			
			// Found through the activity rather than the fragment's own view, so the first view
			// with this id in the whole page is used.
			_mViewPager = (ViewPager)getParentPage().findViewById(R.id.viewPager);
			if(_bundle.containsKey("dot_on")) {
				dot_on = _bundle.getInt("dot_on");
			} else {
				dot_on = R.drawable.dot_green;
			}
			if(_bundle.containsKey("dot_off")) {
				dot_off = _bundle.getInt("dot_off");
			} else {
				dot_off = R.drawable.dot_gray;
			}
			
			ViewGroup vg = (ViewGroup)getParentPage().findViewById(R.id.indicator);
			
			// Each dot is 20 by 20 pixels with a 5-pixel gap on its right, and every dot shares
			// this one params object.
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(20, 20);
			lp2.setMargins(0, 0, 5, 0);
			for(int i =0; i < tabs.size(); i++) {
				ImageView iv = new ImageView(getParentPage());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setLayoutParams(lp2);
				dots.add(iv);
				vg.addView(iv);
				// Dot 0 starts lit, matching setCurrentItem(0) below.
				if(i == 0) {
					iv.setBackgroundResource(dot_on);
				} else {
					iv.setBackgroundResource(dot_off);
				}
			}
			
			// getChildFragmentManager makes the pages children of this fragment.
			_adapter = new ViewPagerAdapter(getParentPage(), getChildFragmentManager(), fs);
			_mViewPager.setAdapter(_adapter);
			_mViewPager.setCurrentItem(0);
			
			// A missing delay means 0, which leaves automatic paging off.
			if(_bundle.containsKey("delay")) {
				delay = _bundle.getLong("delay");
			} else {
				delay = 0;
			}
			// Started only after the adapter is set, because the runnable reads its count.
			autoSliding();
			
		} else {
			log("BUG: 缺少参数。bundle.putString()中必填的参数：tabs；可选参数：dot_on, dot_off");
		}
	}
	
	/**
	 * Each run posts the next one, so the chain lasts until onDestroyView clears the handler.
	 * Example with 3 pages: current page 2 becomes 3, which equals the count, so the pager goes
	 * back to page 0.
	 */
	private void autoSliding() {
		if(delay > 0) { //每隔delay毫秒自动翻到下一页，末页后回到首页
			_handler.postDelayed(new Runnable() {
				@Override
	            public void run() {
					int tab = _mViewPager.getCurrentItem();
					tab++;
					if(tab >= _adapter.getCount()) {
						tab = 0;
					}
					log("delay tab =", tab);
					_mViewPager.setCurrentItem(tab);
					_mViewPager.invalidate();
					autoSliding();
	            }
			}, delay);	
		}
	}
	
	private void setTab() {
		_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Remembers the last drag or settle state, so an idle state can tell whether it
			// followed a drag directly or came after settling.
			int lastState = 0;
			
		    @Override
		    public void onPageSelected(int position) {
		    	// Gives the dot at position dot_on and every other dot dot_off. Both swipes and
		    	// the timer end up here.
		    	int i = 0;
		    	for(ImageView dot : dots) {
		    		if(i == position) {
		    			dot.setBackgroundResource(dot_on);
		    		} else {
		    			dot.setBackgroundResource(dot_off);
		    		}
		    		i++;
		    	}	    	
		    }
		    
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    	switch(state) {
		    	case ViewPager.SCROLL_STATE_IDLE:
		    		// Only an idle state that comes straight after a drag, with no settling
		    		// between, wraps around. At the last page the pager goes to page 0. At page 0
		    		// it asks for index count, which ViewPager clamps to the last page. With one
		    		// page, the first branch matches.
		    		if(lastState == ViewPager.SCROLL_STATE_DRAGGING) {
		    			if(_mViewPager.getCurrentItem() == _adapter.getCount() - 1) {
		    				_mViewPager.setCurrentItem(0);
		    			} else if (_mViewPager.getCurrentItem() == 0) {
		    				_mViewPager.setCurrentItem(_adapter.getCount());
		    			}
		    		}
		    		break;
		    	case ViewPager.SCROLL_STATE_DRAGGING: 
		    		lastState = state;
		    		break;
		    	case ViewPager.SCROLL_STATE_SETTLING: 
		    		lastState = state;
		    		break;
		    	}
		    }

		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {
		    }
		    
		});
	}
	
	//===============================================================================================
	/**
     * 按顺序显示fs中的fragment
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
    	private Context _context;
		/**
		 * This is the same list object as the fragment's fs, so later changes to fs change what
		 * the adapter returns.
		 */
		private List<DmoFragment> _fs;
       
        public ViewPagerAdapter(Context context, FragmentManager fm, List<DmoFragment> fs) {
            super(fm);
            _context = context;
            _fs = fs;
        }
    
        @Override
        public Fragment getItem(int position) {
        	// FragmentPagerAdapter calls this only when no fragment is attached yet for the
        	// position, so each fragment in fs is reused.
        	return _fs.get(position);
        }
    
        @Override
        public int getCount() {
            return _fs.size();
        }
    }

}
