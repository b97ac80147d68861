/*
 * Shows a course list split into eleven tabbed ranges of up to 100 entries, fetched as JSON from a
 * remote endpoint. initView builds the range titles, wires a search button and requests the range
 * starting at 0. Each tab selection enqueues a request for its start offset and sets pageNum, the
 * shared offset that both filters stale replies and numbers rows out of 1051. A reply is shown
 * only if its start still equals pageNum, and it then replaces the RecyclerView adapter.
 * Pull-to-refresh and load-more just close their spinners.
 */
package com.dalvitor.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dalvitor.app.R;
import com.dalvitor.app.activity.PsVideoDetailsActivity2;
import com.dalvitor.app.activity.ResourceDetailActivity;
import com.dalvitor.app.activity.SearchActivity;
import com.dalvitor.app.adapter.PSListAdapter;
import com.dalvitor.app.data.PSlistBean;
import com.dalvitor.app.data.PsListInfo;
import com.dalvitor.app.net.APi;
import com.dalvitor.app.net.Constant;
import com.dalvitor.common.base.BaseFragment;
import com.dalvitor.common.base.BaseRecyclerHolder;
import com.dalvitor.common.bean.LeftListBean;
import com.dalvitor.common.bean.PPT_Rmjc_bean;
import com.dalvitor.common.view.RoundCornerImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CourseFragment_03 extends BaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    private View rootView;
    private RecyclerView mRecyclerView_left, mRecyclerView_right;
    private ArrayList<LeftListBean> TopList = new ArrayList<>();
    private String search = "";
    private ArrayList<LeftListBean> mList_left = new ArrayList<>();
    private ArrayList mList_right = new ArrayList();
    private int page = 1;
    String mType = "";
    ArrayList<PPT_Rmjc_bean.DataBean.SearchListsBean> mData = new ArrayList<>();
    TabLayout mTabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.frgment_template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up titleBar, mRefreshLayout, tablayout, mRecyclerView_right and ll_sousuo
        // in this inflated view, so the layout must define those ids.
        rootView = inflater.inflate(R.layout.frgment_course_jc, null, true);
        return rootView;
    }

    @Override
    public void initView() {
        CommonTitleBar titlebar = rootView.findViewById(R.id.titleBar);
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        mTabLayout = rootView.findViewById(R.id.tablayout);
        // Unlike the hidden tabs of the PS screen, these tabs are shown, so the user switches
        // among the eleven ranges here.
        mTabLayout.setVisibility(View.VISIBLE);
        mRecyclerView_right = rootView.findViewById(R.id.mRecyclerView_right);
        // Only each title is read: as tab text and as the key matched in onTabSelected, so titles
        // must stay identical in both places.
        TopList.add(new LeftListBean("钢琴家教001-100", "SALON", true));
        TopList.add(new LeftListBean("钢琴家教101-200", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教201-300", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教301-400", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教401-500", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教501-600", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教601-700", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教701-800", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教801-900", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教901-1000", "SALON", false));
        TopList.add(new LeftListBean("钢琴家教1001-1051", "SALON", false));
        // The search row opens SearchActivity without extras; the selected range and list are
        // untouched.
        rootView.findViewById(R.id.ll_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        initTopList();
        // The start "0" equals the default pageNum 0, so this first reply passes the
        // stale-response check in onResponse.
        initRVList("0", "100");
    }


    /**
     * Builds a new Retrofit client per call and sends a PsListInfo with fixed type, classify,
     * count ("100") and cid plus the given start as a JSON body. Only start changes the request,
     * and start is also the value the reply is checked against before display.
     */
    private void initRVList(String start, String end) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.PS_URL).build();

        APi mAPI = retrofit.create(APi.class);
        PsListInfo mInfo = new PsListInfo();
        mInfo.setType("ALL");
        mInfo.setClassify("SALON");
        mInfo.setStart(start);
        mInfo.setCount("100");
        mInfo.setCid("005");
        Gson gson = new Gson();
        String str = gson.toJson(mInfo);

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = mAPI.getPS_List(requestBody);
        // Retrofit on Android runs this callback on the main thread, which setAdapter requires
        // because it touches views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Spinners are closed before the stale check, so a dropped or non-2xx reply still
                // stops them.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // A response for a tab that is no longer selected is dropped.
                if (response.isSuccessful() && start.equals(String.valueOf(pageNum))) {
                    // Example: tapping 101-200 then 201-300 leaves pageNum at 200. The first reply
                    // carries start "100", which is not "200", so only the second list is shown.
                    // Two requests for the same range both pass.
                    try {
                        // string() consumes the body once; the parsed course list is both the
                        // adapter data and the list indexed in onBindView.
                        String json = response.body().string();
                        Log.e("jsonlly2", json);
                        Gson gson2 = new Gson();
                        List<PSlistBean.CourseListBean> mList = gson2.fromJson(json, PSlistBean.class).getCourseList();

                        setAdapter(mList);
                        mRefreshLayout.finishRefresh();
                    } catch (IOException e) {
                        Log.e("jsonlly2", e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Posts to the main looper and closes the refresh spinner after 500 ms without
                // reloading data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more closes immediately and adds no rows.
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Replaced by a new instance on every accepted response.
     */
    PSListAdapter mPSListAdapter;

    /**
     * Installs a new adapter and LinearLayoutManager on each call, so every range change rebuilds
     * the list from scratch.
     */
    private void setAdapter(List<PSlistBean.CourseListBean> list) {
        mPSListAdapter = new PSListAdapter(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                // list is the captured parameter, the same one given to updateData, so positions
                // stay in range of it.
                PSlistBean.CourseListBean bean = list.get(position);
                TextView mTextView = holder.getView(R.id.tv_title);
                RoundCornerImageView mRoundCornerImageView = holder.getView(R.id.iv_image);
                TextView tv_page = holder.getView(R.id.tv_page);
                // Example: position 4 with pageNum 1000 is labelled 1005 of 1051; the total is
                // fixed text, not the list size.
                tv_page.setText("钢琴家教第（" + (position+1 + pageNum) + "/1051）集");
                mTextView.setText(bean.getCoursename());
                // Every row shows the same bundled logo regardless of course.
                Glide.with(getActivity()).load(R.mipmap.logo).into(mRoundCornerImageView);
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course id becomes a string through concatenation before the detail
                        // screen is launched.
                        PsVideoDetailsActivity2.launch(getActivity(), "" + bean.getCourseid());
                    }
                });
            }
        };
        mPSListAdapter.updateData(list);
        mRecyclerView_right.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView_right.setAdapter(mPSListAdapter);
        mPSListAdapter.notifyDataSetChanged();
    }

    private boolean isOnline() {
        // Needs the fragment to be attached, since getActivity supplies the context.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case yields false,
        // as does a network that is not connected.
        return netInfo != null && netInfo.isConnected();
    }

    public void startAct(String json) {

        Intent intent = new Intent(getActivity(), ResourceDetailActivity.class);
        // The receiving ResourceDetailActivity must read the string under the key "json".
        intent.putExtra("json", json);

        startActivity(intent);
    }

    /**
     * Creates one tab per TopList entry, in order, tagged with its index. The listener is attached
     * after the tabs, so the first tab's automatic selection does not call onTabSelected; initView
     * requests that range itself.
     */
    private void initTopList() {
        for (int i = 0; i < TopList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setTag(i);
            tab.setText(TopList.get(i).getTitle());
            mTabLayout.addTab(tab);
        }
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch passes a start string equal to String.valueOf of the pageNum it
                // assigns. The stale check in onResponse depends on that match, so any new range
                // must keep both in step.
                String title = tab.getText().toString();
                if (title.equals("钢琴家教001-100")) {
                    // pageNum is assigned after initRVList only enqueues the request. The reply
                    // arrives later on the main thread and so sees the new value.
                    initRVList("0", "100");
                    pageNum = 0;
                }
                if (title.equals("钢琴家教101-200")) {
                    initRVList("100", "200");
                    pageNum = 100;
                }
                if (title.equals("钢琴家教201-300")) {
                    initRVList("200", "300");
                    pageNum = 200;
                }
                if (title.equals("钢琴家教301-400")) {
                    initRVList("300", "300");
                    pageNum = 300;
                }
                if (title.equals("钢琴家教401-500")) {
                    initRVList("400", "300");
                    pageNum = 400;
                }
                if (title.equals("钢琴家教501-600")) {
                    initRVList("500", "300");
                    pageNum = 500;
                }
                if (title.equals("钢琴家教601-700")) {
                    initRVList("600", "300");
                    pageNum = 600;
                }
                if (title.equals("钢琴家教701-800")) {
                    initRVList("700", "300");
                    pageNum = 700;
                }
                if (title.equals("钢琴家教801-900")) {
                    initRVList("800", "300");
                    pageNum = 800;
                }
                if (title.equals("钢琴家教901-1000")) {
                    initRVList("900", "300");
                    pageNum = 900;
                }
                if (title.equals("钢琴家教1001-1051")) {
                    // The last range starts at 1000, so its rows are numbered from 1001.
                    initRVList("1000", "300");
                    pageNum = 1000;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shared between onTabSelected, which sets it, onResponse, which compares it with start, and
     * onBindView, which adds it to positions.
     */
    int pageNum = 0;

}
