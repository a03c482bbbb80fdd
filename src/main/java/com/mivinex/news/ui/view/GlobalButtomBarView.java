/*
 * A bottom action bar for a content page, with back, favourite, praise, comment and share buttons.
 * Callers pass the content and user ids through setInitInfo, then set the shown state through
 * setCollection, setPraise, setComment and setShare. Tapping favourite or praise flips the flag
 * and icon at once and sends an add or delete request through mRequestManager. onRequestFinished
 * reads the server's result code and, on anything but 1, puts back the previous flag and icon. On
 * a successful praise change it adjusts praiseCount and its label. The shared state is
 * isCollected, isPraise and praiseCount.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.CommentListActivity;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

public class GlobalButtomBarView extends RelativeLayout implements OnClickListener, RequestManager.RequestListener{
	/**
	 * 收藏
	 */
	private ImageView mCollected;
	/**
	 * Flipped as soon as the button is tapped and restored by onRequestFinished if the result is
	 * not 1, so while a request is pending it holds the requested state.
	 */
	private boolean isCollected = false;
	/**
	 * 点赞
	 */
	private ImageView mPraise;
	private boolean isPraise = false;
	/**
	 * 点赞数量
	 */
	private TextView mPraiseNum;
	/**
	 * Count shown in mPraiseNum. It is set by setPraise and changes only when an add or delete
	 * praise request returns 1, not on the tap itself.
	 */
	private int praiseCount = 0;
	/**
	 * 评论
	 */
	private ImageView mComment;
	/**
	 * 评论数量
	 */
	private TextView mCommentNum;
	/**
	 * 分享
	 */
	private ImageView mShare;
	/**
	 * 返回按钮
	 */
	private View mBack;
	/**
	 * 内容id
	 */
	private String id;
	/**
	 * 当前登录用户id
	 */
	private String userId;
	/**
	 * 分享数据
	 */
	private String posterUrl;
	/**
	 * posterUrl, title and addUrl are set together by setShare, and the content is shared only
	 * when all three are non-empty.
	 */
	private String title;
	private String addUrl;
	
	/**
	 * Sends the favourite and praise requests with this view as listener, so results come back to
	 * onRequestFinished or to the error callbacks.
	 */
	private ITVRequestManager mRequestManager;
	
	private Context mContext;
	/**
	 * 评论区域
	 */
	private View mCommentView;
	/**
	 * 点赞区域
	 */
	private View mPraiseView;
	private View mRootView;
	/**
	 * These setters take View.VISIBLE, INVISIBLE or GONE, and the null checks cover an id missing
	 * from the layout.
	 */
	public void setPraiseViewVisibility(int visibe) {
		if (mPraiseView != null) {
			mPraiseView.setVisibility(visibe);
		}
	}
	public void setCommentViewVisibility(int visibe) {
		if (mCommentView != null) {
			mCommentView.setVisibility(visibe);
		}
	}
	public void setCollectionViewVisibility(int visibe) {
		if (mCollected != null) {
			mCollected.setVisibility(visibe);
		}
	}
	public GlobalButtomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public GlobalButtomBarView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Call before any favourite or praise tap, because every request sends id as mzId and userId
	 * from these fields; otherwise both are still null when the request is built.
	 */
	public void setInitInfo(String id,String userId)
	{
		this.id = id;
		this.userId = userId;
	}
	private void init(final Context context) {
		mContext = context;
		// Inflating with this as root attaches the layout to this view, so findViewById on this
		// and on mRootView search the same tree.
		mRootView = LayoutInflater.from(context).inflate(R.layout.buttom_bar_layout,this);
		mBack = mRootView.findViewById(R.id.buttom_bar_back);
		mCollected = (ImageView)mRootView.findViewById(R.id.buttom_bar_collected);
		mPraise = (ImageView)mRootView.findViewById(R.id.buttom_bar_praise);
		mComment = (ImageView)mRootView.findViewById(R.id.buttom_bar_comment);
		mShare = (ImageView)mRootView.findViewById(R.id.buttom_bar_share);
		mPraiseNum = (TextView)mRootView.findViewById(R.id.news_praise_num);
		mCommentNum = (TextView)mRootView.findViewById(R.id.news_commnet_num);
		mPraiseView = findViewById(R.id.buttom_bar_praise_layout);
		mCommentView = findViewById(R.id.buttom_bar_comment_layout);
		mBack.setOnClickListener(this);
		mCollected.setOnClickListener(this);
		mPraise.setOnClickListener(this);
		mComment.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mRequestManager =ITVRequestManager.from(context);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast needs the view's context to be an Activity; any other context makes it throw.
		case R.id.buttom_bar_back:
			((Activity)getContext()).finish();
			break;
        case R.id.buttom_bar_share:
			
            // Content is shared only when poster, title and link are all non-empty, for example
            // after setShare; otherwise the app itself is shared.
            if(!TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(title)&& !TextUtils.isEmpty(addUrl)){
               Utility.showShare(getContext(), title, posterUrl, addUrl);
			}else{
				Utility.shareApp(getContext());
			}
            break;
            
		case R.id.buttom_bar_comment:
			//点击评论
			Intent intent = new Intent(getContext(), CommentListActivity.class);
			// The comment list gets the content id under the same mzId key the requests use.
			intent.putExtra("mzId", id);
			getContext().startActivity(intent);
			break;
			
		case R.id.buttom_bar_praise:
			
				// The icon and flag change before the server replies; onRequestFinished reverts
				// both if the result code is not 1.
				if (isPraise) {
					//已点赞
					//取消点赞
					mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope_down);
					isPraise = false;
					onDelPraise();
				}else {
					//点赞
					mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindbend_left);
					isPraise = true;
					onAddPraise();
				}
		
			break;
			
		case R.id.buttom_bar_collected:
			
				// Same pattern as praise: toggle first, then send the request, and revert on a
				// failed result.
				if (isCollected) {
					//已收藏
					//取消收藏
					mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
					isCollected = false;
					onDelCollect();
				}else {
					//添加收藏
					mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_accident);
					isCollected = true;
					onAddCollect();
				}
		
			break;

		default:
			break;
		}
	}
	/**
	 * Sets the favourite state without sending a request, and shows the button even if
	 * setCollectionViewVisibility hid it earlier.
	 */
	public void setCollection(boolean isCollected)
	{
		this.isCollected = isCollected;
		if(isCollected)
		{
			mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_accident);
		}else
		{
			mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
		}
		mCollected.setVisibility(View.VISIBLE);
	}
	/**
	 * Example: a count of 1500 shows "999+", 42 shows "42", and 0 or less hides the number. The
	 * praise area is made visible in every case.
	 */
	public void setPraise(boolean isPraise,int count)
	{
		this.isPraise = isPraise;

		praiseCount = count;
		if (count <= 0) {
			mPraiseNum.setVisibility(View.GONE);
		}else if (count > 999) {
			mPraiseNum.setText("999"+"+");
			mPraiseNum.setVisibility(View.VISIBLE);
		}else {
			mPraiseNum.setText(count+"");
			mPraiseNum.setVisibility(View.VISIBLE);
		}
		if(isPraise)
		{
			mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindbend_left);
		}else
		{
			mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope_down);
		}
		mPraiseView.setVisibility(View.VISIBLE);
	}
	/**
	 * Same capping as setPraise, but the comment count is only displayed, not stored.
	 */
	public void setComment(int count)
	{
		if (count <= 0) {
			mCommentNum.setVisibility(View.GONE);
		}else if (count > 999) {
			mCommentNum.setText("999" + "+");
			mCommentNum.setVisibility(View.VISIBLE);
		}else {
			mCommentNum.setText(count+"");
			mCommentNum.setVisibility(View.VISIBLE);
		}
		mCommentView.setVisibility(View.VISIBLE);
	}
	public void setShare(String posterUrl, String title, String addUrl)
	{
		this.posterUrl = posterUrl;
		this.title = title;
		this.addUrl = addUrl;
	}
	
	//添加收藏
	private void onAddCollect()
	{
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_COLLECT);
		request.put("mzId", id);
		request.put("userId", userId);
		mRequestManager.execute(request, this);
	}
	//取消收藏
	private void onDelCollect(){
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_COLLECT);
		request.put("mzId", id);
		request.put("userId", userId);
		mRequestManager.execute(request, this);
	}
	//点赞
	private void onAddPraise(){
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_PRAISE);
		request.put("mzId", id);
		request.put("userId", userId);
		mRequestManager.execute(request, this);
	}
	//取消点赞
	private void onDelPraise(){
		// Before the delete request goes out, the value "0" is sent through the application-wide
		// makingObservable; adding praise sends nothing there.
		ITVApplication.makingObservable.notifyMakingChange("0");
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_PRAISE);
		request.put("mzId", id);
		request.put("userId", userId);
		mRequestManager.execute(request, this);
	}
	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		onRequestError(request);
	}
	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		onRequestError(request);
	}
	@Override
	public void onRequestDataError(Request request) {
		onRequestError(request);
	}
	private void onRequestError(Request request){
		if(request == null){
			return ;
		}
		
		switch (request.getRequestType()) {
		default:
			break;
		}
	}
	/**
	 * Used when the result bundle lacks the key. Since it is not 1, it counts as a failure and
	 * triggers the revert.
	 */
	private final int DEFAULT_CODE = -1000;
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		if(request == null || resultData == null){
			return ;
		}
		int resultCode = DEFAULT_CODE;
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_COLLECT:
			//添加收藏
			resultCode = resultData.getInt(request.getRequestType()+"",DEFAULT_CODE);
			if (resultCode == 1) {
				//收藏成功
				Utility.showToast(getContext(),getContext().getString(R.string.had_collected));
			}else {
				//收藏失败
				Utility.showToast(getContext(),getContext().getString(R.string.collect_error));
				isCollected = false;
				mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_DEL_COLLECT:
			//取消收藏
			resultCode = resultData.getInt(request.getRequestType()+"",DEFAULT_CODE);
			if (resultCode == 1) {
				//取消收藏成功
				Utility.showToast(getContext(),getContext().getString(R.string.delete_collection));
			}else {
				//取消收藏失败
				Utility.showToast(getContext(),getContext().getString(R.string.cancel_collect_error));
				isCollected = true;
				mCollected.setImageResource(R.drawable.nsdk_drawable_rg_assist_accident);
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_PRAISE:
			//添加点赞
			resultCode = resultData.getInt(request.getRequestType()+"",DEFAULT_CODE);
			if (resultCode == 1) {
				//点赞成功
				Utility.showToast(getContext(),getContext().getString(R.string.had_praised));
				// isPraise was already set in onClick, so only the count changes here. Example:
				// 999 becomes 1000 and shows "999+".
				praiseCount++;
				if (praiseCount > 999) {
					mPraiseNum.setText("999+");
				}else {
					mPraiseNum.setText(praiseCount+"");
				}
				mPraiseNum.setVisibility(View.VISIBLE);
			}else {
				//点赞失败
				Utility.showToast(getContext(),getContext().getString(R.string.praise_error));
				isPraise = false;
				mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope_down);
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_DEL_PRAISE:
			//取消点赞
			resultCode = resultData.getInt(request.getRequestType()+"",DEFAULT_CODE);
			if (resultCode == 1) {
				//取消点赞成功
				Utility.showToast(getContext(),getContext().getString(R.string.had_cancel_praised));
				// Example: 1 becomes 0 and the number is hidden; the clamp keeps a count of 0 from
				// going to -1.
				praiseCount--;
				if (praiseCount <= 0) {
					praiseCount = 0;
					mPraiseNum.setVisibility(View.GONE);
				}else {
					if (praiseCount > 999) {
						mPraiseNum.setText("999+");
						mPraiseNum.setVisibility(View.VISIBLE);
					}else {
						mPraiseNum.setText(praiseCount+"");
						mPraiseNum.setVisibility(View.VISIBLE);
					}
					
				}
			}else {
				//取消点赞失败
				Utility.showToast(getContext(),getContext().getString(R.string.cancel_praise_error));
				isPraise = true;
				mPraise.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindbend_left);
			}
			break;

		}
		Log.d("buttombar", "resultCode" + resultCode);
	}
	
}
