/*
 * Base activity for the pages of this framework. It registers itself on the application's page
 * stack, loads its layout, and then walks that layout's XML to attach click, context-menu, focus,
 * key, long-click, touch and drag listeners to each view that has an id. Each attached listener
 * forwards to an overridable method of this class along with the view's resource id, so subclasses
 * handle events by id instead of wiring listeners themselves. Ids passed to skipDefaultListener
 * before binding are left alone. It also offers navigation, message boxes, image picking, typed
 * view lookups, and window options that must be set before onCreate or that take effect in
 * onResume.
 */
package org.zalmevia.android;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zalmevia.android.util.List;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The DmoListener callbacks at the end of the class are no-ops, so a subclass overrides only the
 * ones it needs.
 */
public abstract class DmoPage extends FragmentActivity implements DmoListener{	
	/**
	 * Limits the pick intent to images of any format.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set by initApp during onCreate, and used by onDestroy and finish, so those rely on onCreate
	 * having run.
	 */
	protected DmoApplication app;
	/**
	 * 界面布局资源ID
	 */
	protected int layoutResId;
	/**
	 * UNSPECIFIED (-1) means no fixed orientation; onResume only applies values of 0 or more.
	 */
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	/**
	 * Read only in onCreate, so setFullScreen has to be called before super.onCreate.
	 */
	private boolean isFullScreen = false;
	/**
	 * Absolute file path the camera is asked to write to, set by getPictureFromCamera, and null
	 * when no SD card was found.
	 */
	private String cameraPictureURI;
	/**
	 * Null until one of the initTitleBar overloads runs.
	 */
	protected DmoTitleBar titleBar;
	/**
	 * 需要跳过的view id
	 */
	protected List<Integer> skipResIds = new List<Integer>();
	/**
	 * 菜单资源ID
	 */
	protected int menuResId;
	
    /**
     * 构造函数，对layoutID和菜单ID进行初始化
     * 
     * @param layoutResId layoutID,界面布局文件id值
     * @param menuResId 菜单资源id值
     */
    public DmoPage(int layoutResId, int menuResId) {
    	this.layoutResId = layoutResId;
    	// A value of 0 means no options menu is inflated, since onCreateOptionsMenu checks for a
    	// value above 0.
    	this.menuResId = menuResId;
    }
    
    /**
     * 构造函数，使用默认的界面布局文件
     */
    public DmoPage(){
    	// Uses the framework's default layout and no menu, through the one-argument constructor.
    	this(R.layout.dmo_page);
    }
    
    /**
     * 构造函数，对layoutID进行初始化
     * 
     * @param layoutResId layoutID,界面布局文件id值
     */
    public DmoPage(int layoutResId){
    	this(layoutResId,0);
    }
    
	/**
     * DOMO框架通过统一的方式处理各个组件的事件，以简化开发流程。
     * 该函数让指定的组件放弃默认的统一处理方式，采用自定义的方式进行事件处理
     * 
     * @param resId 组件ID
     */
    public void skipDefaultListener(int resId){
    	// Takes effect only if called before the layout is bound by setListener in onCreate or
    	// resetContentView; views bound earlier keep their listeners.
    	skipResIds.add(resId);		
    }
    
    /**
     * 取得当前应用程序实例，并将本页面压入页面堆栈
     */
    public void initApp(){
    	// The cast requires the application class to be DmoApplication or a subclass of it,
    	// otherwise it throws ClassCastException.
    	app = (DmoApplication)getApplication();
    	// Paired with popPage in onDestroy.
    	app.pushPage(this);
    }
    
    /**
     * 框架默认的页面生命周期函数。在该函数中对界面布局，控件自动绑定进行了安排。
     * 
     * @param savedInstanceState Bundle中保存了传递过来的参数值，必须作为加载的父节点传递到完成后续的调用。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp();
        // The window flags are applied before any content is set.
        if (isFullScreen){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        	WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        }
        // Android requires requestWindowFeature to be called before setContentView and throws
        // otherwise, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(layoutResId);
    	// Binding comes after setContentView because listeners are attached by looking up views in
    	// the inflated layout.
    	setListener();
    }
    
    /**
     * Swaps in a new layout and binds its views the same way onCreate does; ids in skipResIds stay
     * skipped, and layoutResId is updated so a later setListener() works on the new layout.
     */
    protected void resetContentView(int resId){
    	layoutResId = resId;
    	setContentView(layoutResId);
    	setListener();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With menuResId 0 nothing is inflated, but true is still returned so the empty menu is
		// allowed to show.
		if (menuResId>0){
			MenuInflater mi = getMenuInflater();
			mi.inflate(menuResId, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Left to the superclass; subclasses override this to react to the items of menuResId.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 页面销毁之前要求将页面实例弹出堆栈。
	 */
	@Override
    protected void onDestroy() {
		// Removes the page pushed by initApp before the activity is torn down.
		app.popPage(this);
		super.onDestroy();
	}

	/**
	 * 在界面上显示消息框
	 * 
	 * @param msgId 资源ID
	 */
	public void msgbox(int msgId){
		// Resolves the string resource and delegates to the text overload.
		msgbox(getString(msgId));
	}
	
	
	/**
	 * 在页面上显示一条消息
	 * 
	 * @param msgInfo 消息内容
	 */
	public void msgbox(String msgInfo){
		DmoUtil.msgbox(this, msgInfo);
	}
	
	/**
	 * 在页面上显示一条消息
	 * 
	 * @param msgId 资源ID
	 */
	public void msgbox(int msgId, MsgboxCallback cb){
		msgbox(getString(msgId),cb);
	}

	/**
	 * 显示一条消息，当消息框确认后调用一个回调函数
	 * 
	 * @param msgInfo 消息内容
	 * @param cb 回调接口的实例
	 */
	public void msgbox(String msgInfo, MsgboxCallback cb){
		DmoUtil.msgbox(this, msgInfo, cb);
	}

	/**
     * 框架默认的事件处理函数，为当前页面布局中的组件绑定事件。
     */
    public void setListener(){
    	// Binds the page's whole layout, looking views up from the activity root.
    	setListener(null,layoutResId);
    }
	
    /**
     * 框架默认的事件处理函数。
     * 
     * @param parent 查找组件的父容器，为null时在当前页面中查找
     * @param layoutId 布局资源ID
     */
    public void setListener(ViewGroup parent, int layoutId){
    	// A non-null parent confines view lookups to that container, which lets a layout inflated
    	// into a ViewGroup be bound after inflation.
    	processXML(parent, layoutId);
    }

    
	/**
	 * Walks the layout XML event by event and acts only on start tags. An include tag is followed
	 * recursively into the layout it names, with the same parent; any other tag with an id
	 * attribute has its listeners bound unless that id is in skipResIds. Resource and parse errors
	 * end the walk and are only logged, so views already bound keep their listeners.
	 */
	public void processXML(ViewGroup parent, int xmlId){
		log("processXML",xmlId);
	  	try{
	  		Resources res = getResources();
	  		XmlResourceParser xml = res.getLayout(xmlId);
			while(xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
				String tag = xml.getName();
				// Only START_TAG is handled; every other event type falls straight through to
				// next().
				switch(xml.getEventType()) {
	  			case XmlResourceParser.START_TAG:
	  				log("start tag:",tag);
	  				if ("include".equals(tag)){
	  					int num = xml.getAttributeCount();
	  					for(int i=0; i<num; i++) {  
	                        String attrName = xml.getAttributeName(i);  
	                        String value = xml.getAttributeValue(i);
	                        if ("layout".equals(attrName)){
		  					  log("include",value);
		                      // Reads the form "@type/name", e.g. "@layout/title_bar" gives
		                      // class "layout" and name "title_bar", or the compiled "@" and
		                      // decimal id that ids below take, e.g. "@2131165184".
		                      String[] rsc = value.substring(1).split("/");
		                      String className = rsc[0];
		                      String filename = rsc[rsc.length - 1];
		  					  // A single part is parsed as the id itself; two parts are resolved
		  					  // from resource type and name.
		  					  int resId = rsc.length == 1 ? Integer.parseInt(filename) : DmoUtil.getResourceIdByName(this,className,filename);
		  					  // The recursive call keeps the same parent, so included views are
		  					  // looked up in the same container as the outer layout.
		  					  processXML(parent, resId);
	                        }
	                     }  
	  				}else{
						int num = xml.getAttributeCount();
						for(int i=0; i<num; i++) {  
	                        String attrName = xml.getAttributeName(i);  
	                        String value = xml.getAttributeValue(i);
	                        if ("id".equals(attrName)){
								// Drops the leading "@" and parses the rest as the decimal id that
								// compiled layouts store.
								int resId = Integer.parseInt(value.substring(1));
	                        	// A skipped id gets none of the listeners below.
	                        	if (!skipResIds.has(resId)){
	                        		// If the view is not found, the first binder throws and the
	                        		// empty catch skips the remaining binders for that id, so the
	                        		// walk carries on with the next tag.
	                        		try {
	  				    				log("set listener for resId",value);
		                        		setOnClickListener(parent, resId);
		                        		setOnCreateContextMenuListener(parent, resId);
		                        		setOnFocusChangeListener(parent, resId);
		                        		setOnKeyListener(parent, resId);
		                        		setOnLongClickListener(parent, resId);
		                        		setOnTouchListener(parent, resId);
		                        		// View.setOnDragListener exists only from API 11, hence
		                        		// the runtime check that matches the @TargetApi on the
		                        		// helper.
		                        		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		                        			setOnDragListener(parent, resId);	
		                        		}
	                        		}catch (Exception e){}
	                        	}
	                        }  
	                    }  
	  				}
	  				break;
	  			}   
	  			// Advances to the next event; the loop ends at END_DOCUMENT.
	  			xml.next();
	  		};
  			}catch (Resources.NotFoundException e){
  				log(e.getMessage());
  			}catch (XmlPullParserException e) {
  				log(e.getMessage());
			}catch (IOException e) {
				log(e.getMessage());
			}  		
  	}

	/**
	 * Each binder below looks the view up under parent, or in the whole page when parent is null,
	 * and forwards its event with the captured resId to the same-named method of this page.
	 */
	private void setOnClickListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
		
	    v.setOnClickListener(new View.OnClickListener() { 
	        @Override 
	        public void onClick(View view) { 
	            DmoPage.this.onClick(resId, view);
		    } 
	    });
	}
	
	private void setOnCreateContextMenuListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
		
	    v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() { 
	        @Override 
	        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) { 
	            DmoPage.this.onCreateContextMenu(resId, menu, view, menuInfo);
		    } 
	    });
	}
	
	/**
	 * Called only under the SDK check in processXML.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setOnDragListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
	    v.setOnDragListener(new View.OnDragListener() { 
	        @Override 
	        public boolean onDrag(View view, DragEvent event){ 
	            return DmoPage.this.onDrag(resId, view, event);
		    } 	        
	    });
	}
	
	private void setOnFocusChangeListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
	    v.setOnFocusChangeListener(new View.OnFocusChangeListener() { 
	        @Override
	        public void onFocusChange(View view, boolean hasFocus) { 
	            DmoPage.this.onFocusChange(resId, view, hasFocus);
		    } 
	    });
	}
	
	private void setOnKeyListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
	    v.setOnKeyListener(new View.OnKeyListener() { 
	        @Override 
	        public boolean onKey(View view, int keyCode, KeyEvent event) { 
	            return DmoPage.this.onKey(resId, view, keyCode, event);
		    } 
	    });
	}
	
	private void setOnLongClickListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
	    v.setOnLongClickListener(new View.OnLongClickListener() { 
	        @Override 
	        public boolean onLongClick(View view) { 
	            return DmoPage.this.onLongClick(resId, view);
		    } 
	    });
	}
	
	private void setOnTouchListener(ViewGroup parent, final int resId){
		View v;
		if (parent == null){
			v = findViewById(resId);
		}else{
			v = parent.findViewById(resId);
		}
	    v.setOnTouchListener(new View.OnTouchListener() { 
	        @Override 
	        public boolean onTouch(View view, MotionEvent event) { 
	            return DmoPage.this.onTouch(resId, view, event);
		    } 
	    });
	}
    
    protected void log(Object...msg){
    	StringBuilder v = new StringBuilder();
    	for (Object o : msg){
    		if (v.length()>0) v.append(" ");
    		v.append(o);
    	}
    	Log.i("PAGE",v.toString());
    }
    
/**
 * 从多媒体中获取图片文件
 * @param requestCode
 */
    public void getPictureFromMedia(int requestCode){
        // Asks for an image from external media storage; the result comes back through
        // onPageResult with requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(IMAGE_UNSPECIFIED);
        startActivityForResult(intent, requestCode);
    }
    
/**
 * 批量选择图片文件
 * @param requestCode
 */
    public void getPictureMultipleFromPath(int requestCode){
		Intent resultIntent = new Intent();
		// Passed as extras to DmoChoiceMediaImagePage; the outcome returns through onPageResult
		// under requestCode.
		resultIntent.putExtra("type", "multiple");
		resultIntent.putExtra("title", "请选取图片");
		gotoPage(DmoChoiceMediaImagePage.class, resultIntent, requestCode);
    }
    
/**
 * 从摄像头获取图片文件
 * @param requestCode
 */
    public void getPictureFromCamera(int requestCode){
    	// Cleared first so that a failed SD card check leaves no stale path from an earlier
    	// capture.
    	cameraPictureURI = null;
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (DmoUtil.hasSDCard()){
			String imagePath = DmoUtil.getSDCardPath() + "/temp/";
			// The name is the local time to the second, 14 digits in yyyyMMddHHmmss form plus
			// ".png", so two captures within one second get the same name.
			String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
			String filename = timestamp + ".png";
			File path = new File(imagePath);
			// Creates the temp folder and any missing parent folders.
			if (!path.exists()) path.mkdirs();
			File file = new File(imagePath,filename);
			// Stored as a plain file path rather than a Uri string, so the caller can open the
			// saved picture when onPageResult fires.
			cameraPictureURI = imagePath + filename;
			Uri imageUri = Uri.fromFile(file);
	        // With EXTRA_OUTPUT set, the camera app writes the full image to this file instead of
	        // returning it in the result intent.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
	        startActivityForResult(intent, requestCode);
		}else{
			// No camera intent is started here, so no result arrives for requestCode.
			msgbox("没有找到SDCard，无法完成拍照");
		}
    }
    
    /**
     * Path from the latest getPictureFromCamera call, or null if none was set.
     */
    public String getCameraPictureURI(){
    	return cameraPictureURI;
    }
	
    /**
     * 框架的页面跳转函数。
     * 
     * @param page 目标页面，要跳转到的新页面的java类名。该页面应该继承DmoPage类。
     */
	public void gotoPage(Class<?> page){
		DmoUtil.gotoPage(this,page);
	}
	
	public void gotoPage(Class<?> page, Intent data){
		// Without a request code, 0 is passed.
		DmoUtil.gotoPage(this,page,data,0);
	}
	
	public void gotoPage(Class<?> page, Intent data, int requestCode){
		DmoUtil.gotoPage(this,page,data,requestCode);
	}
	
	public void gotoPage(Class<?> page, int requestCode){
		DmoUtil.gotoPage(this,page,null,requestCode);
	}
	
	@Override
	public void finish(){
		// Every call to finish() saves the application's settings first; goBack closes the page
		// without saving them.
		app.saveSetting();
		super.finish();
	}
	
	public void goBack(){
		super.finish();
	}

	/**
	 * 用本地的默认程序打开指定的文件
	 * 
	 * @param filename 文件名
	 */
	public void showFile(String filename){
		DmoUtil.showFile(this, filename);
	}
	
    /**
     * 页面结果反馈处理函数。可以处理本页用startActivityForResult()跳转出去的页面的反馈。
     * 
     * @param requestCode 本地定义的一个参数。
     * @param resultCode 结果代码。
     * @param data 结果数据，包含在Intent数据包里面。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Calling super first keeps FragmentActivity's own result routing before subclasses see
        // the result in onPageResult.
        super.onActivityResult(requestCode, resultCode, data);
		onPageResult(requestCode, resultCode, data);
	}
    
    /**
     * 返回指定的View
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return View对象，需要开发者自已转换成相应的class或子class
     */
    public View getView(int resId){
    	// Searches the whole page and returns null when no view has that id.
    	return findViewById(resId);
    }
    
    /**
     * 返回指定的Button
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return Button对象
     */
	public Button getButton(int resId){
		// The typed getters cast getView's result, so a view of another type throws
		// ClassCastException and a missing id gives null.
		return (Button)getView(resId);
	} 
    
	/**
     * 返回指定的TextView
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return TextView对象
     */
	public TextView getTextView(int resId){
		return (TextView)getView(resId);
	}
    
	/**
     * 返回指定的EditText
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return EditText对象
     */
	public EditText getEditText(int resId){
		return (EditText)getView(resId);
	}
	
	/**
     * 返回指定的ImageView
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return ImageView对象
     */
	public ImageView getImageView(int resId){
		return (ImageView)getView(resId);
	}
	
	/**
     * 返回指定的CheckBox
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return CheckBox对象
     */
	public CheckBox getCheckBox(int resId){
		return (CheckBox)getView(resId);
	}
	
	/**
     * 返回指定的RadioButton
     * 
     * @param resId 界面布局文件中中对应的id值
     * @return RadioButton对象
     */
	public RadioButton getRadioButton(int resId){
		return (RadioButton)getView(resId);
	}
	
	/**
	 * 将页面设成全屏模式，需在onCreate()之前调用
	 */
	public void setFullScreen(){
		isFullScreen = true;
	}

	/**
	 * 将屏幕定成竖屏模式。正常状态下，页面是自适应屏幕方向的。如果只是部分页面需要固定屏幕方向，
	 * 可以调用该函数，在onResume()时生效。如果需要恢复为默认的自适应状态，可以调用 resetOrientation()
	 */
	public void setPortrait(){
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * 将屏幕定成横屏模式。正常状态下，页面是自适应屏幕方向的。如果只是部分页面需要固定屏幕方向，
	 * 可以调用该函数，在onResume()时生效。如果需要恢复为默认的自适应状态，可以调用 resetOrientation()
	 */
	public void setLandscape(){
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * 恢复屏幕的默认自适应状态。
	 */
	public void resetOrientation(){
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}
	
	@Override
	protected void onResume() {
		// Skips the request when the orientation already matches. With UNSPECIFIED, the orientation
		// requested earlier is left as it is.
		if (screenOrientation>=0 && getRequestedOrientation() != screenOrientation) {
			setRequestedOrientation(screenOrientation);
		}
		super.onResume();
	}

	/**
	 * 使用指定的资源ID，初始化页面级的 titleBar
	 */
	public void initTitleBar(int backResId,int titleResId,int actionResId){
		// Replaces any title bar created earlier.
		titleBar = new DmoTitleBar(this,backResId,titleResId,actionResId);
	}
	
	/**
	 * 使用默认的资源ID，初始化页面级的 titleBar
	 */
	public void initTitleBar(){
		titleBar = new DmoTitleBar(this);
	}

	/**
	 * 隐藏页面自带的titleBar
	 */
	public void hideTitleBar(){
		// Assumes the current layout has a view with the include1 id.
		hideTitleBar(R.id.include1);
	}
	
	/**
	 * 隐藏页面自带的titleBar
	 */
	public void hideTitleBar(int resId){
		findViewById(resId).setVisibility(View.GONE);
	}

	/**
	 * Name-based click callback required by DmoListener; a no-op by default.
	 */
	@Override
	public void onClick(String resName, View view) {
		// do nothing per default
	}

	/**
	 * The listeners bound in processXML forward here and to the methods below; the boolean ones
	 * return false, so the event is not consumed and normal handling goes on.
	 */
	@Override
	public void onClick(int resId, View view) {
		// do nothing per default
	}

	@Override
	public void onCreateContextMenu(int resId, ContextMenu menu, View view,
			ContextMenuInfo menuInfo) {
		// do nothing per default
	}

	/**
	 * Returning false when a drag starts means this view gets no further events for that drag.
	 */
	@Override
	public boolean onDrag(int resId, View view, DragEvent event) {
		// do nothing per default
		return false;
	}

	@Override
	public void onFocusChange(int resId, View view, boolean hasFocus) {
		// do nothing per default
	}

	@Override
	public boolean onKey(int resId, View view, int keyCode, KeyEvent event) {
		// do nothing per default
		return false;
	}

	@Override
	public boolean onLongClick(int resId, View view) {
		// do nothing per default
		return false;
	}

	@Override
	public boolean onTouch(int resId, View view, MotionEvent event) {
		// do nothing per default
		return false;
	}
	
	/**
	 * Receives each result routed through onActivityResult; a no-op by default.
	 */
	@Override
    public void onPageResult(int requestCode,int resultCode,Intent data){
		//do nothing per default
	}	
}
