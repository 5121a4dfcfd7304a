/*
 * Lists the channels of one province or group with what each is showing now, scraped from a
 * program-listing site, and opens a channel's schedule when a row is tapped. The province name,
 * data URL and code arrive as intent extras. initData starts a worker thread that either fetches
 * the page directly (getWeishiPlayintTitle) or sends a form POST whose response goes to
 * handlePostOver. Both parse table rows into TvmaoPlayingBean objects, replace
 * mWeishiTvmaoPlayingBeans and post TvMao1 to the handler, which shows the list on the main
 * thread. Taps are gated by comparing the point total from getUpdatePoints with a configured
 * threshold.
 */
package cn.bririrel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.TvmaoPlayingAdapter;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.log.Logs;
import cn.bririrel.tvmao.TvmaoPlayingBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class TvMaoPlayingActivity extends BaseActivity {
	private XListView mTvmaoListView;
	private TvmaoPlayingAdapter mTvmaoPlayingAdapter1;
	/**
	 * Message code telling the handler that a parsed list is ready; the handler ignores any other
	 * code.
	 */
	private static final int TvMao1=1004;
	/**
	 * Replaced by the worker threads and read on the main thread by the tap listener and
	 * showWeishiTvmaoList; it is empty until the first load finishes.
	 */
	private List<TvmaoPlayingBean> mWeishiTvmaoPlayingBeans;
	private LinearLayout mTvmaoLoadingLinearLayout1;
	private String mProviceName,mDataUrl,mDataCode;
	private MainApplication mainApplication;
	private Context that;
	/**
	 * Set in onDestroy so that a load finishing later leaves the views alone.
	 */
	private boolean isDestory=false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory=true;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvmao_playing_activity);
		mainApplication=(MainApplication) getApplicationContext();
		that=this;
		JarLib.getPoints(TvMaoPlayingActivity.class, that);
		// If the configured score is missing or not a number, searchScore falls back to 0, and the
		// gate in initAction always passes.
		try {
			searchScore=Integer.valueOf(mainApplication.tvmaoepgSocre());
		} catch (Exception e) {
			searchScore=0;
		}
		// initView must run first because initAction registers listeners on the list view that
		// initView looks up.
		initView();
		initAction();
		initData();
	}
	private void initData() {
		mProviceName=getIntent().getStringExtra("proviceName");
		mDataUrl=getIntent().getStringExtra("dataUrl");
		mDataCode=getIntent().getStringExtra("dataCode");
		mWeishiTvmaoPlayingBeans=new ArrayList<TvmaoPlayingBean>();
		mTvmaoPlayingAdapter1=new TvmaoPlayingAdapter(that,false);
		Logs.e("jsx====initData===", "99"+mDataUrl);
		boolean isAllget=false;
		// All-get mode is on only when the application reports exactly "1".
		if (mainApplication.isAllGet() != null
				&& mainApplication.isAllGet().equals("1")) {
			isAllget=true;
		}
		
		// 中央台和数字频道（或全部获取时）直接读取页面，其余按省份提交请求
		if(!isAllget&&(mProviceName==null||!mProviceName.equals("中央台")&&
				!mProviceName.equals("数字频道"))){
			new Thread()
			{
				public void run() 
				{
					getWeishiPlayintTitlePost();
				};
			}.start();
		}else{
			new Thread()
			{
				public void run() 
				{
					getWeishiPlayintTitle();
				};
			}.start();
		}
		
	}
	/**
	 * totalScore is the latest point total from getUpdatePoints and searchScore is the threshold
	 * read in onCreate; while both are zero the tap gate passes.
	 */
	private int totalScore=0,searchScore=0;
	private void initAction() {
		mTvmaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position,
					long arg3) {
				LemonAnimationUtils.doingClickAnimation(arg1,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// Position 0 is not a data row, so it is ignored and data rows are
								// read at position-1.
								if(position<1){
									return;
								}
								TvmaoPlayingBean bean=mWeishiTvmaoPlayingBeans.get(position-1);
								// Tapping an ad row does nothing.
								if(!bean.isAd()){
									// The schedule opens when ads are off or enough points are
									// held, for example 30 points against a threshold of 20;
									// otherwise the unlock dialog is shown.
									if(!MainApplication.isShowAd||totalScore>=searchScore){
										String name="/AHTV-AHTV1";
						                String urlString="http://www.tvmao.com"+bean.getNextUrl();
						                try {
											// Takes the channel path between "program" and "-w": a
											// next URL ending in "/program/ABC-ABC1-w3.html" gives
											// "/ABC-ABC1". If the split throws, including on a
											// null next URL, the default path is kept.
											name=bean.getNextUrl().split("-w")[0].split("program")[1];
										} catch (Exception e) {
											e.printStackTrace();
										}
						                // The URL built above is always replaced here; an empty or
						                // missing next URL falls back to the default channel path.
						                if(bean.getNextUrl()==null||bean.getNextUrl().equals("")){
						                	urlString="http://www.tvmao.com/program"+"/AHTV-AHTV1";
						                }else{
						                	urlString="http://www.tvmao.com/program"+name;
						                }
						                // time is used only in the log line below.
						                String time=StringTools.getDateString(mainApplication.getCurTime());
										Intent intent = new Intent();
										intent.putExtra("TvMao_ChannelId", name);
										intent.putExtra("TvMao_ChannelTitle", bean.getChannelTitle());
										// A trailing dash is appended to the channel URL before it
										// is passed on.
										intent.putExtra("TvMao_ChannelUrl", urlString+"-");
										boolean isGAT=false;
										// isGAT is true only for the three region names listed.
										if(mProviceName!=null) if(mProviceName.equals("澳门")||
						                		mProviceName.equals("香港")
						                		||mProviceName.equals("台湾")){
											isGAT=true;
										}
										intent.putExtra("TvMao_ISGAT", isGAT);
										Logs.e("jsx====url+dateString===", "111111111"+urlString+"-"+time+".html");
										intent.setClass(that, TvMaoEpgActivity.class);
										startActivity(intent);
									}else{
										showOpenScoreDialog(bean.getChannelTitle());
									}
								}
							}
						});
			}
		});
		
		mTvmaoListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRightSlip() {
				finish();
			}
			
			@Override
			public void onRefresh() {
				// Unlike initData, a refresh fetches the page directly only for 中央台; every other
				// name, null included, uses the POST request whether or not all-get mode is on.
				if(mProviceName!=null&&mProviceName.equals("中央台")){
					new Thread()
					{
						public void run() 
						{
							getWeishiPlayintTitle();
						};
					}.start();
				}else{
					new Thread()
					{
						public void run() 
						{
							getWeishiPlayintTitlePost();
						};
					}.start();
				}
			}
			@Override
			public void onLoadMore() {
				
			}
			
			@Override
			public void onLeftSlip() {
				
			}
		});
	}
	   protected void showOpenScoreDialog(String channelTitle) {
			AlertDialog.Builder builder = new AlertDialog.Builder(that);
			builder.setCancelable(false);
			// The dialog cannot be cancelled, so one of its two buttons must be pressed; the
			// positive button only closes it and the negative one calls JarLib.showOffers.
			builder.setTitle("使用确认")
					.setMessage(
							"只需"+(searchScore)+"积分即可永久解锁   "+channelTitle+"   完整节目单\n赶紧去看看？")
					.setPositiveButton("后退",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							})
					.setNegativeButton("前进",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									JarLib.showOffers(that);
								}
							}).show();
		}
	private void initView() {
		mTvmaoLoadingLinearLayout1=(LinearLayout) findViewById(R.id.pager_item_top);
		mTvmaoListView=(XListView) findViewById(R.id.tv_channel_listview);
		mTvmaoListView.setPullLoadEnable(false);
		
		Button backButton = (Button) findViewById(R.id.head_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TvMaoPlayingActivity.this.finish();
			}
		});
		TextView proviceTextView = (TextView) findViewById(R.id.tvProviceTitleHead); 
		// The header shows the same province name extra that initData reads.
		proviceTextView.setText(getIntent().getStringExtra("proviceName"));
	}
	protected void getWeishiPlayintTitle() {
		List<TvmaoPlayingBean> list = new ArrayList<TvmaoPlayingBean>();
		try {
			Logs.e("jsx====getWeishiPlayintTitle===", "66"+mDataUrl);
			// Matches table elements whose class attribute equals MainActivityNew.playingId.
			NodeFilter filter = new AndFilter(new TagNameFilter("table"),
					new HasAttributeFilter("class",MainActivityNew.playingId));// 过滤出想要的结点
			URL url = new URL(mDataUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			con.setRequestProperty("Referer", "http://m.tvmao.com/");
			con.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			con.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			con.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// The parser reads the response straight from the connection and decodes it as UTF-8.
			Parser parser = new Parser(con);
			parser.setEncoding("utf-8");
			NodeList templist = parser//下面逐个获取结点的相关数据
					.extractAllNodesThatMatch(filter);
			for (int i = 0; i < templist.size(); i++) { 
				Tag Vtag = (Tag) templist.elementAt(i);
				// Child 0 of each table is skipped; each later child is treated as one channel
				// row.
				for (int j = 1; j < Vtag.getChildren().size(); j++) {
					try {
						Node childNode = Vtag.getChildren().elementAt(j);
						TvmaoPlayingBean bean=new TvmaoPlayingBean();
						// Only children 0 and 2 of a row are read; the rest are passed over.
						for (int k = 0; k < childNode.getChildren().size(); k++) {
							Logs.e("jsx====node2.getChildren().size()===", childNode.getChildren().size()+"===="+k);
							String tString1 = childNode.getChildren()
									.elementAt(k).toHtml();
							Logs.e("jsx====tString1===", tString1+"");
							if(k==0){
								if(tString1.contains("href=")){
									NodeFilter nodeFilter = new TagNameFilter("a");
									Parser nodeParser = new Parser();
									nodeParser.setResource(tString1);
									NodeList list1 = nodeParser.extractAllNodesThatMatch(nodeFilter);
									tString1=list1.toHtml();
									// Slices the anchor HTML by text position: for <a
									// href="/program/X">Name</a> the link becomes the site root
									// plus "/program/X" and the title becomes "Name".
									int startIndex=tString1.indexOf("href=\"");
									int endIndex=tString1.indexOf("\">");
									int endIndex1=tString1.indexOf("</a>");
									String link="http://www.tvmao.com"+tString1.substring(startIndex+6, endIndex);
									String title=tString1.substring(endIndex+2, endIndex1);
									bean.setNextUrl(link);
									bean.setChannelTitle(title);
								}
							}else if(k==2){
								NodeFilter nodeFilter = new TagNameFilter("td");
								Parser nodeParser = new Parser();
								nodeParser.setResource(tString1);
								NodeList list1 = nodeParser.extractAllNodesThatMatch(nodeFilter);
								// The cell's plain text becomes the playing title.
								String title=list1.asString();
								bean.setPlayingTitle(title);
								if(tString1.contains("href=")){
									
									String link="";
									NodeFilter nodeFilter1 = new TagNameFilter("a");
									Parser nodeParser1 = new Parser();
									nodeParser1.setResource(tString1);
									NodeList list2 = nodeParser1.extractAllNodesThatMatch(nodeFilter1);
									 list2.extractAllNodesThatMatch(new NodeClassFilter(LinkTag.class),true);
									 // When several anchors carry an href the last one wins; with
									 // none the link stays empty.
									 for (int m = 0; m < list2.size(); m++){      
									       Node nodetemp2 = list2.elementAt(m);  
									       LinkTag linknode2 = (LinkTag) nodetemp2;  //获取连接
									      if(linknode2.getAttribute("href")!=null) link=linknode2.getAttribute("href");
									 }  
									 bean.setLinkUrl(link);
								}
								}
						}
						// A row whose parsing throws is skipped, since the bean is added only
						// after all its cells are read.
						list.add(bean);
					} catch (Exception e) {
						Logs.e("jsx====Exception1111===", e+"");
						e.printStackTrace();
					}
				}
				// The list is assigned and signalled once per matching table, each time as the
				// same growing list.
				mWeishiTvmaoPlayingBeans=list;
				handler.sendEmptyMessage(TvMao1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e+"");
		}

	}
	/**
	 * Runs on the main thread through the handler; it also ends the pull-to-refresh state and
	 * hides the loading view.
	 */
	private void showWeishiTvmaoList() {
		if(!isDestory){
			mTvmaoListView.stopRefresh();
			mTvmaoLoadingLinearLayout1.setVisibility(View.GONE);
			mTvmaoPlayingAdapter1.setItems(mWeishiTvmaoPlayingBeans);
			mTvmaoListView.setAdapter(mTvmaoPlayingAdapter1);
			Logs.e("jsx==mWeishiTvmaoPlayingBeans.size===", mWeishiTvmaoPlayingBeans.size()+"ppp");
		}
	}
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread's
	 * looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case TvMao1:
				showWeishiTvmaoList();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};


	protected void getWeishiPlayintTitlePost(){
			try {
				URL realUrl = new URL(mDataUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
				httpURLConnection.setRequestProperty("accept", "*/*");
				httpURLConnection.setRequestProperty("connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				PrintWriter os = new PrintWriter(httpURLConnection.getOutputStream());
				// The request body is a single form field, prov, set to the data code extra.
				os.write("prov="+mDataCode);
				os.flush();
				// Only a 200 response is parsed; any other status, or an I/O or state error, sends
				// what 0, which the handler ignores, so the list shown before stays.
				if (httpURLConnection.getResponseCode() == 200) {
					InputStream inputStream = httpURLConnection.getInputStream();
					String returnConnection = convertStreamToString(inputStream);
					handlePostOver(returnConnection);
				}else{
					handler.sendEmptyMessage(0);
				}
			}catch (IllegalStateException e){
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}

	}

	/**
	 * Parses the POST response with the same table and row rules as getWeishiPlayintTitle, but
	 * starts from the response string instead of a connection.
	 */
	private void handlePostOver(String returnConnection) {
		List<TvmaoPlayingBean> list = new ArrayList<TvmaoPlayingBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"),
					new HasAttributeFilter("class",MainActivityNew.playingId));// 过滤出想要的结点
			Parser parser =new Parser(returnConnection);
			parser.setEncoding(parser.getEncoding());
			NodeList templist = parser//下面逐个获取结点的相关数据
					.extractAllNodesThatMatch(filter);
			for (int i = 0; i < templist.size(); i++) {
				Tag Vtag = (Tag) templist.elementAt(i);
				for (int j = 1; j < Vtag.getChildren().size(); j++) {
					try {
						Node childNode = Vtag.getChildren().elementAt(j);
						TvmaoPlayingBean bean=new TvmaoPlayingBean();
						for (int k = 0; k < childNode.getChildren().size(); k++) {
							Logs.e("jsx====node2.getChildren().size()===", childNode.getChildren().size()+"===="+k);
							String tString1 = childNode.getChildren()
									.elementAt(k).toHtml();
							Logs.e("jsx====tString1===", tString1+"");
							if(k==0){
								if(tString1.contains("href=")){
									NodeFilter nodeFilter = new TagNameFilter("a");
									Parser nodeParser = new Parser();
									nodeParser.setResource(tString1);
									NodeList list1 = nodeParser.extractAllNodesThatMatch(nodeFilter);
									tString1=list1.toHtml();
									int startIndex=tString1.indexOf("href=\"");
									int endIndex=tString1.indexOf("\">");
									int endIndex1=tString1.indexOf("</a>");
									String link="http://www.tvmao.com"+tString1.substring(startIndex+6, endIndex);
									String title=tString1.substring(endIndex+2, endIndex1);
									bean.setNextUrl(link);
									bean.setChannelTitle(title);
								}
							}else if(k==2){
								NodeFilter nodeFilter = new TagNameFilter("td");
								Parser nodeParser = new Parser();
								nodeParser.setResource(tString1);
								NodeList list1 = nodeParser.extractAllNodesThatMatch(nodeFilter);
								String title=list1.asString();
								bean.setPlayingTitle(title);
								if(tString1.contains("href=")){
									String link="";
									NodeFilter nodeFilter1 = new TagNameFilter("a");
									Parser nodeParser1 = new Parser();
									nodeParser1.setResource(tString1);
									NodeList list2 = nodeParser1.extractAllNodesThatMatch(nodeFilter1);
									list2.extractAllNodesThatMatch(new NodeClassFilter(LinkTag.class),true);
									for (int m = 0; m < list2.size(); m++){
										Node nodetemp2 = list2.elementAt(m);
										LinkTag linknode2 = (LinkTag) nodetemp2;  //获取连接
										if(linknode2.getAttribute("href")!=null) link=linknode2.getAttribute("href");
									}
								}
							}
						}
						list.add(bean);
					} catch (Exception e) {
						Logs.e("jsx====Exception1111===", e+"");
						e.printStackTrace();
					}
				}
				mWeishiTvmaoPlayingBeans=list;
				handler.sendEmptyMessage(TvMao1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e+"");
		}
	}

	private String convertStreamToString(InputStream is){
		// Decodes with the platform default charset. readLine drops line breaks, so lines are
		// joined with nothing between them, and the stream is closed even when reading fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();	}
	/**
	 * Stores the reported total that the tap gate compares with searchScore.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		Logs.e("jsx==获取积分成功===", pointTotal+"");
		totalScore=pointTotal;
	}

	/**
	 * After a failure totalScore keeps its last value, which is zero if no total was ever
	 * reported.
	 */
	public void getUpdatePointsFailed(String error)
	{
		Logs.e("jsx==获取积分失败===", error+"");
	}
}
