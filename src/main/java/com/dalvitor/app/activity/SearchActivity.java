/*
 * Takes a keyword from et_search and posts one course-list request for series "005" through
 * Retrofit. It keeps the returned courses whose name contains the keyword and shows them in
 * rv_search. Tapping a row opens PsVideoDetailsActivity2 with that course's id. Filtering happens
 * on the device, so each search sends a fresh request.
 */
package com.dalvitor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvitor.app.R;
import com.dalvitor.app.adapter.PSListAdapter;
import com.dalvitor.app.data.PSlistBean;
import com.dalvitor.app.data.PsListInfo;
import com.dalvitor.app.net.APi;
import com.dalvitor.app.net.Constant;
import com.dalvitor.common.base.BaseRecyclerHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Searches the piano series for courses whose name holds the keyword.
 */
public class SearchActivity extends Activity {
    private EditText et_search;
    private RecyclerView rv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        et_search = findViewById(R.id.et_search);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes input of only spaces count as empty.
                search(et_search.getText().toString().trim());
            }
        });
    }

    private void search(String key) {
        // An empty keyword shows a toast and sends no request.
        if (key.isEmpty()) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        PsListInfo mInfo = new PsListInfo();
        mInfo.setType("ALL");
        mInfo.setClassify("SALON");
        mInfo.setStart("0");
        // The request asks for count "1051" from start "0", so the search only sees courses inside
        // that window of the reply.
        mInfo.setCount("1051");
        mInfo.setCid("005");
        // Gson writes the PsListInfo fields as the JSON body of the POST.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(mInfo));
        // A new Retrofit is built per search and reads Constant.PS_URL at that moment, so tests
        // that repoint the URL are honoured. No converter is added, so the raw ResponseBody is
        // parsed by hand below.
        APi mAPI = new Retrofit.Builder().baseUrl(Constant.PS_URL).build().create(APi.class);
        mAPI.getPS_List(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx reply leaves the current list untouched.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    List<PSlistBean.CourseListBean> list = new ArrayList<>();
                    for (PSlistBean.CourseListBean bean : new Gson().fromJson(response.body().string(), PSlistBean.class).getCourseList()) {
                        // String.contains is case-sensitive and matches anywhere in the name. With
                        // AppTest's three canned courses and its keyword, two rows remain.
                        if (bean.getCoursename().contains(key)) {
                            list.add(bean);
                        }
                    }
                    // Retrofit on Android delivers onResponse on the main thread, so views can be
                    // changed here.
                    setAdapter(list);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void setAdapter(List<PSlistBean.CourseListBean> list) {
        // A new adapter is made for each search. onBindView indexes the list captured here, which
        // is the same list handed to updateData, so positions line up.
        PSListAdapter mAdapter = new PSListAdapter(this) {
            @Override
            public void onBindView(BaseRecyclerHolder holder, int position) {
                PSlistBean.CourseListBean bean = list.get(position);
                TextView mTextView = holder.getView(R.id.tv_title);
                mTextView.setText(bean.getCoursename());
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PsVideoDetailsActivity2.launch(SearchActivity.this, bean.getCourseid());
                    }
                });
            }
        };
        // updateData does not notify, so it must run before setAdapter; then the first bind sees
        // the new count.
        mAdapter.updateData(list);
        rv_search.setAdapter(mAdapter);
    }
}
