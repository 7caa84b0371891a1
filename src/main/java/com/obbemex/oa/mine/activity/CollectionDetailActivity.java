/*
 * Shows one saved collection item fetched from the server and lets the user forward it to a chat
 * or remove it. initData starts two independent POST requests: getUserDepart builds the static
 * extraJsonStr company list, and getData loads the item by the collection_uuid extra. setData then
 * stores the item and its type and shows the one panel for that type (text, image, video, file or
 * work video). The title's right icon opens a popup whose forward action branches on the stored
 * type, with files first downloaded by downfile, and whose second action calls canclecollect. The
 * click handlers and the popup read the collection and the path fields that setData fills, so they
 * depend on getData having succeeded first.
 */
package com.obbemex.oa.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.google.gson.Gson;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.login.bean.Admin;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.activity.VideoViewActivity;
import com.obbemex.oa.message.bean.AllDeparts;
import com.obbemex.oa.mine.bean.Collections;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.rong.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CollectionDetailActivity extends NewBaseActivity {

    /**
     * View references bound once in findViews; each panel below is shown or hidden by setData
     * according to the item type.
     */
    RoundImageView user_head;
    TextView user_name;
    TextView user_groupname;
    TextView tv_content;
    TextView tv_file_name;
    TextView tv_file_size;
    TextView video_size;
    TextView video_time;
    TextView coloect_time;
    TextView tv_workvideo_name;
    TextView tv_workvideo_title;
    ImageView img_workcover;
    /**
     * Filled from the loaded item in setData and read later by the click handlers; they stay empty
     * until a successful load.
     */
    String video_path = "";
    String uuid = "";
    String img_path = "";
    /**
     * Item kind as a string code: "1" text, "2" image, "3" video, "4" file, "5" work video. The
     * forward menu branches on it.
     */
    String type = "";
    /**
     * Local target path of the last download started by downfile: the external storage root plus
     * the file's base name.
     */
    String file_path = "";
    RelativeLayout rl_work_video;
    RelativeLayout rl_file;
    FrameLayout fr_video;
    ImageView img_cover;
    ImageView img_collect;
    ImageView file_image;
    /**
     * Set only when getData parses a successful response; onClick and the forward menu dereference
     * it.
     */
    Collections collection;
    /**
     * Static and public, so other classes can read the JSON company list that getUserDepart writes
     * here; it stays empty until that request succeeds.
     */
    public static String extraJsonStr = "";
    /**
     * Used by the forward action for file items: it runs downfile in mode "1" on a new thread, so
     * the file is downloaded before the chat message is built.
     */
    Runnable networkTask3 = new Runnable() {

        @Override
        public void run() {
            downfile(collection.getFile(), "1");
        }
    };

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("收藏详情");
        // The right icon opens a popup with two callbacks: the first forwards the item, the second
        // cancels the collection.
        commonTitleView.setRightIcon(R.drawable.group_more, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showCollectPopupWindow(instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // Each branch clears the shared MainActivity.checked selection, then opens
                        // the contact chooser with "type" "3" and extras that describe the item.
                        // Files cannot be passed directly, so type "4" downloads first. Type "5"
                        // matches no branch, so forwarding does nothing for work videos.
                        if (type.equals("1")) {
                            MainActivity.checked.clear();
                            Intent intent = new Intent(instance, ChooseChatContantActivity.class);
                            intent.putExtra("msgtype", "text");
                            intent.putExtra("content", collection.getContent());
                            intent.putExtra("type", "3");
                            startActivity(intent);
                        } else if (type.equals("2")) {
                            MainActivity.checked.clear();
                            Intent intent = new Intent(instance, ChooseChatContantActivity.class);
                            intent.putExtra("msgtype", "img");
                            intent.putExtra("img_url", collection.getPic());
                            intent.putExtra("type", "3");
                            startActivity(intent);
                        } else if (type.equals("3")) {
                            MainActivity.checked.clear();
                            Intent intent = new Intent(instance, ChooseChatContantActivity.class);
                            intent.putExtra("msgtype", "video");
                            intent.putExtra("imageUrl", collection.getPic());
                            intent.putExtra("videoUrl", collection.getVideo_id());
                            intent.putExtra("videoSize", collection.getVideo_size());
                            intent.putExtra("videoTime", collection.getVideo_length());
                            intent.putExtra("type", "3");
                            startActivity(intent);
                        } else if (type.equals("4")) {
                            // The file message is built inside downfile's success callback, so the
                            // chooser only opens once the download has finished.
                            new Thread(networkTask3).start();
                        }
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // Removes the item on the server; on success the screen closes itself.
                        canclecollect();
                    }
                });
            }
        });
    }

    @Override
    protected void findViews() {
        user_head = (RoundImageView) findViewById(R.id.user_head_pic);
        user_name = (TextView) findViewById(R.id.user_name);
        user_groupname = (TextView) findViewById(R.id.user_groupname);
        tv_content = (TextView) findViewById(R.id.coloect_content);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        fr_video = (FrameLayout) findViewById(R.id.fr_video);
        rl_file = (RelativeLayout) findViewById(R.id.rl_file);
        tv_file_name = (TextView) findViewById(R.id.file_name);
        tv_file_size = (TextView) findViewById(R.id.file_size);
        file_image = (ImageView) findViewById(R.id.file_image);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        video_size = (TextView) findViewById(R.id.tv_video_size);
        video_time = (TextView) findViewById(R.id.video_time);
        coloect_time = (TextView) findViewById(R.id.coloect_time);

        rl_work_video = (RelativeLayout) findViewById(R.id.rl_work_video);
        img_workcover = (ImageView) findViewById(R.id.img_workcover);
        tv_workvideo_name = (TextView) findViewById(R.id.tv_workvideo_name);
        tv_workvideo_title = (TextView) findViewById(R.id.tv_workvideo_title);


        // All four panels send their clicks to this activity's onClick, which tells them apart by
        // view id.
        fr_video.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        rl_file.setOnClickListener(this);
        rl_work_video.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The company list request does not depend on the item, so it runs even when no uuid was
        // passed.
        getUserDepart();
        uuid = getIntent().getStringExtra("collection_uuid");
        // With an empty or missing collection_uuid nothing is loaded, so collection stays null and
        // the panels keep their layout defaults.
        if (!StringUtils.isEmpty(uuid)) {
            getData(uuid);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below handles only this screen's four
        // panels.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_collect:
                // Opens the preview with a one-element list holding img_path, which setData copied
                // from the item's picture URL.
                Intent intent2 = new Intent(instance, PhotoPreviewActivity.class);
                intent2.putExtra("currentImageIndex", 1);
                ArrayList<String> imgUrl = new ArrayList<>();
                imgUrl.add(img_path);
                intent2.putStringArrayListExtra("fileList", imgUrl);
                startActivity(intent2);
                break;
            case R.id.fr_video:
                Intent intent = new Intent(instance, VideoViewActivity.class);
                // video_path holds the item's video_id, passed to the player unchanged.
                intent.putExtra("path", video_path);
                startActivity(intent);
                break;
            case R.id.rl_file:
                Log.e("12212121212", "onClick: " + collection.getFile());
                // Mode "2" downloads the file and opens it locally instead of forwarding it.
                downfile(collection.getFile(), "2");
                break;
            case R.id.rl_work_video:
                Intent intent1 = new Intent(instance, VideoDetail2Activity.class);
                // Work videos open by their video_uuid in the detail screen rather than playing
                // from a local path.
                intent1.putExtra("video_uuid", collection.getVideo_uuid());
                startActivity(intent1);
                break;
        }

    }

    /**
     * Posts collection_uuid and the current user's d_uuid. Only a non-empty response with code "0"
     * is used: its result's "collection" object is mapped to Collections and shown. Any other
     * response, a parse error, or a failure leaves the screen as it is.
     */
    private void getData(String uuid) {
        HashMap<String, String> paramHM = new HashMap<>();
        paramHM.put("collection_uuid", uuid);
        paramHM.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest stringRequest = new StringRequest(1, Url.collection_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // getJSONObject throws JSONException when the result has no
                            // "collection" object; the catch only logs it, so collection keeps its
                            // earlier value.
                            collection = JSONUtils.jsonObjectToBean(Collections.class, responseResult.getResult().getJSONObject("collection"));
                            if (collection != null) {
                                setData(collection);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        stringRequest.setPostParameters(paramHM);
        stringRequest.execute();
    }

    // type "1" forwards the downloaded file to a chat, type "2" opens it
    public void downfile(String url, final String type) {
        // The file goes into the external storage root under the base name of file_name. For
        // example, "docs/report.pdf" becomes "report.pdf", so file_path is the root plus
        // "/report.pdf". A null file_name stays null, and string concatenation then makes
        // file_path end in "/null".
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filename = collection.getFile_name();
        if (filename != null) {
            filename = new File(filename).getName();
        }
        file_path = fileDir + "/" + filename;
        Log.e(TAG, "downfile: " + fileDir + "-----" + filename + "----" + file_path);
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(fileDir, filename) {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastHelper.shortShow(instance, "文件下载失败");
                    }

                    @Override
                    public void onResponse(File response) {
                        // Acts only when the saved file exists. Mode "1" forwards it as a chat
                        // file message and mode "2" opens it; any other mode does nothing.
                        if (response.exists()) {
                            if (type.equals("1")) {
                                // The message points at the local copy. It also carries the remote
                                // URL from collection.getFile() and, when file_size is present,
                                // that value parsed as a long byte count.
                                FileMessage filemessage = FileMessage.obtain(Uri.parse(response.getAbsolutePath()));
                                if (!StringUtils.isEmpty(collection.getFile_size())) {
                                    long size = Long.parseLong(collection.getFile_size());
                                    filemessage.setSize(size);
                                }
                                filemessage.setFileUrl(Uri.parse(collection.getFile()));
                                // Same chooser hand-off as the text, image and video branches of
                                // the menu, but it carries the prepared FileMessage under "file".
                                MainActivity.checked.clear();
                                Intent intent = new Intent(instance, ChooseChatContantActivity.class);
                                intent.putExtra("msgtype", "file");
                                intent.putExtra("file", filemessage);
                                intent.putExtra("type", "3");
                                instance.startActivity(intent);
                            } else if (type.equals("2")) {
                                // Opens the local copy with whatever handling StringUtils.openFile
                                // gives it.
                                StringUtils.openFile(instance, response.getAbsolutePath());
                            }
                        }
                    }

                    @Override
                    public void inProgress(float progress) {

                    }
                });
    }

    /**
     * Copies the fields that later clicks need, sets the shared header (time, name, avatar,
     * group), and then makes exactly one type panel visible. Types "1" to "4" hide their panel
     * when the key field is empty, while type "5" always shows its panel.
     */
    private void setData(Collections collection) {
        video_path = collection.getVideo_id();
        img_path = collection.getPic();
        type = collection.getType();
        coloect_time.setText(StringUtils.getStrTime(collection.getCreate_date()));
        // Work videos have no other user, so the name line shows a fixed label instead of
        // other_user_name.
        if (collection.getType().equals("5")) {
            user_name.setText("视频");
        } else {
            user_name.setText(collection.getOther_user_name());
        }
        ImageLoaderHelper.displayImagebyGlide(user_head, collection.getOther_user_head_pic(), instance);
        // An empty group name leaves the text view's existing text in place.
        if (!StringUtils.isEmpty(collection.getGroup_name())) {
            user_groupname.setText(collection.getGroup_name());
        }

        if (collection.getType().equals("1")) {// 文字
            if (!StringUtils.isEmpty(collection.getContent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(collection.getContent());
            } else {
                tv_content.setVisibility(View.GONE);
            }
        } else if (collection.getType().equals("2")) {// 图片
            if (!StringUtils.isEmpty(collection.getPic())) {
                img_collect.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImagebyGlide(img_collect, collection.getPic(), instance);
            } else {
                img_collect.setVisibility(View.GONE);
            }
        } else if (collection.getType().equals("3")) {// 视频
            if (!StringUtils.isEmpty(collection.getVideo_id())) {
                fr_video.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImagebyGlide(img_cover, collection.getPic(), instance);
                video_size.setText(collection.getVideo_size());
                video_time.setText(collection.getVideo_length());
            } else {
                fr_video.setVisibility(View.GONE);
            }
        } else if (collection.getType().equals("4")) {// 文件
            if (!StringUtils.isEmpty(collection.getFile())) {
                rl_file.setVisibility(View.VISIBLE);
                tv_file_name.setText(collection.getFile_name());
                tv_file_size.setText(collection.getFile_size());
                // Takes the text after the last dot: "report.xlsx" gives "xlsx". A name with no
                // dot has lastIndexOf of -1, so substring(0) returns the whole name, which
                // normally falls through to the generic file icon. A name ending in a dot gives an
                // empty string, which is handled by the outer else.
                String filetype = collection.getFile_name().substring(collection.getFile_name().lastIndexOf(".") + 1);
                if (!StringUtils.isEmpty(filetype)) {
                    // Matching is exact and case-sensitive, so "PDF" or "JPG" get the generic
                    // icon.
                    if (filetype.equals("xls") || filetype.equals("xlsx")) {
                        file_image.setImageResource(R.drawable.excel);
                    } else if (filetype.equals("pdf")) {
                        file_image.setImageResource(R.drawable.pdf);
                    } else if (filetype.equals("ppt")) {
                        file_image.setImageResource(R.drawable.ppt);
                    } else if (filetype.equals("doc") || filetype.equals("docx")) {
                        file_image.setImageResource(R.drawable.word);
                    } else if (filetype.equals("mp4") || filetype.equals("avi")) {
                        file_image.setImageResource(R.drawable.video);
                    } else if (filetype.equals("mp3")) {
                        file_image.setImageResource(R.drawable.mp3);
                    } else if (filetype.equals("jpg") || filetype.equals("png")) {
                        file_image.setImageResource(R.drawable.png);
                    } else {
                        file_image.setImageResource(R.drawable.file);
                    }
                } else {
                    file_image.setImageResource(R.drawable.file);
                }
            } else {
                rl_file.setVisibility(View.GONE);
            }
        } else if (collection.getType().equals("5")) {// 工作视频
            rl_work_video.setVisibility(View.VISIBLE);
            // Without a cover URL the cover image keeps its layout default.
            if (!StringUtils.isEmpty(collection.getVideo_cover())) {
                ImageLoaderHelper.displayImagebyGlide(img_workcover, collection.getVideo_cover(), instance);
            }
            tv_workvideo_name.setText(collection.getName());
            tv_workvideo_title.setText(collection.getTitle());
        }
    }

    /**
     * Posts the current uuid to the cancel endpoint. On code "0" it sets
     * NotifyCenter.iscanclecollect so other screens can see the change, then finishes. Other codes
     * show the server's msg, and an empty response or a failure is ignored.
     */
    private void canclecollect() {
        HashMap<String, String> paramHM = new HashMap<>();
        paramHM.put("collection_uuid", uuid);
        StringRequest stringRequest = new StringRequest(1, Url.cancel_collection.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "取消成功");
                        NotifyCenter.iscanclecollect = true;
                        instance.finish();
                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        stringRequest.setPostParameters(paramHM);
        stringRequest.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_collectiondetail;
    }

    /**
     * Posts the user's user_uuid and turns the returned top-level departments into AllDeparts
     * entries serialized into extraJsonStr. Each entry is marked "1" when its d_uuid equals the
     * current user's d_uuid and "0" otherwise. For example, with the user in company A and
     * companies A and B returned, the entries are A "1" and B "0".
     */
    private void getUserDepart() {
        HashMap<String, String> paramHM = new HashMap<>();
        paramHM.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest stringRequest = new StringRequest(1, Url.get_companys.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Admin res = JSONObject.parseObject(result, Admin.class);
                    // Only code "0" updates extraJsonStr; any other code keeps the previous value.
                    if (res.getCode().equals("0")) {
                        List<User> depart_lev0s = res.getResult().getDepart_lev0s();
                        List<AllDeparts> lev0s = new ArrayList<>();
                        for (User departs_lev0 : depart_lev0s) {
                            AllDeparts dModel = new AllDeparts();
                            dModel.setD_name(departs_lev0.getD_name());
                            dModel.setD_uuid(departs_lev0.getD_uuid());
                            if (dModel.getD_uuid().equals(NetBarConfig.getUser().getD_uuid())) {
                                dModel.setIsCurrentCompany("1");
                            } else {
                                dModel.setIsCurrentCompany("0");
                            }
                            lev0s.add(dModel);
                        }
                        Gson gson = new Gson();
                        // Gson turns the list into a JSON array string, replacing the whole
                        // previous value rather than appending to it.
                        extraJsonStr = gson.toJson(lev0s);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        stringRequest.setPostParameters(paramHM);
        stringRequest.execute();
    }
}
