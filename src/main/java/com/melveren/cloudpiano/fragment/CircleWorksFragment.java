/*
 * Hosts a ViewPager of works lists under sliding tabs. initDatas requests the category list for
 * the current uid. On success, OnSuccess builds three fixed tabs followed by one AllWorksFragment
 * per category, each with fengleiid set to that category's id, and installs a new adapter only
 * when the tab titles differ from the set shown before. A BusEvent whose msg is UPDATE_YYQ repeats
 * the request, and two icons open the search and show activities.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.camnter.easyslidingtabs.widget.YYTEasySlidingTabs;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.activity.CircleWorksSearch;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

public class CircleWorksFragment extends BaseFragment implements RetrofitCallBack{
    private View view;
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    private List<Fragment> mTabContents;
    /**
     * Titles of the tabs currently installed; each new result is compared against them to decide
     * whether to rebuild.
     */
    private String[] lasttab;
    private YYTEasySlidingTabs easySlidingTabs;
    private ImageView mIvRelease;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Data and UI set up only on first inflation; a recreated view keeps the existing pager
        // and tabs.
        if (view == null) {
            view = inflater.inflate(R.layout.yytcircle_title_item, container, false);
            initDatas();
            initUI();
        }
        return view;
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        if ("UPDATE_YYQ".equals(event.msg))
        {
            initDatas();
        }
    }

    private void initUI() {
        mViewPager = view.findViewById(R.id.vp_circle_works);
        easySlidingTabs = view.findViewById(R.id.easy_sliding_tabs);
        view.findViewById(R.id.iv_circle_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),CircleWorksSearch.class));
            }
        });
        view.findViewById(R.id.iv_circle_search).setVisibility(View.VISIBLE);
        //发布视频
        mIvRelease = view.findViewById(R.id.iv_circle_vedio);
        mIvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ShowActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void OnSuccess(HttpUrl url, Object json) {
        super.OnSuccess(url, json);
        if (json instanceof GsonYyqfengleiBean)
        {
            //这里循环遍历，创建各类别的fragment，加载类别的名字，
            mTabContents.clear();
            List<GsonYyqfengleiBean.ResultDataBean> resultData = ((GsonYyqfengleiBean) json).getResultData();
            //请求成功的回调，获取数据加载Fragment
            boolean sametab = true;
            //1、遍历加载tab标题
            ArrayList<String> tabsList = new ArrayList<>();
            // Fixed titles and fragments are paired by index: the first title goes with
            // allWorksFragment, the second with essenceWorksFragment, the third with
            // guanzhuWorksFragment.
            tabsList.add("全部");
                tabsList.add("热门");
                tabsList.add("关注");
            // Starts at 4 and adds each category name's character count before being passed to
            // setsize; for example, names "A" and "BC" give 4 + 1 + 2 = 7.
            int length = 4;
            EssenceWorksFragment essenceWorksFragment = new EssenceWorksFragment();
            AllWorksFragment allWorksFragment = new AllWorksFragment();
            GuanzhuWorksFragment guanzhuWorksFragment = new GuanzhuWorksFragment();
            mTabContents.add(allWorksFragment);
            mTabContents.add(essenceWorksFragment);
                mTabContents.add(guanzhuWorksFragment);
            //从类别列表加载ViewPager
            if (resultData != null) {
                for (int i = 0; i < resultData.size(); i++) {
                    GsonYyqfengleiBean.ResultDataBean resultDataBean = resultData.get(i);
                    tabsList.add(resultDataBean.getName());
                    length += resultDataBean.getName().length();
                    AllWorksFragment allWorksFragment1 = new AllWorksFragment();
                    // Each category page is an AllWorksFragment whose query is filtered by this
                    // id.
                    allWorksFragment1.fengleiid = resultDataBean.getId();
                    mTabContents.add(allWorksFragment1);
                }
            }
            String[] tabs = tabsList.toArray(new String[]{});
            // Any difference in length or in any title, including the first call when lasttab is
            // null, clears sametab and forces a rebuild.
            if (lasttab!=null&&tabs.length == lasttab.length){
                for (int i = 0 ; i < tabs.length;i++){
                    if (!tabs[i].equals(lasttab[i])){
                        sametab = false;
                        break;
                    }
                }
            }else {
                sametab = false;
            }
            if (sametab){
                return;
            }
            lasttab = tabs;
            easySlidingTabs.setsize(length);
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            adapter = new TabsFragmentAdapter(getChildFragmentManager(), lasttab,mTabContents);
            mViewPager.setAdapter(adapter);
            easySlidingTabs.setViewPager(mViewPager);
        }
    }

    private void initDatas() {
        // A fresh list is made for each request, so the next result fills a new list rather than
        // the one an installed adapter holds.
        mTabContents = new LinkedList<>();
        RetrofitUtils.getInstance().getWorksMusicCommunitytypeList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
    }


}
