/*
 * Process-wide static boolean flags, all starting false, that screens flip to signal changes such
 * as member edits, group updates, new posts and approval results. No method or lock guards them,
 * so any code reads or writes a flag directly. ContantFragment.onResume, for example, sets
 * isAddUser and then isDeleteUser to true only around its getData calls and returns each to false
 * right after.
 */
package com.obbemex.oa.constants;

public class NotifyCenter {
    /**
     * Separate from AppConstants.isDev; Url.getUrl reads only the AppConstants flag when choosing
     * the server, so setting this one does not change the host.
     */
    public static  boolean  isDev = false;
    public static  boolean  isLogin = false;//是否登录成功
    public static boolean isLogout=false;//是否退出登录了

    public static boolean isAddDepart = false;//是否添加了部门
    public static boolean isAddUser = false;//是否添加了人员
    public static boolean isEditUser = false;//是否修改成员
    public static boolean isDeleteUser = false;//是否删除了人员
    public static boolean isRemoveGroupperson = false;//移出群组成员
    public static boolean isCutGroupUser=false;//踢出群里成员
    public static boolean isAddGroupPerson =false;//添加群里成员
    public static boolean isAddGroupUser=false;//添加部门成员到群里
    public static boolean isquitgroup = false;//刷新聊天界面
    public static boolean ischangegroupname = false;//刷新聊天界面
    public static boolean isupdatename = false;//是否修改了自己的名字
    public static boolean isclearmsg = false;//清空聊天记录后刷新
    public static boolean isdeletemsg = false;//删除聊天记录后刷新

    public static  boolean ischangeinfo = false;

    public static boolean ischangecompany = false;//转移企业后
    public static boolean iscanclecollect = false;//取消收藏后

    public static boolean ishasopen = false;//跟进工作描述首次打开
    public static boolean isopennonotify = false;//刷新反选

    public static boolean ishasnewpost = false;//发现最新帖子
    public static boolean ishaspost = false;//发现帖子
    public static boolean ishaspostnew = false;//发现新的帖子
    public static boolean ishaspraise = false;//点赞刷新
    public static boolean ischangesdepart = false;//更换所属部门
    public static boolean ischangedepart = false;//修改部门名称
    public static boolean ischangeddepart = false;//删除部门
    public static boolean isputcomment = false;//是否评论

    public static boolean isaddCSUser = false;//是否删除抄送人
    public static boolean isChooseSPUser = false;//是否全部选择了审批人
    public static boolean isNeedRefresh = false;//刷新审批详情
    public static boolean isChooseZSUser = false;//是否全部选择抄送人
    public static boolean isZSsuccess = false;//转审成功
    public static boolean isAgreeSuc = false;//同意审批

    public static boolean isHasCommitNewly= false;//申请审批中
    public static boolean isHasEdit= false;//编辑审批中

    public static boolean needRefreshList= false;//刷新审批消息列表
    public static boolean ishasnewpush= false;//新消息推送
    public static boolean ishasrubut= false;//审批驳回消息推送
    public static boolean ishasnewcomment= false;//新评论消息推送

}
