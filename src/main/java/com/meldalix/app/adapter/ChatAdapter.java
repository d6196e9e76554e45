/*
 * Renders chat messages as list rows that each hold two alternate layouts. The sender id of the
 * message picks which layout is shown. That layout is then filled with the sender's name, the
 * message text, the send time and the avatar.
 */
package com.meldalix.app.adapter;

import android.widget.ImageView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.AnswerContent;
import com.meldalix.model.User;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<AnswerContent> {

	public ChatAdapter(BaseActivity mActivity, List<AnswerContent> mList) {
		super(mActivity, mList, R.layout.item_chat);
	}

	@Override
	protected void convert(ViewHolder holder, AnswerContent t, int position) {
		// The logged-in user is read on every bind. A sender id equal to this user's id selects
		// the own-message layout (ll_chat2); any other id selects ll_chat1.
		User user = AppContext.getUser_2();
		if (t.getSenderId().equals(user.getUserId())) {
			// Both visibilities are set on every bind, so one layout is always hidden and the
			// other shown, whatever the row displayed before.
			holder.setVisibility(R.id.ll_chat1, false);
			holder.setVisibility(R.id.ll_chat2, true);

			holder.setText(R.id.tv_name2, t.getSenderName());
			holder.setText(R.id.tv_msg2, t.getAnswerContent());
			holder.setText(R.id.tv_time2, t.getSendTime());

			AppContext.setAvatar(t.getSenderImager(), (ImageView) holder.$(R.id.civ_headimg2));
		} else {
			holder.setVisibility(R.id.ll_chat1, true);
			holder.setVisibility(R.id.ll_chat2, false);

			holder.setText(R.id.tv_name1, t.getSenderName());
			holder.setText(R.id.tv_msg1, t.getAnswerContent());
			holder.setText(R.id.tv_time1, t.getSendTime());

			AppContext.setAvatar(t.getSenderImager(), (ImageView) holder.$(R.id.civ_headimg1));
		}
	}
}
