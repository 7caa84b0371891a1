/*
 * Bottom-anchored popup that lists strings in a ListView and lets the user check several of them.
 * The constructor inflates the layout and then wires the buttons. Earlier choices are matched by
 * string equality and checked in the ListView, which holds the checked state that the adapter
 * reads back when drawing rows. showPop toggles the popup and dims the host window, dismiss
 * restores the window, and the choose button passes the checked positions to the registered
 * listener.
 */
package com.obbemex.oa.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbemex.oa.R;

import java.util.ArrayList;

/**
 * 带多选的底部弹出PopupWindow
 */

public class PopupWindowCheckChoose extends PopupWindow
{

	private Activity mContext;
	private View mView;
	private TextView mCancle, mChoose;
	private ListView mListView;
	private onEventLisenter mLisenter;
	private ArrayList<String> mList = new ArrayList<>();
	private CheckAdapter mAdapter;
	private ArrayList<String> mLastChoosedList = new ArrayList<>();
	private String mTagTxt;

	public PopupWindowCheckChoose(Activity context, ArrayList<String> list, ArrayList<String> LastChoosedList) {
		mContext = context;
		mList = list;
		mLastChoosedList = LastChoosedList;
		// initView must run first because the click listeners attach to the TextViews it looks up.
		initView();
		initLisenter();
	}

	//多选
	public PopupWindowCheckChoose setChoiceMode(int choiceMode) {
		// Applies the earlier choices again, because setItemChecked calls made in initView have no
		// effect if the choice mode was none at that time.
		if (mListView!=null){
			mListView.setChoiceMode(choiceMode);
			applyLastChoosed();
		}
		return this;
	}

	/**
	 * Checks every row whose string appears in the earlier selection; duplicate strings in mList
	 * are all checked, and a null list on either side does nothing.
	 */
	private void applyLastChoosed() {
		if (mLastChoosedList == null || mList == null) {
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			if (mLastChoosedList.contains(mList.get(i))) {
				mListView.setItemChecked(i, true);
			}
		}
	}

	public void showPop(View v) {
		if (!this.isShowing()) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			// Dims the whole activity window while the popup is shown; dismiss sets alpha back to
			// 1.
			lp.alpha = 0.7f;
			mContext.getWindow().setAttributes(lp);
			this.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 *
	 * 关闭popupWindow
	 *
	 */
	@Override
	public void dismiss() {
		// Restores the window alpha only when this call actually closes a showing popup.
		if (this != null && this.isShowing()) {
			super.dismiss();
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1f;
			mContext.getWindow().setAttributes(lp);
		}
	}

	public void initView() {
		mView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lay_popup_check_choose_buttom, null);
		setContentView(mView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		//设置显示动画
		this.setAnimationStyle(R.style.pop_anim_style);
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.T_mini_black)));

		mChoose = (TextView) mView.findViewById(R.id.tv_choose);
		mListView = (ListView) mView.findViewById(R.id.lv_list);
		mCancle = (TextView) mView.findViewById(R.id.tv_cancle);

		mAdapter = new CheckAdapter(mList, mLastChoosedList);
		mListView.setAdapter(mAdapter);
		// The adapter must be set before applying checks, since checked state is stored in the
		// ListView by row position.
		applyLastChoosed();
	}

	public void initLisenter() {
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLisenter != null) {
					dismiss();
				}
			}
		});
		mChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLisenter != null) {
					ArrayList<Integer> positionList = new ArrayList<>();
					// Positions are collected in ascending order by testing each index of mList.
					// With rows 0 and 2 of three checked, the listener gets [0, 2].
					SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
					if (checkedPositions.size() > 0) {
						for (int i = 0; i < mList.size(); i++) {
							if (checkedPositions.get(i)) {
								positionList.add(i);
							}
						}
						// The listener is called only when the checked array has entries; the
						// popup is dismissed either way.
						mLisenter.ChooseClick(positionList);
					}
					dismiss();
				}
			}
		});
	}

	public void setOnEventLisenter(onEventLisenter lisenter) {
		mLisenter = lisenter;
	}

	//item点击回调
	public interface onEventLisenter {
		/**
		 * Receives zero-based positions into the list passed to the constructor.
		 */
		void ChooseClick(ArrayList<Integer> positionList);
	}

	/**
	 * Adapter over the string list; each row takes its check mark from the ListView rather than
	 * from its own data.
	 */
	class CheckAdapter extends BaseAdapter {
		ArrayList<String> list;
		ArrayList<String> lastchoosedList;

		public CheckAdapter(ArrayList<String> list, ArrayList<String> mLastChoosedList) {
			super();
			this.list = list;
			this.lastchoosedList = mLastChoosedList;
		}

		public ArrayList<String> getList() {
			return list;
		}

		public void setList(ArrayList<String> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String bean = list.get(position);
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered; otherwise it reuses the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_pop_choose, parent, false);
				holder = new ViewHolder();
				holder.ctvContent = (CheckedTextView) convertView.findViewById(R.id.ctv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The checked state is read from the parent, which must be a ListView, on every bind,
			// so a recycled row never keeps the previous row's check.
			boolean check = ((ListView) parent).isItemChecked(position);
			holder.ctvContent.setChecked(check);
			holder.ctvContent.setText(bean);
			return convertView;
		}
	}

	//viewholder缓存布局
	class ViewHolder {
		CheckedTextView ctvContent;
	}

}
