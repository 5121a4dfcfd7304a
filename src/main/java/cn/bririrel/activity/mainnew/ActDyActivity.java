/*
 * Shows a grid of movies related to an actor whose name arrives as the "title" intent extra.
 * onCreate reads the extras, then initView shows the loading layout and hides the grid, initAction
 * wires item clicks and the back button, and initData builds the request URL. getActDyInfo hands a
 * DyTabDateCommand to MainService, and its callback either retries or fills the grid and swaps the
 * loading layout for it. The isDestory flag, set in onDestroy, keeps a late callback from touching
 * this activity's views.
 */
package cn.bririrel.activity.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.adapter.jmd.ActDyAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.DyTabDateCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import java.net.URLEncoder;
import java.util.List;

public class ActDyActivity extends BaseActivity{

    private MainApplication mainApplication;
    private Context that;
    /**
     * Read by the network callback, which drops any result that arrives after onDestroy.
     */
    private boolean isDestory = false;
    private LinearLayout mLoadLayout;
    private int type;
    private String mTitle;
    /* 界面布局 */
    private GridView mGridView;
    private TextView mTextView;
    /**
     * Set only on a successful load, from the same list given to the adapter, so a grid position
     * indexes it directly.
     */
    private List<MovieBean> mBeans;
    /* 错误次数 */
    int cuDeatilError = 0;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        mainApplication = (MainApplication) getApplication();
        that = this;
        
        type = getIntent().getIntExtra("type", -1);
        mTitle = getIntent().getStringExtra("title");

        initView();
        initAction();
        initData();
    }

    protected void initView() {
        mLoadLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
        mGridView = (GridView) findViewById(R.id.gvYanyuanDy);
        mTextView = (TextView) findViewById(R.id.adTvTitle);
        mTextView.setText(mTitle);
        mLoadLayout.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
    }

    protected void initAction() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches mBeans because the adapter was built from result.getItems(),
                // the list stored in mBeans.
                MovieBean bean = mBeans.get(position);
                Intent intent = new Intent();
                intent.putExtra("pid", bean.getUuid());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("score", bean.getMark());
                intent.setClass(that, DyDetailActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.head_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initData() {
        String urlString = MainApplication.urlHead+"actorrelate.action?actorName=";
        String urlEn = "";
        try {
            // A failure here, such as a null title, is swallowed, and the request still goes out
            // with urlEn unchanged.
            urlEn = URLEncoder.encode(mTitle);
        } catch (Exception e) {}
        getActDyInfo(urlString + urlEn);
    }
    
    private void getActDyInfo(String url){
        Logs.e("jsx=getActDyInfo==", url + "");
        DyTabDateCommand cmd = new DyTabDateCommand(url);
        cmd.addCallBack("getActDyInfo", new ICallBack<DyTabDateBean>() {
            @Override
            public void callBack(AbstractCommand<DyTabDateBean> command,
                    DyTabDateBean result, Exception ex) {
                if(!isDestory) {
                   
                    // Example: the first three failures each resend the same URL as cuDeatilError
                    // goes 1, 2, 3. On the fourth failure nothing is sent and the loading layout
                    // stays visible.
                    if(result == null || result.getItems() == null) {
                        // 最多重试3次
                        if(cuDeatilError < 3) {
                            cuDeatilError++;
                            String urlString = MainApplication.urlHead+"actorrelate.action?actorName=";
                            String urlEn = "";
                            try {
                                urlEn = URLEncoder.encode(mTitle);
                            } catch (Exception e) {}
                            getActDyInfo(urlString + urlEn);
                        }
                        return;//联网获取失败
                    }
                    mBeans = result.getItems();
                    // Clearing the count here means a later reload starts again with three
                    // retries.
                    cuDeatilError = 0;
                    mLoadLayout.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                    ActDyAdapter adpter = new ActDyAdapter(that);
                    adpter.setItems(result.getItems());
                    mGridView.setAdapter(adpter);
                }
            }
        });
        // Each retry from the callback re-enters this method and queues a new command with the
        // same callback logic.
        MainService.addTaskAtFirst(cmd);
    }

}
