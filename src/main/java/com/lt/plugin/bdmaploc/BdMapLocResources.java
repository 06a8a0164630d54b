/*
 * Holds fixed int identifiers in the nested ResourceIds class. PBdMapLoc passes
 * plugin_bdmap_loc_perm_no to requestPermission along with the fine-location permission. All other
 * values are literal constants written straight into their declarations.
 */
package com.lt.plugin.bdmaploc;

public final class BdMapLocResources {
    /**
     * Static holder with no instance state. Every member is a public static final int, so values
     * are read by name and never change at run time.
     */
    public final static class ResourceIds {
        /**
         * Initialized with literals, so these are compile-time constants. Any class that uses one
         * gets the number copied in when it is compiled, and changing a value here only takes
         * effect in that class after it is recompiled too.
         */
        public final static int plugin_cancel =                  2131624088;
        public final static int plugin_go_setting =              2131624089;
        public final static int plugin_m_n =                     2131624090;
        public final static int plugin_m_n2 =                    2131624091;
        public final static int plugin_no_perm =                 2131624092;
        public final static int plugin_no_perm_file =            2131624093;
        /**
         * The two rationale_ values are listed among the plugin_ entries but are numbered after
         * them. Source order here does not follow value order.
         */
        public final static int rationale_ask =                  2131624098;
        public final static int rationale_ask_again =            2131624099;
        public final static int plugin_not_packaged =            2131624094;
        public final static int plugin_not_packaged2 =           2131624095;
        public final static int plugin_request_perm_setting =    2131624096;

        /**
         * Blank final with no initializer. Java requires the static block below to assign it
         * exactly once before ResourceIds finishes initializing.
         */
        public static final int plugin_bdmap_loc_perm_no;

        /**
         * The 39 abc_ entries run consecutively from 2131623936 to 2131623974, one per line in the
         * order listed.
         */
        public static final int abc_action_bar_home_description =               2131623936;
        public static final int abc_action_bar_up_description =                 2131623937;
        public static final int abc_action_menu_overflow_description =          2131623938;
        public static final int abc_action_mode_done =                          2131623939;
        public static final int abc_activity_chooser_view_see_all =             2131623940;
        public static final int abc_activitychooserview_choose_application =   2131623941;
        public static final int abc_capital_off =                               2131623942;
        public static final int abc_capital_on =                                2131623943;
        public static final int abc_font_family_body_1_material =               2131623944;
        public static final int abc_font_family_body_2_material =               2131623945;
        public static final int abc_font_family_button_material =               2131623946;
        public static final int abc_font_family_caption_material =              2131623947;
        public static final int abc_font_family_display_1_material =            2131623948;
        public static final int abc_font_family_display_2_material =            2131623949;
        public static final int abc_font_family_display_3_material =            2131623950;
        public static final int abc_font_family_display_4_material =            2131623951;
        public static final int abc_font_family_headline_material =             2131623952;
        public static final int abc_font_family_menu_material =                 2131623953;
        public static final int abc_font_family_subhead_material =              2131623954;
        public static final int abc_font_family_title_material =                2131623955;
        public static final int abc_menu_alt_shortcut_label =                   2131623956;
        public static final int abc_menu_ctrl_shortcut_label =                  2131623957;
        public static final int abc_menu_delete_shortcut_label =                2131623958;
        public static final int abc_menu_enter_shortcut_label =                 2131623959;
        public static final int abc_menu_function_shortcut_label =              2131623960;
        public static final int abc_menu_meta_shortcut_label =                  2131623961;
        public static final int abc_menu_shift_shortcut_label =                 2131623962;
        public static final int abc_menu_space_shortcut_label =                 2131623963;
        public static final int abc_menu_sym_shortcut_label =                   2131623964;
        public static final int abc_prepend_shortcut_label =                    2131623965;
        public static final int abc_search_hint =                               2131623966;
        public static final int abc_searchview_description_clear =              2131623967;
        public static final int abc_searchview_description_query =              2131623968;
        public static final int abc_searchview_description_search =             2131623969;
        public static final int abc_searchview_description_submit =             2131623970;
        public static final int abc_searchview_description_voice =              2131623971;
        public static final int abc_shareactionprovider_share_with =            2131623972;
        public static final int abc_shareactionprovider_share_with_application = 2131623973;
        public static final int abc_toolbar_collapse_description =              2131623974;
        /**
         * These three sit apart in value from the abc_ run above, at 2131624110, 2131624129 and
         * 2131624130.
         */
        public static final int search_menu_title =                             2131624110;
        public static final int status_bar_notification_info_overflow =         2131624129;
        public static final int title_settings_dialog =                         2131624130;

        static {
            // Because the value is assigned here and not at the declaration, it is not a constant
            // expression. Callers read the field at run time, which also triggers initialization
            // of ResourceIds, instead of having the number inlined.
            plugin_bdmap_loc_perm_no = 2131624087;
        }
    }
}
