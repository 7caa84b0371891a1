package com.obbemex.oa.message;

import com.obbemex.oa.message.activity.RecordActivity;

/**
 * The name under which the chat's 拍摄 plugin opens the video recorder. The manifest makes it an
 * alias of RecordActivity, so the one recorder screen runs under both names and PlayActivity can
 * close it by the name RecordActivity.
 */
public class VideoActivity extends RecordActivity {
}
