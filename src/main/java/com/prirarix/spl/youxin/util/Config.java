/*
 * Holds the app's shared settings. String keys name each kind of request: campus-network login and
 * logout, self-service account, password, plan, MAC binding, payment and transfer actions,
 * registration, and store queries. A few mutable static values sit alongside them. BAIDU and
 * SCHOOL_DIRECTORY are read from system properties once, when the class loads, so a property
 * changed later has no effect unless the field is assigned. url and isConnected are plain public
 * statics that any code may reassign, and every reader sees the current value.
 */
package com.prirarix.spl.youxin.util;

/**
 * Only static members; the values are case-sensitive strings, so their exact spelling, such as
 * "selftokickUser", must be kept.
 */
public class Config {
	
	/**
	 * Connectivity-check address. This is a literal IP address, so reaching it needs no DNS lookup.
	 * A setting: the system property of the same name overrides it.
	 */
	public static String BAIDU = System.getProperty("BAIDU", "http://115.239.210.27");
	/**
	 * Host of the school directory (school list). A setting: the system property of the same name
	 * overrides it.
	 */
	public static String SCHOOL_DIRECTORY = System.getProperty("SCHOOL_DIRECTORY", "http://selfservice.example");
	/**
	 * 请求校园网认证URL
	 */
	public static final String REQ_AUTH = "auth";
	/**
	 * 请求校园网登录URL
	 */
	public static final String REQ_LOGIN = "login";
	
	/**
	 * Logout key in the same unprefixed family as REQ_LOGIN and REQ_AUTH.
	 */
	public static final String REQ_LOGOUT = "logout";
	/**
	 * 请求验证码图片URL
	 */
	public static final String REQ_VALIDCODE = "validcode";

	/**
	 * Unprefixed family: toLogin, toLoginResult, toLoginResultInfo and toLogoutResult. The smp and
	 * srun families below repeat the step names under their own prefix.
	 */
	public static final String REQ_TO_LOGIN = "toLogin";

	/**
	 * smp family: to-login, login, login result and logout keys.
	 */
	public static final String REQ_SMP_TOLOGIN = "smptoLogin";
	
	public static final String REQ_SMP_LOGIN = "smpLogin";
	
	public static final String REQ_SMP_LOGINRESULT = "smpLoginResult";
	
	/**
	 * Result key of the unprefixed family; REQ_TO_LOGINRESULTINFO extends its value with "Info".
	 */
	public static final String REQ_TO_LOGINRESULT = "toLoginResult";
	
	public static final String REQ_TO_LOGINRESULTINFO = "toLoginResultInfo";

	/**
	 * Logout result key of the unprefixed family; it has no smp or srun counterpart here.
	 */
	public static final String REQ_TO_LOGOUTRESULT = "toLogoutResult";
	
	/**
	 * smp logout key, keeping the lowercase "smp" prefix used by the other smp values.
	 */
	public static final String REQ_SMP_LOGOUT = "smpLogout";
	
	/**
	 * srun family repeats the smp layout: to-login, login, login result, logout.
	 */
	public static final String REQ_SRUN_TOLOGIN = "sruntoLogin";
	
	public static final String REQ_SRUN_LOGIN = "srunLogin";
	
	public static final String REQ_SRUN_LOGINRESULT = "srunLoginResult";
	
	/**
	 * srun logout key, the last of the four srun values.
	 */
	public static final String REQ_SRUN_LOGOUT = "srunLogout";
	
	/**
	 * The self-service keys below all start with "self". Many come as a "selfto…" or "selfTo…"
	 * value paired with a plain "self…" one.
	 */
	public static final String REQ_SELF_TO_LOGIN_FRAME = "selftoLoginFrame";//用户自助服务登陆界面框架
	
	public static final String REQ_SELF_TO_LOGIN_PAGE = "selftoLoginPage";//用户自助服务登陆界面
	
	public static final String REQ_SELF_TO_LOGINCONTENTRESULT = "selftoLoginContentResult";//自助服务登陆用户信息
	
	/**
	 * Its value differs from REQ_SELF_TO_LOGINCONTENTRESULT only in lacking "Content".
	 */
	public static final String REQ_SELF_TO_LOGINRESULT = "selftoLoginResult";
	
	public static final String REQ_SELF_TO_USERINFO = "selftoUserInfo";//自助服务用户信息显示
	
	/**
	 * Paired with REQ_SELF_TO_LOGIN ("selftoLogin"), declared just below.
	 */
	public static final String REQ_SELF_LOGIN = "selfLogin";//自助服务登录处理
	

	/** 
	 * 到自助服务平台登陆
	 */
	public static final String REQ_SELF_TO_LOGIN = "selftoLogin";
	
	/** 到自助服务平台修改密码
	 * 
	 */
	public static final String REQ_SELF_TO_MODIFY_PASSWORD = "selftoModifyPassword";
	
	/**
	 * @see 自助服务平台修改密码
	 */
	public static final String REQ_SELF_MODIFY_PASSWORD = "selfmodifyPassword";
	
	/**
	 * 到自助服务平台 更改套餐
	 */
	public static final String REQ_SELF_TO_POLICYCHANGE = "selftoPolicyChange";
	
	/**
	 * 自助服务平台改变策略
	 */
	public static final String REQ_SELF_POLICYCHANGE = "selfPolicyChange";
	
	/**
	 * 到自助服务平台改变策略 确认
	 */
	public static final String REQ_SELF_POLICYCHANGECONFIRM = "selfPolicyChangeConfirm";
	
	/**
	 * 自助服务踢出用户
	 */
	public static final String REQ_SELF_TO_KICKUSER = "selftokickUser";
	/**
	 * Second key of the kick-user pair; its value differs from REQ_SELF_TO_KICKUSER only by "to",
	 * with the lowercase "k" kept.
	 */
	public static final String REQ_SELF_KICKUSER = "selfkickUser";
	
	/**
	 * 自助服务暂停
	 */
	public static final String REQ_SELF_TO_SUSPEND = "selftoSuspend";
	/**
	 * Plain half of the suspend pair; REQ_SELF_TO_SUSPEND is the "selfto" half.
	 */
	public static final String REQ_SELF_SUSPEND = "selfSuspend";
	
	/**
	 * 自助服务恢复
	 */
	public static final String REQ_SELF_TO_RESUME = "selftoResume";
	/**
	 * Plain half of the resume pair, matching REQ_SELF_TO_RESUME.
	 */
	public static final String REQ_SELF_RESUME = "selfResume";
	
	/**
	 * 到绑定终端MAC页面
	 */
	public static final String REQ_SELF_TO_TERMINALMACBINDINFO = "selftoterminalMacbindinfo";
	/**
	 * 绑定终端的MAC地址
	 */
	public static final String REQ_SELF_TERMINALMACBINDINFO = "selfterminalMacbindinfo";
	
	/**
	 * 获取用户到自助服务平台取消绑定MAC地址
	 */
	public static final String REQ_SELF_TO_CANCELUSERMABINFO = "selftocancelUserMabInfo";
	/**
	 * 用户取消绑定MAC地址
	 */
	public static final String REQ_SELF_CANCELUSERMABINFO = "selfcancelUserMabInfo";
	
	/**
	 * 自助服务用户上报校缴费
	 */
	public static final String REQ_SELF_TO_CHARGE = "selftoCharge";
	/**
	 * Plain half of the charge pair, matching REQ_SELF_TO_CHARGE.
	 */
	public static final String REQ_SELF_CHARGE = "selfCharge";
	
	/**
	 * 获取用户到自助服务平台进行激活码激活
	 */
	public static final String REQ_SELF_GETVERIFYCODEACTION = "selfGetVerifyCode";
	/**
	 * 用户使用激活码激活用户
	 */
	public static final String REQ_SELF_ACTIVEVERIFYCODEACTION = "selfActiveVerifyCode";
	
	//未登录情况下 自助服务平台转账操作===================START
	/**
	 * 到自助服务平台转账  账号转账 转出验证
	 */
	public static final String REQ_SELF_TO_TRANSFER = "selftotransfer";
	/**
	 * @see 自助服务平台转账操作 转出
	 */
	public static final String REQ_SELF_TRANSFER = "selftransfer";
	//未登录情况下 自助服务平台转账操作===================END
	
	
	//用户未登录状态，用户到自助服务平台进行首次修改 绑定业务===================START
	/**
	 * 到自助服务平台 用户首次进行绑定业务 
	 */
	public static final String REQ_SELF_TO_OPERATORUSERSELFBINDINFO = "selfToOperatorUserselfBindinfo";
	/**
	 * 自助服务平台 用户首次进行绑定业务操作
	 */
	public static final String REQ_SELF_OPERATORUSERSELFBINDACTION = "selfOperatorUserselfBindAction";
	//用户未登录状态，用户到自助服务平台进行首次修改 绑定业务===================END
	
	//用户未登录状态，用户到自助服务平台进行首次修改 申请业务===================START
	/**
	 * 到自助服务平台账户信息 选择“申请业务” 初始页面
	 */
	public static final String REQ_SELF_TO_OPERATORUSERSELFAPPLYINFO = "selfToOperatorUserselfApplyinfo";
	/**
	 * 申请新账号提交申请
	 */
	public static final String REQ_SELF_OPERATORUSERSELFAPPLYACTION = "selfOperatorUserselfApplyAction";
	//用户未登录状态，用户到自助服务平台进行首次修改 申请业务===================END
	
	
	
	//用户已经登陆，进行修改信息===================START
	/**
	 * 进入用户信息修改页面
	 */
	public static final String REQ_SELF_TO_OPERATORUSERSELFMODIFYINFO = "selfToOperatorUserselfModifyinfo";
	/**
	 * 用户进行信息修改操作
	 */
	public static final String REQ_SELF_OPERATORUSERSELFMODIFYACTION = "selfOperatorUserselfModifyAction";
	//用户已经登陆，进行修改信息===================END
	
	
	//用户已经登陆，申请注销===================START
	/**
	 * 进入注销账户信息页面
	 */
	public static final String REQ_SELF_TO_OPERATORUSERSELFBACKINFO = "selfToOperatorUserselfBackinfo";
	/**
	 * 用户提交注销账户申请
	 */
	public static final String REQ_SELF_OPERATORUSERSELFBACKACTION = "selfOperatorUserselfBackAction";
	//用户已经登陆，申请注销===================END
	
	
	//用户已经登陆，解除绑定===================START
	/**
	 * 进入解除绑定页面
	 */
	public static final String REQ_SELF_TO_OPERATORUSERSELFUNBINDINFO = "selfToOperatorUserselfUnBindinfo";
	/**
	 * 用户提交解除绑定
	 */
	public static final String REQ_SELF_OPERATORUSERSELFUNBINDACTION = "selfOperatorUserselfUnBindAction";
	//用户已经登陆，解除绑定===================END
	
	
	/**
	 * SMP服务器地址
	 */
	public  static String url = "";
	
	/**
	 * 打印日志 true：打开日志 false：不打开
	 */
	public static final boolean IS_PRINT_LOG = true;
	
	/**
	 * 用户登录状态，默认初始化为false
	 * 表示用户未登陆，当用户登陆成功后，把该值设为true
	 */
	public static boolean isConnected = false;

	/**
	 * 优信获取版本信息接口
	 */
	public static final String CHECK_REQ_AUTH = "checkauth";
	
	/**
	 * 查询用户密码
	 */
	public static final String FIND_YOUXIN_USER_PASS = "findAppUserPass";
	
	//发送验证码
	public static final String SMS_YOUXIN_GETVERCOD = "goSmsYouXinGetVerCode";
	
	//验证验证码
	public static final String SMS_YOUXIN_CHCKEVERCOD = "goSmsYouXinCheckVerCode";
	
	//注册用户
	public static final String SMS_YOUXIN_REGEGISTER = "goSmsYouXinRegister";
	
	/**
	 * 根据签名推荐候选人
	 */
	public static final String GET_CANDIDATE_INFOSBYREC = "getCandidateInfosByRec";
	
	/**
	 * 保存候选信息
	 */
	public static final String ADD_CANDIDATE = "addCandidateInfo";
	
	/**
	 * 校验候选电子签名
	 */
	public static final String CHECK_CANDIDATE = "checkCandidate";
	
	/**
	 * 更新候选电子签名
	 */
	public static final String UPDATE_CANDIDATE = "updateCandidate";
	
	/**
	 * 移动商城获取豆豆数量
	 */
	public static final String GET_DOUDOU_COUNT = "getDouDouCount";
	
	/**
	 * 移动商城获取豆豆推荐
	 */
	public static final String GET_DOUDOU_RECOMMEND = "getRecommendDouByDouFrom";
	
	//访问网厅检查用户用户登录
	public static final String GO_WANGTING_CHECKISNEWOROLDUER = "gotoWangTingCheckIsNewOrOldUser";
}
