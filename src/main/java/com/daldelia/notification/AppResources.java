/*
 * Holds integer Android resource IDs, grouped into nested classes for view IDs and layout IDs,
 * which other classes pass to layout inflation, view lookup and keyed view tags. The list adapter
 * reads its row layout and the IDs of the row's views from here. Most fields are compile-time
 * constants. A few are declared blank and set in a static initializer instead, so their values are
 * read when the nested class initializes rather than copied into each caller at compile time. Both
 * kinds are fixed for the life of the process and share one namespace with the generated resources
 * of the app.
 */
package com.daldelia.notification;

public final class AppResources {

    /**
     * View and tag IDs used with findViewById and View.setTag(int, Object). Each value must name a
     * real entry in the app's compiled resources, because lookups with an unknown ID find nothing.
     * Fields are listed in name order, not value order, and the values are not contiguous, so
     * inserting a field here implies nothing about its number.
     */
    public static final class Id {
        public static final int action0 = 2131624377;
        public static final int action_bar = 2131624063;
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_container = 2131624062;
        public static final int action_bar_root = 2131624058;
        public static final int action_bar_spinner = 2131623937;
        public static final int action_bar_subtitle = 2131624031;
        public static final int action_bar_title = 2131624030;
        public static final int action_container = 2131624363;
        public static final int action_context_bar = 2131624064;
        public static final int action_divider = 2131624381;
        public static final int action_image = 2131624364;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_mode_bar = 2131624060;
        public static final int action_mode_bar_stub = 2131624059;
        public static final int action_mode_close_button = 2131624032;
        public static final int action_text = 2131624365;
        public static final int actions = 2131624390;
        public static final int activity_chooser_view_content = 2131624033;
        public static final int add = 2131623967;
        public static final int alertTitle = 2131624045;
        public static final int always = 2131624003;
        public static final int beginning = 2131623996;
        public static final int bottom = 2131623975;
        public static final int buttonPanel = 2131624040;
        /**
         * Blank final, assigned in the static block below. The adapter uses it as the key under
         * which a row view stores its ViewHolder. View.setTag(int, Object) rejects keys that are
         * not application resource IDs, so this must stay a real ID from the generated resources.
         */
        public static final int buzzviewholder;
        public static final int cancel_action = 2131624378;
        public static final int checkbox = 2131624054;
        public static final int chronometer = 2131624386;
        public static final int collapseActionView = 2131624004;
        public static final int contentPanel = 2131624046;
        public static final int custom = 2131624052;
        public static final int customPanel = 2131624051;
        public static final int decor_content_parent = 2131624061;
        public static final int default_activity_button = 2131624036;
        public static final int disableHome = 2131623955;
        public static final int edit_query = 2131624065;
        public static final int end = 2131623979;
        public static final int end_padder = 2131624396;
        public static final int expand_activities_button = 2131624034;
        public static final int expanded_menu = 2131624053;
        public static final int home = 2131623943;
        public static final int homeAsUp = 2131623956;
        public static final int icon = 2131624038;
        public static final int icon_group = 2131624391;
        public static final int ifRoom = 2131624005;
        public static final int image = 2131624035;
        public static final int info = 2131624387;
        public static final int line1 = 2131624392;
        public static final int line3 = 2131624394;
        public static final int listMode = 2131623952;
        /**
         * Blank final, assigned in the static block below, like the other fields declared here
         * without a value.
         */
        public static final int listView;
        public static final int list_item = 2131624037;
        public static final int media_actions = 2131624380;
        public static final int middle = 2131623994;
        public static final int multiply = 2131623968;
        public static final int never = 2131624006;
        public static final int none = 2131623957;
        public static final int normal = 2131623953;
        public static final int notification_background = 2131624389;
        /**
         * The five notification_*1 IDs are the views the list adapter looks up inside each
         * inflated row. notification_item1 must be a LinearLayout, notification_icon1 an
         * ImageView, and the other three TextViews, or the adapter's casts throw
         * ClassCastException.
         */
        public static final int notification_icon1;
        public static final int notification_item1;
        public static final int notification_main_column = 2131624383;
        public static final int notification_main_column_container = 2131624382;
        public static final int notification_text1;
        public static final int notification_time1;
        public static final int notification_title1;
        public static final int os_bgimage_notif_bgimage = 2131624397;
        public static final int os_bgimage_notif_body = 2131624399;
        public static final int os_bgimage_notif_title = 2131624398;
        public static final int parentPanel = 2131624042;
        public static final int progress_circular = 2131623945;
        public static final int progress_horizontal = 2131623946;
        public static final int radio = 2131624056;
        public static final int right_icon = 2131624388;
        public static final int right_side = 2131624384;
        public static final int screen = 2131623969;
        public static final int scrollIndicatorDown = 2131624050;
        public static final int scrollIndicatorUp = 2131624047;
        public static final int scrollView = 2131624048;
        public static final int search_badge = 2131624067;
        public static final int search_bar = 2131624066;
        public static final int search_button = 2131624068;
        public static final int search_close_btn = 2131624073;
        public static final int search_edit_frame = 2131624069;
        public static final int search_go_btn = 2131624075;
        public static final int search_mag_icon = 2131624070;
        public static final int search_plate = 2131624071;
        public static final int search_src_text = 2131624072;
        public static final int search_voice_btn = 2131624076;
        public static final int select_dialog_listview = 2131624077;
        public static final int shortcut = 2131624055;
        public static final int showCustom = 2131623958;
        public static final int showHome = 2131623959;
        public static final int showTitle = 2131623960;
        public static final int spacer = 2131624041;
        public static final int split_action_bar = 2131623947;
        public static final int src_atop = 2131623970;
        public static final int src_in = 2131623971;
        public static final int src_over = 2131623972;
        public static final int status_bar_latest_event_content = 2131624379;
        public static final int submenuarrow = 2131624057;
        public static final int submit_area = 2131624074;
        public static final int tabMode = 2131623954;
        public static final int text = 2131624395;
        public static final int text2 = 2131624393;
        public static final int textSpacerNoButtons = 2131624049;
        public static final int time = 2131624385;
        public static final int title = 2131624039;
        public static final int title_template = 2131624044;
        public static final int top = 2131623984;
        public static final int topPanel = 2131624043;
        public static final int up = 2131623950;
        public static final int useLogo = 2131623961;
        public static final int withText = 2131624007;
        public static final int wrap_content = 2131623973;

        static {
            buzzviewholder = 2131623940;
            listView = 2131624366;
            notification_icon1 = 2131624373;
            notification_item1 = 2131624372;
            notification_text1 = 2131624375;
            notification_time1 = 2131624376;
            notification_title1 = 2131624374;
        }
    }

    /**
     * Layout resource IDs for inflation. As in Id, fields declared without a value are blank
     * finals set in the static block at the end of this class.
     */
    public static final class Layout {
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_dialog_title_material = 2130903051;
        public static final int abc_expanded_menu_layout = 2130903052;
        public static final int abc_list_menu_item_checkbox = 2130903053;
        public static final int abc_list_menu_item_icon = 2130903054;
        public static final int abc_list_menu_item_layout = 2130903055;
        public static final int abc_list_menu_item_radio = 2130903056;
        public static final int abc_popup_menu_header_item_layout = 2130903057;
        public static final int abc_popup_menu_item_layout = 2130903058;
        public static final int abc_screen_content_include = 2130903059;
        public static final int abc_screen_simple = 2130903060;
        public static final int abc_screen_simple_overlay_action_mode = 2130903061;
        public static final int abc_screen_toolbar = 2130903062;
        public static final int abc_search_dropdown_item_icons_2line = 2130903063;
        public static final int abc_search_view = 2130903064;
        public static final int abc_select_dialog_material = 2130903065;
        public static final int notification_action = 2130903184;
        public static final int notification_action_tombstone = 2130903185;
        public static final int notification_history_activity;
        /**
         * Row layout inflated by the list adapter for each new row. It must contain views carrying
         * the five notification_*1 IDs, or findViewById returns null and the first setText or
         * setImageResource on that view throws.
         */
        public static final int notification_list_item_module;
        public static final int notification_media_action = 2130903189;
        public static final int notification_media_cancel_action = 2130903190;
        public static final int notification_template_big_media = 2130903191;
        public static final int notification_template_big_media_custom = 2130903192;
        public static final int notification_template_big_media_narrow = 2130903193;
        public static final int notification_template_big_media_narrow_custom = 2130903194;
        public static final int notification_template_custom_big = 2130903195;
        public static final int notification_template_icon_group = 2130903196;
        public static final int notification_template_lines_media = 2130903197;
        public static final int notification_template_media = 2130903198;
        public static final int notification_template_media_custom = 2130903199;
        public static final int notification_template_part_chronometer = 2130903200;
        public static final int notification_template_part_time = 2130903201;
        public static final int onesignal_bgimage_notif_layout = 2130903202;
        public static final int select_dialog_item_material = 2130903210;
        public static final int select_dialog_multichoice_material = 2130903211;
        public static final int select_dialog_singlechoice_material = 2130903212;
        public static final int support_simple_spinner_dropdown_item = 2130903218;

        static {
            notification_history_activity = 2130903186;
            notification_list_item_module = 2130903188;
        }
    }
}
