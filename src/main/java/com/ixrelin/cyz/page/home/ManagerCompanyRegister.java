/*
 * Shows a manager's registration records split across three swipeable pages, each with its own
 * list, and loads each list on demand, optionally filtered by typed text. onCreate builds the
 * pages through initMap, hands them to the pager indicator and fills the first list at once. Each
 * page builder appends its ListView and a page code to two parallel lists, so the same index picks
 * the same page in both. The two search icons reload the first or third page with the text from
 * that page's input box.
 */
package com.ixrelin.cyz.page.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ManagerCompanyRegister extends MyActivity {

    /**
     * Insertion-ordered, so the pager receives the pages in the order initMap adds them.
     */
    private final Map<String, View> map_shenpi = new LinkedHashMap<String, View>();
    private final Map<String, View> map_edittext = new LinkedHashMap<String, View>();
    private ImageView iv_search;
    private ImageView iv_search0;
    private ViewPagerIndicatorView viewpager_zhuce;
    ListView lv_manager_page1;
    ListView lv_manager_page2;
    ListView lv_manager_page3;
    /**
     * Parallel to listViewNum_manager: index 0 is page 1 with "A", 1 is page 2 with "B", 2 is page
     * 3 with "C".
     */
    List<ListView> listView_manager = new ArrayList<ListView>();
    List<String> listViewNum_manager = new ArrayList<String>();
    EditText et_weibanli;
    EditText et_yiwancheng;
    String teamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_company_register);
        initView();
        initMap();
        // teamName is still null here, so the pager starts without a filter.
        viewpager_zhuce.setupLayout(map_shenpi, listView_manager, listViewNum_manager, teamName);
        // This relies on initMap having run first; with the lists still empty, get(0) would throw.
        new GetHomeData(ManagerCompanyRegister.this,lv_manager_page1,listViewNum_manager.get(0), null);
    }

    //创建各个分页并存放到map中
    private void initMap() {

        // The page builders also set the list and EditText fields, so these three calls must come
        // before the EditText fields are stored below.
        map_shenpi.put("未办理", managerPage1());
        map_shenpi.put("办理中", managerPage2());
        map_shenpi.put("已完成", managerPage3());

       //存放EditText
        map_edittext.put("weibanli", et_weibanli);
        map_edittext.put("yiwancheng", et_yiwancheng);
    }

    public void GoBack(View v){
        finish();
    }

    private void initView() {
        viewpager_zhuce= (ViewPagerIndicatorView) findViewById(R.id.viewpager_zhuce);
    }

    /**
     * Each search reloads one page with its own code: iv_search uses page 1 and code "A", and
     * iv_search0 uses page 3 and code "C".
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_search:
                 teamName= et_weibanli.getText().toString();
                if (teamName!=null){
                    new GetHomeData(ManagerCompanyRegister.this,lv_manager_page1,listViewNum_manager.get(0), teamName);
                }
                break;
            case R.id.iv_search0:
                 teamName= et_yiwancheng.getText().toString();
                if (teamName!=null){
                    new GetHomeData(ManagerCompanyRegister.this,lv_manager_page3,listViewNum_manager.get(2), teamName);
                }
                break;
        }
    }

    public View managerPage1() {
        View vv = LayoutInflater.from(this).inflate(R.layout.activity_sample_pager_0, null);
        lv_manager_page1=(ListView)vv.findViewById(R.id.lv_weibanli);
        iv_search=(ImageView)findViewById(R.id.iv_search);
        et_weibanli=(EditText)vv.findViewById(R.id.et_weibanli);
        listView_manager.add(lv_manager_page1);
        // This page code is later passed to GetHomeData to pick which records to load.
        listViewNum_manager.add("A");
        return vv;
    }

    public View managerPage2() {
        View vv = LayoutInflater.from(this).inflate(R.layout.activity_sample_pager_1,null);
        lv_manager_page2=(ListView)vv.findViewById(R.id.lv_banlizhong);
        listView_manager.add(lv_manager_page2);
        listViewNum_manager.add("B");
        return vv;
    }

    public View managerPage3() {
        View vv = LayoutInflater.from(this).inflate(R.layout.activity_sample_pager_2,null);
        lv_manager_page3=(ListView)vv.findViewById(R.id.lv_yiwancheng);
        et_yiwancheng=(EditText)vv.findViewById(R.id.et_yiwancheng);
        listView_manager.add(lv_manager_page3);
        iv_search0=(ImageView)findViewById(R.id.iv_search0);
        listViewNum_manager.add("C");
        return vv;
    }
}
