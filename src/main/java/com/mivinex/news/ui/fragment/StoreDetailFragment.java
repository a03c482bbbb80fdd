/*
 * Shows a product detail page with a title, an image pager, a short comment preview, a comment
 * count and a buy link. initAllMembers reads the "url" argument and builds the views. The initial
 * request fetches the detail, and when it succeeds refreshViews and getComments run, with
 * refreshViews also requesting the comment count. All three responses return to onRequestSucess
 * and are told apart by request type. Collected state is kept in a local database under category 2
 * and mirrored in the info's collected flag and the bottom bar icon.
 */
package com.mivinex.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CommentCount;
import com.mivinex.news.data.model.CommentInfo;
import com.mivinex.news.data.model.CommentItemInfo;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.provider.SQLDataOperationMethod;
import com.mivinex.news.ui.activity.BCommentListActivity;
import com.mivinex.news.ui.adapter.BCommentListViewAdapter;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的Fragment
 * 
 */
public class StoreDetailFragment extends RequestFragment {

	private String detailUrl;

	/**
	 * Backs the pager; refreshViews adds one image URL each time it runs.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private TextView mText_title;
	private RelativeLayout mRelative_buy;
	private Info info;
	private FrameLayout mRelative_viewpager;
	
	private View mCenterInfoView;
	private TextView mCenterInfoText;
	private int mCommentNum = 0;
	private ListView commentListView;
	private BCommentListViewAdapter commentListViewAdapter;
	private List<CommentItemInfo> commentDataInfos = new ArrayList<CommentItemInfo>();
	/**
	 * Largest number of comments shown in the preview list.
	 */
	private int COMMENT_COUNT = 4;
	
	@Override
	public int getContentViewId() {
		return R.layout.store_detail_fragment;
	}

	@Override
	public List<Request> getInitialRequest() {
		List<Request> initialRequestList = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_DETAIL);
		// The "url" argument is a path appended to Constant.AUTH_URL.
		request.put("urlPath", Constant.AUTH_URL + detailUrl);
		initialRequestList.add(request);
		return initialRequestList;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (request != null && resultData != null) {
			switch (request.getRequestType()) {
			case ITvRequestFactory.REQUEST_TYPE_DETAIL:
				info = (Info) resultData.getSerializable(request
						.getRequestType() + "");
				// With no detail there is nothing to show, so only a toast appears and no comment
				// requests follow.
				if (info == null) {
					Toast.makeText(
							context,
							context.getResources().getString(
									com.baidu.navisdk.R.id.bnav_rg_btn_quit),
							Toast.LENGTH_SHORT).show();
				} else {
					refreshViews();
					getComments();
				}
				break;
			case ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS:
				CommentInfo commentInfo = (CommentInfo) resultData.getSerializable(request
						.getRequestType() + "");
				if (commentInfo != null) {
					int l = commentInfo.getData().size();
					if (l == 0) {
						commentListView.setVisibility(View.GONE);
						mCenterInfoView.setVisibility(View.VISIBLE);
						mCenterInfoText.setText("暂无评论！");
					} else if (l >= COMMENT_COUNT) {
						List<CommentItemInfo> commentInfos = new ArrayList<CommentItemInfo>();
						List<CommentItemInfo> mCommentInfos = commentInfo.getData();
						for (int i = 0; i < COMMENT_COUNT; i++) {
							commentInfos.add(mCommentInfos.get(i));
						}
						// The adapter holds this same list, so appending here and calling
						// notifyDataSetChanged updates the view without a new adapter.
						commentDataInfos.addAll(commentInfos);
					} else {
						commentDataInfos.addAll(commentInfo.getData());
					}
						commentListViewAdapter.notifyDataSetChanged();
				} else {
					commentListView.setVisibility(View.GONE);
					mCenterInfoView.setVisibility(View.VISIBLE);
					mCenterInfoText.setText("暂无评论！");
				}
				break;
			case ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_COUNT:
				// The count arrives as the first element of a parcelable list and is cast to a
				// list of CommentCount.
				ArrayList<Parcelable> listCounts = resultData
						.getParcelableArrayList(request.getRequestType() + "");
				@SuppressWarnings("unchecked")
				List<CommentCount> counts = (List<CommentCount>) listCounts
						.get(0);
				// The count badge is looked up in the hosting activity's layout, not in this
				// fragment's root view.
				TextView countShow = (TextView) getActivity().findViewById(
						R.id.news_commnet_num);
				if (counts != null && counts.size() > 0) {
					String count = counts.get(0).getCount();
					// The count comes as a string; a non-numeric value would make parseInt throw.
					mCommentNum = Integer.parseInt(count);
					if (mCommentNum == 0) {
						countShow.setVisibility(View.GONE);
					} else {
						countShow.setVisibility(View.VISIBLE);
						// Counts above 999 are capped for display, so 1500 shows as "999+".
						if (mCommentNum > 999) {
							countShow.setText("999+");
						} else {
							countShow.setText(mCommentNum + "");
						}
					}
				} else {
					mCommentNum = 0;
					countShow.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}
	
	// 获取评论
		private void getComments() {
			// Requests page 1 of the comments for the current site and the loaded info, so info
			// must already be set.
			List<Request> initialRequestList = new ArrayList<Request>();
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS);
			request.put("siteId", Constant.CURRENT_SITE.getId());
			request.put("currInfoid", info.getId());
			request.put("page", "1");
			initialRequestList.add(request);
			launchRequest(initialRequestList);
		}

	private void refreshViews() {

		mText_title.setText(info.getTitle());

		String img = info.getImg();

		images.add(img);
		// 轮播图
		StorePagerAdapter iAdapter = new StorePagerAdapter(getActivity());
		viewPager.setAdapter(iAdapter);
		// With the limit equal to the page count, every image page stays in memory instead of
		// being rebuilt on swipes.
		viewPager.setOffscreenPageLimit(iAdapter.getCount());
		pageIndicator.setViewPager(viewPager);

		// Category 2 holds collected items; the result sets both the info's flag and the bottom
		// bar icon so they agree.
		if (SQLDataOperationMethod.isInDatabase(context,
				2, info.getId())) {
			info.setIsCollected(true);
			ImageView imageView = (ImageView) getActivity().findViewById(
					R.id.buttom_bar_collected);
			imageView
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_accident);
		} else {
			info.setIsCollected(false);
			ImageView imageView = (ImageView) getActivity().findViewById(
					R.id.buttom_bar_collected);
			imageView
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope);
		}
		// 获取评论数量
		getCommentCount(info.getId());
	}

	/**
	 * One page per entry in images, each an inflated banner layout showing that image.
	 */
	private class StorePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		public StorePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a page matches its key by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.store_detail_banner, null);
			ImageView mImage_banner = (ImageView) imageLayout
					.findViewById(R.id.image_store_banner);
			Utility.resizeImageViewForGridViewDependentOnScreenSize(
					mImage_banner, 1, 0, 1);
			Utility.displayImage(images.get(position), mImage_banner, null, 0);
			((ViewPager) view).addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// Like onCreate in the list fragments, this needs a non-null arguments bundle.
		detailUrl = getArguments().getString("url");
		mRelative_viewpager = (FrameLayout) mRootView
				.findViewById(R.id.relative_layout_making_tea_detail_icon);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		viewPager = new ViewPager(context);
		// The pager is built in code as wide as the screen and three quarters as tall, so a width
		// of 1080 pixels gives a height of 810.
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels,
				metrics.widthPixels * 3 / 4));
		pageIndicator = (CirclePageIndicator) mRootView
				.findViewById(R.id.store_detail_picture_indicator);

		mText_title = (TextView) mRootView.findViewById(R.id.text_store_title);
		mRelative_buy = (RelativeLayout) mRootView
				.findViewById(R.id.relative_layout_buy);
		mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView) mRootView.findViewById(R.id.center_info_text);
		commentListView = (ListView) mRootView.findViewById(R.id.bcomment_listview);
		commentListViewAdapter = new BCommentListViewAdapter(context, commentDataInfos, 0);
		commentListView.setAdapter(commentListViewAdapter);
		
		mRelative_viewpager.addView(viewPager);

		mRelative_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the detail has loaded, or when it has no page URL, the click does
				// nothing; otherwise the URL opens in a VIEW intent.
				if (info != null && info.getPageUrl() != null) {
					Uri content_url = Uri.parse(info.getPageUrl());
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							content_url);
					context.startActivity(viewIntent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests the count again on every resume once the detail is loaded, so the badge updates
		// after returning from another screen.
		if (info != null) {
			getCommentCount(info.getId());
		}
	}

	// 收藏信息
	public void onClickCollection(ImageView v) {
		// Toggles collection: a collected item is deleted from category 2, otherwise a record is
		// saved; the icon, toast and flag always change together.
		if (info != null) {
			if (info.getIsCollected()) {
				SQLDataOperationMethod.deleteData(context,
						2, info.getId());
				v.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope);
				Utility.showToast(context, "已取消收藏！");
				info.setIsCollected(false);
			} else {
				SQLDataItemModel model = new SQLDataItemModel(info.getId(), "");
				model.setTitle(info.getTitle());
				model.setPosterUrl(info.getImg());
				model.setSource(info.getSource());
				model.setDetailUrl(info.getDetailUrl());
				SQLDataOperationMethod.saveData(context,
						2, model);
				v.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_accident);
				Utility.showToast(context, "已收藏！");
				info.setIsCollected(true);
			}
		}
	}

	// 分享信息
	public void onClickShare() {
		if (info != null) {
			Utility.showShare(getActivity(), info.getTitle(), info.getImg(),
					info.getPageUrl());
		}
	}

	public void onClickComment() {
		if (info != null) {
			// Opens the full comment list, passing the info id as "infoId".
			Intent intent = new Intent(context, BCommentListActivity.class);
			intent.putExtra("infoId", info.getId());
			startActivity(intent);
		}
	}

	// 获取评论数量
	private void getCommentCount(String infoIds) {
		List<Request> initialRequestList = new ArrayList<Request>();
		// The id is sent as "infoIds" in a single count request.
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_COUNT);
		request.put("infoIds", infoIds);
		initialRequestList.add(request);
		launchRequest(initialRequestList);
	}
}
