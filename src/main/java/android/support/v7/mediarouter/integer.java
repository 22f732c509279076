/*
 * Holds six named int values as public static final fields. Three are constants set in place and
 * three are blank finals set by the static block. All six lie between 2131689472 and 2131689480,
 * and 2131689475 and 2131689476 are not used here.
 */
package android.support.v7.mediarouter;

public final class integer
{

    public static final int abc_config_activityDefaultDur = 2131689472;
    public static final int abc_config_activityShortDur = 2131689473;
    public static final int cancel_button_image_alpha = 2131689474;
    /**
     * Assigned in the static block, so these three are read at run time and are not inlined into
     * other classes.
     */
    public static final int mr_controller_volume_group_list_animation_duration_ms;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms;
    public static final int status_bar_notification_info_maxnum = 2131689480;

    static 
    {
        // The three assignments run once, in declaration order, on the first read of any of these
        // fields.
        mr_controller_volume_group_list_animation_duration_ms = 2131689477;
        mr_controller_volume_group_list_fade_in_duration_ms = 2131689478;
        mr_controller_volume_group_list_fade_out_duration_ms = 2131689479;
    }
}
