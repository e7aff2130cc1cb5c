/*
 * Maps layout names to fixed int identifiers as public static final fields, with no methods or
 * other state. Some values are written in the declaration, which makes them compile-time constants
 * copied into the classes that read them. The others are blank finals set in the static block and
 * read at runtime. Values are distinct and rise in declaration order.
 */
package app.resources;

public final class LayoutIds {
    /**
     * Blank final set to 2131492864 below, the smallest value here. The inline
     * abc_action_bar_up_container follows at 2131492865, and each number from 2131492864 through
     * 2131492891 is used once.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip;
    /**
     * Numbering jumps from 2131492891 to 2131492901 here and jumps again before the notification
     * entries. The values keep their order, but adjacent names do not mean adjacent numbers.
     */
    public static final int custom_dialog = 2131492901;
    public static final int notification_action = 2131492948;
    public static final int notification_action_tombstone = 2131492949;
    public static final int notification_template_custom_big = 2131492956;
    public static final int notification_template_icon_group = 2131492957;
    public static final int notification_template_part_chronometer = 2131492961;
    public static final int notification_template_part_time = 2131492962;
    public static final int select_dialog_item_material = 2131492966;
    public static final int select_dialog_multichoice_material = 2131492967;
    public static final int select_dialog_singlechoice_material = 2131492968;
    /**
     * Declared last and holding the largest value, 2131492969, which the static block assigns. It
     * comes right after the inline 2131492968 of select_dialog_singlechoice_material.
     */
    public static final int support_simple_spinner_dropdown_item;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Runs once during class initialization. Each blank final above must get exactly one
        // assignment here, or compilation fails.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131492969;
    }
}
