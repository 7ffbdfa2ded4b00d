package com.zalverix.sport.android;

public final class R {

	public static final class string {
		public static final int text_ack_msg=2131230867;
		public static final int text_delivered_msg=2131230868;
        public static final int text_size_multiplier_inner = 2131230857;
        public static final int text_size_multiplier_normal = 2131230856;
        public static final int text_size_multiplier_outer = 2131230858;
        public static final int the_current_group = 2131231012;
        public static final int the_current_network = 2131231061;
        public static final int time_placeholder = 2131231124;
        public static final int time_separator = 2131231125;
        public static final int title = 2131231233;
        public static final int tumblr_content = 2131230827;
        public static final int tumblr_no_client = 2131230826;
        public static final int tumblr_no_content = 2131230828;
        public static final int tumblr_showword = 2131230825;
        public static final int umeng_example_home_btn_plus = 2131230817;
        
        public static final int umeng_socialize_back = 2131230772;
        public static final int umeng_socialize_cancel_btn_str = 2131230820;
        public static final int umeng_socialize_comment = 2131230770;
        public static final int umeng_socialize_comment_detail = 2131230771;
        public static final int umeng_socialize_content_hint = 2131230819;
        public static final int umeng_socialize_friends = 2131230774;
        public static final int umeng_socialize_img_des = 2131230822;
        public static final int umeng_socialize_laiwang_default_content = 2131230754;
        public static final int umeng_socialize_login = 2131230785;
        public static final int umeng_socialize_login_qq = 2131230784;
        public static final int umeng_socialize_msg_hor = 2131230780;
        public static final int umeng_socialize_msg_min = 2131230779;
        public static final int umeng_socialize_msg_sec = 2131230778;
        public static final int umeng_socialize_near_At = 2131230773;
        public static final int umeng_socialize_network_break_alert = 2131230769;
        public static final int umeng_socialize_send = 2131230775;
        public static final int umeng_socialize_send_btn_str = 2131230821;
        public static final int umeng_socialize_share = 2131230823;
        public static final int umeng_socialize_share_content = 2131230783;
        public static final int umeng_socialize_text_add_custom_platform = 2131230816;
        
        public static final int umeng_socialize_text_authorize = 2131230787;
        public static final int umeng_socialize_text_choose_account = 2131230786;
        public static final int umeng_socialize_text_comment_hint = 2131230791;
        public static final int umeng_socialize_text_douban_key = 2131230813;
        public static final int umeng_socialize_text_friend_list = 2131230792;
        public static final int umeng_socialize_text_laiwang_dynamic_key = 2131230753;
        public static final int umeng_socialize_text_laiwang_key = 2131230752;
        public static final int umeng_socialize_text_loading_message = 2131230807;
        
        public static final int umeng_socialize_text_login_fail = 2131230790;
        public static final int umeng_socialize_text_qq_key = 2131230810;
        public static final int umeng_socialize_text_qq_zone_key = 2131230811;
        public static final int umeng_socialize_text_renren_key = 2131230812;
        public static final int umeng_socialize_text_sina_key = 2131230809;
        public static final int umeng_socialize_text_tencent_key = 2131230808;
        public static final int umeng_socialize_text_tencent_no_connection = 2131230794;
        public static final int umeng_socialize_text_tencent_no_install = 2131230797;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131230795;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131230796;
        public static final int umeng_socialize_text_ucenter = 2131230789;
        public static final int umeng_socialize_text_unauthorize = 2131230788;
        public static final int umeng_socialize_text_visitor = 2131230793;
        public static final int umeng_socialize_text_waitting = 2131230798;
        public static final int umeng_socialize_text_waitting_message = 2131230806;
        public static final int umeng_socialize_text_waitting_qq = 2131230803;
        public static final int umeng_socialize_text_waitting_qzone = 2131230804;
        public static final int umeng_socialize_text_waitting_redirect = 2131230805;
        
        public static final int umeng_socialize_text_waitting_share = 2131230818;
        public static final int umeng_socialize_text_waitting_weixin = 2131230799;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131230800;
        
        public static final int umeng_socialize_text_waitting_yixin = 2131230801;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131230802;
        public static final int umeng_socialize_text_weixin_circle_key = 2131230815;
        public static final int umeng_socialize_text_weixin_key = 2131230814;
        public static final int umeng_socialize_tip_blacklist = 2131230776;
        public static final int umeng_socialize_tip_loginfailed = 2131230777;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131230781;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131230782;
        public static final int unable_to_connect = 2131230972;
        public static final int unable_to_get_loaction = 2131230998;
        public static final int unifiedorder_v3_wx = 2131231214;
        public static final int unregister_from_weixin = 2131231212;
        public static final int user_card = 2131230880;
        public static final int user_name = 2131230963;
        
        public static final int verify_password_null_tip = 2131231149;
        
        public static final int video = 2131230907;
        public static final int viewpager_indicator = 2131231202;
        
        public static final int voice = 2131230929;
        public static final int voice_call = 2131230909;
        
        public static final int whatsapp_content = 2131230831;
        public static final int whatsapp_no_client = 2131230830;
        public static final int whatsapp_no_content = 2131230832;
        public static final int whatsapp_showword = 2131230829;
        public static final int xiangce = 2131230846;//相册
        public static final int yangshengqi = 2131230932;
        
        public static final int year_picker_description = 2131231119;
        public static final int ynote_content = 2131230835;
        public static final int ynote_no_client = 2131230834;
        public static final int ynote_no_content = 2131230836;
        public static final int ynote_showword = 2131230833;
        public static final int you_are_group = 2131231011;

	}
	
	public static final class style {
		public static final int ActionSheetDialogAnimation = 2131099737;
		public static final int ActionSheetDialogStyle = 2131099736;
		public static final int AlertDialogStyle = 2131099735;//自定义的弹出框Style
		public static final int AnimBottom = 2131099710;
		public static final int AnimFade = 2131099718;
		public static final int AnimFade2 = 2131099719;
		public static final int AnimHead = 2131099722;
		public static final int AnimTop = 2131099720;
		public static final int AnimTop2 = 2131099721;
		public static final int Anim_style = 2131099723;
		public static final int Anim_style2 = 2131099724;
		public static final int AppBaseTheme = 2131099667;
		public static final int AppTheme = 2131099668;
		public static final int ButtonBar = 2131099670;
		public static final int ButtonBarButton = 2131099669;
		public static final int ChangGuanLevelRatingBar = 2131099711;//场馆评分
		public static final int ClockAtteningImage = 2131099742;
		public static final int CommentLevelRatingBar = 2131099713;//评价评分
		public static final int CustomCheckboxTheme = 2131099702;
		public static final int DefineprogressBarStyleSmall = 2131099714;
		public static final int Dialog_Fullscreen = 2131099652;
		public static final int FullscreenTheme = 2131099672;
		public static final int HeadScale = 2131099731;
		public static final int MyAlertDialog = 2131099728;//自定义的弹出框Style
		public static final int MyDialog = 2131099741;
		public static final int MyDialogStyle = 2131099727;
		public static final int MyDialogStyleBottom = 2131099729;
		public static final int MyDialogStyleTop = 2131099730;
		public static final int NPWidget = 2131099679;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131099682;
		public static final int NPWidget_Holo_NumberPicker = 2131099681;
		public static final int NPWidget_NumberPicker = 2131099680;
		public static final int Notitle_Fullscreen = 2131099653;
		public static final int PopupAnimation = 2131099709;
		public static final int SampleTheme = 2131099747;//主题Style
		public static final int SampleTheme_Light = 2131099748;//浅色主题Style
		public static final int TextAppearance_TabPageIndicator = 2131099677;
		public static final int Theme_PageIndicatorDefaults = 2131099674;
		public static final int Theme_Transparent = 2131099746;
		public static final int Theme_UMDefault = 2131099663;//默认主题Style
		public static final int Theme_UMDialog = 2131099662;//对话框主题Style
		public static final int Widget = 2131099675;
		public static final int Widget_IconPageIndicator = 2131099678;
		public static final int Widget_TabPageIndicator = 2131099676;
		public static final int ampm_label = 2131099739;
		public static final int bottom_line_edit_text_style = 2131099733;//底边框线条EditText
		public static final int button_green = 2131099699;
		public static final int button_negative = 2131099698;
		public static final int button_next = 2131099695;
		public static final int button_positive = 2131099697;
		public static final int button_white = 2131099696;
		public static final int chat_content_date_style = 2131099715;//时间样式
		public static final int chat_text_date_style = 2131099717;//文本样式
		public static final int chat_text_name_style = 2131099716;//文本样式
		public static final int common_title_IV_left = 2131099743;
		public static final int common_title_TV_center = 2131099744;
		public static final int common_title_TV_right = 2131099745;
		public static final int customBackground = 2131099671;
		public static final int day_of_week_label_condensed = 2131099740;
		public static final int devide_line_eee = 2131099732;
		public static final int dialog_style = 2131099708;
		public static final int divider_view = 2131099694;
		public static final int edittext_style = 2131099705;
		public static final int horizontal_slide = 2131099725;//水平方向滑动
		public static final int lan_DialogWindowAnim = 2131099649;//Dialog自定义动画Style
		public static final int linea_back_gray = 2131099693;
		public static final int linea_item_white_press = 2131099692;
		public static final int menu_style = 2131099706;
		public static final int my_dialog_style = 2131099673;
		public static final int nornal_style = 2131099726;
		public static final int notitleDialog = 2131099651;//无标题
		public static final int pingjiaLevelRatingBar = 2131099712;//评分LevelRatingBar
		public static final int pull_to_refreshlsitview = 2131099700;
		public static final int scrshot_dlg_style = 2131099648;//截图窗口
		public static final int set_style = 2131099707;
		public static final int snapshotDialogWindowAnim = 2131099650;//Dialog自定义动画Style
		public static final int tab_button_sytle = 2131099703;
		public static final int text_10_gray = 2131099691;
		public static final int text_12_black = 2131099683;//黑色12
		public static final int text_12_blue = 2131099687;
		public static final int text_12_gray = 2131099690;
		public static final int text_14_black = 2131099685;
		public static final int text_14_blue = 2131099686;//蓝色14号字体
		public static final int text_15_black = 2131099684;
		public static final int text_15_white = 2131099689;
		public static final int text_18_white = 2131099688;
		public static final int time_label = 2131099738;
		public static final int title_bar = 2131099704;
		public static final int umeng_socialize_action_bar_item_im = 2131099655;
		public static final int umeng_socialize_action_bar_item_tv = 2131099656;
		public static final int umeng_socialize_action_bar_itemlayout = 2131099654;
		public static final int umeng_socialize_dialog_anim_fade = 2131099660;
		public static final int umeng_socialize_dialog_animations = 2131099659;
		public static final int umeng_socialize_divider = 2131099664;
		public static final int umeng_socialize_edit_padding = 2131099666;
		public static final int umeng_socialize_list_item = 2131099665;
		public static final int umeng_socialize_popup_dialog = 2131099658;
		public static final int umeng_socialize_popup_dialog_anim = 2131099657;
		public static final int umeng_socialize_shareboard_animation = 2131099661;
		public static final int weekName = 2131099734;
		public static final int weight_view = 2131099701;
	}

	public static final class styleable {
		
		public static final int[] CircleImageView={
			2130771994, 2130771995
		};

		public static final int[] Emojicon={
			2130772064, 2130772065, 2130772066
		};
		public static final int[] StaggeredGridView = {
			2130771987, 2130771988, 2130772056, 2130772057, 2130772058,
			2130772059, 2130772060, 2130772061, 2130772062, 2130772063
		};
		
		public static final int TitlePageIndicator_android_background=2;//绘制的背景	
		public static final int TitlePageIndicator_android_textColor=1;//绘制字体颜色	
		public static final int TitlePageIndicator_android_textSize=0;//绘制字体大小	
		public static final int TitlePageIndicator_footerColor=5;//footer 绘制颜色	
		public static final int TitlePageIndicator_titlePadding=13;//绘制内间隔	
		public static final int TitlePageIndicator_topPadding=14;//绘制顶部间隔	
		public static final int TitlePageIndicator_clipPadding=4;//裁剪间隔	
		public static final int TitlePageIndicator_selectedColor=3;//选中的颜色	
		public static final int TitlePageIndicator_selectedBold=12;// 选中是否粗体的
		public static final int TitlePageIndicator_footerLineHeight=6;
		public static final int TitlePageIndicator_footerIndicatorStyle=7;
		public static final int TitlePageIndicator_footerIndicatorHeight=8;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
		public static final int TitlePageIndicator_footerPadding=10;
		public static final int TitlePageIndicator_linePosition=11;

		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
		public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int Emojicon_emojiconSize = 0;
		public static final int Emojicon_emojiconTextLength = 2;
		public static final int Emojicon_emojiconTextStart = 1;
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int MyLEDText_fontStyle = 0;
		public static final int MyViewPager_dir = 4;
		public static final int MyViewPager_dot_normal = 0;
		public static final int MyViewPager_dot_selected = 1;
		public static final int MyViewPager_isAutoScroll = 2;
		public static final int MyViewPager_shudu = 3;
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int StaggeredGridView_column_count = 2;
		public static final int StaggeredGridView_column_count_landscape = 4;
		public static final int StaggeredGridView_column_count_portrait = 3;
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		public static final int StaggeredGridView_grid_paddingBottom = 9;
		public static final int StaggeredGridView_grid_paddingLeft = 6;
		public static final int StaggeredGridView_grid_paddingRight = 7;
		public static final int StaggeredGridView_grid_paddingTop = 8;
		public static final int StaggeredGridView_item_margin = 5;
		public static final int StaggeredGridView_numColumns = 1;
		public static final int TitleViewAttrs_centerValue = 2;
		public static final int TitleViewAttrs_leftImageSrc = 1;
		public static final int TitleViewAttrs_rightImageSrc = 0;
		public static final int TitleViewAttrs_rightValue = 3;
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static final int[] ButtonBarContainerTheme = {
			2130771998, 2130771999
		};
		public static final int[] CirclePageIndicator = {
			16842948, 16842964, 2130772006, 2130772008, 2130772010,
			2130772011, 2130772012, 2130772013, 2130772014
		};
		public static final int[] LinePageIndicator = {
			16842964, 2130772006, 2130772007, 2130772008, 2130772009,
			2130772015, 2130772016
		};
		public static final int[] MyLEDText = {
			2130772067
		};
		public static final int[] MyViewPager = {
			2130771989, 2130771990, 2130771991, 2130771992, 2130771993
		};
		public static final int[] NumberPicker = {
			2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
			2130772037, 2130772038, 2130772039, 2130772040, 2130772041
		};
		public static final int[] PullToRefresh = {
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
			2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
			2130771983, 2130771984, 2130771985, 2130771986
		};
		public static final int[] RoundAngleImageView = {
			2130771996, 2130771997
		};
		public static final int[] SlidingMenu = {
			2130772042, 2130772043, 2130772044, 2130772045, 2130772046,
			2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
			2130772052, 2130772053, 2130772054, 2130772055
		};
		public static final int[] TitlePageIndicator = {
			16842901, 16842904, 16842964, 2130772007, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
			2130772023, 2130772024, 2130772025, 2130772026, 2130772027
		};
		public static final int[] TitleViewAttrs = {
			2130772068, 2130772069, 2130772070, 2130772071
		};
		public static final int[] UnderlinePageIndicator = {
			16842964, 2130772007, 2130772028, 2130772029, 2130772030
		};
		public static final int[] ViewPagerIndicator = {
			2130772000, 2130772001, 2130772002, 2130772003, 2130772004,
			2130772005
		};

	};
}
