package com.task.engage.net.network;

/**
 * Endpoint paths for the server API, one constant per call. Some paths are shared by two
 * constants, so editing one string leaves its twin on the old path.
 */
public interface NetWorkCodeInfo {
    /**
     * 获取板块跟随职位
     */
    String CATEGORY_REC="/wechat/api/category/rec";
    String SET_COLLECT="/wechat/api/job/collect";
    /**
     * The position enroll path; GET_DETAIL is the detail path.
     */
    String ENROLL="/wechat/api/position/enroll";
    String CATEGORY_HOME_REC="/wechat/api/position/home-rec-category";

    String SEARCH="/wechat/api/position/search";
    String SEARCH_CONFIG="/wechat/api/position/search-config";
    /**
     * Jobs-by-category path; CATEGORY_REC and CATEGORY_HOME_REC are separate endpoints.
     */
    String GET_REC="/wechat/api/position/get-job-by-category";
    String GET_DETAIL="/wechat/api/position/detail";

    /**
     * The banner path; position recommendations use GETRECOMMEND.
     */
    String BANNER="/wechat/api/banner";

    /**
     * 获取板块职位数据
     *
     */
    String INDEXV2="/wechat/api/category";
    String PREFERENCE="/wechat/api/resume/config";
    String PREFERENCE_INFO="/wechat/api/user/getResumeDetail";
    /**
     * Writes resume preferences; PREFERENCE reads the resume config.
     */
    String PREFERENCE_SET="/wechat/api/resume/set";
    /**
     * Differs from PREFERENCE_INFO: this one sits under resume, that one under user.
     */
    String PREFERENCE_INFO_TWO="/wechat/api/resume/detail";
    String TODAY= "/wechat/api/position/today";
    String GETRECOMMEND="/wechat/api/position/recommend";
    String LOGIN="/wechat/api/login/sign";
    String BIND=" /wechat/api/index/bind";
    /**
     * Overall ranking; per-day and per-user rankings use USERDAYRANK and USERRANK below.
     */
    String RANKING="/wechat/api/game/ranking"; //排行榜
    String RELEASE="/wechat/api/version/check";//版本更新
    /*保存用户信息 post*/
    String SAVEUSERINFO="/wechat/api/user/save-user-info";
    /* 每日试玩奖励 排行数据 post*/
    String USERDAYRANK="/wechat/api/game/user-day-ranking";
    /* 获取用户排行详情 排行数据  post*/
    String USERRANK="/wechat/api/game/user-ranking";
    /* 查看更多排名 post*/
    String MORE="/wechat/api/game/ranking-more";
    /* 判断是否可参与退用户提供红包 get*/
    String INVITERED=" /wechat/api/invite/invite-red";
    /* 获取短信验证码 get*/
    String CODE="/wechat/api/login/get-code";
    /* 获取我的邀请 post*/
    String INVITEACCOUNT="/wechat/api/invite/invite-account";
    /* 获取个人用户信息 token post*/
    String ACCOUNTLIST="/wechat/api/user/accountList";
    /* 获取个人用户信息 id post*/
    String ACCOUNTLIST2="/wechat/api/account/account-list";
    /* 获取个人红包记录和分享榜图片 post*/
    String USERACCOUNT="/wechat/api/invite/user-account";
    /* 获取最近邀请 post*/
    String INVITEDATA="/wechat/api/invite/invite-data";
    /* 获取邀请可提现 post*/
    String USERLIST="/wechat/api/invite/user-list";
    /* 获取最近佣金列表 post*/
    String DAYTASKLOG="/wechat/api/account/day-task-log";
    /*获取我的奖励接口 post*/
    String MYAWARD="/wechat/api/user/getUserTaskList";
    /*获取签到名单*/
    String GETSIGNBYLOG="/wechat/api/sign/get-sign-by-log";
    /*添加任务记录*/
    String ADDTASKLOG="/wechat/api/game/add-task-log";
    /*补签 get*/
    String SIGNBYUSER="/wechat/api/sign/sign-by-user";

    /*发布任务接口 */
    String CREATETASK="/wechat/api/task/createTask";

    /*用户签到接口 */
    String SIGNIN="/wechat/api/user/doSignIn";

    /*领取红包*/
    String GETSIGNRED="/wechat/api/user/doReceiveSignRed";

    /*获取提现详细*/
    String WITHDRAWLIST="/wechat/api/account/get-withdraw-config";
    /*获取提现记录*/
    String WITHDRAWLIST2="/wechat/api/account/get-withdraw-list";
    /*获取提现列表*/
    String GETWITHDRAWLIST="/wechat/api/user/getWithdrawList";
    /*获取邀请列表*/
    String GETINVITELIST="/wechat/api/user/getUserInviteList";
    /*邀请红包记录*/
    String GETUSERINVITELIST="/wechat/api/user/getInviteCountLog";
    /*签到状态*/
    String GETSIGNSTATUS="/wechat/api/user/getSignStatus";
    /*账号绑定支付宝*/
    String BINDALIPAY="/wechat/api/account/bind-alipay";
    /*参与任务接口 */
    String JOINTASK="/wechat/api/task/joinTask";
    /*获取提交审核列表 */
    String JOINTASKLIST="/wechat/api/task/joinTaskList";
    /*绑定邀请码*/
    String DOBINDINVITECODE="/wechat/api/user/doBindInviteCode";
    String DOUSERDAREN="/wechat/api/user/doUserDaren";
    /*获取用户自己招聘列表(招聘者) get*/
    String GETJOBLIST="/wechat/api/user/getJobList";
    /*获取用户用户收藏列表(求职者) get*/
    String GETCOLLECTLIST="/wechat/api/user/getCollectList";

    /*获取验证码post*/
    String GETBINDPHONECODE="/wechat/api/user/getBindPhoneCode";
    /*绑定手机post*/
    String BINDPHONE="/wechat/api/user/bindPhone";
    /*商家购买卡get*/
    String BUYCARD="/wechat/api/card/buyCard";
    /*获取卡列表get*/
    String GETCARDLIST="/wechat/api/card/getCardList";
    /*用户获取相应的card get*/
    String GETCARD="/wechat/api/user/getCard";
    /*获取首页数据get*/
    String HOME="/wechat/api/home/getHomeData";
    String NOTICE="/wechat/api/home/getNotice";
    /*城市信息列表get*/
    String CITYLIST="/wechat/api/city";
    /*获取游戏列表get*/
    String GETGAMELIST="/wechat/api/game/list";
    /**
     * Same path as MYAWARD.
     */
    String GETUSERTASKLIST="/wechat/api/user/getUserTaskList";
    /*获取客服get*/
    String SERVICEHELP="/wechat/api/user/help";
    /*点击游戏次数*/
    String ADDPLAYTIME="/wechat/api/game/add-play-time";
    /*游戏视频广告浏览次数*/
    String ADDVIDEONUM="/wechat/api/game/add-video-num";
    /*获取已参与的游戏*/
    String GETJOINED="/wechat/api/game/joined";
    /*获取通知列表*/
    String MESSAGELIST="/wechat/api/news/messageList";
    /**
     * Read side of ADDTASKLOG; both sit under the game path, unlike the task paths further down.
     */
    String TASKLOG="/wechat/api/game/get-task-log";
    /*获取任务详情  post*/
    String GETTASKDETAIL="/wechat/api/task/get-task-detail";
    /**
     * Same path as GETTASKDETAIL just above.
     */
    String GETGETTASKDETAILBY="/wechat/api/task/get-task-detail";
    /*根据id审核任务 post*/
    String AUDITAWARD="/wechat/api/task/checkTaskList";
    /*推荐列表  post*/
    String GETTASKLIST="/wechat/api/task/getTaskList";
    /*我的状态更新 post*/
    String UPDATESUSPENDSTATUS="/wechat/api/task/updateSuspendStatus";
    /*首页提现列表 post*/
    String GETWITHDRAWLISTHOME="/wechat/api/home/getWithdrawList";
    String GETCLOSELIST="/wechat/api/home/getCloseList";
    /*福利状态更新 post*/
    String UPDATEWELFARESTATUS=" /wechat/api/welfare/updateWelfareStatus";
    /*获取任务列表 post*/
    String GETTASKLISTBY="/wechat/api/task/task-list";
    /*提交审核任务 post*/
    String SUBMITTASK="/wechat/api/task/submitTask";
    /*更新任务 post*/
    String UPDATETASK="/wechat/api/task/updateTask";
    /*检查任务 post*/
    String COMMITTTASK="/wechat/api/task/checkTask";
    /*获取参与任务列表 post*/
    String JOINTASKLIST2="/wechat/api/task/join-task-list";
    /*普通上传,目前用于任务提交 post*/
    String UPLOAD="/wechat/api/upload/upload";
    /*通知消息点击量 post*/
    String NEWSCALLBACK="/wechat/api/news/callBack";
    /*获取频道列表 post*/
    String CHANNELLIST="/wechat/api/news/channelList";
    /*获取用户信息 get*/
    String GETUSERINFO="/wechat/api/user/getUserInfo";
}
