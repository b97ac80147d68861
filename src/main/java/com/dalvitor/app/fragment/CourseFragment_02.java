/*
 * Shows one screen of course entries fetched from a remote JSON endpoint, split into three fixed
 * ranges of up to 100 items each. initView builds the range list, may attach a banner ad, creates
 * hidden tabs and requests the range starting at 0. A tab selection would request another start
 * offset and set pageNum. Each successful response replaces the RecyclerView adapter, and pageNum
 * is added to the row position to number entries out of 264. Pull-to-refresh and load-more only
 * close their spinners and change the page counter; they never issue a request.
 */
package com.dalvitor.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dalvitor.app.R;
import com.dalvitor.app.activity.C;
import com.dalvitor.app.activity.PsVideoDetailsActivity2;
import com.dalvitor.app.adapter.PSListAdapter;
import com.dalvitor.app.data.PSlistBean;
import com.dalvitor.app.data.PsListInfo;
import com.dalvitor.app.lly.BannerAD;
import com.dalvitor.app.net.APi;
import com.dalvitor.app.net.Constant;
import com.dalvitor.common.base.BaseFragment;
import com.dalvitor.common.base.BaseRecyclerHolder;
import com.dalvitor.common.bean.LeftListBean;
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

public class CourseFragment_02 extends BaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    private View rootView;
    private RecyclerView mRecyclerView_left, mRecyclerView_right;
    /**
     * Only the title of each entry is read, both as tab text and as the key matched in
     * onTabSelected, so a title must be identical in both places.
     */
    private ArrayList<LeftListBean> TopList = new ArrayList<>();
    private String search = "";
    private ArrayList<LeftListBean> mList_left = new ArrayList<>();
    private ArrayList mList_right = new ArrayList();
    private int page = 1;

    TabLayout mTabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.frgment_template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up titleBar, mRefreshLayout, tablayout, mRecyclerView_right and
        // mFrameLayout in this inflated view, so this layout must define those ids.
        rootView = inflater.inflate(R.layout.frgment_course_jc, null, true);
        return rootView;
    }

    @Override
    public void initView() {
        CommonTitleBar titlebar = rootView.findViewById(R.id.titleBar);
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);

        mTabLayout = rootView.findViewById(R.id.tablayout);
        // Tabs are still built and given a listener below, but while hidden the user cannot switch
        // ranges, so only the first range appears.
        mTabLayout.setVisibility(View.GONE);
        TopList.add(new LeftListBean("PS高级进阶001-100", "MANICURE", true));
        TopList.add(new LeftListBean("PS高级进阶101-200", "MANICURE", false));
        TopList.add(new LeftListBean("PS高级进阶201-264", "MANICURE", false));

        mRecyclerView_right = rootView.findViewById(R.id.mRecyclerView_right);
        FrameLayout mFrameLayout = rootView.findViewById(R.id.mFrameLayout);
        // BannerAD is created only when the shared flag C.isStartAD is true; the instance is not
        // stored in a field.
        if (C.isStartAD) {
            new BannerAD(getActivity(), mFrameLayout);
        }
        initTopList();
        // pageNum still has its default 0 here, so the first range's rows are numbered from 1.
        initRVList("0", "100");
    }


    /**
     * Builds a new Retrofit client on every call and serialises a PsListInfo holding fixed type,
     * classify, count ("100") and cid plus the given start offset. It then enqueues the request;
     * only start changes what the server is asked for. A successful reply ends in setAdapter.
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

        // The Gson output is sent with a JSON media type, so the server receives a JSON body
        // rather than form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = mAPI.getPS_List(requestBody);
        // On Android, Retrofit delivers this callback on the main thread, so setAdapter can touch
        // views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both spinners are closed before the success check, so a non-2xx reply also stops
                // them while leaving the current list on screen.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body in one go; an OkHttp ResponseBody can be
                        // consumed only once.
                        String json = response.body().string();
                        Log.e("jsonlly2",json);
                        Gson gson2 = new Gson();
                        // The parsed course list becomes both the adapter data and the list that
                        // onBindView indexes.
                        List<PSlistBean.CourseListBean> mList = gson2.fromJson(json, PSlistBean.class).getCourseList();

                        setAdapter(mList);
                        mRefreshLayout.finishRefresh();
                    } catch (IOException e) {
                        Log.e("jsonlly2",e.toString());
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
        // The no-arg Handler posts to the main looper, so the refresh spinner closes after 500 ms
        // without reloading any data.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mRefreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
        // Load-more ends at once and appends no rows; only the page counter moves.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Replaced by a fresh instance on every successful response.
     */
    PSListAdapter mPSListAdapter;

    /**
     * A new adapter and a new LinearLayoutManager are installed on each call, so switching ranges
     * rebuilds the list from scratch.
     */
    private void setAdapter(List<PSlistBean.CourseListBean> list) {
        mPSListAdapter = new PSListAdapter(getActivity()) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                // list is the captured parameter, so positions index the same list that updateData
                // received.
                PSlistBean.CourseListBean bean = list.get(position);
                TextView mTextView = holder.getView(R.id.tv_title);
                RoundCornerImageView mRoundCornerImageView = holder.getView(R.id.iv_image);
                TextView tv_page = holder.getView(R.id.tv_page);
                // Example: with pageNum 100, the row at position 0 reads as entry 101 of 264. The
                // total is fixed text, not the list size.
                tv_page.setText("PS高级进阶（"+(position+1+pageNum)+"/264）");
                mTextView.setText(bean.getCoursename());
                // Every row shows the same bundled logo; course data supplies no image.
                Glide.with(getActivity()).load(R.mipmap.logo).into(mRoundCornerImageView);
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course id is turned into a string by concatenation before it is
                        // passed to the detail screen.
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

    /**
     * Adds one tab per TopList entry, in order, tagged with its index. The listener is attached
     * after the tabs, so TabLayout's automatic selection of the first added tab does not call
     * onTabSelected; initView fetches the first range itself.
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
                // The range is chosen by comparing the tab text with the same literals used in
                // TopList. A renamed title on only one side makes that tab do nothing.
                String title = tab.getText().toString();
                if (title.equals("PS高级进阶001-100")) {
                    initRVList("0", "100");
                    // pageNum is set after initRVList, but that call only enqueues. The reply is
                    // handled later on the main thread, so rows are bound with the updated offset.
                    pageNum=0;
                }if (title.equals("PS高级进阶101-200")) {
                    initRVList("100", "200");
                    pageNum=100;
                }if (title.equals("PS高级进阶201-264")) {
                    // Example: the third tab requests start "200" and numbers rows from 201.
                    initRVList("200", "200");
                    pageNum=200;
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
     * Offset of the currently selected range. It is read at bind time, so changing it affects rows
     * bound afterwards.
     */
    int pageNum=0;

}
