/*
 * Shows the detail page for one making item. It requests the item by the "id" argument, then fills
 * the poster, the text fields and the host activity's bottom bar (collect icon, praise icon and
 * count, comment count) from the first returned MakingInfo. That item is kept in info, and the
 * collect, praise and comment click handlers read and update it, so they do nothing until a load
 * has succeeded. Praise and cancel results flip the item's isPraise flag and push the new state to
 * the list page through MakingTeaListFragment.observable, tagged with the "position" argument.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.provider.SQLDataOperationMethod;
import com.mivinex.news.ui.activity.BCommentListActivity;
import com.mivinex.news.ui.player.PlayerPageActivity;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MakingTeaDetailFragment extends RequestFragment {
	private RelativeLayout mRelative_play;
	private ImageView mImage_video;
	private TextView mText_title;
	private TextView mText_author;
	private TextView mText_count;
	private TextView mText_time;
	private TextView mText_descript;

	/**
	 * urlId comes from the "id" argument. playUrl stays null until a detail load sets it, and
	 * while it is null the play click does nothing.
	 */
	private String urlId;
	private String playUrl;

	private MakingInfo info;
	/**
	 * The "-1" default is replaced in initAllMembers by the "position" argument, which is null if
	 * the caller left it out. The list observer drops "-1" because it fails its bounds check.
	 */
	private String position = "-1";

	public int getContentViewId() {
		return R.layout.making_tea_detail_fragment;
	}

	@Override
	public List<Request> getInitialRequest() {
		// This reads urlId, so it depends on initAllMembers having run first; otherwise the
		// request carries a null id.
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK);
		List<Request> requestList = new ArrayList<Request>();
		request.put("id", urlId);
		// The member code is added only for a logged-in user; an anonymous request carries just
		// the id.
		if (Utility.getBoolean("user_is_login", false)) {
        	request.put("memberCode", Utility.getString("user_id", ""));
        }
		requestList.add(request);
		return requestList;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (request == null || resultData == null) {
			return;
		}
		List<MakingInfo> infos = null;
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK:
			try {
				// The result bundle is keyed by the request type as a string, and its first
				// parcelable element is cast to the item list. Any failure here (missing key,
				// empty list, wrong type) is printed and leaves infos null, which refreshViews
				// ignores.
				infos = (List<MakingInfo>) resultData.getParcelableArrayList(request
						.getRequestType() + "").get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshViews(infos);
			break;
			
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE:
			String result = resultData.getString(request.getRequestType() + "");
			// Success is detected by the substring "yes" in the raw response. Setting isPraise to
			// "no" marks the item as praised (see onClickPraise). The count was already raised
			// locally when the user clicked, so the value pushed here is the post-click count.
			if (result != null && result.contains("yes")) {
				Utility.showToast(context, "点赞成功！");
				info.setIsPraise("no");
				if (MakingTeaListFragment.observable != null) {
					MakingTeaListFragment.observable.upDatePraise("no", position, info.getPraiseNum());
				}
			} else {
				Utility.showToast(context, "点赞失败！");
			}
			break;

		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE_CANCEL:
			String result_cancel = resultData
					.getString(request.getRequestType() + "");
			if (result_cancel != null && result_cancel.contains("yes")) {
				Utility.showToast(context, "取消点赞成功！");
				// "yes" marks the item as not praised again, and the count pushed is the one
				// already lowered in onClickPraise.
				info.setIsPraise("yes");
				if (MakingTeaListFragment.observable != null) {
					MakingTeaListFragment.observable.upDatePraise("yes", position, info.getPraiseNum());
				}
			} else {
				Utility.showToast(context, "取消点赞失败！");
			}
			break;
		}
	}

	
	/**
	 * Only the first item is used. The whole body sits in one try block, so a non-numeric praise
	 * or comment count throws in parseInt, gets printed, and skips every view update after that
	 * point.
	 */
	private void refreshViews(List<MakingInfo> infos){
		if (infos == null || (infos != null && infos.size() == 0)) {
			return;
		}

		try {
			info = infos.get(0);
		Utility.resizeImageViewForGridViewDependentOnScreenSize(mImage_video,
				1,
				0,
				1);
		Utility.displayHeadImage(info.getPosterUrl(), mImage_video, null, 0);
		mText_title.setText(info.getTitle());
		mText_author.setText(info.getMemberName());
		mText_time.setText(info.getCreateTime());
		mText_descript.setText(info.getRemark());

		playUrl = info.getPlayUrl();
		
		// The icon shows whether the item id is stored under key 1. The flag set here is the one
		// onClickCollection later toggles.
		if (SQLDataOperationMethod.isInDatabase(context, 1, info.getId())) {
			info.setIsCollected(true);
			((ImageView) getActivity().findViewById(R.id.buttom_bar_collected))
					.setImageResource(R.drawable.nsdk_drawable_rg_assist_accident);
		} else {
			info.setIsCollected(false);
			((ImageView) getActivity().findViewById(R.id.buttom_bar_collected))
			.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
		}
		
		// Praise widgets are shown only to logged-in users; for anyone else the whole praise
		// layout is hidden.
		if (Utility.getBoolean("user_is_login", false)) {
			if (!TextUtils.isEmpty(info.getIsPraise())) {
				if (info.getIsPraise().equals("yes")) {
					((ImageView) getActivity().findViewById(R.id.buttom_bar_praise))
							.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope_down);
				} else {
					((ImageView) getActivity().findViewById(R.id.buttom_bar_praise))
							.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindbend_left);
				}
			}
			if (!TextUtils.isEmpty(info.getPraiseNum())) {
				// A count of 0 hides the label, and anything above 999 is capped: 1500 shows
				// "999+", while 42 shows "42". These bottom-bar views are looked up on the host
				// activity, not mRootView, so the activity layout must contain these ids.
				int praiseNum = Integer.parseInt(info.getPraiseNum());
				if (praiseNum != 0) {
					if (praiseNum > 999) {
						((TextView) getActivity().findViewById(R.id.news_praise_num)).setText("999+");
					} else {
						((TextView) getActivity().findViewById(R.id.news_praise_num)).setText(info.getPraiseNum());
					}
					((TextView) getActivity().findViewById(R.id.news_praise_num)).setVisibility(View.VISIBLE);
				} else {
					((TextView) getActivity().findViewById(R.id.news_praise_num)).setVisibility(View.GONE);
				}
			}
		} else {
			getActivity().findViewById(R.id.buttom_bar_praise_layout).setVisibility(View.GONE);
		}
		
		// The comment count follows the same 0 and 999+ rules, but unlike praise it is shown
		// whether or not the user is logged in.
		if (!TextUtils.isEmpty(info.getCommentNum())) {
			int commentNum = Integer.parseInt(info.getCommentNum());
			if (commentNum != 0) {
				if (commentNum > 999) {
					((TextView) getActivity().findViewById(R.id.news_commnet_num)).setText("999+");
				} else {
					((TextView) getActivity().findViewById(R.id.news_commnet_num)).setText(info.getCommentNum());
				}
				((TextView) getActivity().findViewById(R.id.news_commnet_num)).setVisibility(View.VISIBLE);
			} else {
				((TextView) getActivity().findViewById(R.id.news_commnet_num)).setVisibility(View.GONE);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		// The arguments must be set before this runs. A missing key yields null for that field.
		urlId = getArguments().getString("id");
		position = getArguments().getString("position");
		mRelative_play = (RelativeLayout) mRootView
				.findViewById(R.id.relative_layout_making_tea_detail_icon);
		mImage_video = (ImageView) mRootView
				.findViewById(R.id.image_making_tea_detail_content);
		mText_title = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_title);
		mText_author = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_author);
		mText_count = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_count);
		mText_time = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_time);
		mText_descript = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_descript);

		// The click opens the player with playUrl passed as "urlPath". Nothing happens before a
		// load, or if the item had no play URL.
		mRelative_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playUrl != null) {
					Intent intent = new Intent(context,
							PlayerPageActivity.class);
					intent.putExtra("urlPath", playUrl);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Toggles the collected state of the current item.
	 */
	public void onClickCollection(ImageView v) {
		// Removing deletes the stored row by item id. Adding stores an SQLDataItemModel built from
		// the item's fields. In both cases the icon, toast and info flag change immediately.
		if (info != null) {
			if (info.getIsCollected()) {
				SQLDataOperationMethod.deleteData(context,
						1, info.getId());
				v.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				Utility.showToast(context, "已取消收藏！");
				info.setIsCollected(false);
			} else {
				SQLDataItemModel dataModel = new SQLDataItemModel(info.getId(), "");
				dataModel.setTitle(info.getTitle());
				dataModel.setPosterUrl(info.getPosterUrl());
				dataModel.setSource(info.getSource());
				dataModel.setAuthor(info.getMemberName());
				dataModel.setAddTime(info.getCreateTime());
				SQLDataOperationMethod.saveData(context,
						1, dataModel);
				v.setImageResource(R.drawable.nsdk_drawable_rg_assist_accident);
				Utility.showToast(context, "已收藏！");
				info.setIsCollected(true);
			}
		}
	}

	/**
	 * The icon and count are updated locally at once, before the server answers. The isPraise flag
	 * changes only when onRequestSucess sees a success, and the request uses the asset id as
	 * objId.
	 */
	public void onClickPraise(ImageView v) {
		if (info != null) {
			List<Request> requestList = new ArrayList<Request>();
			// isPraise "no" means the user has already praised (see onRequestSucess), so this
			// branch cancels the praise; a missing flag counts as not praised.
			if (info.getIsPraise() != null && info.getIsPraise().contains("no")) {
				// cancel praise
				Request request = new Request(ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE_CANCEL);
				request.put("memberCode",
						Utility.getString("user_id", ""));
				request.put("objId", info.getAssetId());
				request.put("objType", "making");
				requestList.add(request);
				launchRequest(requestList);
				v.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindslope_down);
				// For example, a praise count of "5" becomes "4", while "1" becomes 0 and hides
				// the label. praiseNum must be numeric or parseInt throws.
				int count = Integer.parseInt(info.getPraiseNum()) - 1;
				info.setPraiseNum(count + "");
				if (count <= 0) {
					((TextView) getActivity().findViewById(R.id.news_praise_num)).setVisibility(View.GONE);
				} else {
					((TextView) getActivity().findViewById(R.id.news_praise_num)).setText(info.getPraiseNum());
					((TextView) getActivity().findViewById(R.id.news_praise_num)).setVisibility(View.VISIBLE);
				}
			} else {
				// praise
				Request request = new Request(ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE);
				request.put("memberCode",
						Utility.getString("user_id", ""));
				request.put("objId", info.getAssetId());
				request.put("objType", "making");
				
				// The nickname is URL-encoded as UTF-8. If that throws, the unencoded name is sent
				// instead.
				String memberName = Utility.getString("user_nick_name", "");
				try {
					memberName = URLEncoder.encode(memberName,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				request.put("memberName", memberName);
				request.put("memberIcon", Utility.getString("mini_img", ""));
				requestList.add(request);
				launchRequest(requestList);
				v.setImageResource(R.drawable.nsdk_drawable_rg_assist_blindbend_left);
				// For example, "5" becomes "6", and the label is made visible even if it was
				// hidden at 0.
				info.setPraiseNum((Integer.parseInt(info.getPraiseNum()) + 1)
						+ "");
				((TextView) getActivity().findViewById(R.id.news_praise_num))
						.setText(info.getPraiseNum());
				((TextView) getActivity().findViewById(R.id.news_praise_num))
				.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the comment list for the current item.
	 */
	public void onClickComment() {
		// This does nothing until the detail has loaded, because info is read directly.
		if (info == null) {
			return;
		}
		// Both ids are passed on: the item id as "videoId" and the asset id as "objId", the same
		// id the praise requests use.
		Intent intent = new Intent(context, BCommentListActivity.class);
		intent.putExtra("videoId", info.getId());
		intent.putExtra("objId", info.getAssetId());
		startActivity(intent);
	}
}
