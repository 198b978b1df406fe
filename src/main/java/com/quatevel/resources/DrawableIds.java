/*
 * Holds named int constants, all public static final, so other code can refer to them by name
 * instead of by number. Most are set in their declarations, which makes them compile-time
 * constants that the Java compiler copies into every class that reads them. Four are blank finals
 * assigned in the static block at the end, so they are not constant expressions and readers fetch
 * them from this class at run time.
 */
package com.quatevel.resources;

/**
 * The class is final and declares no constructor, so it cannot be subclassed. The implicit public
 * constructor creates an object that holds nothing, since every field is static.
 */
public final class DrawableIds {
    /**
     * Because this value is written in the declaration, callers that are already compiled hold
     * their own copy of the number and see a change only after they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=2130837504;

    /**
     * No initializer here; the static block assigns it. A static final must be definitely assigned
     * exactly once before class initialization ends, so removing that assignment is a compile
     * error.
     */
    public static final int btn_list_item_bg;

    public static final int img_turn_down;

    public static final int img_up;

    public static final int notification_template_icon_bg=2130837816;

    /**
     * This field and the next hold 2130837511 and 2130837512. They are plain ints, so nothing in
     * this class keeps any two fields distinct.
     */
    public static final int abc_btn_radio_to_on_mtrl_000=2130837511;

    public static final int abc_btn_radio_to_on_mtrl_015=2130837512;

    /**
     * Like btn_list_item_bg, this is a blank final, so it cannot be a case label in a switch
     * statement, which needs a constant expression. The fields initialized in place can be.
     */
    public static final int shape_text_red;

    public static final int abc_cab_background_internal_bg=2130837517;

    public static final int abc_cab_background_top_material=2130837518;

    public static final int abc_ic_clear_mtrl_alpha=2130837524;

    public static final int abc_tab_indicator_material=2130837555;

    public static final int abc_list_selector_holo_dark=2130837546;

    public static final int abc_list_pressed_holo_dark=2130837540;

    public static final int abc_list_longpressed_holo=2130837539;

    public static final int abc_list_focused_holo=2130837538;

    public static final int abc_ratingbar_full_material=2130837550;

    public static final int abc_ic_menu_cut_mtrl_alpha=2130837528;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=2130837530;

    public static final int abc_ic_voice_search_api_mtrl_alpha=2130837534;

    public static final int abc_list_selector_background_transition_holo_light=2130837543;

    public static final int abc_list_selector_disabled_holo_light=2130837545;

    public static final int abc_dialog_material_background_dark=2130837520;

    public static final int abc_btn_rating_star_off_mtrl_alpha=2130837513;

    public static final int abc_ic_menu_share_mtrl_alpha=2130837532;

    public static final int abc_btn_check_material=2130837506;

    public static final int abc_list_pressed_holo_light=2130837541;

    public static final int abc_list_divider_mtrl_alpha=2130837537;

    public static final int abc_item_background_holo_dark=2130837535;

    public static final int abc_spinner_textfield_background_material=2130837552;

    public static final int abc_item_background_holo_light=2130837536;

    public static final int abc_ic_search_api_mtrl_alpha=2130837533;

    public static final int abc_btn_switch_to_on_mtrl_00012=2130837516;

    public static final int abc_btn_default_mtrl_shape=2130837509;

    public static final int abc_cab_background_top_mtrl_alpha=2130837519;

    public static final int abc_textfield_search_default_mtrl_alpha=2130837561;

    public static final int abc_ic_go_search_api_mtrl_alpha=2130837526;

    public static final int abc_switch_thumb_material=2130837553;

    public static final int abc_tab_indicator_mtrl_alpha=2130837556;

    public static final int abc_textfield_search_material=2130837562;

    public static final int abc_spinner_mtrl_am_alpha=2130837551;

    public static final int abc_menu_hardkey_panel_mtrl_mult=2130837548;

    public static final int abc_edit_text_material=2130837522;

    public static final int abc_textfield_default_mtrl_alpha=2130837559;

    public static final int abc_list_selector_holo_light=2130837547;

    public static final int abc_btn_radio_material=2130837510;

    public static final int abc_list_selector_background_transition_holo_dark=2130837542;

    public static final int abc_btn_check_to_on_mtrl_015=2130837508;

    public static final int abc_textfield_activated_mtrl_alpha=2130837558;

    public static final int abc_btn_rating_star_on_mtrl_alpha=2130837514;

    public static final int abc_btn_borderless_material=2130837505;

    public static final int abc_list_selector_disabled_holo_dark=2130837544;

    public static final int abc_dialog_material_background_light=2130837521;

    public static final int abc_ic_commit_search_api_mtrl_alpha=2130837525;

    public static final int abc_switch_track_mtrl_alpha=2130837554;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=2130837527;

    public static final int abc_btn_check_to_on_mtrl_000=2130837507;

    public static final int abc_ic_ab_back_mtrl_am_alpha=2130837523;

    public static final int abc_ic_menu_selectall_mtrl_alpha=2130837531;

    public static final int abc_btn_switch_to_on_mtrl_00001=2130837515;

    public static final int abc_textfield_search_activated_mtrl_alpha=2130837560;

    public static final int abc_popup_background_mtrl_mult=2130837549;

    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=2130837529;

    static {
        btn_list_item_bg=2130837589;
        img_turn_down=2130837717;
        img_up=2130837718;
        shape_text_red=2130837788;
    }

}
