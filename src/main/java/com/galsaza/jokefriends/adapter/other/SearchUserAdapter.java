/*
 * Shows user search results in a RecyclerView, one row per SearchUserInfo, and lets the user
 * follow or unfollow each person from the row. onBindViewHolder fills the row, turns strong tags
 * in the nickname into coloured spans, and wires the row to the profile screen and the follow
 * button to attention(). attention() shows a progress HUD, sends the request, then on the UI
 * thread updates the item's follow state and fan count, posts the item as a sticky EventBus event
 * and rebinds every row. The follow direction is held in one shared field, set on each click and
 * read again when the request returns.
 */
package com.galsaza.jokefriends.adapter.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The context is cast to Activity for the progress HUD and the follow request, so the adapter must
 * be built with an Activity.
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.MyViewHolder> {
	private Context context;
	// 布局加载器
	private LayoutInflater inflater;
	// 数据集合
	private List<SearchUserInfo> searchUserInfos;
	// 是否取消关注
	private boolean isCancelAttention;
	// 对话框
	private KProgressHUD progressDialog;

	/**
	 * 构造方法
	 * @param context
	 */
	public SearchUserAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		searchUserInfos = new ArrayList<>();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.search_user_item, parent,false);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		return myViewHolder;
	}

	/**
	 * 添加数据
	 * @param searchUserInfos
	 */
	public void setData(List<SearchUserInfo> searchUserInfos){
		// Appends rather than replaces, so a new search needs clearData() first.
		this.searchUserInfos.addAll(searchUserInfos);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so changes made through it show only after a notify call.
	 */
	public List<SearchUserInfo> getSearchUserInfos() {
		return searchUserInfos;
	}

	/**
	 * 清空数据
	 */
	public void clearData(){
		searchUserInfos.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// The listeners below capture this item, so the follow callback changes the same object
		// the list holds.
		final SearchUserInfo userInfo = searchUserInfos.get(position);
		holder.mSearchUserItemIdTv.setText("ID:" + userInfo.getDyID());
		holder.mSearchUserItemFansTv.setText("粉丝：" + userInfo.getFansNum());
		VipInfo info = userInfo.getVipInfo();
		if (info != null){
			holder.mSearchUserItmeHeadIv.setBorderWidth(R.dimen.common_null_radius);
		}else {
			holder.mSearchUserItmeHeadIv.setBorderWidth(R.dimen.common_null_radius);
		}
		
		// GONE when there is no URL, so a recycled row does not keep an ornament from the item it
		// showed before.
		if (TextUtils.isEmpty(userInfo.getHeadOrnamentUp())){
			holder.person_top_iv.setVisibility(View.GONE);
		}else {
			holder.person_top_iv.setVisibility(View.VISIBLE);
			GlideApp.with(context).load(userInfo.getHeadOrnamentUp()).into(holder.person_top_iv);
		}

		if (TextUtils.isEmpty(userInfo.getHeadOrnamentDown())){
			holder.person_bittom_iv.setVisibility(View.GONE);
		}else {
			holder.person_bittom_iv.setVisibility(View.VISIBLE);
			GlideApp.with(context).load(userInfo.getHeadOrnamentDown()).into(holder.person_bittom_iv);
		}

		String nickName = userInfo.getNickName();
		if (nickName.contains("<strong>")) {
			StringBuffer buffer = new StringBuffer();
			// Splitting on both tags gives plain and highlighted parts in order; for
			// "ab<strong>cd</strong>ef" the parts are "ab", "cd", "ef".
			String []patternArray = nickName.split("<strong>|</strong>");
			List<Integer> startList = new ArrayList<>();
			List<Integer> endList = new ArrayList<>();
			for (int index = 0;index < patternArray.length;index++){
				// A part counts as highlighted only if the nickname holds that exact text wrapped
				// in the tags; in the example only "cd" passes.
				if (nickName.contains("<strong>"+patternArray[index]+"</strong>")) {// "昵称<strong>我要高亮 </strong>"匹配到有高亮内容的
					Log.i("Pattern", "我要高亮 "+patternArray[index]);
					// Offsets are taken in the tag-free buffer, so "cd" gets start 2 and end 4
					// after "ab" has been appended.
					int start = buffer.length();
					buffer.append(patternArray[index]);
					int end = buffer.length();
					startList.add(start);
					endList.add(end);
					Log.i("Pattern", "buffer.length == "+buffer.length());
				}else {
					buffer.append(patternArray[index]);
				}
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
			for (int i = 0;i<startList.size();i++){
				// Each recorded range gets its own colour span; exclusive-exclusive means text
				// inserted at the edges is not coloured.
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(i), endList.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	// 高亮
			}
			holder.mSearchUserItemNicknameTv.setText(ssb);
			buffer.delete(0,buffer.length());
		}else {
			holder.mSearchUserItemNicknameTv.setText(nickName);
		}
		// followSts must be a decimal integer string, or Integer.valueOf throws; 0 and 2 show the
		// follow button, 1 shows followed and 3 shows mutual.
		final int followState = Integer.valueOf(userInfo.getFollowSts());
		switch (followState) {
		case 0:
		case 2:
			holder.mSearchUserItemAttention.setText("关注");
			holder.mSearchUserItemAttention.setTextColor(Color.WHITE);
			holder.mSearchUserItemAttention.setBackgroundResource(R.drawable.background_attention);
			break;
		case 1:
			holder.mSearchUserItemAttention.setText("已关注");
			holder.mSearchUserItemAttention.setTextColor(context.getResources().getColor(R.color.black60));
			holder.mSearchUserItemAttention.setBackgroundResource(R.drawable.background_attentioned);
			break;
		case 3:
			holder.mSearchUserItemAttention.setText("相互关注");
			holder.mSearchUserItemAttention.setTextColor(context.getResources().getColor(R.color.black60));
			holder.mSearchUserItemAttention.setBackgroundResource(R.drawable.background_attentioned);
			break;
		default:
			break;
		}
		holder.mSearchUserItemAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Logged-out users get only a toast and no request.
				if (UserInfo.getLoginState()) {
					// States 1 and 3 mean the user already follows this person, so unfollowing
					// asks for confirmation first while following starts at once.
					if (followState == 1 || followState == 3) {
						MaterialDialog hintDialog = new MaterialDialog.Builder(context)
								.content("确定取消关注用户？")
								.positiveText("确定")
								.negativeText("取消")
								.onPositive(new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										// The flag is set before attention() because that method
										// and its callback both read it to choose the request,
										// labels and state change.
										isCancelAttention = true;
										attention(userInfo, holder.mSearchUserItemAttention);
									}
								})
								.build();
						hintDialog.show();
					} else {
						isCancelAttention = false;
						attention(userInfo, holder.mSearchUserItemAttention);
					}
				} else {
					Toast.makeText(context, "没有登录,请先登录",Toast.LENGTH_SHORT).show();
				}

			}
		});
		// Loaded on every bind so a recycled row always shows this item's avatar.
		UserInfo.loadUserIcon(userInfo.getHeadPortraitUrl(), holder.mSearchUserItmeHeadIv);
		// 进入个人详情页或者个人主页
		holder.mSearchUserItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Tapping anywhere else on the row opens that user's page by ID.
				OtherHomepageActivity.enter(context, userInfo.getDyID());
			}
		});
	}

	/**
	 * 显示对话框
	 * @param resId
	 * @return
	 */
	public KProgressHUD showProgressDialog(@StringRes int resId) {
		// Resolves the string resource and hands off to the String version.
		return showProgressDialog(context.getString(resId));
	}

	/**
	 * 显示对话框
	 * @param msg
	 */
	public KProgressHUD showProgressDialog(String msg) {
		// A HUD already on screen is reused with a new label rather than stacking a second one.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setLabel(msg);
		} else {
			// UtilsDialog needs an Activity, so this cast fails for any other Context.
			progressDialog = UtilsDialog.showProgressDialog((Activity) context, msg);
		}
		return progressDialog;
	}

	/**
	 * 取消显示对话框
	 */
	public void dismissProgressDialog() {
		// Dismisses only a visible HUD, so calling it twice or before any show does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 关注
	 * @param userInfo
	 * @param attentionTv
	 */
	private void attention(final SearchUserInfo userInfo, final TextView attentionTv) {
		// The HUD stays up until one of the request callbacks dismisses it.
		showProgressDialog(isCancelAttention ? "取消关注中...":"关注中");
		// Records the follow or unfollow action in analytics before the request is sent.
		SensorsUtils.getInstance().follow("用户",userInfo.getDyID(),userInfo.getNickName(),isCancelAttention?"取关":"关注");
		// 进行关注
		UserOperationUtils.getInstance().attention((Activity) context, isCancelAttention, userInfo.getDyID(),
			new RequestCallback() {
				@Override
				public void onSuccess(String json) {
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The request callbacks go through runOnUiThread because they touch
							// views, the adapter and the HUD.
							dismissProgressDialog();
							if (isCancelAttention) {
								userInfo.setFansNum(userInfo.getFansNum() - 1);
								// Unfollowing takes state 1 to 0 and any other state, such as 3,
								// to 2, and drops the fan count by one.
								int followState = Integer.valueOf(userInfo.getFollowSts());
								userInfo.setFollowSts(followState == 1 ? "0" : "2");
							} else {
								int followState = Integer.valueOf(userInfo.getFollowSts());
								// Following takes state 0 to 1 and any other state, such as 2, to
								// 3, and adds one fan.
								userInfo.setFollowSts(followState == 0 ? "1" : "3");
								userInfo.setFansNum(userInfo.getFansNum() + 1);
							}
							// 发送关注消息
							EventBus.getDefault().postSticky(userInfo);
							// Rebinding every row runs onBindViewHolder again, which updates the
							// button text, colour and fan count from the changed item.
							notifyDataSetChanged();
							ToastUtils.showShort(isCancelAttention ? "取消关注成功":"关注成功");
						}
					});
				}
				
				@Override
				public void onFail(final String msg) {
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							// On failure the item is left unchanged and the server's message is
							// shown.
							ToastUtils.showShort(msg);
							Log.i("SearchUserAdapter","msg "+msg);
						}
					});
				}
			});
	}

	@Override
	public int getItemCount() {
		// The row count always matches the backing list, which setData and clearData keep in step
		// with notify calls.
		return searchUserInfos.size();
	}
	/**
	 * Looks up each row's views once when the row is created, so binding does no findViewById
	 * calls.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder{
		private RoundedImageView mSearchUserItmeHeadIv;
		private ImageView person_top_iv;
		private ImageView person_bittom_iv;
		private RelativeLayout mHeadLayout;
		private TextView mSearchUserItemNicknameTv;
		private ImageView mSearchUserItemSex;
		private TextView mSearchUserItemIdTv;
		private TextView mSearchUserItemFansTv;
		private TextView mSearchUserItemAttention;
		private RelativeLayout mSearchUserItemLayout;
		/**
		 * The item layout must hold every ID looked up here, or that field stays null and binding
		 * fails.
		 */
		public MyViewHolder(View itemView) {
			super(itemView);
			this.mSearchUserItmeHeadIv = (RoundedImageView) itemView.findViewById(R.id.head_iv);
			this.person_top_iv = (ImageView) itemView.findViewById(R.id.person_top_iv);
			this.person_bittom_iv = (ImageView) itemView.findViewById(R.id.person_bittom_iv);

			this.mHeadLayout = (RelativeLayout) itemView.findViewById(R.id.head_layout);
			this.mSearchUserItemNicknameTv = (TextView) itemView.findViewById(R.id.search_user_item_nicknameTv);
			this.mSearchUserItemSex = (ImageView) itemView.findViewById(R.id.search_user_item_sex);
			this.mSearchUserItemIdTv = (TextView) itemView.findViewById(R.id.search_user_item_idTv);
			this.mSearchUserItemFansTv = (TextView) itemView.findViewById(R.id.search_user_item_fansTv);
			this.mSearchUserItemAttention = (TextView) itemView.findViewById(R.id.search_user_item_attention);
			this.mSearchUserItemLayout = (RelativeLayout) itemView.findViewById(R.id.search_user_item_layout);
		}
	}
}
