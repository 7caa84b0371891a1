package com.obbemex.oa.constants;

/**
 * Each constant holds a server path; getUrl prefixes the host. Several names differ from their
 * path: checkstatus, fankui, sysnotice, removegroup and sendcode. Renaming a constant changes only
 * the Java name, not the endpoint.
 */
public enum Url {
    /**
     * 根据唯一标识，获取URL
     * 请求方式：POST
     * 请求参数（JSON）：{“canCellCache”≔“0/1”}（默认0，表示不取消缓存），“key”≔“上传文件时给的key”;
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“url”≔“获取到的图片路径”}}；
     */
    get_url_by_key("/qiniu/get_url_by_key"),
    /**
     * 获取七牛token
     * 请求方式：POST
     * 请求参数（JSON）：
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“uptoken”≔“获取到的token”}}；
     */
    get_qiniu_token("/qiniu/get_qiniu_up_token"),

    /**
     * 获取推荐帖子列表
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“post_uuid”≔“最新的post_uuid”，“ type”≔“1/2 1刷新数据，2加载更多”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“posts”[...]}};
     */
    tj_post_list("/post/tj_post_list"),

    /**
     * 获取最新帖子列表
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“department_id”≔“8位企业针对岗位id， 数字”，“post_uuid”≔“最新的post_uuid，如没有传空即可”，“type”≔“0/1/2/3 0点爆料 1企业 2行业 3人脉，必填”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“posts”[...]}};
     * 默认公司 0997 行业 0998 人脉 0999  23阅读注意小字
     * 刷新和加载更多按钮底部  下拉小圆圈 跳动效果
     */
    latest_post_list("/post/latest_post_list"),

    /**
     * 取版块列表和标签
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“point_people”≔“关注的人”，“focus_area”≔“最长的跟进区域”，“first_forum”[{“name”≔“版块名称”， “forum”≔“版块uuid”—post_type，“tags”≔“标签名称”，“tag_point_id”≔“标签uuid”}，…] }}；
     */
    forum_list("/forum/forum_list"),

    /**
     * 根据版块或者标签查找话题列表信息
     * 请求方式：POST
     * 请求参数（JSON）：{“forum”≔“版块或者标签uuid”-0对应版块0997，1对应0998；如果forum_type≔1标签，“forum_type”≔“0或者1，0版块，1标签”，“post_uuid”≔“最后一个post_uuid，没有传空，加载刷新都需传此uuid”，“type”≔“0/1/2 first第一次进来，2加载更多，1刷新”}
     * 返回参数（JSON）：
     * 刷新 全部帖子 显示 最后回复时间
     * 发帖
     */
    find_post_by_forum("/post/find_post_by_forum"),

    /**
     * 发表帖子接口
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“title”≔“标题”，“content”≔“内容（内容text为文本内容，图片格式：（{‘{@" img":"1","link":"图片原图经过创建帖子返回地址（可能是裁剪图     没有就用上面的）"}”@}））”， “forum_uuid”≔“版块uuid”，“area”≔“所在公司没有传空”，“user_type”≔“1/2 1企业，2经纪人”，“post_type”≔“0/1/2/3 0爆料，1企业，2行业，3人脉”， “tags”≔“标签名称集合（后台未实现，暂未用）”， “pic”≔“第一张带水印略缩图（分享需要）”，“title_pic”:[{“title”:”龙湖教书小区”,”img”:”略缩图（如没有用上面的） 网络地址”},{}]}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“tips”:”发帖送积分”,”score”:”0/1/2/5/10 首贴5 非首贴2 满10个贴单日15 单日其他0或1 ”}}；
     */
    release_post("/post/release_post"),

    /**
     * 我的发表接口
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“post_uuid”:” 最新的”帖子ID”，“type”≔“1/2 1刷新数据，2加载更多”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“posts”[{“title”：”帖子标题”，“content”：”帖子描述”，“pic”:”帖子图片”，“sections”:”帖子板块”，“updated_at”：”编辑时间6月8日”，“m”：”1/0 0查看是否可以修改”]}};
     */
    my_post_list("/post/my_post_list"),

    /**
     * 获取评论列表
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“post_id”≔“帖子id”，“comment_uuid”≔“最后一个comment_uuid，没有传空，加载刷新都需传此uuid”，“type”≔“0/1/2 first第一次进来，2加载更多，1刷新”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“comments”[…],
     */
    comment_list("/post/comment_list"),

    /**
     * 提交评论接口
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“post_uuid”≔“帖子uuid”，“comment”≔“评论内容（图片格式：（{‘{@" img":"1","link":"图片原图经过创建帖子返回地址（可能是裁剪图     没有就用上面的）"}”@}））”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“tips”:”发帖送积分”,”score”:”0/1/2/5/10 首贴5 非首贴2 满10个贴单日15 单日其他0或1 ”}}；
     */
    comment_post("/post/comment_post"),

    /**
     * 搜索推荐帖子
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“search_data”[{“name”：”搜索关键字”}]}};
     */
    search_post_tj("/post/search_post_tj"),
    /**
     * 获取matchlist根据关键字
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“search_suggest”[{“name”：”店铺或者商品”}]}};
     */
    search_post("/post/search_post"),

    /**
     * 搜索帖子
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“keys”≔{”name”：”搜索关键字”，”section”：”0997，0998，0999, 1005”}，“post_uuid”:”最后一个帖子id”,”type”:”0/1/2 1刷新数据，2加载更多”，“keys_type”:”搜索类型 0搜标题，1搜发帖人”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“posts”[{“title”：”帖子标题”，“content”：”帖子描述”，“pic”:”帖子图片”，”tag”:”帖子标签”，”author”:”帖子作者”，”supports”:”帖子点赞”,”views”:”帖子浏览”，”comments”:”帖子评论”，”updated_at”:”最后评论时间”]}};
     */
    search_post_forum("/post/search_post_forum"),

    /**
     * 判断是否收藏
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“is_success”[{“0”：”不”，”1”：”是”}]}};
     */
    chat_collection("/app_nm/chat_collection"),                                              //判断聊天是否收藏

    /**
     * 上传裁剪后的图片
     * 请求方式：POST
     * 请求参数（JSON）：
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“pic_url”≔“获取到的图片路径”}}；
     */
    upload_pic("/app_video_pic/upload_pic"),                                                 //上传裁剪后的图片

    /**
     * 点赞接口
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”，“type”≔“0/1 0/点赞 1/取消赞”，“post_uuid”≔“帖子uuid”，}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“tips”:”点喜欢接口”,”score”:”0/1/2/5/10 点赞5 取消-5首次点赞贴2 取消-2非首次点赞贴1 取消-1”}}；
     */
    click_post_praise("/post/click_post_praise"),

    /**
     * 6）提交审批详情唯一信息
     */
    submit_template_result("/app_template/submit_template_result"),                      //提交审批详情唯一信息

    /**
     * 获取企业通讯录
     * 请求方式：POST
     * 请求参数（JSON）：{“company_uuid”≔“公司uuid”，“department_uuid”≔“部门uuid没有传空”，“page”≔“1/2/3 1只拿120 部门和部门人员 2拿全部 3拿全部 差异 差异为IOS端字段”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“last_page”≔“1/0是否可以加载下一页（没用）”，“result”≔JSONObject {“lev0_uuid”≔“头部”，“departments”[],”persons”[],}};
     */
    find_person_by_company("/app_department/find_person_by_company"),                      //获取企业通讯录

    /**
     * 获取群组列表信息
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“用户UUID”, ”type”:”2/3 2 群组创建时间排序,3聊天信息更新时间排序”,”sort”:”升序 asc 降序desc”}}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，”result”:”{”list”:”群组信息”, [...]”last_uuid”:”最后一个群简介UUID”, “last_created_at”:”最后一个群创建时间”,”last_updated_at”:”最后一个聊天信息时间”}}};
     */
    find_groups_by_depart_lev0("/app_nm/find_groups_by_depart_lev0"),                   //获取群列表信息

    /**
     * 7）取消收藏或者收藏
     */
    cancel_collection("/app_nm/cancel_collection"),                                         //取消收藏或者收藏

    /**
     * 获取收藏详情
     * 请求方式：POST
     * 请求参数（JSON）：{},collection_uuid:收藏uuid”;
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“collections”[]};
     */
    collection_detail("/app_nm/collection_detail"),                                          //获取收藏详情

    /**
     * 搜索同事好友
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”,”keys”≔“搜索关键字”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔id：”1/0 对方关注状态1/0 关注/取消关注 ，avatar：”头像”,driven_department_id:”所属部门id”,count:”共有多少部门”,usercompany_uuid”≔“用户UUID”, ”name”≔”用户名”，”depart_lev0_uuid”：”公司uuid”，”tel_mobile”≔“手机”，”depart_name”≔“部门名称”，”uuid”≔“用户UUID”，”job”≔“职位”，”depart_lev0_name”≔“部门名称”，”depart_lev0_code”≔“部门code”，”tel_work”≔“电话”，”verified”：”0/2 0未认证 2认证中”，”position”：”职位”，”image”：”头像”,”gender”：0未设置 2 30未认证 非公开 31非公开认证中 32非公开认证中已有人通过 33非公开已认证};
     */
    search_user("/app_nm/search_user"),                                                 //搜索同事好友

    /**
     * 获取同事和群信息
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”,”keys”≔“搜索关键字”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“type”：”0,1,1></0朋友，1群”,”id”：”群id/联系人id”,”group”：”群名称”，”name”：”名称”，”avatar”：”头像”,machine_data:”百度地图规则类型/0范围规则、1附近规则”,machine_rules_id : 百度地图规则id”},…}};
     */
    search_user_group("/app_nm/search_user_group"),                                         //获取群跟用户信息

    /**
     * 七牛视频截图
     * 请求方式：POST
     * 请求参数（JSON）：
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“vframe_url”≔“获取到的图片路径”}}；
     */
    upload_video_pic("/app_video_pic/upload_video_pic"),                                     //七牛视频截图

    /**
     * 判断是否在岗
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid”}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“is_on_job”≔“1/0 在不在”，“query_anniversary_day”：”天数 9/2 09月02日”，message/result/message_detail：“当前状态在今天第六个小时”}};
     */
    checkstatus("/app_department/is_on_job"),                                               //判断是否在岗

    /**
     * 判断类型
     * 请求方式：POST
     * 请求参数（JSON）：{“room_uuid”≔“群组uuid”,}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“group_name” : [{“ name ”:”群名称”}], “ group_rename ” ：[{“ reset_name ”:”备注名称”}]};
     */
    find_group_name("/app_nm/find_group_name"),

    /**
     * 获取用户的头像和姓名
     * 请求方式：POST
     * 请求参数（JSON）：{“user_uuid”≔“32位uuid,”关注的人的uuid”号”,}；
     * 返回参数（JSON）：{“code”≔默认为0代表成功，1代表失败，“message”≔“返回提示消息”，“result”≔{“image”： 头像 ”,”name” ：”用户名”,”tel_mobile” ：”手机号”}};
     */
    get_user_name_headpic("/app_user/get_user_name_headpic"),                                             //获取用户的头像和姓名

    /**
     * 意见反馈
     */
    fankui("/app_user/feedback"),

    /**
     * 获取系统通知
     */
    sysnotice("/app_nm/get_sys_notices"),

    /**
     * 保存个人信息
     */
    save_personal_info("/app_department/save_personal_info"),
    /**
     * 获取群成员
     */
    group_members("/app_nm/group_members"),
    /**
     * 更新群名聊
     * */
    update_group_name("/app_nm/group_name_update"),
    /**
     * 群组添加人员
     * */
    group_add_person("/app_nm/group_add_person"),
    /**
     * 群组移除人员
     * */
    removegroup("/app_nm/group_remove_person"),

    /**
     * 获取群组信息
     * */
    group_detail("/app_nm/group_detail"),
    /**
     * 创建群
     * */
    create_group("/app_nm/create_group"),
    /**
     * 获取第三级部门以及人员
     */
    lev0_child_users_departments("/app_department/lev0_child_users_departments"),
    /**
     * 获取公司列表
     * */
    get_companys("/app_user/get_companys"),
    /**
     * 删除用户
     * */
    delete_user_department("/app_department/delete_user_department"),
    /**
     * 保存编辑成员信息
     * */
    edit_user_save_data("/app_department/edit_user_save_data"),
    /**
     *编辑成员获取数据
     * */
    edit_user_get_data("/app_department/edit_user_get_data"),
    /**
     *查看个人信息
     * */
    other_home_page("/app_user/other_home_page"),

    /**
     * 编辑修改部门
     */
    edit_department("/app_department/edit_department"),


    /**
     * 添加人员
     * */
    add_user("/app_department/add_user"),

    /**
     * 获取部门结构
     * */
    get_department_framework("/app_department/get_department_framework"),
    /**
     * 添加部门接口
     */
    add_child_department("/app_department/add_child_department"),

    /**
     * 产看全部门子部门和人员
     */
    find_depart_and_user("/app_department/find_depart_and_user"),

    /**
     * 短信验证码登录
     */
    captcha_login("/app_user/captcha_login"),

    /**
     * 聊天收藏夹
     */
    collection_list("/app_nm/collection_list"),

    /**
     * 搜索聊天收藏夹
     */
    search_collections("/app_nm/search_collections"),

    /**
     * 我的收藏文件
     */
    my_collection_files("/app_template/my_collection_files"),
    /**
     * 获取最新的工作台帖子
     */
    work_desk_list("/work_desk/work_desk_list"),
    /**
     * 获取分类视频
     */
    video_class("/video/video_class"),
    /**
     * 获取最新的视频列表
     */
    video_list("/video/video_list"),
    /**
     * 获取视频详情
     */
    video_detail("/video/video_detail"),
    /**
     * 评论视频
     */
    comment_video("/video/comment_video"),
    /**
     * 点赞
     */
    praise_video("/video/praise_video"),
    /**
     * 观看时的播放记录
     */
    video_play_record("/video/video_play_record"),
    /**
     * 播放视频
     */
    play_video("/video/play_video"),

    /**
     * 删除播放记录
     */
    delete_video_play_record("/video/delete_video_play_record"),

    /**
     * 搜索视频
     */
    search_video_by_name("/video/search_video_by_name"),
    /**
     * 获取当前企业的审批模板
     */
    find_em_template("/app_template/find_em_template"),

    /**
     * 获取审批键盘
     */
    find_template_keys("/app_template/find_template_keys"),
    /**
     * 我提交的审批
     */
    my_submit_approves("/app_template/my_submit_approves"),

    /**
     * 审批详情
     */
    approve_detail("/app_template/approve_detail"),

    /**
     * 审批详情中点击“催审”
     */
    urge_approve("/app_template/urge_approve"),
    /**
     * 我提交的未通过中点击“撤销审批”
     */
    approve_cancel("/app_template/approve_cancel"),

    /**
     * 重新提交审批结果
     */
    resubmit_template_result("/app_template/resubmit_template_result"),
    /**
     * 审批单信息(我的审批：驳回、通过、待一审、抄送我/已审)
     */
    my_approves("/app_template/my_approves"),
    /**
     * 抄送我的审批
     */
    my_cc_approves("/app_template/my_cc_approves"),
    /**
     * 驳回提交审批资料
     */
    rebut_template_result("/app_template/rebut_template_result"),
    /**
     * 最新审批消息带分页
     */
    approve_news_list("/app_template/approve_news_list"),
    /**
     * 转审提交审批资料
     */
    turn_trial_template_result("/app_template/turn_trial_template_result"),
    /**
     * 审批模板管理
     */
    template_manager("/app_template/template_manager"),
    /**
     * 修改显示隐藏审批状态
     */
    show_hide_template("/app_template/show_hide_template"),
    /**
     * 同意审批结果
     */
    agree_template_result("/app_template/agree_template_result"),
    /**
     *二期的接口 获取二级三级部门以及人员
     */
    headquarters("/headquarters/headquarters"),
    /**
     * 详情二级部门及以下部门详情
     */
    detail_two_department("/headquarters/detail_two_department"),
    /**
     * 详情三级部门及以下部门详情
     */
    detail_three_department("/headquarters/detail_three_department"),
    /**
     * 搜索部门和联系人
     */
    search_departments_and_users("/headquarters/search_departments_and_users"),
    /**
     * 人员详情
     */
    person_info("/headquarters/person_info"),
    list_activity("/activity/list_activity"),   //活动列表 (ActiivtyFragment named it; it was missing)
    //发送短信验证码
    sendcode("/app_user/send_sms_code")
    ;

    /**
     * A path relative to the host, always starting with "/".
     */
    private String url;

    Url(String url) {
        this.url = url;
    }

    public String getUrl() {
        return AppConstants.isDev ? AppConstants.HOST_NAME_QA + url : AppConstants.HOST_NAME + url;
    }
}
