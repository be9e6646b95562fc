/*
 * Page that shows a zoomable DmoPhotoView found by id. It records whether skipDefaultListener was
 * called so that it can log a warning when the image view would still get the default listeners.
 */
package org.zalmevia.android;

import android.os.Bundle;

/**
 * 展示图片并支持图片缩放的界面
 * 
 */
public class DmoPhotoPage extends DmoPage {

	private int imageResId = 0;
	private DmoPhotoView imageView = null;
	/**
	 * Set by any skipDefaultListener call, not just one for imageResId.
	 */
	private boolean calledSkip = false;
	
	/**
	 * 构造函数，需要输入布局文件
	 * 
	 * @param layoutResId layoutID,界面布局文件id值
	 */
	public DmoPhotoPage(int layoutResId) {
		super(layoutResId);
	}

	/**
	 * 构造函数，需要输入布局文件
	 * 
	 * @param layoutResId layoutID,界面布局文件id值
	 * @param menuResId 菜单资源id值
	 */
	public DmoPhotoPage(int layoutResId, int menuResId) {
		super(layoutResId,menuResId);
	}
	
    /**
     * 框架默认的页面生命周期函数。在该函数中对界面布局，控件自动绑定进行了安排。
     * 
     * @param savedInstanceState Bundle中保存了传递过来的参数值，必须作为加载的父节点传递到完成后续的调用。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	public void initPhoto(int resId){
		imageResId = resId;
		imageView = getPhoto();
		if (!calledSkip){
			log("BUG: 必须在super.onCreate()之前调用 skipDefaultListener(imageResId)");
		}
	}
	
    /**
     * Finds the view once and caches it; before initPhoto sets imageResId, the lookup uses id 0.
     */
    public DmoPhotoView getPhoto(){
    	if (imageView == null){
    		imageView = (DmoPhotoView)findViewById(imageResId);
    	}
    	return imageView;
    }
    
	@Override
	public void skipDefaultListener(int resId) {
		super.skipDefaultListener(resId);
		calledSkip = true;
	}
}
