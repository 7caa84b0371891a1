/*
 * Builds the detail screen for one video as a single RecyclerView list. Item 0 shows the video's
 * info and an episode strip, and every later item is a comment or, when there are none, one
 * empty-state row. setVideoData fills the inherited dataList and stores the activity that the info
 * row uses for its episode strip. getItemViewType sends position 0 to VideoInfoHolder and the
 * others to CommentHolder. Taps are not handled here but passed out through three optional
 * callback interfaces, and each one is skipped while unset. Comment text can be long-pressed to
 * copy it to the clipboard.
 */
package com.obbemex.oa.work.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dream.base.common.CommonHolder;
import com.dream.base.common.CommonRecyclerAdapter;
import com.dream.base.common.GlideUtil;
import com.obbemex.oa.R;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RecyclerViewClickListener2;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.view.ScrollRecyclerView;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoComment2Adapter extends CommonRecyclerAdapter {

    /**
     * Receives the video's uuid when the brief text in the info row is tapped.
     */
    public void setVideoBriefClickInterface(VideoBriefClick videoBriefClickInterface) {
        this.videoBriefClickInterface = videoBriefClickInterface;
    }

    VideoBriefClick videoBriefClickInterface;

    /**
     * Receives the whole episode list when the episode count text is tapped.
     */
    public void setVideoEpisodeClickInterface(VideoEpisodeClick videoEpisodeClickInterface) {
        this.videoEpisodeClickInterface = videoEpisodeClickInterface;
    }

    VideoEpisodeClick videoEpisodeClickInterface;

    /**
     * Receives the uuid of an episode tapped in the horizontal strip, unless that episode is the
     * current one.
     */
    public void setVideoEpisodeItemClickInterface(VideoEpisodeItemClick videoEpisodeItemClickInterface) {
        this.videoEpisodeItemClickInterface = videoEpisodeItemClickInterface;
    }

    VideoEpisodeItemClick videoEpisodeItemClickInterface;

    public interface VideoBriefClick{
        void videoBriefClick(String uuid);
    }

    public interface VideoEpisodeClick{
        void videoEpisodeClick(List<Video.ResultBean.VideoBean.EpisodeListBean> episodeListBeans);
    }

    public interface VideoEpisodeItemClick{
        void videoEpisodeItemClick(String uuid);
    }

    /**
     * Kept after setVideoData because both holders read it while binding: the info row reads the
     * current episode number, and comment rows read the real comment count.
     */
    Video videoData;

    public void setVideoData(Video videoData, VideoDetail2Activity activity) {
        this.videoData = videoData;
        this.activity = activity;
        // The list is rebuilt from scratch so repeated calls do not stack old rows. The video bean
        // goes first so it lands at position 0, the slot getItemViewType reserves for the info
        // row.
        dataList.clear();
        dataList.add(videoData.getResult().getVideo());
        int len = videoData.getResult().getVideoCommentList().size();
        // With no comments, a blank bean is added so that one CommentHolder row exists to show the
        // empty view. For example, 0 comments give 2 items and 5 comments give 6.
        if (len == 0) {
            dataList.add(new Video.ResultBean.VideoCommentListBean());
        } else {
            dataList.addAll(videoData.getResult().getVideoCommentList());
        }
        notifyDataSetChanged();
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType below, so only 0 and 1 occur here.
        if (viewType == 0) {
            return new VideoInfoHolder(parent.getContext(), parent, R.layout.video_detail_info);
        } else {
            return new CommentHolder(parent.getContext(), parent, R.layout.item_videocomment);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Binds the video info row: the name, a counts line, the brief text, and a horizontal episode
     * list whose taps go out through the callbacks.
     */
    private class VideoInfoHolder extends CommonHolder {
        public VideoInfoHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
        }

        private LinearLayout ll_others;
        /**
         * Current episode number. It is compared as cur_Several - 1 against a zero-based position,
         * so a value of 3 marks the third episode.
         */
        private int cur_Several = 0;
        private String video_uuid = "";
        private String video_name = "";
        private String video_path = "";
        private String video_cover = "";
        private String video_descrip = "";

        private TextView tv_video_name;
        private TextView tv_video_viewcount;
        private TextView tv_episode_count;
        private TextView tv_video_brief;

        private LinearLayout ll_episode;

        private List<Video.ResultBean.VideoBean.EpisodeListBean> eposodes;

        private ScrollRecyclerView list_episode;
        private EpisodeAdapter episodeadapter;

        private FrameLayout fr_HorizontalScrollView;

        private Video.ResultBean.VideoBean videoBean;

        @Override
        public void bindView() {
            super.bindView();

            ll_others = (LinearLayout) itemView.findViewById(R.id.ll_others);

            fr_HorizontalScrollView = (FrameLayout) itemView.findViewById(R.id.fr_episode);

            tv_video_name = (TextView) itemView.findViewById(R.id.video_name);
            tv_video_viewcount = (TextView) itemView.findViewById(R.id.video_viewcount);
            tv_episode_count = (TextView) itemView.findViewById(R.id.eposode_count);
            // The listener reads the eposodes field at tap time, so it gets the list that bindData
            // assigned last, not the empty one created below.
            tv_episode_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoEpisodeClickInterface != null)
                        videoEpisodeClickInterface.videoEpisodeClick(eposodes);
                }
            });
            tv_video_brief = (TextView) itemView.findViewById(R.id.video_brief);
            // videoBean is assigned in bindData, and the tap reads it at that moment.
            tv_video_brief.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(videoBriefClickInterface != null)
                        videoBriefClickInterface.videoBriefClick(videoBean.getUuid());
                }
            });
            // Starts with an empty list and adapter so the strip has a layout manager and an
            // adapter before any data is bound; bindData later swaps in a new adapter.
            eposodes = new ArrayList<>();
            list_episode = (ScrollRecyclerView) itemView.findViewById(R.id.list_episode);
            ll_episode = (LinearLayout) itemView.findViewById(R.id.ll_episode);
            LinearLayoutManager horizontalLayoutmanager = new LinearLayoutManager(activity);
            horizontalLayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list_episode.setLayoutManager(horizontalLayoutmanager);
            episodeadapter = new EpisodeAdapter(activity, eposodes, cur_Several);
            list_episode.setAdapter(episodeadapter);
            episodeadapter.notifyDataSetChanged();
            list_episode.addOnItemTouchListener(new RecyclerViewClickListener2(activity, list_episode, new RecyclerViewClickListener2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on the current episode is ignored. With cur_Several 3, position 2 does
                    // nothing, while position 0 sends the first episode's uuid.
                    if (cur_Several - 1 != position) {
                        video_uuid = eposodes.get(position).getUuid();
                        if (videoEpisodeItemClickInterface != null)
                            videoEpisodeItemClickInterface.videoEpisodeItemClick(video_uuid);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }

        @Override
        public void bindData(Object o) {
            videoBean = (Video.ResultBean.VideoBean) o;
            tv_video_name.setText(videoBean.getName());
            // Joins the play, praise and comment counts into one line with Chinese unit words; for
            // example, counts of 10, 2 and 1 give "10次播放▪2次点赞▪1次评论".
            tv_video_viewcount.setText("" + videoBean.getPlay_count() + "次播放▪" + videoBean.getPraise_count() + "次点赞▪" + videoBean.getComment_count() + "次评论");

            eposodes = videoBean.getEpisodeList();
            // The current episode number comes from videoData rather than from the bound bean. An
            // empty several string keeps the previous value, which is 0 on the first bind.
            if (!StringUtils.isEmpty(videoData.getResult().getVideo().getSeveral()))
                cur_Several = Integer.parseInt(videoData.getResult().getVideo().getSeveral());
            // A new EpisodeAdapter is built so it gets the fresh list and the current number.
            // Without episodes, the whole strip section is hidden.
            if (eposodes != null && eposodes.size() > 0) {
                ll_episode.setVisibility(View.VISIBLE);
                tv_episode_count.setText("共" + eposodes.size() + "个");
                episodeadapter = new EpisodeAdapter(activity, eposodes, cur_Several);
                list_episode.setAdapter(episodeadapter);
                episodeadapter.notifyDataSetChanged();
            } else {
                ll_episode.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds one comment row, or shows the empty-state view when the video has no comments.
     */
    private class CommentHolder extends CommonHolder {
        public CommentHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            this.context = context;
        }

        private Context context;
        private RoundImageView userhead;
        private TextView username;
        private TextView comment_content;
        private TextView comment_time;
        private Video.ResultBean.VideoCommentListBean commentListBean;
        private LinearLayout ll_empty_view;
        private LinearLayout ll_comment_content;

        @Override
        public void bindData(Object o) {
            // The choice rests on the real comment list in videoData rather than on o, because the
            // placeholder bean added for an empty list has nothing to show.
            int len = videoData.getResult().getVideoCommentList().size();
            if (len == 0) {
                ll_comment_content.setVisibility(View.GONE);
                ll_empty_view.setVisibility(View.VISIBLE);
            } else {
                ll_comment_content.setVisibility(View.VISIBLE);
                ll_empty_view.setVisibility(View.GONE);
                commentListBean = (Video.ResultBean.VideoCommentListBean) o;
                GlideUtil.loadCircleImage(getContext(), userhead,commentListBean.getUser_head_pic());
                username.setText(commentListBean.getUser_name());
                comment_content.setText(commentListBean.getContent());
                comment_time.setText(StringUtils.getStrTime(commentListBean.getCreate_date()));
                // The listener is set on every bind so a recycled row copies the text it currently
                // shows, read from the comment_content field.
                comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopMenu(v, comment_content);
                        return true;
                    }
                });
            }
            
        }

        @Override
        public void bindView() {
            ll_empty_view = (LinearLayout) itemView.findViewById(R.id.ll_comment_empty);
            ll_comment_content = (LinearLayout) itemView.findViewById(R.id.ll_comment_content);
            userhead = (RoundImageView) itemView.findViewById(R.id.img_message_user);
            username = (TextView) itemView.findViewById(R.id.tv_name);
            comment_content = (TextView) itemView.findViewById(R.id.tv_leave_content);
            comment_time = (TextView) itemView.findViewById(R.id.tv_leave_time);

            
        }

        /**
         * Shows the copy_menu popup anchored to the pressed view. Choosing comment_copy puts the
         * trimmed text on the clipboard through the holder's stored context and shows a short
         * toast saying the copy succeeded.
         */
        private void showPopMenu(View view, final TextView textview) {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.copy_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.comment_copy:
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(textview.getText().toString().trim());
                            ToastHelper.shortShow(context, "复制成功");
                            break;

                    }
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Set by setVideoData and null until then; VideoInfoHolder.bindView passes it to the layout
     * manager, the episode adapter and the click listener.
     */
    private VideoDetail2Activity activity;
}
