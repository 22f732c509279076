/*
 * Holds one int per name as a public static final field, with no methods and no instance state, so
 * callers only ever read id.<name>. Most fields are constants that are set in place. The mr_
 * fields and volume_item_container instead get their values when the static block runs, which
 * happens the first time any one of them is read. Fields are listed in name order, not value
 * order.
 */
package android.support.v7.mediarouter;

/**
 * Constant int table. Initialised fields are compile-time constants, so classes that reference
 * them get the value copied in at compile time and must be recompiled if it changes.
 */
public final class id
{

    /**
     * Name order is not value order. For example, action_bar is 2131624092 and the next field,
     * action_bar_activity_content, is 2131623936, which is 156 lower. So no value can be worked
     * out from a neighbour's by adding an offset.
     */
    public static final int action0 = 2131624316;
    public static final int action_bar = 2131624092;
    /**
     * This is the smallest value in the table and end_padder's 2131624333 is the largest, so every
     * value lies in a span of 397. All of them are below Integer.MAX_VALUE (2147483647), so each
     * fits a signed int without wrapping.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624091;
    public static final int action_bar_root = 2131624087;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131624058;
    public static final int action_bar_title = 2131624057;
    public static final int action_container = 2131624313;
    public static final int action_context_bar = 2131624093;
    public static final int action_divider = 2131624320;
    public static final int action_image = 2131624314;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624089;
    public static final int action_mode_bar_stub = 2131624088;
    public static final int action_mode_close_button = 2131624059;
    public static final int action_text = 2131624315;
    public static final int actions = 2131624329;
    public static final int activity_chooser_view_content = 2131624060;
    /**
     * A constant field like this one can be a switch case label, and reading it from another class
     * does not load or initialise id.
     */
    public static final int add = 2131623978;
    public static final int alertTitle = 2131624080;
    public static final int always = 2131624009;
    public static final int beginning = 2131624001;
    public static final int bottom = 2131624029;
    public static final int buttonPanel = 2131624067;
    public static final int cancel_action = 2131624317;
    public static final int checkbox = 2131624083;
    public static final int chronometer = 2131624325;
    public static final int collapseActionView = 2131624010;
    public static final int contentPanel = 2131624070;
    public static final int custom = 2131624077;
    public static final int customPanel = 2131624076;
    public static final int decor_content_parent = 2131624090;
    public static final int default_activity_button = 2131624063;
    public static final int disableHome = 2131623972;
    public static final int edit_query = 2131624094;
    public static final int end = 2131624002;
    public static final int end_padder = 2131624333;
    public static final int expand_activities_button = 2131624061;
    public static final int expanded_menu = 2131624082;
    /**
     * The values are not grouped by name prefix. home is 2131623954, while homeAsUp is 2131623973,
     * which is 19 higher.
     */
    public static final int home = 2131623954;
    public static final int homeAsUp = 2131623973;
    public static final int icon = 2131624065;
    public static final int icon_group = 2131624330;
    public static final int ifRoom = 2131624011;
    public static final int image = 2131624062;
    public static final int info = 2131624326;
    public static final int line1 = 2131624331;
    public static final int line3 = 2131624332;
    public static final int listMode = 2131623969;
    public static final int list_item = 2131624064;
    public static final int media_actions = 2131624319;
    public static final int middle = 2131624003;
    /**
     * Fields declared without a value here are assigned in the static block, so they are not
     * compile-time constants. They are read at run time and cannot serve as switch case labels.
     */
    public static final int mr_art;
    /**
     * The mr_ blank finals, together with mr_title_bar, fill the 26 consecutive values 2131624285
     * to 2131624310. Within that run the order differs from the names. For example,
     * mr_chooser_title gets 2131624285, one below mr_chooser_list's 2131624286.
     */
    public static final int mr_chooser_list;
    public static final int mr_chooser_route_desc;
    public static final int mr_chooser_route_icon;
    public static final int mr_chooser_route_name;
    public static final int mr_chooser_title;
    /**
     * A switch on an int cannot use mr_close as a case label because it is not a constant
     * variable. Code that needs this field must compare it with if/else instead.
     */
    public static final int mr_close;
    public static final int mr_control_divider;
    public static final int mr_control_play_pause;
    public static final int mr_control_subtitle;
    public static final int mr_control_title;
    public static final int mr_control_title_container;
    public static final int mr_custom_control;
    public static final int mr_default_control;
    public static final int mr_dialog_area;
    public static final int mr_expandable_area;
    public static final int mr_group_expand_collapse;
    public static final int mr_media_main_control;
    public static final int mr_name;
    /**
     * Reading mr_playback_control, or any other blank final here, from another class runs id's
     * static block first if it has not run yet. That load happens once per class loader.
     */
    public static final int mr_playback_control;
    /**
     * This one has an initialiser, so unlike its neighbours it is a compile-time constant.
     */
    public static final int mr_title_bar = 2131624292;
    /**
     * By value, the volume fields run in this order: mr_volume_control 2131624301,
     * mr_volume_group_list 2131624302, volume_item_container 2131624303, mr_volume_item_icon
     * 2131624304, mr_volume_slider 2131624305. volume_item_container is declared far below the
     * others but sits in the middle of that run.
     */
    public static final int mr_volume_control;
    public static final int mr_volume_group_list;
    public static final int mr_volume_item_icon;
    public static final int mr_volume_slider;
    /**
     * From here down, every field except volume_item_container is initialised in place again. A
     * class that reads multiply carries 2131623979 in its own code and never touches id to get it.
     */
    public static final int multiply = 2131623979;
    public static final int never = 2131624012;
    public static final int none = 2131623968;
    public static final int normal = 2131623970;
    public static final int notification_background = 2131624327;
    public static final int notification_main_column = 2131624322;
    public static final int notification_main_column_container = 2131624321;
    public static final int parentPanel = 2131624069;
    public static final int progress_circular = 2131623956;
    public static final int progress_horizontal = 2131623957;
    public static final int radio = 2131624085;
    public static final int right_icon = 2131624328;
    public static final int right_side = 2131624323;
    public static final int screen = 2131623980;
    public static final int scrollIndicatorDown = 2131624075;
    public static final int scrollIndicatorUp = 2131624071;
    public static final int scrollView = 2131624072;
    public static final int search_badge = 2131624096;
    public static final int search_bar = 2131624095;
    public static final int search_button = 2131624097;
    public static final int search_close_btn = 2131624102;
    public static final int search_edit_frame = 2131624098;
    public static final int search_go_btn = 2131624104;
    public static final int search_mag_icon = 2131624099;
    public static final int search_plate = 2131624100;
    public static final int search_src_text = 2131624101;
    public static final int search_voice_btn = 2131624105;
    public static final int select_dialog_listview = 2131624106;
    public static final int shortcut = 2131624084;
    public static final int showCustom = 2131623974;
    public static final int showHome = 2131623975;
    public static final int showTitle = 2131623976;
    public static final int spacer = 2131624068;
    public static final int split_action_bar = 2131623958;
    public static final int src_atop = 2131623981;
    public static final int src_in = 2131623982;
    public static final int src_over = 2131623983;
    public static final int status_bar_latest_event_content = 2131624318;
    public static final int submenuarrow = 2131624086;
    public static final int submit_area = 2131624103;
    public static final int tabMode = 2131623971;
    /**
     * text and text2 are unrelated values. text2 (2131623996) is 265 below text (2131624261), not
     * text plus one.
     */
    public static final int text = 2131624261;
    public static final int text2 = 2131623996;
    public static final int textSpacerNoButtons = 2131624074;
    public static final int textSpacerNoTitle = 2131624073;
    public static final int time = 2131624324;
    public static final int title = 2131624066;
    public static final int titleDividerNoCustom = 2131624081;
    public static final int title_template = 2131624079;
    public static final int top = 2131624030;
    public static final int topPanel = 2131624078;
    public static final int up = 2131623959;
    public static final int useLogo = 2131623977;
    /**
     * Blank final; it must be assigned exactly once in the static block, or the class will not
     * compile.
     */
    public static final int volume_item_container;
    /**
     * withText is a constant again. Only the one field just above it, between useLogo and
     * withText, waits for the static block.
     */
    public static final int withText = 2131624013;
    public static final int wrap_content = 2131623984;

    /**
     * Runs once, at class initialisation, before any of the blank finals above can be read.
     */
    static 
    {
        // Each assignment is a literal that reads no other field, so the order of lines in this
        // block does not matter. A second assignment to any of these fields would not compile.
        mr_art = 2131624297;
        mr_chooser_list = 2131624286;
        mr_chooser_route_desc = 2131624289;
        mr_chooser_route_icon = 2131624287;
        mr_chooser_route_name = 2131624288;
        mr_chooser_title = 2131624285;
        mr_close = 2131624294;
        mr_control_divider = 2131624300;
        mr_control_play_pause = 2131624306;
        mr_control_subtitle = 2131624309;
        mr_control_title = 2131624308;
        mr_control_title_container = 2131624307;
        mr_custom_control = 2131624295;
        mr_default_control = 2131624296;
        mr_dialog_area = 2131624291;
        mr_expandable_area = 2131624290;
        mr_group_expand_collapse = 2131624310;
        mr_media_main_control = 2131624298;
        mr_name = 2131624293;
        mr_playback_control = 2131624299;
        mr_volume_control = 2131624301;
        mr_volume_group_list = 2131624302;
        mr_volume_item_icon = 2131624304;
        mr_volume_slider = 2131624305;
        // This is the only field without the mr_ prefix that is assigned in this block. It takes
        // 2131624303, between mr_volume_group_list and mr_volume_item_icon.
        volume_item_container = 2131624303;
    }
}
