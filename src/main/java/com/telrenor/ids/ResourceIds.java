/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods or instance state. Most fields get a literal in their declaration, and the rest are
 * blank finals that receive their numbers in the static initializer at the end of the class. Once
 * the class is initialized, both kinds hold fixed numbers. Names are declared in plain
 * character-code order, so every name with an upper-case initial precedes every lower-case one.
 * The values climb strictly along that order from 2131755008 to 2131755682, which keeps each value
 * distinct.
 */
package com.telrenor.ids;

/**
 * Declared final, so it cannot be extended, and it holds nothing but the constants below. How a
 * field is set matters to the classes that use it. A field with a literal initializer is a
 * compile-time constant that javac copies into each class using it, so a changed number here only
 * reaches already-compiled callers after they are rebuilt. A field assigned in the static block is
 * read at run time, and its first use from another class triggers initialization of this class.
 */
public final class ResourceIds {

    /**
     * This is the first and smallest value, 2131755008, and each following field is larger. A new
     * entry placed by name must take a number that keeps the sequence rising and distinct, or two
     * names would share one number.
     */
    public static final int APGA = 2131755008;

    public static final int APRPS = 2131755009;

    public static final int APWES = 2131755010;

    /**
     * Names are ordered by character code, not by numeric suffix. Al1 (2131755011) is followed by
     * Al10 (2131755012) through Al19, and Al2 only comes at 2131755022, so the suffix is no guide
     * to a field's value or position.
     */
    public static final int Al1 = 2131755011;

    public static final int Al10 = 2131755012;

    public static final int Al11 = 2131755013;

    public static final int Al12 = 2131755014;

    public static final int Al13 = 2131755015;

    public static final int Al14 = 2131755016;

    public static final int Al15 = 2131755017;

    public static final int Al16 = 2131755018;

    public static final int Al17 = 2131755019;

    public static final int Al18 = 2131755020;

    /**
     * Blank final, given 2131755021 in the static block, which places it between Al18 (2131755020)
     * and Al2 (2131755022). It has no initializer, so it is not a constant expression. It cannot
     * label a switch case or serve as an annotation element value, and other classes load it at
     * run time instead of copying the number in.
     */
    public static final int Al19;

    public static final int Al2 = 2131755022;

    public static final int Al20 = 2131755023;

    public static final int Al21 = 2131755024;

    /**
     * Set in the static block to 2131755025, keeping the step of one from Al21's 2131755024 to
     * Al23's 2131755026. Dropping that assignment would be a compile error, because a blank static
     * final must be definitely assigned exactly once during class initialization.
     */
    public static final int Al22;

    public static final int Al23 = 2131755026;

    public static final int Al24 = 2131755027;

    public static final int Al25 = 2131755028;

    public static final int Al26 = 2131755029;

    /**
     * Al3 (2131755030) follows Al26 (2131755029). In a character-by-character comparison the '3'
     * outranks the '2', so the whole Al2x run comes first.
     */
    public static final int Al3 = 2131755030;

    public static final int Al4 = 2131755031;

    public static final int Al5 = 2131755032;

    public static final int Al6 = 2131755033;

    public static final int Al7 = 2131755034;

    public static final int Al8 = 2131755035;

    public static final int Al9 = 2131755036;

    public static final int EULA_VYOMGALLERY = 2131755037;

    public static final int GLEngine = 2131755038;

    public static final int GalleryRenderer = 2131755039;

    /**
     * Set in the static block, as is IDA below. Together they form a consecutive pair of run-time
     * fields, 2131755040 and 2131755041, between GalleryRenderer at 2131755039 and MainActivity at
     * 2131755042.
     */
    public static final int GalleryView;

    /**
     * The first read of IDA from another class is an active use of this class. That read runs the
     * static block, which assigns all the blank finals in one pass before the value is returned.
     */
    public static final int IDA;

    public static final int MainActivity = 2131755042;

    public static final int OpenGLES1Canvas = 2131755043;

    public static final int OpenGLES2Canvas = 2131755044;

    public static final int OpenGLES2Engine = 2131755045;

    public static final int OpenGLES3Canvas = 2131755046;

    public static final int OptDisplay_dialog_message = 2131755047;

    public static final int OptDisplay_dialog_title = 2131755048;

    /**
     * Run-time value 2131755049. It precedes RENDRER_DATA_IMAGE_DETAILS at 2131755050 because 'B'
     * sorts before 'D' after the shared prefix.
     */
    public static final int RENDRER_DATA_IMAGE_BROWSE_DETAILS;

    public static final int RENDRER_DATA_IMAGE_DETAILS;

    public static final int RENDRER_DATA_IMAGE_FOLDER = 2131755051;

    public static final int RENDRER_DATA_IMAGE_LIST = 2131755052;

    public static final int RotateDevice_dialog_message = 2131755053;

    public static final int RotateDevice_dialog_title = 2131755054;

    /**
     * Run-time value 2131755055. Code that needs this number as a switch label must use a literal
     * or a separately declared constant, because a field assigned in a static initializer is not a
     * constant variable.
     */
    public static final int SELECTED_IMAGE_IDX;

    public static final int ShareActivity = 2131755056;

    public static final int SimpleSwipeDetector = 2131755057;

    public static final int SimpleTwoFingerDoubleTapDetector = 2131755058;

    public static final int VyomGallery_Gallery = 2131755059;

    public static final int VyomGallery_Gallery_BaseTexture = 2131755060;

    public static final int VyomGallery_Gallery_Exclude = 2131755061;

    public static final int VyomGallery_Gallery_IntermediateTexture = 2131755062;

    public static final int VyomGallery_Gallery_OrigTexture = 2131755063;

    public static final int VyomGallery_Gallery_Play = 2131755064;

    public static final int VyomGallery_Gallery_Render = 2131755065;

    public static final int VyomGallery_Gallery_Translate = 2131755066;

    public static final int VyomGallery_Gallery_action_exclude_dialogTag = 2131755067;

    public static final int VyomGallery_Gallery_action_play_settingsTag = 2131755068;

    public static final int VyomGallery_Gallery_autoHideActionbarTag = 2131755069;

    public static final int VyomGallery_Gallery_background_blur_offsetTag = 2131755070;

    public static final int VyomGallery_Gallery_borderColorTag = 2131755071;

    public static final int VyomGallery_Gallery_borderFolderModeTag = 2131755072;

    public static final int VyomGallery_Gallery_borderFullscreenModeTag = 2131755073;

    public static final int VyomGallery_Gallery_borderListModeTag = 2131755074;

    public static final int VyomGallery_Gallery_borderTag = 2131755075;

    public static final int VyomGallery_Gallery_borderThicknessTag = 2131755076;

    public static final int VyomGallery_Gallery_changeTransitionStyleTag = 2131755077;

    public static final int VyomGallery_Gallery_change_transition_style_factTag = 2131755078;

    public static final int VyomGallery_Gallery_continue_all_pics_folder_where_you_left_offTag = 2131755079;

    public static final int VyomGallery_Gallery_continue_folder_where_you_left_offTag = 2131755080;

    public static final int VyomGallery_Gallery_enableReflectionFolderModeLandscapTag = 2131755081;

    public static final int VyomGallery_Gallery_enableReflectionFolderModeTag = 2131755082;

    public static final int VyomGallery_Gallery_enableReflectionFullscreenModeLandscapTag = 2131755083;

    public static final int VyomGallery_Gallery_enableReflectionFullscreenModeTag = 2131755084;

    public static final int VyomGallery_Gallery_enableReflectionListModeLandscapTag = 2131755085;

    public static final int VyomGallery_Gallery_enableReflectionListModeTag = 2131755086;

    public static final int VyomGallery_Gallery_enableReflectionTag = 2131755087;

    public static final int VyomGallery_Gallery_enable_music_selectionTag = 2131755088;

    public static final int VyomGallery_Gallery_flingDelayFactTag = 2131755089;

    public static final int VyomGallery_Gallery_folderListPlaySpeedTag = 2131755090;

    public static final int VyomGallery_Gallery_fullscreenPlaySpeedTag = 2131755091;

    public static final int VyomGallery_Gallery_halt_at_each_photoTag = 2131755092;

    public static final int VyomGallery_Gallery_hideFirstLastImageToastTag = 2131755093;

    /**
     * Assigned 2131755094 in the static block, one below the next field's 2131755095. The 'I' of
     * InPlay sorts before the 'T' of Tag, and that decides which of the two takes the lower
     * number.
     */
    public static final int VyomGallery_Gallery_hideNavigationControlInPlayTag;

    public static final int VyomGallery_Gallery_hideNavigationControlTag;

    public static final int VyomGallery_Gallery_hideTransitionToastTag = 2131755096;

    public static final int VyomGallery_Gallery_hide_actionbarfabTag = 2131755097;

    public static final int VyomGallery_Gallery_innbuiltVideoplayerTag = 2131755098;

    public static final int VyomGallery_Gallery_move_all_photos_on_selectTag = 2131755099;

    public static final int VyomGallery_Gallery_navigationbar_hideTag = 2131755100;

    public static final int VyomGallery_Gallery_open_promo_videoTag = 2131755101;

    public static final int VyomGallery_Gallery_prefSmoothScrollTag = 2131755102;

    public static final int VyomGallery_Gallery_pro_app_linkTag = 2131755103;

    public static final int VyomGallery_Gallery_scroll_In_Slideshow_OnlyTag = 2131755104;

    public static final int VyomGallery_Gallery_select_musicTag = 2131755105;

    public static final int VyomGallery_Gallery_set_backgroundTag = 2131755106;

    public static final int VyomGallery_Gallery_set_muteTag = 2131755107;

    public static final int VyomGallery_Gallery_trans_devide_factTag = 2131755108;

    public static final int VyomGallery_Gallery_transitOnDoubleTapTag = 2131755109;

    public static final int VyomGallery_Gallery_transitOnImageSelectTag = 2131755110;

    public static final int VyomGallery_Gallery_turn_off_notificationTag = 2131755111;

    public static final int VyomGallery_Gallery_view_drawer;

    /**
     * Sits between two groups of names that share its prefix. After that prefix, 'N' sorts above
     * 'G' and below lower-case 'w', so this single field at 2131755113 separates the run ending at
     * 2131755112 from the one starting at 2131755114.
     */
    public static final int VyomGallery_No_Tag = 2131755113;

    public static final int VyomGallery_wallpaper = 2131755114;

    public static final int VyomGallery_wallpaper_BaseTexture = 2131755115;

    public static final int VyomGallery_wallpaper_Exclude = 2131755116;

    public static final int VyomGallery_wallpaper_IntermediateTexture = 2131755117;

    public static final int VyomGallery_wallpaper_OrigTexture = 2131755118;

    public static final int VyomGallery_wallpaper_Play = 2131755119;

    public static final int VyomGallery_wallpaper_Render = 2131755120;

    public static final int VyomGallery_wallpaper_Translate = 2131755121;

    public static final int VyomGallery_wallpaper_autoHideActionbarTag = 2131755122;

    public static final int VyomGallery_wallpaper_hideNavigationControlTag = 2131755123;

    public static final int VyomGallery_wallpaper_innbuiltVideoplayerTag = 2131755124;

    public static final int VyomGallery_wallpaper_prefSmoothScrollTag = 2131755125;

    public static final int VyomGallery_wallpaper_view_drawer = 2131755126;

    public static final int WallpaperGLSurfaceView = 2131755127;

    /**
     * First lower-case name, 2131755128, one above the last upper-case entry's 2131755127. In
     * character order every capital letter sorts before every small letter, which is why this
     * block follows the capitalized names instead of mixing with them.
     */
    public static final int abc_action_bar_home_description = 2131755128;

    public static final int abc_action_bar_up_description = 2131755129;

    public static final int abc_action_menu_overflow_description = 2131755130;

    public static final int abc_action_mode_done = 2131755131;

    public static final int abc_activity_chooser_view_see_all = 2131755132;

    public static final int abc_activitychooserview_choose_application = 2131755133;

    public static final int abc_capital_off = 2131755134;

    public static final int abc_capital_on = 2131755135;

    public static final int abc_font_family_body_1_material = 2131755136;

    public static final int abc_font_family_body_2_material = 2131755137;

    public static final int abc_font_family_button_material = 2131755138;

    public static final int abc_font_family_caption_material = 2131755139;

    public static final int abc_font_family_display_1_material = 2131755140;

    public static final int abc_font_family_display_2_material = 2131755141;

    public static final int abc_font_family_display_3_material = 2131755142;

    public static final int abc_font_family_display_4_material = 2131755143;

    public static final int abc_font_family_headline_material = 2131755144;

    public static final int abc_font_family_menu_material = 2131755145;

    public static final int abc_font_family_subhead_material = 2131755146;

    public static final int abc_font_family_title_material = 2131755147;

    public static final int abc_menu_alt_shortcut_label = 2131755148;

    public static final int abc_menu_ctrl_shortcut_label = 2131755149;

    public static final int abc_menu_delete_shortcut_label = 2131755150;

    public static final int abc_menu_enter_shortcut_label = 2131755151;

    public static final int abc_menu_function_shortcut_label = 2131755152;

    public static final int abc_menu_meta_shortcut_label = 2131755153;

    public static final int abc_menu_shift_shortcut_label = 2131755154;

    public static final int abc_menu_space_shortcut_label = 2131755155;

    public static final int abc_menu_sym_shortcut_label = 2131755156;

    public static final int abc_prepend_shortcut_label = 2131755157;

    public static final int abc_search_hint = 2131755158;

    public static final int abc_searchview_description_clear = 2131755159;

    public static final int abc_searchview_description_query = 2131755160;

    public static final int abc_searchview_description_search = 2131755161;

    public static final int abc_searchview_description_submit = 2131755162;

    public static final int abc_searchview_description_voice = 2131755163;

    public static final int abc_shareactionprovider_share_with = 2131755164;

    public static final int abc_shareactionprovider_share_with_application = 2131755165;

    public static final int abc_toolbar_collapse_description = 2131755166;

    public static final int about_copyright = 2131755167;

    public static final int about_label = 2131755168;

    public static final int about_license = 2131755169;

    public static final int about_text = 2131755170;

    public static final int accept = 2131755171;

    public static final int action_about = 2131755172;

    public static final int action_about_summury = 2131755173;

    public static final int action_delete = 2131755174;

    public static final int action_grant_permistion_sdcard = 2131755175;

    public static final int action_help = 2131755176;

    public static final int action_help_summury = 2131755177;

    public static final int action_invite = 2131755178;

    public static final int action_more_apps = 2131755179;

    public static final int action_more_apps_summury = 2131755180;

    public static final int action_play_settings = 2131755181;

    public static final int action_reset = 2131755182;

    public static final int action_settings = 2131755183;

    public static final int actionbar_autohide_title = 2131755184;

    public static final int activity_request = 2131755185;

    public static final int ad_attribution = 2131755186;

    public static final int add_button_content_description = 2131755187;

    public static final int add_pack_fail_prompt_update_play_link = 2131755188;

    public static final int add_pack_fail_prompt_update_whatsapp = 2131755189;

    /**
     * add_sticker (2131755190) and add_sticker_conf_msg (2131755191) are both assigned in the
     * static block, while add_sticker_dialog_msg onward carry literals. The two kinds interleave
     * freely, so how a field is initialized says nothing about its value range.
     */
    public static final int add_sticker;

    public static final int add_sticker_conf_msg;

    public static final int add_sticker_dialog_msg = 2131755192;

    public static final int add_sticker_msg = 2131755193;

    public static final int add_sticker_title = 2131755194;

    public static final int add_to_whatsapp = 2131755195;

    public static final int advance_settings_screen_title = 2131755196;

    /**
     * The lower-case al run repeats the Al pattern 186 values higher: Al1 is 2131755011 and al1 is
     * 2131755197.
     */
    public static final int al1 = 2131755197;

    public static final int al10 = 2131755198;

    /**
     * From here the lower-case run mixes literal and run-time fields. For example, al11 is set in
     * the static block to 2131755199 and al12 has the literal 2131755200. Both hold fixed numbers
     * once the class is loaded, but only al12 can be inlined by the compiler.
     */
    public static final int al11;

    public static final int al12 = 2131755200;

    public static final int al13;

    public static final int al14;

    public static final int al15;

    public static final int al16;

    public static final int al17 = 2131755205;

    public static final int al18;

    public static final int al19;

    public static final int al2 = 2131755208;

    public static final int al20;

    public static final int al21 = 2131755210;

    public static final int al22 = 2131755211;

    public static final int al23 = 2131755212;

    public static final int al24 = 2131755213;

    public static final int al25;

    public static final int al26 = 2131755215;

    public static final int al3;

    public static final int al4 = 2131755217;

    public static final int al5;

    public static final int al6 = 2131755219;

    public static final int al7;

    public static final int al8 = 2131755221;

    public static final int al9;

    /**
     * Follows al9 because the digit '9' has a smaller character code than the letter 'b'. Its
     * value, 2131755223, is one more than al9's 2131755222.
     */
    public static final int albums_preference = 2131755223;

    /**
     * Comes after albums_preference because 'l' follows 'b'. Names are ordered by raw character
     * codes, so the capital P inside does not change its place.
     */
    public static final int allPicsMode = 2131755224;

    /**
     * The bare prefix sorts first, then app_desc1, app_desc10 to app_desc13, and only then
     * app_desc2. That gives app_desc13 the value 2131755230 and app_desc2 the value 2131755231.
     */
    public static final int app_desc = 2131755225;

    public static final int app_desc1 = 2131755226;

    public static final int app_desc10 = 2131755227;

    public static final int app_desc11 = 2131755228;

    public static final int app_desc12 = 2131755229;

    public static final int app_desc13 = 2131755230;

    public static final int app_desc2 = 2131755231;

    public static final int app_desc3 = 2131755232;

    public static final int app_desc4 = 2131755233;

    public static final int app_desc5 = 2131755234;

    public static final int app_desc6 = 2131755235;

    public static final int app_desc7 = 2131755236;

    public static final int app_desc8 = 2131755237;

    public static final int app_desc9 = 2131755238;

    public static final int app_exit_msg = 2131755239;

    public static final int app_id = 2131755240;

    public static final int app_intro = 2131755241;

    public static final int app_name = 2131755242;

    public static final int app_uri_desc = 2131755243;

    public static final int appbar_scrolling_view_behavior = 2131755244;

    public static final int aprak = 2131755245;

    public static final int arrow_content_desc = 2131755246;

    public static final int attention = 2131755247;

    public static final int audio_file_not_found = 2131755248;

    public static final int autoplay_reward_ad_summary = 2131755249;

    public static final int autoplay_reward_ad_title = 2131755250;

    public static final int background_image_path = 2131755251;

    public static final int banner_ad_unit_id = 2131755252;

    public static final int banner_sticker_details_ad_unit_id = 2131755253;

    public static final int banner_sticker_pack_ad_unit_id = 2131755254;

    public static final int borderColor_title = 2131755255;

    public static final int borderFolderMode_title = 2131755256;

    public static final int borderFullscreenMode_title = 2131755257;

    public static final int borderListMode_title = 2131755258;

    public static final int borderThickness_title = 2131755259;

    public static final int border_settings_title = 2131755260;

    public static final int border_title = 2131755261;

    public static final int bottom_sheet_behavior = 2131755262;

    public static final int bugreport_description = 2131755263;

    public static final int bugreport_title = 2131755264;

    public static final int caller_id_summury = 2131755265;

    public static final int caller_id_title = 2131755266;

    /**
     * camera (2131755267) and cancel (2131755268) are both run-time fields, followed by cancelling
     * at 2131755269 with a literal. cancel sorts before cancelling because a prefix comes before
     * its longer extensions.
     */
    public static final int camera;

    public static final int cancel;

    public static final int cancelling = 2131755269;

    public static final int cannot_find_play_store = 2131755270;

    /**
     * The numbering skips here. change_picture is 2131755271 and the next field holds 2131755274,
     * so adjacent fields cannot be assumed to differ by exactly one.
     */
    public static final int change_picture = 2131755271;

    public static final int character_counter_content_description = 2131755274;

    public static final int character_counter_pattern = 2131755275;

    public static final int color_key = 2131755276;

    public static final int color_picker_content_desc = 2131755277;

    /**
     * Another skip of one value: color_picker_content_desc ends at 2131755277 and this field
     * starts the next group at 2131755279.
     */
    public static final int common_google_play_services_enable_button = 2131755279;

    public static final int common_google_play_services_enable_text = 2131755280;

    public static final int common_google_play_services_enable_title = 2131755281;

    public static final int common_google_play_services_install_button = 2131755282;

    public static final int common_google_play_services_install_text = 2131755283;

    public static final int common_google_play_services_install_title = 2131755284;

    public static final int common_google_play_services_notification_channel_name = 2131755285;

    public static final int common_google_play_services_notification_ticker = 2131755286;

    public static final int common_google_play_services_unknown_issue = 2131755287;

    public static final int common_google_play_services_unsupported_text = 2131755288;

    public static final int common_google_play_services_update_button = 2131755289;

    public static final int common_google_play_services_update_text = 2131755290;

    public static final int common_google_play_services_update_title = 2131755291;

    public static final int common_google_play_services_updating_text = 2131755292;

    public static final int common_google_play_services_wear_update_text = 2131755293;

    public static final int common_open_on_phone = 2131755294;

    public static final int common_signin_button_text = 2131755295;

    public static final int common_signin_button_text_long = 2131755296;

    public static final int continue_all_pics_folder_where_you_left_off_title = 2131755297;

    public static final int continue_folder_where_you_left_off_title = 2131755298;

    public static final int continue_str = 2131755299;

    public static final int copy = 2131755300;

    public static final int create_sticker;

    public static final int data_column = 2131755302;

    /**
     * Value 2131755304 follows data_column's 2131755302, leaving one number between them that no
     * field here takes.
     */
    public static final int delete = 2131755304;

    /**
     * delete_message and delete_message2 take 2131755305 and 2131755306 in the static block. The
     * shorter name sorts first because it is a prefix of the longer one.
     */
    public static final int delete_message;

    public static final int delete_message2;

    /**
     * deselectall, dest_file_location and details are three consecutive run-time fields,
     * 2131755307 to 2131755309. details_pack_already_added then continues with the literal
     * 2131755310.
     */
    public static final int deselectall;

    public static final int dest_file_location;

    public static final int details;

    public static final int details_pack_already_added = 2131755310;

    public static final int dev_id = 2131755311;

    public static final int dialog_cancel = 2131755312;

    public static final int dialog_no = 2131755313;

    public static final int dialog_ok;

    public static final int dot = 2131755315;

    public static final int draw_image_detail_transition = 2131755316;

    public static final int draw_image_detail_transition_landscap = 2131755317;

    public static final int draw_image_folder_transition = 2131755318;

    public static final int draw_image_folder_transition_landscap = 2131755319;

    public static final int draw_image_list_transition = 2131755320;

    public static final int draw_image_list_transition_landscap = 2131755321;

    public static final int draw_message = 2131755322;

    public static final int edit;

    public static final int empty_sticker_pack_msg = 2131755324;

    public static final int enableReflectionFolderMode_title = 2131755325;

    public static final int enableReflectionFullscreenMode_title = 2131755326;

    public static final int enableReflectionListMode_title = 2131755327;

    public static final int enableReflection_title = 2131755328;

    public static final int enable_music_selection_title = 2131755329;

    public static final int error_adding_sticker_pack = 2131755330;

    /**
     * The suffix order here runs 0, 1, 10 to 19, 2, 20 to 29 and so on. As a result,
     * error_gallery_renderer_2 holds 2131755343 while error_gallery_renderer_10 holds the smaller
     * 2131755333, so a number computed from the numeric suffix would not match the table.
     */
    public static final int error_gallery_renderer_0 = 2131755331;

    public static final int error_gallery_renderer_1 = 2131755332;

    public static final int error_gallery_renderer_10 = 2131755333;

    public static final int error_gallery_renderer_11 = 2131755334;

    public static final int error_gallery_renderer_12 = 2131755335;

    public static final int error_gallery_renderer_13 = 2131755336;

    public static final int error_gallery_renderer_14 = 2131755337;

    public static final int error_gallery_renderer_15 = 2131755338;

    public static final int error_gallery_renderer_16 = 2131755339;

    public static final int error_gallery_renderer_17 = 2131755340;

    public static final int error_gallery_renderer_18 = 2131755341;

    public static final int error_gallery_renderer_19 = 2131755342;

    public static final int error_gallery_renderer_2 = 2131755343;

    public static final int error_gallery_renderer_20 = 2131755344;

    public static final int error_gallery_renderer_21 = 2131755345;

    public static final int error_gallery_renderer_22 = 2131755346;

    public static final int error_gallery_renderer_23 = 2131755347;

    public static final int error_gallery_renderer_24 = 2131755348;

    public static final int error_gallery_renderer_25 = 2131755349;

    public static final int error_gallery_renderer_26 = 2131755350;

    public static final int error_gallery_renderer_27 = 2131755351;

    public static final int error_gallery_renderer_28 = 2131755352;

    public static final int error_gallery_renderer_29 = 2131755353;

    public static final int error_gallery_renderer_3 = 2131755354;

    public static final int error_gallery_renderer_30 = 2131755355;

    public static final int error_gallery_renderer_31 = 2131755356;

    public static final int error_gallery_renderer_32 = 2131755357;

    /**
     * The only run-time field in the error_gallery_renderer sequence. It is assigned 2131755358,
     * filling the slot between _32 at 2131755357 and _34 at 2131755359.
     */
    public static final int error_gallery_renderer_33;

    public static final int error_gallery_renderer_34 = 2131755359;

    public static final int error_gallery_renderer_35 = 2131755360;

    public static final int error_gallery_renderer_36 = 2131755361;

    public static final int error_gallery_renderer_37 = 2131755362;

    public static final int error_gallery_renderer_38 = 2131755363;

    public static final int error_gallery_renderer_39 = 2131755364;

    public static final int error_gallery_renderer_4 = 2131755365;

    public static final int error_gallery_renderer_40 = 2131755366;

    public static final int error_gallery_renderer_41 = 2131755367;

    public static final int error_gallery_renderer_42 = 2131755368;

    public static final int error_gallery_renderer_43 = 2131755369;

    public static final int error_gallery_renderer_44 = 2131755370;

    /**
     * Placed after _44 rather than next to _4. After the shared prefix ending in 4, '_' (code 95)
     * is larger than '4' (code 52), so _44 at 2131755370 precedes _4_1 at 2131755371.
     */
    public static final int error_gallery_renderer_4_1 = 2131755371;

    public static final int error_gallery_renderer_5 = 2131755372;

    public static final int error_gallery_renderer_6 = 2131755373;

    public static final int error_gallery_renderer_7 = 2131755374;

    public static final int error_gallery_renderer_8 = 2131755375;

    public static final int error_gallery_renderer_9 = 2131755376;

    public static final int error_message = 2131755377;

    public static final int eula_content = 2131755378;

    public static final int exclude = 2131755379;

    public static final int exclude_confirm = 2131755380;

    public static final int excluded_folders = 2131755381;

    public static final int excluded_tips = 2131755382;

    public static final int exit = 2131755383;

    public static final int external_sd_card_permission_dialog_msg = 2131755384;

    public static final int external_sd_card_permission_dialog_title = 2131755385;

    public static final int external_sd_card_uri = 2131755386;

    public static final int fab_transformation_scrim_behavior = 2131755387;

    public static final int fab_transformation_sheet_behavior = 2131755388;

    public static final int fb_banner_ad_unit_id = 2131755389;

    public static final int fb_intestitial_ad_unit_id = 2131755390;

    public static final int fb_native_back_ad_unit_id = 2131755391;

    public static final int fb_native_banner_ad_unit_id = 2131755392;

    public static final int fb_native_sticker_pack_ad_unit_id = 2131755393;

    /**
     * Holds 2131755395. The preceding field ends at 2131755393, leaving one number between them
     * that no field here takes.
     */
    public static final int first_image = 2131755395;

    public static final int fling_delay_fact_title = 2131755396;

    public static final int folder_settings_screen_title = 2131755397;

    public static final int folders = 2131755398;

    public static final int gallery_black_color = 2131755399;

    public static final int gallery_data = 2131755400;

    public static final int gallery_detaiil_land_transition = 2131755401;

    public static final int gallery_detail_transition = 2131755402;

    public static final int gallery_folder_land_transition = 2131755403;

    public static final int gallery_folder_map = 2131755404;

    public static final int gallery_folder_transition = 2131755405;

    public static final int gallery_screen_land_transition = 2131755406;

    public static final int gallery_screen_transition = 2131755407;

    public static final int gallery_transtion_speed = 2131755408;

    public static final int gallery_white_color = 2131755409;

    /**
     * A wider skip: gallery_white_color is 2131755409 and this field is 2131755415, so the five
     * values between them belong to no field in this class.
     */
    public static final int halt_at_each_photo_summary = 2131755415;

    public static final int halt_at_each_photo_title = 2131755416;

    public static final int help_page1 = 2131755417;

    public static final int help_page10 = 2131755418;

    public static final int help_page11 = 2131755419;

    public static final int help_page12 = 2131755420;

    public static final int help_page13 = 2131755421;

    public static final int help_page14 = 2131755422;

    public static final int help_page15 = 2131755423;

    public static final int help_page16 = 2131755424;

    public static final int help_page17 = 2131755425;

    public static final int help_page18 = 2131755426;

    public static final int help_page19 = 2131755427;

    public static final int help_page2 = 2131755428;

    public static final int help_page20 = 2131755429;

    public static final int help_page21 = 2131755430;

    public static final int help_page22 = 2131755431;

    public static final int help_page3 = 2131755432;

    public static final int help_page4 = 2131755433;

    public static final int help_page5 = 2131755434;

    public static final int help_page6 = 2131755435;

    public static final int help_page7 = 2131755436;

    public static final int help_page8 = 2131755437;

    public static final int help_page9 = 2131755438;

    public static final int help_summury = 2131755439;

    public static final int help_title = 2131755440;

    public static final int hidden_album_load_msg = 2131755441;

    public static final int hide = 2131755442;

    public static final int hideAlbums = 2131755443;

    public static final int hide_actionbarfab_title = 2131755444;

    public static final int hide_bottom_view_on_scroll_behavior = 2131755445;

    public static final int hide_confirm = 2131755446;

    public static final int hide_first_last_image_toast_title = 2131755447;

    public static final int hide_navigationfabInPlay_title = 2131755448;

    public static final int hide_navigationfab_title = 2131755449;

    public static final int hide_transition_toast_title = 2131755450;

    public static final int hue_cursor_content_desc = 2131755451;

    public static final int hue_view_content_desc = 2131755452;

    /**
     * Ten consecutive values, from 2131755453 for id0 to 2131755462 for id9. With single-digit
     * suffixes, character order and numeric order agree, so here idN equals 2131755453 plus N.
     */
    public static final int id0 = 2131755453;

    public static final int id1 = 2131755454;

    public static final int id2 = 2131755455;

    public static final int id3 = 2131755456;

    public static final int id4 = 2131755457;

    public static final int id5 = 2131755458;

    public static final int id6 = 2131755459;

    public static final int id7 = 2131755460;

    public static final int id8 = 2131755461;

    public static final int id9 = 2131755462;

    public static final int image_file_key = 2131755463;

    public static final int inbuilt_videoplayer_title = 2131755464;

    public static final int info_screen_tray_icon = 2131755465;

    public static final int info_send_email_to_prompt = 2131755466;

    public static final int installation_error_msg = 2131755467;

    public static final int interstitial_sticker_details_ad_unit_id = 2131755468;

    public static final int interstitial_sticker_pack_ad_unit_id = 2131755469;

    public static final int intestitial_ad_unit_id = 2131755470;

    public static final int invitation_cta = 2131755471;

    public static final int invitation_custom_image = 2131755472;

    public static final int invitation_deep_link = 2131755473;

    public static final int invitation_message = 2131755474;

    public static final int invitation_title = 2131755475;

    /**
     * k1 to k9 run from 2131755477 to 2131755485, one apart, so kN equals 2131755476 plus N. The
     * value 2131755476 itself belongs to no field here.
     */
    public static final int k1 = 2131755477;

    public static final int k2 = 2131755478;

    public static final int k3 = 2131755479;

    public static final int k4 = 2131755480;

    public static final int k5 = 2131755481;

    public static final int k6 = 2131755482;

    public static final int k7 = 2131755483;

    public static final int k8 = 2131755484;

    public static final int k9 = 2131755485;

    public static final int key_color = 2131755486;

    public static final int key_color_original = 2131755487;

    public static final int key_theme = 2131755488;

    public static final int landscap_transitions_title = 2131755489;

    /**
     * Holds 2131755491, two above landscap_transitions_title's 2131755489.
     */
    public static final int last_image = 2131755491;

    public static final int more = 2131755492;

    public static final int more_info_button = 2131755493;

    public static final int move = 2131755494;

    public static final int mtrl_chip_close_icon_content_description = 2131755495;

    public static final int na_dialog_message = 2131755496;

    public static final int native_back_ad_unit_id = 2131755497;

    public static final int native_banner_ad_unit_id = 2131755498;

    public static final int native_banner_sticker_pack_ad_unit_id = 2131755499;

    public static final int native_sticker_details_ad_unit_id = 2131755500;

    public static final int native_sticker_pack_ad_unit_id = 2131755501;

    public static final int navigationbar_hide_title = 2131755502;

    /**
     * Run-time value 2131755503. no sorts before no_images_found as its prefix, and
     * no_images_found takes 2131755504.
     */
    public static final int no;

    public static final int no_images_found = 2131755504;

    /**
     * After no_images_found at 2131755504 the numbering skips two values, so ok is 2131755507.
     */
    public static final int ok = 2131755507;

    /**
     * open and operation_failed get 2131755508 and 2131755509 in the static block, directly before
     * operation_failed_error_msg's literal 2131755510.
     */
    public static final int open;

    public static final int operation_failed;

    public static final int operation_failed_error_msg = 2131755510;

    public static final int order_by_date_asc = 2131755511;

    public static final int order_by_date_desc = 2131755512;

    public static final int order_by_name_asc = 2131755513;

    public static final int order_by_name_desc = 2131755514;

    public static final int pack_name_key = 2131755515;

    public static final int password_toggle_content_description = 2131755516;

    public static final int path_password_eye = 2131755517;

    public static final int path_password_eye_mask_strike_through = 2131755518;

    public static final int path_password_eye_mask_visible = 2131755519;

    public static final int path_password_strike_through = 2131755520;

    public static final int pic_image = 2131755521;

    public static final int play = 2131755522;

    public static final int play_as_hologram = 2131755523;

    public static final int play_as_vr = 2131755524;

    public static final int portrait_transitions_title = 2131755525;

    public static final int pref_background_blur_offset_title = 2131755526;

    public static final int pref_change_transition_style_fact_title = 2131755527;

    public static final int pref_change_transition_style_title = 2131755528;

    public static final int pref_draw_image_detail_transition_summary = 2131755529;

    public static final int pref_draw_image_detail_transition_title = 2131755530;

    public static final int pref_draw_image_folder_transition_summary = 2131755531;

    public static final int pref_draw_image_folder_transition_title = 2131755532;

    public static final int pref_draw_image_list_transition_summary = 2131755533;

    public static final int pref_draw_image_list_transition_title = 2131755534;

    public static final int pref_folder_duration_summary = 2131755535;

    public static final int pref_folder_duration_title = 2131755536;

    public static final int pref_move_all_photos_on_select_title = 2131755537;

    public static final int pref_screen_bgcolor_summary = 2131755538;

    public static final int pref_screen_bgcolor_title = 2131755539;

    public static final int pref_scroll_In_Slideshow_Only_title = 2131755540;

    public static final int pref_smooth_scroll_summary = 2131755541;

    public static final int pref_smooth_scroll_title = 2131755542;

    public static final int pref_transit_on_doubleTap_title = 2131755543;

    public static final int pref_transit_on_imageSelect_title = 2131755544;

    public static final int privacy_policy = 2131755545;

    public static final int pro_app_link_summary = 2131755546;

    public static final int pro_app_link_title = 2131755547;

    /**
     * One value is skipped before this field: pro_app_link_title is 2131755547 and this is
     * 2131755549.
     */
    public static final int promo_video_id = 2131755549;

    public static final int promo_video_title = 2131755550;

    public static final int rate_us_summury = 2131755551;

    public static final int rate_us_title = 2131755552;

    public static final int reflection_settings_title = 2131755553;

    public static final int remove = 2131755554;

    public static final int reward_ad_completed = 2131755555;

    public static final int reward_ad_not_loaded = 2131755556;

    public static final int reward_ad_unit_id = 2131755557;

    public static final int reward_button = 2131755558;

    public static final int reward_dialog_msg = 2131755559;

    public static final int reward_settings_screen_summary = 2131755560;

    public static final int reward_settings_screen_title = 2131755561;

    /**
     * rotate_left and rotate_right are both run-time fields, 2131755562 and 2131755563. 'l'
     * sorting before 'r' sets which one is lower.
     */
    public static final int rotate_left;

    public static final int rotate_right;

    public static final int rta_dialog_message = 2131755564;

    public static final int rta_dialog_ok = 2131755565;

    public static final int rta_dialog_title = 2131755566;

    /**
     * s1 to s7 run from 2131755567 to 2131755573, one apart, so sN is 2131755566 plus N.
     */
    public static final int s1 = 2131755567;

    public static final int s2 = 2131755568;

    public static final int s3 = 2131755569;

    public static final int s4 = 2131755570;

    public static final int s5 = 2131755571;

    public static final int s6 = 2131755572;

    public static final int s7 = 2131755573;

    public static final int save = 2131755574;

    public static final int save_camel = 2131755575;

    public static final int save_sticker_msg = 2131755576;

    /**
     * Run-time value 2131755577, placed after save_sticker_msg because 'a' sorts before 'c'. sc2
     * to sc9 follow with literals one apart, so scN equals 2131755576 plus N for each N from 1 to
     * 9.
     */
    public static final int sc1;

    public static final int sc2 = 2131755578;

    public static final int sc3 = 2131755579;

    public static final int sc4 = 2131755580;

    public static final int sc5 = 2131755581;

    public static final int sc6 = 2131755582;

    public static final int sc7 = 2131755583;

    public static final int sc8 = 2131755584;

    public static final int sc9 = 2131755585;

    public static final int screen_default_bgcolor = 2131755586;

    public static final int search_menu_title = 2131755587;

    public static final int select_music_title = 2131755588;

    public static final int select_photo = 2131755589;

    public static final int select_video = 2131755590;

    /**
     * Sorted after select_video because '_' (code 95) is below 'a' (code 97). selectall therefore
     * gets 2131755591, right after select_video's 2131755590.
     */
    public static final int selectall;

    public static final int send_email = 2131755592;

    /**
     * set_as (2131755593) precedes set_as_background (2131755594) by the prefix rule. Both are
     * assigned in the static block.
     */
    public static final int set_as;

    public static final int set_as_background;

    public static final int set_background_image_error = 2131755595;

    public static final int set_mute_title = 2131755596;

    public static final int settings_sort_folder_default = 2131755597;

    public static final int settings_sort_folders_by = 2131755598;

    public static final int settings_sort_photos_by = 2131755599;

    public static final int settings_sort_photos_default = 2131755600;

    public static final int share;

    public static final int share_app_link_summury = 2131755602;

    public static final int share_app_link_title = 2131755603;

    public static final int share_dialog_message = 2131755604;

    public static final int share_dialog_ok = 2131755605;

    public static final int share_dialog_title = 2131755606;

    public static final int share_using = 2131755607;

    public static final int showHiddenAlbums = 2131755608;

    public static final int showHiddenAlbumsNotFound_msg = 2131755609;

    public static final int showHiddenAlbums_msg = 2131755610;

    public static final int show_stickers = 2131755611;

    public static final int sort_folders = 2131755612;

    public static final int sort_pictures = 2131755613;

    public static final int srp_dialog_message = 2131755614;

    public static final int start = 2131755615;

    public static final int status_bar_notification_info_overflow = 2131755616;

    public static final int sticker_delete_msg = 2131755617;

    public static final int sticker_pack_delete_msg = 2131755618;

    public static final int sticker_pack_full_msg = 2131755619;

    public static final int sticker_pack_name_hint = 2131755620;

    public static final int sticker_pack_name_validation_error = 2131755621;

    public static final int sticker_pack_validation_error1 = 2131755622;

    public static final int theme_key = 2131755623;

    /**
     * Comes before time_to_cap because capital 'M' has a lower code than small 'c'. So time_to_Map
     * is 2131755624 and time_to_cap is 2131755625.
     */
    public static final int time_to_Map = 2131755624;

    public static final int time_to_cap = 2131755625;

    public static final int tips = 2131755626;

    public static final int title_activity_fullscreen = 2131755627;

    public static final int title_activity_sticker_pack_details_multiple_pack = 2131755628;

    public static final int title_activity_sticker_pack_details_single_pack = 2131755629;

    public static final int title_activity_sticker_pack_info = 2131755630;

    public static final int title_activity_sticker_packs_list = 2131755631;

    /**
     * title_delete and title_rotating are consecutive run-time fields, 2131755632 and 2131755633,
     * just before the literal 2131755634 of title_validation_error.
     */
    public static final int title_delete;

    public static final int title_rotating;

    public static final int title_validation_error = 2131755634;

    public static final int tordk = 2131755635;

    public static final int transit = 2131755636;

    public static final int transition_settings_screen_title = 2131755637;

    public static final int transition_speed = 2131755638;

    public static final int transition_speed_summary = 2131755639;

    public static final int transition_speed_title = 2131755640;

    public static final int transitions_title = 2131755641;

    public static final int tray_image_content_description = 2131755642;

    public static final int tray_image_file_key = 2131755643;

    public static final int try_again = 2131755644;

    public static final int turn_off_notification_title = 2131755645;

    public static final int turn_off_reward_dialog_summary = 2131755646;

    public static final int turn_off_reward_dialog_title = 2131755647;

    public static final int ui_settings_screen_title = 2131755648;

    public static final int unhide = 2131755649;

    public static final int unhide_confirm = 2131755650;

    public static final int unity_banner_id = 2131755651;

    public static final int unity_game_id = 2131755652;

    public static final int unity_placement_id = 2131755653;

    public static final int update_text = 2131755654;

    public static final int update_text2 = 2131755655;

    public static final int update_title = 2131755656;

    public static final int upgrade_button = 2131755657;

    /**
     * Run-time value 2131755658, the last blank final before yes. Every field from here to the end
     * except yes carries a literal.
     */
    public static final int uri_key;

    public static final int useful_link_screen_title = 2131755659;

    public static final int view_webpage = 2131755660;

    public static final int vyomy_editor_app_name = 2131755661;

    public static final int vyomy_gallery_app_name = 2131755662;

    public static final int vyomy_mirror_app_name = 2131755663;

    public static final int vyomy_projector_app_name = 2131755664;

    public static final int vyomy_wallpaper_app_name = 2131755665;

    public static final int wallpaper_albums_preference = 2131755666;

    public static final int wallpaper_data = 2131755667;

    public static final int wallpaper_detail_transition = 2131755668;

    public static final int wallpaper_draw_image_detail_transition = 2131755669;

    public static final int wallpaper_draw_image_detail_transition_landscap = 2131755670;

    public static final int wallpaper_draw_image_folder_transition = 2131755671;

    public static final int wallpaper_draw_image_folder_transition_landscap = 2131755672;

    public static final int wallpaper_draw_image_list_transition = 2131755673;

    public static final int wallpaper_draw_image_list_transition_landscap = 2131755674;

    public static final int wallpaper_folder_duration_sec = 2131755675;

    public static final int wallpaper_picsource = 2131755676;

    public static final int wallpaper_screen_default_bgcolor = 2131755677;

    public static final int wallpaper_sort_folders = 2131755678;

    public static final int wallpaper_sort_pictures = 2131755679;

    public static final int wallpaper_str = 2131755680;

    public static final int wallpaper_transition_speed = 2131755681;

    /**
     * Largest value in the table, 2131755682, assigned in the static block. It is 15727965 below
     * Integer.MAX_VALUE (2147483647), so adding a larger offset to any of these ints would wrap to
     * a negative number.
     */
    public static final int yes;

    static {
        // Runs once, when this class is first initialized, and assigns each blank final declared
        // above exactly once. None of these statements reads another field, so their order has no
        // effect on the results, though they follow the same name order as the declarations.
        Al19 = 2131755021;
        Al22 = 2131755025;
        GalleryView = 2131755040;
        IDA = 2131755041;
        RENDRER_DATA_IMAGE_BROWSE_DETAILS = 2131755049;
        RENDRER_DATA_IMAGE_DETAILS = 2131755050;
        SELECTED_IMAGE_IDX = 2131755055;
        VyomGallery_Gallery_hideNavigationControlInPlayTag = 2131755094;
        VyomGallery_Gallery_hideNavigationControlTag = 2131755095;
        VyomGallery_Gallery_view_drawer = 2131755112;
        add_sticker = 2131755190;
        add_sticker_conf_msg = 2131755191;
        al11 = 2131755199;
        al13 = 2131755201;
        al14 = 2131755202;
        al15 = 2131755203;
        al16 = 2131755204;
        al18 = 2131755206;
        al19 = 2131755207;
        al20 = 2131755209;
        al25 = 2131755214;
        al3 = 2131755216;
        al5 = 2131755218;
        al7 = 2131755220;
        al9 = 2131755222;
        camera = 2131755267;
        cancel = 2131755268;
        create_sticker = 2131755301;
        delete_message = 2131755305;
        delete_message2 = 2131755306;
        deselectall = 2131755307;
        dest_file_location = 2131755308;
        details = 2131755309;
        dialog_ok = 2131755314;
        edit = 2131755323;
        // Fills the gap in the error_gallery_renderer literals between 2131755357 and 2131755359.
        error_gallery_renderer_33 = 2131755358;
        no = 2131755503;
        open = 2131755508;
        operation_failed = 2131755509;
        rotate_left = 2131755562;
        rotate_right = 2131755563;
        sc1 = 2131755577;
        selectall = 2131755591;
        set_as = 2131755593;
        set_as_background = 2131755594;
        share = 2131755601;
        title_delete = 2131755632;
        title_rotating = 2131755633;
        uri_key = 2131755658;
        // Last assignment. Code that reads a field after initialization has finished sees these
        // numbers, not the default 0 a blank final holds before its assignment.
        yes = 2131755682;
    }

}
