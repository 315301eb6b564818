/*
 * Holds app-wide constants: charset names, storage folder paths, paging and type values, server
 * address prefixes, the full URL of each server endpoint, and nested classes that group preference
 * keys and request or response field names. Each endpoint URL is BASE_URL plus a path, joined once
 * when the class is initialized. BASE_URL itself is read from the system property
 * kaonaer.base_url, with a built-in default. Most fields are non-final, so code can reassign them
 * at runtime. Reassigning BASE_URL afterwards leaves every endpoint string already built
 * unchanged.
 */
package com.syritec.kaonaer.base;

public class ConstantUtil {

	/**
	 * DEFAULT_CHARSET and ENCODING hold the same charset name, so either gives identical bytes
	 * when passed to String or stream encoding calls.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	public static final String ENCODING = "UTF-8";

	public static final String LOGIN_SET = "login_set";

	/**
	 * The version-like prefix is part of the key text itself, so a different prefix names a
	 * separate key rather than the same one.
	 */
	public static final String IS_FIRST = "1.0.0_is_first";

	/**
	 * The three folder paths share one parent folder, so changing that parent means editing all
	 * three strings.
	 */
	public static String CACHE_PATH = "/comboyahcampuseek/afinal";

	public static String IMAGES_PATH = "/comboyahcampuseek/images";

	public static String DOWNLOAD_PATH = "/comboyahcampuseek/download";

	public static final String STORAGE_PATH = "storagepath";

	public static int SIZEVALUE = 10;

	public static int DEVICETYPEVALUE = 2;

	/**
	 * Being static, final and set to a literal, this is a compile-time constant, so classes that
	 * read it keep the inlined value until they are rebuilt.
	 */
	public static final boolean TestMode_Switch = true;

	public static String APP_NAME = "kaowen";
	// 输入附件属性相关
	public static int IMAGE_SMALL = 1;
	/**
	 * The two image codes differ only by value; since both are non-final, any switch on them
	 * depends on them staying distinct.
	 */
	public static int IMAGE_ADV = 2;

	public static int PAGE_COUNT = 20;

	/**
	 * Read once at class initialization, so the property must be set before ConstantUtil is first
	 * used to take effect. The default ends with a slash because every endpoint path below is
	 * appended directly; a property value without a trailing slash would run the host straight
	 * into the path.
	 */
	public static String BASE_URL = System.getProperty("kaonaer.base_url", "http://api.service.example/");

	/**
	 * SHARE_URL, IMAGE_PREX and VIDEO_PREX are written out in full rather than built from
	 * BASE_URL, so setting the property does not move them.
	 */
	public static String SHARE_URL = "http://203.0.113.10/index.php?s=/Home/Mobile";

	public static String IMAGE_PREX = "http://203.0.113.10";

	public static String VIDEO_PREX = "http://203.0.113.10";
	
	public static String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
	

	/**
	 * Static fields initialize in textual order, so each endpoint must stay below BASE_URL; moved
	 * above it, the concatenation would see null and yield a string starting with "null".
	 */
	public static String API_LOGIN = BASE_URL + "login";
	
	public static String API_GET_ADV_LIST = BASE_URL + "adv.action";

	public static String API_FEEDBACK = BASE_URL + "submitFeedBack.action";

	public static String API_APP_UPDATE = BASE_URL + "appUpdate.action";

	public static String API_get_AllTerms = BASE_URL + "getAllTerms";

	public static String API_searchAllMajors = BASE_URL + "searchAllMajors";

	public static String API_getAuthCode = BASE_URL + "getAuthCode";

	public static String API_GET_USERINFO = BASE_URL + "getInfo";
	public static String API_REGISTER = BASE_URL + "quickReg";
	public static String API_searchCollegeProbabilities = BASE_URL
			+ "searchCollegeProbabilities";
	
	public static String API_searchMajorCategoryProbabilities = BASE_URL
			+ "searchMajorCategoryProbabilities";


	public static String API_searchMajorsByCategory = BASE_URL + "searchMajorsByCategory";
	
	public static String API_searchMajorProbabilities = BASE_URL
			+ "searchMajorProbabilities";

	public static String API_searchCollegeProbabilityByName = BASE_URL
			+ "searchCollegeProbabilityByName";

	public static String API_searchCollegeHistoryScores = BASE_URL
			+ "searchCollegeHistoryScores";

	public static String API_searchCollegeMajorScores = BASE_URL
			+ "searchCollegeMajorScores";
	public static String API_searchEnrollResultBySameCondition = BASE_URL
			+ "searchEnrollResultBySameCondition";

	public static String API_searchColleges = BASE_URL
			+ "searchColleges";

	public static String API_searchCollege = BASE_URL
			+ "searchCollege";
	
	public static String API_UPLOAD_IMAGE = BASE_URL
			+ "uploadHeadImg";
	
	public static String API_SETTINGPSW_AGAIN = BASE_URL
			+ "resetPwd";
	
	public static String API_USER_FEEDBACK = BASE_URL
			+ "saveComments";

	public static String API_UPDATE_USERINFO = BASE_URL + "modifyStudent";

	public static String API_UPDATE_EXPERT_INFO = BASE_URL + "modifyExpert";

	public static String API_COURSE_DETAIL = BASE_URL + "searchMajorDetails";

	public static String API_SCHOOL_DETAIL = BASE_URL + "searchCollegeDetails";

	public static String API_COURSE_BASEINFO = BASE_URL + "searchMajor";

	public static String API_searchCollegeMajors = BASE_URL
			+ "searchCollegeMajors";

	public static String API_SEARCH_COURSE_INSCHOOL = BASE_URL
			+ "searchCollegeByMajor";

	public static String API_SEARCH_MAJORSCORES = BASE_URL
			+ "searchMajorScores";

	public static String API_searchCollegeScoreList = BASE_URL
			+ "searchCollegeScoreList";

	public static String API_searchDistrictScores = BASE_URL
			+ "searchDistrictScores";

	public static String API_modify = BASE_URL
			+ "modify";

	
	public static String API_SEARCHCOURSE_BYKEYWORDS = BASE_URL
			+ "searchMajorsByKeyWord";
	
	public static String API_GETFAVORITEEXPERLIST = BASE_URL
			+ "getExpertList";
	 
	public static String API_GETRECOMMENDEXPERTS = BASE_URL
			+ "getRecommendedExperts";
	 
	public static String API_GETALLUSERTERMS = BASE_URL
			+ "getAllUserTerms";
	
	public static String API_GETSTUDENTINFO = BASE_URL
			+ "getStudentInfo";
	
	public static String API_GETEXPERTINFO = BASE_URL
			+ "getExpertInfo";
	
	public static String API_GETCOMMENTEDLIST = BASE_URL
			+ "getCommentedList";
	
	public static String API_GETPOSTLIST = BASE_URL
			+ "getPostList";
	
	public static String API_FOLLOWEXPERT = BASE_URL
			+ "followExpert";
	
	public static String API_BBS_CREATENEW = BASE_URL
			+ "createPost";

	public static String API_BBS_GETLIST = BASE_URL
		 	+ "mainLatestPosts";

	public static String API_BBS_PARISE = BASE_URL
		 	+ "makePostAttitude";

	public static String API_BBS_DETAIL = BASE_URL
		 	+ "getPostDetail";
 
	public static String API_BBS_COMMENTLIST = BASE_URL
		 	+ "getPostComments";

	public static String API_BBS_PUBLISH = BASE_URL
		 	+ "commentPost";
	
	public static String API_GET_ADVLIST = BASE_URL
		 	+ "getBanner";
	
	public static String API_GET_DEFAULTEXPERT = BASE_URL
			+ "getDefaultExpert";
		
	public static String API_GET_EXPERLIST = BASE_URL
			+ "getExpertsByType";
		
	public static String API_GETCITIES = BASE_URL
			+ "getCitiesByProvinceId";

	public static String API_COMMENTANOTHER = BASE_URL
			+ "commentAnother";

	public static String API_ADDEXPERTEXPERIENCE = BASE_URL
			+ "addExpertExperience";

	public static String API_REMOVEEXPERTEXPERIENCE = BASE_URL
			+ "removeExpertExperience";
	
	public static String API_REMOVEPOST = BASE_URL
			+ "removePost";
	
	/**
	 * From here to API_GET_USER_SINGNIN the endpoints are final and cannot be reassigned. They are
	 * still not compile-time constants, because BASE_URL is not final, so readers see the value
	 * computed at initialization.
	 */
	public static final String API_UPLOAD_PIC = BASE_URL
			+ "uploadIdPhoto";
	
	public static final String API_BIND_MOBILE = BASE_URL
			+ "bindMobile";
	
	public static final String API_GET_HOT_QUESTION = BASE_URL
			+ "getHotPosts";
	
	public static final String API_GET_GOLD_NUM = BASE_URL
			+ "getUserEGoldAmount";
	
	public static final String API_GET_GOLD_FLOW = BASE_URL
			+ "getUserEGoldFlow";
	
	public static final String API_USER_SINGNIN = BASE_URL
			+ "userSignIn";
	
	public static final String API_GET_USER_SINGNIN = BASE_URL
			+ "getUserEGoldAndSignIn";
	
	/**
	 * Endpoints return to non-final from here to the end of the list.
	 */
	public static String API_GETUSERACTIONS = BASE_URL
			+ "getUserActions";
	
	public static String API__MAKE_POST_COMMENT_ATTITUDE = BASE_URL
			+ "makePostCommentAttitude";
	
	public static String API_GETUSER_LIKE_POSTS = BASE_URL + "getUserLikePosts";
	
	public static String API_SEARCH_COLLEGE_JOB = BASE_URL + "searchCollegeJob";
	
	public static String API_GET_BATCHES_LIST = BASE_URL + "searchMajorAdmitBatches";
	
	public static String API_GET_MAJOR_HIS_SCORE = BASE_URL + "searchMajorHistoryScores";
	
	public static String API_SEARCH_MAJOR_JOB = BASE_URL + "searchMajorJob";
	
	public static String API_GET_MY_Answer_LIST = BASE_URL + "getUserPostCommentPosts";
	
	public static String API_GET_MY_ASK_LIST = BASE_URL + "getUserPosts";
	
	/**
	 * Nested classes are static, so their constants are reached as
	 * ConstantUtil.SHARE_PRE.SEARCH_WORDS without any outer instance.
	 */
	public static class SHARE_PRE {
		public static final String SEARCH_WORDS = "search_words";
		public static final String CURRENT_VERSION_CODE = "current_version_code";
		public static final String IS_UPDATE = "is_update";
		public static final String IS_DOWNLOADING = "is_downloading";
		public static final String NO_UPDATE_VERSION_CODE = "no_update_version_code";
		public static final String BAIDU_PUSH = "baidu_push";
		public static final String NO_SHOW_TIME = "no_show_time";
	}

	/**
	 * LOGIN.ACTION has the same text as the path of API_LOGIN, but the two are separate strings,
	 * so changing one does not change the other.
	 */
	public static class LOGIN {
		public static final String ACTION = "login";
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
	}

	public static class GET_HOME_ADV {
		public static final String ACTION = "getHomeAdv";
		public static final String ADV_LIST = "advlist";
		public static final String IMAGE_DATA = "imagedate";
		public static final String IMAGE_DETAIL = "imagedetail";
		/**
		 * Code using these keys compares the string value, so IMAGE_TYPE matches the text
		 * imagatype, not its field name.
		 */
		public static final String IMAGE_TYPE = "imagatype";
		public static final String IMAGE_URL = "imageurl";
	}

	public static class GET_SYSTEM_PROPERTY {
		public static final String ACTION = "getsystemproperty";
		public static final String HOMEGROUPLIST = "homegrouplist";
		public static final String KEYGROUPLIST = "keygrouplist";
		public static final String GROUPID = "groupid";
		public static final String GROUPNAME = "groupname";
		public static final String GROUPIMAGE = "groupimage";
		public static final String GROUPLEVEL = "grouplevel";
	}

	/**
	 * The field shares its enclosing class's name, which Java allows; it is referenced as
	 * SYSTEMPROPERTY.SYSTEMPROPERTY.
	 */
	public static class SYSTEMPROPERTY {
		public static final String SYSTEMPROPERTY = "system_property";
	}

	public static class UPDATAMANAGER {
		public static final String ACTION = "getnewversion";
		public static final String UPDATA = "updata";
		public static final String VERSIONURL = "versionurl";
		public static final String VERSIONINFO = "versioninfo";
		public static final String VERSIONCODE = "versioncode";
	}

	/**
	 * Generic field names used across many requests and responses, such as action, data, code and
	 * message, plus paging keys.
	 */
	public static class Main {
		public static final String DEVICETYPE = "deviceType";
		public static final String URL = "url";

		public static final String COUNT = "count";
		/**
		 * SUCCESS is a String and FAIL an int, so a code read as text is compared to SUCCESS with
		 * equals, not ==, and cannot be compared to FAIL without conversion.
		 */
		public static final String SUCCESS = "1000000";

		public static final int FAIL = -1;

		public static final String ACTION = "action";
		public static final String APPID = "appId";
		public static final String VERSION = "version";

		public static final String PAGEINFO = "pageinfo";
		public static final String PAGE = "page";
		public static final String MESSAGE = "message";
		public static final String CODE = "code";
		public static final String UID = "uId";
		public static final String CURRENTPAGE = "current_page";
		public static final String TOTAL_PAGE = "total_page";
		public static final String KEY_WORD = "keywords";
		public static final String STARTTIME = "startTime";
		public static final String DATA = "data";
		public static final String DATATOTAL = "datatotal";
		public static final String LIST = "list";
		public static final String PAGECOUNT = "pagecount";

	}

	/**
	 * The class defines two feedback endpoints with different paths, API_FEEDBACK and
	 * API_USER_FEEDBACK, alongside these field names.
	 */
	public static class FEEDBACK {
		public static final String ACTION = "feedback";
		public static final String CONTENT = "content";
	}
	
}
