/*
 * Gson model of the enter-room reply: token, room and user numbers, partner id, a raw
 * partner-config JSON object, room info, the entering user, optional parent-room info and a
 * feature config. Nested static classes describe the partner settings and their parts:
 * resolutions, AV buffers, server addresses, users, logo, marquee text, loss levels, broadcast
 * limits and watermark. Many switches are ints, and the one helper shown tests for exactly 1,
 * while a few settings are booleans or strings. Each field's type must therefore match the JSON
 * value Gson will see.
 */
package com.baijiayun.brtm.models.room;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMIpAddress;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level object Gson fills from the enter-room reply; every nested class below is static, so
 * Gson can build it without an outer instance.
 */
public class LPEnterRoomNative {
    @SerializedName("token")
    public String token;
    @SerializedName("room_no")
    public String roomNumber;
    @SerializedName("user_no")
    public String userNumber;
    @SerializedName("partner_id")
    public String partnerId;
    /**
     * Kept as an untyped JsonObject; nothing here links it to LPPartnerConfig, so typed access
     * needs a separate conversion of this object.
     */
    @SerializedName("partner_config")
    public JsonObject partnerConfig;
    @SerializedName("special_environment")
    public String specialEnvironment;
    /**
     * class_data becomes a BRTMRoomInfo, so only that class's annotated fields are filled.
     */
    @SerializedName("class_data")
    public BRTMRoomInfo roomInfo;
    @SerializedName("user_data")
    public LPEnterRoomUser userData;
    /**
     * LPParentRoomInfo nests another class_data and user_data pair, with the same room type and a
     * parent-user type.
     */
    @SerializedName("parent_room_enter_info")
    public LPParentRoomInfo parentRoomInfo; //双师信息
    @SerializedName("feature_config")
    public BRTMFeatureConfig featureConfig;

    /**
     * Partner settings; as a static nested class with an implicit no-arg constructor, Gson runs
     * its field initializers. Defaults such as udp2tcpDelay 2, liveMaxSpeakers -1, the 720p and
     * 1080p flags true and red-package sensitivity 1 therefore survive when their keys are
     * missing.
     */
    public static class LPPartnerConfig {
        @SerializedName("cloud_record_type")
        public int cloudRecordType;
        @SerializedName("live_definition")
        public LPCourseResolution largeCourseResolution;

        /*直播分发资源*/
        @SerializedName("ms_config")
        public Map<Object, Object> msConfig;
        /**
         * No annotation, so the JSON key is ms.
         */
        public LPServerMS ms;
        @SerializedName("webrtc_codec")
        public String webRTCCodec;

        @SerializedName("webrtc2tcp_delay")
        @Deprecated
        public float webrtc2TcpDelay;
        @SerializedName("webrtc2tcp_delay_v2")
        public float webrtc2TcpDelayV2;
        @SerializedName("udp2tcp_delay")
        public float udp2tcpDelay = 2;
        @SerializedName("av")
        public LPAVConfig avConfig;

        /**
         * The -1 default lets a caller tell a missing key from an explicit 0.
         */
        @SerializedName("live_max_speakers")
        public int liveMaxSpeakers = -1;

        @SerializedName("small_course_resolution")
        public LPCourseResolution smallCourseResolution;
        /**
         * Read by shouldUseDualStream; 0, including the unset default, turns that check off.
         */
        @SerializedName("video_stream_low_height")
        public int videoStreamLowHeight;
        @SerializedName("disable_keep_alive")
        public boolean disableKeepAlive;
        @SerializedName("enable_use_homework")
        public int enableUseHomeWork;
        @SerializedName("live_watermark")
        public LPWaterMark waterMark;
        @SerializedName("small_course_user_gallery_position")
        public String smallClassUserPosition;
        @SerializedName("pure_webrtc_large_class")
        public int pureWebrtcLargeClass;
        @SerializedName("enable_use_dual_stream")
        public boolean enableUseDualStream;
        @SerializedName("live_packet_loss_rate_level")
        public LPPacketLossRate packetLossRate;
        @SerializedName("live_packet_loss_duration")
        public int packetLossDuration;
        @SerializedName("loss_rate_boundary")
        public int lossRateBoundary;
        @SerializedName("progress_bar_color")
        public String progressBarColor;
        @SerializedName("progress_text_color")
        public String progressTextColor;

        @SerializedName("is_video_main")
        public int isVideoMain;       //竖屏标识
        @SerializedName("support_720p")
        public boolean support720p = true;    //是否支持720p
        @SerializedName("support_1080p")
        public boolean support1080p = true;   //是否支持1080p
        /**
         * Values stay untyped Objects, so readers must cast each entry.
         */
        @SerializedName("large_class_definition")
        public HashMap<String, Object> largeClassDefinition;
        @SerializedName("ali_log_url")
        public String aliLogUrl;                       // 阿里云日志
        @SerializedName("ali_log_level")
        public int aliLogLevel;                        //  log level
        @SerializedName("broadcast_trigger_speed")
        public int broadcastTriggerSpeed;              //广播触发速度
        @SerializedName("live_custom_broadcast_signal")
        public LPCustomerBroadcast customerBroadcast;                   //广播内容
        @SerializedName("customer_support_message")
        public String customerDefaultExceptionMessage;
        @SerializedName("course_monitor_upload_url")        //视频监控的url
        public String courseMonitorUploadUrl;
        @SerializedName("course_monitor_fluency")             //是否开启视频监控
        public int courseMonitorFluency;
        @SerializedName("live_feature_tabs")
        public String liveFeatureTabs;                  //配置直播间左侧的feature icons
        @SerializedName("live_student_feature_tabs")
        public String liveStudentFeatureTabs;           //配置直播间左侧的feature icons

        @SerializedName("app_kefu_qq")
        public String AppCustomerServiceQQ;             //客服QQ号码
        @SerializedName("class_end_evaluation_switch")
        public int classEndEvalutionSwitch;             //上课评价开关
        @SerializedName("audition_end_link")
        public String auditionEndLink;                 //试课结束链接
        @SerializedName("audition_end_tip")
        public String auditionEndTip;                    //试课结束提示
        @SerializedName("private_domain")
        public String privateDomain;                     //私有化域名
        @SerializedName("award_config")        //大奖图片和数字图片
        public BRTMAwardConfig[] awardConfig;
        @SerializedName("display_accumulate_users")             //是否显示累计观众
        public int displayAccumulateUsers;
        @SerializedName("enable_assistant_start_class")
        public int enableAssistantStartClass;           //是否可以助教上课
        @SerializedName("disable_play_tcp_with_ijk_lt_version")
        public long disablePlayTcpWithIjkLtVersion;     //小于某个版本，不播放tcp流
        @SerializedName("enable_group_chat_public")
        public int enableGroupChatPublic;               //小组聊天是否公开
        @SerializedName("disable_live_app_triple_ui")
        public int disableLiveAppRripleUi;                //是否禁用app端三分屏UI
        /**
         * A string, unlike the int switches around it; its format is not parsed here.
         */
        @SerializedName("disable_live_room_bottom_menus")
        public String disableLiveRoomBottomMenus;
        @SerializedName("hide_bjy_support_message")
        public int hideBJYSupportMessage;               //隐藏支持信息
        @SerializedName("user_auth_64bits_x")
        public int userAuth64bitsSize;                  //用户权限64 位长度
        @SerializedName("enable_kick_out")
        public int enableKickOut;                       //开启踢出
        @SerializedName("enable_live_chat_translation")
        public int enableLiveChatTranslation;           //是否开启聊天翻译
        @SerializedName("enable_live_question_answer")
        public int enableLiveQuestionAnswer;
        /**
         * Private, yet Gson still fills it by reflection; callers read it through
         * getRaiseHandTimeout.
         */
        @SerializedName("live_raise_hand_timeout")
        private int raiseHandTimeout;                   //举手超时时间
        @SerializedName("live_enable_question_tool")
        public int liveEnableQuestionTool;
        @SerializedName("live_can_whisper")
        public int isLiveCanWhisper;                    //是否能私聊
        @SerializedName("can_whisper_teacher_in_forbid_all_mode")
        public int canWisperTeacherInForbidAllMode;     //全体禁言时是否能私聊老师
        @SerializedName("live_hide_record_status")
        public int liveHideRecordStatus;                //隐藏直播间录制中显示
        @SerializedName("invite_speak_type")
        public int inviteSpeakType;                     //上麦类型
        @SerializedName("live_teacher_label")
        public String teacherLabel;                    //老师标签
        @SerializedName("live_admin_label")
        public String assistantLabel;                   //助教标签
        @SerializedName("live_tcp_foreign_proxy")
        public int liveTCPForeignProxy;                 //tcp 海外代理开关
        @SerializedName("live_udp_foreign_proxy")
        public int liveUDPForeignProxy;                 //udp 海外代理开关
        @SerializedName("live_sync_ppt_video_switch")
        public int liveSyncPPTVideoSwitch;              //ppt 和视频同步显示开关
        @SerializedName("live_blackboard_pages")        //大班黑板数量
        public int liveBlackboardPages;
        @SerializedName("live_1v1_blackboard_pages")    //1v1黑板数量
        public int live1v1BlackboardPages;
        @SerializedName("live_document_max_size")
        public int documentMaxSize;
        /**
         * Each list entry is an untyped map, left for callers to interpret.
         */
        @SerializedName("media_block_config")
        public List<Map<String, Object>> lpMediaBlockConfig;

        @SerializedName("custom_expression")
        public List<BRTMExpressionModel> expressions;       //自定义表情配置



        @SerializedName("not_star_student_interface_type")
        public String notStarStudentInterfaceType;          //非明星班类型页面
        @SerializedName("live_ppt_webview_url_v3")            //直播PPT区域h5 地址
        public String livePPTWebviewUrl;

        @SerializedName("disable_live_speak_request")//是否禁用直播间的举手功能
        public int disableLiveSpeakRequest;

        @SerializedName("live_hourse_lamp")//直播间跑马灯内容
        public LPHorseLamp liveHorseLamp;

        @SerializedName("special_customer")
        public String specialCustomer;    //特定客户ID
        @SerializedName("live_student_speaker_custom_volume")
        public int liveStudentSpeakerCustomVolume;//学生端扬声器自定义音量
        @SerializedName("live_teacher_speaker_custom_volume")
        public int liveTeacherSpeakerCustomVolume;//教师端扬声器自定义音量
        @SerializedName("can_change_presenter")
        public int isEnableSwitchPresenter;
        @SerializedName("live_class_switch_keep_group")     //切换班级后是否保持分组讨论
        public int liveClassSwitchKeepGroup;
        @SerializedName("live_class_switch_keep_group_new")
        public int liveClassSwitchKeepGroupNew;

        /**
         * Held as a String, so a numeric JSON value is read as its text form.
         */
        @SerializedName("enable_multi_whiteboard")//是否开启多白板
        public String enableMultiWhiteboard;

        @SerializedName("live_student_default_audio_on")//学生默认是否开启音频
        public int liveStudentDefaultAudioOn;

        //动画ppt 翻页控制
        @SerializedName("disable_app_live_ppt_animation")
        public int PPTAnimationDisable;

        @SerializedName("live_student_disable_page_change_default")
        public int liveStudentDisablePageChangeDefault;//学生默认禁止翻页

        @SerializedName("small_course_logo")
        public LPSmallCourseLogo smallCourseLogo;

        /*是否开启视频监控图片上传*/
        @SerializedName("enable_upload_monitor_img")
        public boolean enableUploadMonitorImg = false;

        /**
         * Fallback hosts kept beside defaultPicHost below; the list is null when the key is
         * absent.
         */
        @SerializedName("cdn_host_fallbacks")
        public List<String> backupPicHosts;

        @SerializedName("cdn_host_default")
        public String defaultPicHost;

        @SerializedName("disable_live_grant_student_brush")
        public int liveDisableGrantStudentBrush;
        @SerializedName("live_hide_student_camera")
        public int liveHideStudentCamera;
        @SerializedName("live_link_type_consistency")
        public int liveLinkTypeConsistency;
        @SerializedName("live_auto_assistant_document_control_auth")
        public int liveAutoAssistantDocumentControlAuth;
        @SerializedName("live_auto_assistant_paint_auth")
        public int liveAutoAssistantPaintAuth;
        @SerializedName("live_hide_user_list")
        public int liveHideUserList;
        // 红包领取敏感度
        @SerializedName("live_red_package_sensitivity")
        public float liveRedPackageSensitivity = 1;

        /**
         * 是否生成专属课堂
         */
        @SerializedName("enable_generate_course_exp")
        public int enableGenerateCourseExp;
        /**
         * 是否开启上传 zip h5 课件
         */
        @SerializedName("enable_upload_zip_h5_ppt")
        public int enableUploadZipH5PPT;

        /**
         * Only read path for the private raiseHandTimeout; it returns 0 when the reply had no
         * live_raise_hand_timeout key.
         */
        public int getRaiseHandTimeout() {
            return raiseHandTimeout;
        }

        /**
         * True only when a low-stream height is set and the small-course height exceeds it: low
         * 180 with height 360 gives true, and low 360 with height 360 gives false. With
         * videoStreamLowHeight 0 the short-circuit skips smallCourseResolution; with a positive
         * value, smallCourseResolution must be non-null or this throws NullPointerException.
         */
        public boolean shouldUseDualStream() {
            return videoStreamLowHeight > 0 && smallCourseResolution.height > videoStreamLowHeight;
        }

        /**
         * Exactly 1 enables translation; 0, 2 or any other value, including an absent key, gives
         * false.
         */
        public boolean isEnableChatTranslation() {
            return enableLiveChatTranslation == 1;
        }

    }

    /**
     * Video profile; width, height and bitrate use their field names as keys, and frame rate uses
     * frame_per_second. Shared by largeCourseResolution and smallCourseResolution.
     */
    public static class LPCourseResolution {
        public int width;
        public int height;
        @SerializedName("frame_per_second")
        public int framePerSecond;
        public int bitrate;
    }

    /**
     * Buffer settings as floats for speaking, TCP and UDP, with a default, step and maximum for
     * each transport.
     */
    public static class LPAVConfig {
        @SerializedName("buffer_speaking")
        public float bufferSpeaking;
        @SerializedName("buffer_tcp_default")
        public float bufferTcpDefault;
        @SerializedName("buffer_tcp_step")
        public float bufferTcpStep;
        @SerializedName("buffer_tcp_max")
        public float bufferTcpMax;
        @SerializedName("buffer_udp_default")
        public float bufferUdpDefault;
        @SerializedName("buffer_udp_step")
        public float bufferUdpStep;
        @SerializedName("buffer_udp_max")
        public float bufferUdpMax;
        @SerializedName("live_stream_index_unchanged")
        public int indexChange;
    }

    /**
     * Server address; ip, url, proxy and port read keys of those names, with a separate wss_ip and
     * wss_port pair.
     */
    public static class LPServerMS {
        public String ip;
        public String url;
        /**
         * Gson builds each BRTMIpAddress entry from the proxy array; the list is null when the key
         * is absent.
         */
        public List<BRTMIpAddress> proxy;
        public int port;
        @SerializedName("wss_ip")
        public String wssIp;
        @SerializedName("wss_port")
        public int wssPort;
    }

    /**
     * Parent-room user: shares the number, name, role, group and avatar keys with LPEnterRoomUser
     * and adds room_id and token.
     */
    public static class LPEnterRoomParentUser {
        @SerializedName("user_number")
        public String number;
        @SerializedName("user_name")
        public String name;
        @SerializedName("user_role")
        public BRTMConstants.BRTMUserRole type;
        @SerializedName("group_id")
        public int groupId;                 //小组组号
        @SerializedName("user_avatar")
        public String avatar;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("token")
        public String token;

    }

    /**
     * Wraps a room info and a parent user under the same class_data and user_data keys used at the
     * top level.
     */
    public static class LPParentRoomInfo {
        @SerializedName("class_data")
        public BRTMRoomInfo parentRoomInfo;
        @SerializedName("user_data")
        public LPEnterRoomParentUser enterRoomParentUser;
    }

    /**
     * Logo and loading image addresses, read from the url, url2x, background and loading keys.
     */
    public static class LPSmallCourseLogo {
        @SerializedName("url")
        public String loadingCustomIconUrl;
        @SerializedName("url2x")
        public String loadingCustomIconUrl2x;
        @SerializedName("background")
        public String loadingBgUrl;
        @SerializedName("loading")
        public String loadingUrl;
    }

    /**
     * Marquee text with its opacity as a float, color as a string and an int font size.
     */
    public static class LPHorseLamp {
        @SerializedName("value")
        public String value;

        @SerializedName("opacity")
        public float opacity;

        @SerializedName("color")
        public String color;

        @SerializedName("font_size")
        public int fontSize;
    }

    /**
     * The entering user: identity keys as in LPEnterRoomParentUser, plus auth, is_audition,
     * audition_duration and is_org_user.
     */
    public static class LPEnterRoomUser {
        @SerializedName("user_number")
        public String number;
        @SerializedName("user_name")
        public String name;
        @SerializedName("user_role")
        public BRTMConstants.BRTMUserRole type;
        @SerializedName("group_id")
        public int groupId;//小组组号
        @SerializedName("user_avatar")
        public String avatar;
        @SerializedName("auth")
        public String auth;
        @SerializedName("is_audition")
        public int isAudition;
        @SerializedName("audition_duration")
        public int auditionDuration;
        @SerializedName("is_org_user")
        public boolean isOrgUser;
    }

    /**
     * No annotation, so the key is the camel-case packetLossRateLevel inside the
     * live_packet_loss_rate_level object.
     */
    public static class LPPacketLossRate {
        public List<Integer> packetLossRateLevel;

    }

    /**
     * keys and max_length values for custom broadcasts; both are read as given, with no length
     * check here.
     */
    public static class LPCustomerBroadcast {
        public String keys;
        @SerializedName("max_length")
        public int maxLength;
    }

    /**
     * Watermark image address and an int position, read from the url and pos keys.
     */
    public static class LPWaterMark {
        public String url;
        public int pos;
    }
}
